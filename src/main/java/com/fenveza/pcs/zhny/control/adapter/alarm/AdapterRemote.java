/*
 * Drives a fixed set of four camera slots. Each slot that has a matching CameraInfo in the list
 * plays it, and any slot beyond the end of the list stops its player. Views are recycled through a
 * ViewHolder tag, and a view that has no tag is treated as new. setData swaps the list and
 * triggers a redraw, so every slot is bound again and either plays or stops.
 */
package com.fenveza.pcs.zhny.control.adapter.alarm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.myview.MonitorPlayer;
import com.solmevex.libagriculture.net.remote.CameraInfo;

import java.util.List;

/*
 * 监控适配器
 */
public class AdapterRemote extends BaseAdapter {

    private List<CameraInfo> data;

    public AdapterRemote(List<CameraInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // There are always four slots whatever the list size. Slots beyond the list get a null
        // item and their player is stopped.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // The list must be non-null. With two cameras, for example, positions 2 and 3 return null.
        if (data.size() > position) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A recycled view without a tag is inflated afresh instead of being cast, which avoids a
        // null holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor,
                    parent, false);
            holder.player = (MonitorPlayer) view.findViewById(R.id.itemplayer);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Playback is started or stopped on every call, so each redraw acts on the player again.
        CameraInfo item = (CameraInfo) getItem(position);
        if (item != null) {
            holder.player.play(item);
        } else {
            holder.player.stop();
        }
        return holder.player;
    }

    /**
     * 设置设备
     */
    public void setData(List<CameraInfo> data) {
        // Keeps the given list reference itself rather than a copy.
        this.data = data;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        MonitorPlayer player;
    }
}
