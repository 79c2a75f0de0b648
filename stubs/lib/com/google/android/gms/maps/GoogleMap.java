// Stand-in for Google Play services' map (the renderer is not here): takes the camera move and
// the marker that the app gives it, and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public void animateCamera(CameraUpdate update) {
    }

    public void addMarker(MarkerOptions options) {
    }
}
