/*
 * Declares the Dagger Android injector for JoinFragment, with a builder seeded with that fragment.
 */
package tr.com.garlavio.itaksi.main;

import app.ui.JoinFragment;

import dagger.android.AndroidInjector;

public interface RouteFragmentSubcomponent extends AndroidInjector<JoinFragment> {

	abstract class RouteFragmentSubcomponentBuilder extends AndroidInjector.Builder<JoinFragment> {
	}

}
