/*
 * Dagger Android injector for SearchFragment, with the abstract Builder the library uses to create
 * one per fragment instance.
 */
package tr.com.garlavio.itaksi.search;

import dagger.android.AndroidInjector;

public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {

    abstract class Builder extends AndroidInjector.Builder<SearchFragment> {
    }
}
