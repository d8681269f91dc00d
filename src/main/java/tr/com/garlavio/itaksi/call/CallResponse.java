/*
 * Holds the id that Gson reads from the JSON field "id"; @Keep keeps the class and its members
 * through code shrinking.
 */
package tr.com.garlavio.itaksi.call;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CallResponse {

  @SerializedName("id")
  private String mId;

  public String getId() {
    return mId;
  }
}
