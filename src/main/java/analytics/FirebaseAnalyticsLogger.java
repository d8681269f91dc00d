/*
 * Sends the app's analytics to Firebase Analytics. logEvent builds a fresh map stamped with the
 * current ISO date and adds properties read by position from params, chosen by event name. It then
 * hands the map to sendEvent, which copies each entry into a Bundle by value type and logs it
 * under the same name. setUserInfo writes the user ID and four user properties. Every Firebase
 * call looks up the instance from the one stored Context.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import app.util.DateUtils;

public class FirebaseAnalyticsLogger implements AnalyticsLogger {
    /**
     * Set once by the constructor and used for every FirebaseAnalytics.getInstance lookup in this
     * class.
     */
    private Context context;

    @Inject
    public FirebaseAnalyticsLogger(Context context) {
        this.context = context;
    }

    /**
     * Looks the instance up on each call rather than keeping it in a field, so setUserInfo
     * performs five lookups.
     */
    private FirebaseAnalytics firebaseAnalytics() {
        return FirebaseAnalytics.getInstance(this.context);
    }

    @Override
    public void setUserInfo(String name, String surname, String email, String phone, String identifier, String isTransfered) {
        // Joined with a single space, so name "A" and surname "B" give "A B"; a null part is
        // written as the text "null".
        String nameSurname = name + " " + surname;
        // The identifier becomes the Firebase user ID; the remaining values are stored as string
        // user properties under the keys shown.
        firebaseAnalytics().setUserId(identifier);
        firebaseAnalytics().setUserProperty("email", email);
        firebaseAnalytics().setUserProperty("name", nameSurname);
        firebaseAnalytics().setUserProperty("phone", phone);
        firebaseAnalytics().setUserProperty("isTransfered", isTransfered);
    }

    @Override
    public void setUserValue(String name, int value) {
    }

    @Override
    public void logEvent(String eventNameIdentifier, Object... params) {
        Map<String, Object> event = new HashMap<>();
        // Every event, including names no case lists, carries this timestamp taken at the moment
        // of the call.
        event.put("PROPERTY_DATE", DateUtils.nowIso());
        // A null event name makes this String switch throw NullPointerException. Each case reads
        // params by position, so the caller must pass more values than the highest index used, or
        // the read throws ArrayIndexOutOfBoundsException.
        switch (eventNameIdentifier) {
            case "EVENT_PAYMENT_CASH":
                event.put("PROPERTY_COST", params[0]);
                break;
            case "EVENT_PAYMENT_CREDIT_CARD":
                event.put("PROPERTY_COST", params[0]);
                break;
            case "EVENT_PAYMENT_ISTANBULKART":
                event.put("PROPERTY_COST", params[0]);
                break;
            case "EVENT_SERVICE_UNAVAILABLE":
                // Coordinates arrive as two positional values, latitude first: params {41.0, 29.0}
                // store 41.0 as latitude and 29.0 as longitude.
                event.put("PROPERTY_LATITUDE", params[0]);
                event.put("PROPERTY_LONGITUDE", params[1]);
                break;
            case "EVENT_TAXI_NOT_FOUND":
                event.put("PROPERTY_VEHICLE_TYPE", params[0]);
                event.put("PROPERTY_PAYMENT_METHOD", params[1]);
                break;
            case "EVENT_RATE_TRANSFER":
                event.put("PROPERTY_COMMENT", params[0]);
                event.put("PROPERTY_RATING", params[1]);
                event.put("PROPERTY_DONT_PAIR", params[2]);
                break;
            case "EVENT_REQUEST_TAXI":
                event.put("PROPERTY_VEHICLE_TYPE", params[0]);
                event.put("PROPERTY_PAYMENT_METHOD", params[1]);
                event.put("PROPERTY_DESTINATION", params[2]);
                break;
            case "EVENT_CANCELLED_BY_PASSENGER":
                event.put("PROPERTY_CAUSE", params[0]);
                break;
            case "EVENT_CANCELLED_BY_DRIVER":
                event.put("PROPERTY_CAUSE", params[0]);
                break;
            // Needs six values in this fixed order: payment method, duration, total amount,
            // distance, tip, vehicle type; a call with five values fails at params[5].
            case "EVENT_PAY":
                event.put("PROPERTY_PAYMENT_METHOD", params[0]);
                event.put("PROPERTY_DURATION", params[1]);
                event.put("PROPERTY_TOTAL_AMOUNT", params[2]);
                event.put("PROPERTY_DISTANCE", params[3]);
                event.put("PROPERTY_TIP_AMOUNT", params[4]);
                event.put("PROPERTY_VEHICLE_TYPE", params[5]);
                break;
            case "EVENT_REGISTER_PHONE":
                event.put("PROPERTY_PHONE", params[0]);
                break;
            case "EVENT_PROMOTION_ADD_PROMOCODE_SUCCESS":
                event.put("PROPERTY_PROMO_CODE", params[0]);
                break;
            case "EVENT_FEED_BACK":
                event.put("PROPERTY_FEEDBACK_TYPE", params[0]);
                break;
            // Events that carry only the date property
            case "EVENT_FAQ":
            case "EVENT_CALL_153":
            case "EVENT_HISTORY_ADD_ADDRESS":
            case "EVENT_CREDITCARD_DISPLAY":
            case "EVENT_TRANSFER_CANCEL":
            case "EVENT_TRANSFER_SELECT_ARRIVAL":
            case "EVENT_NOTIFICATION_OPEN":
            case "EVENT_SMS_CONFIRMED_REGISTER":
            case "EVENT_SMS_CONFIRMED_SIGN_IN":
            case "EVENT_PROMOTION_PROMOCODE":
            case "EVENT_CREDITCARD_ADD_CARD_SUCCESS":
            case "EVENT_CALCULATE_FARE":
            case "EVENT_CALCULATE_FARE_REQUEST_TAXI":
            case "EVENT_FAV_ADD_ADDRESS":
            case "EVENT_PAYMENT_RETRY":
            case "EVENT_LOGOUT":
            case "EVENT_VOIP_OUTGOING":
            case "EVENT_VOIP_INCOMING_ACCEPT":
            case "EVENT_PHONE_ENTERED":
            case "EVENT_SMS_CONFIRMED":
            case "EVENT_REGISTER_REQUIRED":
            case "EVENT_SEARCHING":
            case "EVENT_CANCEL_TAXI_SEARCH":
            case "EVENT_TIMEOUT_RETRY":
            // Any name not matched above also lands here and is still sent, with just the date.
            default:
                break;
        }
        // The event name passes through unchanged as the Firebase event name.
        sendEvent(eventNameIdentifier, event);
        // The Bundle was filled with its own entries in sendEvent, so emptying the map afterwards
        // does not alter what was logged.
        event.clear();
    }

    // Copies the map into a Bundle by value type; unknown types are sent as strings
    private void sendEvent(String eventNameIdentifier, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof Integer) {
                bundle.putInt(entry.getKey(), ((Integer) entry.getValue()).intValue());
            } else if (entry.getValue() instanceof String) {
                bundle.putString(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Float) {
                bundle.putFloat(entry.getKey(), ((Float) entry.getValue()).floatValue());
            } else if (entry.getValue() instanceof Double) {
                bundle.putDouble(entry.getKey(), ((Double) entry.getValue()).doubleValue());
            } else if (entry.getValue() instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
            } else {
                // Anything else, including Long, Short and null, falls here: a Long cost of 25 is
                // sent as the string "25" and a null value as "null".
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        FirebaseAnalytics.getInstance(this.context).logEvent(eventNameIdentifier, bundle);
    }
}
