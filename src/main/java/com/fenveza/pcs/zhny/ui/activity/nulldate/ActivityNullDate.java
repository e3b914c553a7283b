/*
 * Shows a device maintenance manual menu with four item rows and an alarm-consultation link. The
 * first three rows use library click listeners built with this activity. The fourth row opens
 * ActivityNullDateContent titled "网关设备", and the alarm link opens ActivityAlarmConsultate with
 * type "1".
 */
package com.fenveza.pcs.zhny.ui.activity.nulldate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.activity.alarm.ActivityAlarmConsultate;

import app.common.lib.core.ui.activity.base.BaseActivity;
import app.common.lib.core.ui.activity.nulldate.MaintainFirstItemListener;
import app.common.lib.core.ui.activity.nulldate.MaintainSecondItemListener;
import app.common.lib.core.ui.activity.nulldate.MaintainThirdItemListener;

public class ActivityNullDate extends BaseActivity {
    public LinearLayout firstLayout, secondLayout, thirdLayout, gatewayLayout;
    public TextView alarmView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nulldate);
        setTitle("设备维护手册");
        firstLayout = (LinearLayout) findViewById(R.id.device_nulldate_maintain_item1);
        firstLayout.setOnClickListener(new MaintainFirstItemListener(this));
        secondLayout = (LinearLayout) findViewById(R.id.device_nulldate_maintain_item2);
        secondLayout.setOnClickListener(new MaintainSecondItemListener(this));
        thirdLayout = (LinearLayout) findViewById(R.id.device_nulldate_maintain_item3);
        thirdLayout.setOnClickListener(new MaintainThirdItemListener(this));
        gatewayLayout = (LinearLayout) findViewById(R.id.device_nulldate_maintain_item4);
        // The gateway row is handled inline. Its title contains none of the keywords that
        // ActivityNullDateContent checks, so that screen shows its default text,
        // device_maintain4_content.
        gatewayLayout.setOnClickListener(v -> {
            Intent intent = new Intent(ActivityNullDate.this, ActivityNullDateContent.class);
            intent.putExtra("title", "网关设备");
            startActivity(intent);
        });

        alarmView = (TextView) findViewById(R.id.nulldate_maintain_alarm);
        // The "type" extra is passed as the string "1", so the receiving screen must read it as a
        // string extra.
        alarmView.setOnClickListener(v -> {
            Intent intent = new Intent(ActivityNullDate.this, ActivityAlarmConsultate.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        });
    }
}
