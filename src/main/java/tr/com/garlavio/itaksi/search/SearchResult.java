/*
 * Holds one search hit (primary and secondary text, a detail string and a coordinate pair) and
 * lets it travel between components as a Parcelable. Instances come from the nested Builder or
 * from a Parcel through CREATOR. writeToParcel and the Parcel constructor must handle the five
 * fields in the same order.
 */
package tr.com.garlavio.itaksi.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResult implements Parcelable {
    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
    /**
     * detail is the value that getPlaceId returns.
     */
    private String primaryText, secondaryText, detail;
    private double latitude, longitude;

    private SearchResult(Builder builder) {
        primaryText = builder.primaryText;
        secondaryText = builder.secondaryText;
        detail = builder.detail;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getPlaceId() {
        return detail;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value; for example, swapping the two doubles would exchange latitude and
     * longitude.
     */
    protected SearchResult(Parcel in) {
        primaryText = in.readString();
        secondaryText = in.readString();
        detail = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
        dest.writeString(detail);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * setSubject fills primaryText and setBody fills secondaryText, the two lines
     * SearchResultAdapter shows for each row.
     */
    public static final class Builder {

        private String primaryText, secondaryText, detail;
        private double latitude, longitude;

        public Builder setBody(String val) {
            secondaryText = val;
            return this;
        }

        public SearchResult build() {
            // Copies the builder's current values, so one builder can yield several independent
            // results.
            return new SearchResult(this);
        }

        public Builder setDetail(String val) {
            detail = val;
            return this;
        }


        public Builder setSubject(String val) {
            primaryText = val;
            return this;
        }

    }
}
