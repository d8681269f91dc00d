package logging.core;

import timber.log.Timber;

/**
 * Logs errors through Timber, whose planted trees (CrashlyticsTree in release) report them.
 */
public final class Logger {

    private Logger() {
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }
}
