// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Polyline; not served on these
// machines): a polyline drawn on a GoogleMap stand-in, holding a copy of its options; remove() takes it
// off the map that holds it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {

    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;
    private final boolean geodesic;
    private final Consumer<Polyline> onRemove;

    /** Made by the GoogleMap stand-in, which passes what takes the polyline off its list. */
    public Polyline(PolylineOptions options, Consumer<Polyline> onRemove) {
        this.onRemove = onRemove;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        zIndex = options.getZIndex();
        geodesic = options.isGeodesic();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
