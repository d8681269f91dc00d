/*
 * Lets ViewModelProviders build VehicleTypeViewModel with a VehicleTypeSource argument. create()
 * ignores the requested class and always returns a VehicleTypeViewModel cast to T, so it is meant
 * only for that class.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class VehicleTypeViewModelFactory implements ViewModelProvider.Factory {
    private VehicleTypeSource source;

    public VehicleTypeViewModelFactory(VehicleTypeSource source) {
        this.source = source;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new VehicleTypeViewModel(this.source);
    }
}
