/*
 * Shows the user's bases in a list that can be narrowed by typing in a search box or by choosing a
 * city and then a town in a filter panel that opens and closes, and opens a detail screen for a
 * tapped base. onCreate builds the views and listeners and then queues one download of the base
 * list. onReceiverResult takes the reply, keeps every base for searching and the city tree for the
 * filter, and refreshes the list. baseList is reassigned together with each baseAdapter.setData
 * call, so a tap position maps to the shown base. cityIndex and townIndex keep the filter
 * selection between openings of the panel.
 */
package com.fenveza.pcs.zhny.view.activity.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.manager.BaseInfoAdapter;
import com.fenveza.pcs.zhny.control.adapter.manager.CityGridAdapter;
import com.fenveza.pcs.zhny.control.tool.CommUtils;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.myview.MyGridView;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.mybase.PackAreaBaseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaBaseUp;
import com.solmevex.libagriculture.net.mybase.BaseInfo;
import com.solmevex.libagriculture.net.mybase.CityInfo;
import com.solmevex.libagriculture.net.mybase.CountysInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：基地管理
 */
public class ActivityBaseManager extends ActivityBaseTitle {

    private EditText searchEdit;
    private ListView baseListView;
    private MyGridView cityGrid, townGrid;
    private CityGridAdapter cityAdapter, townAdapter;
    private View filterView;
    /**
     * Bases currently handed to baseAdapter; item clicks index this list, so it must be replaced
     * whenever the adapter's data is.
     */
    private List<BaseInfo> baseList = new ArrayList<>();

    /**
     * Every base from the last query reply; the search box filters this list, so a search covers
     * all bases and not only the selected town.
     */
    private List<BaseInfo> allBases = new ArrayList<>();
    /**
     * Cities from the reply, each holding its towns in list and each town its bases in list. The
     * grid adapters were built over the initial empty lists, so a replaced list reaches them only
     * through setData in selectCity and selectTown.
     */
    private List<CityInfo> cities = new ArrayList<>();
    private List<CountysInfo> towns = new ArrayList<>();
    /**
     * Selected city and town positions; both start at 0, so right after loading, updateTownList
     * applies the first town of the first city.
     */
    private int cityIndex = 0;
    private int townIndex = 0;

