/*
 * Gson target for the card-list GET. The inherited response header carries the result code and
 * message, and cardList holds one CardInfo per saved card. Each SerializedName fixes the JSON key,
 * so renaming a Java field keeps parsing intact, but changing an annotation value does not.
 * CardInfo has getters for only some fields; activationDate, isOTPValidated and showEulaId are
 * read only by toString.
 */
package tr.com.garlavio.itaksi.creditcard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardListResponse extends CreditCardResponse {

    @SerializedName("cardList")
    private List<CardInfo> cardList;

    /**
     * Returns the parsed list as is; it is null when the JSON has no cardList key, since Gson
     * leaves absent fields unset.
     */
    public List<CardInfo> getCardList() {
        return this.cardList;
    }

    public static class CardInfo {

        @SerializedName("activationDate")
        private String activationDate;
        @SerializedName("alias")
        private String alias;
        @SerializedName("cardBrand")
        private String cardBrand;
        @SerializedName("cardId")
        private String cardId;
        /**
         * Booleans missing from the JSON keep the Java default of false, so an absent flag reads
         * as not default, not expired or not validated.
         */
        @SerializedName("isDefault")
        private boolean isDefault;
        @SerializedName("isExpired")
        private boolean isExpired;
        @SerializedName("isOTPValidated")
        private boolean isOTPValidated;
        @SerializedName("isThreeDValidated")
        private boolean isThreeDValidated;
        @SerializedName("maskedCardNo")
        private String maskedCardNo;
        @SerializedName("showEulaId")
        private boolean showEulaId;

        @SerializedName("bankName")
        private String bankName;

        public String getAlias() {
            return this.alias;
        }

        public String getBankName() {
            return this.bankName;
        }

        public String getCardBrand() {
            return this.cardBrand;
        }

        public String getCardId() {
            return this.cardId;
        }

        public String getMaskedCardNo() {
            return this.maskedCardNo;
        }

        public boolean isDefault() {
            return this.isDefault;
        }

        public boolean isExpired() {
            return this.isExpired;
        }


        public boolean isThreeDValidated() {
            return this.isThreeDValidated;
        }

        /**
         * Builds a debug string of every field, including those without getters; it carries the
         * masked card number and alias exactly as received.
         */
        public String toString() {
            return "Card{" +
                    "mActivationDate='" + this.activationDate + '\'' +
                    ", mAlias='" + this.alias + '\'' +
                    ", mCardBrand='" + this.cardBrand + '\'' +
                    ", mCardId='" + this.cardId + '\'' +
                    ", mIsDefault=" + this.isDefault +
                    ", mIsExpired=" + this.isExpired +
                    ", mIsOTPValidated=" + this.isOTPValidated +
                    ", mIsThreeDValidated=" + this.isThreeDValidated +
                    ", mMaskedCardNo='" + this.maskedCardNo + '\'' +
                    ", mShowEulaId=" + this.showEulaId + '\'' +
                    ", mBankName=" + this.bankName +
                    '}';
        }
    }
}
