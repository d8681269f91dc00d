package tr.com.garlavio.itaksi.call;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LocationRaw {

  /**
   * Gson reads this from the JSON key "coord". It stays null when the key is absent.
   */
  @SerializedName("coord")
  private CoordEntity coord;

  public CoordEntity getCoord() {
    return coord;
  }
}
