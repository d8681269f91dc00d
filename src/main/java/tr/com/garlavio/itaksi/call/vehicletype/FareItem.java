/*
 * Gson model of one fare entry, with each field bound to its snake_case JSON key. FareMapper reads
 * it through the getters. A key missing from the JSON leaves its field at the Java default: null
 * for the name, 0 for the floats.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import com.google.gson.annotations.SerializedName;

public class FareItem {

    @SerializedName("name")
    private String name;

    @SerializedName("start_fee")
    private float startFee;

    /**
     * FareMapper copies the step and wait lengths unformatted, unlike the fee fields.
     */
    @SerializedName("step_length")
    private float stepLength;

    @SerializedName("step_fee")
    private float stepFee;

    @SerializedName("wait_length")
    private float waitLength;

    @SerializedName("wait_fee")
    private float waitFee;

    @SerializedName("min_fee")
    private float minFee;

    public float getStepFee() {
        return stepFee;
    }

    public float getStartFee() {
        return startFee;
    }

    public float getMinFee() {
        return minFee;
    }

    public String getName() {
        return name;
    }

    public float getStepLength() {
        return stepLength;
    }

    public float getWaitFee() {
        return waitFee;
    }

    public float getWaitLength() {
        return waitLength;
    }
}
