/*
 * Builds the injection graph from PassengerAppComponent and, in the main process only, installs
 * leak watching, Firebase and crash logging.
 */
package tr.com.garlavio.itaksi.app;

import android.content.Context;

import app.component.AppComponent;
import app.component.PassengerAppComponent;

public class PassengerApplication extends dagger.android.support.DaggerApplication {

	private com.squareup.leakcanary.RefWatcher component;

	@Override
	protected dagger.android.AndroidInjector<? extends dagger.android.support.DaggerApplication> applicationInjector() {
		AppComponent.Factory builder = PassengerAppComponent.builder();
		builder.application(this);
		return builder.build();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The analyzer process returns before setup, leaving component null there, so componentOf
		// returns null in that process.
		if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this))
			return;

		component = com.squareup.leakcanary.LeakCanary.install(this);
		com.google.firebase.FirebaseApp.initializeApp(this);
		// Removing earlier trees leaves CrashlyticsTree as the only one planted.
		timber.log.Timber.uprootAll();
		timber.log.Timber.plant(new CrashlyticsTree());
	}

	public static com.squareup.leakcanary.RefWatcher componentOf(Context context) {
		return ((PassengerApplication) context.getApplicationContext()).component;
	}

}
