/* Stand-in for the AMap (高德) search SDK, which no registry serves: only what the app calls. Answers come from stubs/amap_places.txt. */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

/** Reverse geocoding: the address of a point is the name of the nearest listed place. */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem place = PlaceList.nearest(query.point);
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place == null ? null : place.getTitle()));
        PlaceList.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
