/*
 * Web dialog whose page address is the credit card agreement URL supplied by the inherited
 * sessionHelper.
 */
package tr.com.garlavio.itaksi.creditcard;

import tr.com.garlavio.itaksi.base.BaseWebViewDialogFragment;

public class WebViewUrlDialogFragment extends BaseWebViewDialogFragment {

    @Override protected String getUrlPath() {
        return sessionHelper.getCreditCardAgreementUrl();
    }
}
