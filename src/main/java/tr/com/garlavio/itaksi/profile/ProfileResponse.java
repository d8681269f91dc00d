package tr.com.garlavio.itaksi.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the profile update reply (PUT /v1/rider/me); keys as in the rider profile.
 */
public class ProfileResponse {

  @SerializedName("phone")
  private String phone;

  @SerializedName("email")
  private String email;

  @SerializedName("name")
  private String name;

  @SerializedName("lastName")
  private String lastName;

  public String getPhone() {
    return phone;
  }

  public String getCurrentEmail() {
    return email;
  }

  public String getUsername() {
    return name;
  }

  public String getFullName() {
    return lastName;
  }
}
