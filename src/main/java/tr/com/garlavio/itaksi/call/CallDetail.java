/*
 * Gson model of a single call as returned by CallApi.getCall; each field is filled from the
 * capitalised JSON key in its @SerializedName and is exposed only through getters. Keys missing
 * from a response leave objects null and numbers at zero.
 */
package tr.com.garlavio.itaksi.call;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallDetail {
    @SerializedName("CancelCause")
    private String cancelCause;
    @SerializedName("VehicleType")
    private String vehicleType;
    @SerializedName("Accepted")
    private String accepted;
    @SerializedName("CanceledBy")
    private String canceledBy;
    @SerializedName("CurrentStatus")
    private String currentStatus;
    @SerializedName("FromLat")
    private double fromLat;
    @SerializedName("FromLng")
    private double fromLng;
    @SerializedName("TransferID")
    private String transferId;
    /**
     * Filled from the JSON key "ID" and read through getJourneyId; no getter carries the field's
     * own name.
     */
    @SerializedName("ID")
    private String acceptedBy;
    @SerializedName("PaymentMethod")
    private int paymentMethod;
    @SerializedName("ToLat")
    private double toLat;
    @SerializedName("ToLng")
    private double toLng;
    /**
     * Null when the response has no Waypoints key, so check it before iterating.
     */
    @SerializedName("Waypoints")
    private List<Waypoint> waypoints;

    public String getAccepted() {
        return accepted;
    }

    public String getCancelCause() {
        return cancelCause;
    }

    public String getCanceledBy() {
        return canceledBy;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }

    public double getFromLat() {
        return fromLat;
    }

    public double getFromLng() {
        return fromLng;
    }

    public String getJourneyId() {
        return acceptedBy;
    }

    public int getPaymentMethod() {
        return (paymentMethod);
    }

    public double getToLat() {
        return (toLat);
    }

    public double getToLng() {
        return toLng;
    }

    public String getTransferId() {
        return transferId;
    }

    public String getVehicleType() {
        return vehicleType;
    }

}
