/*
 * Declares the Dagger Android injector for NotificationDetailFragment, with a nested builder that
 * is seeded with the fragment instance it injects.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.notification.detail.NotificationDetailFragment;

public interface NotificationDetailFragmentSubcomponent extends AndroidInjector<NotificationDetailFragment> {

	abstract class NotificationDetailFragmentSubcomponentBuilder extends AndroidInjector.Builder<NotificationDetailFragment> {
	}

}
