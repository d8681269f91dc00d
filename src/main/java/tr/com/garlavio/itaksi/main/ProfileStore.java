/*
 * Storage for the signed-in user's profile fields, plus an asynchronous fetch of a fresh
 * UserProfile. The presenter writes each fetched field back here and reads the names for the
 * header. The transfer flag is set as a string but read back as a boolean.
 */
package tr.com.garlavio.itaksi.main;

import app.network2.ResponseCallback;

public interface ProfileStore {

  String getName();

  void setName(String name);

  String getLastName();

  void setLastName(String lastName);

  void setEmail(String email);

  void setInactiveMail(String inactiveMail);

  void setId(String id);

  void setPhone(String phone);

  void setTransfered(String transfered);

  void fetchProfile(ResponseCallback<UserProfile> callback);

  boolean isTransfered();
}
