/*
 * Passes reads straight to the data source and turns update results into view callbacks. On a
 * successful HTTP response it stores the returned phone, email, username and full name before
 * telling the view, so the view can reload fresh values. An unsuccessful status or a transport
 * error ends in onProfileUpdateFailed.
 */
package tr.com.garlavio.itaksi.profile;

import timber.log.Timber;

import retrofit2.Response;

import app.network2.ResponseCallback;

public class ProfilePresenterImpl implements ProfilePresenter {

  /**
   * Set by attachView and used without a null check when an update finishes, so attachView must
   * run first.
   */
  private ProfileView view;

  private ProfileDataSource dataSource;

  public ProfilePresenterImpl(ProfileDataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override public String getLastName() {
    return this.dataSource.getLastName();
  }

  @Override public String getPhone() {
    return this.dataSource.getPhone();
  }

  @Override public String getEmail() {
    return this.dataSource.getEmail();
  }

  @Override public String getName() {
    return this.dataSource.getName();
  }

  @Override public String getUnverifiedEmail() {
    return this.dataSource.getUnverifiedEmail();
  }

  @Override public void updateProfile(String name, String lastname, String newEmail) {
    dataSource.updateProfile(name, lastname, newEmail, new ResponseCallback<ProfileResponse>() {
      @Override public void onSuccess(Response<ProfileResponse> response) {
        // A non-2xx status leaves the stored values untouched.
        if (response.isSuccessful()) {
          dataSource.setPhone(response.body().getPhone());
          dataSource.setCurrentEmail(response.body().getCurrentEmail());
          dataSource.setUsername(response.body().getUsername());
          dataSource.setFullName(response.body().getFullName());

          view.onProfileUpdated();
        } else {
          view.onProfileUpdateFailed();
        }
      }

      @Override public void onError(Throwable t) {
        Timber.e(t);
        view.onProfileUpdateFailed();
      }
    });
  }

  @Override public void attachView(ProfileView profileView) {
    this.view = profileView;
  }
}
