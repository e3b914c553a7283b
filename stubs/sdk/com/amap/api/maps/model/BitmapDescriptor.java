/* Stand-in for the AMap (高德) map SDK, which no registry serves: only what the app calls. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
