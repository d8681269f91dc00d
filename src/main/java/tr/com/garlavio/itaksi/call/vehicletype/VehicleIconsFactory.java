/*
 * Picks the icon set for a type key and creates a new instance on each call. Any key other than
 * "turquoise-taxi" or "black-taxi" gets the yellow set.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

public class VehicleIconsFactory {

    public VehicleIcons forType(String type) {
        switch (type) {
            case "turquoise-taxi":
                return new TurquoiseTaxiIcons();
            case "black-taxi":
                return new BlackTaxiIcons();
            default:
                return new YellowTaxiIcons();
        }
    }
}
