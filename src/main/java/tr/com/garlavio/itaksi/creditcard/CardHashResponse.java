/*
 * Gson target for the card-hash GET, filled by field name. verifyNewCard reads the hash and the
 * nested info's number, expiry and owner to build the card-token request.
 */
package tr.com.garlavio.itaksi.creditcard;

public class CardHashResponse {

    private String hash;
    private CardHashInfo info;

    public String getHash() { return hash; }

    public CardHashInfo getInfo() { return info; }

    public static class CardHashInfo {
        private String number, expiry, owner;

        public String getNumber() { return number; }

        public String getExpiry() { return expiry; }

        public String getOwner() { return owner; }
    }
}
