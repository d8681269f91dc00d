/*
 * Shows a dialog form for adding a payment card: a card name, a card number that is typed or
 * scanned with card.io, an optional owner name, an expiry month and year from two spinners, and an
 * agreement switch. Text watchers and spinner listeners update three validity flags as the user
 * edits. The add button reads those flags, marks every failing field, and sends a request through
 * CreditCardAddViewModel only when all checks pass. LiveData from the view model drives the rest
 * of the flow: a verify response opens a 3D Secure dialog under request code 27, and the verify
 * and secure states report failure, success or an already added card. Back and the toolbar arrow
 * send RESULT_CANCELED to the target fragment, and a confirmed add sends RESULT_OK, so the caller
 * must set a target fragment.
 */
package tr.com.garlavio.itaksi.creditcard.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.regex.Pattern;

import javax.inject.Inject;

import app.util.LanguageSelector;
import app.util.UiUtils;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.base.BaseDialogFragment;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResponse;
import tr.com.garlavio.itaksi.creditcard.SecureDialogFragment;
import tr.com.garlavio.itaksi.creditcard.WebViewUrlDialogFragment;
import tr.gov.ibb.itaksi.R;

/**
 * The view fields below are ButterKnife bindings into the layout named by getLayoutId.
 */
public class CreditCardAddFragment extends BaseDialogFragment {

