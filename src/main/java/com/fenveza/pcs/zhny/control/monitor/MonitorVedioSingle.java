/*
 * Plays one camera's live stream into a SurfaceView through LiveControl, running play, stop and
 * timeout-restart work one at a time on a single-thread executor. playVedio(CameraInfo) queues a
 * task that builds an RTSP URL from the server data held by MonitorVedioData, records the camera
 * in mCameraInfo, stops any current stream and starts the new one. Each start arms a 4-second
 * timeout on mPlayOverTime. A PLAY_DISPLAY_SUCCESS code (10002) from the LiveControl callback
 * hides the progress view and cancels the timeout; otherwise the same camera is stopped and
 * restarted, which arms the timeout again. setView must be called before playing, because starting
 * uses the stored SurfaceView and mHandlerProgress uses the stored view without a null check.
 */
package com.fenveza.pcs.zhny.control.monitor;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.fenveza.pcs.zhny.model.data.remote.LiveCallBack;
import com.fenveza.pcs.zhny.model.data.remote.LiveControl;
import com.hik.mcrsdk.rtsp.LiveInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.solmevex.libagriculture.net.remote.CameraInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频监测
 */
public class MonitorVedioSingle {
    private LiveControl mLiveControl = new LiveControl();
    /**
     * Timeout in milliseconds: 1000 * 4 = 4000.
     */
    private long PLAY_OVER_TIME = 1000 * 4;
    /**
     * The camera currently playing. An empty camera_id means none; RunnablePlayNew compares
     * against it and RunnableStop clears it.
     */
    private CameraInfo mCameraInfo = new CameraInfo();
    private CameraInfoEx mCameraInfoEx = new CameraInfoEx();
    /**
     * The handlers here use the no-argument Handler constructor, so they bind to the Looper of the
     * thread that builds this object. This one receives the codes relayed by mLiveCallBack; only
     * 10002 does more than log.
     */
    private Handler mHandlerLive = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 10000:
                    Log.i("jzy", "视频监控：RTSP_SUCCESS");
                    break;
                case 10001: {
                    Log.i("jzy", "视频监控：START_OPEN_FAILED");
                }
                break;
                case 10006: {
                    Log.i("jzy", "视频监控：RTSP_FAIL");
                }
                break;
                case 10002: {
                    Log.i("jzy", "视频监控：PLAY_DISPLAY_SUCCESS");
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    // Cancels the pending timeout so the stream is not restarted.
                    mPlayOverTime.removeMessages(0);
                }
                break;
                case 10003: {
                    Log.i("jzy", "视频监控：STOP_SUCCESS");
                }
                break;
            }
        }

    };

    // 视频播放的handler
    private Handler mPlayOverTime = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // When the timeout fires, a restart of the current camera is queued on the
            // executor, behind any pending play or stop tasks.
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Skips the restart if RunnableStop cleared the camera before this task ran.
                    if (!TextUtils.isEmpty(mCameraInfo.camera_id)) {
                        stopVedio();
                        playVedio();
                    }
                }
            });
        }
    };
    private View mProgressBar;
    /**
     * Lets the executor thread show the progress view on this handler's thread instead of touching
     * the view directly.
     */
    private Handler mHandlerProgress = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    };
    /**
     * LiveControl reports status codes here; forwarding them to mHandlerLive moves the view
     * updates onto that handler's thread.
     */
    private LiveCallBack mLiveCallBack = new LiveCallBack() {

        @Override
        public void onMessageCallback(int message) {
            mHandlerLive.sendEmptyMessage(message);
        }
    };
    private SurfaceView mSurfaceView;
    /**
     * One thread, so queued tasks run in submission order and never overlap on mLiveControl or
     * mCameraInfo.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

    public void setView(SurfaceView surfaceView, View moduleProgressBar) {
        this.mSurfaceView = surfaceView;
        mProgressBar = moduleProgressBar;
    }

    /**
     * 播放视频
     */
    public void playVedio(CameraInfo param) {
        // Attached before the play task is queued so the success code can reach mHandlerLive.
        // stop() detaches it.
        mLiveControl.setLiveCallBack(mLiveCallBack);
        mExecutorService.execute(new RunnablePlayNew(param));
    }

    /**
     * 停止视频播放
     */
    public void stop(){
        // The stop runs later on the executor, after any pending play task, while the
        // callback is detached right away on the caller's thread.
        mExecutorService.execute(new RunnableStop());
        mLiveControl.setLiveCallBack(null);
    }
    /**
     * 停止视频
     */
    private void stopVedio() {
        try {
            mLiveControl.stop();
        } catch (Exception e) {
            // ignored
        } finally {
            // Runs in finally so the timeout is cancelled even when stop throws.
            mPlayOverTime.removeMessages(0);
        }

    }

    /**
     * 播放视频
     */
    private void playVedio() {
        com.solmevex.lib.lib_pcs_v3.control.log.Log.e("jzy", "线程播放视频");
        try {
            mLiveControl.startLive(mSurfaceView);
        } catch (Exception e) {
            // ignored
        } finally {
            // Armed in finally, so a failed startLive is retried after 4000 ms as well.
            mPlayOverTime.sendEmptyMessageDelayed(0, PLAY_OVER_TIME);
        }
    }
    // 创建播放链接

    private String createPlayUrl(ServInfo servinfo, String pt_url, String deviceCode) {
        // Stays empty when getCameraInfoEx fails, and that empty URL is still passed on to
        // setLiveParams.
        String realPlayUrl = "";
        // With type 1 the main-stream URL (Url1) is returned below.
        int type = 1;// 码流类型:1,主码流;2,子码流
        // 创建取流token
        String playToken = VMSNetSDK.getInstance().getPlayToken(servinfo.getSessionID());
        RealPlayURL realplayurl = new RealPlayURL();
        // Fills the shared mCameraInfoEx, which getCameraInfoEx() also exposes.
        boolean bRet = VMSNetSDK.getInstance().getCameraInfoEx(pt_url, servinfo.getSessionID(), deviceCode, mCameraInfoEx);
        if (bRet) {
            LiveInfo liveInfo = new LiveInfo();
            liveInfo.setMagIp(servinfo.getMagServer().getMagStreamSerAddr());
            liveInfo.setMagPort(servinfo.getMagServer().getMagStreamSerPort());
            liveInfo.setCameraIndexCode(mCameraInfoEx.getId());
            liveInfo.setToken(playToken);
            liveInfo.setStreamType(type);
            liveInfo.setMcuNetID(servinfo.getAppNetId());
            liveInfo.setDeviceNetID(mCameraInfoEx.getDeviceNetId());
            liveInfo.setiPriority(servinfo.getUserAuthority());
            liveInfo.setCascadeFlag(mCameraInfoEx.getCascadeFlag());
            // An internet connection yields both a plain and a transcoded URL. A local network
            // connection yields only the plain one, and Url2 is set to empty.
            if (servinfo.isInternet()) {
                liveInfo.setIsInternet(1);
                liveInfo.setbTranscode(false);
                String url = RtspClient.getInstance().generateLiveUrl(liveInfo);
                realplayurl.setUrl1(url);
                // 转码
                liveInfo.setbTranscode(true);
                url = RtspClient.getInstance().generateLiveUrl(liveInfo);
                realplayurl.setUrl2(url);
            } else {
                liveInfo.setIsInternet(0);
                liveInfo.setbTranscode(false);
                String url = RtspClient.getInstance().generateLiveUrl(liveInfo);
                realplayurl.setUrl1(url);
                realplayurl.setUrl2("");
            }
            realPlayUrl = realplayurl.getUrl1();
            if (type == 2) {
                if (realplayurl.getUrl2() != null && realplayurl.getUrl2().length() > 0) {
                    realPlayUrl = realplayurl.getUrl2();
                }
            }
        }
        return realPlayUrl;
    }

    public CameraInfoEx getCameraInfoEx() {
        return mCameraInfoEx;
    }


    /**
     * Stops the stream and forgets the camera, queued behind any pending play task.
     */
    private class RunnableStop implements Runnable {

        @Override
        public void run() {
            // Only stops when a camera has been played.
            if (!TextUtils.isEmpty(mCameraInfo.camera_id)) {
                stopVedio();
                // Clearing lets a later request for the same camera pass the same-camera check in
                // RunnablePlayNew.
                mCameraInfo.clear();
            }
        }

    }

    /**
     * 播放视频
     *
     */
    private class RunnablePlayNew implements Runnable {
        private CameraInfo info;

        public RunnablePlayNew(CameraInfo p_cameraInfo) {
            info = p_cameraInfo;
        }

        @Override
        public void run() {
            //点击的是同一个摄像头，不再请求
            if (info != null && !mCameraInfo.camera_id.equals(info.camera_id)) {
                mHandlerProgress.sendEmptyMessage(0);
                String pt_url = MonitorVedioData.getInstance().getPtUrl();
                String url = createPlayUrl(MonitorVedioData.getInstance().getServInfo(), pt_url, info.serial_number);
                mLiveControl.setLiveParams(url, info.serial_number, info.password);
                mCameraInfo.copy(info);
                // The old stream is stopped before the new one starts, and this also drops the old
                // timeout before playVedio() arms a new one.
                stopVedio();
                playVedio();
            }
        }

    }

}
