/*
 * Shows one camera from the shared camera list full screen. onCreate takes the CameraInfo at the
 * index passed in the launching intent's extras, binds a MonitorVedioSingle to the layout's
 * surface and progress views, and wires the close and control buttons. Playback starts in onResume
 * and stops in onPause, so the stream runs only while the screen is in front. The control button
 * is shown only when MonitorVedioData reports control rights, and it opens the MonitorControl
 * window for the player's CameraInfoEx.
 */
package com.fenveza.pcs.zhny.view.activity.remote;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.monitor.MonitorControl;
import com.fenveza.pcs.zhny.control.monitor.MonitorVedioData;
import com.fenveza.pcs.zhny.control.monitor.MonitorVedioSingle;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.solmevex.libagriculture.net.remote.CameraInfo;

/**
 * 远程监控
 */
public class ActivityRemoteFullscreen extends Activity {

    /**
     * Extra key for the camera's position in MonitorVedioData's camera list; FragmentRemoteControl
     * puts the tapped tile index under it.
     */
    public static final String BUNDLE_INDEX = "BUNDLE_INDEX";

    private MonitorVedioSingle mMonitorVedioSingle = new MonitorVedioSingle();
    private CameraInfo mCameraInfo;
    private MonitorControl mMonitorControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_fullscreen);

        int index = getIntent().getExtras().getInt(BUNDLE_INDEX);
        // The index must be within the shared camera list, or get throws.
        mCameraInfo = MonitorVedioData.getInstance().getListCameraInfo().get(index);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        View progressView = findViewById(R.id.progress_bar);
        mMonitorVedioSingle.setView(surfaceView, progressView);

        View btnControl = findViewById(R.id.btn_control);
        if (MonitorVedioData.getInstance().getIsControl()) {//判断是否具备控制权限
            btnControl.setVisibility(View.VISIBLE);
            btnControl.setOnClickListener(mOnClick);
        }
        View btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(mOnClick);

        // 初始化摄像头控制窗口
        mMonitorControl = new MonitorControl(this);

        // The result is OK whichever way the screen later closes.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starting here rather than in onCreate restarts the stream each time the screen comes
        // back after onPause stopped it.
        mMonitorVedioSingle.playVedio(mCameraInfo);
    }

    @Override
    protected void onPause() {

        mMonitorVedioSingle.stop();

        super.onPause();
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_close: {
                    //关闭
                    finish();
                }
                break;
                case R.id.btn_control: {
                    //打开操作窗口
                    CameraInfoEx cameraInfoEx = mMonitorVedioSingle.getCameraInfoEx();
                    // With no CameraInfoEx from the player yet, the tap is ignored.
                    if (cameraInfoEx != null) {
                        mMonitorControl.show(cameraInfoEx);
                    }
                }
                break;
            }
        }
    };
}
