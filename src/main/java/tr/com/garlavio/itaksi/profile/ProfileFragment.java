/*
 * Shows the rider's stored name, last name, phone and email in read-only fields, lets the user
 * switch to editing through the options menu, and passes changed values to the presenter on save.
 * The presenter is built in onCreate over preference storage, and the fragment attaches itself as
 * its view in onViewCreated. Update results come back through onProfileUpdated or
 * onProfileUpdateFailed, and both reload the fields from storage. savedName, savedLastName and
 * savedEmail hold the values last loaded, so hasChanges can skip a request when nothing differs.
 * Logout is refused while a trip call id is stored.
 */
package tr.com.garlavio.itaksi.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import javax.inject.Inject;

import analytics.FirebaseAnalyticsLogger;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.auth.AuthorizationService;
import tr.com.garlavio.itaksi.base.BaseFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

public class ProfileFragment extends BaseFragment implements ProfileView {

  /**
   * Filled in onCreateOptionsMenu; the save and edit handlers swap the visibility of these two
   * items.
   */
  private MenuItem editMenuItem;
  private MenuItem saveMenuItem;

  @BindView(R.id.inputlayout_name) TextInputLayout nameLayout;
  @BindView(R.id.inputlayout_lastname) TextInputLayout lastNameLayout;
  @BindView(R.id.inputlayout_phone) TextInputLayout phoneLayout;
  @BindView(R.id.inputlayout_email) TextInputLayout emailLayout;
  @BindView(R.id.imageview_profile_verified_email) View verifiedEmailImageView;
  @BindView(R.id.framelayout_profile_root) View rootView;

  /**
   * Values last loaded by loadProfile; savedEmail is whichever address chooseEmail put on screen,
   * and hasChanges compares the fields against these.
   */
  private String savedName;
  private String savedLastName;
  private String savedEmail;

  /**
   * Checked on logout: a non-empty call id blocks logout and shows a warning instead.
   */
  @Inject PreferenceStorage tripSession;
  @Inject FirebaseAnalyticsLogger analytics;

  private ProfilePresenter presenter;

