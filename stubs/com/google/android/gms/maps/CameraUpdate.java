// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdate; not served on these
// machines): a camera move made by CameraUpdateFactory, worked out against the map it is applied to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition from(GoogleMap map);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition resolve(GoogleMap map) {
        return move.from(map);
    }
}
