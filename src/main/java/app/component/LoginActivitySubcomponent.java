/*
 * Member injector for LoginActivity, created per activity through the standard dagger-android
 * Builder.
 */
package app.component;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.login.LoginActivity;

/** Subcomponent for the activity. */
public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {
    }
}
