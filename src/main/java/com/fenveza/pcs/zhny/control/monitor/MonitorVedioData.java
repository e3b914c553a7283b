/*
 * Keeps one shared camera session. It asks the network layer for the current greenhouse's camera
 * list, logs in to the video platform with the returned address and credentials, and stores the
 * camera list, control permission and platform URL for other classes. refreshData starts two
 * handler-driven loops at the same time. One queues the camera query once a greenhouse id and a
 * user id exist. The other polls for that query's reply and retries the login every three seconds
 * until it succeeds, then runs the stored callback through a handler.
 */
package com.fenveza.pcs.zhny.control.monitor;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.remote.CameraInfo;
import com.solmevex.libagriculture.net.remote.PackCameraQueryDown;
import com.solmevex.libagriculture.net.remote.PackCameraQueryUp;

import java.util.ArrayList;
import java.util.List;

public class MonitorVedioData {

    private static MonitorVedioData instance = null;
    /**
     * Retry delay in milliseconds for both the query loop and the login loop, so each retry comes
     * three seconds after the last attempt.
     */
    private final long REQ_INTERVAL = 3000;

    //设备序列号
    private String mMacAddress = "";

    //网络控制
    private PackCameraQueryUp mCameraQueryUp = new PackCameraQueryUp();

    /**
     * Passed to the SDK login to be filled in; MonitorControl reads its session id for every
     * command.
     */
    private ServInfo mCameraServInfo = new ServInfo();

    /**
     * Cleared by refreshData and refilled by ThreadLogin after a successful login;
     * getListCameraInfo hands out this same list object.
     */
    private List<CameraInfo> mListCameraInfo = new ArrayList<CameraInfo>();

    /**
     * Vedio 登陆动态密码后的信息
     */
    public class VedioDataInfo {
        public String fullUrl = "";
        public String name = "";
        public String password = "";
    }

    /**
     * Vedio 接口回调
     */
    public interface VedioDataCallback {
        public void complete();
    }

    private VedioDataCallback mVedioDataCallback;
    private Handler mHandlerReqCamera;
    private Handler mHandlerLogin;
    private Handler mHandlerCallback;

    private boolean mIsLogined = false;
    private boolean mIsControl = false;
    private String mPtUrl = "";

    public MonitorVedioData() {
        mCameraQueryUp = new PackCameraQueryUp();
        mCameraServInfo = new ServInfo();
        mListCameraInfo = new ArrayList<CameraInfo>();
        mIsLogined = false;
        mIsControl = false;
        mPtUrl = "";
        mHandlerReqCamera = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Retries every REQ_INTERVAL until both the greenhouse id and the user id are
                // non-empty. It then queues the query once and stops looping.
                mCameraQueryUp.pk_greenhouse = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;//温室id
                if (!TextUtils.isEmpty(mCameraQueryUp.pk_greenhouse)) {
                    mCameraQueryUp.pk_user = ToolUserInfo.getInstance().getUserId();
                    if (!TextUtils.isEmpty(mCameraQueryUp.pk_user)) {
                        PcsDataDownload.addDownload(mCameraQueryUp);
                    } else {
                        mHandlerReqCamera.sendEmptyMessageDelayed(0, REQ_INTERVAL);
                    }
                } else {
                    mHandlerReqCamera.sendEmptyMessageDelayed(0, REQ_INTERVAL);
                }
            }
        };

        mHandlerLogin = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Starts a new thread for each message, so the network login runs off the
                // handler's thread.
                ThreadLogin threadLogin = new ThreadLogin();
                threadLogin.start();
            }
        };

        mHandlerCallback = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // Posting through this handler runs complete() on the handler's looper thread
                // rather than on ThreadLogin.
                super.dispatchMessage(msg);
                if (mVedioDataCallback != null) {
                    mVedioDataCallback.complete();
                }
            }
        };
    }

    private class ThreadLogin extends Thread {

        @Override
        public void run() {
            super.run();

            // 得到数据
            PackCameraQueryDown packDown = (PackCameraQueryDown) PcsDataManager.getInstance().getNetPack(mCameraQueryUp.getName());
            // The reply is looked up by the request's name. A null result means it has not arrived
            // yet, so another attempt is scheduled three seconds later.
            if (packDown == null) {
                mHandlerLogin.sendEmptyMessageDelayed(0, REQ_INTERVAL);
            } else {
                boolean loginRet = VMSNetSDK.getInstance().login(packDown.pt_url, packDown.pt_user,
                        packDown.pt_password, mMacAddress, mCameraServInfo);
                // A failed login schedules another ThreadLogin; the camera data is copied only
                // once mIsLogined is true.
                if (!loginRet) {
                    mHandlerLogin.sendEmptyMessageDelayed(0, REQ_INTERVAL);
                } else {
                    mIsLogined = true;
                }

                if (mIsLogined) {
                    mListCameraInfo.clear();
                    mListCameraInfo.addAll(packDown.infos);
                    mIsControl = packDown.bControlPermit;
                    mPtUrl = packDown.pt_url;
                    mHandlerCallback.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Creates the instance on the first call. The thread making that call fixes the looper used by
     * all three handlers, since each Handler is built with the no-argument constructor.
     */
    public static MonitorVedioData getInstance() {
        if (instance == null) {
            instance = new MonitorVedioData();
        }
        return instance;
    }

    /**
     * delay is in milliseconds and postpones both loops equally. The MAC address is read only
     * while it is still empty and is reused after that.
     */
    public void refreshData(Context context, long delay) {
        mListCameraInfo.clear();
        if (TextUtils.isEmpty(mMacAddress)) {
            mMacAddress = getMAC(context);
        }
        mHandlerReqCamera.sendEmptyMessageDelayed(0, delay);
        mHandlerLogin.sendEmptyMessageDelayed(0, delay);
    }

    public void setCallback(VedioDataCallback callback) {
        mVedioDataCallback = callback;
    }

    /**
     * 获取mac地址
     */
    private String getMAC(Context mContext) {
        WifiManager wm = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        String result = wm.getConnectionInfo().getMacAddress();
        // A missing address becomes "", so the next refreshData tries to read it again.
        return result == null ? "" : result;
    }

    /**
     * 获取视频列表
     */
    public List<CameraInfo> getListCameraInfo() {
        return mListCameraInfo;
    }

    /**
     * 获取视频请求地址
     */
    public String getPtUrl() {
        return mPtUrl;
    }

    /**
     * 获取视频服务信息
     */
    public ServInfo getServInfo() {
        return mCameraServInfo;
    }


    /**
     * 获取视频是否登陆成功
     */
    public boolean getIsLogined() {
        return mIsLogined;
    }

    /**
     * 获取视频是否可以调节控制
     */
    public boolean getIsControl() {
        return mIsControl;
    }
}
