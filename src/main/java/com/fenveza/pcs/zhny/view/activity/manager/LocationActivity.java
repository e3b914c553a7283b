/*
 * Lets the user pick a point on an AMap map and returns it to the calling screen. A place can be
 * chosen in three ways: by tapping the map, by choosing one of the input tips offered while
 * typing, or by pressing search, which runs a POI search that asks for one result. Each way ends
 * in showLocation, which moves the single marker and the camera there and sets RESULT_OK with
 * latitude and longitude extras. The MapView is created from the saved state in onCreate, and the
 * activity passes on its resume, pause, save and destroy steps to it.
 */
package com.fenveza.pcs.zhny.view.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.CommUtils;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点
 */
public class LocationActivity extends ActivityBaseTitle {

    private AutoCompleteTextView searchInput;
    private View searchButton;
    private MapView mapView;

    private AMap aMap;
    private Marker marker;


    /**
     * Each text change starts an asynchronous input-tips query with no city restriction; a
     * successful answer replaces the auto-complete adapter with TipItem rows.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            InputtipsQuery inputtipsQuery = new InputtipsQuery(s.toString(), "");
            Inputtips inputTips = new Inputtips(LocationActivity.this, inputtipsQuery);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int rCode) {
                    if (rCode == 1000) {// 正确返回
                        List<TipItem> listString = new ArrayList<TipItem>();
                        // The list is read only on success; any other code keeps the old
                        // suggestions.
                        for (int i = 0; i < list.size(); i++) {
                            listString.add(new TipItem(list.get(i)));
                        }
                        // ArrayAdapter shows each TipItem's toString in the
                        // item_map_forecast_search row layout.
                        ArrayAdapter<TipItem> adapter = new ArrayAdapter<TipItem>(getApplicationContext(),
                                R.layout.item_map_forecast_search, listString);
                        searchInput.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            inputTips.requestInputtipsAsyn();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row's tip supplies the coordinates; showLocation returns early on a null
            // position.
            TipItem tipItem = (TipItem) adapterView.getItemAtPosition(i);
            showLocation(tipItem.getLatLng());
        }
    };

    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            if (i == 1000) {// 解析成功
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    List<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Only the first POI is used; searchPoi asks for a single result.
                        LatLonPoint latLonPoint = poiItems.get(0).getLatLonPoint();
                        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        showLocation(latLng);
                    } else {
                        Toast.makeText(LocationActivity.this, R.string.search_no_result,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LocationActivity.this, R.string.search_no_result, Toast.LENGTH_SHORT).show();
                }
            } else if (i == 27) {
                Toast.makeText(LocationActivity.this, R.string.search_net_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LocationActivity.this, R.string.search_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };


    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the search button's id is handled; the current text goes to searchPoi.
                case R.id.btn_search:
                    String keyword = searchInput.getText().toString();
                    searchPoi(keyword);
                    break;
                default:
                    break;
            }
        }
    };


    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {

        // 点击地图
        @Override
        public void onMapClick(LatLng latLng) {
            // A tap anywhere picks that exact point.
            showLocation(latLng);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setTitle("基地定位");
        // initMap runs first because the MapView needs the saved state before the map or its
        // listeners are used.
        initMap(savedInstanceState);
        bindViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each forwarded lifecycle call lets the map view start, stop and release its own
        // rendering.
        if (mapView != null) {
            mapView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // The map view stores its state in the same bundle that onCreate later hands to
            // initMap.
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnItemClickListener(itemClickListener);
        searchButton = findViewById(R.id.btn_search);

    }


    /**
     * 绑定监听
     */
    private void bindListeners() {
        searchButton.setOnClickListener(searchClickListener);
    }

    /**
     * 初始化地图
     *
     * @param savedInstanceState 保存数据
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(mapClickListener);

    }


    /**
     * poi搜索
     *
     * @param keyword 关键字
     */
    protected void searchPoi(String keyword) {
        // The keyboard is hidden even when the keyword turns out to be null or blank.
        CommUtils.hideKeyboard(this);
        if (keyword == null) {
            return;
        }
        keyword = keyword.trim();
        // Surrounding spaces are removed first, so a blank keyword starts no search.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The query has no type or city filter.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 显示基地位置
     *
     * @param latLng 经纬度坐标
     */
    private void showLocation(LatLng latLng) {
        // The keyboard is hidden on every path, including tap and suggestion picks.
        CommUtils.hideKeyboard(this);
        if (latLng == null) {
            return;
        }
        // The marker moves: the previous one is taken off the map.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker((new MarkerOptions())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location))
                .position(latLng));
        // Centres on the point without animation and keeps the current zoom.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // The last place shown is the picked one; it goes back to the caller (the base editor).
        setResult(RESULT_OK, new Intent().putExtra("latitude", latLng.latitude).putExtra("longitude", latLng.longitude));

    }

    /**
     * 初始化数据
     */
    private void initData() {

    }
}
