package app.ui;

import androidx.lifecycle.b0;

public final class ViewModelInjector {
  /**
   * Writes JoinFragment's field directly, so that field must stay visible within app.ui.
   */
  public static void injectViewModelFactory(JoinFragment instance, b0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
