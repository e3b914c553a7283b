/*
 * Runs the home screen: a title bar naming the current base and greenhouse, four tab fragments
 * swapped by a radio group, and two pop-ups for choosing a greenhouse or a region, county and
 * base. Choosing a base fills the shared areaHouseUp pack and queues it. onReceiverResult takes
 * the reply, stores the house list, selects its first house, retitles the screen and calls the
 * registered ListenerHouseSelect. The manager's broadcast registration follows the lifecycle
 * through the isRegister flag. Startup also checks the cached version pack and registers for push,
 * and repeated back presses end the whole process.
 */
package com.fenveza.pcs.zhny.view.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeHouse;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeSelct;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeSelctTh;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeSelctTo;
import com.fenveza.pcs.zhny.control.manager.ManagerMainActivity;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolRegisterXGPush;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.fenveza.pcs.zhny.model.my_interface.ItemClick;
import com.fenveza.pcs.zhny.model.my_interface.ListenerHouseSelect;
import com.fenveza.pcs.zhny.view.abstruce.BaseActivity;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.activity.dialog.ActivityVersion;
import com.fenveza.pcs.zhny.view.activity.loading.ActivityNone;
import com.fenveza.pcs.zhny.view.activity.user.ActivityUserMain;
import com.fenveza.pcs.zhny.view.fragment.FragmentAlarm;
import com.fenveza.pcs.zhny.view.fragment.FragmentMonitor;
import com.fenveza.pcs.zhny.view.fragment.FragmentMyBase;
import com.fenveza.pcs.zhny.view.fragment.FragmentNews;
import com.fenveza.pcs.zhny.view.myview.MyDialog;
import com.solmevex.lib.lib_pcs_v3.control.log.Log;
import com.solmevex.lib.lib_pcs_v3.control.tool.Util;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackCheckVersionDown;
import com.solmevex.libagriculture.net.PackXGTokenUp;
import com.solmevex.libagriculture.net.mybase.BaseInfo;
import com.solmevex.libagriculture.net.mybase.CityInfo;
import com.solmevex.libagriculture.net.mybase.CountysInfo;
import com.solmevex.libagriculture.net.mybase.HouseInfo;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseUp;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_text;
    private Button btn_user_sel;
    private RelativeLayout title_layout;
    /**
     * Filled once in initView; changeFragment indexes into it, so its order must match the indices
     * used by the radio-group handler.
     */
    private List<Fragment> mListFragment = new ArrayList<Fragment>();
    private ManagerMainActivity manager;
    /**
     * Guards against registering the manager's broadcasts twice: initData sets it, onStop clears
     * it after removing them, and onResume re-adds only when it is false.
     */
    boolean isRegister = false;
    private PopupWindow topChangerpopupWindow;
    // 回调函数
    private ListenerHouseSelect changedHouse;
    /**
     * Opens ActivityVersion only for the second button label passed to MyDialog in checkVersion;
     * the other button does nothing here.
     */
    private MyDialog.DialogListener dialogListener = new MyDialog.DialogListener() {
        @Override
        public void click(String label) {
            if (label.equals("马上升级")) {
                Intent intent = new Intent(MainActivity.this, ActivityVersion.class);
                startActivityForResult(intent, 1000);
            }
        }
    };
    private ImageView icon_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initData must run before initView, and initView before initEvent, because initEvent and
        // its tab handler use title_text and icon_more, which initView looks up.
        initData();
        initView();
        createImageFetcher();
        initEvent();
        checkVersion();
        regeistXGPush();
        MyAppActivity.getInstance().addActivity(this);
    }

    /**
     * 注册推送
     */
    private void regeistXGPush() {
        ToolRegisterXGPush.getInstance().regist(getApplicationContext());
        // On success msg holds the push token, which is wrapped in a PackXGTokenUp and queued for
        // upload; on failure msg is only logged.
        ToolRegisterXGPush.getInstance().setListener(new ToolRegisterXGPush.RegGXResult() {
            @Override
            public void result(boolean sucess, String msg) {
                if (sucess) {
                    PackXGTokenUp packXGTokenUp = new PackXGTokenUp();
                    packXGTokenUp.token = msg;
                    PcsDataDownload.addDownload(packXGTokenUp);
                    Log.i("z", "push_token received");
                } else {
                    Log.i("z", "push_err_msg=" + msg);
                }
            }
        });
    }

    private void initData() {
        // The progress dialog shown here is closed by the first changeFragment call, which
        // initView makes.
        showProgressDialog();
        manager = new ManagerMainActivity(this);
        if (!isRegister) {
            manager.addBrocast();
            isRegister = true;
        }
        manager.getBaseDataNew();
        manager.reqLoginInfo();
    }

    /**
     * 检查版本
     */
    public void checkVersion() {
        // Works only from the cached "n_version" pack and returns quietly when it is absent or its
        // nv field is empty.
        PackCheckVersionDown pack = (PackCheckVersionDown) PcsDataManager.getInstance().getNetPack("n_version");
        if (pack == null || TextUtils.isEmpty(pack.nv)) {
            return;
        }
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            int verCode = pi.versionCode;
            // nv is compared as an integer with the installed versionCode: with nv "12" and
            // versionCode 10 the dialog is shown, and with "10" it is not. A non-numeric nv
            // throws, is caught below and shows nothing.
            int nv = Integer.parseInt(pack.nv);
            if (nv > verCode) {
                TextView tv = new TextView(this);
                tv.setTextSize(17);
                tv.setTextColor(getResources().getColor(R.color.text_black));
                tv.setLineSpacing(5, 1.2f);
                int padding = Util.dip2px(this, 10);
                tv.setPadding(padding, padding, padding, padding);
                tv.setText(pack.des);
                MyDialog dia = new MyDialog(this, tv, "暂不升级", "马上升级", dialogListener);
                dia.setTitle(pack.sv + "版本更新啦~");
                dia.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001, started by intentUserCenter, is handled; result code 2000 from it
        // restarts the app.
        switch (requestCode) {
            case 1001:
                if (resultCode == 2000) {
                    restartApp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重启app
     */
    private void restartApp() {
        // CLEAR_TOP with NEW_TASK starts ActivityNone above a cleared stack, and finish then
        // removes this screen.
        Intent intent = new Intent(this, ActivityNone.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers broadcasts that onStop removed; after onCreate the flag is already true, so
        // the first resume adds nothing.
        if (manager != null && !isRegister) {
            manager.addBrocast();
            isRegister = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (manager != null) {
            manager.removeBrocast();
            isRegister = false;
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String msg) {
        title_text.setText(msg);
    }

    private void initEvent() {
        title_text.setOnClickListener(this);
        findViewById(R.id.btn_user_center).setOnClickListener(this);
        btn_user_sel = (Button) findViewById(R.id.btn_user_sel);
        btn_user_sel.setOnClickListener(this);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        RadioGroup menu_rg = (RadioGroup) findViewById(R.id.menu_rg);
        // Each tab drops the house listener set by the old fragment. The home tab retitles from
        // the stored base and greenhouse, and the remote-control and warning tabs keep the current
        // title.
        menu_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                switch (i) {
                    case R.id.main_rb:// 首页
                        changedHouse = null;
                        setTitleText(ToolBaseInfo.getInstance().getAreaBaseDown().base_name + "-" + ToolBaseInfo.getInstance().getAreaHouseDown().greenhouse_name);
                        title_text.setEnabled(true);
                        icon_more.setVisibility(View.VISIBLE);
                        changeFragment(0);
                        break;
                    case R.id.remote_control_rb:// 远程控制
                        changedHouse = null;
                        icon_more.setVisibility(View.VISIBLE);
                        title_text.setEnabled(true);
                        changeFragment(2);
                        break;
                    case R.id.warning_forecast_rb:// 预测预警
                        changedHouse = null;
                        icon_more.setVisibility(View.VISIBLE);
                        title_text.setEnabled(true);
                        changeFragment(1);
                        break;
                    case R.id.agricultural_news_rb:// 农业资讯
                        changedHouse = null;
                        // The news tab has a fixed title, so the title click that opens the
                        // greenhouse list is disabled and the more icon hidden.
                        setTitleText(MainActivity.this.getResources().getString(R.string.main_menu_agricultural_news));
                        icon_more.setVisibility(View.GONE);
                        title_text.setEnabled(false);
                        changeFragment(3);
                        break;
                }
            }
        });
    }

    private void initView() {
        icon_more = (ImageView) findViewById(R.id.icon_more);
        title_text = (TextView) findViewById(R.id.title_text);
        // The list position is the index used by changeFragment and the radio group. 0 is the home
        // tab, 1 the warning/forecast tab (FragmentAlarm), 2 the remote control tab (FragmentMonitor)
        // and 3 the news tab.
        mListFragment.add(new FragmentMyBase());
        mListFragment.add(new FragmentAlarm());
        mListFragment.add(new FragmentMonitor());
        mListFragment.add(new FragmentNews());
        changeFragment(0);
    }

    private int mCurrIndex = -1;

    /**
     * 改变fragment
     *
     * @param index
     */
    public void changeFragment(int index) {
        dimissProgressDialog();
        // index must be 0 to 3, the positions filled in initView.
        Fragment fragment = mListFragment.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // No animation on the first call, when mCurrIndex is still -1. After that a higher index
        // slides in from the right: going from 0 to 2 uses slide_right_in, going back from 2 to 1
        // uses slide_left_in.
        if (mCurrIndex != -1) {
            if (index > mCurrIndex) {
                ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            } else {
                ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }
        ft.replace(R.id.index_fl, fragment);
        ft.commit();
        mCurrIndex = index;
    }

    // ------------------------------------------------------------------------------

    @SuppressLint("HandlerLeak")
    private Handler exitHandler = new Handler() {
        // Any message it receives kills this process and then calls System.exit, so it serves only
        // as the delayed end step of exit.
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    };

    public void exit() {
        finish();
        // finish is requested first, and the process is killed 500 ms later by exitHandler.
        exitHandler.sendEmptyMessageDelayed(0, 500);
    }

    // Handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Fires 2000 ms after the latest back press and resets the count, so presses further
            // apart start over.
            backPressedCount = 0;
        }
    };
    private int backPressedCount = 0;

    @Override
    public void onBackPressed() {
        // Exit takes three presses, each within 2 seconds of the one before: counts go 0 to 1,
        // then 1 to 2, and the third press sees 2 and exits. Each early press restarts the reset
        // timer.
        if (backPressedCount >= 2) {
            backPressedCount = 0;
            exit();
        } else {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 2000);
            backPressedCount++;
            showToast(getString(R.string.once_again_exit));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_text:
                // The title opens the greenhouse list of the current base, and the selector button
                // opens the region pop-up below the whole title bar.
                showPopupWindow(title_text, null);
                break;
            case R.id.btn_user_center:
                intentUserCenter();
                break;
            case R.id.btn_user_sel:
                showExPopupWindowNew(title_layout);
                break;
            default:
                break;
        }
    }

    /**
     * 进入用户中心
     */
    public void intentUserCenter() {
        Intent intent = new Intent(this, ActivityUserMain.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * 设置监听
     *
     * @param changedHouse
     */
    public void setChangeHouseListener(ListenerHouseSelect changedHouse) {
        // Kept here for onReceiverResult and the greenhouse list, and passed to the manager when
        // one exists; a tab switch clears this field.
        this.changedHouse = changedHouse;
        if (manager != null) {
            manager.setListenerHouseSelect(changedHouse);
        }
    }

    //地区基地大棚列表
    private PopupWindow topChangerpopupWindowNew;
    /**
     * The three grids show a cascade: the cities in the area pack, the counties of the selected
     * city, and the bases of the selected county.
     */
    private AdapterHomeSelct adapter_country;
    private AdapterHomeSelctTo adapter_town;
    private AdapterHomeSelctTh adapter_yq;
    /**
     * The adapters are built on these lists, so the click handlers refill them in place instead of
     * replacing them.
     */
    private List<CityInfo> list_country = new ArrayList<>();
    private List<CountysInfo> list_town = new ArrayList<>();
    private List<BaseInfo> list_yq = new ArrayList<>();

    public void showExPopupWindowNew(View view) {
        //数据准备
        list_country.clear();
        // Needs the area pack loaded, and numCity must be a valid index in it, since it is used
        // without checks.
        list_country.addAll(ToolBaseInfo.getInstance().getPackAreaBaseDown().list);

        list_town.clear();
        list_town.addAll(ToolBaseInfo.getInstance().getPackAreaBaseDown().list.get(numCity).list);

        list_yq.clear();
        // A city with no counties leaves the base list empty instead of indexing a missing county.
        if (!list_town.isEmpty()) {
            list_yq.addAll(ToolBaseInfo.getInstance().getPackAreaBaseDown().list.get(numCity).list.get(numCounty).list);
        }

        //页面布局处理
        View views = LayoutInflater.from(this).inflate(R.layout.pop_house_select_new, null);
        GridView mgrid_country = (GridView) views.findViewById(R.id.grid_country);
        adapter_country = new AdapterHomeSelct(list_country);
        mgrid_country.setAdapter(adapter_country);
        GridView mgrid_town = (GridView) views.findViewById(R.id.grid_town);
        adapter_town = new AdapterHomeSelctTo(list_town);
        mgrid_town.setAdapter(adapter_town);
        GridView mgrid_yq = (GridView) views.findViewById(R.id.grid_yq);
        adapter_yq = new AdapterHomeSelctTh(list_yq);
        mgrid_yq.setAdapter(adapter_yq);

        // The header above the base grid depends on the user type value "1", "2" or "3"; other
        // values keep the layout's own text.
        UserTypeTool.UserType type = ToolUserInfo.getInstance().getUserType();
        TextView tv_yq = (TextView) views.findViewById(R.id.tv_yq);
        if (type.value().equals("1")) {
            tv_yq.setText("基地");
        } else if (type.value().equals("2")) {
            tv_yq.setText("园区");
        } else if (type.value().equals("3")) {
            tv_yq.setText("水产养殖企业");
        }

        // The saved indices re-mark the last selection each time the pop-up is rebuilt.
        adapter_country.setClickPositon(numCity);
        adapter_town.setClickPositon(numCounty);
        adapter_yq.setClickPositon(numYq);

        //点击事件
        mgrid_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a city resets the county to its first one and loads that county's bases,
                // or none if the city has no counties.
                adapter_country.setClickPositon(i);
                numCity = i;
                list_town.clear();
                list_town.addAll(ToolBaseInfo.getInstance().getPackAreaBaseDown().list.get(i).list);
                adapter_town.setClickPositon(0);
                numCounty = 0;
                list_yq.clear();
                // 选中城市的第一个区县下的园区
                List<CountysInfo> countys = ToolBaseInfo.getInstance().getPackAreaBaseDown().list.get(i).list;
                if (!countys.isEmpty()) {
                    list_yq.addAll(countys.get(0).list);
                }
                adapter_yq.setClickPositon(0);
            }
        });

        mgrid_town.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the remembered numCity, so a county tap always refers to the city marked in
                // the first grid.
                adapter_town.setClickPositon(i);
                numCounty = i;
                list_yq.clear();
                list_yq.addAll(ToolBaseInfo.getInstance().getPackAreaBaseDown().list.get(numCity).list.get(i).list);
                adapter_yq.setClickPositon(0);
            }
        });

        mgrid_yq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a base tap ends the pop-up: it stores the base, shows progress and queues a
                // house request whose reply arrives in onReceiverResult.
                BaseInfo info = (BaseInfo) adapterView.getItemAtPosition(i);
                ToolBaseInfo.getInstance().setAreaBaseInfo(info);
                adapter_yq.setClickPositon(i);
                numYq = i;
                topChangerpopupWindowNew.dismiss();
                showProgressDialog();
                areaHouseUp.pk_base = info.pk_base;
                areaHouseUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
                PcsDataDownload.addDownload(areaHouseUp);
            }
        });

        // Created focusable with full height; its width is set below.
        topChangerpopupWindowNew = new PopupWindow(views, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
        topChangerpopupWindowNew.setTouchable(true);
        topChangerpopupWindowNew.setBackgroundDrawable(getResources().getDrawable(R.color.alpha100));

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int toScreenWith = displayMetrics.widthPixels;
        // The pop-up takes two thirds of the screen width: on a 1080-pixel screen, 2 * 1080 / 3 =
        // 720.
        int width = 2 * toScreenWith / 3;
        topChangerpopupWindowNew.setWidth(width);
        topChangerpopupWindowNew.showAsDropDown(view, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 0.7 while the pop-up is open, and the dismiss listener
        // sets it back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        topChangerpopupWindowNew.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * The selected city, county and base positions last as long as this activity, so reopening the
     * pop-up restores them.
     */
    private int numCity = 0;
    private int numCounty = 0;
    private int numYq = 0;
    /**
     * A single request object is reused; each base tap overwrites pk_base and plat before queuing
     * it, and its name identifies the reply.
     */
    private PackAreaHouseUp areaHouseUp = new PackAreaHouseUp();

    @Override
    public void onReceiverResult(String action, String obj) {
        super.onReceiverResult(action, obj);
        // Reacts only to replies for the house request. A missing pack is ignored, and an empty
        // house list is stored without changing the current house.
        if (action.equals(areaHouseUp.getName())) {
            PackAreaHouseDown down = (PackAreaHouseDown) PcsDataManager.getInstance().getNetPack(action);
            if (down == null) {
                return;
            }
            ToolBaseInfo.getInstance().setPackAreaHouseDown(down);
            // A base with no greenhouses keeps the current house and title.
            if (down.infos.isEmpty()) {
                return;
            }
            ToolBaseInfo.getInstance().setAreaHouseInfo(down.infos.get(0));
            // The title takes the form "<base_name>-<greenhouse_name>".
            setTitleText(ToolBaseInfo.getInstance().getAreaBaseDown().base_name + "-" + down.infos.get(0).greenhouse_name);
            if (changedHouse != null) {
                changedHouse.changed();
            }
        }
    }

    /**
     * 显示下拉列表
     */
    public void showPopupWindow(TextView rl, ItemClick itemClick) {
        View views = LayoutInflater.from(this).inflate(R.layout.pop_main_layout, null);
        ListView chose_listview = (ListView) views.findViewById(R.id.chose_listview);
        // Lists the houses of the current base pack, not those from the last region request.
        AdapterHomeHouse adapterHomeHouse = new AdapterHomeHouse(ToolBaseInfo.getInstance().getPackHouseBaseDown().infos);
        chose_listview.setAdapter(adapterHomeHouse);
        chose_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a house sets it as current, retitles as base-greenhouse and tells the
                // listener of the shown fragment, if it set one.
                topChangerpopupWindow.dismiss();
                HouseInfo info = (HouseInfo) parent.getItemAtPosition(position);
                setTitleText(ToolBaseInfo.getInstance().getAreaBaseDown().base_name + "-" + info.greenhouse_name);
                ToolBaseInfo.getInstance().setAreaHouseInfo(info);
                if (changedHouse != null) {
                    changedHouse.changed();
                }
            }
        });
        // Outside touches close the list, and setting focusable to false keeps key input in the
        // activity.
        topChangerpopupWindow = new PopupWindow(views, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        topChangerpopupWindow.setOutsideTouchable(true);
        topChangerpopupWindow.setFocusable(false);
        topChangerpopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.alpha100));
        topChangerpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topChangerpopupWindow.dismiss();
            }
        });
        // The list is made as wide as the title view and dropped below it; the left offset comes
        // from the two widths read here.
        int with1 = rl.getWidth();
        int with2 = rl.getWidth();
        int with = 0;
        if (with2 > with1) {
            with = (with2 - with1) / 2;
        }
        topChangerpopupWindow.setWidth(with1);
        topChangerpopupWindow.showAsDropDown(rl, -with, 0);
    }
}
