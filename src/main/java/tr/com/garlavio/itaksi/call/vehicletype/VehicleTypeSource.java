/*
 * Contract for loading the vehicle types asynchronously through a callback, with cancel() to stop
 * pending work.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import java.util.List;

import lib.android.common.core.data.remote.ResourceCallback;

public interface VehicleTypeSource {

    void load(ResourceCallback<List<VehicleType>> callback);
    void cancel();

}
