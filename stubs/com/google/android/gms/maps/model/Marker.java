// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker; not served on these
// machines): a marker on a GoogleMap stand-in. It copies its options when added; remove() takes it off
// the map that holds it.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private LatLng position;
    private final BitmapDescriptor icon;
    private final float zIndex;
    private final Consumer<Marker> onRemove;

    /** Made by the GoogleMap stand-in, which passes what takes the marker off its list. */
    public Marker(MarkerOptions options, Consumer<Marker> onRemove) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Position must be specified on the MarkerOptions");
        }
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.zIndex = options.getZIndex();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
