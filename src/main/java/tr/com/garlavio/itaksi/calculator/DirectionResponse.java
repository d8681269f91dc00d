/*
 * Holds one route answer that Gson fills from the JSON keys named in the annotations; with no
 * setters, an absent key leaves 0, 0.0 or null.
 */
package tr.com.garlavio.itaksi.calculator;

import com.google.gson.annotations.SerializedName;

public class DirectionResponse {

  @SerializedName("total_meter")
  private int totalMeter;

  @SerializedName("total_time_in_sec")
  private int totalTimeInSec;

  @SerializedName("price")
  private double price;

  @SerializedName("path")
  private String path;

  public String getPath() {
    return path;
  }

  public double getPrice() {
    return price;
  }

  public int getTotalMeter() {
    return totalMeter;
  }

  public int getTotalTimeInSec() {
    return totalTimeInSec;
  }
}