  public static Fragment newInstance() {
    return new ProfileFragment();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_profile;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created once per fragment instance, so it outlives view recreation; the view itself is
    // attached later, in onViewCreated.
    this.presenter = new ProfilePresenterImpl(new ProfilePreferences(context));
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Attaching before any save can start means the presenter's update callbacks have a view to
    // call.
    this.presenter.attachView(this);
    loadProfile();

    // Hints are upper-cased at runtime from whatever text the layout supplies.
    nameLayout.setHint(nameLayout.getHint().toString().toUpperCase());
    lastNameLayout.setHint(lastNameLayout.getHint().toString().toUpperCase());
    phoneLayout.setHint(phoneLayout.getHint().toString().toUpperCase());
    emailLayout.setHint(emailLayout.getHint().toString().toUpperCase());
    // Done on the email keyboard hides it and consumes the action; other actions fall through to
    // default handling.
    emailLayout.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          hideKeyboard();
          return true;
        }
        return false;
      }
    });

    // Fields start read-only: if any EditText is missing, the whole layouts are disabled;
    // otherwise only the EditTexts are, and the layouts stay enabled.
    if (nameLayout.getEditText() == null
        || lastNameLayout.getEditText() == null
        || emailLayout.getEditText() == null
        || phoneLayout.getEditText() == null) {
      nameLayout.setEnabled(false);
      lastNameLayout.setEnabled(false);
      emailLayout.setEnabled(false);
      phoneLayout.setEnabled(false);
    } else {
      nameLayout.getEditText().setEnabled(false);
      lastNameLayout.getEditText().setEnabled(false);
      emailLayout.getEditText().setEnabled(false);
      phoneLayout.getEditText().setEnabled(false);
    }

    // Needed so that onCreateOptionsMenu is called and the edit and save items appear.
    setHasOptionsMenu(true);
  }

  // A pending (not yet activated) email is shown in place of the verified one.
  private void chooseEmail() {
    // Example: with a stored unverified a@x and a verified b@x, the field shows a@x with the
    // not-activated error, and savedEmail becomes a@x, so saving without edits sends nothing.
    if (!TextUtils.isEmpty(this.presenter.getUnverifiedEmail())) {
      savedEmail = this.presenter.getUnverifiedEmail();
      showUnverifiedEmail();
    } else {
      savedEmail = this.presenter.getEmail();
      showVerifiedEmail();
    }
  }

  @Override public void onProfileUpdated() {
    // Results arrive after a network call, so the fragment may no longer be attached; the UI work
    // is skipped then.
    if (isAdded()) {
      showSnackbarText(getActivity().findViewById(R.id.framelayout_profile_root), getString(R.string.profile_update_success));
      ((MainActivity) context).refreshUserName();
    }
    // The presenter writes the response into storage before calling here, so reloading shows the
    // server's values.
    loadProfile();
  }

  @Override public void onProfileUpdateFailed() {
    if (isAdded()) {
      Snackbar.make(getActivity().findViewById(R.id.framelayout_profile_root), getString(R.string.profile_update_error), Snackbar.LENGTH_SHORT).show();
    }
    // Reloading discards the user's unsaved edits and puts the stored values back.
    loadProfile();
  }

  /**
   * Puts the not-activated error under the email field and hides the verified badge.
   */
  public void showUnverifiedEmail() {
    if (isAdded()) {
      this.emailLayout.setError(getString(R.string.profile_email_not_activated));
      this.emailLayout.getEditText().setText(this.presenter.getUnverifiedEmail());
      this.verifiedEmailImageView.setVisibility(View.GONE);
    }
  }

  /**
   * Clears any error left by showUnverifiedEmail and shows the verified badge.
   */
  public void showVerifiedEmail() {
    if (isAdded()) {
      this.emailLayout.getEditText().setText(this.presenter.getEmail());
      this.emailLayout.setError(null);
      this.verifiedEmailImageView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Reads each field from the presenter, which reads preferences, and records name and last name
   * as the baseline for hasChanges; does nothing while the fragment is detached.
   */
  public void loadProfile() {
    if (isAdded()) {
      this.savedName = this.presenter.getName();
      this.savedLastName = this.presenter.getLastName();
      this.nameLayout.getEditText().setText(this.presenter.getName());
      this.lastNameLayout.getEditText().setText(this.presenter.getLastName());
      this.phoneLayout.getEditText().setText(this.presenter.getPhone());
      chooseEmail();
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first drops any items already in the menu, so the profile menu is not added on top
    // of them.
    menu.clear();
    getActivity().getMenuInflater().inflate(R.menu.menu_profile, menu);
    saveMenuItem = menu.findItem(R.id.action_save);
    editMenuItem = menu.findItem(R.id.action_edit);

    // The edit icon is wrapped and tinted with the accent color; the save icon is left as
    // inflated.
    final Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.action_edit).getIcon());
    DrawableCompat.setTint(wrappedDrawable, androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
    menu.findItem(R.id.action_edit).setIcon(wrappedDrawable);
  }

  @OnClick(R.id.button_profile_logout) public void onLogoutClick() {
    // A null tripSession or a null or empty call id lets logout proceed to the confirmation
    // dialog.
    if (this.tripSession != null && this.tripSession.getCallId() != null && !this.tripSession.getCallId().isEmpty()) {
      showSnackbar(this.rootView, R.string.profile_display_trip_warning);
    } else {
      com.afollestad.materialdialogs.MaterialDialog.Builder dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
      dialog.title(R.string.logout_title);
      dialog.content(R.string.logout_content);
      dialog.positiveText(R.string.all_yes);
      dialog.negativeText(R.string.all_no);
      dialog.onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
        @Override public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
          // Confirming signs out, logs the event, and then deletes the Firebase instance id; a
          // failure in that last step is only logged.
          AuthorizationService.sendUnauthorized(context.getApplicationContext());
          analytics.logEvent("EVENT_LOGOUT");

          // Deleting the instance id blocks, so it runs off the main thread.
          new Thread(new Runnable() {
            @Override public void run() {
              try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
              } catch (IOException e) {
                timber.log.Timber.e(e);
              }
            }
          }).start();
        }
      });

      dialog.onNegative((negativeDialog, which) -> negativeDialog.dismiss());

      dialog.show();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_save:
        // Saving ends edit mode before any request: fields go read-only and the menu swaps back to
        // edit, whether or not anything changed.
        hideKeyboard();
        if (nameLayout.getEditText() == null
            || lastNameLayout.getEditText() == null
            || emailLayout.getEditText() == null
            || phoneLayout.getEditText() == null) {
          nameLayout.setEnabled(false);
          lastNameLayout.setEnabled(false);
          emailLayout.setEnabled(false);
        } else {
          nameLayout.getEditText().setEnabled(false);
          lastNameLayout.getEditText().setEnabled(false);
          emailLayout.getEditText().setEnabled(false);
        }
        saveMenuItem.setVisible(false);
        editMenuItem.setVisible(true);

        // No request is made when all three fields match the loaded values. Values are trimmed
        // before sending, e.g. a name typed as 'Ali ' against a stored 'Ali' counts as a change
        // and sends 'Ali'.
        if (this.hasChanges()) {
          String name = nameLayout.getEditText().getText().toString().trim();
          String lastName = lastNameLayout.getEditText().getText().toString().trim();
          String email = emailLayout.getEditText().getText().toString().trim();
          presenter.updateProfile(name, lastName, email);
        }
        break;
      case R.id.action_edit:
        // Only name, email and last name are made editable; phone keeps the disabled state set in
        // onViewCreated.
        nameLayout.setEnabled(true);
        emailLayout.setEnabled(true);
        lastNameLayout.setEnabled(true);
        nameLayout.getEditText().setFocusableInTouchMode(true);
        nameLayout.getEditText().requestFocus();
        showKeyboard(nameLayout.getEditText());
        // Places the cursor at the end of the current name text.
        nameLayout.getEditText().setSelection(nameLayout.getEditText().getText().length());
        // Guarded because the menu may not exist yet; the save branch uses both items without a
        // check.
        if (saveMenuItem != null) {
          saveMenuItem.setVisible(true);
          editMenuItem.setVisible(false);
        }
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @OnClick(R.id.framelayout_profile_root) public void onRootClick() {
    hideKeyboard();
  }

  // Compares the fields with the values last loaded from storage.
  private boolean hasChanges() {
    // Raw, untrimmed text is compared; a null saved value never equals the text, so it counts as a
    // change.
    boolean isSameMail = emailLayout.getEditText().getText().toString().equals(savedEmail);
    boolean isSameName = nameLayout.getEditText().getText().toString().equals(savedName);
    boolean isSameLastName = lastNameLayout.getEditText().getText().toString().equals(savedLastName);
    return !isSameMail || !isSameName || !isSameLastName;
  }
}
