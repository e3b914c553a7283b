/*
 * Shows one maintenance text, chosen by keywords found in the "title" extra, which is also used as
 * the screen title.
 */
package com.fenveza.pcs.zhny.ui.activity.nulldate;

import android.os.Bundle;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import app.common.lib.core.ui.activity.base.BaseActivity;

public class ActivityNullDateContent extends BaseActivity {
    public TextView contentView;
    public String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nulldate_content);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        contentView = (TextView) findViewById(R.id.device_nulldate_content_txt);
        // The keywords are checked in order and the first match wins, so a title holding both
        // "四要素" and "土壤" gets the first text. A missing title extra throws here, because contains
        // is called on null.
        if(title.contains("四要素")){
            contentView.setText(R.string.device_maintain_fisrt_content);
        }else if(title.contains("二氧化碳")){
            contentView.setText(R.string.device_maintain_sec_content);
        }else if(title.contains("土壤")){
            contentView.setText(R.string.device_maintain_thiid_content);
        }else{
            // Any title matching no keyword, such as the gateway entry "网关设备", gets this default
            // text.
            contentView.setText(R.string.device_maintain4_content);
        }
    }
}
