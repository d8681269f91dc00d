/*
 * Full-screen dialog that shows a web page inside the app. After views are bound it loads the
 * language setting, creates a HelpUrls instance for subclasses, and loads the root URL resource
 * joined with the subclass path through ServerSetting.host. Its dialog does not override back
 * press, unlike the parent's.
 */
package tr.com.garlavio.itaksi.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import app.network2.ServerSetting;
import app.util.HelpUrls;
import app.util.LanguageSelector;

import tr.gov.ibb.itaksi.R;

public abstract class BaseWebViewDialogFragment extends BaseDialogFragment {
    @BindView(R.id.webview_dialog_base)
    WebView webView;
    protected HelpUrls sessionHelper;
    private LanguageSelector tokenHelper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog keeps the default back handling, so back closes this dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tokenHelper = new LanguageSelector(context);
        // Setting a bare WebViewClient makes links load inside this WebView instead of going to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        tokenHelper.loadLanguage();
        sessionHelper = new HelpUrls(context);
        // The subclass path is joined to the root string with no separator added, so one of them
        // must supply any slash.
        webView.loadUrl(ServerSetting.host(getContext().getResources().getString(R.string.webview_dialog_root_url) + getUrlPath()));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_webview;
    }

    protected abstract String getUrlPath();

}
