/*
 * Dagger Android injector for GuideDialogFragment; its abstract Builder creates the subcomponent
 * that injects that dialog.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.help.guide.GuideDialogFragment;

public interface HelpContentSubcomponent extends AndroidInjector<GuideDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<GuideDialogFragment> {
  }
}
