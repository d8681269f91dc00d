/*
 * Static helpers that write the view model factory and analytics logger into an SmsFragment's
 * package-visible @Inject fields; the factory must be set before onViewCreated fetches the view
 * model.
 */
package tr.com.garlavio.itaksi.login.sms;

import analytics.AnalyticsLogger;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class SmsFragmentInjector
{
    public static void injectViewModelFactory(SmsFragment instance, ViewModelFactory viewModelFactory)
    {
        instance.viewModelFactory = viewModelFactory;
    }
    public static void injectEventTracker(SmsFragment fragment, AnalyticsLogger eventTracker) {
        fragment.eventTracker = eventTracker;
    }
}
