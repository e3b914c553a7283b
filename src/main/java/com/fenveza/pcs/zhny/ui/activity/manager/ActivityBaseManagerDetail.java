/*
 * Shows one base's details and a drag-enabled list of its houses, with the base identified by the
 * "pk_base" intent extra. onCreate sets up the RecyclerView, its ItemTouchHelper and the detail
 * views. Each onResume requests the base record, which HouseLoadCallback handles, and then reloads
 * the houses into the shared houses list. Adding a house opens EditHouseDialog with request code
 * 10003, and a successful result that carries data triggers another reload. openEditor forwards
 * the same pk_base to ActivityBaseManagerEditor.
 */
package com.fenveza.pcs.zhny.ui.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.view.EditHouseDialog;

import shared.lib.app.core.net.callback.ResponseCallback;
import shared.lib.app.core.net.pack.base.BaseInfoRequest;
import shared.lib.app.core.net.pack.base.BaseRecord;
import shared.lib.app.core.net.pack.house.HouseInfo;
import shared.lib.app.core.net.pack.house.HouseListRequest;
import shared.lib.app.core.net.pack.house.HouseListResult;
import shared.lib.app.core.ui.activity.base.BaseActivity;
import shared.lib.app.core.ui.activity.manager.HouseItemListener;
import shared.lib.app.core.ui.activity.manager.HouseLoadCallback;
import shared.lib.app.core.ui.activity.manager.HouseDialogListener;
import shared.lib.app.core.ui.adapter.manager.HouseAdapter;
import shared.lib.app.core.ui.adapter.manager.drag.HouseDragCallback;
import shared.lib.app.core.util.session.AppSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityBaseManagerDetail extends BaseActivity {

    public ImageView photoView;
    public TextView nameText;
    public TextView areaText;
    public TextView phoneText;
    public TextView addressText;
    public TextView ownerText;
    public TextView contactText;
    public TextView remarkText;
    public View addButton;

    public RecyclerView houseList;
    public HouseAdapter houseAdapter;
    /**
     * This one list instance is shared with houseAdapter. loadHouses clears and refills it in
     * place, so the adapter and this field always refer to the same list.
     */
    public List<HouseInfo> houses = new ArrayList<HouseInfo>();
    /**
     * Starts null. openHouseDialog forwards it to the dialog only when something has assigned it.
     */
    public BaseRecord baseInfo ;

    public ItemTouchHelper touchHelper ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_detail);
        setTitle(getString(R.string.base_detail));

        houseList=(RecyclerView)this.findViewById(R.id.rv_house);
        houseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built over houses, so later in-place changes to that list show up after
        // notifyDataSetChanged.
        houseAdapter = new HouseAdapter(houses, new HouseItemListener(this, this));
        houseList.setAdapter(houseAdapter);
        // With nested scrolling off, any scrolling parent in the layout handles the scrolling
        // instead of the list.
        houseList.setNestedScrollingEnabled(false);

        // The drag callback is given the adapter, and attaching the helper to the list turns on
        // its touch-driven drag handling for the rows.
        HouseDragCallback callback = new HouseDragCallback(houseAdapter);
        touchHelper=new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(houseList);

        nameText = findViewById(R.id.tv_base_name) ;
        areaText = findViewById(R.id.tv_area) ;
        phoneText = findViewById(R.id.tv_phone) ;
        addressText = findViewById(R.id.tv_base_address) ;
        ownerText = findViewById(R.id.tv_owner) ;
        contactText = findViewById(R.id.tv_base_contact) ;
        remarkText = findViewById(R.id.tv_base_remark) ;

        photoView = findViewById(R.id.iv_base_photo) ;
        addButton = findViewById(R.id.btn_add) ;
        View menuView = LayoutInflater.from(this).inflate(R.layout.menu_button, null);
        setTitleMenu(menuView, new HouseDialogListener(this));
        addButton.setOnClickListener(addClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, including after the editor or the
        // dialog closes, so the details and the house list are fetched again each time. A missing
        // intent or an empty "pk_base" skips the base request.
        if (getIntent() != null) {
            String pk_base = getIntent().getStringExtra("pk_base") ;
            if (!TextUtils.isEmpty(pk_base)) {
                BaseInfoRequest request = new BaseInfoRequest() ;
                request.pkBase = pk_base ;
                request.userId = AppSession.getInstance().getUserId() ;
                request.execute(new HouseLoadCallback(this));
            }
        }
        // Called outside the intent check because loadHouses repeats the same null and empty
        // checks itself.
        loadHouses();
    }


    /**
     * Only the btn_add id is handled. A null house argument means the dialog opens without a
     * "house" extra.
     */
    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add :
                    openHouseDialog(null);
                    break;
            }
        }
    };


    /**
     * Fetches the houses of the base named by "pk_base" for the current user. It returns without a
     * request when the intent is missing or the key is empty.
     */
    public final void loadHouses() {
        if (getIntent() == null) {
            return;
        }
        String pk_base = getIntent().getStringExtra("pk_base") ;
        if (TextUtils.isEmpty(pk_base)) {
            /*未获取站点信息*/
            return;
        }
        HouseListRequest request = new HouseListRequest() ;
        request.pkBase = pk_base ;
        request.userId = AppSession.getInstance().getUserId() ;
        request.execute(new ResponseCallback() {
            @Override
            public void onResult(Object r) {
                HouseListResult result = (HouseListResult) r ;
                List<HouseInfo> list = null ;
                // The list is replaced only when both the result and its houses are non-null, so a
                // null response leaves the current rows shown. A non-null empty list clears them.
                if (result != null && (list = result.houses) != null) {
                    houses.clear();
                    houses.addAll(list);
                    houseAdapter.items = houses;
                    houseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Opens EditHouseDialog with optional "house" and "base" extras. The request code 10003 is the
     * one onActivityResult checks before reloading.
     */
    public void openHouseDialog(HouseInfo house) {
        Intent intent = new Intent(this, EditHouseDialog.class);
        if (house != null) {
            intent.putExtra("house", house);
        }
        if (baseInfo != null ) {
            intent.putExtra("base", baseInfo);
        }
        startActivityForResult(intent, 10003);
    }

    public static void reload(ActivityBaseManagerDetail detail) {
        detail.loadHouses();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode first and then on requestCode. Only RESULT_OK combined with 10003
        // and non-null data reaches loadHouses; a cancelled dialog changes nothing.
        switch (resultCode) {
            case RESULT_OK :
                switch (requestCode) {
                    case 10003 :
                        if (data == null) {
                            return;
                        }
                        loadHouses();
                }
        }
    }

    /**
     * Starts the editor with the same "pk_base" and does nothing when it is missing. No result is
     * requested, so changes show up through the reload in onResume.
     */
    public static void openEditor(ActivityBaseManagerDetail detail) {
        if (detail.getIntent() != null) {
            String pk_base = detail.getIntent().getStringExtra("pk_base") ;
            if (!TextUtils.isEmpty(pk_base)) {
                Intent intent = new Intent(detail, ActivityBaseManagerEditor.class);
                intent.putExtra("pk_base", pk_base);
                detail.startActivity(intent);
            }
        }
    }
}