    @BindView(R.id.add_credit_card_layout)
    View mAddCreditCardLayout;
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.warning_layout)
    View mWarningLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dateErrorTextView)
    TextView dateErrorTextView;
    @BindView(R.id.agreement_switch)
    Switch mSwitchAgreement;
    @BindView(R.id.agreement_text_view)
    TextView mAgreementTextView;
    @BindView(R.id.buttonProgressBar)
    ProgressBar buttonProgressBar;
    @BindView(R.id.next_button)
    Button mAddButton;
    /**
     * Holds the card name, which is sent as the request's alias.
     */
    @BindView(R.id.card_name_layout)
    TextInputLayout mNameTextInputLayout;
    @BindView(R.id.card_number_layout)
    TextInputLayout mNumberTextInputLayout;
    /**
     * This field may be hidden. When it is not visible, the add button skips the owner check and
     * getCardOwnerName returns an empty string.
     */
    @BindView(R.id.card_owner_layout)
    TextInputLayout mCardOwnerTextInputLayout;
    @BindView(R.id.month_spinner)
    Spinner mMonthSpinner;
    @BindView(R.id.year_spinner)
    Spinner mYearSpinner;
    /**
     * Anchor view for every Snackbar this dialog shows.
     */
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    private CreditCardAddViewModel viewModel;

    private LanguageSelector languageSelector;
    /**
     * The number and owner text watchers and the spinner listeners write these flags, and the add
     * button reads them together. All three start false, so nothing can be sent before the user
     * has edited the form.
     */
    private boolean cardNumberValid = false;
    private boolean expiryDateValid = false;
    private boolean cardOwnerValid = false;

    /**
     * Characters the card number input filter drops when they are typed.
     */
    private String invalidCharacters = "~#^|$%&*!.(),+-/;";
    /**
     * Accepts one or more letters of any script, spaces, dots, apostrophes or hyphens. A single
     * digit anywhere makes the whole name fail.
     */
    private String namePattern = "^[\\p{L} .'-]+$";

    /**
     * Raw strings taken from the spinner adapters. Each stays null until its spinner reports a
     * selection.
     */
    private String selectedYear;
    private String selectedMonth;
    /**
     * Kept so the verify state observer can close the 3D Secure dialog when verification finishes.
     */
    private SecureDialogFragment secureDialog;

    /**
     * Must be injected before onViewCreated builds the view model with it.
     */
    @Inject ViewModelFactory viewModelFactory;

    /**
     * Shows the form and hides the guide. showWarning does the reverse, so only one of the two is
     * visible at a time.
     */
    private void hideWarning() {
        mWarningLayout.setVisibility(View.GONE);
        mAddCreditCardLayout.setVisibility(View.VISIBLE);
    }

    private void showWarning() {
        mWarningLayout.setVisibility(View.VISIBLE);
        mAddCreditCardLayout.setVisibility(View.GONE);
    }

    // luhn algoritmasi
    private boolean isValidLuhn(String value) {
        // Luhn check. Worked example for 79927398713: reading from the right, every second digit
        // is doubled, giving 3+2+7+7+9+6+7+4+9+9+7 = 70, and 70 % 10 == 0, so the number is valid.
        boolean result = false;

        try {
            int sum = 0;
            boolean alternate = false;
            for (int i = value.length() - 1; i >= 0; i--) {
                String str = value.substring(i, i + 1);
                // Spaces are skipped without flipping the alternation, so grouped input such as
                // "4111 1111" is checked the same way as the bare digits.
                if (str.equals(" ")) continue;
                // Any other non-digit throws NumberFormatException. The catch below handles it and
                // the method returns false.
                int n = Integer.parseInt(str);
                if (alternate) {
                    n *= 2;
                    if (n > 9) {
                        // Folds a doubled digit back to a single digit. For values 10 to 18 this
                        // equals n - 9; for example 8 doubles to 16 and becomes 6 + 1 = 7.
                        n = (n % 10) + 1;
                    }
                }
                sum += n;
                alternate = !alternate;
            }

            // An empty or all-space string sums to 0 and returns true here. The pattern checks in
            // the number watcher still reject such input.
            if ((sum % 10) == 0) {
                result = true;
            }
        } catch (Exception e) {
            // non-numeric input is treated as invalid
        }

        return result;
    }

    private void validateExpiryDate(String inputYear, String inputMonth) {
        // Adds the "20" prefix to a two-digit year, so "27" becomes 2027. A null year becomes 0,
        // which is always in the past and therefore invalid.
        int expYear = (inputYear != null) ? Integer.parseInt("20" + inputYear) : 0;
        // A null month defaults to 1, so the year alone decides the result unless it is the
        // current year.
        int expMonth = (inputMonth != null) ? Integer.parseInt(inputMonth) : 1;

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to compare it with the spinner's 1-based
        // months.
        int month = cal.get(Calendar.MONTH) + 1;

        // A card that expires in the current month is still accepted, because the same-year branch
        // uses >= on the month.
        if (expYear > year)
            expiryDateValid = true;
        else if (expYear == year) {
            if (expMonth >= month)
                expiryDateValid = true;
            else
                expiryDateValid = false;
        } else
            expiryDateValid = false;
    }

    /**
     * Sizes both dropdowns and installs the listeners that keep selectedMonth, selectedYear and
     * expiryDateValid up to date.
     */
    private void setupSpinners() {

        // The cast applies after the multiplication. At density 2.75 this gives 2.75 * 96 =
        // 264 px.
        mMonthSpinner.setDropDownWidth((int) (getResources().getDisplayMetrics().density * 96));
        mYearSpinner.setDropDownWidth((int) (getResources().getDisplayMetrics().density * 96));

        try {
            // Reads Spinner's private mPopup through reflection. It is a ListPopupWindow only in
            // dropdown mode. If the field is missing or inaccessible, or the popup is of another
            // type, the exception is caught and the default height remains.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mMonthSpinner);
            // Set popupWindow height to 300dp
            popupWindow.setHeight((int) (getResources().getDisplayMetrics().density * 300));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        // Same reflection step for the year spinner. Each spinner has its own popup instance, so
        // the height must be set separately.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mYearSpinner);
            // Set popupWindow height to 300dp
            popupWindow.setHeight((int) (getResources().getDisplayMetrics().density * 300));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        mMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter items must be Strings, or this cast throws.
                selectedMonth = (String) parent.getItemAtPosition(position);

                // Revalidates with both current values. Until the year spinner reports,
                // selectedYear is null and the date counts as invalid.
                validateExpiryDate(selectedYear, selectedMonth);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the month listener. Either spinner changing triggers a full recheck of
                // the pair.
                selectedYear = (String) parent.getItemAtPosition(position);
                validateExpiryDate(selectedYear, selectedMonth);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_credit_card_add;
    }

    public void showAddFailed() {
        Snackbar.make(bottomLayout, getString(R.string.credit_card_add_failed), Snackbar.LENGTH_SHORT).show();
    }

    public void showAddConfirmed() {
        // onDismissed runs for any way the Snackbar ends, including timeout and swipe, so
        // RESULT_OK is delivered only after the confirmation has been seen or cleared.
        Snackbar.make(bottomLayout, getString(R.string.credit_card_add_confirmed), Snackbar.LENGTH_SHORT).addCallback(
                new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        Intent intent = new Intent();
                        // Relies on a target fragment that the caller set before showing this
                        // dialog.
                        getTargetFragment().onActivityResult(getTargetRequestCode(),
                                Activity.RESULT_OK, intent);
                        dismiss();
                    }
                }
        ).show();
    }

    public void showAlreadyAdded() {
        Snackbar.make(bottomLayout, getString(R.string.credit_card_add_already_added), Snackbar.LENGTH_SHORT).show();
    }

    public void showSecureFailure() {
        Snackbar.make(bottomLayout, getString(R.string.credit_card_detail_secure_failure), Snackbar.LENGTH_SHORT).show();
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key reports RESULT_CANCELED to the target fragment, in the same way as the
        // toolbar arrow.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle) {
            @Override public void onBackPressed() {
                Intent intent = new Intent();
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        Activity.RESULT_CANCELED, intent);
                dismiss();
            }
        };
        // Window features must be requested before the dialog's content is set, so this call
        // happens before the dialog is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    public String getCardHolderName() {
        return mNameTextInputLayout.getEditText().getText().toString();
    }

    public String getCardNumber() {
        // Strips the spaces that the number watcher inserts, so "4111 1111 1111 1111" is sent as
        // "4111111111111111".
        return mNumberTextInputLayout.getEditText().getText().toString().replaceAll(" ", "");
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 27: 3D Secure dialog closed
        if (requestCode == 27 && resultCode == Activity.RESULT_CANCELED) {
            // A result can arrive after the fragment has been detached. In that case the views and
            // view model are left alone.
            if (!isAdded()) {
                return;
            }
            // setLoading(true) hides the progress bar and re-enables the add button, so the user
            // can try again after closing 3D Secure.
            setLoading(true);

            viewModel.reloadCards();
        }

        // 89: card scanner result
        if (requestCode == 89 && isAdded()) {
            // A cancelled scan returns no scanResult extra, and the field is then left unchanged.
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

                final String cardNumber = scanResult.getFormattedCardNumber();

                // setText applies the input filters and runs the number watcher, so the scanned
                // number is respaced and revalidated like typed input.
                mNumberTextInputLayout.getEditText().setText(cardNumber);
            }
        }
    }

    @OnClick(R.id.credit_card_agreement) public void onAgreementClick() {
        UiUtils.showDialog(getActivity(), new WebViewUrlDialogFragment(),
                WebViewUrlDialogFragment.class.getCanonicalName());
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override @SuppressLint("ClickableViewAccessibility") public void onViewCreated(View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The language code chooses the agreement highlight range, the side of the scanner icon
        // and the scanner's locale.
        languageSelector = new LanguageSelector(context);

        toolbar.setTitle(R.string.credit_card_add_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The toolbar arrow cancels the dialog in the same way as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED,
                        intent);
                dismiss();
            }
        });

        // Scoped to this fragment, so the view model and its LiveData survive view recreation
        // while the fragment remains.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CreditCardAddViewModel.class);
        viewModel.getResult().observe(this, new Observer<CardVerifyResponse>() {
            @Override public void onChanged(CardVerifyResponse cardVerifyResponse) {
                if (cardVerifyResponse != null) {
                    // A non-null verify response starts 3D Secure with the session id it carries.
                    showThreeDSecure(cardVerifyResponse.getThreeDSessionId());
                }
            }
        });
        viewModel.getError().observe(this, new Observer<Throwable>() {
            @Override public void onChanged(Throwable throwable) {
                showAddFailed();
                // Re-enables the add button after a failed request so the user can retry.
                setLoading(true);
            }
        });
        viewModel.getVerifyState().observe(this, new Observer<Integer>() {
            @Override public void onChanged(Integer state) {
                // Closes the 3D Secure dialog only if it still exists and is showing, whatever
                // state arrives.
                if (secureDialog != null && secureDialog.getDialog() != null && secureDialog.getDialog()
                        .isShowing()) {
                    secureDialog.dismiss();
                }

                // 2: verification failed
                if (state == 2) {
                    showSecureFailure();
                    // Restores the idle button after a failed verification.
                    setLoading(true);
                }
            }
        });
        viewModel.getSecureState().observe(this, new Observer<Integer>() {
            @Override public void onChanged(Integer state) {
                // 0: card added, 1: card already added
                if (state == 0) {
                    // The button stays disabled with the progress bar showing, because
                    // showAddConfirmed closes the dialog once its Snackbar is dismissed.
                    showAddConfirmed();
                } else if (state == 1) {
                    showAlreadyAdded();
                    // An already added card returns the form to its idle state for further edits.
                    setLoading(true);
                }
            }
        });

        setupSpinners();

        // Colors part of the agreement text with the accent color. The offsets depend on how each
        // translation is worded.
        String wholeText = getString(R.string.credit_card_agreement);
        int spanStart = 0;
        int spanEnd = 0;

        if (languageSelector.getLanguageCode().equals("tr")) {
            spanStart = 0;
            // Turkish highlights characters 0 to 19. Other languages highlight 16 to 27, because
            // setSpan's end is exclusive. setSpan throws if the end is past the text length, so
            // each translation must be at least that long.
            spanEnd = 20;
        } else {
            spanStart = 16;
            spanEnd = 28;
        }

        // Arabic overrides the range above and highlights the whole sentence.
        if (languageSelector.getLanguageCode().equals("ar")) {
            spanStart = 0;
            int length = wholeText.length();

            spanEnd = length;
        }

        Spannable spannableString = new SpannableString(wholeText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
        spannableString.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mAgreementTextView.setText(spannableString, TextView.BufferType.SPANNABLE);

        InputFilter numberFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                    int dend) {
                // A single typed character is dropped when it appears in invalidCharacters. A
                // longer pasted run is dropped only when it appears as a contiguous substring of
                // that set. Returning null keeps the input unchanged.
                if (source != null && invalidCharacters.contains(("" + source))) {
                    return "";
                }
                return null;
            }
        };

        // Nineteen characters fit 16 digits plus the 3 spaces the watcher inserts.
        mNumberTextInputLayout.getEditText()
                .setFilters(new InputFilter[] { numberFilter, new InputFilter.LengthFilter(19) });

        mNumberTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Remove spacing char
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    // Handles backspace over a separator. Deleting the 5 from "1234 5" leaves
                    // "1234 ", which has length 5 and ends in a space, so the space is removed and
                    // "1234" remains.
                    final char c = s.charAt(s.length() - 1);
                    if (' ' == c) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                // Insert char where needed.
                if (s.length() > 0 && (s.length() % 5) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    // Only if its a digit where there should be a space we insert a space
                    if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(' ')).length <= 3) {
                        // Typing a fifth digit gives "12345", which has length 5 and ends in a
                        // digit. A space is inserted before that digit, giving "1234 5". The <= 3
                        // group limit stops a fifth group from starting. Editing s here runs this
                        // watcher again, and that nested pass sees length 6 and stops.
                        s.insert(s.length() - 1, String.valueOf(' '));
                    }
                }

                // The text keeps its spaces. The Luhn check skips them and each pattern allows
                // separators.
                String etCardNumber = s.toString();

                if (s.toString().length() == 0) {
                    cardNumberValid = false;
                    mNumberTextInputLayout.setError(null);
                }

                // Each pattern below sets the flag and returns on a match. A miss sets the flag
                // false and falls through to the next pattern, so the flag stays false unless one
                // pattern matches.
                if (isValidLuhn(etCardNumber)) {
                    // valid visa 16 haneli
                    if (Pattern.matches("^4[0-9]{3}([-\\s]?)\\d{4}([-\\s]?)\\d{4}([-\\s]?)\\d{3,4}$",
                            etCardNumber)) {
                        cardNumberValid = true;
                        return;
                    } else {
                        cardNumberValid = false;
                    }

                    // valid master card
                    if (Pattern.matches(
                            "^(?:4\\d{3}|5[1-5]\\d{2}|6011|3[47]\\d{2})(["
                                    + "-\\s]?)\\d{4}\\1\\d{4}\\1\\d{3,4}$", etCardNumber)) {
                        cardNumberValid = true;
                        return;
                    } else {
                        cardNumberValid = false;
                    }

                    // valid amex
                    if (Pattern.matches("^37[0-9]{2}([-\\s\\d]?)\\d{4}([-\\s\\d]?)\\d{4}([-\\s\\d]?)\\d{3,4}$",
                            etCardNumber)) {
                        cardNumberValid = true;
                        return;
                    } else {
                        cardNumberValid = false;
                    }

                    // valid cards starting with 9792
                    if (Pattern.matches("^9792([-\\s]?)\\d{4}([-\\s\\d]?)\\d{4}([-\\s\\d]?)\\d{3,4}$",
                            etCardNumber)) {
                        cardNumberValid = true;
                        return;
                    } else {
                        cardNumberValid = false;
                    }
                } else {
                    // card number is invalid
                    cardNumberValid = false;
                }
            }
        });

        mNumberTextInputLayout.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom. For Arabic the scanner
                // icon is the left drawable; otherwise it is the right one.
                if (languageSelector.getLanguageCode().equals("ar")) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mNumberTextInputLayout != null
                                && (mNumberTextInputLayout.getEditText().getCompoundDrawables()[0] != null)) {
                            // The tap counts as a tap on the icon when its screen X is at or
                            // before half the field's right edge minus the icon width.
                            if (event.getRawX()
                                    <= mNumberTextInputLayout.getEditText().getRight() / 2
                                    - mNumberTextInputLayout.getEditText()
                                    .getCompoundDrawables()[0].getBounds()
                                    .width()) {
                                launchCardScanner();
                                // Returning true consumes the touch, so the field's own tap
                                // handling does not run.
                                return true;
                            }
                        }
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mNumberTextInputLayout != null
                                && (mNumberTextInputLayout.getEditText().getCompoundDrawables()[2] != null)) {
                            // The tap counts as a tap on the icon when its screen X is within one
                            // icon width of the field's right edge.
                            if (event.getRawX()
                                    >= (mNumberTextInputLayout.getEditText().getRight() - mNumberTextInputLayout
                                    .getEditText()
                                    .getCompoundDrawables()[2].getBounds()
                                    .width())) {
                                launchCardScanner();
                                return true;
                            }
                        }
                    }
                }
                // Touches elsewhere fall through to the field's normal handling.
                return false;
            }
        });

        mCardOwnerTextInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) {

                String etCardOwner = s.toString();
                int lengthOwner = etCardOwner.length();

                if (lengthOwner == 0) {
                    cardOwnerValid = false;
                    // Clearing the field clears any error that is shown. Leaving it empty is
                    // reported only when the add button is pressed.
                    mCardOwnerTextInputLayout.setError(null);

                } else {
                    // At least 5 characters are needed, so "Ali" fails and "Ali Y" passes if it
                    // also matches namePattern.
                    if (etCardOwner.length() > 4) {
                        if (Pattern.matches(namePattern, etCardOwner)) {
                            cardOwnerValid = true;

                        } else {
                            cardOwnerValid = false;
                        }
                    } else {
                        cardOwnerValid = false;
                    }
                }
            }
        });

        // getHint must be non-null for these calls, so each layout needs a hint set.
        mNameTextInputLayout.setHint(mNameTextInputLayout.getHint().toString().toUpperCase());
        mNumberTextInputLayout.setHint(mNumberTextInputLayout.getHint().toString().toUpperCase());
        mCardOwnerTextInputLayout.setHint(mCardOwnerTextInputLayout.getHint().toString().toUpperCase());

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Old errors are cleared first, so only the current failures are shown.
                mNameTextInputLayout.setError(null);
                mNumberTextInputLayout.setError(null);
                mCardOwnerTextInputLayout.setError(null);
                dateErrorTextView.setVisibility(View.GONE);
                // Every check below runs, so all failing fields are marked in a single press
                // instead of stopping at the first one.
                boolean readyToGo = true;

                if (TextUtils.isEmpty(getCardHolderName())) {
                    mNameTextInputLayout.setError(getString(R.string.credit_card_add_empty_label_error));
                    readyToGo = false;
                }

                if (TextUtils.isEmpty(getCardNumber())) {
                    mNumberTextInputLayout.setError(getString(R.string.credit_card_add_empty_number_error));
                    readyToGo = false;
                } else {
                    // A non-empty number may still fail the Luhn check or every pattern, and that
                    // is reported as invalid.
                    if (!cardNumberValid) {
                        mNumberTextInputLayout.setError(getString(R.string.credit_card_add_invalid_hint));
                        readyToGo = false;
                    }
                }

                // check for card owner
                if (mCardOwnerTextInputLayout.getVisibility() == View.VISIBLE
                        && mCardOwnerTextInputLayout.getEditText() != null) {
                    if (TextUtils.isEmpty(mCardOwnerTextInputLayout.getEditText().getText())) {
                        mCardOwnerTextInputLayout.setError(
                                getString(R.string.credit_card_add_empty_owner_name_error));
                        readyToGo = false;
                    } else {
                        if (!cardOwnerValid) {
                            mCardOwnerTextInputLayout.setError(
                                    getString(R.string.credit_card_add_invalid_card_owner_name));
                            readyToGo = false;
                        }
                    }
                } else {
                    // A hidden owner field counts as valid, so it cannot block sending.
                    cardOwnerValid = true;
                }

                // check for expiry date
                if (!expiryDateValid) {
                    // The date error is shown when the spinner pair is in the past or has not been
                    // fully selected.
                    dateErrorTextView.setVisibility(View.VISIBLE);
                    readyToGo = false;
                }

                if (!isAgreementChecked()) {
                    // Shows a dialog asking the user to accept the agreement. The other field
                    // errors are still marked.
                    showAgreementWarning();
                    readyToGo = false;
                }

                if (cardNumberValid
                        && expiryDateValid
                        && cardOwnerValid
                        && readyToGo) {
                    // setLoading(false) shows the progress bar and disables the button, which
                    // blocks repeat requests until an observer restores it.
                    setLoading(false);
                    // The number is sent without spaces, the card name is the alias, and the
                    // expiry is the raw month and year strings joined by "/". The owner name is
                    // passed both inside the request and as a second argument.
                    viewModel.addCard(new CreditCardAddRequest.CreditCardAddRequestBuilder()
                                    .setNumber(getCardNumber())
                                    .setAlias(getCardHolderName())
                                    .setOwnerName(getCardOwnerName())
                                    .setExpiryDate(getSelectedMonth() + "/" + getSelectedYear())
                                    .build(), getCardOwnerName());
                }
            }
        });

        // loading icon gizle
        setLoading(true);
        // guide text goster
        showWarning();

        // Recomputes the flag when this fragment instance already holds both selections from an
        // earlier view.
        if (getSelectedYear() != null && getSelectedMonth() != null) {
            validateExpiryDate(getSelectedYear(), getSelectedMonth());
        }
    }

    /**
     * Closing the guide reveals the form and puts the cursor and keyboard in the card name field.
     */
    @OnClick(R.id.warning_close_button) public void onWarningClose() {
        hideWarning();

        mNameTextInputLayout.getEditText().requestFocus();
        showKeyboard(mNameTextInputLayout.getEditText());
    }

    public String getCardOwnerName() {
        // A hidden field yields an empty owner name even if it contains text.
        if (mCardOwnerTextInputLayout.getVisibility() == View.VISIBLE) {
            if (mCardOwnerTextInputLayout != null && mCardOwnerTextInputLayout.getEditText() != null) {
                return mCardOwnerTextInputLayout.getEditText().getText().toString();
            }
        }

        return "";
    }

    public String getSelectedMonth() {
        return selectedMonth;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public boolean isAgreementChecked() {
        // Read by the add button as the last gate before sending.
        return mSwitchAgreement.isChecked();
    }

    public void launchCardScanner() {
        // A null or empty code leaves card.io on its default locale.
        String languageCode = languageSelector.getLanguageCode();

        Intent scanIntent = new Intent(context, CardIOActivity.class);
        // The extras ask card.io for no card image, the accent guide color, no manual entry
        // screen, no logo, and this app's theme.
        scanIntent.putExtra("io.card.payment.returnCardImage", false);

        if (languageCode != null && !languageCode.isEmpty()) {
            scanIntent.putExtra("io.card.payment.languageOrLocale", languageCode);
        }
        scanIntent.putExtra("io.card.payment.guideColor", getResources().getColor(R.color.colorAccent));
        scanIntent.putExtra("io.card.payment.suppressManual", true);
        scanIntent.putExtra("io.card.payment.hideLogo", true);
        scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        // The result returns to onActivityResult under code 89.
        startActivityForResult(scanIntent, 89);
    }

    public void showThreeDSecure(String threeDSessionId) {

        String url = null;
        try {
            // Builds a form-encoded parameter, for example with spaces becoming "+". Every Java
            // platform supports UTF-8, so the catch is not reached for that reason.
            url = "threeDSessionId=" + URLEncoder.encode(threeDSessionId, "UTF-8");
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        secureDialog = SecureDialogFragment.newInstance(url);
        // Request code 27 sends the dialog's result back to onActivityResult here. The field keeps
        // the dialog so the verify state observer can close it.
        secureDialog.setTargetFragment(this, 27);
        UiUtils.showDialog(getActivity(), secureDialog,
                SecureDialogFragment.class.getCanonicalName());
    }

    /**
     * true is the idle state: progress hidden and button enabled. false is the busy state:
     * progress shown and button disabled.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            buttonProgressBar.setVisibility(View.GONE);
        } else {
            buttonProgressBar.setVisibility(View.VISIBLE);
        }
        mAddButton.setEnabled(loading);
    }

    public void showAgreementWarning() {
        // Builds a new dialog on each call, so repeated presses can stack dialogs.
        com.afollestad.materialdialogs.MaterialDialog.Builder dialogBuilder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        dialogBuilder.title(R.string.credit_card_agreement_warning_title);
        dialogBuilder.content(R.string.credit_card_agreement_warning_content);
        dialogBuilder.positiveText(R.string.all_done);
        dialogBuilder.show();
    }
}
