/*
 * Gson model wrapping one coordinate object read from the JSON field "coord". It reuses the
 * CoordinateEntity type nested in TaxiNearByRequest, and @Keep preserves it through code
 * shrinking.
 */
package tr.com.garlavio.itaksi.call;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import tr.com.garlavio.itaksi.call.nearby.TaxiNearByRequest.CoordinateEntity;

@Keep
public class LocationRaw {

  @SerializedName("coord")
  private CoordinateEntity coord;

  public CoordinateEntity getCoord() {
    return coord;
  }
}
