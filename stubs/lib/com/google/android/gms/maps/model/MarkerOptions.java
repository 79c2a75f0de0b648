// Stand-in for Google Play services' map marker: where it stands.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
