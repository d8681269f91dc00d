/*
 * Shows one saved card and lets the user rename it, make it the default, secure it or delete it.
 * The card arrives as a Parcelable argument and is handed to CreditCardDetailViewModel in
 * onViewCreated. After that, the UI changes only in observers of the view model's card, token,
 * result-status, int, secure and message events. User actions go back through view model calls
 * such as renameCard, makeDefault, requestToken and checkSecure, and the secure dialog reports
 * back through onActivityResult with request code 77.
 */
package tr.com.garlavio.itaksi.creditcard.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import analytics.AnalyticsLogger;

import app.util.UiUtils;

import tr.com.garlavio.itaksi.app.viewmodel.IntLiveEvent;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.creditcard.SecureDialogFragment;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardItem;
import tr.gov.ibb.itaksi.R;

public class CreditCardDetailFragment extends BaseFragment {

  @BindView(R.id.root_layout) LinearLayout mRootView;
  @BindView(R.id.input_card_alias) TextInputLayout mCardNameInputLayout;
  @BindView(R.id.input_card_number) TextInputLayout mCardNumberInputLayout;
  @BindView(R.id.row_default) FrameLayout mDefaultRow;
  @BindView(R.id.img_default) ImageView mDefaultImageView;
  @BindView(R.id.row_secure) FrameLayout mSecureRow;
  @BindView(R.id.row_secure_text) TextView mSecureTextView;
  @BindView(R.id.row_secure_image) ImageView mSecureImageView;
  @BindView(R.id.container) LinearLayout mContainer;
  @BindView(R.id.delete_button) Button mDeleteButton;
  @BindView(R.id.toolbar_detail) Toolbar mToolbar;
  @Inject ViewModelFactory viewModelFactory;
  @Inject AnalyticsLogger analytics;
  /**
   * Built once in onViewCreated and reused for each delete attempt.
   */
  private MaterialDialog progressDialog;
  private CreditCardDetailViewModel viewModel;
  /**
   * Both stay null until onCreateOptionsMenu has run.
   */
  private MenuItem saveMenuItem;
  private MenuItem editMenuItem;
  private CreditCardItem card;
  /**
   * Kept so the result-status observer can dismiss the dialog while it is still showing.
   */
  private SecureDialogFragment secureDialog;

