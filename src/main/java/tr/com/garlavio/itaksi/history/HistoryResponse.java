/*
 * Gson model for one page of trip history: Next and Prev carry paging strings and Transfers lists
 * the trips. Each Transfer holds pickup and drop locations, driver and taxi identifiers, start and
 * end times as strings, a route path string, and a PaymentEntity with integer amounts and a method
 * code. Fields missing from the JSON keep Java defaults: null for strings, lists and nested
 * objects, 0 for numbers and false for flags.
 */
package tr.com.garlavio.itaksi.history;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryResponse {

    /**
     * Paging strings passed on exactly as the server sends them; each is null when its key is
     * absent.
     */
    @SerializedName("Next")
    private String next;

    @SerializedName("Prev")
    private String prev;

    public String getNext() {
        return next;
    }

    public String getPrev() {
        return prev;
    }

    /**
     * Returns the deserialized list itself, which is null when the JSON has no Transfers key.
     */
    public List<Transfer> getTransfers() {
        return transfers;
    }

    @SerializedName("Transfers")
    private List<Transfer> transfers;

    /**
     * One trip; times and identifiers stay as raw strings and are not parsed here.
     */
    public static class Transfer {

        public HistoryLocation getDropLocation() {
            return dropLocation;
        }

        public HistoryLocation getPickUpLocation() {
            return pickUpLocation;
        }

        public String getDriverId() {
            return driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public PaymentEntity getPayment() {
            return payment;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTaxiId() { return taxiId; }

        public String getTaxiType() { return taxiType; }

        @SerializedName("DropLoc")
        private HistoryLocation dropLocation;

        @SerializedName("PickUpLoc")
        private HistoryLocation pickUpLocation;

        @SerializedName("DriverID")
        private String driverId;

        @SerializedName("DriverName")
        private String driverName;

        @SerializedName("EndTime")
        private String endTime;

        @SerializedName("ID")
        private String id;

        @SerializedName("Path")
        private String path;

        @SerializedName("Payment")
        private PaymentEntity payment;

        @SerializedName("StartTime")
        private String startTime;

        @SerializedName("TaxiID")
        private String taxiId;

        @SerializedName("TaxiType")
        private String taxiType;
    }

    @Keep
    public class HistoryLocation {
        public String getAddress() {
            return address;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        @SerializedName("Address")
        private String address;

        /**
         * A missing Lat or Lng key leaves 0.0, which places the point at coordinate 0.
         */
        @SerializedName("Lat")
        private double lat;

        @SerializedName("Lng")
        private double lng;
    }

    @Keep
    public class PaymentEntity {
        public int getAmount() {
            return amount;
        }

        public int getExtrafee() {
            return extrafee;
        }

        public boolean getIspaid() {
            return ispaid;
        }

        public int getMethod() {
            return method;
        }

        public int getPromotionamount() {
            return promotionamount;
        }

        public String getPromotionid() {
            return promotionid;
        }

        public int getTip() {
            return tip;
        }

        /**
         * Amounts stay as the integers the server sends, and no unit or scale is applied here.
         */
        @SerializedName("Amount")
        private int amount;

        @SerializedName("ExtraFee")
        private int extrafee;

        @SerializedName("IsPaid")
        private boolean ispaid;

        /**
         * The payment method is a numeric code, not a name.
         */
        @SerializedName("Method")
        private int method;

        @SerializedName("PromotionAmount")
        private int promotionamount;

        @SerializedName("PromotionID")
        private String promotionid;

        @SerializedName("Tip")
        private int tip;

    }
}
