// Stand-in for the backend's riders and sessions (part of the stand-in server): riders by phone number, the
// access and refresh tokens the server issues, and the check every authenticated path makes.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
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

    public final Map<String, Rider> byPhone = new LinkedHashMap<>();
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

    /** New tokens for a known refresh token, which is used up; null for an unknown one. */
    public synchronized Tokens refresh(String refreshToken) {
        Tokens old = byRefresh.remove(refreshToken);
        if (old == null) return null;
        byAccess.remove(old.access);
        return issue(old.rider);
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
        return tokens == null ? null : tokens.rider;
    }
}
