/* Stand-in for the AMap (高德) search SDK, which no registry serves: only what the app calls. Answers come from stubs/amap_places.txt. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Here type and city are ignored, and a search returns local name matches starting at index
 * pageNum*pageSize, always with code 1000; the real SDK queries the AMap service.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PoiItem> all = PlaceList.byName(query.keyword, 0);
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < all.size() && page.size() < query.pageSize; i++) {
            page.add(all.get(i));
        }
        final PoiResult result = new PoiResult(query, page);
        PlaceList.post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, 1000);
            }
        });
    }
}
