/*
 * Assigns the given ViewModelFactory directly to a SearchFragment's viewModelFactory field, the
 * one dependency this injector sets.
 */
package tr.com.garlavio.itaksi.search;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class SearchFragmentInjector {

    public static void injectRepository(SearchFragment target, ViewModelFactory viewModelFactory) {
        target.viewModelFactory = viewModelFactory;
    }
}
