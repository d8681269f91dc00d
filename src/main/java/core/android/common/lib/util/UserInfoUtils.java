/*
 * Static pass-throughs: each getter hands its Context to the Preferences method of the same name
 * and returns that stored string unchanged, so callers need not touch Preferences directly.
 */
package core.android.common.lib.util;

import android.content.Context;

import app.util.Preferences;

/** The stored user details, read from Preferences. */
public class UserInfoUtils {

    public static String getName(Context context) {
        return Preferences.getName(context);
    }

    public static String getLastName(Context context) {
        return Preferences.getLastName(context);
    }

    public static String getMsisdn(Context context) {
        return Preferences.getMsisdn(context);
    }

    public static String getEmail(Context context) {
        return Preferences.getEmail(context);
    }

    public static String getUserId(Context context) {
        return Preferences.getUserId(context);
    }

    /**
     * The transfer flag comes back as a String, not a boolean, exactly as Preferences returns it.
     */
    public static String getIsTransfer(Context context) {
        return Preferences.getIsTransfer(context);
    }
}
