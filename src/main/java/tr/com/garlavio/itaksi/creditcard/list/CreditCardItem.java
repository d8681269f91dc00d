/*
 * Describes one saved payment card for display and for passing between screens. Instances come
 * only from CreditCardItemBuilder or from a Parcel, and no setters exist, so a card keeps the
 * values it was built with. getId, getNumber and getName repeat other getters, and the flag
 * getters reread the same three booleans under other names. writeToParcel and the Parcel
 * constructor must keep the same field order, because Parcel values are read back by position.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardItem implements Parcelable {
    private String cardId;
    private String cardName;
    private String bankName;
    private String brandCode;
    private String cardNumber;
    /**
     * Drawable resource id for the brand icon; 0 when the builder never set it.
     */
    private int brandIconRes;
    private boolean secure;
    private boolean isDefault;
    private boolean active;

    /**
     * Copies every builder field; strings that were not set stay null and unset flags stay false.
     */
    private CreditCardItem(CreditCardItemBuilder builder) {
        cardId = builder.cardId;
        cardName = builder.cardName;
        cardNumber = builder.cardNumber;
        brandCode = builder.brandCode;
        brandIconRes = builder.brandIconRes;
        secure = builder.secure;
        isDefault = builder.isDefault;
        active = builder.active;
        bankName = builder.bankName;
    }



    public String getCardName() {
        return cardName;
    }


    public String getBankName() {
        return bankName;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getBrandIconRes() {
        return brandIconRes;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSecure() {
        return secure;
    }

    /**
     * Returns the same field as getCardId; getNumber and getName likewise match getCardNumber and
     * getCardName.
     */
    public String getId() {
        return cardId;
    }

    public String getNumber() {
        return cardNumber;
    }

    public String getName() {
        return cardName;
    }

    /**
     * A 3-D Secure verified card; the payment screen pays small totals with it directly.
     */
    public boolean isDisabled() {
        return secure;
    }

    /**
     * The default card carries the star icon in the payment method list.
     */
    public boolean isEndIconVisible() {
        return isDefault;
    }

    /**
     * active holds the card's expired flag (see CreditCardItemMapper), so an expired card is invalid.
     */
    public boolean isInvalid() {
        return active;
    }


    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order, each boolean as a single byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.cardId);
        parcel.writeString(this.cardName);
        parcel.writeString(this.cardNumber);
        parcel.writeString(this.bankName);
        parcel.writeString(this.brandCode);
        parcel.writeInt(this.brandIconRes);
        parcel.writeByte(this.secure ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, and any non-zero byte counts as true;
     * reordering either side shifts every later value.
     */
    protected CreditCardItem(Parcel in) {
        this.cardId = in.readString();
        this.cardName = in.readString();
        this.cardNumber = in.readString();
        this.bankName = in.readString();
        this.brandCode = in.readString();
        this.brandIconRes = in.readInt();
        this.secure = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
        this.active = in.readByte() != 0;
    }

    /**
     * Android looks up this static field to recreate cards from a Parcel; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<CreditCardItem> CREATOR = new Parcelable.Creator<CreditCardItem>() {
        public CreditCardItem createFromParcel(Parcel source) {
            return new CreditCardItem(source);
        }

        public CreditCardItem[] newArray(int size) {
            return new CreditCardItem[size];
        }
    };

    /**
     * Fluent builder: each with-method stores one value and returns the builder, so calls chain in
     * any order, and build can run repeatedly, each time producing a new card from the current
     * values.
     */
    public static final class CreditCardItemBuilder {
        private String cardId;
        private String cardName;
        private String bankName;
        private String brandCode;
        private String cardNumber;
        private int brandIconRes;
        private boolean secure;
        private boolean isDefault;
        private boolean active;

        public CreditCardItemBuilder withCardName(String cardName) {
            this.cardName = cardName;
            return this;
        }

        public CreditCardItemBuilder withBankName(String bankName) {
            this.bankName = bankName;
            return this;
        }

        public CreditCardItem build() {
            return new CreditCardItem(this);
        }

        public CreditCardItemBuilder withBrandCode(String brandCode) {
            this.brandCode = brandCode;
            return this;
        }

        public CreditCardItemBuilder withCardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        public CreditCardItemBuilder withDefault(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public CreditCardItemBuilder withActive(boolean active) {
            this.active = active;
            return this;
        }

        public CreditCardItemBuilder withSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public CreditCardItemBuilder withCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public CreditCardItemBuilder withBrandIconRes(int brandIconRes) {
            this.brandIconRes = brandIconRes;
            return this;
        }
    }
}
