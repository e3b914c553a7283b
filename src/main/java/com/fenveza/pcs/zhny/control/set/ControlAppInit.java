/*
 * Lazily created singleton whose initApp runs the app's start-up chain. It reads the server URL
 * resource, opens the database, starts PcsInit and gives PcsDataManager a FactoryPack. It then
 * prepares the cached PackLocalInit and the download module and turns on EZOpenSDK logging and
 * P2P. The order matters: the URL must be read before doLocalInit, which falls back to it, and the
 * pack factory must be set before any local or net pack is read back.
 */
package com.fenveza.pcs.zhny.control.set;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenveza.pcs.zhny.R;
import com.solmevex.lib.lib_pcs_v3.PcsInit;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.db.DBHelper;
import com.solmevex.libagriculture.FactoryPack;
import com.solmevex.libagriculture.local.PackLocalInit;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.init.PackInitUp;
import com.videogo.openapi.EZOpenSDK;

/**
 * 业务初始化单例
 */
public class ControlAppInit {

    /**
     * 业务初始化单例
     */
    private static ControlAppInit instance;
    /**
     * 服务器url
     */
    private String httpUrl = "";

    /**
     * 私有化构造方法（单例模式）
     */
    private ControlAppInit() {

    }

    /**
     * 获取服务器url
     *
     * @return
     */
    public String getUrl() {

        return httpUrl;
    }

    /**
     * 通过静态方法获取ControlAppInit实例（单例模式）
     *
     * @return
     */
    public static ControlAppInit getInstance() {
        if (instance == null) {
            // doc 创建实例
            instance = new ControlAppInit();
        }
        return instance;
    }

    /**
     * 在application中初始化各种参数
     *
     * @param context
     */
    public void initApp(Context context) {
        // doc url
        httpUrl = context.getResources().getString(R.string.url);
        // doc 初始化数据库
        DBHelper.getInstance(context);
        // doc 初始化pcsinit
        PcsInit init = PcsInit.getInstance();
        init.init(context);
        // doc 初始化数据管理，并设置一个pack工厂
        PcsDataManager data_manager = PcsDataManager.getInstance();
        FactoryPack pack_factory = new FactoryPack();
        data_manager.setPackFactory(pack_factory);
        // 本地数据初始化
        PackLocalInit cache_param = doLocalInit(context);
        // 数据下载初始化
        doDataDownload(cache_param, context);
        //ebz视频监控
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(true);//是否启动vtm

    }

    /**
     * 本地数据初始化
     *
     * @param context
     * @return
     */
    private PackLocalInit doLocalInit(Context context) {
        // doc 获取界面参数pack
        PackLocalInit param = (PackLocalInit) PcsDataManager.getInstance()
                .getLocalPack("PackLocalInit");
        if (param == null) {
            // doc 为空创建新的
            param = new PackLocalInit();
        }
        // A URL already saved in the local pack is kept, so after the first run a changed
        // R.string.url resource does not replace it; only an empty saved URL is refilled from the
        // resource.
        if (TextUtils.isEmpty(param.url)) {
            // 保存url
            param.url = getUrl();
        }
        // doc 保存本地参数
        PcsDataManager.getInstance().saveLocalData("PackLocalInit", param);
        return param;
    }

    /**
     * 数据下载初始化
     *
     * @param cache_param
     * @param context
     */
    private void doDataDownload(PackLocalInit cache_param, Context context) {
        // doc 初始化网络请求参数
        PcsDataDownload.setUrl(cache_param.url);
        // doc 初始化下载参数
        PcsDataDownload.start();
        // ActivityNone saves the pid under the init pack's name, "n_init#<versionCode>".
        String sv = "";
        // If the version lookup fails, sv stays empty and the key below becomes NAME + "#", a key
        // with no version part.
        try {
            sv = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The key carries the current versionCode, so a pack cached by a build with another
        // versionCode is not matched and no pid is set from it.
        PackInitDown packInitDown = (PackInitDown) PcsDataManager.getInstance().getNetPack(PackInitUp.NAME + "#" + sv);
        // The pid is passed on only when a cached pack exists and has a non-empty pid; otherwise
        // the downloader is left as start() set it up.
        if (packInitDown != null && !TextUtils.isEmpty(packInitDown.pid))
            PcsDataDownload.setP(packInitDown.pid);
    }
}
