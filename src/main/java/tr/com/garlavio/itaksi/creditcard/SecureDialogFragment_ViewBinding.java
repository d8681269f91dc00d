/*
 * ButterKnife binding for SecureDialogFragment. The constructor finds the WebView and progress bar
 * by id in the inflated view and assigns them to the fragment's fields, failing if either is
 * missing or of another type. unbind clears both fields and the stored target, and a second unbind
 * throws IllegalStateException.
 */
package tr.com.garlavio.itaksi.creditcard;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import tr.gov.ibb.itaksi.R;

public class SecureDialogFragment_ViewBinding implements Unbinder {
    private SecureDialogFragment target;

    public SecureDialogFragment_ViewBinding(SecureDialogFragment target, View source) {
        this.target = target;

        target.mWebView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.threed_webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.threed_progressbar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SecureDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;
        target.mProgressBar = null;
    }
}
