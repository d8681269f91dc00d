/*
 * Holds the user profile that Gson reads from the response, with JSON keys name, lastName and
 * phone mapped to fields of the same names. It offers getters only.
 */
package tr.com.garlavio.itaksi.login.register;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("name")
    private String name;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("phone")
    private String phone;

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
