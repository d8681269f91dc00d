/*
 * Holds a call-info payload deserialized by Gson: a status string plus the from and to parties.
 * Each party is mapped into a nested CallUser by the JSON keys given in the SerializedName
 * annotations.
 */
package tr.com.garlavio.itaksi.voip;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class TwilioInfoResponse {
    /**
     * Fields stay null for any key absent from the JSON. The setters let code fill a CallUser by
     * hand, while the outer type exposes only getters.
     */
    @Keep
    public class CallUser{
        @SerializedName("lastName")
        private String lastName;

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("kind")
        private String kind;



        public String getId() {
            return id;
        }
        public String getKind() {
            return kind;
        }
        public String getLastName() {
            return lastName;
        }
        public String getName() {
            return name;
        }
        public void setId(String id) {
            this.id = id;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setName(String name) {
            this.name = name;
        }


    }

    /**
     * Kept as the raw string from the payload; no values are checked here.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("from")
    private CallUser from;

    @SerializedName("to")
    private CallUser to;


    public CallUser getFrom() {
        return from;
    }
    public String getStatus() {
        return status;
    }
    public CallUser getTo() {
        return to;
    }
}
