/*
 * Expandable list with one group per province; its children are the cities stored in a map under
 * that province's id. Alongside the views, it keeps one int per group that callers read and write
 * through getGroupState and setGroupState; the view methods themselves never look at these values.
 * onFirstGroupClick only invalidates the custom mExpandableListView so that it redraws.
 */
package com.fenveza.pcs.zhny.control.adapter.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.myview.mExpandableListView;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.HashMap;
import java.util.List;

/**
 * 省份分组的城市列表；记录每组展开状态（0收起，1展开），组头在列表顶部悬停
 */
public class ProvinceGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private mExpandableListView listView;
    private List<CityInfo2> provinces;
    private HashMap<String, List<CityInfo2>> cities;
    /**
     * Sized once in the constructor from provinces.size(), so a position at or past that length
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] groupStates;

    public ProvinceGroupAdapter(Context context, mExpandableListView listView, List<CityInfo2> provinces,
            HashMap<String, List<CityInfo2>> cities) {
        this.context = context;
        this.listView = listView;
        this.provinces = provinces;
        this.cities = cities;
        this.groupStates = new int[provinces.size()];
    }

    /**
     * No bounds check: the position must be below the province count given at construction.
     */
    public int getGroupState(int groupPosition) {
        return groupStates[groupPosition];
    }

    public void setGroupState(int groupPosition, int state) {
        groupStates[groupPosition] = state;
    }

    /**
     * 第一组展开或收起后重画悬停的组头
     */
    public void onFirstGroupClick() {
        listView.invalidate();
    }

    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The city list is found by the province's id, not its position: for the province at
        // position 2 with id X, the count is cities.get(X).size().
        return cities.get(provinces.get(groupPosition).id).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinces.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same id lookup as getChildrenCount, so both stay consistent about which cities
        // belong to a group.
        return cities.get(provinces.get(groupPosition).id).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return ThreeLevelCityAdapter.nameView(context, R.layout.layout_citygroupitem, convertView, parent,
                provinces.get(groupPosition).name);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Going through getChild keeps the map lookup in one place.
        return ThreeLevelCityAdapter.nameView(context, R.layout.item_city_name, convertView, parent,
                ((CityInfo2) getChild(groupPosition, childPosition)).name);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
