/*
 * Compares CityInfo values by always returning 0, so every pair compares as equal.
 */
package com.fenveza.pcs.zhny.view.activity.city;

import com.solmevex.libagriculture.net.mybase.CityInfo;

import java.util.Comparator;

public class CityNameComparator implements Comparator<CityInfo> {

    @Override
    public int compare(CityInfo lhs, CityInfo rhs) {
        return 0;
    }
}
