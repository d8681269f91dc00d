/*
 * Turns one CallDetail reply into a new CallState, and CallManager.watchCallState applies it to
 * every reply. Several values land in differently named slots: journey id becomes callId, vehicle
 * type becomes requestNote, payment method becomes passengerCount, cancel cause becomes taxiId,
 * canceled-by becomes driverName and transfer id becomes passengerName.
 */
package tr.com.garlavio.itaksi.call;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import app.location.Location2;

public class CallStateMapper implements Function<CallDetail, CallState> {
    @Inject
    public CallStateMapper() {
    }

    @Override
    public CallState apply(CallDetail state) {
        CallState result = new CallState();
        result.setCallId(state.getJourneyId());
        result.setRequestNote(state.getVehicleType());
        result.setPassengerCount(state.getPaymentMethod());
        result.setTaxiId(state.getCancelCause());
        result.setDriverName(state.getCanceledBy());
        result.setPassengerName(state.getTransferId());
        result.setPickupPoint(Location2.of(state.getFromLat(), state.getFromLng()));
        result.setReturnPoint(Location2.of(state.getToLat(), state.getToLng()));
        // Waypoints are copied, with their addresses, into new Location2 objects. Null or empty
        // input gives an empty list, never null.
        if (state.getWaypoints() == null || state.getWaypoints().isEmpty()) {
            result.setWaypoints(Collections.emptyList());
        } else {
            List<Location2> temp = new ArrayList<>();
            for (Waypoint item : state.getWaypoints()) {
                temp.add(Location2.of(item.getLat(), item.getLng(), item.getAddress()));
            }
            result.setWaypoints(temp);
        }
        // Server status text to local status code
        char c = 65535;
        switch (state.getCurrentStatus()) {
            case "CANCELLED":
                c = 3;
                break;
            case "TIMEOUT":
                c = 2;
                break;
            case "POLL":
                c = 0;
                break;
            case "POLL_ENDED":
                c = 1;
                break;
            case "TRANSFER":
                c = 4;
                break;
        }
        // POLL gives 1, POLL_ENDED 2, TIMEOUT 3, CANCELLED 4 and TRANSFER 5. Only POLL_ENDED and
        // TRANSFER also record the accepted driver in driverId. For example, TRANSFER sets c to 4,
        // so the status becomes 5.
        if (c == 0) {
            result.setStatus(1);
        } else if (c == 1) {
            result.setStatus(2);
            result.setDriverId(state.getAccepted());
        } else if (c == 2) {
            result.setStatus(3);
        } else if (c == 3) {
            result.setStatus(4);
        } else if (c == 4) {
            result.setStatus(5);
            result.setDriverId(state.getAccepted());
        } else {
            result.setStatus(-1);
        }
        return result;
    }
}
