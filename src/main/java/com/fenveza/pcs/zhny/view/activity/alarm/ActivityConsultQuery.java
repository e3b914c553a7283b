/*
 * Shows the consultation records for the ConsultID passed in and lets the user add a follow-up
 * question. The query pack is queued on creation, and its answer arrives through onReceiverResult,
 * which refills the list the adapter already holds. Tapping the add row opens
 * ActivityAlarmConsultate with type "2" and the same ConsultID.
 */
package com.fenveza.pcs.zhny.view.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterRecordList;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.user.ConsultInfo;
import com.solmevex.libagriculture.net.user.PackConsultQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultQueryUp;

import java.util.ArrayList;

/**
 * 问题查询
 */
public class ActivityConsultQuery extends ActivityBaseTitle {
    private ListView detailListView;
    private LinearLayout lay_add_quest;
    private AdapterRecordList recordAdapter;
    /**
     * The name of this pack is the key by which broadcasts for this query are recognised.
     */
    private PackConsultQueryUp queryUp=new PackConsultQueryUp();
    private String consultID;
    /**
     * Shared with recordAdapter, so it is changed in place and never replaced.
     */
    private ArrayList<ConsultInfo> consultInfoList = new ArrayList<ConsultInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_consult_record);
        setTitle("咨询记录");
        consultID = this.getIntent().getStringExtra("ConsultID");
        // The dialog stays up until onReceiverResult sees this query's key, with or without an
        // error.
        showProgressDialog("正在查询咨询记录...");
        initView();
        initEvent();
        MyAppActivity.getInstance().addActivity(this);
    }

    private void initView() {
        lay_add_quest = (LinearLayout) findViewById(R.id.lay_add_quest);
        detailListView = (ListView) findViewById(R.id.record_list);
        recordAdapter = new AdapterRecordList(this, consultInfoList,getImageFetcher());
        detailListView.setAdapter(recordAdapter);
    }

    private void initEvent() {
        queryUp.setConsultID(consultID);
        // The query is queued here, after initView has created the adapter that its results will
        // fill.
        PcsDataDownload.addDownload(queryUp);
        lay_add_quest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityConsultQuery.this, ActivityAlarmConsultate.class);
                i.putExtra("type", "2");
                i.putExtra("ConsultID", consultID);
                startActivity(i);
            }
        });
    }

    @Override
    public void onReceiverResult(String key, String error) {
        // A broadcast that carries an error only closes the progress dialog of this query.
        if (!TextUtils.isEmpty(error)) {
            if (key.equals(queryUp.getName())) {
                dimissProgressDialog();
            }
            return;
        }
        if (key.equals(queryUp.getName())) {
            dimissProgressDialog();
            PackConsultQueryDown netPack =
                    (PackConsultQueryDown) PcsDataManager.getInstance().getNetPack(key);
            if (netPack == null) {
                return;
            }
            // Replaces the whole list with the latest server records, then redraws the ListView.
            consultInfoList.clear();
            consultInfoList.addAll(netPack.getConsultsList());
            recordAdapter.notifyDataSetChanged();
        }
    }
}
