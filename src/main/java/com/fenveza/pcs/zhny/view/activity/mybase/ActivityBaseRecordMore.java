/*
 * Lists all inspection records for one greenhouse and base: initData wires the list, its adapter
 * and the RecyclerView together, then sends a record search built from the intent extras and the
 * user's plat. When the matching reply arrives, its records replace the list contents and the
 * adapter is told to redraw.
 */
package com.fenveza.pcs.zhny.view.activity.mybase;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.mybase.AdapterRecords;
import com.fenveza.pcs.zhny.control.adapter.mybase.LinearSpaceItemDecoration;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.control.tool.Util;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.mybase.PackRecordSearchDown;
import com.solmevex.libagriculture.net.mybase.PackRecordSearchUp;
import com.solmevex.libagriculture.net.mybase.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部巡棚记录
 */
public class ActivityBaseRecordMore extends ActivityBaseTitle {


    private RecyclerView rvRecords;
    /**
     * Shared with AdapterRecords; it is only emptied and refilled in place, never reassigned, so
     * the adapter keeps reading the same list object.
     */
    private List<Record> list = new ArrayList<>();
    private AdapterRecords adapterRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_record_more);
        initView();
        initEvent();
        initData();
        MyAppActivity.getInstance().addActivity(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        rvRecords = (RecyclerView) findViewById(R.id.rv_records);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRecords.setLayoutManager(manager);
        // Spacing between rows is 1dp, converted to pixels for the current screen density.
        LinearSpaceItemDecoration mDecoration = new LinearSpaceItemDecoration(
                Util.dip2px(this, 1.0F));
        rvRecords.addItemDecoration(mDecoration);
        adapterRecords = new AdapterRecords(list);
        rvRecords.setAdapter(adapterRecords);
        // The request goes out only after the adapter is attached, so a reply cannot arrive before
        // there is an adapter to notify.
        req();
    }


    /**
     * 初始化事件
     */
    private void initEvent() {

    }

    private PackRecordSearchUp recordSearchUp = new PackRecordSearchUp();

    private void req() {
        recordSearchUp = new PackRecordSearchUp();
        // A missing extra leaves the key null, since getStringExtra returns null when the intent
        // lacks it.
        recordSearchUp.pk_greenhouse = getIntent().getStringExtra("pk_greenhouse");
        recordSearchUp.pk_base = getIntent().getStringExtra("pk_base");
        recordSearchUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(recordSearchUp);
    }

    @Override
    public void onReceiverResult(String Action, String mObject) {
        super.onReceiverResult(Action, mObject);
        // The comparison starts from the request's name, so a null Action does not throw at this
        // point.
        if (recordSearchUp.getName().equals(Action)) {
            PackRecordSearchDown down = (PackRecordSearchDown) PcsDataManager.getInstance().getNetPack(Action);
            if (down == null) {
                return;
            }
            // Clearing before adding replaces earlier results instead of appending to them.
            list.clear();
            list.addAll(down.infos);
            adapterRecords.notifyDataSetChanged();
        }
    }
}
