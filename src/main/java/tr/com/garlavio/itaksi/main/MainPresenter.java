/*
 * Contract the main screen uses to attach itself, route intents, load the profile and show the
 * user's name.
 */
package tr.com.garlavio.itaksi.main;

import android.content.Intent;

public interface MainPresenter {

  void attachView(MainView view);

  void handleIntent(Intent intent);

  void loadProfile();

  void showUserName();
}
