/*
 * Helpers for routes on a Google Map: decode an encoded polyline string into points, measure a
 * path's length in meters, simplify a path, and draw it.
 */
package app.util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RouteUtils {

    public static com.google.android.gms.maps.model.Polyline drawRoute(GoogleMap googleMap, List<LatLng> route, int color) {
        com.google.android.gms.maps.model.PolylineOptions options = new com.google.android.gms.maps.model.PolylineOptions();
        // Width is in screen pixels. zIndex 200 draws the route above overlays with lower z
        // values, and non-geodesic segments are drawn straight on the map.
        options.width(10);
        options.color(color);
        options.zIndex(200);
        options.geodesic(false);
        for (LatLng latLng : route) {
            options.add(latLng);
        }
        return googleMap.addPolyline(options);
    }

    public static List<LatLng> decodePolyline(String encodedPolyline) {
        return com.google.maps.android.PolyUtil.decode(encodedPolyline);
    }

    public static double polylineLength(List<LatLng> points) {
        return com.google.maps.android.SphericalUtil.computeLength(points);
    }

    public static List<LatLng> thinPath(List<LatLng> points, int length) {
        // PolyUtil.simplify applies Douglas-Peucker with length as the tolerance in meters, so
        // larger values drop more points.
        return com.google.maps.android.PolyUtil.simplify(points, length);
    }
}
