// Part of the stand-in server: sign-in by SMS code, token refresh, the rider's profile and push token (issue: start and login).
package standin;

final class AuthPaths {

    private AuthPaths() {
    }

    static void register(StandInServer server) {
    }
}
