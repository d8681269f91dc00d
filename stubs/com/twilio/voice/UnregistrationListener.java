// Stand-in for Twilio Voice (com.twilio:voice-android; not served on these machines): told how an
// unregistration from incoming calls ended.
package com.twilio.voice;

public interface UnregistrationListener {
    void onUnregistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
