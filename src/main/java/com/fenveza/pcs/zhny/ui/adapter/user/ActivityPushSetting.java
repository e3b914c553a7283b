/*
 * Screen where a user turns alert pushes on or off in four groups and sends each group to the
 * server separately. onCreate binds the views and starts a query for the user's current settings
 * behind a loading indicator. It routes every header, checkbox and submit button to one shared
 * click listener. A checkbox click writes its key into its group's map, with "1" for checked and
 * "0" for unchecked. A submit button passes that map to submitSettings, which posts it with the
 * session user id, while four collapsible sections track their open state in boolean flags that
 * start true.
 */
package com.fenveza.pcs.zhny.ui.adapter.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;

import common.app.shared.core.net.pack.user.PushKeyConfig;
import common.app.shared.core.net.pack.user.PushSettingQueryRequest;
import common.app.shared.core.net.pack.user.PushSettingSubmitRequest;
import common.app.shared.core.ui.activity.base.BaseActivity;
import common.app.shared.core.ui.adapter.user.PushSettingLoadCallback;
import common.app.shared.core.ui.adapter.user.PushSettingSubmitCallback;
import common.app.shared.core.utils.user.AppSession;

import java.util.HashMap;
import java.util.Map;

public class ActivityPushSetting extends BaseActivity {
    /**
     * 推送按钮 A
     */
    public CheckBox checkBoxFirst;
    /**
     * 推送按钮 B
     */
    public CheckBox checkBoxSecond;
    /**
     * 推送按钮 C
     */
    public CheckBox checkBoxThird;
    /**
     * 预警按钮1
     */
    public CheckBox checkBoxWarningOne;
    /**
     * 预警按钮2
     */
    public CheckBox checkBoxWarningTwo;
    /**
     * 预警按钮3
     */
    public CheckBox checkBoxWarningThree;
    /**
     * 推送按钮 D
     */
    public CheckBox checkBoxFourth;
    /**
     * 提交按钮
     */
    public Button submitButtonOne;
    /**
     * Buttons two to four submit maps two to four; button one submits the map holding the first
     * three push keys plus warning one.
     */
    public Button submitButtonTwo;
    public Button submitButtonThree;
    public Button submitButtonFour;

    /**
     * 展开收起箭头 BGMR
     */
    public ImageView arrowUpB;
    public ImageView arrowDownB;
    public ImageView arrowUpG;
    public ImageView arrowDownG;
    public ImageView arrowUpM;
    public ImageView arrowDownM;
    public ImageView arrowUpR;
    public ImageView arrowDownR;
    /**
     * Pending changes per submit group, keyed by PushKeyConfig keys with "0" or "1" values; a key
     * only appears after its checkbox is clicked, so a submit carries only the switches touched,
     * and nothing here clears a map after sending.
     */
    public Map<String, String> settingsMapOne = new HashMap<String, String>();
    public Map<String, String> settingsMapTwo = new HashMap<String, String>();
    public Map<String, String> settingsMapThree = new HashMap<String, String>();
    public Map<String, String> settingsMapFour = new HashMap<String, String>();
    public Map<String, String> settingsMapExtra = new HashMap<String, String>();



    /**
     * 组标题 BGMR
     */
    public LinearLayout headerG, headerB, headerM, headerR;
    /**
     * 组区域 BGMR
     */
    public LinearLayout contentG, contentB, contentM, contentR, layoutH;
    public LinearLayout layoutZhcsOne, layoutZhcsTwo;

    /**
     * Each section starts expanded; the listener decides between collapsing and expanding from the
     * flag alone, so the flag must stay in step with which arrow is visible.
     */
    public boolean headerBExpanded = true;
    public boolean headerGExpanded = true;
    public boolean headerMExpanded = true;
    public boolean headerRExpanded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        setTitle("预警信息推送");


