/*
 * Supplies the turquoise taxi's drawable resource IDs behind VehicleIcons: the transfer and search
 * backgrounds, the map pin and the small icon. VehicleIconsFactory returns it for the
 * "turquoise-taxi" key.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import tr.gov.ibb.itaksi.R;

public class TurquoiseTaxiIcons implements VehicleIcons {
    @Override
    public int getTransferBackgroundRes() {
        return R.drawable.background_call_transfer_turquoise;
    }

    @Override
    public int getPinIconRes() {
        return R.drawable.ic_taxi_pin_turquoise;
    }

    @Override
    public int getSmallIconRes() {
        return R.drawable.ic_taxi_small_turquoise;
    }

    @Override
    public int getSearchBackgroundRes() {
        return R.drawable.background_call_search_turquoise;
    }
}
