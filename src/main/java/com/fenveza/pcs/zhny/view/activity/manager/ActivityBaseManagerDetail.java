/*
 * Shows one base's details and its greenhouse list for the key passed in the pk_base extra, and
 * lets the user reorder, add or delete greenhouses. Each onResume queues a base-info query and a
 * greenhouse query. DetailReceiver, registered in onCreate and unregistered in onDestroy, matches
 * the replies by name and fills the text fields, the image and the list. openHouseDialog opens
 * EditHouseDialog for a result, after which the list is requested again. A confirmed delete queues
 * a delete request and reloads the list on success.
 */
package com.fenveza.pcs.zhny.view.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.manager.HouseAdapter;
import com.fenveza.pcs.zhny.control.adapter.manager.callback.HouseDragCallback;
import com.fenveza.pcs.zhny.control.adapter.manager.callback.HouseSwipeCallback;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.myview.EditHouseDialog;
import com.fenveza.pcs.zhny.view.myview.MyDialog;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageDisplayOptions;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageLoader;
import com.solmevex.libagriculture.net.baseinfo.BaseInfo2;
import com.solmevex.libagriculture.net.baseinfo.BaseInfoDown;
import com.solmevex.libagriculture.net.baseinfo.BaseInfoUp;
import com.solmevex.libagriculture.net.greenhouse.GreenhouseDelDown;
import com.solmevex.libagriculture.net.greenhouse.GreenhouseDelUp;
import com.solmevex.libagriculture.net.greenhouse.GreenhouseSeqDown;
import com.solmevex.libagriculture.net.greenhouse.GreenhouseSeqUp;
import com.solmevex.libagriculture.net.mybase.HouseInfo;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseUp;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：基地管理的详细信息界面
 */
public class ActivityBaseManagerDetail extends ActivityBaseTitle {

    private TextView nameText, areaText, addressText, acreageText, altitudeText, personText,
            telText, descText;
    private ImageView baseImage;
    private ItemTouchHelper touchHelper;
    private View addHouseButton;

    private RecyclerView houseList;

    /**
     * Single list instance shared with houseAdapter; showHouses refills it in place rather than
     * replacing it.
     */
    private List<HouseInfo> houses = new ArrayList<>();

    private HouseAdapter houseAdapter;
    /**
     * Last base details received; null until the first reply, and while null, openHouseDialog
     * leaves out the base extra.
     */
    private BaseInfo2 baseInfo;

