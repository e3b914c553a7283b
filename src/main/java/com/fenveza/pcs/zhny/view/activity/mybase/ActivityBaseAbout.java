/*
 * Shows the current platform's about page: on creation it requests the platform info for the
 * signed-in user's plat, and when the matching reply arrives it fills the title, the description
 * text and the image.
 */
package com.fenveza.pcs.zhny.view.activity.mybase;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.libagriculture.net.user.PackPlatInfoDown;
import com.solmevex.libagriculture.net.user.PackPlatInfoUp;

public class ActivityBaseAbout extends ActivityBaseTitle {


    private TextView tvDesc;
    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_about);
        initView();
        initEvent();
        initData();
        MyAppActivity.getInstance().addActivity(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        iv = (ImageView) findViewById(R.id.image);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

    }

    /**
     * Non-null from construction so onReceiverResult can always call getName() on it; req swaps in
     * a fresh request each time it runs.
     */
    PackPlatInfoUp packPlatInfoUp = new PackPlatInfoUp();

    private void initData() {
        req();
    }

    private void req() {
        packPlatInfoUp = new PackPlatInfoUp();
        packPlatInfoUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(packPlatInfoUp);
    }

    @Override
    public void onReceiverResult(String Action, String mObject) {
        super.onReceiverResult(Action, mObject);
        // Only replies whose action matches the current request are handled; the reply is read
        // from PcsDataManager under that action and ignored if absent.
        if (Action.equals(packPlatInfoUp.getName())) {
            PackPlatInfoDown packPlatInfoDown = (PackPlatInfoDown) PcsDataManager.getInstance().getNetPack(Action);
            if (packPlatInfoDown == null) {
                return;
            }
            setTitle(packPlatInfoDown.title);
            tvDesc.setText(packPlatInfoDown.desc);
            // The image is loaded from the reply's img value into the view using the SRC show
            // type.
            getImageFetcher().loadImage(packPlatInfoDown.img, iv, ImageConstant.ImageShowType.SRC);
        }
    }
}
