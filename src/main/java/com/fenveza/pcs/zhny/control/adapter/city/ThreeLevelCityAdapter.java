/*
 * Expandable list over a three-level region tree. Each group is a top-level city, and each child
 * row is a second-level CityNode. That row holds one clickable view per third-level city. setData
 * swaps in the whole tree at once. A tap on a third-level view reports indexes to the
 * ThreeLevelClickListener given at construction. The static nameView helper also draws the text
 * rows of CitySearchAdapter, ProvinceGroupAdapter and TwoLevelCityAdapter.
 */
package com.fenveza.pcs.zhny.control.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.city.TwoLevelCityAdapter.CityNode;
import com.solmevex.libagriculture.bean.CityInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级城市树：地市为组，每个区县一行，行内列出它的乡镇，点乡镇回调
 */
public class ThreeLevelCityAdapter extends BaseExpandableListAdapter {

    /**
     * 第一级城市及其下的第二级
     */
    public static class CityGroup {
        public CityInfo2 city;
        /**
         * Starts empty, so a group without second-level entries reports zero children instead of
         * throwing.
         */
        public List<CityNode> children = new ArrayList<CityNode>();
    }

    public interface ThreeLevelClickListener {
        void onThreeLevelClick(int groupPosition, int parentPosition, int childPosition, int position);
    }

    public interface TwoLevelClickListener {
        void onTwoLevelClick(int groupPosition, int position);
    }

    private Context context;
    private ThreeLevelClickListener listener;
    /**
     * Starts empty, so the counts are zero until setData is called.
     */
    private List<CityGroup> groups = new ArrayList<CityGroup>();

    public ThreeLevelCityAdapter(Context context, ThreeLevelClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<CityGroup> groups) {
        // Keeps the caller's list itself, not a copy; later edits to it need another
        // notifyDataSetChanged.
        this.groups = groups;
        notifyDataSetChanged();
    }

    /** 一行文字：复用或填充布局，设置名称 */
    static View nameView(Context context, int layout, View convertView, ViewGroup parent, String name) {
        // Inflates only when no recycled view is given. The layout must contain a TextView with id
        // tv_city_name, or setText below throws NullPointerException.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(name);
        return convertView;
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
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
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
        return nameView(context, R.layout.layout_citygroupitem, convertView, parent, groups.get(groupPosition).city.name);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        CityNode node = groups.get(groupPosition).children.get(childPosition);
        // The county row gets its own name through nameView, so item_city_county needs
        // tv_city_name as well as lay_towns.
        convertView = nameView(context, R.layout.item_city_county, convertView, parent, node.city.name);
        LinearLayout towns = (LinearLayout) convertView.findViewById(R.id.lay_towns);
        // A recycled row still holds the previous county's town views; clearing it first keeps
        // towns from piling up.
        towns.removeAllViews();
        for (int i = 0; i < node.children.size(); i++) {
            // Copied into a final local so that each click listener captures its own town index.
            final int position = i;
            // Passing null as convertView makes a fresh view for every town; town views are never
            // recycled.
            View town = nameView(context, R.layout.item_city_name, null, towns, node.children.get(i).name);
            town.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onThreeLevelClick(groupPosition, childPosition, childPosition, position);
                }
            });
            towns.addView(town);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can be selected as a whole in addition to the per-town clicks.
        return true;
    }
}
