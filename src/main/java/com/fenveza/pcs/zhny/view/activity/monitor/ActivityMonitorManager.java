/*
 * Lists the crops passed in the "list" extra and opens the detail screen on tap, or the add screen
 * from the title-bar icon, both with request code 100. When either returns, the crop list is
 * requested again. The reply replaces the contents of cropList in place, and the adapter, which
 * holds the same list, is notified.
 */
package com.fenveza.pcs.zhny.view.activity.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.monitor.CropListAdapter;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.libagriculture.net.crop.CropInfo;
import com.solmevex.libagriculture.net.crop.CropListResponse;
import com.solmevex.libagriculture.net.crop.CropListRequest;

import java.util.ArrayList;
import java.util.List;

public class ActivityMonitorManager extends ActivityBaseTitle
{
    private ListView lvCrop;
    private CropListAdapter cropAdapter;
    /**
     * The list from the intent. The adapter holds this same instance, so refreshes must change it
     * in place rather than reassign it.
     */
    private List<CropInfo> cropList;
    private CropListRequest cropListRequest = new CropListRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_manager);
        setTitle("作物管理");
        // The extra is expected to be an ArrayList of CropInfo, and initViews hands it straight to
        // the adapter.
        cropList = (ArrayList<CropInfo>) getIntent().getSerializableExtra("list");
        initViews();
        bindItemClick();
    }

    /**
     * 跳转至详情
     */
    private void bindItemClick()
    {
        lvCrop.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(ActivityMonitorManager.this, ActivityMonitorDetail.class);
                // The list has no header rows, so the position indexes cropList directly.
                CropInfo info = cropList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                // The request code 100 makes onActivityResult reload the list after the detail
                // screen closes, for example after a crop is deleted.
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 请求作物列表
     */
    public void requestCropList()
    {
        // The filter uses the currently selected base and greenhouse from ToolBaseInfo.
        cropListRequest.baseId = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
        cropListRequest.houseId = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
        cropListRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(cropListRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on code 100 whatever the result code, so a screen closed with back also
        // triggers a reload.
        if (requestCode == 100)
        {
            //刷新作物列表
            requestCropList();
        }
    }

    /**
     * 初始化view
     */
    private void initViews()
    {
        lvCrop = (ListView) findViewById(R.id.list_c);
        cropAdapter = new CropListAdapter(this, cropList, getImageFetcher());
        lvCrop.setAdapter(cropAdapter);
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_monitor_add));
        addRightButton(iv, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ActivityMonitorManager.this, ActivityMonitorAdd.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 在标题栏右侧添加view
     */
    public void addRightButton(View buttonView, View.OnClickListener listener)
    {
        // -2 is LayoutParams.WRAP_CONTENT. The view is appended to layout_right with a right
        // margin of dimen4.
        LinearLayout.LayoutParams rightButtonLayout = new LinearLayout.LayoutParams(-2, -2);
        rightButtonLayout.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dimen4), 0);
        buttonView.setOnClickListener(listener);
        ((ViewGroup) findViewById(R.id.layout_right)).addView(buttonView, rightButtonLayout);
    }

    @Override
    public void onReceiverResult(String key, String data)
    {
        super.onReceiverResult(key, data);
        if (key.equals(cropListRequest.getName()))
        {
            CropListResponse response = (CropListResponse) PcsDataManager.getInstance().getNetPack(key);
            if (response == null)
            {
                return;
            }
            // Clearing and refilling the shared list keeps the adapter's reference valid. A null
            // response leaves the old rows shown.
            cropList.clear();
            cropList.addAll(response.cropList);
            cropAdapter.notifyDataSetChanged();
        }
    }
}
