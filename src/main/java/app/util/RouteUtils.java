package app.util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RouteUtils {

    public static com.google.android.gms.maps.model.i_2 drawRoute(GoogleMap googleMap, List<LatLng> route, int color) {
        com.google.android.gms.maps.model.j_2 options = new com.google.android.gms.maps.model.j_2();
        options.B(10);
        options.h(color);
        options.C(200);
        options.d(false);
        // Points are added in list order, so the line follows the route sequence. An empty list
        // adds none.
        for (LatLng latLng : route) {
            options.c(latLng);
        }
        return googleMap.b(options);
    }

    public static List<LatLng> decodePolyline(String encodedPolyline) {
        return g.c.c.a.b.a(encodedPolyline);
    }

    public static double polylineLength(List<LatLng> points) {
        return g.c.c.a.c.c(points);
    }

    public static List<LatLng> thinPath(List<LatLng> points, int length) {
        return g.c.c.a.b.d(points, length);
    }
}
