/*
 * Types a Dagger Android injector for BaseFragment, together with the abstract Builder used to
 * create it.
 */
package tr.com.garlavio.itaksi.payment;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.base.BaseFragment;

public interface BaseFragmentSubcomponent extends AndroidInjector<BaseFragment> {

    abstract class Builder extends AndroidInjector.Builder<BaseFragment> {
    }
}
