/*
 * Static setters write an analytics logger and a view model factory straight into the detail
 * fragment's fields, one value per call.
 */
package tr.com.garlavio.itaksi.creditcard.detail;

import analytics.AnalyticsLogger;

import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;

public final class CreditCardDetailMemberInjector  {

    /**
     * Assigns the logger to the fragment's analytics field.
     */
    public static void setPresenter(CreditCardDetailFragment target, AnalyticsLogger p) {
        target.analytics = p;
    }

    public static void setViewModelFactory(CreditCardDetailFragment target, ViewModelFactory viewModelFactory) {
        target.viewModelFactory = viewModelFactory;
    }


}
