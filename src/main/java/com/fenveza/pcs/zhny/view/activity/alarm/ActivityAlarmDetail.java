/*
 * Shows the detail of one alarm. onCreate works out the alarm id, queues a query pack and shows a
 * progress dialog. onReceiverResult receives results by name, and once the matching response is
 * stored in PcsDataManager it fills the title, time, content and icon views. The screen registers
 * itself with MyAppActivity so that a later exit can finish it.
 */
package com.fenveza.pcs.zhny.view.activity.alarm;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.alarm.PackYjxxInfoQueryDown;
import com.solmevex.libagriculture.net.alarm.PackYjxxInfoQueryUp;

/**
 * 预警详情：预警id来自 extra "id"，或通知栏的 Bundle "notification_extra_bundle" 中的 "id"
 */
public class ActivityAlarmDetail extends ActivityBaseTitle {

    private PackYjxxInfoQueryUp infoUp = new PackYjxxInfoQueryUp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);
        setTitle("预警详情");
        // The plain "id" extra wins; the notification bundle is read only when that extra is
        // absent.
        String id = getIntent().getStringExtra("id");
        Bundle bundle = getIntent().getBundleExtra("notification_extra_bundle");
        if (id == null && bundle != null) {
            id = bundle.getString("id");
        }
        // If neither place has an id, the id becomes an empty string and the request is still
        // sent.
        infoUp.id = id == null ? "" : id;
        showProgressDialog();
        PcsDataDownload.addDownload(infoUp);
        MyAppActivity.getInstance().addActivity(this);
    }

    @Override
    public void onReceiverResult(String name, String error) {
        // Results for other packs are ignored, so the progress dialog stays up until this pack's
        // result arrives.
        if (!infoUp.getName().equals(name)) {
            return;
        }
        dimissProgressDialog();
        PackYjxxInfoQueryDown down = (PackYjxxInfoQueryDown) PcsDataManager.getInstance().getNetPack(name);
        // On an error or a missing response the dialog is already closed, and the views keep
        // whatever the layout gave them.
        if (!TextUtils.isEmpty(error) || down == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_alarm)).setText(down.title);
        ((TextView) findViewById(R.id.warn_time)).setText(down.time_str);
        ((TextView) findViewById(R.id.warn_what)).setText(down.content);
        ((ImageView) findViewById(R.id.iv_alarm)).setImageDrawable(
                getImageFetcher().getImageCache().getBitmapFromAssets("alarm/" + down.content_ico + ".png"));
    }
}
