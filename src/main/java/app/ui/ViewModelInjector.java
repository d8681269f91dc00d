/*
 * Field injection helper that assigns a ViewModelProvider.Factory to a JoinFragment's
 * viewModelFactory field.
 */
package app.ui;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelInjector {
  public static void injectViewModelFactory(JoinFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
