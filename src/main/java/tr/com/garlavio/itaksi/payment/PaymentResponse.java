/*
 * Payment details read from JSON through the SerializedName field names and passed between
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the same nine fields
 * in the same order. Adding or moving a field means changing both together, or every later field
 * reads the wrong bytes.
 */
package tr.com.garlavio.itaksi.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse implements Parcelable {

    /**
     * Lets the framework rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<PaymentResponse> CREATOR = new Creator<PaymentResponse>() {
        @Override
        public PaymentResponse createFromParcel(Parcel in) {
            return new PaymentResponse(in);
        }

        @Override
        public PaymentResponse[] newArray(int size) {
            return new PaymentResponse[size];
        }
    };

    @SerializedName("PromotionId")
    private String promotionId;

    @SerializedName("PromotionAmount")
    private int promotionAmount;

    @SerializedName("Amount")
    private int amount;

    @SerializedName("Tip")
    private int tip;

    @SerializedName("ExtraFee")
    private int extraFee;

    @SerializedName("result")
    private boolean result;

    @SerializedName("Method")
    private int method;

    @Expose
    @SerializedName("Balance")
    private float balance = -1;

    String note; // not from res

    /**
     * Reads tip before amount, as writeToParcel writes them; swapping either side would silently
     * exchange the two values, since both are ints.
     */
    protected PaymentResponse(Parcel in) {
        promotionId = in.readString();
        promotionAmount = in.readInt();
        tip = in.readInt();
        amount = in.readInt();
        extraFee = in.readInt();
        method = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        result = in.readByte() != 0;
        note = in.readString();
        balance = in.readFloat();
    }

    public float getBalance() {
        return balance;
    }

    public int getAmount() {
        return amount;
    }

    public int getExtraFee() {
        return extraFee;
    }

    public int getMethod() {
        return method;
    }

    public int getPromotionAmount() {
        return promotionAmount;
    }

    public int getTip() {
        return tip;
    }

    public boolean isResult() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(promotionId);
        parcel.writeInt(promotionAmount);
        parcel.writeInt(tip);
        parcel.writeInt(amount);
        parcel.writeInt(extraFee);
        parcel.writeInt(method);
        parcel.writeByte((byte) (result ? 1 : 0));
        parcel.writeString(note);
        parcel.writeFloat(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
