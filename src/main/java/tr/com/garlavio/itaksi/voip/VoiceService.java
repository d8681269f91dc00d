package tr.com.garlavio.itaksi.voip;

import java.util.Map;

import app.network2.ResponseCallback;
import app.network2.ResultCallback;

/**
 * Represents the operations used during voip calls.
 */
public interface VoiceService {

    /**
     * Retrieves the info about the call
     *
     * @param callSid  the call id
     * @param callback the object to notify the result is in
     */
    void fetchCallInfo(String callSid, ResponseCallback callback);

    /**
     * Retrieves the phone number from the client
     * @return the phone number
     */
    String getPhoneNumber();

    /**
     * Fills status map with current statuses for the call
     * @param statusMap the map where the statuses are stored
     */
    void fillStatusMap(Map<String,String> statusMap);

    /**
     * Fetches the token of the service
     * @param callback the callback to notify the result is in
     */
    void fetchToken(ResultCallback<String> callback);
}
