/*
 * Dagger Android injector for SupportDialogFragment; its abstract Builder creates the subcomponent
 * that injects that dialog.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.help.support.SupportDialogFragment;

public interface HelpFeedbackSubcomponent extends AndroidInjector<SupportDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<SupportDialogFragment> {

  }
}
