/*
 * Receives the outcome of a profile update request.
 */
package tr.com.garlavio.itaksi.profile;

public interface ProfileView {
  void onProfileUpdated();

  void onProfileUpdateFailed();
}
