/*
 * Lets the user pick a place on an AMap map in three ways: tapping it, choosing an autocomplete
 * tip, or running a keyword search. All three routes end in showLocation, which calls j.f2 on the
 * activity and, given a coordinate, drops a marker there and moves the camera to it. Typing fires
 * an asynchronous input-tip query on each text change and replaces the dropdown's adapter with the
 * tips that come back. The search button asks for a single POI and shows the first hit, or a toast
 * when there is none or the request fails. The MapView is fed the activity lifecycle calls through
 * the overrides.
 */
package com.fenveza.pcs.zhny.ui.activity.manager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import b.a.a.b.g.j;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import com.fenveza.pcs.zhny.R;

import common.lib.app.core.ui.activity.base.BaseActivity;
import common.lib.app.core.ui.activity.manager.TipItem;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity {

    public MapView mapView;
    public AMap map;
    public AutoCompleteTextView searchInput;
    public View searchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        setTitle("基地定位");
        mapView = (MapView) findViewById(R.id.gd_map);
        // MapView needs the saved state passed to its own onCreate before getMap is used. The
        // listener fields used below are instance initializers, so they already hold their objects
        // when onCreate runs.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setOnMapClickListener(mapClickListener);
        searchInput = (AutoCompleteTextView) findViewById(R.id.search_edit);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnItemClickListener(itemClickListener);
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(searchClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle override forwards to the MapView after the superclass call. The null
        // check skips the forward if mapView was never assigned.
        if (null != mapView) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mapView) {
            mapView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mapView) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {

        @Override
        public void onMapClick(LatLng latLng) {
            showLocation(LocationActivity.this, latLng);
        }
    };

    /**
     * Static entry shared by all three selection paths. j.f2 runs even when latLng is null, and a
     * null latLng then leaves the map untouched. Each non-null call adds another marker without
     * removing earlier ones, and moveCamera jumps without animation.
     */
    public static void showLocation(LocationActivity activity, LatLng latLng) {
        j.f2(activity);
        if (null != latLng) {
            MarkerOptions marker = new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.location_marker)).position(latLng);
            activity.map.addMarker(marker);
            activity.map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each text change starts a new query with an empty city string. The listener below
            // replaces the adapter only when rCode is 1000, so any other code leaves the previous
            // suggestions showing.
            InputtipsQuery query = new InputtipsQuery(s.toString(), "");
            Inputtips inputTips = new Inputtips(LocationActivity.this, query);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> tips, int rCode) {
                    if (rCode == 1000) {
                        // Each Tip is wrapped in a TipItem, and a new ArrayAdapter is built for
                        // each response. An empty tips list yields an empty dropdown.
                        List<TipItem> tipList = new ArrayList<TipItem>();
                        for (int i = 0; i < tips.size(); i++) {
                            tipList.add(new TipItem(tips.get(i)));
                        }
                        ArrayAdapter<TipItem> adapter = new ArrayAdapter<TipItem>(
                                getApplicationContext(), R.layout.search_autocomplete_item, tipList);
                        searchInput.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            inputTips.requestInputtipsAsyn();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped entry is a TipItem from the current adapter. A tip with no point leaves
            // latLng null, so showLocation then adds no marker.
            TipItem tipItem = (TipItem) parent.getItemAtPosition(position);
            LatLng latLng = null;
            Tip tip = tipItem.tip;
            if (null != tip) {
                LatLonPoint point = tip.getPoint();
                if (null != point) {
                    latLng = new LatLng(point.getLatitude(),
                            point.getLongitude());
                }
            }
            showLocation(LocationActivity.this, latLng);
        }
    };

    public View.OnClickListener searchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // j.f2 is called before the keyword is checked, so it runs even when the trimmed text
            // is empty and no search starts.
            if (view.getId() == R.id.btn_search) {
                final String keyword = searchInput.getText()
                        .toString();
                j.f2(LocationActivity.this);
                if (null != keyword) {
                    String key = keyword.trim();
                    if (!TextUtils.isEmpty(key)) {
                        PoiSearch.Query query = new PoiSearch.Query(key, "", ""); // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                        query.setPageSize(1);// 设置每页最多返回多少条poi item
                        query.setPageNum(0);// 设置查第一页
                        // The result arrives later on poiSearchListener. Only one item on the
                        // first page is requested.
                        PoiSearch poiSearch = new PoiSearch(LocationActivity.this, query);
                        poiSearch.setOnPoiSearchListener(poiSearchListener);
                        poiSearch.searchPOIAsyn();// 异步搜索
                    }
                }
            }
        }
    };

    public PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // Only rCode 1000 counts as success. Even then, the map moves only for a non-null
            // result with a query and at least one POI. Code 27 shows the network-error message,
            // and every other code shows the generic error.
            if (rCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    List<PoiItem> poiItems = poiResult.getPois();  // poi返回的结果
                    if (null != poiItems && poiItems.size() > 0) {
                        PoiItem poiItem = poiItems.get(0);
                        LatLonPoint point = poiItem.getLatLonPoint();
                        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                        showLocation(LocationActivity.this, latLng);
                    } else {
                        Toast.makeText(LocationActivity.this, R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LocationActivity.this, R.string.no_result, Toast.LENGTH_SHORT).show();
                }
            } else if (rCode == 27) {
                Toast.makeText(LocationActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(LocationActivity.this, R.string.error_other, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

  }
