/*
 * Immutable card-add request holding number, alias, ownerName and expiryDate, which can only be
 * created through its nested builder. Builder setters return the builder for chaining, and build
 * copies the four current values into a new request.
 */
package tr.com.garlavio.itaksi.creditcard.add;

public class CreditCardAddRequest {

    private String number, alias, ownerName, expiryDate;

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public String getAlias() {
        return alias;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * Private so that the builder is the only way in; values are copied as they are, so any setter
     * that was not called leaves its field null.
     */
    private CreditCardAddRequest(CreditCardAddRequestBuilder creditCardAddRequestBuilder) {
        this.number = creditCardAddRequestBuilder.number;
        this.alias = creditCardAddRequestBuilder.alias;
        this.ownerName = creditCardAddRequestBuilder.ownerName;
        this.expiryDate = creditCardAddRequestBuilder.expiryDate;
    }

    public static final class CreditCardAddRequestBuilder {
        private String number, alias, ownerName, expiryDate;

        public CreditCardAddRequestBuilder setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public CreditCardAddRequest build() {
            return new CreditCardAddRequest(this);
        }

        public CreditCardAddRequestBuilder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public CreditCardAddRequestBuilder setOwnerName(String ownerName) {
            this.ownerName = ownerName;
            return this;
        }

        public CreditCardAddRequestBuilder setNumber(String number) {
            this.number = number;
            return this;
        }
    }
}
