// Stand-in for Google Play services maps (com.google.android.gms.maps.model.BitmapDescriptor; not served
// on these machines): the image of a marker, as a bitmap or as a drawable resource id.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap, or null when the image is a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource id, or 0 when the image is a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
