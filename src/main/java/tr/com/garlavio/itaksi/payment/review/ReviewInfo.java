/*
 * Carries the review id, driver photo, driver name and taxi plate to the review fragment as a
 * Parcelable. The Builder collects the four strings, and build() rejects any still null through
 * Preconditions.checkNotNull, which throws NullPointerException. The Parcel constructor restores
 * the values in the order writeToParcel wrote them and does not repeat the null checks.
 */
package tr.com.garlavio.itaksi.payment.review;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

public class ReviewInfo implements Parcelable {

  /**
   * Lets Android rebuild instances from a Parcel, for example when ReviewFragment reads its
   * "REVIEW" argument.
   */
  public static final Creator<ReviewInfo> CREATOR = new Creator<ReviewInfo>() {
    @Override
    public ReviewInfo createFromParcel(Parcel source) {
      return new ReviewInfo(source);
    }

    @Override
    public ReviewInfo[] newArray(int size) {
      return new ReviewInfo[size];
    }
  };
  private String reviewId;
  private String driverPhoto;
  private String driverName;
  private String taxiPlate;

  /**
   * Checks run in field order, so when several values are missing the review id is reported first.
   */
  private ReviewInfo(Builder builder) {
    String id = builder.reviewId;
    Preconditions.checkNotNull(id);
    reviewId = id;
    String photo = builder.driverPhoto;
    Preconditions.checkNotNull(photo);
    driverPhoto = photo;
    String name = builder.driverName;
    Preconditions.checkNotNull(name);
    driverName = name;
    String plate = builder.taxiPlate;
    Preconditions.checkNotNull(plate);
    taxiPlate = plate;
  }

  /**
   * The reads must stay in the same order as the writes in writeToParcel; swapping two would
   * silently swap their values.
   */
  protected ReviewInfo(Parcel in) {
    this.reviewId = in.readString();
    this.driverPhoto = in.readString();
    this.driverName = in.readString();
    this.taxiPlate = in.readString();
  }

  public String getDriverPhoto() {
    return driverPhoto;
  }

  public String getDriverName() {
    return driverName;
  }

  public String getTaxiPlate() {
    return taxiPlate;
  }

  public String getReviewId() {
    return reviewId;
  }

  /**
   * Returns 0 because only strings are written and no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.reviewId);
    dest.writeString(this.driverPhoto);
    dest.writeString(this.driverName);
    dest.writeString(this.taxiPlate);
  }

  /**
   * Setters return the builder for chaining and accept null; a null is caught only when build()
   * runs.
   */
  public static class Builder {

    private String reviewId;
    private String driverPhoto;
    private String driverName;
    private String taxiPlate;

    public ReviewInfo build() {
      return new ReviewInfo(this);
    }

    public Builder setDriverPhoto(String driverPhoto) {
      this.driverPhoto = driverPhoto;
      return this;
    }

    public Builder setDriverName(String driverName) {
      this.driverName = driverName;
      return this;
    }

    public Builder setTaxiPlate(String taxiPlate) {
      this.taxiPlate = taxiPlate;
      return this;
    }

    public Builder setReviewId(String reviewId) {
      this.reviewId = reviewId;
      return this;
    }
  }


}
