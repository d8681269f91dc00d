/*
 * Reads and writes the app's settings and session values as separate keys in one private
 * SharedPreferences file. String getters return an empty string, and getPaymentMethod returns 0,
 * when the key is absent, so callers test for emptiness rather than null. Each setter opens its
 * own editor and calls apply, which updates the in-memory values at once and writes to disk in the
 * background. Consecutive setters are separate edits, not one atomic change.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Bu sınıf uygulama tercihlerini SharedPreferences üzerinde okur ve yazar.
 */
public class Preferences {

    /**
     * Removes every key, including language_type, so LanguageSelector.loadLanguage falls back to
     * the system language the next time it runs.
     */
    public static void clearPreferences(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public static String getAccessToken(Context context) {
        return getPrefs(context).getString("access_token", "");
    }

    public static String getEmail(Context context) {
        return getPrefs(context).getString("email","");
    }

    public static String getEmailInactive(Context context) {
        return getPrefs(context).getString("email_inactive", "");
    }

    public static String getIsTransfer(Context context) {
        return getPrefs(context).getString("is_transfer", "");
    }

    public static String getLanguageType(Context context) {
        return getPrefs(context).getString("language_type", "");
    }

    public static String getLastName(Context context) {
        return getPrefs(context).getString("last_name", "");
    }

    public static String getName(Context context) {
        return getPrefs(context).getString("name", "");
    }

    /**
     * Read with getInt, so the value must have been stored as an int. A string under this key
     * makes SharedPreferences throw ClassCastException.
     */
    public static int getPaymentMethod(Context context) {
        return getPrefs(context).getInt("payment_method", 0);
    }

    public static String getMsisdn(Context context) {
        return getPrefs(context).getString("msisdn", "");
    }

    public static String getRefreshToken(Context context) {
        return getPrefs(context).getString("refresh_token", "");
    }

    /**
     * Every accessor goes through this one file name, so changing it would leave values saved
     * earlier unread.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("tr.com.garlavio.itaksi.taxi_preferences", Context.MODE_PRIVATE);
    }

    public static String getTwilioToken(Context context) {
        return getPrefs(context).getString("twilio_token", "");
    }

    public static String getUserId(Context context) {
        return getPrefs(context).getString("user_id", "");
    }

    public static void setAccessToken(Context context, String accessToken) {
        getPrefs(context).edit().putString("access_token", accessToken).apply();
    }

    public static void setCallId(Context context, String callId) {
        getPrefs(context).edit().putString("call_id", callId).apply();
    }

    public static void setEmail(Context context, String email) {
        getPrefs(context).edit().putString("email", email).apply();
    }

    public static void setEmailInactive(Context context, String emailInactive) {
        getPrefs(context).edit().putString("email_inactive", emailInactive).apply();
    }

    public static void setIsTransfer(Context context, String isTransfer) {
        getPrefs(context).edit().putString("is_transfer", isTransfer).apply();
    }

    /**
     * LanguageSelector stores a two-letter language code here, such as tr, and on first run it
     * stores whatever code the system reports.
     */
    public static void setLanguageType(Context context, String languageType) {
        getPrefs(context).edit().putString("language_type", languageType).apply();
    }

    public static void setLastName(Context context, String lastName) {
        getPrefs(context).edit().putString("last_name", lastName).apply();
    }

    public static void setName(Context context, String name) {
        getPrefs(context).edit().putString("name", name).apply();
    }

    public static void setMsisdn(Context context, String msisdn) {
        getPrefs(context).edit().putString("msisdn", msisdn).apply();
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        getPrefs(context).edit().putString("refresh_token", refreshToken).apply();
    }

    public static void setUserId(Context context, String userId) {
        getPrefs(context).edit().putString("user_id", userId).apply();
    }
}
