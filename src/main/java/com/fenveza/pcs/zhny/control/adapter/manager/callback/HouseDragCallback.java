/*
 * Lets the user reorder house rows by vertical drag only, with swiping turned off, and reports the
 * result to HouseAdapter. Each drag step is forwarded through onMove to onItemMove, and when the
 * drag ends clearView calls onDragFinished once if any step actually moved a row.
 */
package com.fenveza.pcs.zhny.control.adapter.manager.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.fenveza.pcs.zhny.control.adapter.manager.HouseAdapter;

/**
 * 棚室上下拖动排序，松手后保存顺序
 */
public class HouseDragCallback extends ItemTouchHelper.Callback {

    private HouseAdapter adapter;
    /**
     * Set by any accepted move step and cleared in clearView, so a press that moves nothing never
     * triggers a save.
     */
    private boolean moved = false;

    public HouseDragCallback(HouseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (moved) {
            moved = false;
            adapter.onDragFinished();
        }
    }
}