        headerB = (LinearLayout) findViewById(R.id.header_basic);
        arrowDownB = (ImageView) findViewById(R.id.arrow_down_basic);
        arrowUpB = (ImageView) findViewById(R.id.arrow_up_basic);
        contentB = (LinearLayout) findViewById(R.id.content_basic);
        headerG = (LinearLayout) findViewById(R.id.header_bluetooth);
        arrowDownG = (ImageView) findViewById(R.id.arrow_down_bluetooth);
        arrowUpG = (ImageView) findViewById(R.id.arrow_up_bluetooth);
        contentG = (LinearLayout) findViewById(R.id.content_bluetooth);
        layoutH = (LinearLayout) findViewById(R.id.layout_h);
        headerM = (LinearLayout) findViewById(R.id.header_microcontroller);
        arrowDownM = (ImageView) findViewById(R.id.arrow_down_microcontroller);
        arrowUpM = (ImageView) findViewById(R.id.arrow_up_microcontroller);
        contentM = (LinearLayout) findViewById(R.id.content_microcontroller);
        headerR = (LinearLayout) findViewById(R.id.header_remote);
        arrowDownR = (ImageView) findViewById(R.id.arrow_down_remote);
        arrowUpR = (ImageView) findViewById(R.id.arrow_up_remote);
        contentR = (LinearLayout) findViewById(R.id.content_remote);
        checkBoxSecond = (CheckBox) findViewById(R.id.checkbox_second);
        checkBoxFirst = (CheckBox) findViewById(R.id.checkbox_first);
        checkBoxThird = (CheckBox) findViewById(R.id.checkbox_third);
        checkBoxWarningOne = (CheckBox) findViewById(R.id.checkBox_warning_one);
        submitButtonOne = (Button) findViewById(R.id.btnSubmitOne);
        checkBoxWarningTwo = (CheckBox) findViewById(R.id.checkBox_warning_two);
        submitButtonTwo = (Button) findViewById(R.id.btnSubmitTwo);
        checkBoxWarningThree = (CheckBox) findViewById(R.id.checkBox_warning_three);
        submitButtonThree = (Button) findViewById(R.id.btnSubmitThree);
        layoutZhcsOne = (LinearLayout) findViewById(R.id.layout_zhcs_one);
        checkBoxFourth = (CheckBox) findViewById(R.id.checkbox_four);
        submitButtonFour = (Button) findViewById(R.id.btnSubmitFour);
        layoutZhcsTwo = (LinearLayout) findViewById(R.id.layout_zhcs_two);
        // The loading indicator shows before the query goes out, and the load callback receives
        // this activity so it can act on the result.
        showLoading();
        PushSettingQueryRequest baseInfoRequest = new PushSettingQueryRequest();
        // Reads the user id from the session's user info, which must already be present when the
        // screen opens.
        baseInfoRequest.userId = AppSession.getInstance().getUserInfo().userId;
        baseInfoRequest.send(new PushSettingLoadCallback(this));
        // Every clickable view shares clickListener, which dispatches on the view id.
        headerG.setOnClickListener(this.clickListener);
        headerB.setOnClickListener(this.clickListener);
        checkBoxSecond.setOnClickListener(this.clickListener);
        checkBoxWarningTwo.setOnClickListener(this.clickListener);
        checkBoxWarningOne.setOnClickListener(this.clickListener);
        checkBoxThird.setOnClickListener(this.clickListener);
        checkBoxFirst.setOnClickListener(this.clickListener);
        checkBoxWarningThree.setOnClickListener(this.clickListener);
        checkBoxFourth.setOnClickListener(this.clickListener);
        submitButtonTwo.setOnClickListener(this.clickListener);
        submitButtonOne.setOnClickListener(this.clickListener);
        submitButtonThree.setOnClickListener(this.clickListener);
        submitButtonFour.setOnClickListener(this.clickListener);
        headerM.setOnClickListener(this.clickListener);
        headerR.setOnClickListener(this.clickListener);
        // The two extra layouts are visible only for the ZHCS user type; for every other type they
        // are removed from the layout with GONE.
        if (AppSession.getInstance().getUserType().equals(UserTypeTool.UserType.ZHCS)) {
            layoutZhcsOne.setVisibility(View.VISIBLE);
            layoutZhcsTwo.setVisibility(View.VISIBLE);
        } else {
            layoutZhcsOne.setVisibility(View.GONE);
            layoutZhcsTwo.setVisibility(View.GONE);
        }
    }


    /**
     * Handles all clicks on this screen: headers fold or unfold their section, checkboxes record a
     * pending value, and submit buttons send one group.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                // Collapsing hides the content, shows the down arrow and clears the flag;
                // expanding reverses all three.
                case R.id.header_basic:
                    if (headerBExpanded) {//收起界面
                        contentB.setVisibility(View.GONE);
                        headerBExpanded = false;
                        arrowDownB.setVisibility(View.VISIBLE);
                        arrowUpB.setVisibility(View.GONE);
                    } else {//展开界面
                        contentB.setVisibility(View.VISIBLE);
                        headerBExpanded = true;
                        arrowDownB.setVisibility(View.GONE);
                        arrowUpB.setVisibility(View.VISIBLE);
                    }
                    break;
                // This section folds by hiding and showing layoutH.
                case R.id.header_bluetooth:
                    if (headerGExpanded) {//收起界面
                        layoutH.setVisibility(View.GONE);
                        headerGExpanded = false;
                        arrowDownG.setVisibility(View.VISIBLE);
                        arrowUpG.setVisibility(View.GONE);
                    } else {//展开界面
                        layoutH.setVisibility(View.VISIBLE);
                        headerGExpanded = true;
                        arrowDownG.setVisibility(View.GONE);
                        arrowUpG.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.header_microcontroller:
                    if (headerMExpanded) {//收起界面
                        contentM.setVisibility(View.GONE);
                        headerMExpanded = false;
                        arrowDownM.setVisibility(View.VISIBLE);
                        arrowUpM.setVisibility(View.GONE);
                    } else {//展开界面
                        contentM.setVisibility(View.VISIBLE);
                        headerMExpanded = true;
                        arrowDownM.setVisibility(View.GONE);
                        arrowUpM.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.header_remote:
                    if (headerRExpanded) {//收起界面
                        contentR.setVisibility(View.GONE);
                        headerRExpanded = false;
                        arrowDownR.setVisibility(View.VISIBLE);
                        arrowUpR.setVisibility(View.GONE);
                    } else {//展开界面
                        contentR.setVisibility(View.VISIBLE);
                        headerRExpanded = true;
                        arrowDownR.setVisibility(View.GONE);
                        arrowUpR.setVisibility(View.VISIBLE);
                    }
                    break;

                // A CheckBox toggles before its click listener runs, so isChecked reads the new
                // state: ticking an empty box stores "1" and unticking it stores "0".
                case R.id.checkBox_warning_three:
                    settingsMapThree.put(PushKeyConfig.getInstance().warningThreeKey, checkBoxWarningThree.isChecked() == false ? "0" : "1");
                    break;
                case R.id.checkBox_warning_two:
                    settingsMapTwo.put(PushKeyConfig.getInstance().warningTwoKey, checkBoxWarningTwo.isChecked() == false ? "0" : "1");
                    break;
                case R.id.checkBox_warning_one:
                    settingsMapOne.put(PushKeyConfig.getInstance().warningOneKey, checkBoxWarningOne.isChecked() == false ? "0" : "1");
                    break;
                // Tags "1" to "3" select maps one to three inside submitSettings.
                case R.id.btnSubmitOne:
                    submitSettings(ActivityPushSetting.this, "1");
                    break;
                case R.id.btnSubmitTwo:
                    submitSettings(ActivityPushSetting.this, "2");
                    break;
                case R.id.btnSubmitThree:
                    submitSettings(ActivityPushSetting.this, "3");
                    break;
                // The first three push switches share settingsMapOne with warning one, so the
                // first submit button sends all four together.
                case R.id.checkbox_first:
                    settingsMapOne.put(PushKeyConfig.getInstance().firstPushKey, checkBoxFirst.isChecked() == false ? "0" : "1");
                    break;
                case R.id.checkbox_second:
                    settingsMapOne.put(PushKeyConfig.getInstance().secondPushKey, checkBoxSecond.isChecked() == false ? "0" : "1");
                    break;
                case R.id.checkbox_third:
                    settingsMapOne.put(PushKeyConfig.getInstance().thirdPushKey, checkBoxThird.isChecked() == false ? "0" : "1");
                    break;
                // The fourth switch alone fills settingsMapFour, which the fourth submit button
                // sends.
                case R.id.checkbox_four:
                    settingsMapFour.put(PushKeyConfig.getInstance().fourthPushKey, checkBoxFourth.isChecked() == false ? "0" : "1");
                    break;
                case R.id.btnSubmitFour:
                    submitSettings(ActivityPushSetting.this, "4");
                    break;
            }

        }
    };

    /**
     * Chooses a map by tag and posts it with the session user id, showing loading first and
     * passing the activity to the submit callback. Any tag other than "1", "2" or "3" falls
     * through to settingsMapFour, so "2" sends settingsMapTwo and "4" sends settingsMapFour. The
     * request field is set to the activity's map object itself, not a copy.
     */
    public static void submitSettings(ActivityPushSetting setting, String tag) {
        setting.showLoading();
        PushSettingSubmitRequest reqSetting = new PushSettingSubmitRequest();
        if (tag.equals("1")) {
            reqSetting.settings = setting.settingsMapOne;
        } else if (tag.equals("2")) {
            reqSetting.settings = setting.settingsMapTwo;
        } else if (tag.equals("3")) {
            reqSetting.settings = setting.settingsMapThree;
        } else {
            reqSetting.settings = setting.settingsMapFour;
        }


        reqSetting.userId = AppSession.getInstance().getUserInfo().userId;
        reqSetting.send(new PushSettingSubmitCallback(setting));
    }
}
