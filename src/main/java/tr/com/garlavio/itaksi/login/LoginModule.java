/*
 * Supplies login dependencies: a LoginMessages marked @Singleton and a LoginService built from the
 * given API and preference storage.
 */
package tr.com.garlavio.itaksi.login;

import javax.inject.Singleton;

import tr.com.garlavio.itaksi.app.PreferenceStorage;

public class LoginModule {

    @Singleton
    public LoginMessages provideLoginMessages() {
        return new LoginMessages();
    }

    public LoginService provideLoginService(LoginApi api, PreferenceStorage appData) {
        return new LoginService(api, appData);
    }

}
