/*
 * Binds the required WebView into the dialog fragment's field and nulls it on unbind; a missing or
 * wrongly typed view id throws during binding.
 */
package tr.com.garlavio.itaksi.base;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import tr.gov.ibb.itaksi.R;

public class BaseWebViewDialogFragment_ViewBinding implements Unbinder {
    private BaseWebViewDialogFragment target;

    public BaseWebViewDialogFragment_ViewBinding(BaseWebViewDialogFragment target, View source) {
        this.target = target;

        target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webview_dialog_base, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        BaseWebViewDialogFragment target = this.target;
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
