/*
 * Lets the user pick a city from a province, city and county tree, or from a text search over
 * level-3 cities, and hands the choice back to the calling activity. onCreate reads the launch
 * extras and then runs initViews, initData and initListeners in that order, because initData needs
 * the views and adapters that initViews creates. Tree clicks, search-result clicks and a city
 * returned from ActivitySelectCity (request code 10002) all end in onCityChosen. That method puts
 * the chosen city and a parent city on the launching Intent and finishes with RESULT_OK.
 */
package com.fenveza.pcs.zhny.view.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.city.SearchResultAdapter;
import com.fenveza.pcs.zhny.control.adapter.city.ThreeLevelCityAdapter;
import com.fenveza.pcs.zhny.control.adapter.city.ThreeLevelCityAdapter.CityGroup;
import com.fenveza.pcs.zhny.control.adapter.city.ThreeLevelCityAdapter.ThreeLevelClickListener;
import com.fenveza.pcs.zhny.control.adapter.city.ThreeLevelCityAdapter.TwoLevelClickListener;
import com.fenveza.pcs.zhny.control.adapter.city.TwoLevelCityAdapter;
import com.fenveza.pcs.zhny.control.adapter.city.TwoLevelCityAdapter.CityNode;
import com.fenveza.pcs.zhny.control.tool.ZtqCityDB;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市列表(分级)
 */
public class ActivityFJCityList extends ActivityBaseTitle  {

