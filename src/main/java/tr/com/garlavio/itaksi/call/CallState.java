/*
 * Holds one call's state for the screens and derives map and checkout views from it. The mappers
 * fill it field by field through setters. The waypoint list drives getDestination, getMarkers and
 * hasWaypoints, and toRequestModel copies six fields into a CheckoutData. No setter checks its
 * input, so anything left unset reads as null or 0.
 */
package tr.com.garlavio.itaksi.call;

import java.util.ArrayList;
import java.util.List;

import app.location.Location2;

public class CallState {

    private String callId;
    private String taxiId;
    private String driverName;
    private Location2 pickupPoint;
    private Location2 dropoffPoint;
    /**
     * Stored and returned as the same list object; the last entry is treated as the destination.
     */
    private List<Location2> waypoints;
    private String dropoffAddress;
    private String passengerId;
    private String pickupAddress;
    private int passengerCount;
    private String requestNote;
    private int status;
    private String endTime;
    private String driverId;
    private String passengerName;

    public void setDropoffAddress(String dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setDropoffPoint(Location2 dropoffPoint) {
        this.dropoffPoint = dropoffPoint;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setRequestNote(String requestNote) {
        this.requestNote = requestNote;
    }

    public void setReturnPoint(Location2 returnPoint) {
        return;
    }

    /**
     * With no waypoints, returns a new (0, 0) location rather than null. Otherwise returns the
     * last waypoint, such as the third of three.
     */
    public Location2 getDestination() {
        if (waypoints == null || waypoints.size() == 0) {
            return Location2.of(0.0d, 0.0d);
        }
        return waypoints.get(waypoints.size() - 1);
    }

    public String getCallId() {
        return callId;
    }

    public String getTaxiId() {
        return taxiId;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * Builds a new CheckoutData on each call from the passenger id and name, drop-off address, end
     * time, driver id and pickup address.
     */
    public CheckoutData toRequestModel() {
        CheckoutData.Builder builder = new CheckoutData.Builder();
        builder.passengerId(passengerId);
        builder.passengerName(passengerName);
        builder.dropoffAddress(dropoffAddress);
        builder.endTime(endTime);
        builder.driverId(driverId);
        builder.pickupAddress(pickupAddress);
        return builder.build();
    }

    public Location2 getPickupPoint() {
        return pickupPoint;
    }

    /**
     * Builds marker rows from the waypoints; no waypoints give a single BlankItem. With fewer than
     * four waypoints an EmptyWaypointItem comes first. Every waypoint but the last becomes a
     * ViaItem numbered from 1, and the last becomes a WaypointItem numbered with the count. Three
     * waypoints give EmptyWaypointItem, Via 1, Via 2, Waypoint 3, while four give Via 1, Via 2,
     * Via 3, Waypoint 4 with no empty row.
     */
    public List<RouteItem> getMarkers() {
        List<RouteItem> result = new ArrayList<>();
        if (waypoints == null || waypoints.isEmpty()) {
            result.add(RouteItem.BlankItem.INSTANCE);
        } else {
            if (waypoints.size() < 4) {
                result.add(RouteItem.EmptyWaypointItem.INSTANCE);
            }
            for (int i = 0; i < waypoints.size() - 1; i++) {
                result.add(new RouteItem.ViaItem("" + (i + 1), waypoints.get(i)));
            }
            result.add(new RouteItem.WaypointItem("" + waypoints.size(), waypoints.get(waypoints.size() - 1)));
        }
        return result;
    }

    public List<Location2> getWaypoints() {
        return waypoints;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public Location2 getDropoffPoint() {
        return dropoffPoint;
    }

    public String getDriverId() {
        return driverId;
    }

    public int getStatus() {
        return status;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getRequestNote() {
        return requestNote;
    }

    /**
     * False for both a null and an empty list.
     */
    public boolean hasWaypoints() {
        return waypoints == null ? false : !waypoints.isEmpty();
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setTaxiId(String taxiId) {
        this.taxiId = taxiId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setPickupPoint(Location2 pickupPoint) {
        this.pickupPoint = pickupPoint;
    }

    /**
     * Keeps the given list by reference. CallStateMapper may pass Collections.emptyList, which
     * cannot be modified.
     */
    public void setWaypoints(List<Location2> waypoints) {
        this.waypoints = waypoints;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
