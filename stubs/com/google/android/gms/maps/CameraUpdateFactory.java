// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdateFactory; not served on
// these machines): camera moves to a point at a zoom, to a zoom, or to fit a box. Fitting uses the Web
// Mercator scale of the maps (256 dp for the whole world at zoom 0) and the map's size and padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition now = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, now.tilt, now.bearing);
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition now = map.getCameraPosition();
            return new CameraPosition(now.target, zoom, now.tilt, now.bearing);
        });
    }

    /** Centres the box and takes the largest zoom at which it fits inside the map less padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            double south = bounds.southwest.latitude;
            double north = bounds.northeast.latitude;
            double west = bounds.southwest.longitude;
            double east = bounds.northeast.longitude;
            double ySouth = mercatorY(south);
            double yNorth = mercatorY(north);
            LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((ySouth + yNorth) / 2))), (west + east) / 2);

            double worldPx = 256 * map.density();
            double width = Math.max(1, map.widthPx() - 2 * padding);
            double height = Math.max(1, map.heightPx() - 2 * padding);
            double xFraction = (east - west) / 360;
            double yFraction = (yNorth - ySouth) / (2 * Math.PI);
            double zoom = GoogleMap.MAX_ZOOM;
            if (xFraction > 0) {
                zoom = Math.min(zoom, log2(width / (worldPx * xFraction)));
            }
            if (yFraction > 0) {
                zoom = Math.min(zoom, log2(height / (worldPx * yFraction)));
            }
            return new CameraPosition(center, (float) zoom, 0, 0);
        });
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
