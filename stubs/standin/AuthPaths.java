// Part of the stand-in server: sign-in by SMS code, token refresh, the rider's profile and push token.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.StandInServer.Reply;

final class AuthPaths {

    private AuthPaths() {
    }

    static void register(StandInServer server) {
        Riders riders = server.riders;
        // ask for a code: {"phone"} → {"id"}; the code goes to the console (and to a run through riders.lastSms)
        server.route("POST", "/v1/auth/sms/?", r -> {
            String phone = text(r.json(), "phone");
            if (phone == null || phone.isEmpty()) return message(400, "phone is required");
            JsonObject reply = new JsonObject();
            reply.addProperty("id", riders.sendCode(phone).id);
            return Reply.ok(reply);
        });
        // exchange a refresh token (or a new number's register token) for new tokens: {"token"} → {"access","refresh"}
        server.route("POST", "/v1/auth/sms/refresh", r -> {
            String token = text(r.json(), "token");
            Riders.Rider rider = riders.ofRefresh(token);
            if (rider == null) return message(401, "unknown token");
            if (rider.blocked) return blocked(rider);
            Riders.Tokens fresh = riders.exchange(token);
            return fresh == null ? message(401, "used token") : Reply.ok(tokens(fresh));
        });
        // verify a code: {"phone","code"} → a known rider's tokens, or a new number's register token; a code holds
        // until the next one is asked for (the app may send it twice: typed into the field, then on its own)
        server.route("POST", "/v1/auth/sms/([^/]+)", r -> {
            Riders.SmsSession sms = riders.smsById.get(r.groups.get(0));
            JsonObject body = r.json();
            if (sms == null || !sms.phone.equals(text(body, "phone"))) return message(404, "no such code request");
            Riders.Rider rider = riders.rider(sms.phone);
            if (rider.blocked) return blocked(rider);
            if (!sms.code.equals(text(body, "code"))) return message(401, "wrong code");
            if (rider.name.isEmpty()) {
                JsonObject reply = new JsonObject();
                reply.addProperty("register", riders.registerToken(rider));
                return Reply.ok(reply);
            }
            return Reply.ok(tokens(riders.issue(rider)));
        });
        server.route("GET", "/v1/rider/me", r -> {
            Riders.Rider rider = riders.authenticate(r);
            return rider == null ? message(401, "unauthorized") : Reply.ok(profile(rider));
        });
        // the profile form: an access token, or the register token of a new number
        server.route("PUT", "/v1/rider/me", r -> {
            Riders.Rider rider = riders.authenticate(r);
            if (rider == null) rider = riders.registering(bearer(r));
            if (rider == null) return message(401, "unauthorized");
            JsonObject body = r.json();
            String name = text(body, "name");
            String lastName = text(body, "lastName");
            String email = text(body, "email");
            if (name == null || name.trim().isEmpty() || lastName == null || lastName.trim().isEmpty()) {
                return message(400, "name and last name are required");
            }
            if (email != null && !email.isEmpty() && !email.contains("@")) return message(400, "invalid e-mail");
            rider.name = name.trim();
            rider.lastName = lastName.trim();
            if (email != null) rider.email = email.trim();
            return Reply.ok(profile(rider));
        });
        // the push token, form field "token"
        server.route("POST", "/v1/notification/fcmToken", r -> {
            Riders.Rider rider = riders.authenticate(r);
            if (rider == null) return message(401, "unauthorized");
            String token = r.param("token");
            if (token == null || token.isEmpty()) return message(400, "token is required");
            rider.pushToken = token;
            return Reply.ok("{}");
        });
        // a run's own paths: the SMS gateway's last code for a number, and the blocked list
        server.route("GET", "/standin/sms", r -> {
            Riders.SmsSession sms = riders.lastSms(r.param("phone"));
            if (sms == null) return message(404, "no code sent");
            JsonObject reply = new JsonObject();
            reply.addProperty("code", sms.code);
            reply.addProperty("text", sms.text());
            return Reply.ok(reply);
        });
        server.route("POST", "/standin/block", r -> {
            riders.block(r.param("phone"), r.param("until"));
            return Reply.ok("{}");
        });
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String bearer(StandInServer.Request r) {
        String header = r.header("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static JsonObject tokens(Riders.Tokens tokens) {
        JsonObject reply = new JsonObject();
        reply.addProperty("access", tokens.access);
        reply.addProperty("refresh", tokens.refresh);
        return reply;
    }

    private static JsonObject profile(Riders.Rider rider) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", rider.id);
        reply.addProperty("phone", rider.phone);
        reply.addProperty("name", rider.name);
        reply.addProperty("lastName", rider.lastName);
        reply.addProperty("email", rider.email);
        reply.addProperty("inactiveMail", rider.unverifiedEmail);
        reply.addProperty("transfered", false);
        return reply;
    }

    private static Reply blocked(Riders.Rider rider) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "blocked");
        reply.addProperty("until", rider.blockedUntil);
        return Reply.json(403, reply);
    }

    private static Reply message(int status, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return Reply.json(status, reply);
    }
}
