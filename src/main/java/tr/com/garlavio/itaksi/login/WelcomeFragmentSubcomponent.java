/*
 * Dagger-Android injector for WelcomeFragment, whose Builder creates one per instance.
 */
package tr.com.garlavio.itaksi.login;

import dagger.android.AndroidInjector;

public interface WelcomeFragmentSubcomponent extends AndroidInjector<WelcomeFragment> {

    abstract class Builder extends AndroidInjector.Builder<WelcomeFragment> {
    }
}