    private BaseInfoAdapter baseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_manager);
        // 标题
        this.setTitle(R.string.base_manager);

        initViews();

        initListeners();

        loadData();

    }

    private void initViews() {

        initSearchIcon();

        baseListView = (ListView) this.findViewById(R.id.lv_base);
        baseAdapter = new BaseInfoAdapter(baseList);
        baseListView.setAdapter(baseAdapter);
        // 添加过滤按钮
        View filterControl = LayoutInflater.from(this).inflate(R.layout.view_base_manager_filter, null);
        if (filterControl != null) {
            addViewToRight(filterControl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 开关过滤界面
                    toggleFilter();
                    // 选中当前城市
                    selectCity(cityIndex);
                }
            });
        }

        cityGrid = (MyGridView) findViewById(R.id.grid_city);
        townGrid = (MyGridView) findViewById(R.id.grid_town);

        cityAdapter = new CityGridAdapter(cities);
        townAdapter = new CityGridAdapter(towns);

        cityGrid.setAdapter(cityAdapter);
        townGrid.setAdapter(townAdapter);

        filterView = findViewById(R.id.filter_view);

        // Hiding only closes the panel; the selection and the shown list stay as they are.
        findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterView.setVisibility(View.GONE);
            }
        });
    }

    private void initSearchIcon() {
        // 搜索
        searchEdit = (EditText) findViewById(R.id.et_search);
        // 添加搜索图片
        int wh = CommUtils.dp2px(25);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_monitor_dervie_info);
        Bitmap bm = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                , new RectF(0, 0, bm.getWidth(), bm.getHeight()), null);
        ImageSpan imageSpan = new ImageSpan(this, bm);
        // The leading underscore is a placeholder that the ImageSpan covers over [0,1), so the
        // hint shows the icon followed by the search text.
        String searchStr = "_" + getString(R.string.search);
        SpannableString spannable = new SpannableString(searchStr);
        spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        searchEdit.setHint(spannable);
    }

    private void initListeners() {
        // 搜索
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<BaseInfo> result = new ArrayList<>();
                for (BaseInfo name : allBases) {
                    if (name.base_name.contains(s.toString())) {
                        result.add(name);
                    }
                }
                baseList = new ArrayList<>(result);
                baseAdapter.setData(baseList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Position indexes baseList, which matches the adapter's data because the two are replaced
        // together.
        baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转进详情
                openDetail(baseList.get(position));
            }
        });
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position);
            }
        });
        // Choosing a town marks it, toggles the panel shut and shows that town's bases.
        townGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTown(position);
                toggleFilter();
                updateTownList();
            }
        });
    }

    private void loadData() {
        requestBaseList();
    }

    /**
     * Ignores positions past the end of cities. After marking the city it reapplies the previous
     * townIndex to the new city's towns instead of resetting it. updateTownList is the step that
     * checks townIndex against the town count.
     */
    private void selectCity(int pos) {
        if (cities == null || cities.size() <= pos) {
            return;
        }
        cityIndex = pos;
        cityAdapter.setData(cityIndex, cities);
        selectTown(townIndex);
    }

    /**
     * Requires a valid cityIndex and a non-null town list for that city; pos itself is not
     * range-checked here. towns becomes that city's own list and is given to the town grid with
     * pos as the selected index.
     */
    private void selectTown(int pos) {
        if (cities == null || cities.size() <= cityIndex) {
            return;
        }
        CityInfo cityInfo = cities.get(cityIndex);
        if (cityInfo.list == null) {
            return;
        }
        townIndex = pos;
        towns = cityInfo.list;
        townAdapter.setData(townIndex, towns);
    }

    private void openDetail(BaseInfo base) {
        Intent intent = new Intent(this, ActivityBaseManagerDetail.class);
        intent.putExtra("pk_base", base.pk_base);
        startActivity(intent);
    }

    private void toggleFilter() {
        if (filterView.getVisibility() == View.VISIBLE) {
            filterView.setVisibility(View.GONE);
        } else {
            filterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the selected town's bases only when the city, its town list and townIndex are all in
     * range. Otherwise it returns and keeps the current list; for example, with an empty cities
     * list nothing changes.
     */
    private void updateTownList() {
        if (cities == null || cities.size() <= cityIndex) {
            return;
        }
        CityInfo cityInfo = cities.get(cityIndex);
        if (cityInfo == null || cityInfo.list == null || cityInfo.list.size() <= townIndex) {
            return;
        }
        CountysInfo townInfo = cityInfo.list.get(townIndex);
        // The town's own list is shown without copying, unlike the reply and search paths.
        baseList = townInfo.list;
        baseAdapter.setData(townInfo.list);
    }

    /**
     * Queues the base query for the current user and platform. The reply comes back through
     * onReceiverResult under a name that contains n_area_base_query.
     */
    private void requestBaseList() {
        PackAreaBaseUp item = new PackAreaBaseUp();
        item.pk_user = ToolUserInfo.getInstance().getUserId();
        item.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(item);
    }

    @Override
    public void onReceiverResult(String name, String busitype) {
        super.onReceiverResult(name, busitype);
        if (name.contains("n_area_base_query")) {
            PackAreaBaseDown item = (PackAreaBaseDown) PcsDataManager.getInstance().getNetPack(name);
            if (item == null || item.bases == null || item.list == null) {
                return;
            }
            // First shows all bases, then updateTownList replaces them with the selected town's
            // bases when that town exists. With the default indexes 0 and 0 the first town of the
            // first city ends up shown. A reply missing bases or list is ignored and leaves the
            // previous data.
            baseList = new ArrayList<>(item.bases);
            baseAdapter.setData(baseList);
            allBases = new ArrayList<>(item.bases);
            cities = new ArrayList<>(item.list);

            updateTownList();
        }
    }
}
