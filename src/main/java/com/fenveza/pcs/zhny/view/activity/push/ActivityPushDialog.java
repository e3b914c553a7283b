/*
 * Shows a pushed warning notice in a dialog-style window. onCreate reads the notice fields from
 * the launching Intent extras, initView binds the widgets and buttons, and initData fills them,
 * loading the warning icon from the app's assets. The positive and close buttons finish the
 * window, while the share button opens ActivityAlarmDetail with the notice id.
 */
package com.fenveza.pcs.zhny.view.activity.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.CommUtils;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityAlarmDetail;

import java.io.IOException;
import java.io.InputStream;

/**
 * 推送主界面
 */
@SuppressLint("NewApi")
public class ActivityPushDialog extends Activity {
    private TextView weathertitle;
    private TextView weatherdata;
    private TextView contentTextView;
    private ImageView iconweather;
    private Button closeBtn, positiveBtn, shareBtn;
    private String title;
    private String author;
    private String ptime;
    private String content;
    private String ico;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notificlicklayout);
        // Touching outside the dialog area does not dismiss it; only the close and positive
        // buttons finish it.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        author = intent.getStringExtra("AUTHOR");
        ptime = intent.getStringExtra("PTIME");
        content = intent.getStringExtra("CONTENT");
        ico = intent.getStringExtra("ICO");
        id = intent.getStringExtra("ID");
        // initView must run before initData, because initData writes into the widgets that
        // initView looks up.
        initView();
        initData();
        MyAppActivity appActivity = MyAppActivity.getInstance();
        // Adds this window to the activity list kept by the MyAppActivity instance.
        appActivity.addActivity(this);
    }

    /**
     * 初始化view
     */
    public void initView() {

        closeBtn = (Button) this.findViewById(R.id.close_btn);
        positiveBtn = (Button) this.findViewById(R.id.positivebutton);
        shareBtn = (Button) this.findViewById(R.id.share);
        iconweather = (ImageView) this.findViewById(R.id.iconweather);
        weathertitle = (TextView) this.findViewById(R.id.weathertitle);
        weatherdata = (TextView) this.findViewById(R.id.weatherdata);
        contentTextView = (TextView) this.findViewById(R.id.content);
        shareBtn.setOnClickListener(new MClick());
        positiveBtn.setOnClickListener(new MClick());
        closeBtn.setOnClickListener(new MClick());
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Stays empty when PTIME is missing or cannot be parsed, so the subtitle then shows only
        // the author followed by a space.
        String time = "";
        if (!TextUtils.isEmpty(ptime)) {
            try {
                // Parses the raw push time and reformats it with the CommUtils display format; any
                // parse failure is caught and logged.
                time = CommUtils.DateToStr2(CommUtils.StrToDate2(ptime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        weathertitle.setText(title);
        weatherdata.setText(author + " " + time);
        contentTextView.setText(content);
        AssetManager assets = getResources().getAssets();
        InputStream stream = null;
        try {
            // The icon file name comes from the ICO extra, so ICO "3" opens img_warn/3.png; if the
            // asset cannot be opened, the IOException is logged and the layout's own image stays.
            stream = assets.open("img_warn/" + ico + ".png");
            Bitmap image = BitmapFactory.decodeStream(stream);
            iconweather.setImageBitmap(image);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not opening succeeded, so stream may still be null here.
            CommUtils.closeQuietly(stream);
        }

    }

    private class MClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.positivebutton:
                    finish();
                    break;
                case R.id.share:
                    intent = new Intent(ActivityPushDialog.this,
                            ActivityAlarmDetail.class);
                    // Passes the notice id under the lowercase key "id"; this dialog is not
                    // finished, so it stays open underneath the detail screen.
                    intent.putExtra("id", id);
                    startActivity(intent);
                    break;
                case R.id.close_btn:
                    finish();
                    break;

                default:
                    break;
            }

        }

    }

}