  /**
   * The card is stored under "CREDIT_CARD", the key onCreate reads it back from.
   */
  public static Fragment newInstance(CreditCardItem card) {
    Fragment fragment = new CreditCardDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("CREDIT_CARD", card);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Builds a form-style body of "threeDSessionId=" plus the URL-encoded token, so the token "a b"
   * becomes "threeDSessionId=a+b"; if encoding threw, request would stay null and be passed on as
   * null.
   */
  public void showSecureDialog(String cardToken) {
    String request = null;
    try {
      request = "threeDSessionId=" + URLEncoder.encode(cardToken, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    secureDialog = SecureDialogFragment.newInstance(request);
    // Request code 77 is what onActivityResult checks to recognise this dialog's result.
    secureDialog.setTargetFragment(this, 77);
    UiUtils.showDialog(getActivity(), secureDialog, SecureDialogFragment.class.getCanonicalName());
  }

  /**
   * Called from the message-event observer; it shows the full star before hiding the row.
   */
  public void hideDefaultRow() {
    mDefaultImageView.setImageResource(R.drawable.icon_star_full);
    mDefaultRow.setVisibility(View.GONE);
  }

  public void hideSecureRow() {
    mSecureImageView.setImageResource(R.drawable.credit_card_secured);
    mSecureRow.setVisibility(View.GONE);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a cancel from request 77 is acted on; any other result or request code is ignored here.
    if (requestCode == 77 && resultCode == Activity.RESULT_CANCELED) {
      viewModel.showError();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments card stays null and is passed to setCard as null.
    if (getArguments() != null) {
      card = getArguments().getParcelable("CREDIT_CARD");
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first removes any items already in the menu, so only this fragment's items show.
    menu.clear();
    getActivity().getMenuInflater().inflate(R.menu.menu_credit_card_detail, menu);
    saveMenuItem = menu.findItem(R.id.action_save);
    editMenuItem = menu.findItem(R.id.action_edit);
    // The edit icon is wrapped so DrawableCompat can tint it to colorAccent, then set back on the
    // item.
    Drawable drawable = DrawableCompat.wrap(menu.findItem(R.id.action_edit).getIcon());
    DrawableCompat.setTint(drawable, androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
    menu.findItem(R.id.action_edit).setIcon(drawable);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Home is consumed with no action, so the super handler never sees it.
      case android.R.id.home:
        return true;
      // Edit unlocks only the alias field; the number field stays disabled.
      case R.id.action_edit:
        mDeleteButton.setVisibility(View.VISIBLE);
        mCardNameInputLayout.setEnabled(true);
        mCardNameInputLayout.getEditText().setFocusableInTouchMode(true);
        mCardNameInputLayout.getEditText().requestFocus();
        // The menu items are swapped only once the menu has been created.
        if (saveMenuItem != null) {
          saveMenuItem.setVisible(true);
          editMenuItem.setVisible(false);
        }
        return true;
      case R.id.action_save:
        // Save sends the alias text to renameCard and returns the screen to read-only mode;
        // INVISIBLE keeps the delete button's space in the layout.
        hideKeyboard();
        String cardName = mCardNameInputLayout.getEditText().getText().toString();
        viewModel.renameCard(cardName);
        saveMenuItem.setVisible(false);
        editMenuItem.setVisible(true);
        mCardNameInputLayout.setEnabled(false);
        mDeleteButton.setVisibility(View.INVISIBLE);
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The view model is scoped to this fragment and built through the injected factory.
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(CreditCardDetailViewModel.class);

    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.content(R.string.credit_card_delete_progress);
    // progress(true, 0) makes the dialog indeterminate, and cancelable(false) keeps the user from
    // dismissing it during a delete.
    builder.progress(true, 0);
    builder.cancelable(false);
    progressDialog = builder.build();

    analytics.logEvent("EVENT_CREDITCARD_DISPLAY");
    viewModel.setCard(card);

    viewModel.getCard().observe(this, new Observer<CreditCardItem>() {
      @Override public void onChanged(final CreditCardItem creditCardItem) {
        mCardNameInputLayout.getEditText().setText(creditCardItem.getCardName());
        mCardNumberInputLayout.getEditText().setText(creditCardItem.getCardNumber());
        // The number is forced left-to-right so its digits keep their order in right-to-left
        // locales, while the alias follows the locale.
        mCardNumberInputLayout.getEditText().setTextDirection(View.TEXT_DIRECTION_LTR);
        mCardNumberInputLayout.getEditText().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mCardNumberInputLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mCardNameInputLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mCardNameInputLayout.getEditText().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        mCardNameInputLayout.getEditText().setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // A card that is not the default shows an empty star and a click that asks for it to
        // become the default; otherwise the row is hidden.
        if (!creditCardItem.isDefault()) {
          mDefaultRow.setVisibility(View.VISIBLE);
          mDefaultImageView.setImageResource(R.drawable.icon_star_empty);
          mDefaultRow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              hideKeyboard();
              viewModel.makeDefault();
            }
          });
        } else {
          mDefaultImageView.setImageResource(R.drawable.icon_star_full);
          mDefaultRow.setVisibility(View.GONE);
        }
        // A card that is not secure gets the not-secured icon, the prompt text and a click that
        // requests a token; this branch leaves the row's visibility unchanged.
        if (!creditCardItem.isSecure()) {
          mSecureImageView.setImageResource(R.drawable.credit_card_not_secured);
          mSecureTextView.setText(getString(R.string.credit_card_detail_make_secure_text));
          mSecureRow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              hideKeyboard();
              viewModel.requestToken();
            }
          });
        } else {
          mSecureImageView.setImageResource(R.drawable.credit_card_secured);
          mSecureRow.setVisibility(View.GONE);
        }
        // When isActive() is true, both action rows are hidden, overriding the branches above, and
        // a dialog with the expired title and content is shown.
        if (creditCardItem.isActive()) {
          mSecureRow.setVisibility(View.GONE);
          mDefaultRow.setVisibility(View.GONE);
          MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
          builder.title(R.string.credit_card_detail_expired_title);
          builder.content(R.string.credit_card_detail_expired_content);
          builder.positiveText(R.string.all_done);
          builder.show();
        }
      }
    });

    viewModel.getTokenEvent().observe(this, new Observer<String>() {
      @Override public void onChanged(final String cardToken) {
        showSecureDialog(cardToken);
      }
    });

    viewModel.getResultStatus().observe(this, new Observer<Integer>() {
      @Override public void onChanged(Integer state) {
        // The dialog is dismissed for any state, but the secure row is hidden only for state 0.
        if (secureDialog != null && secureDialog.getDialog() != null && secureDialog.getDialog().isShowing()) {
          secureDialog.dismissDialog();
        }
        if (state == 0) {
          hideSecureRow();
        }
      }
    });

    viewModel.getIntEvent().observeInt(this, new IntLiveEvent.IntObserver() {
      @Override public void onValue(int value) {
        showSnackbar(mRootView, value);
      }
    });

    viewModel.getSecureEvent().observe(this, new Observer<Boolean>() {
      @Override public void onChanged(Boolean success) {
        // On success the screen closes 500 ms later by popping the back stack; on failure the
        // delete button is enabled again for another try.
        if (success) {
          progressDialog.dismiss();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              getActivity().getSupportFragmentManager().popBackStack();
            }
          }, 500L);
        } else {
          mDeleteButton.setEnabled(true);
          progressDialog.dismiss();
        }
      }
    });

    viewModel.getMessageEvent().observe(this, new Observer<String>() {
      @Override public void onChanged(String s) {
        // The string itself is not used; any message only hides the default row.
        hideDefaultRow();
      }
    });

    // Both inputs start read-only, and only the edit action unlocks the alias.
    mCardNameInputLayout.setEnabled(false);
    mCardNumberInputLayout.setEnabled(false);

    // throttleFirst passes the first click and drops any others within the next 5000 ms.
    com.jakewharton.rxbinding2.view.RxView.clicks(mDeleteButton)
            .throttleFirst(5000L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(aVoid -> {
              // The button stays disabled and the progress dialog stays up until the secure event
              // reports back.
              mDeleteButton.setEnabled(false);
              viewModel.checkSecure();
              progressDialog.show();
            });

    mCardNameInputLayout.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done hides the keyboard and consumes the action; other actions return false so the
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          hideKeyboard();
          return true;
        }
        return false;
      }
    });

    // Needed for onCreateOptionsMenu to be called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override protected int getLayoutId() {
    return R.layout.dialog_credit_card_detail;
  }
}
