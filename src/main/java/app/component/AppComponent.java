/*
 * Singleton-scoped injector for the application. Its nested Factory takes the PassengerApplication
 * instance through application() and then produces the component with build().
 */
package app.component;

import javax.inject.Singleton;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.app.PassengerApplication;

/** Application wide singleton component. */
@Singleton
public interface AppComponent extends AndroidInjector<PassengerApplication> {

    interface Factory {
        AppComponent build();

        /** Binds the application instance. */
        Factory application(PassengerApplication instance);
    }
}
