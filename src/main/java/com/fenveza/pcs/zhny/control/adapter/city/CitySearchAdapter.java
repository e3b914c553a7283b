/*
 * Builds one expandable group whose children are the cities with names containing a keyword.
 * filter scans every city from the ZtqCityDB singleton, refills the result list in place and
 * notifies the view. Until filter is first called, the group has no children. Header and child
 * rows are both drawn through ThreeLevelCityAdapter.nameView.
 */
package com.fenveza.pcs.zhny.control.adapter.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ZtqCityDB;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国城市搜索：一组“搜索结果”，子项为名称含关键字的城市
 */
public class CitySearchAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Cleared and refilled by filter, never replaced, so getGroup hands out the same list object
     * across searches.
     */
    private List<CityInfo2> result = new ArrayList<CityInfo2>();

    public CitySearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Plain String.contains match, so it is case-sensitive and an empty keyword keeps every city;
     * a null keyword makes contains throw NullPointerException.
     */
    public void filter(String keyword) {
        result.clear();
        for (CityInfo2 city : ZtqCityDB.getInstance().getAllCityInfos()) {
            if (city.name.contains(keyword)) {
                result.add(city);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Fixed at one group even with zero results, so the header row still shows.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return result.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The single group stands for the whole result list.
        return result;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return result.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions, which shift after every filter call.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header text comes from the city_search_result string resource, not from the data.
        return ThreeLevelCityAdapter.nameView(context, R.layout.layout_citygroupitem, convertView, parent,
                context.getString(R.string.city_search_result));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return ThreeLevelCityAdapter.nameView(context, R.layout.item_city_name, convertView, parent,
                result.get(childPosition).name);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
