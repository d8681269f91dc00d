/*
 * Dagger Android injector for AddressFragment; its abstract Builder creates the subcomponent that
 * injects that fragment.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.address.AddressFragment;

public interface AddressSubcomponent extends AndroidInjector<AddressFragment> {

  abstract class Builder extends AndroidInjector.Builder<AddressFragment> {
  }
}
