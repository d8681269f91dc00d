package tr.com.garlavio.itaksi.call.vehicletype;

import androidx.lifecycle.s;
import androidx.lifecycle.z;

import java.util.List;

import lib.android.common.core.data.remote.Resource;
import lib.android.common.core.data.remote.ResourceCallback;

public class VehicleTypeViewModel extends z {

    private static s<List<VehicleType>> vehicleTypes = new s<>();
    private VehicleTypeSource source;

    public VehicleTypeViewModel(VehicleTypeSource source) {
        this.source = source;
    }

    /**
     * Null or empty data never reaches observers, so the last list stays shown. Errors are only
     * logged.
     */
    public void loadVehicleTypes() {
        source.load(new ResourceCallback<List<VehicleType>>() {
            @Override
            public void onResult(Resource<List<VehicleType>> result) {
                // status: 0 success, 1 error, 2 loading
                switch (result.getStatus()) {
                    case 0:
                        m.a.a.a("VEHICLE FEE SUCCESS");
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            vehicleTypes.m(result.getData());
                        }
                        break;
                    case 1:
                        m.a.a.b("VEHICLE FEE ERROR");
                        break;
                    case 2:
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            vehicleTypes.m(result.getData());
                        }
                        m.a.a.a("VEHICLE FEE LOADING");
                        break;
                }
            }
        });
    }

    public s<List<VehicleType>> getVehicleTypes() {
        return vehicleTypes;
    }

    /**
     * Rebuilds every entry with selected true only where the key equals type, replacing entries in
     * the list observers already hold, then re-emits it. A null or empty list is re-emitted
     * unchanged.
     */
    public void selectVehicleType(String type) {
        List<VehicleType> types = vehicleTypes.e();
        if (types != null) {
            if (!types.isEmpty()) {
                for (VehicleType item : types) {
                    VehicleType.VehicleTypeBuilder builder = new VehicleType.VehicleTypeBuilder();
                    builder.setIconRes(item.getIconRes());
                    builder.setDescriptionRes(item.getDescriptionRes());
                    builder.setTitleRes(item.getTitleRes());
                    builder.setFare(item.getFare());
                    builder.setTypeKey(item.getTypeKey());
                    builder.setDistanceCostRes(item.getDistanceCostRes());
                    builder.setInitialCostRes(item.getInitialCostRes());
                    builder.setMinCostRes(item.getMinCostRes());
                    // An entry with a null typeKey throws here. Loader entries always set one.
                    builder.setSelected(item.getTypeKey().equals(type));
                    // set() doesn't change the structure of the ArrayList the loader supplies, so
                    // replacing during iteration doesn't throw ConcurrentModificationException.
                    // VehicleType doesn't override equals, so indexOf finds each item at its own
                    // position.
                    types.set(types.indexOf(item), builder.build());
                }
            }
        }
        vehicleTypes.m(types);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Hands cleanup to the source when this view model is destroyed.
        if (source != null) source.cancel();
    }
}
