/*
 * Holds the current auth token in memory and builds an Authorization header value by formatting it
 * into the "Bearer %s" pattern through AmountFormatter.
 */
package app.network;

import app.util.AmountFormatter;

/** Represents user authentication session. */
public class AuthSession {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getBearerToken() {
        return AmountFormatter.format("Bearer %s", token);
    }

    public void onSessionChanged(String token) {
    }
}
