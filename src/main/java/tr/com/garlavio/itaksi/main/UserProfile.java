/*
 * Gson model of the profile response: each field is filled from the JSON key in its
 * @SerializedName and exposed read-only through a getter. MainPresenterImpl copies every field
 * into the ProfileStore after a successful fetch.
 */
package tr.com.garlavio.itaksi.main;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

  @SerializedName("email")
  private String      email;
  /**
   * The JSON key "id" is stored in userId and read back through getId.
   */
  @SerializedName("id")
  private String      userId;
  @SerializedName("inactiveMail")
  private String      inactiveMail;
  @SerializedName("lastName")
  private String      lastName;
  @SerializedName("name")
  private String      name;
  @SerializedName("phone")
  private String      phone;
  /**
   * A missing "transfered" key leaves this primitive at false.
   */
  @SerializedName("transfered")
  private boolean     transfered;

  public String getEmail() {
    return email;
  }

  public String getId() {
    return userId;
  }

  public String getInactiveMail() {
    return inactiveMail;
  }

  public String getLastName() {
    return lastName;
  }

  public String getName() {
    return name;
  }

  public String getPhone() {
    return phone;
  }

  public boolean isTransfered() {
    return transfered;
  }
}
