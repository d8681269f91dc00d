/*
 * Member injector for BaseActivity, created per activity through the standard dagger-android
 * Builder.
 */
package app.component;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.main.BaseActivity;

/** Subcomponent for the activity. */
public interface BaseActivitySubcomponent extends AndroidInjector<BaseActivity> {
    abstract class Builder extends AndroidInjector.Builder<BaseActivity> {
    }
}
