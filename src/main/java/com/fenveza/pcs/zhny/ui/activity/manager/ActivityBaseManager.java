/*
 * Shows a searchable list of bases that arrives in the launching intent, plus a panel holding a
 * city grid and a county grid that can be shown or hidden. onCreate wires the views and adapters
 * and passes this activity to separate listener objects. The static helpers selectCity,
 * selectCounty and togglePanel take the activity as an argument and change its public state.
 * cityIndex and countyIndex hold the current selections, and the county grid is refilled from the
 * selected city's countys list. selectCity therefore re-runs the county highlight after it moves
 * the city selection.
 */
package com.fenveza.pcs.zhny.ui.activity.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import common.android.app.helper.util.DensityUtil;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.net.pack.mybase.BaseInfo;
import com.fenveza.pcs.zhny.net.pack.mybase.CityInfo;
import com.fenveza.pcs.zhny.net.pack.mybase.CountysInfo;
import com.fenveza.pcs.zhny.ui.view.MyGridView;

import shared.lib.app.core.ui.activity.base.BaseActivity;
import shared.lib.app.core.ui.activity.manager.CityItemClickListener;
import shared.lib.app.core.ui.activity.manager.CountyItemClickListener;
import shared.lib.app.core.ui.activity.manager.SubmitClickListener;
import shared.lib.app.core.ui.activity.manager.BaseItemClickListener;
import shared.lib.app.core.ui.activity.manager.HeaderClickListener;
import shared.lib.app.core.ui.activity.manager.SearchTextWatcher;
import shared.lib.app.core.ui.adapter.manager.BaseListAdapter;
import shared.lib.app.core.ui.adapter.manager.AreaGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityBaseManager extends BaseActivity{
    public ListView baseListView ;
    /**
     * Backing list for baseAdapter. onCreate replaces it with the intent's "list" extra before the
     * adapter is built, so the adapter receives that list and not this empty one.
     */
    public List<BaseInfo> bases = new ArrayList<BaseInfo>() ;
    public BaseListAdapter baseAdapter ;

    public EditText searchEdit ;
    /**
     * Read from the same "list" extra as bases.
     */
    public List<BaseInfo> baseItems = new ArrayList<BaseInfo>() ;


    public List<CityInfo> cities = new ArrayList<CityInfo>() ;
    public List<CountysInfo> counties = new ArrayList<CountysInfo>() ;
    public MyGridView cityGrid ;
    public MyGridView countyGrid ;

    public AreaGridAdapter cityAdapter ;
    public AreaGridAdapter countyAdapter ;

    public View panelView ;

    /**
     * Position of the selected city in cities. Only selectCity sets it, after a bounds check, and
     * highlightCounty reads it to choose which city's counties to show.
     */
    public int cityIndex = 0 ;
    /**
     * Position of the highlighted county within the current city's countys list.
     */
    public int countyIndex = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_manager);
        baseItems = getIntent().getParcelableArrayListExtra("list") ;
        bases = getIntent().getParcelableArrayListExtra("list") ;

        setTitle(R.string.base_manager);

        searchEdit = findViewById(R.id.et_search) ;

        // Side length in pixels of the search icon drawn into the hint, 25dp converted for the
        // screen density.
        int scaleSize = DensityUtil.dpToPx(25);
        Bitmap drawable = BitmapFactory.decodeResource(getResources(), R.mipmap.search);
        Bitmap bitmap = Bitmap.createBitmap(scaleSize, scaleSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // src covers the whole decoded icon and dst covers the whole target bitmap, so drawBitmap
        // stretches the icon to a 25dp square whatever its own size or aspect ratio.
        Rect src = new Rect(0, 0, drawable.getWidth(), drawable.getHeight());
        RectF dst = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(drawable, src, dst, null);
        ImageSpan imageSpan = new ImageSpan(this, bitmap);

        // The leading "_" is a one-character placeholder. The span over range 0 to 1 draws the
        // icon in its place, so the hint shows the icon followed by the search text.
        String text = "_" + getString(R.string.search_base);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        searchEdit.setHint(spannableString);

        baseListView = findViewById(R.id.lv_base) ;
        baseAdapter = new BaseListAdapter(bases) ;
        baseListView.setAdapter(baseAdapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.menu_add_button, null);
        // The header is inflated with no parent and then handed to the title bar together with a
        // listener that receives this activity.
        if (headerView != null) {
            setTitleMenu(headerView, new HeaderClickListener(this));
        }

        cityGrid = (MyGridView)findViewById(R.id.gv_cities) ;
        countyGrid = (MyGridView)findViewById(R.id.gv_counties) ;

        cityAdapter = new AreaGridAdapter(cities) ;
        countyAdapter = new AreaGridAdapter(counties) ;

        cityGrid.setAdapter(cityAdapter);
        countyGrid.setAdapter(countyAdapter);
        cityGrid.setOnItemClickListener(new CityItemClickListener(this));
        countyGrid.setOnItemClickListener(new CountyItemClickListener(this));

        panelView = findViewById(R.id.rl_panel) ;

        findViewById(R.id.btn_submit_area).setOnClickListener(new SubmitClickListener(this));
        baseListView.setOnItemClickListener(new BaseItemClickListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Marks the county at index as selected and points the county adapter at the countys list of
     * the city at cityIndex. It does nothing when cities is null, when cityIndex is past the end,
     * or when that city has no countys list. For example, with three cities and cityIndex 2,
     * counties becomes cities.get(2).countys. The index argument itself is stored without a range
     * check.
     */
    public final void highlightCounty(int index) {
        if (cities != null && cities.size() > cityIndex && cities.get(cityIndex).countys != null) {
            countyIndex = index ;
            counties = cities.get(cityIndex).countys ;
            countyAdapter.selectedIndex = countyIndex;
            countyAdapter.items = counties;
            countyAdapter.notifyDataSetChanged();
        }
    }

    public static void selectCounty(ActivityBaseManager manager, int index) {
        manager.highlightCounty(index);
    }

    /** Shows the area panel if hidden, hides it otherwise. */
    public static void togglePanel(ActivityBaseManager manager) {
        // GONE also removes the panel from layout, so the views around it reflow while it is
        // hidden.
        if (manager.panelView.getVisibility() == View.VISIBLE) {
            manager.panelView.setVisibility(View.GONE);
        } else {
            manager.panelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the city at index and refreshes both grids. An index not less than the list size is
     * ignored. For example, with 4 cities, index 4 changes nothing, while index 1 sets cityIndex
     * to 1 and highlights that city.
     */
    public static void selectCity(ActivityBaseManager manager, int index) {
        List<CityInfo> list = manager.cities;
        if (list != null && list.size() > index) {
            manager.cityIndex = index;
            AreaGridAdapter adapter = manager.cityAdapter;
            adapter.selectedIndex = index;
            adapter.items = manager.cities;
            adapter.notifyDataSetChanged();
            // Reuses the old countyIndex so the county grid switches to the new city's counties
            // while keeping the same highlighted position.
            manager.highlightCounty(manager.countyIndex);
        }
    }
}
