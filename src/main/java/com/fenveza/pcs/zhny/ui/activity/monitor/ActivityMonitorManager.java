/*
 * Lists the crops handed over in the "list" extra and opens the detail or add screen from it. A
 * row click passes that row's CropInfo to ActivityMonitorDetail under "info", and the add icon
 * opens ActivityMonitorAdd. Both screens start with request code 100, and any return with that
 * code re-requests the crop list for the current parent, tenant and org, passing the response to
 * CropListCallback.
 */
package com.fenveza.pcs.zhny.ui.activity.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenveza.pcs.zhny.R;

import app.farm.client.core.net.bean.crop.CropInfo;
import app.farm.client.core.net.bean.crop.CropListRequest;
import app.farm.client.core.ui.activity.base.BaseActivity;
import app.farm.client.core.ui.activity.monitor.CropListCallback;
import app.farm.client.core.ui.adapter.monitor.CropAdapter;
import app.farm.client.core.util.session.AppSession;
import app.farm.client.core.util.tenant.TenantCookieUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityMonitorManager extends BaseActivity {
    public List<CropInfo> cropList;
    public CropAdapter cropAdapter;
    public ListView cropListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_manager);
        setTitle("作物管理");

        // The extra must be an ArrayList of CropInfo; this same list backs the adapter and the row
        // click lookup.
        cropList = (ArrayList<CropInfo>) getIntent().getSerializableExtra("list");
        cropListView = (ListView) findViewById(R.id.listCrop);
        cropAdapter = new CropAdapter(ActivityMonitorManager.this, cropList);
        cropListView.setAdapter(cropAdapter);
        ImageView ivAdd = new ImageView(this);
        ivAdd.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_black_24dp));
        addMenuView(ivAdd, v -> {
            Intent addIntent = new Intent(ActivityMonitorManager.this, ActivityMonitorAdd.class);
            startActivityForResult(addIntent, 100);
        });

        // position indexes cropList directly, so the list and the adapter rows must stay in step.
        cropListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent detailIntent = new Intent(ActivityMonitorManager.this, ActivityMonitorDetail.class);
            CropInfo item = cropList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", item);
            detailIntent.putExtras(bundle);
            startActivityForResult(detailIntent, 100);
        });
    }

    @Override
    public void addMenuView(View menuView, View.OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_8), 0);
        menuView.setOnClickListener(listener);
        ((ViewGroup) findViewById(R.id.menuLayout)).addView(menuView, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs on request code 100 whatever the result code, so leaving either screen
        // with back also reloads the list.
        if (requestCode == 100) {
            //刷新列表
            CropListRequest request = new CropListRequest();
            request.parentId = TenantCookieUtil.getInstance().getParentCookie().id;
            request.tenantId = TenantCookieUtil.getInstance().getTenantCookie().id;
            request.orgId = AppSession.getInstance().getUser().orgId;
            request.send(new CropListCallback(this));
        }
    }
}
