/*
 * Lets the user pick a city from a nationwide province → city list, or by searching, and returns
 * it as the cityinfo extra with RESULT_OK. onCreate copies the national provinces, drops the one
 * with id 25169, and maps each remaining province id to its cities for a PinnedCityAdapter on
 * groupedListView. provinces and citiesByProvince are later read back by position in
 * GroupedChildClickListener. Typing switches to cityListView, whose SelectCitySearchAdapter has
 * its groupList and cityList rebuilt on each text change by CitySearchWatcher. GroupClickListener
 * expands and collapses groups itself, keeping the adapter's groupStatusMap in step.
 */
package com.fenveza.pcs.zhny.ui.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.view.mExpandableListView;

import shared.common.core.lib.data.model.city.CityInfo;
import shared.common.core.lib.manager.city.CityManager;
import shared.common.core.lib.ui.activity.base.BaseActivity;
import shared.common.core.lib.ui.adapter.city.PinnedCityAdapter;
import shared.common.core.lib.ui.adapter.city.SelectCitySearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivitySelectCity extends BaseActivity {
    public ExpandableListView cityListView;
    /**
     * Cities of all provinces except those whose parentId is 25169, built in onCreate.
     */
    public List<CityInfo> flatCities;
    /**
     * Group order of the grouped list; GroupedChildClickListener takes entry i here as group i of
     * threeLevelAdapter.
     */
    public List<CityInfo> provinces = new ArrayList<CityInfo>();
    /**
     * Province id to its cities, filled once in onCreate for each entry of provinces.
     */
    public HashMap<String, List<CityInfo>> citiesByProvince = new HashMap<String, List<CityInfo>>();

    public PinnedCityAdapter threeLevelAdapter;
    public SelectCitySearchAdapter cityAdapter;
    public EditText searchInput;

    public mExpandableListView groupedListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("选择城市");
        setContentView(R.layout.all_select_city);

        cityListView = (ExpandableListView) findViewById(R.id.city_list);
        groupedListView = (mExpandableListView) findViewById(R.id.grouped_list);
        // Inflating with the list as root but attachToRoot false gives the header the list's
        // layout parameters without adding it as a child.
        groupedListView.setHeaderView(getLayoutInflater().inflate(R.layout.view_list_section_head, groupedListView, false));
        searchInput = (EditText) findViewById(R.id.search_box);
        cityListView.setOnChildClickListener(new CityChildClickListener());
        searchInput.addTextChangedListener(new CitySearchWatcher());
        groupedListView.setOnChildClickListener(new GroupedChildClickListener());
        groupedListView.setOnGroupClickListener(new GroupClickListener());

        // provinces is a separate list holding new CityInfo objects, so removing from it leaves
        // CityManager.nationalProvinces unchanged.
        provinces.clear();
        List<CityInfo> provinceCopies = new ArrayList<CityInfo>();
        for (CityInfo province : CityManager.getInstance().nationalProvinces) {
            CityInfo copy = new CityInfo();
            copy.copyFrom(province);
            provinceCopies.add(copy);
        }
        provinces.addAll(provinceCopies);
        // The loop has no break, so if several provinces carry id 25169 only the last one is
        // removed.
        int removeIndex = -1;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).id.equals("25169")) {
                removeIndex = i;
            }
        }
        if (removeIndex != -1) {
            provinces.remove(removeIndex);
        }
        flatCities = new ArrayList<CityInfo>();
        List<CityInfo> allCities = CityManager.getInstance().nationalCities;
        for (CityInfo city : allCities) {
            if (!city.parentId.equals("25169")) {
                flatCities.add(city);
            }
        }
        // An exception anywhere in this block is printed and swallowed; the activity stays open,
        // possibly with no adapter on one or both lists.
        try {
            cityAdapter = new SelectCitySearchAdapter(this);
            cityListView.setAdapter(cityAdapter);

            // The map is filled before the pinned adapter is built, since the adapter receives it
            // at construction.
            for (int i = 0; i < provinces.size(); i++) {
                List<CityInfo> cities = CityManager.getInstance().getCitiesOfProvince(provinces.get(i).id);
                citiesByProvince.put(provinces.get(i).id, cities);
            }
            threeLevelAdapter = new PinnedCityAdapter(this, groupedListView, provinces, citiesByProvince);
            groupedListView.setAdapter(threeLevelAdapter);
            // Selects the first group so the grouped list starts at the top.
            groupedListView.setSelectedGroup(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CityChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            CityInfo cityInfo = (CityInfo) cityAdapter.getChild(groupPosition,
                    childPosition);
            Intent intent = new Intent();
            intent.putExtra("cityinfo", cityInfo);
            ActivitySelectCity.this.setResult(-1, intent);
            ActivitySelectCity.this.finish();
            // Returning false reports the click as not handled to ExpandableListView, after finish
            // has already been requested.
            return false;
        }

    }

    public class GroupedChildClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The city is resolved through provinces and citiesByProvince rather than the adapter,
            // so this depends on the adapter showing groups in provinces order and children in the
            // map's list order.
            CityInfo cityInfo = citiesByProvince.get(provinces.get(groupPosition).id).get(childPosition);
            Intent intent = new Intent();
            intent.putExtra("cityinfo", cityInfo);
            ActivitySelectCity.this.setResult(-1, intent);
            ActivitySelectCity.this.finish();
            return false;
        }
    }

    public class CitySearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text shows the grouped list again; the search adapter's lists are left as they
            // were and only refreshed.
            if (s == null || s.length() == 0) {
                groupedListView.setVisibility(View.VISIBLE);
                if (cityListView != null) {
                    cityListView.setVisibility(View.GONE);
                }
                cityAdapter.notifyDataSetChanged();
            } else {
                groupedListView.setVisibility(View.GONE);
                cityListView.setVisibility(View.VISIBLE);
                String str = s.toString();
                cityAdapter.groupList.clear();
                CityManager cityManager = CityManager.getInstance();
                // Matching is case-insensitive; a province's name may match anywhere, but its
                // pinyin and initials only as a prefix, and continue keeps each province from
                // being added twice.
                String lower = str.toLowerCase();
                List<CityInfo> provinceResults = new ArrayList<CityInfo>();
                for (CityInfo province : cityManager.nationalProvinces) {
                    if (province.name.toLowerCase().contains(lower)) {
                        provinceResults.add(province);
                        continue;
                    }
                    if (province.pinyin.toLowerCase().startsWith(lower)) {
                        provinceResults.add(province);
                        continue;
                    }
                    if (province.pinyinInitials.toLowerCase().startsWith(lower)) {
                        provinceResults.add(province);
                    }
                }
                cityAdapter.groupList.addAll(provinceResults);
                cityAdapter.cityList.clear();
                // As in onCreate, only the last province with id 25169 is dropped from the search
                // groups.
                int removeIndex = -1;
                for (int i = 0; i < cityAdapter.groupList.size(); i++) {
                    if (cityAdapter.groupList.get(i).id.equals("25169")) {
                        removeIndex = i;
                    }
                }
                if (removeIndex != -1) {
                    cityAdapter.groupList.remove(removeIndex);
                }
                List<CityInfo> cityResults = new ArrayList<CityInfo>();
                // Cities match the query anywhere in name, pinyin or initials; those whose
                // parentId is 25169 are filtered out in the next loop.
                for (CityInfo city : cityManager.nationalCities) {
                    if (city.name.toLowerCase().contains(lower)) {
                        cityResults.add(city);
                        continue;
                    }
                    if (city.pinyin.toLowerCase().contains(lower)) {
                        cityResults.add(city);
                        continue;
                    }
                    if (city.pinyinInitials.toLowerCase().contains(lower)) {
                        cityResults.add(city);
                    }
                }
                for (CityInfo city : cityResults) {
                    if (!city.parentId.equals("25169")) {
                        cityAdapter.cityList.add(city);
                    }
                }
                // 匹配到的城市放在最后一个分组下
                if (cityAdapter.cityList.size() > 0) {
                    CityInfo cityGroup = new CityInfo();
                    cityGroup.id = "ID_TEMP";
                    cityGroup.name = "城市";
                    cityAdapter.groupList.add(cityGroup);
                }
                cityAdapter.notifyDataSetChanged();
                // Only the last group is expanded. Example: two matching provinces plus some
                // cities give three groups; group 2, the city group, expands while 0 and 1
                // collapse. With no city match the last province expands instead, and with no
                // groups the loop does nothing.
                for (int i = 0; i < cityAdapter.getGroupCount(); i++) {
                    if (i == cityAdapter.getGroupCount() - 1) {
                        cityListView.expandGroup(i);
                    } else {
                        cityListView.collapseGroup(i);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Status 0 expands the group and records 1, status 1 collapses it and records 0; any
            // other value leaves the group as it is.
            if (threeLevelAdapter.getGroupStatus(groupPosition) == 0) {
                threeLevelAdapter.groupStatusMap.put(groupPosition, 1);
                parent.expandGroup(groupPosition);
                // setSelectedGroup scrolls the newly expanded group to the top of the list.
                parent.setSelectedGroup(groupPosition);
            } else if (threeLevelAdapter.getGroupStatus(groupPosition) == 1) {
                threeLevelAdapter.groupStatusMap.put(groupPosition, 0);
                parent.collapseGroup(groupPosition);
            }
            if (groupPosition == 0) {
                boolean firstGroupFlag = threeLevelAdapter.firstGroupFlag;
            }
            // Returning true consumes the click so ExpandableListView does not also toggle the
            // group itself.
            return true;
        }
    }
}
