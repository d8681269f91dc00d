// Stand-in for Twilio Voice (com.twilio:voice-android; not served on these machines): told how a
// registration for incoming calls ended.
package com.twilio.voice;

public interface RegistrationListener {
    void onRegistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