	private boolean homeToAdd;
	private boolean addCity = true;
	private EditText searchEditText;
	private ListView searchListView;
	private ExpandableListView cityExpandableList;
	private TextView notFjCityText;
	private ArrayList<CityInfo2> searchResults;
	private SearchResultAdapter searchResultAdapter;
	private List<CityGroup> cityGroups;
	private TwoLevelCityAdapter cityTreeAdapter;
	private TwoLevelCityAdapter twoLevelAdapter;
	private ThreeLevelCityAdapter threeLevelAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_citylistviewlayout);
		homeToAdd = getIntent().getBooleanExtra("home_to_add", false);
		addCity = getIntent().getBooleanExtra("add_city", true);
		setTitle("选择城市");
		initViews();
		initData();
		initListeners();
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when initViews passes it to ThreeLevelCityAdapter.
	 */
	private ThreeLevelClickListener threeLevelClickListener = new ThreeLevelClickListener() {

		@Override
		public void onThreeLevelClick(int groupPosition, int parentPosition,
				int childPosition, int position) {
			// The three indices go through the tree that initData builds: group, then level-2
			// node, then level-3 city. The level-2 node's city is reported as the parent.
			CityInfo2 cityInfo2 = cityGroups.get(groupPosition).children
					.get(parentPosition).children.get(position);
			CityInfo2 parent = cityGroups.get(groupPosition).children.get(parentPosition).city;
			Log.i("z", "three click cityId=" + cityInfo2.id);
			onCityChosen(cityInfo2, parent);
		}
	};
	private TwoLevelClickListener twoLevelClickListener = new TwoLevelClickListener() {

		@Override
		public void onTwoLevelClick(int groupPosition, int position) {
			// A level-2 pick reports the level-1 group city as its parent.
			CityInfo2 cityInfo2 = cityGroups.get(groupPosition).children
					.get(position).city;
			CityInfo2 parent = cityGroups.get(groupPosition).city;
			onCityChosen(cityInfo2, parent);
		}
	};

	private void initData() {
		// With the "onlyFjCity" extra set to true, the link to the full city picker is hidden; it
		// is shown when the extra is absent or false.
		if(getIntent().getBooleanExtra("onlyFjCity", false)){
			notFjCityText.setVisibility(View.GONE);
		}else{
			notFjCityText.setVisibility(View.VISIBLE);
		}
		// Builds the whole tree up front with one level-2 query per level-1 city and one level-3
		// query per level-2 city. The level-3 lists are loaded even when the two-level adapter is
		// used later.
		List<CityInfo2> cityLv1 = ZtqCityDB.getInstance().getCityLv1();

		cityGroups = new ArrayList<CityGroup>();
		for(int i = 0; i < cityLv1.size(); i++) {
			CityGroup cityGroup = new CityGroup();
			cityGroup.city = cityLv1.get(i);
			List<CityInfo2> list_lv2 = ZtqCityDB.getInstance().getCityLv2(
					cityLv1.get(i).id);
			for(int j = 0; j < list_lv2.size(); j++) {
				CityNode node = new CityNode();
				node.city = list_lv2.get(j);
				List<CityInfo2> list_lv3 = ZtqCityDB.getInstance()
						.getCityLv3(list_lv2.get(j).id);
				for(int k = 0; k < list_lv3.size(); k++) {
					node.children.add(list_lv3.get(k));
				}
				cityGroup.children.add(node);
			}
			cityGroups.add(cityGroup);
		}
		// Defaults to the three-level adapter, whose clicks arrive through
		// threeLevelClickListener. Only the two-level mode needs its own child-click listener on
		// the list.
		boolean isThreeLevelCity = getIntent().getBooleanExtra("isThreeLevelCity", true);
		if(isThreeLevelCity){
			threeLevelAdapter.setData(cityGroups);
			cityExpandableList.setAdapter(threeLevelAdapter);
		}else{
			cityTreeAdapter.setData(cityGroups);
			cityExpandableList.setAdapter(cityTreeAdapter);
			cityExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
						long id) {
					twoLevelClickListener.onTwoLevelClick(groupPosition, childPosition);
					// Returning true marks the click as handled by this listener.
					return true;
				}
			});
		}
	}

	private void initViews() {
		searchEditText = (EditText) findViewById(R.id.ss_alertedittext);
		notFjCityText = (TextView) findViewById(R.id.text_to_notfjcity);
		searchListView = (ListView) findViewById(R.id.select_city_listview);
		searchResults = new ArrayList<CityInfo2>();
		searchResultAdapter = new SearchResultAdapter(this, searchResults);
		searchListView.setAdapter(searchResultAdapter);
		cityExpandableList = (ExpandableListView) findViewById(R.id.expandablelistview);
		twoLevelAdapter = new TwoLevelCityAdapter(this);
		// twoLevelAdapter and cityTreeAdapter are separate instances; initData only ever gives
		// data to cityTreeAdapter or threeLevelAdapter.
		threeLevelAdapter = new ThreeLevelCityAdapter(this, threeLevelClickListener);
		cityTreeAdapter = new TwoLevelCityAdapter(this);
	}

	private void initListeners() {
		searchEditText.addTextChangedListener(new CitySearchWatcher());
		searchListView.setOnItemClickListener(new CityItemClickListener());
		notFjCityText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityFJCityList.this, ActivitySelectCity.class);
				// 10002 must match the request code checked in onActivityResult.
				startActivityForResult(intent, 10002);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ActivitySelectCity returns only "cityinfo", so the same city is passed as both the
		// choice and its parent.
		if(requestCode == 10002 && resultCode == RESULT_OK) {
			CityInfo2 cityInfo = (CityInfo2) data.getSerializableExtra("cityinfo");
			onCityChosen(cityInfo, cityInfo);
		}
	}

	private class CityItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Position indexes searchResults directly, so the list must not change between the
			// refresh and the click. The parent is looked up by the child's parentId, and stays
			// null if the entry is null.
			CityInfo2 child = searchResults.get(position);
			CityInfo2 parent = null;
			if(child != null) {
				parent = ZtqCityDB.getInstance().getCityInfo2_ID(child.parentId);
			}
			onCityChosen(child, parent);
		}
	}

	private class CitySearchWatcher implements TextWatcher {

		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			// Empty text restores the tree and empties the results. Any other text hides the tree
			// and shows the level-3 matches that queryCityLv3 returns for it.
			if(charSequence == null || charSequence.length() == 0) {
				cityExpandableList.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
				searchResults.clear();
				searchResultAdapter.notifyDataSetChanged();
			} else {
				cityExpandableList.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
				// The list is cleared and refilled in place rather than replaced, because it is
				// the same object that initViews gave to searchResultAdapter.
				searchResults.clear();
				List<CityInfo2> cityList = ZtqCityDB.getInstance().queryCityLv3(charSequence + "");
				for(int i = 0; i < cityList.size(); i++) {
					searchResults.add(cityList.get(i));
				}
				searchResultAdapter.notifyDataSetChanged();
			}
		}

		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		public void afterTextChanged(Editable editable) {

		}
	}
	
	private void finishWithResult(CityInfo2 cityInfo2, CityInfo2 rootCity){
		// Reuses the Intent that launched this activity, so the caller's own extras (such as
		// "home_to_add") come back along with "cityinfo" and "parent".
		Intent data = getIntent();
		data.putExtra("cityinfo", cityInfo2);
		data.putExtra("parent", rootCity);
		setResult(RESULT_OK, data);
		finish();
	}
	
	// Returns the chosen city and its parent to the caller
	private void onCityChosen(CityInfo2 cityInfo2, CityInfo2 rootCity) {
		finishWithResult(cityInfo2, rootCity);
	}


}
