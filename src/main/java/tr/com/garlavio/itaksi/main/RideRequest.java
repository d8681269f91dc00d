/*
 * A Parcelable ride description holds two Location2 points, a free-text description and an int
 * type, and its setters return this so calls can be chained. writeToParcel and the Parcel
 * constructor move the four fields in one fixed order: dropoffLocation, pickupLocation,
 * description, type. CREATOR sends unparcelling through that constructor.
 */
package tr.com.garlavio.itaksi.main;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.Location2;

public class RideRequest implements Parcelable {

	public static final Creator<RideRequest> CREATOR = new Parcelable.Creator<RideRequest>() {

		@Override
		public RideRequest createFromParcel(Parcel source) {
			return new RideRequest(source);
		}

		@Override
		public RideRequest[] newArray(int size) {
			return new RideRequest[size];
		}
	};
	/**
	 * Despite its name, this field holds what setPickupLocation stores and getPickupLocation
	 * returns. The dropoff pair uses pickupLocation in the same crossed way, so each getter still
	 * returns what its own setter received.
	 */
	private Location2 dropoffLocation;
	private Location2 pickupLocation;
	private String description;
	private int type;

	public RideRequest() {
	}

	public Location2 getDropoffLocation() {
		return pickupLocation;
	}

	public Location2 getPickupLocation() {
		return dropoffLocation;
	}

	public int getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public RideRequest setDropoffLocation(Location2 dropoffLocation) {
		pickupLocation = dropoffLocation;
		return this;
	}

	public RideRequest setPickupLocation(Location2 pickupLocation) {
		this.dropoffLocation = pickupLocation;
		return this;
	}

	public RideRequest setType(int type) {
		this.type = type;
		return this;
	}

	public RideRequest setDescription(String descAddress) {
		this.description = descAddress;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.dropoffLocation, flags);
		dest.writeParcelable(this.pickupLocation, flags);
		dest.writeString(this.description);
		dest.writeInt(this.type);
	}

	/**
	 * The reads must follow the order of the writes in writeToParcel exactly; reordering either
	 * side would put values into the wrong fields.
	 */
	protected RideRequest(Parcel in) {
		this.dropoffLocation = in.readParcelable(Location2.class.getClassLoader());
		this.pickupLocation = in.readParcelable(Location2.class.getClassLoader());
		this.description = in.readString();
		this.type = in.readInt();
	}
}
