/*
 * Shows cities grouped under expandable province headers, with a separate filtered search list,
 * and returns the tapped city to the caller. onCreate runs initViews, initListeners and initData
 * in that order. initData loads provinces and their cities from ZtqCityDB and creates both
 * adapters, so the text watcher only uses searchAdapter after that. A child click in either list
 * calls finishWithCity, which sends back a new Intent with only the "cityinfo" extra and
 * RESULT_OK.
 */
package com.fenveza.pcs.zhny.view.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.city.CitySearchAdapter;
import com.fenveza.pcs.zhny.control.adapter.city.ProvinceGroupAdapter;
import com.fenveza.pcs.zhny.control.tool.ZtqCityDB;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.myview.mExpandableListView;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ActivitySelectCity extends ActivityBaseTitle {

	private List<CityInfo2> allCities;
	private CitySearchAdapter searchAdapter;
	private mExpandableListView cityListView;
	private ProvinceGroupAdapter provinceAdapter;
	private List<CityInfo2> provinces = new ArrayList<CityInfo2>();
	private HashMap<String, List<CityInfo2>> citiesByProvince = new HashMap<String, List<CityInfo2>>();
	private EditText searchEditText;
	private ExpandableListView searchExpandableList;

	/**
	 * Orders cities by name with String.compareTo, which compares character codes one by one
	 * rather than by pinyin or locale.
	 */
	Comparator<CityInfo2> ACComparator = new Comparator<CityInfo2>() {

		@Override
		public int compare(CityInfo2 lhs, CityInfo2 rhs) {
			// 按城市名称比较
			return lhs.name.compareTo(rhs.name);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		setContentView(R.layout.layout_select_city);
		initViews();
		initListeners();
		initData();
	}
	
	private void initViews() {
		searchExpandableList = (ExpandableListView) findViewById(R.id.ss_alertgridview);
		cityListView = (mExpandableListView) findViewById(R.id.cityListView);
		cityListView.setHeaderView(getLayoutInflater().inflate(R.layout.layout_citygroupitem, cityListView, false));
		searchEditText = (EditText) findViewById(R.id.ss_alertedittext);
	}
	
	private void initListeners() {
		searchExpandableList.setOnChildClickListener(new SearchChildClickListener());
		searchEditText.addTextChangedListener(new SearchTextWatcher());
		cityListView.setOnChildClickListener(new CityChildClickListener());
		cityListView.setOnGroupClickListener(new ProvinceGroupClickListener());
	}

	private void initData() {
		// 得到所有省份,分组数据
		provinces.clear();
		provinces.addAll(ZtqCityDB.getInstance().getProvincesList());
		
		// The scan keeps the last index whose id is "25169". remove(int) then drops that one
		// province by position, so a second matching entry would stay in the list.
		int hkIndex = -1;
		for(int i = 0; i < provinces.size(); i++) {
			if(provinces.get(i).id.equals("25169")){
				hkIndex = i;
			}
		}
		if(hkIndex != -1){
			provinces.remove(hkIndex);
		}
		
		// 从数据库中得到所有城市信息
		List<CityInfo2> tp = ZtqCityDB.getInstance().getAllCityInfos();
		allCities = new ArrayList<CityInfo2>();
		for(CityInfo2 cityInfo : tp){
			// Cities whose parentId is "25169" are left out of allCities, which matches the
			// province removed above.
			if(!cityInfo.parentId.equals("25169")){
				allCities.add(cityInfo);
			}
		}

		try{
			searchAdapter = new CitySearchAdapter(this);
			searchExpandableList.setAdapter(searchAdapter);
			
			// Each province's cities are stored under the province id. Group positions in the
			// adapter follow the order of the provinces list, and CityChildClickListener relies on
			// that when it looks a city up.
			for(int i = 0; i < provinces.size(); i++) {
				List<CityInfo2> cities = ZtqCityDB.getInstance().getCityByProcinceID(provinces.get(i).id);
				citiesByProvince.put(provinces.get(i).id, cities);
			}
			provinceAdapter = new ProvinceGroupAdapter(this, cityListView, provinces, citiesByProvince);
			cityListView.setAdapter(provinceAdapter);
			cityListView.setSelectedGroup(0);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	protected void finishWithCity(CityInfo2 cityInfo2) {
		Intent data = new Intent();
		data.putExtra("cityinfo", cityInfo2);
		setResult(RESULT_OK, data);
		finish();
	}

	private class CityChildClickListener implements ExpandableListView.OnChildClickListener {

		public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
			// Maps group position to province id and then child position to a city in that
			// province's list. This gives the same city the adapter shows because both use the
			// same list and map.
			CityInfo2 city = citiesByProvince.get(provinces.get(groupPosition).id).get(childPosition);
			finishWithCity(city);
			return false;
		}
	}

	private class ProvinceGroupClickListener implements ExpandableListView.OnGroupClickListener {

		public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long suppressApi14Warnings) {
			// The adapter keeps each group's state as 0 for collapsed and 1 for expanded, and a
			// click flips it. A state other than 0 or 1 matches neither branch, so the group is
			// left as it is. Returning true stops ExpandableListView from also toggling the group
			// itself, which would undo this.
			if(provinceAdapter.getGroupState(groupPosition) == 0) {
				provinceAdapter.setGroupState(groupPosition, 1);
				expandableListView.expandGroup(groupPosition);
				expandableListView.setSelectedGroup(groupPosition);
			} else if(provinceAdapter.getGroupState(groupPosition) == 1) {
				provinceAdapter.setGroupState(groupPosition, 0);
				expandableListView.collapseGroup(groupPosition);
			}
			
			// Group 0 gets an extra adapter callback after the toggle.
			if(groupPosition == 0){
				provinceAdapter.onFirstGroupClick();
			}
			return true;
		}
	}

	private class SearchChildClickListener implements ExpandableListView.OnChildClickListener {

		public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
			CityInfo2 cityInfo2 = (CityInfo2)searchAdapter.getChild(groupPosition, childPosition);
			finishWithCity(cityInfo2);
			return false;
		}
	}

	private class SearchTextWatcher implements TextWatcher {

		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			if(charSequence == null || charSequence.length() == 0) {
				cityListView.setVisibility(View.VISIBLE);
				if(searchExpandableList != null) {
					searchExpandableList.setVisibility(View.GONE);
				}
				searchAdapter.notifyDataSetChanged();
			} else {
				cityListView.setVisibility(View.GONE);
				searchExpandableList.setVisibility(View.VISIBLE);
				searchAdapter.filter(charSequence.toString());
				// Only the last group stays expanded
				for(int i = 0; i < searchAdapter.getGroupCount(); i++) {
					if(i == (searchAdapter.getGroupCount() - 1)) {
						searchExpandableList.expandGroup(i);
					} else {
						searchExpandableList.collapseGroup(i);
					}
				}
			}
		}

		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		public void afterTextChanged(Editable editable) {

		}
	}
	
}
