/* Stand-in for the AMap (高德) search SDK, which no registry serves: only what the app calls. Answers come from stubs/amap_places.txt. */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;
    private final String title;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }
}
