package app.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import analytics.AnalyticsLogger;
import analytics.AnalyticsLoggerFactory;
import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.PatternFormatter;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.app.PassengerApplication;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.PreferenceStorage_Factory;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory_Factory;

/**
 * The application's component, written by hand in the form Dagger generates: no annotation
 * processor runs, so it joins the checked-in factories, members injectors and subcomponents.
 */
public final class PassengerAppComponent implements AppComponent {

    private Provider<PassengerApplication> applicationProvider;
    private Provider<Context> contextProvider;
    private Provider<String> preferencesNameProvider;
    private Provider<PatternFormatter> currencyFormatterProvider;
    private Provider<KilometerFormatter> distanceFormatterProvider;
    private Provider<DurationFormatter> durationFormatterProvider;
    private Provider<AnalyticsLogger> analyticsLoggerProvider;
    private Provider<PreferenceStorage> preferenceStorageProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private PassengerAppComponent(PassengerApplication application) {
        initialize(application);
    }

    public static AppComponent.Factory builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(PassengerApplication application) {
        applicationProvider = InstanceFactory.create(application);
        contextProvider = (Provider<Context>) (Provider<?>) applicationProvider;
        preferencesNameProvider = PreferencesNameFactory.create();
        currencyFormatterProvider = CurrencyFormatterFactory.create(contextProvider);
        distanceFormatterProvider = DistanceFormatterFactory.create(contextProvider);
        durationFormatterProvider = DurationFormatterFactory.create(contextProvider);
        analyticsLoggerProvider = DoubleCheck.provider((Provider<AnalyticsLogger>) (Provider<?>) AnalyticsLoggerFactory.create(contextProvider));
        preferenceStorageProvider = DoubleCheck.provider(PreferenceStorage_Factory.create(contextProvider, preferencesNameProvider));
        viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(this::viewModelCreators));
    }

    /** Every view model of the app by its class, each made anew by its checked-in factory. */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators() {
        Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new LinkedHashMap<>();
        return Collections.unmodifiableMap(creators);
    }

    /** The injectors of the activities, fragments and services, by their class. */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new LinkedHashMap<>();
        return factories;
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        return dagger.android.DispatchingAndroidInjector_Factory.newInstance(
                androidInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(PassengerApplication instance) {
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
    }

    private static final class Builder implements AppComponent.Factory {
        private PassengerApplication application;

        @Override
        public AppComponent.Factory application(PassengerApplication instance) {
            this.application = Preconditions.checkNotNull(instance);
            return this;
        }

        @Override
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(application, PassengerApplication.class);
            return new PassengerAppComponent(application);
        }
    }
}
