/*
 * Turns a TripRoute into a CallRequest, copying origin, destination and passenger count, and
 * passing the route's label as the vehicle type.
 */
package tr.com.garlavio.itaksi.call;

import tr.com.garlavio.itaksi.base.d.BiConverter;
import tr.com.garlavio.itaksi.calculator.TripRoute;

public class CallRequestMapper implements BiConverter<CallRequest, TripRoute> {

    @Override
    public CallRequest toDisplayable(TripRoute model) {
        // A null route gives a request built from an empty builder: null points, null vehicle type
        // and a count of 0.
        CallRequest call = new CallRequest.Builder().build();
        if (model != null) {
            call = new CallRequest.Builder()
                    .setDestination(model.getDestination())
                    .setOrigin(model.getOrigin())
                    .setPassengerCount(model.getPassengerCount())
                    .setVehicleType(model.getLabel())
                    .build();
        }
        return call;
    }

    @Override
    public TripRoute toDomain(CallRequest model) {
        return null;
    }
}
