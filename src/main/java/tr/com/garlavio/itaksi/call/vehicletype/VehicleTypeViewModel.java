/*
 * Keeps the chooser's vehicle-type list in LiveData and lets the dialog change the selection.
 * loadVehicleTypes() asks the source for data and publishes its loading and success lists,
 * skipping null or empty data. selectVehicleType() rebuilds every row so that only the given key
 * is selected. The LiveData field is static, so all instances of this class share one list.
 * onCleared() cancels the source, so a pending fare fetch stops delivering.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import timber.log.Timber;

import lib.android.common.core.data.remote.Resource;
import lib.android.common.core.data.remote.ResourceCallback;

public class VehicleTypeViewModel extends ViewModel {

    private static MutableLiveData<List<VehicleType>> vehicleTypes = new MutableLiveData<>();
    private VehicleTypeSource source;

    public VehicleTypeViewModel(VehicleTypeSource source) {
        this.source = source;
    }

    /**
     * The loader's first callback runs synchronously on the calling thread, and setValue needs the
     * main thread, so this must be called from there.
     */
    public void loadVehicleTypes() {
        source.load(new ResourceCallback<List<VehicleType>>() {
            @Override
            public void onResult(Resource<List<VehicleType>> result) {
                // status: 0 success, 1 error, 2 loading
                switch (result.getStatus()) {
                    case 0:
                        Timber.d("VEHICLE FEE SUCCESS");
                        // Null or empty data is skipped, so an empty result never clears a list
                        // already shown; error results change nothing either.
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            vehicleTypes.setValue(result.getData());
                        }
                        break;
                    case 1:
                        Timber.e("VEHICLE FEE ERROR");
                        break;
                    case 2:
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            vehicleTypes.setValue(result.getData());
                        }
                        Timber.d("VEHICLE FEE LOADING");
                        break;
                }
            }
        });
    }

    public MutableLiveData<List<VehicleType>> getVehicleTypes() {
        return vehicleTypes;
    }

    /**
     * Works on the list the LiveData currently holds, replacing each row in place with a copy that
     * differs only in its selected flag. Example: from [yellow selected, turquoise, black], the
     * key "black-taxi" gives [yellow, turquoise, black selected].
     */
    public void selectVehicleType(String type) {
        List<VehicleType> types = vehicleTypes.getValue();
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
                    builder.setSelected(item.getTypeKey().equals(type));
                    // indexOf relies on VehicleType's default identity equals, so it finds the row
                    // being iterated. set() on an existing index doesn't change the list's size,
                    // so the for-each loop keeps going.
                    types.set(types.indexOf(item), builder.build());
                }
            }
        }
        // Called even when nothing changed, so observers such as the dialog always bind again.
        vehicleTypes.setValue(types);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The null check covers a view model created without a source.
        if (source != null) source.cancel();
    }
}
