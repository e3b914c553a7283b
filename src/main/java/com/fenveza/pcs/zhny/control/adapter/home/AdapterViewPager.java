/*
 * Splits a list of device dashboard entries into pages of PAGE_SIZE. Each page is a GridView whose
 * anonymous BaseAdapter reads a subList slice of the list. Every cell sets a DeviceView from the
 * reading, the two limits and an on/off flag, then shows the field name and the value with its
 * unit.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.myview.DeviceView;
import com.solmevex.libagriculture.net.home.PackDeviceQueryDown;

import java.util.List;

/**
 * 设备表盘的分页适配器：每页是一个 GridView（AutoViewPager 按 GridView 量高），每页 PAGE_SIZE 个表盘
 */
public class AdapterViewPager extends PagerAdapter {

    private static final int PAGE_SIZE = 6;

    private List<PackDeviceQueryDown.DeviceDashboardInfo> listData;

    public AdapterViewPager(List<PackDeviceQueryDown.DeviceDashboardInfo> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // Ceiling division: 0 entries give 0 pages, 6 give 1 and 7 give 2.
        return (listData.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every notifyDataSetChanged, since the list is refilled in place.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires the root of item_gridview to be a GridView.
        GridView grid = (GridView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_gridview, container, false);
        // Page 1 covers indexes 6 to 11, clipped to the list size, so 8 entries give subList(6,
        // 8). Under the List contract the slice is a view backed by listData, and its behaviour is
        // undefined once listData is structurally changed.
        final List<PackDeviceQueryDown.DeviceDashboardInfo> page = listData.subList(position * PAGE_SIZE,
                Math.min(listData.size(), (position + 1) * PAGE_SIZE));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return page.size();
            }

            @Override
            public Object getItem(int i) {
                return page.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates only when no recycled cell is given; every field is set below, so
                    // reused cells show the current entry.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_device, parent, false);
                }
                // Only a state of exactly "0" passes false to the DeviceView; any other value,
                // null included, passes true. The value text is field_val and unit joined with
                // nothing between them.
                PackDeviceQueryDown.DeviceDashboardInfo info = page.get(i);
                ((DeviceView) convertView.findViewById(R.id.circle_point)).setValue(info.press, info.limit_min,
                        info.limit_max, !"0".equals(info.state));
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.field_name);
                ((TextView) convertView.findViewById(R.id.tv_count)).setText(info.field_val + info.unit);
                return convertView;
            }
        });
        container.addView(grid);
        // The grid itself is the page key that isViewFromObject compares.
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
