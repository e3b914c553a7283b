/*
 * Shows the current user's consultation records in a list and opens one in ActivityConsultQuery
 * when it is tapped. onCreate registers a data-broadcast receiver, queues a list-query pack, and
 * draws whatever pack is already cached under "n_consultation_list". When the receiver sees that
 * key with no error, it dismisses the progress dialog and redraws the list from the cache. Both
 * drawing and row lookup read the same cached pack through PcsDataManager. The receiver is
 * unregistered in onDestroy.
 */
package com.fenveza.pcs.zhny.view.activity.alarm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterTableList;
import com.fenveza.pcs.zhny.control.tool.Tool;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.model.my_interface.InterOnClickListener;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.user.ConsultItem;
import com.solmevex.libagriculture.net.user.PackConsultListQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultListQueryUp;

import java.util.ArrayList;

/**
 * 咨询记录 Activity
 */
public class ActivityUserConsultRecord extends ActivityBaseTitle {
    // 输入法管理
    private InputMethodManager mIMM;
    private Intent mIntent;

    private ScrollView mScrollView;
    private LinearLayout mLayout;

    private ListView mainListView;
    /**
     * Starts out holding no data and is replaced by a new adapter each time refreshConsultList
     * finds a cached pack.
     */
    private AdapterTableList mainListAdapter;

    /**
     * 咨询记录列表数据
     */
    private ArrayList<ConsultItem> consultItemList = new ArrayList<ConsultItem>();

    /**
     * 咨询记录列表点击事件
     */
    private InterOnClickListener listener = null;

    // 数据广播接收
    private PcsDataBrocastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_consult_record);
        setTitle("咨询记录");
        // 输入法管理
        mIMM = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 图片 选择器
        mIntent = new Intent(Intent.ACTION_PICK);
        mIntent.setType("image/*");
        // 咨询记录列表点击事件
        listener = new InterOnClickListener() {
            @Override
            public void onClick(int position) {
                // Position 0 opens nothing, and row n maps to index n-1 of the cached consult
                // list, so a tap at position 3 opens the consult at index 2.
                if (position != 0) {
                    Intent intent = new Intent(ActivityUserConsultRecord.this, ActivityConsultQuery.class);
                    intent.putExtra("ConsultID", getConsultID(position - 1));
                    startActivity(intent);
                }
            }
        };
        // Created with null data so initView can attach an adapter before any records exist.
        mainListAdapter = new AdapterTableList(this, null, listener);

        try {
            String packName = this.getPackageName();
            int versionCode = getPackageManager().getPackageInfo(packName, 0).versionCode;

            String str_version = "" + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 数据广播接收
        mReceiver = getReceiver();
        // Registered before initListView queues the request, so the reply broadcast for it can be
        // caught here.
        PcsDataBrocastReceiver.registerReceiver(this, mReceiver);

        // Must run before refreshConsultList, which uses mainListView and mScrollView.
        initView();
        // 请求 咨询记录 列表数据
        initListView();
        // 刷新 咨询记录 列表
        refreshConsultList();

        // 加入到Activity集合管理中
        MyAppActivity.getInstance().addActivity(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 广播清除
        PcsDataBrocastReceiver.unregisterReceiver(this, mReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consult_second_layout: // 主布局 收起键盘
                // 隐藏输入法
                mIMM.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.iv_back: // 返回按钮

                finish();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.consult_second_scrollview);
        mLayout = (LinearLayout) this.findViewById(R.id.consult_second_layout);
        // Taps on the main layout go to onClick, which hides the soft keyboard.
        mLayout.setOnClickListener(this);

        // 咨询记录列表
        mainListView = (ListView) findViewById(R.id.table_list);
        mainListView.setAdapter(mainListAdapter);
    }

    private String getConsultID(int position) {
        // Reads the ID from the cached pack rather than from consultItemList, and returns null
        // while no pack is cached.
        PackConsultListQueryDown packDown = (PackConsultListQueryDown) PcsDataManager.getInstance().getNetPack("n_consultation_list");
        if (packDown == null) {
            return null;
        }
        return packDown.getConsults().get(position).getConsultID();
    }

    /**
     * 初始化 咨询记录 列表 请求数据
     */
    public void initListView() {
        // 发送获取咨询记录列表请求
        PackConsultListQueryUp pack = new PackConsultListQueryUp();
        pack.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
        // Asks for up to 100 records in a single page; nothing here requests further pages.
        pack.pagesize = 100;
        pack.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        // Only queues the request; the receiver reacts when the key n_consultation_list is
        // broadcast.
        PcsDataDownload.addDownload(pack);
    }

    /**
     * 刷新 咨询记录 列表
     */
    private void refreshConsultList() {
        // On the first call from onCreate there may be no cached pack yet, so the method returns
        // early and runs again when the broadcast arrives.
        PackConsultListQueryDown packDown = (PackConsultListQueryDown) PcsDataManager.getInstance().getNetPack("n_consultation_list");
        if (packDown == null) {
            return;
        }
        consultItemList = packDown.getConsults();
        if (consultItemList.size() >= 0) {
            // A fresh adapter is built on every refresh instead of updating the old one.
            mainListAdapter = new AdapterTableList(this, consultItemList, listener);
            mainListView.setAdapter(mainListAdapter);

            // Sizes the ListView to the combined height of its rows.
            Tool.setListViewHeightBasedOnChildren(mainListView);
        }

        // 数据从上加载重置滚动条到最上面
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * 广播接收者数据回调
     *
     * @return
     */
    private PcsDataBrocastReceiver getReceiver() {
        return new PcsDataBrocastReceiver() {

            @Override
            public void onReceive(String key, String error) {
                // Only a non-empty key with an empty error counts, so an error broadcast leaves
                // the list and the progress dialog as they are.
                if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(error)) {

                    // 返回 - 咨询记录列表
                    if (key.equals("n_consultation_list")) {
                        dimissProgressDialog();
                        refreshConsultList();
                    }
                }
            }
        };
    }
}
