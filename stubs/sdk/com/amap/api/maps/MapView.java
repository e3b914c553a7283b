/* Stand-in for the AMap (高德) map SDK, which no registry serves: only what the app calls. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;

/** A plain view (no tiles): a tap is turned into a position around the camera centre, 0.0001 degree a pixel. */
public class MapView extends View {
    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffe8efe0);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle state) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            LatLng c = map.target;
            map.clickListener.onMapClick(new LatLng(c.latitude - (event.getY() - getHeight() / 2f) * 0.0001,
                    c.longitude + (event.getX() - getWidth() / 2f) * 0.0001));
        }
        return true;
    }
}
