/*
 * Supplies string resource ids for login failures and for SMS resend success and failure. Each
 * getter returns a fixed R.string constant, so the text is resolved later in the current locale.
 */
package tr.com.garlavio.itaksi.login;

import tr.com.garlavio.itaksi.app.viewmodel.EmptyMarker;
import tr.gov.ibb.itaksi.R;

public class LoginMessages extends EmptyMarker {

    public int getFailureMessage() {
        return R.string.error_response_failure;
    }

    public int getSmsResendFailureMessage() {
        return R.string.sms_resend_failure;
    }

    public int getSmsResendSuccessMessage() {
        return R.string.sms_resend_successful;
    }

    public int getSmsFailureMessage() {
        return R.string.error_response_sms_failure;
    }

    public int getRegistrationErrorMessage() {
        return R.string.registration_error;
    }
}
