/*
 * Dagger-Android injector for SmsFragment, whose Builder creates one per fragment instance.
 */
package tr.com.garlavio.itaksi.login;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.login.sms.SmsFragment;

public interface SmsFragmentSubcomponent extends AndroidInjector<SmsFragment> {

    abstract class Builder extends AndroidInjector.Builder<SmsFragment> {
    }

}
