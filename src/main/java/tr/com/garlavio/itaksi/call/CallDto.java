/*
 * Holds one ride record read from JSON through Gson. Each private field is filled from the key
 * named in its @SerializedName annotation. The class offers only getters, so values stay as
 * parsed. A key missing from the JSON leaves its field null. Times and the path stay raw strings,
 * and the pickup, drop and waypoint entries share the Waypoint type.
 */
package tr.com.garlavio.itaksi.call;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallDto {

    @SerializedName("Waypoints")
    private List<tr.com.garlavio.itaksi.call.Waypoint> waypoints;

    @SerializedName("DriverID")
    private String driverId;

    @SerializedName("DriverName")
    private String driverName;

    @SerializedName("DropLoc")
    private Waypoint dropLoc;

    @SerializedName("EndTime")
    private String endTime;

    /**
     * The JSON key ID lands in rideId, so code that needs the ride's id calls getRideId.
     */
    @SerializedName("ID")
    private String rideId;

    @SerializedName("Passenger")
    private String passenger;

    @SerializedName("Path")
    private String path;

    @SerializedName("PickUpLoc")
    private Waypoint pickUpLoc;

    @SerializedName("StartTime")
    private String startTime;

    @SerializedName("TaxiID")
    private String taxiId;

    @SerializedName("TaxiType")
    private String taxiType;

    public List<tr.com.garlavio.itaksi.call.Waypoint> getWaypoints() {
        return waypoints;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public Waypoint getDropLoc() {
        return dropLoc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRideId() {
        return rideId;
    }

    public String getPassenger() {
        return passenger;
    }

    public String getPath() {
        return path;
    }

    public Waypoint getPickUpLoc() {
        return pickUpLoc;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTaxiId() {
        return taxiId;
    }

    public String getTaxiType() {
        return taxiType;
    }
}
