/*
 * Backs the profile screen with values kept in app preferences and sends profile updates to the
 * server. Each getter and setter reads or writes one preference through the stored context;
 * setUsername writes the name and setFullName writes the last name. updateProfile builds a JSON
 * object with name, lastName and email, sends it through ProfileApi and hands the outcome to the
 * callback.
 */
package tr.com.garlavio.itaksi.profile;

import android.content.Context;
import android.util.ArrayMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network2.ApiClient;
import app.network2.ResponseCallback;
import app.util.Preferences;

public class ProfilePreferences implements ProfileDataSource {

  private Context context;

  public ProfilePreferences(Context context) {
    this.context = context;
  }

  @Override public String getLastName() {
    return Preferences.getLastName(this.context);
  }

  @Override public String getPhone() {
    return Preferences.getMsisdn(this.context);
  }

  @Override public void setPhone(String phone) {
    Preferences.setMsisdn(this.context, phone);
  }

  @Override public void setUsername(String username) {
    Preferences.setName(this.context, username);
  }

  @Override public void setFullName(String fullname) {
    Preferences.setLastName(this.context, fullname);
  }

  @Override public void setCurrentEmail(String currentEmail) {
    Preferences.setEmail(context, currentEmail);
  }

  @Override public String getEmail() {
    return Preferences.getEmail(this.context);
  }

  @Override public String getName() {
    return Preferences.getName(this.context);
  }

  @Override public String getUnverifiedEmail() {
    return Preferences.getEmailInactive(this.context);
  }

  @Override public void updateProfile(String name, String lastName, String newEmail, final ResponseCallback<ProfileResponse> callback) {
    // A new service instance is created on each update.
    ProfileApi profileApi = ApiClient.createService(ProfileApi.class, context);

    Map<String, Object> body = new ArrayMap<>();
    body.put("name", name);
    body.put("lastName", lastName);
    body.put("email", newEmail);

    RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), (new JSONObject(body)).toString());
    Call<ProfileResponse> call = profileApi.fetchProfile(requestBody);
    // Every HTTP response, error statuses included, reaches onSuccess; only transport failures go
    // to onError, so the caller must check isSuccessful.
    call.enqueue(new Callback<ProfileResponse>() {
      @Override public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
        callback.onSuccess(response);
      }

      @Override public void onFailure(Call<ProfileResponse> call, Throwable t) {
        callback.onError(t);
      }
    });
  }
}
