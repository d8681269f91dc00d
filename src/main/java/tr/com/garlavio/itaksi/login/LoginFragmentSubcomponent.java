/*
 * Dagger-Android injector for LoginFragment, whose Builder lets the component create one per
 * fragment instance.
 */
package tr.com.garlavio.itaksi.login;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.login.phone.LoginFragment;

public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

    abstract class Builder extends AndroidInjector.Builder<LoginFragment> {
    }
}
