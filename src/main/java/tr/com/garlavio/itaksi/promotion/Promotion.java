/*
 * Holds a promotion's seven text fields, which are set only through Builder and never changed
 * afterwards, and turns them into a Parcel and back so a promotion can be passed in an Intent or
 * Bundle. Parcel strings carry no keys and are read back by position alone. Adding a field
 * therefore means touching the fields, the Builder, both constructors and writeToParcel together,
 * at the same place in the order.
 */
package tr.com.garlavio.itaksi.promotion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rider's promotion, built from PromotionDto by PromotionMapper and passed to the detail screen
 * as a Parcelable.
 */
public class Promotion implements Parcelable {

    /**
     * Each field can be null: any Builder setter that is not called leaves its field unset, and a
     * null string survives the parcel round trip as null.
     */
    private String id;
    private String code;
    private String title;
    private String description;
    private String details;
    private String imageUrl;
    private String discountDescription;

    /**
     * Copies the builder's values as they are at build time, so calling setters on the same
     * Builder afterwards does not change a promotion already built.
     */
    private Promotion(Builder builder) {
        id = builder.id;
        code = builder.code;
        title = builder.title;
        description = builder.description;
        details = builder.details;
        imageUrl = builder.imageUrl;
        discountDescription = builder.discountDescription;
    }

    /**
     * Reads seven strings in the order writeToParcel writes them; if the two orders differ, values
     * land in the wrong fields without any error being raised.
     */
    protected Promotion(Parcel in) {
        id = in.readString();
        code = in.readString();
        title = in.readString();
        description = in.readString();
        details = in.readString();
        imageUrl = in.readString();
        discountDescription = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects, since every field
     * is a plain string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Promotion(Parcel) reads them.
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(details);
        dest.writeString(imageUrl);
        dest.writeString(discountDescription);
    }

    /**
     * Android finds this field by the exact name CREATOR when it unparcels a Promotion; newArray
     * is used when an array of promotions is unparcelled.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * Each setter returns the same Builder so that calls can be chained, and build() can be called
     * more than once to make separate promotions.
     */
    public static class Builder {
        private String id;
        private String code;
        private String title;
        private String description;
        private String details;
        private String imageUrl;
        private String discountDescription;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setDetails(String details) {
            this.details = details;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setDiscountDescription(String discountDescription) {
            this.discountDescription = discountDescription;
            return this;
        }

        public Promotion build() {
            return new Promotion(this);
        }
    }
}
