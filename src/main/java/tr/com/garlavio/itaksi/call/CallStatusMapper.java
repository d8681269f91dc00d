/*
 * RxJava Function that turns a CallDto into a CallState for display. It copies identity fields,
 * converts the pickup location and the waypoints into Location2 values, then picks a numeric
 * status from the passenger and drop-location fields. Only the last branch computes route distance
 * and trip duration with the injected formatters. The formatters arrive by field injection, so
 * apply may run only after injection is done.
 */
package tr.com.garlavio.itaksi.call;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.location.Location2;
import app.util.DateUtils;
import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.RouteUtils;

public class CallStatusMapper implements Function<CallDto, CallState> {

    @Inject
    DurationFormatter durationFormatter;

    @Inject
    KilometerFormatter addressFormatter;

    @Inject
    public CallStatusMapper() {

    }

    @Override
    public CallState apply(CallDto callDto) {
        CallState state = new CallState();
        state.setPassengerName(callDto.getRideId());
        state.setPickupAddress(callDto.getDriverId());
        state.setEndTime(callDto.getDriverName());
        state.setDriverId(callDto.getTaxiId());
        state.setRequestNote(callDto.getTaxiType());
        // Requires getPickUpLoc() to be non-null, since it is dereferenced twice without a check.
        state.setDropoffPoint(Location2.of(callDto.getPickUpLoc().getLat(), callDto.getPickUpLoc().getLng()));
        // With no waypoints, the return point becomes (0, 0) and the list is empty, never null.
        // With waypoints, the return point is left unset and each waypoint keeps its address.
        if (callDto.getWaypoints() == null || callDto.getWaypoints().isEmpty()) {
            state.setReturnPoint(Location2.of(0, 0));
            state.setWaypoints(Collections.emptyList());
        } else {
            List<Location2> location2s = new ArrayList<>();
            for (Waypoint waypoint : callDto.getWaypoints()) {
                location2s.add(Location2.of(waypoint.getLat(), waypoint.getLng(), waypoint.getAddress()));
            }
            state.setWaypoints(location2s);
        }

        // The order of checks matters. A non-null but empty passenger string gives status 4 and
        // returns at once, so the drop location and path are never read; for example, passenger ""
        // with a drop location still gives 4. A null passenger goes on to the drop-location check.
        if (callDto.getPassenger() != null && callDto.getPassenger().isEmpty()) {
            state.setStatus(4);
            return state;
        } else if (callDto.getDropLoc() == null) {
            state.setStatus(5);
        } else {
            // Decodes the encoded polyline in path, sums its length and formats the result as
            // kilometer text.
            String dropoffAddress = addressFormatter.formatKilometers(RouteUtils.polylineLength(RouteUtils.decodePolyline(callDto.getPath())));
            int minutes = DateUtils.minutesBetween(callDto.getStartTime(), callDto.getEndTime());
            String duration = durationFormatter.formatDuration(minutes, TimeUnit.MINUTES);
            // The formatted duration is stored through setDropoffAddress and the distance text
            // through setPassengerId.
            state.setDropoffAddress(duration);
            state.setPassengerId(dropoffAddress);
            state.setStatus(6);
        }

        return state;
    }

}
