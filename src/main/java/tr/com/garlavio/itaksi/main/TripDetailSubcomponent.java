/*
 * Declares the Dagger Android injector for NotificationFragment, with a builder that takes the
 * fragment instance as its seed.
 */
package tr.com.garlavio.itaksi.main;

import app.notification.NotificationFragment;

import dagger.android.AndroidInjector;

public interface TripDetailSubcomponent extends AndroidInjector<NotificationFragment> {

	abstract class TripDetailSubcomponentBuilder extends AndroidInjector.Builder<NotificationFragment> {
	}

}
