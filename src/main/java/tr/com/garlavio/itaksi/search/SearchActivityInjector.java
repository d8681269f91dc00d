/*
 * Stores a ViewModelFactory in the viewModelFactory field of a SearchMapFragment, the type this
 * injector targets.
 */
package tr.com.garlavio.itaksi.search;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class SearchActivityInjector {

    public static void injectRepository(SearchMapFragment target, ViewModelFactory viewModelFactory) {
        target.viewModelFactory = viewModelFactory;

    }
}
