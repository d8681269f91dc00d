package tr.com.garlavio.itaksi.search;

import dagger.android.AndroidInjector;

/**
 * The target type is SearchMapFragment, not SearchFragment.
 */
public interface SearchSubcomponent extends AndroidInjector<SearchMapFragment> {
    abstract class Builder extends AndroidInjector.Builder<SearchMapFragment> {

    }
}
