/*
 * Dagger Android injector for SecureDialogFragment; its abstract Builder creates the subcomponent
 * that injects that dialog.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.creditcard.SecureDialogFragment;

public interface SecureDialogSubcomponent extends AndroidInjector<SecureDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<SecureDialogFragment> {
  }
}
