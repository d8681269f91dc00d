package tr.com.garlavio.itaksi.call.vehicletype;

import androidx.lifecycle.b0;
import androidx.lifecycle.z;

public class VehicleTypeViewModelFactory implements b0.b {
    private VehicleTypeSource source;

    public VehicleTypeViewModelFactory(VehicleTypeSource source) {
        this.source = source;
    }

    @Override
    public <T extends z> T create(Class<T> modelClass) {
        // Ignores modelClass and always creates a VehicleTypeViewModel. A request for any other
        // class fails with ClassCastException at the caller.
        return (T) new VehicleTypeViewModel(this.source);
    }
}
