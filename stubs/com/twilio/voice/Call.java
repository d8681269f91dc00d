// Stand-in for Twilio Voice (com.twilio:voice-android; not served on these machines): a call placed or
// accepted through Voice; its state changes are told to its listener on the main thread.
package com.twilio.voice;

public class Call {

    public enum State {
        CONNECTING,
        RINGING,
        CONNECTED,
        DISCONNECTED
    }

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onRinging(Call call);

        void onConnected(Call call);

        void onDisconnected(Call call, CallException callException);
    }

    private final String sid;
    private final Listener listener;
    private volatile State state = State.CONNECTING;

    Call(String sid, Listener listener) {
        this.sid = sid;
        this.listener = listener;
    }

    public String getSid() {
        return sid;
    }

    public State getState() {
        return state;
    }

    void ring() {
        Voice.post(() -> {
            if (state == State.CONNECTING) {
                state = State.RINGING;
                listener.onRinging(this);
            }
        });
    }

    void connected() {
        Voice.post(() -> {
            if (state == State.CONNECTING || state == State.RINGING) {
                state = State.CONNECTED;
                listener.onConnected(this);
            }
        });
    }

    void fail(CallException error) {
        Voice.post(() -> {
            if (state != State.DISCONNECTED) {
                state = State.DISCONNECTED;
                listener.onConnectFailure(this, error);
            }
        });
    }

    /** Hangs up; the listener hears onDisconnected with no error. */
    public void disconnect() {
        Voice.post(() -> {
            if (state != State.DISCONNECTED) {
                state = State.DISCONNECTED;
                Voice.reportLater("/standin/voip/calls/" + sid + "/hangup", new java.util.HashMap<>());
                listener.onDisconnected(this, null);
            }
        });
    }
}
