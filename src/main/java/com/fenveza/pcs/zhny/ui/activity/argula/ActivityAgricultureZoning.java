/*
 * Walks a province, city and county tree and shows the selected county's map image in a zoomable
 * view. onCreate requests the tree with a listener that is handed this activity. The lists cities
 * and counties hold the children of the current selection, and three indexes point into them. The
 * previous and next buttons step those indexes depth-first, wrapping at both ends, and each label
 * opens a drop-down of its level. refreshSelection rebuilds the lists, writes the labels and
 * passes URL 0 to loadImage, which drops any bitmap overtaken by a newer call.
 */
package com.fenveza.pcs.zhny.ui.activity.argula;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.view.ImageTouchView;

import app.agri.client.core.data.remote.agriculture.CityItem;
import app.agri.client.core.data.remote.agriculture.CountyItem;
import app.agri.client.core.data.remote.agriculture.ProvinceItem;
import app.agri.client.core.data.remote.agriculture.ZoningRegionRequest;
import app.agri.client.core.ui.activity.agriculture.ZoningCityItemClickListener;
import app.agri.client.core.ui.activity.agriculture.ZoningCountyItemClickListener;
import app.agri.client.core.ui.activity.agriculture.ZoningProvinceItemClickListener;
import app.agri.client.core.ui.activity.agriculture.ZoningRegionResponseListener;
import app.agri.client.core.ui.activity.base.BaseActivity;
import app.agri.client.core.ui.adapter.agriculture.CityAdapter;
import app.agri.client.core.ui.adapter.agriculture.CountyAdapter;
import app.agri.client.core.ui.adapter.agriculture.ProvinceAdapter;
import app.agri.client.core.util.session.AppSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgricultureZoning extends BaseActivity implements View.OnClickListener {
    public ImageTouchView mapView;

    public LinearLayout prevButton;
    public LinearLayout nextButton;
    public TextView provinceText;
    public TextView cityText;
    public TextView countyText;
    public PopupWindow provincePopup;
    public PopupWindow cityPopup;
    public PopupWindow countyPopup;

    /**
     * provinces holds the whole tree. cities and counties are refilled with clear and addAll, so
     * each keeps the same object, and that object is what the popups' adapters and listeners
     * receive.
     */
    public List<ProvinceItem> provinces = new ArrayList<>();
    public List<CityItem> cities = new ArrayList<>();
    public List<CountyItem> counties = new ArrayList<>();
    public List<String> imageUrls = new ArrayList<>();

    /**
     * refreshSelection uses cityIndex and countyIndex without bounds checks. Each must stay below
     * the size of the list it indexes.
     */
    public int provinceIndex = 0;
    public int cityIndex = 0;
    public int countyIndex = 0;

    /**
     * This starts false and is not changed in this class. When true, every previous or next press
     * shows the no-more toast.
     */
    public boolean showNoMoreTip = false;

    /**
     * Each loadImage call raises this, and only the newest call's bitmap reaches the map view.
     */
    private int loadGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_agricuturezonging);

        prevButton = (LinearLayout) findViewById(R.id.prevButton);
        nextButton = (LinearLayout) findViewById(R.id.nextButton);
        provinceText = (TextView) findViewById(R.id.zoningProvince);
        cityText = (TextView) findViewById(R.id.zoningCity);
        countyText = (TextView) findViewById(R.id.zoningCounty);

        mapView = (ImageTouchView) findViewById(R.id.market_img);
        mapView.setImagePositon(ImageTouchView.ImagePosition.ImageCenter);
        // Loading is shown while the region tree is requested. It is not hidden anywhere in this
        // class.
        showLoading("正在加载中...");

        ZoningRegionRequest request = new ZoningRegionRequest();
        request.token = AppSession.getInstance().getToken();
        request.sendRequest(new ZoningRegionResponseListener(this));

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        countyText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prevButton:
                // Previous steps back one county. At the first county it moves to the previous
                // city and selects that city's last county. For example, with countyIndex 0 and
                // cityIndex 3, cityIndex becomes 2, counties is refilled from city 2, and
                // countyIndex becomes its last position.
                if (countyIndex > 0) {
                    --countyIndex;
                } else if (cityIndex > 0) {
                    --cityIndex;
                    counties.clear();
                    counties.addAll(cities.get(cityIndex).counties);
                    // This becomes -1 when the newly selected city has no counties.
                    // refreshSelection then stops at the city level without indexing counties.
                    countyIndex = counties.size() - 1;
                } else if (provinceIndex > 0) {
                    --provinceIndex;
                    cities.clear();
                    cities.addAll(provinces.get(provinceIndex).cities);
                    cityIndex = cities.size() - 1;

                    counties.clear();
                    counties.addAll(cities.get(cityIndex).counties);
                    countyIndex = counties.size() - 1;
                } else if (provinces.size() > 0) {
                    provinceIndex = provinces.size() - 1;
                    cities.clear();
                    cities.addAll(provinces.get(provinceIndex).cities);
                    cityIndex = cities.size() - 1;

                    counties.clear();
                    counties.addAll(cities.get(cityIndex).counties);
                    countyIndex = counties.size() - 1;
                }
                if (showNoMoreTip) {
                    showToast("没有更多区划图啦");
                }
                refreshSelection();
                break;
            case R.id.nextButton:
                // Next compares against the lists of the selection being left and resets lower
                // indexes to 0; refreshSelection then reloads the lists. At the last county of the
                // last province, all three indexes return to 0.
                if (countyIndex < counties.size() - 1) {
                    ++countyIndex;
                } else if (cityIndex < cities.size() - 1) {
                    ++cityIndex;
                    countyIndex = 0;
                } else if (provinceIndex < provinces.size() - 1) {
                    ++provinceIndex;
                    countyIndex = 0;
                    cityIndex = 0;
                } else {
                    provinceIndex = 0;
                    countyIndex = 0;
                    cityIndex = 0;
                }
                if (showNoMoreTip) {
                    showToast("没有更多区划图啦");
                }
                refreshSelection();
                break;
            case R.id.zoningProvince:
                // This is an alias, not a copy. The adapter and listener receive the provinces
                // field itself.
                final List<ProvinceItem> proList = provinces;
                View contentView = LayoutInflater.from(this).inflate(R.layout.item_tip, null);
                ListView listView = (ListView) contentView.findViewById(R.id.listView);
                listView.setAdapter(new ProvinceAdapter(proList));
                listView.setOnItemClickListener(new ZoningProvinceItemClickListener(this, proList));
                // The final true makes the popup focusable. Its width is then matched to the label
                // so it drops down flush beneath it.
                provincePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                provincePopup.setTouchable(true);
                provincePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
                int width = provinceText.getWidth();
                provincePopup.setWidth(width);
                provincePopup.showAsDropDown(provinceText, 0, 0);
                // Opening this popup does not call refreshSelection. The selection changes only
                // through the item click listener.
                break;
            case R.id.zoningCity:
                // refreshSelection refills cities in place, so this reference keeps tracking the
                // selected province's cities.
                final List<CityItem> cityList = cities;
                contentView = LayoutInflater.from(this).inflate(R.layout.item_tip, null);
                listView = (ListView) contentView.findViewById(R.id.listView);
                listView.setAdapter(new CityAdapter(cityList));
                listView.setOnItemClickListener(new ZoningCityItemClickListener(this, cityList));
                cityPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                cityPopup.setTouchable(true);
                cityPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
                width = cityText.getWidth();
                cityPopup.setWidth(width);
                cityPopup.showAsDropDown(cityText, 0, 0);
                break;
            case R.id.zoningCounty:
                final List<CountyItem> countyList = counties;
                contentView = LayoutInflater.from(this).inflate(R.layout.item_tip, null);
                listView = (ListView) contentView.findViewById(R.id.listView);
                listView.setAdapter(new CountyAdapter(countyList));
                listView.setOnItemClickListener(new ZoningCountyItemClickListener(this, countyList));
                countyPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                countyPopup.setTouchable(true);
                countyPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
                width = countyText.getWidth();
                countyPopup.setWidth(width);
                countyPopup.showAsDropDown(countyText, 0, 0);
                break;
        }
    }

    /**
     * Refills cities and counties from the indexes and writes each name, going down only while the
     * next level has entries. It returns at once when provinceIndex is not below provinces.size();
     * for example, before the tree arrives the size is 0. At an empty level the lower list, labels
     * and image stay as they were.
     */
    public final void refreshSelection() {
        if (provinceIndex >= provinces.size()) {
            return;
        }
        if (provinces.get(provinceIndex).cities.size() > 0) {
            cities.clear();
            cities.addAll(provinces.get(provinceIndex).cities);
            // A label is written only once its level's children are found. A province with no
            // cities therefore keeps the old province label.
            provinceText.setText(provinces.get(provinceIndex).name);
            if (cities.get(cityIndex).counties.size() > 0) {
                counties.clear();
                counties.addAll(cities.get(cityIndex).counties);
                cityText.setText(cities.get(cityIndex).name);
                // The county label and the image change only when the county has at least one URL,
                // and only URL 0 is loaded.
                if (counties.get(countyIndex).imageUrls.size() > 0) {
                    imageUrls.clear();
                    imageUrls.addAll(counties.get(countyIndex).imageUrls);
                    countyText.setText(counties.get(countyIndex).name);
                    if (imageUrls.size() > 0) {
                        loadImage(0);
                    }
                }
            }
        }
    }

    /**
     * Shows imageUrls[index] through Glide. An index past the end, or an empty or null URL, hides
     * the view while keeping its layout space.
     */
    public final void loadImage(int index) {
        // This is raised before any check, so a call that only hides the view also voids earlier
        // loads still pending. For example, after calls numbered 4 and 5, the bitmap for 4 is
        // dropped on arrival because 4 != 5.
        final int generation = ++loadGeneration;
        if (imageUrls.size() > index) {
            if (!TextUtils.isEmpty(imageUrls.get(index))) {
                // Glide.with(this) ties the request to this activity's lifecycle.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                requestBuilder.load(imageUrls.get(index));
                requestBuilder.into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        Bitmap bitmap = resource;
                        // The view is made visible again, since an earlier call may have left it
                        // INVISIBLE.
                        mapView.setVisibility(View.VISIBLE);
                        mapView.setMyImageBitmap(bitmap);
                    }
                });
            } else {
                mapView.setVisibility(View.INVISIBLE);
            }
        } else {
            mapView.setVisibility(View.INVISIBLE);
        }
    }
}
