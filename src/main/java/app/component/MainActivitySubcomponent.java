/*
 * Member injector for MainActivity, created per activity through the standard dagger-android
 * Builder.
 */
package app.component;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.main.MainActivity;

/** Subcomponent for the activity. */
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {
    }
}
