// Stand-in for Twilio Voice (com.twilio:voice-android; not served on these machines): a call that failed
// to connect or ended with an error, with Twilio's error code.
package com.twilio.voice;

public class CallException extends Exception {
    private final int errorCode;

    public CallException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
