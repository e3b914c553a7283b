/*
 * Drawer fragment for picking a city, county and base from grids, with a region grid above them.
 * onActivityCreated builds adapters over the fragment's own city, county and base lists, loads
 * regions synchronously, restores stored selections and requests the base list. Picking a base
 * stores it in HouseDataManager and fetches its detail. When that detail has items, MainActivity
 * refreshes its current fragment, while the drawer closes as soon as the request is sent. The
 * selectedCity, selectedCounty and selectedBase indices are shared with the adapters and with
 * openBaseManager, which uses them to find the base list it passes on.
 */
package com.fenveza.pcs.zhny.ui.fragment.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.net.pack.mybase.BaseInfo;
import com.fenveza.pcs.zhny.net.pack.mybase.CityInfo;
import com.fenveza.pcs.zhny.net.pack.mybase.CountysInfo;
import com.fenveza.pcs.zhny.ui.activity.MainActivity;
import com.fenveza.pcs.zhny.ui.activity.manager.ActivityBaseManager;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;

import common.app.shared.core.net.base.RequestCallback;
import common.app.shared.core.net.pack.house.BaseDetailRequest;
import common.app.shared.core.net.pack.house.BaseDetailResponse;
import common.app.shared.core.net.pack.house.BaseListRequest;
import common.app.shared.core.net.pack.user.RegionRequest;
import common.app.shared.core.net.pack.user.RegionResponse;
import common.app.shared.core.ui.adapter.house.BaseGridAdapter;
import common.app.shared.core.ui.adapter.house.CityGridAdapter;
import common.app.shared.core.ui.adapter.house.CountyGridAdapter;
import common.app.shared.core.ui.adapter.house.RegionGridAdapter;
import common.app.shared.core.ui.fragment.base.BaseFragment;
import common.app.shared.core.ui.fragment.house.ActionButtonClickListener;
import common.app.shared.core.ui.fragment.house.BaseListCallback;
import common.app.shared.core.ui.fragment.house.CountyItemClickListener;
import common.app.shared.core.ui.fragment.house.RegionItemClickListener;
import common.app.shared.core.utils.house.HouseDataManager;
import common.app.shared.core.utils.user.AppSession;

import java.util.ArrayList;
import java.util.List;

public class HouseSelectFragment extends BaseFragment {

    public TextView titleText;
    /**
     * The adapters are built over these exact list objects, so handlers refill them in place with
     * clear and addAll rather than replacing them.
     */
    public List<CityInfo> cities = new ArrayList<>();
    public List<CountysInfo> counties = new ArrayList<>();
    public List<BaseInfo> bases = new ArrayList<>();
    public GridView cityGrid;
    public GridView countyGrid;
    public GridView baseGrid;
    public GridView regionGrid;
    public CityGridAdapter cityAdapter;
    public CountyGridAdapter countyAdapter;
    public BaseGridAdapter baseAdapter;
    public RegionGridAdapter regionAdapter;
    /**
     * Indices into the area tree and the grids, kept on the fragment so restoreSelections can push
     * them back into the adapters.
     */
    public int selectedCity = 0;
    public int selectedCounty = 0;
    public int selectedBase = 0;

    public TextView actionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_house_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText = (TextView) findView(R.id.txtSubTitle);
        cityGrid = (GridView) findView(R.id.gviewCity);
        countyGrid = (GridView) findView(R.id.gviewCounty);
        baseGrid = (GridView) findView(R.id.gviewBase);
        regionGrid = (GridView) findView(R.id.gviewRegion);
        RegionRequest mRegionRequest=new RegionRequest();
        mRegionRequest.userId = AppSession.getInstance().getUserInfo().userId;
        // load() returns the response directly on this thread; the region grid is shown only when
        // more than one region exists, so zero or one region hides it.
        RegionResponse result=mRegionRequest.load();
        if(result.regions.size()<=1){
            regionGrid.setVisibility(View.GONE);
        }else{
            regionGrid.setVisibility(View.VISIBLE);
        }
        regionAdapter = new RegionGridAdapter(result.regions);
        regionGrid.setAdapter(regionAdapter);
        regionGrid.setOnItemClickListener(new RegionItemClickListener(this,result));

        cityAdapter = new CityGridAdapter(cities);
        cityGrid.setAdapter(cityAdapter);
        countyAdapter = new CountyGridAdapter(counties);
        countyGrid.setAdapter(countyAdapter);
        baseAdapter = new BaseGridAdapter(bases);
        baseGrid.setAdapter(baseAdapter);
        cityAdapter.selectedPosition = selectedCity;
        cityAdapter.notifyDataSetChanged();
        countyAdapter.selectedPosition = selectedCounty;
        countyAdapter.notifyDataSetChanged();
        baseAdapter.selectedPosition = selectedBase;
        baseAdapter.notifyDataSetChanged();
        cityGrid.setOnItemClickListener(this::onCityItemClick);
        countyGrid.setOnItemClickListener(new CountyItemClickListener(this));
        baseGrid.setOnItemClickListener(this::onBaseItemClick);
        // The title depends on the session user type; when none of the three compared values
        // matches, the layout's own text stays.
        UserTypeTool.UserType type = AppSession.getInstance().getUserType();
        if (type.equals("1")) {
            this.titleText.setText("基地");
        } else if (type.equals("2")) {
            this.titleText.setText("园区");
        } else if (type.equals("3")) {
            this.titleText.setText("水产养殖企业");
        }
        // With freshly created lists bases is empty, so this call only marks positions and selects
        // no base.
        this.restoreSelections();

