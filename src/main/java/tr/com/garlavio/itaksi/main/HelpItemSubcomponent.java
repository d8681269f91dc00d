/*
 * Declares the Dagger Android injector for InfoDialogFragment, with a builder that takes the
 * dialog instance as its seed.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.help.info.InfoDialogFragment;

public interface HelpItemSubcomponent extends AndroidInjector<InfoDialogFragment> {

	abstract class HelpItemSubcomponentBuilder extends AndroidInjector.Builder<InfoDialogFragment> {
	}

}
