/*
 * Calls DexInstaller.install in attachBaseContext, which the framework runs before onCreate.
 * onCreate then publishes the instance through a static field and initializes the shared library
 * managers, the package setup, the video SDK's P2P mode and crash reporting, in that order.
 */
package com.fenveza.pcs.zhny.ui.activity;

import android.content.Context;

import support.dex.DexApplication;
import support.dex.DexInstaller;

import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.openapi.EZOpenSDK;

import lib.pcs.zhny.core.net.data.NetDataManager;
import lib.pcs.zhny.core.util.init.ContextManager;
import lib.pcs.zhny.core.util.init.LibInitializer;
import lib.pcs.zhny.core.util.setup.PackageSetup;

public class MyApplication extends DexApplication
{
    public static MyApplication instance;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DexInstaller.install(this);
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before the init calls, so any code they run can already reach
        // MyApplication.instance.
        instance = this;
        initLibraries();
        initCrashAndP2P();
    }
    public final void initLibraries() {
        //第三方库初始化
        LibInitializer.init(this);
        ContextManager.getInstance().init(this);
        NetDataManager.getInstance().init();
        PackageSetup.init(this, "com.fenveza.pcs.zhny");
    }

    public final void initCrashAndP2P() {
        //打开P2P
        EZOpenSDK.enableP2P(true);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }


}
