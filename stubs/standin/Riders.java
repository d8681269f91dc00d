// Stand-in for the backend's riders and sessions (part of the stand-in server): riders by phone number, the
// access and refresh tokens the server issues, and the check every authenticated path makes.
package standin;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Riders {

    /** A rider as the backend keeps it. */
    public static class Rider {
        public final String id;
        public final String phone;
        public String name = "";
        public String lastName = "";
        public String email = "";
        public String unverifiedEmail = "";
        public boolean blocked;
        public String blockedUntil;
        public String pushToken;
        /** The language of the rider's last authenticated request (its Accept-Language), which the backend answers in. */
        public String language;

        Rider(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    /** A pair of tokens; the access token is valid for a set number of uses, so a run can make it expire. */
    public static class Tokens {
        public final String access = UUID.randomUUID().toString();
        public final String refresh = UUID.randomUUID().toString();
        public final Rider rider;

        Tokens(Rider rider) {
            this.rider = rider;
        }
    }

    /** A code request: its id (the path of the verify call), the number and the code sent to it by SMS. */
    public static class SmsSession {
        public final String id = UUID.randomUUID().toString();
        public final String phone;
        public final String code;

        SmsSession(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        /** The SMS text the gateway sends (what a run can hand to the device's SMS stand-in). */
        public String text() {
            return "iTaksi dogrulama kodunuz: " + code;
        }
    }

    public final Map<String, Rider> byPhone = new LinkedHashMap<>();
    public final Map<String, SmsSession> smsById = new LinkedHashMap<>();
    private final Map<String, Rider> byRegister = new LinkedHashMap<>();
    private final Map<String, Tokens> exchanged = new LinkedHashMap<>();
    private final Random random = new SecureRandom();
    private final Map<String, Tokens> byAccess = new LinkedHashMap<>();
    private final Map<String, Tokens> byRefresh = new LinkedHashMap<>();
    private int nextId = 1000;

    /** The rider with this phone number, made when there is none. */
    public synchronized Rider rider(String phone) {
        return byPhone.computeIfAbsent(phone, p -> new Rider(String.valueOf(nextId++), p));
    }

    public synchronized Tokens issue(Rider rider) {
        Tokens tokens = new Tokens(rider);
        byAccess.put(tokens.access, tokens);
        byRefresh.put(tokens.refresh, tokens);
        return tokens;
    }

    /**
     * New tokens for a known refresh token, which is used up; null for an unknown one. A used-up token asked again
     * (two calls of the app refreshing at once) gets the same new tokens while they are still in force.
     */
    public synchronized Tokens refresh(String refreshToken) {
        Tokens successor = exchanged.get(refreshToken);
        if (successor != null && byRefresh.get(successor.refresh) == successor) return successor;
        Tokens old = byRefresh.remove(refreshToken);
        if (old == null) return null;
        Tokens fresh = issue(old.rider);
        exchanged.put(refreshToken, fresh);
        byAccess.remove(old.access);
        return fresh;
    }

    /** Ends the access token (a run's way to make the next call answer 401). */
    public synchronized void expire(String accessToken) {
        byAccess.remove(accessToken);
    }

    /** The rider of the request's "Authorization: Bearer <access>" header, or null (the path answers 401). */
    public synchronized Rider authenticate(StandInServer.Request request) {
        String header = request.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        Tokens tokens = byAccess.get(header.substring(7));
        if (tokens != null && request.header("Accept-Language") != null) tokens.rider.language = request.header("Accept-Language");
        return tokens == null ? null : tokens.rider;
    }

    /** A new code for the number, in place of its earlier one: kept under a new session id and written to the console (the SMS gateway's part). */
    public synchronized SmsSession sendCode(String phone) {
        smsById.values().removeIf(earlier -> earlier.phone.equals(phone));
        SmsSession sms = new SmsSession(phone, String.format("%05d", random.nextInt(100000)));
        smsById.put(sms.id, sms);
        System.out.println("[stand-in SMS] to " + phone + ": " + sms.text());
        return sms;
    }

    /** The last code request for the number, or null. */
    public synchronized SmsSession lastSms(String phone) {
        for (SmsSession sms : smsById.values()) if (sms.phone.equals(phone)) return sms;
        return null;
    }

    /** Puts the number on the blocked list until the given ISO date-time; its access tokens end. */
    public synchronized void block(String phone, String until) {
        Rider rider = rider(phone);
        rider.blocked = true;
        rider.blockedUntil = until;
        byAccess.values().removeIf(t -> t.rider == rider);
    }

    /** Ends every token of the rider (a run's way to make a refresh answer 401). */
    public synchronized void endSessions(Rider rider) {
        byAccess.values().removeIf(t -> t.rider == rider);
        byRefresh.values().removeIf(t -> t.rider == rider);
        byRegister.values().removeIf(r -> r == rider);
        exchanged.values().removeIf(t -> t.rider == rider);
    }

    /** A one-time token for a new number's registration (its profile update, then its exchange for tokens). */
    public synchronized String registerToken(Rider rider) {
        String token = UUID.randomUUID().toString();
        byRegister.put(token, rider);
        return token;
    }

    /** The rider a register token was issued to, or null. */
    public synchronized Rider registering(String token) {
        return token == null ? null : byRegister.get(token);
    }

    /** The rider of a refresh or register token, or null. */
    public synchronized Rider ofRefresh(String token) {
        if (token == null) return null;
        Tokens tokens = byRefresh.containsKey(token) ? byRefresh.get(token) : exchanged.get(token);
        return tokens != null ? tokens.rider : byRegister.get(token);
    }

    /** New tokens for a refresh token, or for a register token (used up); null for an unknown one. */
    public synchronized Tokens exchange(String token) {
        Rider registered = byRegister.remove(token);
        return registered != null ? issue(registered) : refresh(token);
    }

    /** The access tokens in force for the rider (a run's way to see what the app holds). */
    public synchronized java.util.List<String> accessTokens(Rider rider) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (Tokens t : byAccess.values()) if (t.rider == rider) list.add(t.access);
        return list;
    }
}
