/*
 * Walks a province, city, county and town tree and shows the selected town's map image in a
 * zoomable view. onCreate requests the tree with a listener that is handed this activity. The
 * lists cities, counties and towns hold the children of the current selection, and four indexes
 * point into them. The previous and next buttons move those indexes through the tree in
 * depth-first order, wrapping around at both ends. Each of the four labels opens a drop-down of
 * its level. refreshSelection then refills the child lists from the indexes, writes the labels and
 * calls loadImage, whose generation counter drops stale bitmaps.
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
import app.agri.client.core.data.remote.agriculture.RiskRegionRequest;
import app.agri.client.core.data.remote.agriculture.TownItem;
import app.agri.client.core.ui.activity.agriculture.RiskCityItemClickListener;
import app.agri.client.core.ui.activity.agriculture.RiskCountyItemClickListener;
import app.agri.client.core.ui.activity.agriculture.RiskProvinceItemClickListener;
import app.agri.client.core.ui.activity.agriculture.RiskRegionResponseListener;
import app.agri.client.core.ui.activity.agriculture.RiskTownItemClickListener;
import app.agri.client.core.ui.activity.base.BaseActivity;
import app.agri.client.core.ui.adapter.agriculture.CityAdapter;
import app.agri.client.core.ui.adapter.agriculture.CountyAdapter;
import app.agri.client.core.ui.adapter.agriculture.ProvinceAdapter;
import app.agri.client.core.ui.adapter.agriculture.TownAdapter;
import app.agri.client.core.util.session.AppSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgricultureRisk extends BaseActivity implements View.OnClickListener {
    public ImageTouchView mapView;

    public LinearLayout prevButton;
    public LinearLayout nextButton;
    public TextView provinceText;
    public TextView cityText;
    public TextView countyText;
    public TextView townText;
    public PopupWindow provincePopup;
    public PopupWindow cityPopup;
    public PopupWindow countyPopup;
    public PopupWindow townPopup;

    /**
     * provinces holds the whole tree. The other three lists are refilled with clear and addAll
     * from the selected parent, so each keeps the same object, and that object is what the popups'
     * adapters and click listeners receive.
     */
    public List<ProvinceItem> provinces = new ArrayList<>();
    public List<CityItem> cities = new ArrayList<>();
    public List<CountyItem> counties = new ArrayList<>();
    public List<TownItem> towns = new ArrayList<>();
    /**
     * URLs of the currently shown town. Only the first one is ever loaded by this class.
     */
    public List<String> imageUrls = new ArrayList<>();

    /**
     * These are positions into provinces, cities, counties and towns. Below the province level,
     * refreshSelection uses them without bounds checks, so each must stay under the size of the
     * list it points into.
     */
    public int provinceIndex = 0;
    public int cityIndex = 0;
    public int countyIndex = 0;
    public int townIndex = 0;

    /**
     * This starts false and is not changed in this class. When it is true, every previous or next
     * press shows the no-more toast, whatever the indexes did.
     */
    public boolean showNoMoreTip = false;

    /**
     * Each loadImage call raises this. A Glide result is applied only if no newer call came after
     * it.
     */
    private int loadGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_argicultureriscs);

        prevButton = (LinearLayout) findViewById(R.id.prevButton);
        nextButton = (LinearLayout) findViewById(R.id.nextButton);
        provinceText = (TextView) findViewById(R.id.province);
        cityText = (TextView) findViewById(R.id.city);
        countyText = (TextView) findViewById(R.id.county);
        townText = (TextView) findViewById(R.id.town);

        mapView = (ImageTouchView) findViewById(R.id.market_img);
        mapView.setImagePositon(ImageTouchView.ImagePosition.ImageCenter);
        // Loading is shown while the region tree is requested. It is not hidden anywhere in this
        // class.
        showLoading("正在加载中...");

        RiskRegionRequest request = new RiskRegionRequest();
        request.token = AppSession.getInstance().getToken();
        request.sendRequest(new RiskRegionResponseListener(this));

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        countyText.setOnClickListener(this);
        townText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prevButton:
                // Previous steps back one town. At the first town it moves to the previous county
                // and selects that county's last town, and the same cascade applies further up.
                // For example, with townIndex 0 and countyIndex 2, countyIndex becomes 1, towns is
                // refilled from county 1, and townIndex becomes its last position.
                if (townIndex > 0) {
                    --townIndex;
                } else if (countyIndex > 0) {
                    --countyIndex;
                    towns.clear();
                    towns.addAll(counties.get(countyIndex).towns);
                    // If the newly selected county has no towns, this sets townIndex to -1.
                    // refreshSelection then stops before indexing towns, because that county's
                    // town list is empty.
                    townIndex = towns.size() - 1;
                } else if (cityIndex > 0) {
                    --cityIndex;
                    counties.clear();
                    counties.addAll(cities.get(cityIndex).counties);
                    countyIndex = counties.size() - 1;

                    towns.clear();
                    towns.addAll(counties.get(countyIndex).towns);
                    townIndex = towns.size() - 1;
                } else if (provinceIndex > 0) {
                    --provinceIndex;
                    cities.clear();
                    cities.addAll(provinces.get(provinceIndex).cities);
                    cityIndex = cities.size() - 1;

                    counties.clear();
                    counties.addAll(cities.get(cityIndex).counties);
                    countyIndex = counties.size() - 1;

                    towns.clear();
                    towns.addAll(counties.get(countyIndex).towns);
                    townIndex = towns.size() - 1;
                } else {
                    // With no region data yet, this leaves without a toast or a refresh.
                    if (provinces.isEmpty()) {
                        break;
                    }
                    provinceIndex = provinces.size() - 1;
                    cities.clear();
                    cities.addAll(provinces.get(provinceIndex).cities);
                    cityIndex = cities.size() - 1;

                    counties.clear();
                    counties.addAll(cities.get(cityIndex).counties);
                    countyIndex = counties.size() - 1;

                    towns.clear();
                    towns.addAll(counties.get(countyIndex).towns);
                    townIndex = towns.size() - 1;
                }
                if (showNoMoreTip) {
                    showToast("没有更多区划图啦");
                }
                refreshSelection();
                break;
            case R.id.nextButton:
                // Next only moves the indexes and resets lower levels to 0; it leaves the child
                // lists alone. The size checks therefore use the children of the selection being
                // left, and refreshSelection reloads the lists from the new indexes. At the last
                // town of the last province, every index returns to 0.
                if (townIndex < towns.size() - 1) {
                    ++townIndex;
                } else if (countyIndex < counties.size() - 1) {
                    ++countyIndex;
                    townIndex = 0;
                } else if (cityIndex < cities.size() - 1) {
                    ++cityIndex;
                    countyIndex = 0;
                    townIndex = 0;
                } else if (provinceIndex < provinces.size() - 1) {
                    ++provinceIndex;
                    countyIndex = 0;
                    cityIndex = 0;
                    townIndex = 0;
                } else {
                    provinceIndex = 0;
                    countyIndex = 0;
                    cityIndex = 0;
                    townIndex = 0;
                }
                if (showNoMoreTip) {
                    showToast("没有更多区划图啦");
                }
                refreshSelection();
                break;
            case R.id.province:
                // This is an alias, not a copy. The adapter and click listener receive the
                // provinces field itself.
                final List<ProvinceItem> proList = provinces;
                View contentView = LayoutInflater.from(this).inflate(R.layout.item_tip, null);
                ListView listView = (ListView) contentView.findViewById(R.id.listView);
                listView.setAdapter(new ProvinceAdapter(proList));
                listView.setOnItemClickListener(new RiskProvinceItemClickListener(this, proList));
                // The final true makes the popup focusable. Its width is then set to the label's
                // current width, so it drops down flush under the label.
                provincePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                provincePopup.setTouchable(true);
                provincePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
                int width = provinceText.getWidth();
                provincePopup.setWidth(width);
                provincePopup.showAsDropDown(provinceText, 0, 0);
                // Only the province case refreshes after opening its popup; the city, county and
                // town cases just show theirs.
                refreshSelection();
                break;
            case R.id.city:
                // refreshSelection refills cities in place, so this reference stays the live city
                // list of the current province.
                final List<CityItem> cityList = cities;
                contentView = LayoutInflater.from(this).inflate(R.layout.item_tip, null);
                listView = (ListView) contentView.findViewById(R.id.listView);
                listView.setAdapter(new CityAdapter(cityList));
                listView.setOnItemClickListener(new RiskCityItemClickListener(this, cityList));
                cityPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                cityPopup.setTouchable(true);
                cityPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
                width = cityText.getWidth();
                cityPopup.setWidth(width);
                cityPopup.showAsDropDown(cityText, 0, 0);
                break;
            case R.id.county:
                final List<CountyItem> countyList = counties;
                contentView = LayoutInflater.from(this).inflate(R.layout.item_tip, null);
                listView = (ListView) contentView.findViewById(R.id.listView);
                listView.setAdapter(new CountyAdapter(countyList));
                listView.setOnItemClickListener(new RiskCountyItemClickListener(this, countyList));
                countyPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                countyPopup.setTouchable(true);
                countyPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
                width = countyText.getWidth();
                countyPopup.setWidth(width);
                countyPopup.showAsDropDown(countyText, 0, 0);
                break;
            case R.id.town:
                final List<TownItem> townList = towns;
                contentView = LayoutInflater.from(this).inflate(R.layout.item_tip, null);
                listView = (ListView) contentView.findViewById(R.id.listView);
                listView.setAdapter(new TownAdapter(townList));
                listView.setOnItemClickListener(new RiskTownItemClickListener(this, townList));
                townPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                townPopup.setTouchable(true);
                townPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
                width = townText.getWidth();
                townPopup.setWidth(width);
                townPopup.showAsDropDown(townText, 0, 0);
                break;
        }
    }

    /**
     * Refills cities, counties and towns from the indexes and writes each level's name, going down
     * only while the next level has entries. At an empty level it stops, leaving the lower lists,
     * labels and image as they were. The first check covers missing data: before the tree arrives,
     * provinces.size() is 0, so index 0 returns at once.
     */
    public final void refreshSelection() {
        if (provinceIndex >= provinces.size()) {
            return;
        }
        if (provinces.get(provinceIndex).cities.size() > 0) {
            cities.clear();
            cities.addAll(provinces.get(provinceIndex).cities);
            // Each label is set only after its children are found to be non-empty. A province with
            // no cities therefore leaves even the province label unchanged.
            provinceText.setText(provinces.get(provinceIndex).name);
            if (cities.get(cityIndex).counties.size() > 0) {
                counties.clear();
                counties.addAll(cities.get(cityIndex).counties);
                cityText.setText(cities.get(cityIndex).name);
                if (counties.get(countyIndex).towns.size() > 0) {
                    towns.clear();
                    towns.addAll(counties.get(countyIndex).towns);
                    countyText.setText(counties.get(countyIndex).name);
                    // The town label and the image change only when the town has at least one URL,
                    // and only URL 0 is shown.
                    if (towns.get(townIndex).imageUrls.size() > 0) {
                        imageUrls.clear();
                        imageUrls.addAll(towns.get(townIndex).imageUrls);
                        townText.setText(towns.get(townIndex).name);
                        if (imageUrls.size() > 0) {
                            loadImage(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows imageUrls[index] through Glide. An index past the end, or an empty or null URL, hides
     * the view instead. INVISIBLE keeps the view's layout space.
     */
    public final void loadImage(int index) {
        // The counter is raised before the range check, so even a call that only hides the view
        // makes any earlier load still in flight be ignored. For example, load A gets 1 and load B
        // gets 2; when A's bitmap arrives, 1 != 2, so it is dropped.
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
                        // The view is made visible again here, since an earlier call may have
                        // hidden it.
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
