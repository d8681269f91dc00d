// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap; not served on these
// machines): a map without tiles that keeps what is drawn on it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Polyline> polylines = new ArrayList<>();

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }
}
