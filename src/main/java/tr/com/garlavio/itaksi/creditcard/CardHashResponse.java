package tr.com.garlavio.itaksi.creditcard;

/**
 * Hash plus holder info that verifyNewCard forwards to the token call.
 */
public abstract class CardHashResponse {

    public abstract String getHash();

    public abstract CardHashInfo getInfo();

    public static abstract class CardHashInfo {
        public abstract String getNumber();

        public abstract String getExpiry();

        public abstract String getOwner();
    }
}
