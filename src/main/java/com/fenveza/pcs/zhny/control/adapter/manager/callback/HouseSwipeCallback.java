/*
 * Routes house-list actions to the base detail screen: the edit, delete and save-order calls cast
 * the stored Context to ActivityBaseManagerDetail, while onItemTouch is left for the subclass to
 * handle.
 */
package com.fenveza.pcs.zhny.control.adapter.manager.callback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.fenveza.pcs.zhny.view.activity.manager.ActivityBaseManagerDetail;
import com.solmevex.libagriculture.net.mybase.HouseInfo;

import java.util.List;

/**
 * 棚室列表的操作：按住拖动把手开始拖动（onItemTouch），编辑、删除、排序交给基地详情界面
 */
public abstract class HouseSwipeCallback {

    /**
     * Used only as the activity that receives these calls; any other Context makes each call fail
     * with ClassCastException.
     */
    private Context context;

    public HouseSwipeCallback(Context context) {
        this.context = context;
    }

    /**
     * 拖动把手被按下
     */
    public abstract void onItemTouch(RecyclerView.ViewHolder viewHolder);

    public void onEdit(HouseInfo house) {
        ((ActivityBaseManagerDetail) context).openHouseDialog(house);
    }

    public void onDelete(HouseInfo house) {
        ((ActivityBaseManagerDetail) context).confirmDeleteHouse(house);
    }

    /**
     * 拖动结束，保存新顺序
     */
    public void onMoved(List<HouseInfo> houses) {
        ((ActivityBaseManagerDetail) context).saveHouses(houses);
    }
}
