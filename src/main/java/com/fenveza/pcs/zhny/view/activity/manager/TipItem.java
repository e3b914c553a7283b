/*
 * Wraps a map input tip: a drop-down shows its name through toString, and the chosen item gives
 * its coordinates as a LatLng.
 */
package com.fenveza.pcs.zhny.view.activity.manager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

/**
 * 输入提示的一项：下拉框显示名称，选中后取其坐标
 */
public class TipItem {

    private Tip tip;

    public TipItem(Tip tip) {
        this.tip = tip;
    }

    /**
     * 提示的坐标，无坐标时为null
     */
    public LatLng getLatLng() {
        LatLonPoint point = tip.getPoint();
        // A tip with no point gives null, so callers must check before moving the map.
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    @Override
    public String toString() {
        return tip.getName();
    }
}
