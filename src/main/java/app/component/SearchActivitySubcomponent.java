package app.component;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.search.SearchActivity;

/** Subcomponent for the activity. */
public interface SearchActivitySubcomponent extends AndroidInjector<SearchActivity> {
    /**
     * Builder for the SearchActivity injector; it declares no bindings of its own.
     */
    abstract class Builder extends AndroidInjector.Builder<SearchActivity> {
    }
}
