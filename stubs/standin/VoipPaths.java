// Part of the stand-in server: VoIP tokens and call status. It stands in for the backend's
// voice paths and for the side of Twilio's cloud that the backend hears from: each rider gets a voice access token;
// a call placed with it (the Twilio Voice stand-in's connect reports it here) joins the rider and the driver who
// took the taxi call (CallPaths' dispatch); a run playing the driver moves the call on (ringing, in progress, completed) or calls the rider, and is
// handed the push data that the push service would deliver.
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class VoipPaths {

    /** One side of a call: a rider or a driver. */
    static final class Party {
        final String id;
        final String name;
        final String lastName;
        final String kind;

        Party(String id, String name, String lastName, String kind) {
            this.id = id;
            this.name = name;
            this.lastName = lastName;
            this.kind = kind;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("lastName", lastName);
            o.addProperty("kind", kind);
            return o;
        }

        String client() {
            return "client:" + kind.toLowerCase() + "_" + id;
        }
    }

    /** A voice call by sid: who calls whom, for which taxi call, and its Twilio status. */
    static final class VoiceCall {
        final String sid;
        final Party from;
        final Party to;
        final String callId;
        String status;

        VoiceCall(String sid, Party from, Party to, String callId, String status) {
            this.sid = sid;
            this.from = from;
            this.to = to;
            this.callId = callId;
            this.status = status;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("sid", sid);
            o.addProperty("status", status);
            o.add("from", from.json());
            o.add("to", to.json());
            return o;
        }

        Map<String, String> push(String type) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("twi_message_type", type);
            data.put("twi_call_sid", sid);
            data.put("twi_from", from.client());
            data.put("twi_to", to.client());
            return data;
        }
    }

    private final Map<String, Riders.Rider> riderByToken = new LinkedHashMap<>();
    private final Map<String, VoiceCall> calls = new LinkedHashMap<>();

    private VoipPaths() {
    }

    private static Party rider(Riders.Rider rider) {
        return new Party(rider.id, rider.name, rider.lastName, "RIDER");
    }

    private static StandInServer.Reply missing(String what) {
        return StandInServer.Reply.json(404, "{\"message\":\"no such " + what + "\"}");
    }

    /** The rider and the driver of a taxi call that a driver has taken (CallPaths' dispatch), or null. */
    private static Party[] parties(StandInServer server, String callId) {
        CallPaths dispatch = CallPaths.of(server);
        CallPaths.Call call;
        CallPaths.Taxi taxi;
        synchronized (dispatch) {
            call = callId == null ? null : dispatch.calls.get(callId);
            taxi = call == null || call.plate == null ? null : dispatch.taxis.get(call.plate);
        }
        if (taxi == null) return null;
        Riders.Rider rider = null;
        synchronized (server.riders) {
            for (Riders.Rider each : server.riders.byPhone.values()) if (each.id.equals(call.riderId)) rider = each;
        }
        if (rider == null) return null;
        String name = taxi.driverName == null ? "" : taxi.driverName.trim();
        int space = name.lastIndexOf(' ');
        return new Party[]{rider(rider), new Party(taxi.driverId, space < 0 ? name : name.substring(0, space),
                space < 0 ? "" : name.substring(space + 1), "DRIVER")};
    }

    static void register(StandInServer server) {
        VoipPaths voip = new VoipPaths();
        Riders riders = server.riders;

        // the rider's voice access token
        server.route("GET", "/v1/voip/token", r -> {
            Riders.Rider rider = riders.authenticate(r);
            if (rider == null) return StandInServer.Reply.json(401, "{\"message\":\"unauthorized\"}");
            String token = "voip." + rider.id + "." + UUID.randomUUID().toString().replace("-", "");
            voip.riderByToken.put(token, rider);
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            return StandInServer.Reply.ok(body);
        });

        // a call the rider is part of
        server.route("GET", "/v1/voip/call/([^/]+)", r -> {
            Riders.Rider rider = riders.authenticate(r);
            if (rider == null) return StandInServer.Reply.json(401, "{\"message\":\"unauthorized\"}");
            VoiceCall call = voip.calls.get(r.groups.get(0));
            if (call == null || !(rider.id.equals(call.from.id) || rider.id.equals(call.to.id))) return missing("call");
            return StandInServer.Reply.ok(call.json());
        });

        // the Twilio Voice stand-in's connect (form: sid, token, call_id): the rider calls the taxi call's driver
        server.route("POST", "/standin/voip/connect", r -> {
            Riders.Rider rider = voip.riderByToken.get(r.param("token"));
            if (rider == null) return StandInServer.Reply.json(401, "{\"message\":\"invalid access token\"}");
            Party[] pair = parties(server, r.param("call_id"));
            if (pair == null || !pair[0].id.equals(rider.id)) return missing("driver for this call");
            VoiceCall call = new VoiceCall(r.param("sid"), rider(rider), pair[1], r.param("call_id"), "initiated");
            voip.calls.put(call.sid, call);
            return StandInServer.Reply.ok(call.json());
        });

        // a call moved on (form: status) by a run playing the driver or by the Twilio stand-in (accept, reject, hang up)
        server.route("POST", "/standin/voip/calls/([^/]+)/status", r -> {
            VoiceCall call = voip.calls.get(r.groups.get(0));
            if (call == null) return missing("call");
            boolean ended = call.status.equals("completed") || call.status.equals("canceled")
                    || call.status.equals("busy") || call.status.equals("no-answer") || call.status.equals("failed");
            if (!ended) call.status = r.param("status");
            return StandInServer.Reply.ok(call.json());
        });

        // the Twilio stand-in's hang-up: a call not yet answered is canceled, an answered one completed
        server.route("POST", "/standin/voip/calls/([^/]+)/hangup", r -> {
            VoiceCall call = voip.calls.get(r.groups.get(0));
            if (call == null) return missing("call");
            if (call.status.equals("in-progress")) call.status = "completed";
            else if (call.status.equals("initiated") || call.status.equals("ringing")) call.status = "canceled";
            return StandInServer.Reply.ok(call.json());
        });

        // a run playing the driver of a taxi call calls its rider (form: call_id): the push data of the invite
        server.route("POST", "/standin/voip/invite", r -> {
            Party[] pair = parties(server, r.param("call_id"));
            if (pair == null) return missing("driver for this call");
            VoiceCall call = new VoiceCall("CA" + UUID.randomUUID().toString().replace("-", ""), pair[1], pair[0],
                    r.param("call_id"), "ringing");
            voip.calls.put(call.sid, call);
            return StandInServer.Reply.ok(call.push("twilio.voice.call"));
        });

        // the driver hangs up before the rider answers (form: sid): the push data of the cancelled invite
        server.route("POST", "/standin/voip/cancel", r -> {
            VoiceCall call = voip.calls.get(r.param("sid"));
            if (call == null) return missing("call");
            call.status = "canceled";
            return StandInServer.Reply.ok(call.push("twilio.voice.cancel"));
        });

        // the status of a call, for a run to look at
        server.route("GET", "/standin/voip/calls/([^/]+)", r -> {
            VoiceCall call = voip.calls.get(r.groups.get(0));
            return call == null ? missing("call") : StandInServer.Reply.ok(call.json());
        });
    }
}
