/*
 * Dagger Android injector for CallFragment; its abstract Builder creates the subcomponent that
 * injects that fragment.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.call.CallFragment;

public interface CallSubcomponent extends AndroidInjector<CallFragment> {

  abstract class Builder extends AndroidInjector.Builder<CallFragment> {
  }
}
