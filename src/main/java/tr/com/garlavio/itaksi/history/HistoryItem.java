/*
 * Holds one past trip, as shown in the history list and handed to the detail screen. The presenter
 * fills it through the nested Builder, because the class has no setters. Parcelable lets an item
 * be written to a Parcel and rebuilt from it through CREATOR and the protected constructor.
 */
package tr.com.garlavio.itaksi.history;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryItem implements Parcelable
{

    /*
     * *******************************
     * PRIVATE FIELDS
     * *******************************
     */
    private double pickupLat;
    private double pickupLng;
    private double dropoffLat;
    private double dropoffLng;
    /**
     * Payment code; the list adapter shows 1 as Istanbul card, 2 as credit card and any other
     * value as cash.
     */
    private int paymentMethod;
    private String pickupAddress;
    private String dropoffAddress;
    private String extraNote;
    private String fareNote;
    /**
     * Start time text as the server sends it; the list adapter derives the weekday and the long
     * date from it.
     */
    private String dateTime;
    /**
     * The presenter stores the transfer's end time here.
     */
    private String tripId;
    /**
     * Set from the transfer's path.
     */
    private String taxiName;
    /**
     * Set from the driver name.
     */
    private String paymentLabel;
    /**
     * Set from the taxi id and passed to feedback together with receiptCode.
     */
    private String vehicleModel;
    /**
     * The transfer id, used to open feedback for this trip.
     */
    private String receiptCode;
    /**
     * The total the presenter derives: amount plus extra fee plus tip minus promotion amount.
     */
    private int price;
    /**
     * Set from the driver id.
     */
    private String routeNote;
    private String vehicleInfo;//taxi type
    /**
     * String resource id of the taxi type name; the adapter passes it to setText.
     */
    private int taxiTypeName;
    /**
     * Drawable resource id of the big taxi icon, used as the row image background.
     */
    private int taxiColor;


    public HistoryItem()
    {

    }

    /*
     * *******************************
     * GETTERS
     * *******************************
     */

    public double getPickupLat()
    {
        return pickupLat;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public double getDropoffLat() {
        return dropoffLat;
    }

    public double getDropoffLng() {
        return dropoffLng;
    }

    public String getTripId() {
        return tripId;
    }

    public int getPrice() {
        return price;
    }
    public String getPickupAddress() {
        return pickupAddress;
    }
    public double getPickupLng()
    {
        return pickupLng;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public String getRouteNote() {
        return routeNote;
    }

    public String getPaymentLabel() {
        return paymentLabel;
    }

    public String getTaxiName() {
        return taxiName;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public int getTaxiColor() {
        return taxiColor;
    }

    public int getTaxiTypeName() {
        return taxiTypeName;
    }

    /*
     * *******************************
     * OVERRIDE METHODS
     * *******************************
     */

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // Write order must match the Parcel constructor read for read: four doubles, an int, ten
        // strings, an int, two strings and two ints. Changing one side only shifts every later
        // value.
        dest.writeDouble(this.pickupLat);
        dest.writeDouble(this.pickupLng);
        dest.writeDouble(this.dropoffLat);
        dest.writeDouble(this.dropoffLng);
        dest.writeInt(this.paymentMethod);
        dest.writeString(this.pickupAddress);
        dest.writeString(this.dropoffAddress);
        dest.writeString(this.extraNote);
        dest.writeString(this.fareNote);
        dest.writeString(this.dateTime);
        dest.writeString(this.tripId);
        dest.writeString(this.taxiName);
        dest.writeString(this.paymentLabel);
        dest.writeString(this.vehicleModel);
        dest.writeString(this.receiptCode);
        dest.writeInt(this.price);
        dest.writeString(this.routeNote);
        dest.writeString(this.vehicleInfo);
        dest.writeInt(this.taxiTypeName);
        dest.writeInt(this.taxiColor);
    }

    /**
     * Called by CREATOR; reads the 20 fields in exactly the order writeToParcel wrote them.
     */
    protected HistoryItem(final Parcel in)
    {
        this.pickupLat = in.readDouble();
        this.pickupLng = in.readDouble();
        this.dropoffLat = in.readDouble();
        this.dropoffLng = in.readDouble();
        this.paymentMethod = in.readInt();
        this.pickupAddress = in.readString();
        this.dropoffAddress = in.readString();
        this.extraNote = in.readString();
        this.fareNote = in.readString();
        this.dateTime = in.readString();
        this.tripId = in.readString();
        this.taxiName = in.readString();
        this.paymentLabel = in.readString();
        this.vehicleModel = in.readString();
        this.receiptCode = in.readString();
        this.price = in.readInt();
        this.routeNote = in.readString();
        this.vehicleInfo = in.readString();
        this.taxiTypeName = in.readInt();
        this.taxiColor = in.readInt();
    }

    /**
     * Copies every Builder field; any setter not called leaves 0 or null.
     */
    private HistoryItem(Builder builder) {
        this.pickupLat = builder.pickupLat;
        this.pickupLng = builder.pickupLng;
        this.dropoffLat = builder.dropoffLat;
        this.dropoffLng = builder.dropoffLng;
        this.paymentMethod = builder.paymentMethod;
        this.pickupAddress = builder.pickupAddress;
        this.dropoffAddress = builder.dropoffAddress;
        this.extraNote = builder.extraNote;
        this.fareNote = builder.fareNote;
        this.dateTime = builder.dateTime;
        this.tripId = builder.tripId;
        this.taxiName = builder.taxiName;
        this.paymentLabel = builder.paymentLabel;
        this.vehicleModel = builder.vehicleModel;
        this.receiptCode = builder.receiptCode;
        this.price = builder.price;
        this.routeNote = builder.routeNote;
        this.vehicleInfo = builder.vehicleInfo;
        this.taxiTypeName = builder.taxiTypeName;
        this.taxiColor = builder.taxiColor;
    }

    /**
     * Android finds this public static field named CREATOR when it rebuilds items from a Parcel,
     * including arrays through newArray.
     */
    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>()
    {
        @Override
        public HistoryItem createFromParcel(final Parcel source)
        {
            return new HistoryItem(source);
        }

        @Override
        public HistoryItem[] newArray(final int size)
        {
            return new HistoryItem[size];
        }
    };

    /**
     * Mutable staging object. Each setter returns the builder for chaining, and each build call
     * makes a new HistoryItem from the current values, so one builder can be reused.
     */
    public static final class Builder {
        private double pickupLat;
        private double pickupLng;
        private double dropoffLat;
        private double dropoffLng;
        private int paymentMethod;
        private String pickupAddress;
        private String dropoffAddress;
        private String extraNote;
        private String fareNote;
        private String dateTime;
        private String tripId;
        private String taxiName;
        private String paymentLabel;
        private String vehicleModel;
        private String receiptCode;
        private int price;
        private String routeNote;
        private String vehicleInfo;//taxi type
        private int taxiTypeName;
        private int taxiColor;

        public Builder() {
        }

        public Builder setPickupAddress(String val) {
            pickupAddress = val;
            return this;
        }

        public Builder setPickupLat(double val) {
            pickupLat = val;
            return this;
        }

        public Builder setPickupLng(double val) {
            pickupLng = val;
            return this;
        }

        public Builder setDateTime(String val) {
            dateTime = val;
            return this;
        }

        public Builder setRouteNote(String val) {
            routeNote = val;
            return this;
        }

        public Builder setPaymentLabel(String val) {
            paymentLabel = val;
            return this;
        }

        public Builder setTaxiName(String val) {
            taxiName = val;
            return this;
        }

        public Builder setPaymentMethod(int val) {
            paymentMethod = val;
            return this;
        }

        public Builder setVehicleModel(String val) {
            vehicleModel = val;
            return this;
        }

        public Builder setReceiptCode(String val) {
            receiptCode = val;
            return this;
        }

        public Builder setVehicleInfo(String val) {
            vehicleInfo = val;
            return this;
        }

        public Builder setTaxiColor(int val) {
            taxiColor = val;
            return this;
        }

        public Builder setTaxiTypeName(int val) {
            taxiTypeName = val;
            return this;
        }

        public Builder setDropoffAddress(String val) {
            dropoffAddress = val;
            return this;
        }

        public Builder setDropoffLat(double val) {
            dropoffLat = val;
            return this;
        }

        public Builder setDropoffLng(double val) {
            dropoffLng = val;
            return this;
        }

        public Builder setTripId(String val) {
            tripId = val;
            return this;
        }

        public HistoryItem build() {
            return new HistoryItem(this);
        }

        /**
         * Receives the int total the presenter has already computed from the payment parts.
         */
        public Builder setPrice(int price) {
            this.price = price;
            return this;
        }
    }
}
