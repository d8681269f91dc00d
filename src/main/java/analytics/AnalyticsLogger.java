/*
 * Contract for analytics: log named events with positional parameters, and record user identity
 * and values.
 */
package analytics;

public interface AnalyticsLogger {
    void logEvent(String eventNameIdentifier, Object... params);

    void setUserInfo(String name, String surname, String email, String phone, String identifier, String isTransfered);

    void setUserValue(String name, int value);
}
