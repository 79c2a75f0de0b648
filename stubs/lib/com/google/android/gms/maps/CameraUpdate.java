// Stand-in for Google Play services' camera move; the stand-in map draws nothing, so it holds nothing.
package com.google.android.gms.maps;

public class CameraUpdate {
}
