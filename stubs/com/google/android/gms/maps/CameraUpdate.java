// Stand-in for the Google Maps SDK (play-services-maps, not served here): a move of the map's camera,
// applied to a map (GoogleMap.moveCamera/animateCamera) with the size of its view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition from, int width, int height);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
