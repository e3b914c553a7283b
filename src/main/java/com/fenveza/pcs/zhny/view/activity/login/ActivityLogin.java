/*
 * Signs a user in: the typed name and password go out as a login request, the reply arrives by
 * broadcast and is read from the shared data cache, and a successful login triggers a second
 * request for the user's server platforms. A single platform is stored and the app is restarted
 * through ActivityNone; any other reply shape sends the user to ActivityPlatformSelect. The
 * receiver registered in initData is unregistered in onDestroy, and a static field keeps the unit
 * label reachable from setISlocation while the screen exists.
 */
package com.fenveza.pcs.zhny.view.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolMD5;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.control.tool.ZtqCityDB;
import com.fenveza.pcs.zhny.view.abstruce.BaseActivity;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.activity.loading.ActivityNone;
import com.fenveza.pcs.zhny.view.activity.user.ActivityPlatformSelect;
import com.fenveza.pcs.zhny.view.myview.MyDialog;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackLoginDown;
import com.solmevex.libagriculture.net.PackLoginUp;
import com.solmevex.libagriculture.net.user.PackServerPlatDown;
import com.solmevex.libagriculture.net.user.PackServerPlatUp;
import com.solmevex.libagriculture.net.user.UserPlatfromDown;

/**
 * 用户登陆界面
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the login reply's plat_name, then overwritten with the chosen platform's name when
     * exactly one platform comes back; public and static so other screens can read it.
     */
    public static String loding_name = "";
    /**
     * Unit from the last login reply that reached the cache, whatever its result code.
     */
    public static String build_name = "";
    private Button btn_commit;
    private EditText login_name;
    private EditText login_pwd;

    private PackLoginUp loginUp;
    private MyReceiver mReceiver = null;
    private TextView tvVersion;
    private TextView tvForget = null;
    /**
     * Static so setISlocation can update the label without an instance; it is nulled in onDestroy
     * and checked for null before use.
     */
    private static TextView tv_name_local;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initEvent();
        MyAppActivity.getInstance().addActivity(this);
    }

    /**
     * Reused for each platform request with only pk_user changed; its getName() is what the
     * receiver matches platform replies against.
     */
    private PackServerPlatUp packServerPlatUp = new PackServerPlatUp();

    /**
     * 初始化事件
     */
    private void initEvent() {
        btn_commit.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mReceiver = new MyReceiver();
        // Replies to both the login and the platform request arrive through this receiver, so it
        // is registered before any request can be sent.
        PcsDataBrocastReceiver.registerReceiver(this, mReceiver);
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                tvVersion.setText(packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            PcsDataBrocastReceiver.unregisterReceiver(this, mReceiver);
        }
        // Clears the static label only if it still holds this screen's view, so a newer login
        // screen that has already replaced it keeps its label.
        if (tv_name_local == findViewById(R.id.tv_name_local)) {
            tv_name_local = null;
        }
    }

    /**
     * 收到网络回复
     */
    private class MyReceiver extends PcsDataBrocastReceiver {

        @Override
        public void onReceive(String Action, String mObject) {
                    /*处理登陆网络请求*/
            if (TextUtils.isEmpty(Action)) {
                return;
            }
            // A non-empty mObject counts as failure; otherwise the reply is read back from
            // PcsDataManager under the same name. rcode "1" shows the server's message, "0" stores
            // the login and starts the platform request, and any other code only dismisses the
            // dialog.
            if ("n_login".equals(Action)) {
                dimissProgressDialog();
                if (!TextUtils.isEmpty(mObject)) {
                    showToast("登录失败");
                    return;
                }
                PackLoginDown info = (PackLoginDown) PcsDataManager.getInstance().getNetPack("n_login");
                if (info == null) {
                    showToast("登录失败");
                    return;
                }
                loding_name = info.plat_name;
                build_name = info.unit;
                if (info.rcode.equals("1")) {
                    showToast(info.rdesc);
                } else if (info.rcode.equals("0")) {
                    ToolUserInfo.getInstance().setLoginDown(info);
                    // The platform reply decides where sign-in goes, so this screen waits for it.
                    showProgressDialog();
                    packServerPlatUp.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
                    PcsDataDownload.addDownload(packServerPlatUp);
                }
            } else if (Action.equals(packServerPlatUp.getName())) {
                dimissProgressDialog();
                PackServerPlatDown down = (PackServerPlatDown) PcsDataManager.getInstance().getNetPack("n_server_plat");
                if (down == null) {
                    return;
                }
                if (down.list.size() == 1 && down.list.get(0).list.size() == 1) {
                    UserPlatfromDown down1 = down.list.get(0).list.get(0);
                    ToolUserInfo.getInstance().setUserType(down1);
                    loding_name = down1.plat_name;
                    restartApp();
                } else {
                    intentMain();
                }
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        btn_commit = (Button) findViewById(R.id.btn_commit);
        login_name = (EditText) findViewById(R.id.login_name);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        // Both fields start empty on every creation of the screen.
        login_name.setText("");
        login_pwd.setText("");
        tvForget = (TextView) findViewById(R.id.tv_forget);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tv_name_local = (TextView) findViewById(R.id.tv_name_local);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit://登录
                commitUserInfo();
                break;
            case R.id.tv_forget:
                // 忘记密码
                LayoutInflater inflater = LayoutInflater.from(this);
                @SuppressLint("InflateParams") View contentView = inflater.inflate(R.layout.layout_forget_password, null);
                MyDialog alertDialog = new MyDialog(this, contentView);
                alertDialog.show();
                break;
        }
    }

    /**
     * Shows the unit ZtqCityDB maps to the given city, with a fixed unit name as fallback when
     * there is no match; does nothing once no login screen holds the label.
     */
    @SuppressLint("SetTextI18n")
    public static void setISlocation(String city) {
        if (tv_name_local == null) {
            return;
        }
        String name = ZtqCityDB.getInstance().getUnitByCity(city);
        if (TextUtils.isEmpty(name)) {
            tv_name_local.setText("福州市气象局");
        } else {
            tv_name_local.setText(name);
        }
    }

    /**
     * 提交用户登陆信息
     */
    private void commitUserInfo() {
        //获取用户名
        String phoneNumber = login_name.getText().toString();
        //获取用户密码
        String passWord = login_pwd.getText().toString();
        // The name is checked before the password, so only one prompt shows when both are empty.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入用户名！");
        } else if (TextUtils.isEmpty(passWord)) {
            showToast("请输入密码！");
        } else {
            login(phoneNumber, passWord);
        }
    }

    /**
     * 登陆
     */
    private void login(String name, String pwd) {
        showProgressDialog();
        loginUp = new PackLoginUp();
        loginUp.user_name = name;
        // The request carries ToolMD5.toMD5 of the typed password, not the typed text itself.
        loginUp.password = ToolMD5.toMD5(pwd);
        // The request is queued and the reply is handled later in MyReceiver.
        PcsDataDownload.addDownload(loginUp);
    }

    /**
     * 重启APP
     */
    private void restartApp() {
        Intent intent = new Intent(this, ActivityNone.class);
        // NEW_TASK with CLEAR_TOP starts ActivityNone fresh; MyAppActivity's exit() then runs on
        // the same registry this screen joined in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        MyAppActivity.getInstance().exit();
    }

    /**
     * 前往主页面
     */
    private void intentMain() {
        Intent intent = new Intent(this, ActivityPlatformSelect.class);
        this.startActivity(intent);
        // finish() removes the login screen, so going back from the selection screen does not
        // return here.
        this.finish();
    }
}
