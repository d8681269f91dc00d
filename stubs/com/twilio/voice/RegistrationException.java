// Stand-in for Twilio Voice (com.twilio:voice-android; not served on these machines): a failed
// registration or unregistration, with Twilio's error code.
package com.twilio.voice;

public class RegistrationException extends Exception {
    private final int errorCode;

    public RegistrationException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
