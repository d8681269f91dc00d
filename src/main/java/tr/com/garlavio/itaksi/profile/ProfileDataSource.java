/*
 * Abstracts where the profile screen reads and writes stored rider fields, and how it sends a
 * profile update whose result comes back through an asynchronous callback.
 */
package tr.com.garlavio.itaksi.profile;

import app.network2.ResponseCallback;

public interface ProfileDataSource {
  String getLastName();

  String getPhone();

  void setPhone(String phone);

  void setUsername(String username);

  void setFullName(String fullname);

  void setCurrentEmail(String currentEmail);

  String getEmail();

  String getName();

  String getUnverifiedEmail();

  void updateProfile(String name, String lastname, String newEmail, ResponseCallback<ProfileResponse> responseCallback);

}
