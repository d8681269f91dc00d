/*
 * Dagger-Android injector for RegistrationFragment, whose Builder creates one per fragment
 * instance.
 */
package tr.com.garlavio.itaksi.login;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.login.register.RegistrationFragment;

public interface RegistrationFragmentSubcomponent extends AndroidInjector<RegistrationFragment> {

    abstract class Builder extends AndroidInjector.Builder<RegistrationFragment> {
    }
}
