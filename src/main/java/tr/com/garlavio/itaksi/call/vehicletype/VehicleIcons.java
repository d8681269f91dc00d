/*
 * Drawable resource IDs for one taxi type, implemented once per colour.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

public interface VehicleIcons {
    int getTransferBackgroundRes();

    int getPinIconRes();

    int getSmallIconRes();

    int getSearchBackgroundRes();
}