        BaseListRequest request = new BaseListRequest();
        request.areaCode = AppSession.getInstance().getAreaCode();
        request.userCode = AppSession.getInstance().getUserCode();
        // The base list request carries the session area and user codes, and its callback is given
        // this fragment.
        request.send(new BaseListCallback(this));
        actionButton = (TextView) findView(R.id.btnAction);
        actionButton.setOnClickListener(new ActionButtonClickListener(this));
    }


    /**
     * Reloads counties from the area tree for the clicked city, resets the county and base
     * highlights to 0, and fills bases from that city's first county. For example, clicking city 2
     * shows city 2's counties and the bases of its county 0. The city needs at least one county,
     * or get(0) throws.
     */
    public void onCityItemClick(AdapterView<?> parent, View view, int position, long id) {
        cityAdapter.selectedPosition = position;
        cityAdapter.notifyDataSetChanged();

        selectedCity = position;
        counties.clear();
        counties.addAll(HouseDataManager.getInstance().areaTree.cities.get(position).countyList);
        countyAdapter.selectedPosition = 0;
        countyAdapter.notifyDataSetChanged();

        bases.clear();
        bases.addAll(HouseDataManager.getInstance().areaTree.cities.get(position).countyList.get(0).baseList);
        baseAdapter.selectedPosition = 0;
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * The base is read from the grid's adapter at the clicked position, and the drawer closes
     * right after the detail request is sent, not when it returns.
     */
    public void onBaseItemClick(AdapterView<?> parent, View view, int position, long id) {
        baseAdapter.selectedPosition = position;
        baseAdapter.notifyDataSetChanged();
        selectedBase = position;
        BaseInfo base = (BaseInfo) parent.getItemAtPosition(position);
        selectBase(base);
        closeDrawer();
    }

    /**
     * Re-applies the stored indices to the three adapters and selects the stored base only when
     * bases holds more than selectedBase entries. For example, selectedBase 0 with an empty list
     * selects nothing.
     */
    public final void restoreSelections() {
        cityAdapter.selectedPosition = selectedCity;
        cityAdapter.notifyDataSetChanged();
        countyAdapter.selectedPosition = selectedCounty;
        countyAdapter.notifyDataSetChanged();
        baseAdapter.selectedPosition = selectedBase;
        baseAdapter.notifyDataSetChanged();
        // select base
        if (bases != null && bases.size() > selectedBase) {
            BaseInfo base = bases.get(selectedBase);
            selectBase(base);
        }
    }

    /**
     * Sets currentBase before the request returns, so it changes even if the detail fetch fails.
     * Only a non-null response with at least one item is stored and triggers the main screen
     * refresh, while the loading indicator is hidden in every case.
     */
    public final void selectBase(BaseInfo base) {
        HouseDataManager.getInstance().currentBase = base;
        showLoading();
        BaseDetailRequest request = new BaseDetailRequest();
        request.baseId = base.baseId;
        request.userCode = AppSession.getInstance().getUserCode();
        request.send(new RequestCallback() {
            @Override
            public void onResult(Object object) {
                BaseDetailResponse response = (BaseDetailResponse) object;
                HouseSelectFragment.this.hideLoading();
                if (response != null && response.items.size() > 0) {
                    HouseDataManager.getInstance().setBaseDetail(response);
                    openMainMenu(HouseSelectFragment.this);
                }
            }
        });
    }

    /**
     * Acts only when the host is MainActivity; any other host is left unchanged.
     */
    public static void openMainMenu(HouseSelectFragment fragment) {
        if (fragment.getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) fragment.getActivity();
            activity.refreshCurrentFragment();
        }
    }

    /**
     * 打开当前城市、区县下的基地管理
     */
    public static void openBaseManager(HouseSelectFragment fragment) {
        // Bases come from the area tree at the stored city and county indices; position carries
        // the city index as a string (city 2 becomes "2"), and the cast requires the list to be an
        // ArrayList.
        Intent intent = new Intent(fragment.getActivity(), ActivityBaseManager.class);
        List<BaseInfo> baseList = HouseDataManager.getInstance().areaTree.cities.get(fragment.selectedCity).countyList
                .get(fragment.selectedCounty).baseList;
        intent.putExtra("position", fragment.selectedCity + "");
        intent.putParcelableArrayListExtra("list", (ArrayList<BaseInfo>) baseList);
        fragment.startActivity(intent);
    }

    /**
     * 关闭左侧抽屉
     */
    public final void closeDrawer() {
        // Only a MainActivity host has a drawer to close here; any other host does nothing.
        if (getActivity() instanceof MainActivity) {
            DrawerLayout drawer = ((MainActivity) getActivity()).drawerLayout;
            drawer.closeDrawer(Gravity.LEFT);
        }
    }
}
