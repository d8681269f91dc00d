package tr.com.garlavio.itaksi.app;

import android.content.Context;

import app.component.AppComponent;
import app.component.PassengerAppComponent;

public class PassengerApplication extends dagger.android.g.f_2 {

	private g.f.a.b component;

	@Override
	protected dagger.android.b<? extends dagger.android.g.f_2> c() {
		AppComponent.Factory builder = PassengerAppComponent.builder();
		builder.application(this);
		return builder.build();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// When this returns true, setup ends here and component stays null.
		if (g.f.a.a.b(this))
			return;

		component = g.f.a.a.a(this);
		com.google.firebase.c.m(this);
		m.a.a.g();
		m.a.a.f(new CrashlyticsTree());
	}

	/**
	 * Throws ClassCastException unless the application context is a PassengerApplication.
	 */
	public static g.f.a.b componentOf(Context context) {
		return ((PassengerApplication) context.getApplicationContext()).component;
	}

}
