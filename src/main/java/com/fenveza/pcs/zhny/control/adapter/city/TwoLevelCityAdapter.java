/*
 * Expandable list over the same CityGroup data as ThreeLevelCityAdapter, cut to two levels. Groups
 * are top-level cities and children are each CityNode's own city; any third level is ignored. Rows
 * are drawn through ThreeLevelCityAdapter.nameView.
 */
package com.fenveza.pcs.zhny.control.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.city.ThreeLevelCityAdapter.CityGroup;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级城市树：地市为组，区县为子项
 */
public class TwoLevelCityAdapter extends BaseExpandableListAdapter {

    /**
     * 第二级城市及其下一级
     */
    public static class CityNode {
        public CityInfo2 city;
        /**
         * Third-level cities; ThreeLevelCityAdapter draws them, while this adapter never reads
         * them.
         */
        public List<CityInfo2> children = new ArrayList<CityInfo2>();
    }

    private Context context;
    private List<CityGroup> groups = new ArrayList<CityGroup>();

    public TwoLevelCityAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CityGroup> groups) {
        // Keeps the caller's list by reference; later edits need another notifyDataSetChanged.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the CityInfo2 rather than the CityGroup, unlike ThreeLevelCityAdapter.getGroup.
        return groups.get(groupPosition).city;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unwraps the node, so getChild yields a CityInfo2 and not a CityNode.
        return groups.get(groupPosition).children.get(childPosition).city;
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
        // The cast relies on getGroup returning the CityInfo2, not the CityGroup.
        return ThreeLevelCityAdapter.nameView(context, R.layout.layout_citygroupitem, convertView, parent,
                ((CityInfo2) getGroup(groupPosition)).name);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return ThreeLevelCityAdapter.nameView(context, R.layout.item_city_name, convertView, parent,
                ((CityInfo2) getChild(groupPosition, childPosition)).name);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
