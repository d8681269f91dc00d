/*
 * Supplies the yellow taxi's drawable resource IDs behind VehicleIcons. VehicleIconsFactory
 * returns it for "yellow-taxi" and for every key it does not recognise, so it is the fallback icon
 * set.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import tr.gov.ibb.itaksi.R;

public class YellowTaxiIcons implements VehicleIcons {
    @Override
    public int getTransferBackgroundRes() {
        return R.drawable.background_call_transfer_yellow;
    }

    @Override
    public int getPinIconRes() {
        return R.drawable.ic_taxi_pin_yellow;
    }

    @Override
    public int getSmallIconRes() {
        return R.drawable.ic_taxi_small_yellow;
    }

    @Override
    public int getSearchBackgroundRes() {
        return R.drawable.background_call_search_yellow;
    }
}
