/*
 * Lets the user pick a city, county or town from a regional three-level hierarchy and hands the
 * choice back to the caller. onCreate builds a city → county → town tree from three CityManager
 * lists by matching each child's parentId to its parent's id. It gives that tree to either a
 * three-level or a two-level adapter on one ExpandableListView, chosen by the isThreeLevelCity
 * extra. Typing into the search box swaps the tree for a flat list of matching towns held in
 * searchResults, which the search adapter and the item click listener both read by position.
 * Selections handled by this class's own listeners end in finishWithCity or onActivityResult,
 * which put the city and its parent into the launching intent and finish with RESULT_OK.
 */
package com.fenveza.pcs.zhny.ui.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import shared.common.core.lib.data.model.city.CityInfo;
import shared.common.core.lib.manager.city.CityManager;
import shared.common.core.lib.ui.activity.base.BaseActivity;
import shared.common.core.lib.ui.activity.citylist.FjCityChildClickListener;
import shared.common.core.lib.ui.activity.citylist.FjFilterClickListener;
import shared.common.core.lib.ui.adapter.city.CountyTreeAdapter;
import shared.common.core.lib.ui.adapter.city.FjSearchListAdapter;
import shared.common.core.lib.ui.adapter.city.ThreeLevelCityAdapter;
import shared.common.core.lib.ui.adapter.city.TwoLevelCityAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityFJCityList extends BaseActivity {

    public ListView searchList;
    public EditText searchBox;
    public TextView filterButton;
    public ExpandableListView cityTree;
    public FjSearchListAdapter searchAdapter;
    public ThreeLevelCityAdapter cityAdapter;
    public TwoLevelCityAdapter treeAdapter;
    /**
     * The same list instance is passed to searchAdapter when it is created and is afterwards only
     * cleared and refilled, never reassigned, so the adapter and CityItemClickListener see the
     * current results in the same order.
     */
    public ArrayList<CityInfo> searchResults;

    /**
     * Child callback handed to ThreeLevelCityAdapter in initThreeLayerTreeView; a null child is
     * ignored, so the activity stays open.
     */
    public ThreeLevelCityAdapter.OnChildCityClickListener childListener = new ThreeLevelCityAdapter.OnChildCityClickListener() {
        @Override
        public void onChildClick(CityInfo parentCity, CityInfo childCity) {
            if(childCity != null){
                finishWithCity(ActivityFJCityList.this, childCity, parentCity);
            }
        }
    };
    /**
     * Filled once in onCreate with one CityGroup per entry of CityManager.fjCities, in that order,
     * and shared by whichever adapter is chosen.
     */
    public List<ThreeLevelCityAdapter.CityGroup> groupedCities;
    /**
     * Reports a top-level city as the choice, with no parent.
     */
    public ThreeLevelCityAdapter.OnParentCityClickListener groupListener = new ThreeLevelCityAdapter.OnParentCityClickListener() {
        @Override
        public void onParentClick(CityInfo city) {
            finishWithCity(ActivityFJCityList.this, city, null);
        }
    };

    /**
     * Writes the choice into the intent that started the activity, so any extras the caller sent
     * come back with it, under the keys cityinfo and parent; -1 is Activity.RESULT_OK.
     */
    public static void finishWithCity(ActivityFJCityList act, CityInfo cityInfo, CityInfo parentInfo) {
        Intent cityListIntent = act.getIntent();
        cityListIntent.putExtra("cityinfo", cityInfo);
        cityListIntent.putExtra("parent", parentInfo);
        act.setResult(-1, cityListIntent);
        act.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10002 is handled; the returned city is sent
        // back to this activity's caller under both cityinfo and parent, through the launching
        // intent as in finishWithCity.
        if (requestCode == 10002 && resultCode == -1) {
            CityInfo cityInfo = (CityInfo) data.getSerializableExtra("cityinfo");
            Intent cityListIntent = getIntent();
            cityListIntent.putExtra("cityinfo", cityInfo);
            cityListIntent.putExtra("parent", cityInfo);
            setResult(-1, cityListIntent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fujiancity);
        getIntent().getBooleanExtra("home_to_add", false);
        getIntent().getBooleanExtra("add_city", true);
        setTitle("选择城市");

        searchBox = (EditText) findViewById(R.id.search_box);
        filterButton = (TextView) findViewById(R.id.filter_btn);
        searchList = (ListView) findViewById(R.id.search_list);
        searchResults = new ArrayList<>();
        searchAdapter = new FjSearchListAdapter(this, searchResults);
        searchList.setAdapter(searchAdapter);

        cityTree = (ExpandableListView) findViewById(R.id.city_tree);
        new CountyTreeAdapter(this);
        // Both adapters must exist before the isThreeLevelCity branch below assigns cityGroups to
        // one of them; the three-level adapter also receives childListener here.
        initThreeLayerTreeView();
        initTwoLayerTreeView();
        // When onlyFjCity is true the filter button is hidden; by default it is shown.
        if (getIntent().getBooleanExtra("onlyFjCity", false)) {
            filterButton.setVisibility(View.GONE);
        } else {
            filterButton.setVisibility(View.VISIBLE);
        }
        CityManager cityManager = CityManager.getInstance();
        List<CityInfo> cities = new ArrayList<>();
        cities.addAll(cityManager.fjCities);
        groupedCities = new ArrayList<>();
        // For each city, every county whose parentId equals the city id is collected, and for each
        // such county every town whose parentId equals the county id. Example: a city with two
        // matching counties holding three and zero towns yields a CityGroup with two CountyNodes,
        // the second with an empty town list.
        for (int i = 0; i < cities.size(); i++) {
            ThreeLevelCityAdapter.CityGroup trill = new ThreeLevelCityAdapter.CityGroup();
            trill.city = cities.get(i);
            // 取出该城市下属的县区
            CityManager areaManager = CityManager.getInstance();
            String cityId = cities.get(i).id;
            List<CityInfo> areas = new ArrayList<>();
            for (int j = 0; j < areaManager.fjCounties.size(); j++) {
                CityInfo county = areaManager.fjCounties.get(j);
                // equals is called on the parent's id, so a county with a null parentId never
                // matches.
                if (cityId.equals(county.parentId)) {
                    CityInfo area = new CityInfo();
                    // Matches are placed in new CityInfo objects through copyFrom rather than
                    // added directly from fjCounties.
                    area.copyFrom(county);
                    areas.add(area);
                }
            }
            for (int j = 0; j < areas.size(); j++) {
                CountyTreeAdapter.CountyNode towns = new CountyTreeAdapter.CountyNode();
                towns.county = areas.get(j);
                // 取出该县区下属的乡镇
                CityManager townManager = CityManager.getInstance();
                String areaId = areas.get(j).id;
                List<CityInfo> citys = new ArrayList<>();
                for (int k = 0; k < townManager.fjTowns.size(); k++) {
                    CityInfo town = townManager.fjTowns.get(k);
                    if (areaId.equals(town.parentId)) {
                        CityInfo townCopy = new CityInfo();
                        townCopy.copyFrom(town);
                        citys.add(townCopy);
                    }
                }
                for (int k = 0; k < citys.size(); k++) {
                    towns.towns.add(citys.get(k));
                }
                // A county is added even when no town matched, so counties without towns still
                // appear in the tree.
                trill.counties.add(towns);
            }
            groupedCities.add(trill);
        }

        // isThreeLevelCity defaults to true; only the two-level path sets a child click listener
        // on the list itself, while the three-level adapter reports clicks through childListener.
        if (getIntent().getBooleanExtra("isThreeLevelCity", true)) {
            cityAdapter.cityGroups = groupedCities;
            cityTree.setAdapter(cityAdapter);
        } else { // 2级分组下的城市选择
            treeAdapter.cityGroups = groupedCities;
            cityTree.setAdapter(treeAdapter);
            cityTree.setOnChildClickListener(new FjCityChildClickListener(this));
        }

        // 搜索框
        searchBox.addTextChangedListener(new FjCitySearchWatcher());

        searchList.setOnItemClickListener(new CityItemClickListener());

        filterButton.setOnClickListener(new FjFilterClickListener(this));

    }

    private void initThreeLayerTreeView() {
        cityAdapter = new ThreeLevelCityAdapter(this, childListener);
    }

    private void initTwoLayerTreeView() {
        treeAdapter = new TwoLevelCityAdapter(this);
    }

    public class FjCitySearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text switches to the flat result list; clearing the box restores the
            // tree and empties the results.
            if (s != null && s.length() != 0) {// 不为空
                cityTree.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);

                String str = s + "";
                searchResults.clear();
                CityManager cityManager = CityManager.getInstance();
                List<CityInfo> result = new ArrayList<>();
                // 只含英文字母时按拼音查找，否则按名称查找
                boolean allLetters = true;
                // Only ASCII letters count; one digit, space or Chinese character ends the loop
                // and selects name search. Example: "fz" is all letters, "fz1" is not.
                for (int i = 0; i < str.length(); i++) {
                    if ((str.charAt(i) < 'A' || str.charAt(i) > 'Z') && (str.charAt(i) < 'a' || str.charAt(i) > 'z')) {
                        allLetters = false;
                        break;
                    }
                }
                // Letter input is lowercased and matched as a substring anywhere in each town's
                // full pinyin or its initials, so "zh" matches wherever those two letters appear.
                if (allLetters) {
                    String lower = str.toLowerCase();
                    for (int i = 0; i < cityManager.fjTowns.size(); i++) {
                        CityInfo town = cityManager.fjTowns.get(i);
                        if (town.pinyin.toLowerCase().indexOf(lower) > -1 || town.pinyinInitials.toLowerCase().indexOf(lower) > -1) {
                            CityInfo match = new CityInfo();
                            match.copyFrom(town);
                            result.add(match);
                        }
                    }
                } else {
                    // Name search is a case-sensitive substring match on the raw text. In either
                    // mode only fjTowns is searched, so cities and counties never appear in the
                    // results.
                    for (int i = 0; i < cityManager.fjTowns.size(); i++) {
                        CityInfo town = cityManager.fjTowns.get(i);
                        if (town.name.indexOf(str) > -1) {
                            CityInfo match = new CityInfo();
                            match.copyFrom(town);
                            result.add(match);
                        }
                    }
                }
                // Results are copied into searchResults in place, keeping the list instance the
                // adapter was built with, before the adapter is told to redraw.
                for (int i = 0; i < result.size(); i++) {
                    searchResults.add(result.get(i));
                }
                searchAdapter.notifyDataSetChanged();
            } else {
                cityTree.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.GONE);
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class CityItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // position is used directly as an index into searchResults, the list given to
            // searchAdapter.
            CityInfo cityInfo = searchResults.get(position);
            // The parent is looked up by parentId through CityManager.findCity; a null entry gets
            // a null parent and is passed on as is.
            CityInfo parentInfo = cityInfo != null ? CityManager.getInstance().findCity(cityInfo.parentId) : null;
            finishWithCity(ActivityFJCityList.this, cityInfo, parentInfo);
        }
    }
}
