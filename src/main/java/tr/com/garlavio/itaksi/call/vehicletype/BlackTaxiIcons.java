/*
 * Supplies the black taxi's drawable resource IDs behind the VehicleIcons interface.
 * VehicleIconsFactory returns it for the "black-taxi" key, and each getter returns one fixed
 * resource.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import tr.gov.ibb.itaksi.R;

public class BlackTaxiIcons implements VehicleIcons {
    @Override
    public int getTransferBackgroundRes() {
        return R.drawable.background_call_transfer_black;
    }

    @Override
    public int getPinIconRes() {
        return R.drawable.ic_taxi_pin_black;
    }

    @Override
    public int getSmallIconRes() { return R.drawable.ic_taxi_small_black; }

    @Override
    public int getSearchBackgroundRes() { return R.drawable.background_call_search_black; }
}
