/*
 * Gives the profile view stored rider fields and accepts profile updates to send.
 */
package tr.com.garlavio.itaksi.profile;

public interface ProfilePresenter {
  String getLastName();

  String getPhone();

  String getEmail();

  String getName();

  String getUnverifiedEmail();

  void updateProfile(String name, String lastname, String newEmail);

  void attachView(ProfileView profileView);
}
