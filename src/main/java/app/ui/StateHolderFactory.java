/*
 * Dagger factory that builds a new StateHolder around a LocationPresenter each time get() is
 * called.
 */
package app.ui;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StateHolderFactory implements Factory<StateHolder> {
  private final Provider<LocationPresenter> presenterProvider;

  public StateHolderFactory(Provider<LocationPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public StateHolder get() {
    return provideInstance(presenterProvider);
  }

  public static StateHolderFactory create(Provider<LocationPresenter> presenterProvider) {
    return new StateHolderFactory(presenterProvider);
  }

  public static StateHolder provideInstance(Provider<LocationPresenter> presenterProvider) {
    // The presenter provider is asked on every call, so whether holders share one presenter
    // depends on how that provider is scoped.
    return new StateHolder(presenterProvider.get());
  }
}
