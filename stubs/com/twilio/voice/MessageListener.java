// Stand-in for Twilio Voice (com.twilio:voice-android; not served on these machines): told what call
// message a push carried (see Voice.handleMessage).
package com.twilio.voice;

public interface MessageListener {
    void onCallInvite(CallInvite callInvite);

    void onCancelledCallInvite(CancelledCallInvite cancelledCallInvite);
}
