/*
 * Dagger Android injector for BaseDialogFragment; its abstract Builder creates the subcomponent
 * that injects that dialog type.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.base.BaseDialogFragment;

public interface BaseSubcomponent extends AndroidInjector<BaseDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<BaseDialogFragment> {
  }
}
