/*
 * RecyclerView adapter for HouseInfo rows with name, area in m², edit, delete and a drag handle,
 * all reporting to one HouseSwipeCallback. Reordering works in steps: pressing the handle calls
 * onItemTouch with the row's holder, onItemMove swaps two entries in place and animates the move,
 * and onDragFinished hands the reordered list to onMoved.
 */
package com.fenveza.pcs.zhny.control.adapter.manager;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.manager.callback.HouseSwipeCallback;
import com.solmevex.libagriculture.net.mybase.HouseInfo;

import java.util.Collections;
import java.util.List;

/**
 * 基地详情的棚室列表：名称、面积、编辑、删除和拖动把手
 */
public class HouseAdapter extends RecyclerView.Adapter<HouseAdapter.Holder> {

    private List<HouseInfo> list;
    private HouseSwipeCallback callback;

    public HouseAdapter(List<HouseInfo> list, HouseSwipeCallback callback) {
        this.list = list;
        this.callback = callback;
    }

    public void setData(List<HouseInfo> list) {
        // Keeps the caller's list by reference; onItemMove later reorders this same list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void onItemMove(int from, int to) {
        // Swaps exactly the two positions. Adjacent steps carry an item along: [A,B,C] with 0→1
        // then 1→2 becomes [B,C,A]. A single 0→2 call instead gives [C,B,A].
        Collections.swap(list, from, to);
        notifyItemMoved(from, to);
    }

    public void onDragFinished() {
        // Passes the adapter's own list, already reordered in place.
        callback.onMoved(list);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Final so the listeners below act on this row's house. They are set again on every bind,
        // so a recycled holder never keeps a previous house.
        final HouseInfo house = list.get(position);
        holder.name.setText(house.greenhouse_name);
        // Acreage 120 shows as "120m²"; the value is joined with the unit and no space.
        holder.acreage.setText(house.acreage + "m²");
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onEdit(house);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDelete(house);
            }
        });
        holder.drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press reports the touch; returning false leaves the event to other
                // handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    callback.onItemTouch(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up its views once per holder, so binds only set text and listeners.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView name, acreage;
        View edit, delete, drag;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_house_name);
            acreage = (TextView) itemView.findViewById(R.id.tv_house_acreage);
            edit = itemView.findViewById(R.id.tv_house_edit);
            delete = itemView.findViewById(R.id.tv_house_delete);
            drag = itemView.findViewById(R.id.tv_house_drag);
        }
    }
}
