/* Stand-in for the AMap (高德) search SDK, which no registry serves: only what the app calls. Answers come from stubs/amap_places.txt. */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's "cloud": the places of stubs/amap_places.txt (lines "name,latitude,longitude"), found by name or
 * as the nearest one. Answers reach the listeners on the main thread, as AMap's do.
 */
public final class PlaceList {
    private static List<PoiItem> places;

    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(new File("stubs/amap_places.txt").toPath(), StandardCharsets.UTF_8)) {
                    String[] f = line.split(",");
                    if (f.length == 3) {
                        places.add(new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2])), f[0], ""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return places;
    }

    /** Places whose name contains the keyword, at most max (0: all). */
    public static List<PoiItem> byName(String keyword, int max) {
        List<PoiItem> out = new ArrayList<>();
        for (PoiItem p : all()) {
            if (!keyword.isEmpty() && p.getTitle().contains(keyword) && (max <= 0 || out.size() < max)) {
                out.add(p);
            }
        }
        return out;
    }

    public static PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        double bestD = Double.MAX_VALUE;
        for (PoiItem p : all()) {
            double dLat = p.getLatLonPoint().getLatitude() - point.getLatitude();
            double dLon = p.getLatLonPoint().getLongitude() - point.getLongitude();
            if (dLat * dLat + dLon * dLon < bestD) {
                bestD = dLat * dLat + dLon * dLon;
                best = p;
            }
        }
        return best;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
