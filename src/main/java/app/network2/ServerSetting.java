package app.network2;

/**
 * The one setting of the hosts that the app talks to: the system property {@code itaksi.server}
 * (a base URL such as http://127.0.0.1:8080) points the API, FAQ, payment and update hosts at that
 * server, keeping each URL's path. Unset, every URL keeps the host that the code names.
 */
public final class ServerSetting {

    private ServerSetting() {
    }

    public static String host(String url) {
        String server = System.getProperty("itaksi.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + url.replaceFirst("^https?://[^/]+", "");
    }
}
