package tr.com.garlavio.itaksi.app;

import android.annotation.SuppressLint;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsTree extends timber.log.Timber.Tree {

	@SuppressLint("LogNotTimber")
	@Override
	protected void log(int priority, String tag, String message, Throwable t) {
		if (!isLoggable(tag, priority))
			return;

		// Messages of 4000 characters or more are not printed to logcat; crash reporting gets them all.
		if (message.length() < 4000) {
			// ASSERT uses Log.wtf; other priorities print at their own level.
			if (priority == Log.ASSERT) {
				Log.wtf(tag, message);
			} else {
				Log.println(priority, tag, message);
			}
		}

		Crashlytics.log(message);

		if (t != null) {
			Crashlytics.logException(t);
		}
	}

	// Only warnings and above are logged.
	@Override
	protected boolean isLoggable(String tag, int priority) {
		return !(priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO);
	}
}
