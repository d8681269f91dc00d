package tr.com.garlavio.itaksi.main;

import com.google.android.gms.maps.model.LatLng;

import app.location.Location2;
import app.location.Location2.Builder;
import tr.com.garlavio.itaksi.base.d.Converter;

public class DeepLinkParser implements Converter<String, RideRequest> {

  /**
   * Fallback point for any missing, empty or unparsable coordinate pair; both locations use it
   * unless their fields parse.
   */
  private static final LatLng DEFAULT_LOCATION = new LatLng(41.00d, 29.00d);
  private Location2 dropoffLocation;
  private Location2 pickupLocation;
  private RideRequest result;

  /**
   * Builds the drop-off location, with an empty address, from the two strings. If either string is
   * null or empty, or Double.parseDouble rejects one, the default point is used instead, and a
   * parse failure also logs an error. Example: ("41.2", "x") fails on the longitude and falls back
   * to the default.
   */
  private void setDropoffCoordinates(String latitude, String longitude) {
    try {
      if (latitude != null && longitude != null && !latitude.isEmpty() && !longitude.isEmpty()) {
        Builder builder = new Builder();
        builder.setAddress("");
        builder.setLatitude(Double.parseDouble(latitude));
        builder.setLongitude(Double.parseDouble(longitude));
        dropoffLocation = builder.build();
        result.setDropoffLocation(dropoffLocation);
      } else {
        Builder builder = new Builder();
        builder.setAddress("");
        builder.setLatitude(DEFAULT_LOCATION.latitude);
        builder.setLongitude(DEFAULT_LOCATION.longitude);
        dropoffLocation = builder.build();
        result.setDropoffLocation(dropoffLocation);
      }
    } catch (NumberFormatException | NullPointerException e) {
      Builder builder = new Builder();
      builder.setAddress("");
      builder.setLatitude(DEFAULT_LOCATION.latitude);
      builder.setLongitude(DEFAULT_LOCATION.longitude);
      dropoffLocation = builder.build();
      result.setDropoffLocation(dropoffLocation);

      timber.log.Timber.e("[UNDEFINED] Value");
    }
  }

  /**
   * Same rules as the drop-off setter, applied to the pickup location.
   */
  private void setPickupCoordinates(String latitude, String longitude) {
    try {
      if (latitude != null && longitude != null && !latitude.isEmpty() && !longitude.isEmpty()) {
        Builder builder = new Builder();
        builder.setAddress("");
        builder.setLatitude(Double.parseDouble(latitude));
        builder.setLongitude(Double.parseDouble(longitude));
        pickupLocation = builder.build();
        result.setPickupLocation(pickupLocation);
      } else {
        Builder builder = new Builder();
        builder.setAddress("");
        builder.setLatitude(DEFAULT_LOCATION.latitude);
        builder.setLongitude(DEFAULT_LOCATION.longitude);
        pickupLocation = builder.build();
        result.setPickupLocation(pickupLocation);
      }
    } catch (NumberFormatException | NullPointerException e) {
      Builder builder = new Builder();
      builder.setAddress("");
      builder.setLatitude(DEFAULT_LOCATION.latitude);
      builder.setLongitude(DEFAULT_LOCATION.longitude);
      pickupLocation = builder.build();
      result.setPickupLocation(pickupLocation);

      timber.log.Timber.e("[UNDEFINED] Value");
    }
  }

  /**
   * Maps "1" to 1 and "2" to 2. Null, empty or non-numeric text, or any other number, gives 0; for
   * example, "3" parses but hits default and returns 0.
   */
  private int parseTaxiType(String type) {
    int result = 0;
    if (type != null && !type.equals("")) {
      try {
        switch (Integer.parseInt(type)) {
          case 1:
            result = 1;
            break;
          case 2:
            result = 2;
            break;
          default:
            break;
        }
      } catch (NumberFormatException | NullPointerException e) {
        timber.log.Timber.e("[UNDEFINED] Value");
      }
    }
    return result;
  }

  /**
   * Maps "1" to "turquoise-taxi" and "2" to "black-taxi". Any other value, including null or
   * unparsable text, keeps "yellow-taxi".
   */
  private String parseTaxiColor(String type) {
    String result = "yellow-taxi";
    if (type != null) {
      try {
        switch (Integer.parseInt(type)) {
          case 1:
            result = "turquoise-taxi";
            break;
          case 2:
            result = "black-taxi";
            break;
          default:
            break;
        }
      } catch (NumberFormatException | NullPointerException e) {
        timber.log.Timber.e("[UNDEFINED] Value");
      }
    }
    return result;
  }

  @Override
  public RideRequest toDomain(String link) {
    // A null or empty link returns this fresh request with no locations, type or description set.
    result = new RideRequest();
    if (link != null && !link.isEmpty()) {
      // Drops the "itaksi://nav:" prefix
      link = link.substring(13);
      String[] split = link.split(",");
      // No comma leaves one field, so both points default, the type is 0 and the color is yellow.
      if (split.length <= 1) {
        setPickupCoordinates(null, null);
        setDropoffCoordinates(null, null);
        result.setType(parseTaxiType(null));
        result.setDescription(parseTaxiColor(null));
      }
      // Two fields set only the pickup; the drop-off falls back to the default point.
      if (split.length > 1 && split.length < 3) {
        setPickupCoordinates(split[0], split[1]);
        setDropoffCoordinates(null, null);
        result.setType(parseTaxiType(null));
        result.setDescription(parseTaxiColor(null));
      }
      // A third field alone is ignored; four fields set both points. In both cases the type and
      // color keep their defaults.
      if (split.length > 2 && split.length < 5) {
        if (split.length == 3) {
          setPickupCoordinates(split[0], split[1]);
          setDropoffCoordinates(null, null);
          result.setType(parseTaxiType(null));
          result.setDescription(parseTaxiColor(null));
        } else {
          setPickupCoordinates(split[0], split[1]);
          setDropoffCoordinates(split[2], split[3]);
          result.setType(parseTaxiType(null));
          result.setDescription(parseTaxiColor(null));
        }
      }
      // Five fields add the taxi type; the color stays "yellow-taxi".
      if (split.length == 5) {
        setPickupCoordinates(split[0], split[1]);
        setDropoffCoordinates(split[2], split[3]);
        result.setType(parseTaxiType(split[4]));
        result.setDescription(parseTaxiColor(null));
      }
      // Only six fields use every value; more than six match no branch, so the request comes back
      // with nothing set on it.
      if (split.length == 6) {
        setPickupCoordinates(split[0], split[1]);
        setDropoffCoordinates(split[2], split[3]);
        result.setType(parseTaxiType(split[4]));
        result.setDescription(parseTaxiColor(split[5]));
      }
    }
    return result;
  }
}
