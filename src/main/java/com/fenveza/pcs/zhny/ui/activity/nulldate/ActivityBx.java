/*
 * Shows a repair form for one device. The device number, device name and the two names passed in
 * as extras appear as labels, and below them is a free-text input. A "提交" view placed in the title
 * bar sends the submission through a library listener built with this activity. A library text
 * watcher is attached to the input, and the public fields, including the 200-character limit, are
 * exposed to code outside the class.
 */
package com.fenveza.pcs.zhny.ui.activity.nulldate;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import app.common.lib.core.ui.activity.base.BaseActivity;
import app.common.lib.core.ui.activity.nulldate.RepairSubmitListener;
import app.common.lib.core.ui.activity.nulldate.RepairTextWatcher;

public class ActivityBx extends BaseActivity {
    public TextView baseNameView ,dpNameView,submitView,deviceNameView,numView;
    public EditText inputEdit;
    public String baseName = "" ,dpName = "",deviceName = "",numBx = "",pkDevice = "";
    public int maxLength = 200;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicebx);
        setTitle("报修");
        // A missing extra leaves the field null, and TextView.setText shows null as empty text.
        baseName = getIntent().getStringExtra("base_name");
        dpName = getIntent().getStringExtra("dp_name");
        deviceName = getIntent().getStringExtra("device_name");
        numBx = getIntent().getStringExtra("num_bx");
        pkDevice = getIntent().getStringExtra("pk_device");
        numView = (TextView) findViewById(R.id.device_baoxiu_content1_txt);
        numView.setText(numBx);
        deviceNameView = (TextView) findViewById(R.id.device_baoxiu_content2_txt);
        deviceNameView.setText(deviceName);
        dpNameView = (TextView) findViewById(R.id.device_baoxiu_content3_txt);
        dpNameView.setText(dpName);
        baseNameView = (TextView) findViewById(R.id.device_baoxiu_content4_txt);
        baseNameView.setText(baseName);
        inputEdit = (EditText) findViewById(R.id.device_baoxiu_content5_txt);
        submitView = (TextView) findViewById(R.id.device_baoxiu_btn_submit);
        // This local view shadows the submitView field. The field keeps the button from the
        // layout, while the new white "提交" text goes into the title bar with the submit listener.
        TextView submitView = new TextView(this);
        submitView.setText("提交");
        submitView.setTextColor(Color.WHITE);
        setTitleRightView(submitView, new RepairSubmitListener(this));
        // The watcher is attached last, after the labels are filled, so it sees only the user's
        // typing.
        inputEdit.addTextChangedListener(new RepairTextWatcher(this));
    }


}
