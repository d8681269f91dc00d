/*
 * Dagger Android injector for BaseFragment; its abstract Builder creates the subcomponent that
 * injects that fragment type.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.base.BaseFragment;

public interface AppSubcomponent extends AndroidInjector<BaseFragment> {

  abstract class Builder extends AndroidInjector.Builder<BaseFragment> {
  }
}
