/*
 * Dagger Android injector for WebViewUrlDialogFragment; its abstract Builder creates the
 * subcomponent that injects that dialog.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.creditcard.WebViewUrlDialogFragment;

public interface CreditCardSubcomponent extends AndroidInjector<WebViewUrlDialogFragment> {

  abstract class Builder extends AndroidInjector.Builder<WebViewUrlDialogFragment> {
  }
}
