// Stand-in for Twilio Voice (com.twilio:voice-android; not served on these machines): an incoming call
// read from a push message; accepting it connects a Call with the invite's sid. Parcelable, since
// intents carry it.
package com.twilio.voice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class CallInvite implements Parcelable {
    private final String callSid;
    private final String from;
    private final String to;
    private boolean answered;

    CallInvite(String callSid, String from, String to) {
        this.callSid = callSid;
        this.from = from;
        this.to = to;
    }

    public String getCallSid() {
        return callSid;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public synchronized Call accept(Context context, Call.Listener listener) {
        if (answered) {
            throw new IllegalStateException("This call invite was already accepted or rejected");
        }
        answered = true;
        return Voice.accept(callSid, listener);
    }

    /** Rejects the invite; the caller hears busy. */
    public synchronized void reject(Context context) {
        if (answered) {
            return;
        }
        answered = true;
        java.util.Map<String, String> form = new java.util.LinkedHashMap<>();
        form.put("status", "busy");
        Voice.reportLater("/standin/voip/calls/" + callSid + "/status", form);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callSid);
        dest.writeString(from);
        dest.writeString(to);
    }

    public static final Creator<CallInvite> CREATOR = new Creator<CallInvite>() {
        @Override
        public CallInvite createFromParcel(Parcel in) {
            return new CallInvite(in.readString(), in.readString(), in.readString());
        }

        @Override
        public CallInvite[] newArray(int size) {
            return new CallInvite[size];
        }
    };
}
