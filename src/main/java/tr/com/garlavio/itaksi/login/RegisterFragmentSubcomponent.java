/*
 * Dagger-Android injector for RegisterFragment, whose Builder creates one per fragment instance.
 */
package tr.com.garlavio.itaksi.login;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.login.register.RegisterFragment;

public interface RegisterFragmentSubcomponent extends AndroidInjector<RegisterFragment> {

    abstract class Builder extends AndroidInjector.Builder<RegisterFragment> {
    }
}
