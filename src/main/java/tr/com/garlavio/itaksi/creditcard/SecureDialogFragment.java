/*
 * Dialog that shows the payment provider's 3-D Secure page in a WebView. newInstance stores the
 * form body in a static field, and onViewCreated posts that body to the 3-D Secure address. The
 * fragment swaps between the progress bar and the WebView as pages start and finish. Back press
 * reports RESULT_CANCELED to the target fragment, when one is set, before dismissing. Because the
 * body is static, all instances share it, and it must be set through newInstance before the view
 * is created.
 */
package tr.com.garlavio.itaksi.creditcard;

import android.app.Activity;
import android.app.Dialog;

import app.network2.ServerSetting;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import tr.com.garlavio.itaksi.base.BaseDialogFragment;
import tr.gov.ibb.itaksi.R;

public class SecureDialogFragment extends BaseDialogFragment {

    @BindView(R.id.threed_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.threed_webview)
    WebView     mWebView;

    /**
     * Writes the class-wide body before creating the fragment; a later call replaces it for any
     * instance whose view is created afterwards.
     */
    public static SecureDialogFragment newInstance(String requestBody) {
        SecureDialogFragment.requestBody = requestBody;
        return new SecureDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_threed_secure;
    }

    /**
     * Kept in neither arguments nor saved state, so it is null in a fresh process, and the guard
     * in onViewCreated then posts nothing.
     */
    private static String requestBody;

    /**
     * isAdded skips the toggle when page callbacks arrive after the fragment has been removed.
     */
    private void showWebView() {
        if (isAdded()) {
            mProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress() {
        if (isAdded()) {
            mProgressBar.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog intercepts the back key. The result goes to the target fragment before
        // dismiss, so the caller learns of the cancel.
        final Dialog mDialog = new Dialog(getActivity(), R.style.DialogStyle) {
            @Override
            public void onBackPressed() {
                Intent intent = new Intent();
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
                }
                dismiss();
            }
        };
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return mDialog;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is enabled, and scripts may open windows without a user gesture.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                timber.log.Timber.d("[FINISH URL]: %s", url);
                showWebView();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                timber.log.Timber.d("[START URL]: %s", url);
                showProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                timber.log.Timber.d("---%s---", request.getUrl().toString());
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                timber.log.Timber.d("---%s---", url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                timber.log.Timber.d("PROGRESS: %d", newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // The progress bar shows until the first page finishes.
        showProgress();
        // The stored body is posted to the 3-D Secure page of the payment provider
        if (requestBody != null && requestBody.getBytes() != null) {
            mWebView.postUrl(ServerSetting.host("https://epayment.turkcell.com.tr/paymentmanagement/rest/threeDSecure"), requestBody.getBytes());
        }
    }
}