    /**
     * Set to null after unregistering, so onDestroy unregisters it at most once.
     */
    private DetailReceiver receiver = new DetailReceiver();
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_manager_detail);
        this.setTitle(getString(R.string.base_info));

        initViews();

        initListeners();

        loadDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestBaseInfo();
        requestHouses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            PcsDataBrocastReceiver.unregisterReceiver(this, receiver);
            receiver = null;
        }
    }

    private void initViews() {
        initHouseList();
        nameText = (TextView) findViewById(R.id.tv_basename);
        areaText = (TextView) findViewById(R.id.tv_area);
        addressText = (TextView) findViewById(R.id.tv_address);
        acreageText = (TextView) findViewById(R.id.tv_acreage);
        altitudeText = (TextView) findViewById(R.id.tv_altitude);
        personText = (TextView) findViewById(R.id.tv_person);
        telText = (TextView) findViewById(R.id.tv_tel);
        descText = (TextView) findViewById(R.id.tv_desc);
        baseImage = (ImageView) findViewById(R.id.iv_base);

        addHouseButton = findViewById(R.id.btn_add_house);
    }

    private void initHouseList() {
        houseList = (RecyclerView) findViewById(R.id.rv_house);
        // 布局
        houseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // onItemTouch starts a drag through touchHelper. That field is assigned later in this
        // method, which works because touches arrive only after setup has finished.
        HouseSwipeCallback callback = new HouseSwipeCallback(this) {

            @Override
            public void onItemTouch(RecyclerView.ViewHolder viewHolder) {
                touchHelper.startDrag(viewHolder);
            }
        };
        houseAdapter = new HouseAdapter(houses, callback);

        houseList.setAdapter(houseAdapter);

        // The list does not take part in nested scrolling with its parent views.
        houseList.setNestedScrollingEnabled(false);

        HouseDragCallback callback1 = new HouseDragCallback(houseAdapter);
        touchHelper = new ItemTouchHelper(callback1);
        touchHelper.attachToRecyclerView(houseList);
    }

    private void initListeners() {
        View editButton = LayoutInflater.from(this).inflate(R.layout.view_base_manager_editor, null);

        addViewToRight(editButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });
        // addHouseListener is a field initialised when the instance is built, so it is already set
        // before onCreate runs.
        addHouseButton.setOnClickListener(addHouseListener);
    }

    private void loadDetail() {
        // imageLoader is set before the receiver is registered, so showBaseInfo never finds it
        // null.
        imageLoader = getImageFetcher();

        PcsDataBrocastReceiver.registerReceiver(this, receiver);
    }

    /**
     * Stores the info for openHouseDialog and fills the fields with fixed labels. The cast needs
     * getImageFetcher to have returned an ImageFetcher; it sets the placeholder shown while the
     * image loads.
     */
    private void showBaseInfo(BaseInfo2 baseInfo2) {
        baseInfo = baseInfo2;
        nameText.setText(baseInfo2.name);
        areaText.setText("所属区域:" + baseInfo2.belongArea);
        addressText.setText("详细地址:" + baseInfo2.address);
        acreageText.setText("基地面积:" + baseInfo2.acreage + "m²");
        altitudeText.setText("海拔:" + baseInfo2.altitude + "m");
        personText.setText("基地法人:" + baseInfo2.person);
        telText.setText("联系方式" + baseInfo2.tel);
        descText.setText("基地描述:" + baseInfo2.desc);
        ((ImageFetcher) imageLoader).setLoadingImage(R.drawable.bg_base_default);
        imageLoader.loadImage(baseInfo2.imageUrl, baseImage, ImageDisplayOptions.ImageLoadType.SRC);
    }

    private void showHouses(List<HouseInfo> houseInfos) {
        // Refilling in place keeps the same instance the adapter was built with.
        houses.clear();
        houses.addAll(houseInfos);
        houseAdapter.setData(houses);
    }

    /**
     * Opens the editor only when the launching intent carries a non-empty pk_base, and forwards
     * that key unchanged.
     */
    private void openEditor() {
        if (getIntent() == null) {
            return;
        }
        String code = getIntent().getStringExtra("pk_base");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Intent intent = new Intent(this, ActivityBaseManagerEditor.class);
        intent.putExtra("pk_base", code);
        startActivity(intent);
    }

    private View.OnClickListener addHouseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the add button is handled; it opens the dialog with no house, which means a new
            // greenhouse.
            int vId = v.getId();
            switch (vId) {
                case R.id.btn_add_house:
                    // 增加棚室
                    openHouseDialog(null);
                    break;
            }
        }
    };

    /**
     * Pass null to add a greenhouse. Each extra is added only when it is present, and the request
     * code is matched in onActivityResult.
     */
    public void openHouseDialog(HouseInfo houseInfo) {
        Intent intent = new Intent(this, EditHouseDialog.class);
        if (houseInfo != null) {
            intent.putExtra("house", houseInfo);
        }
        if (baseInfo != null) {
            intent.putExtra("base", baseInfo);
        }
        startActivityForResult(intent, 0x2713);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only for RESULT_OK on that request code with non-null data; a cancelled
        // result or one without data changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0x2713:
                        if (data == null) {
                            return;
                        }
                        requestHouses();

                        break;
                }
                break;
        }
    }

    /**
     * Without a non-empty pk_base nothing is queued and the fields stay empty. The reply is
     * handled in DetailReceiver under n_area_base_info.
     */
    private void requestBaseInfo() {
        if (getIntent() == null) {
            return;
        }
        String code = getIntent().getStringExtra("pk_base");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        BaseInfoUp item = new BaseInfoUp();
        item.pkBase = code;
        item.plat = ToolUserInfo.getInstance().getPlat();
        PcsDataDownload.addDownload(item);
    }

    /**
     * The reply arrives under a name containing n_area_greenhouse_query and replaces the whole
     * list.
     */
    private void requestHouses() {
        if (getIntent() == null) {
            return;
        }
        String code = getIntent().getStringExtra("pk_base");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        PackAreaHouseUp item = new PackAreaHouseUp();
        item.pk_base = code;
        item.plat = ToolUserInfo.getInstance().getPlat();
        PcsDataDownload.addDownload(item);
    }

    /**
     * Sends the given list as the new greenhouse order. Its reply branch only checks that a result
     * is present and does not reload.
     */
    public void saveHouses(List<HouseInfo> list) {
        GreenhouseSeqUp item = new GreenhouseSeqUp();
        item.plat = ToolUserInfo.getInstance().getPlat();
        item.houses = list;
        PcsDataDownload.addDownload(item);
    }

    /**
     * Asks before deleting. The listener compares the pressed button's label with the confirm
     * text, so only that button queues the delete, keyed by pk_greenhouse.
     */
    public void confirmDeleteHouse(final HouseInfo houseInfo) {
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.text_simple, null);
        view.setText("确定删除" + houseInfo.greenhouse_name + "吗?");

        MyDialog dialog = new MyDialog(this, view, "确定", "取消", new MyDialog.DialogListener() {
            @Override
            public void click(String Name) {
                if (Name.equals("确定")) {
                    GreenhouseDelUp item = new GreenhouseDelUp();
                    item.houseId = houseInfo.pk_greenhouse;
                    item.plat = ToolUserInfo.getInstance().getPlat();
                    PcsDataDownload.addDownload(item);
                }
            }
        });
        dialog.setTitleText("提示");
        dialog.show();
    }

    private class DetailReceiver extends PcsDataBrocastReceiver {
        @Override
        public void onReceive(String s, String s1) {
            // The base-info reply is matched by exact name and the others by substring, so reply
            // names with extra text still reach their branch.
            if (s.equals("n_area_base_info")) {
                BaseInfoDown item = (BaseInfoDown) PcsDataManager.getInstance().getNetPack(s);
                if (item == null || item.info == null) {
                    return;
                }
                showBaseInfo(item.info);
            } else if (s.contains("n_area_greenhouse_query")) {
                PackAreaHouseDown item = (PackAreaHouseDown) PcsDataManager.getInstance().getNetPack(s);
                if (item == null || item.infos == null) {
                    return;
                }
                showHouses(item.infos);
            } else if (s.contains("n_area_greenhouse_seq")) {
                GreenhouseSeqDown item = (GreenhouseSeqDown) PcsDataManager.getInstance().getNetPack(s);
                if (item == null) {
                    return;
                }
                if (TextUtils.isEmpty(item.result)) {
                    return;
                }
            } else if (s.contains("n_area_greenhouse_del")) {
                GreenhouseDelDown item = (GreenhouseDelDown) PcsDataManager.getInstance().getNetPack(s);
                if (item == null) {
                    return;
                }
                // A result of "0" is treated as success: a toast is shown and the list is
                // requested again. Any other value only shows a failure toast.
                if (item.result.equals("0")) {
                    showToast("删除成功");
                    requestHouses();
                } else {
                    showToast("删除失败");
                }
            }
        }
    }
}
