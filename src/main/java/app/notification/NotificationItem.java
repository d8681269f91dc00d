/*
 * Holds one announcement's text and image name for the list and detail screens. It is built from a
 * NotificationDto through its Builder and implements Parcelable. writeToParcel and the Parcel
 * constructor must use the same order for the five strings (id, title, description, detail,
 * image), or values land in the wrong fields.
 */
package app.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationItem implements Parcelable {
    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel parcel) {
            return new NotificationItem(parcel);
        }

        @Override
        public NotificationItem[] newArray(int i) {
            return new NotificationItem[i];
        }
    };
    private String description;
    private String detail;
    private String id;
    private String image;
    private String title;

    /**
     * Collects fields through chained setters. A field that is never set stays null in the built
     * item.
     */
    public static final class Builder {
        private String description;
        private String detail;
        private String id;
        private String image;
        private String title;

        public NotificationItem build() {
            return new NotificationItem(this);
        }

        public Builder setDescription(String str) {
            this.description = str;
            return this;
        }

        public Builder setImage(String str) {
            this.image = str;
            return this;
        }

        public Builder setId(String str) {
            this.id = str;
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public Builder setDetail(String str) {
            this.detail = str;
            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImage() {
        return this.image;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDetail() {
        return this.detail;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.detail);
        parcel.writeString(this.image);
    }

    /**
     * Being private, this constructor leaves the Builder and the Parcel constructor as the only
     * ways to make an item.
     */
    private NotificationItem(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.description = builder.description;
        this.image = builder.image;
        this.detail = builder.detail;
    }

    protected NotificationItem(Parcel parcel) {
        this.id = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.detail = parcel.readString();
        this.image = parcel.readString();
    }
}
