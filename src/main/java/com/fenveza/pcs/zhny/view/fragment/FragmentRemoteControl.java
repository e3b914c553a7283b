/*
 * Remote-control screen for the selected greenhouse: four camera tiles, a controller picker and
 * the operation list for the chosen controller. onResume registers for camera-login completion,
 * queries the greenhouse's controllers and starts the streams; onPause unregisters and stops them.
 * The controller query is queued through PcsDataDownload, and when a result whose name starts with
 * n_ai_device_query arrives, the controller list is rebuilt from the stored response and the
 * operation adapter reloads for the chosen controller. Switching greenhouse refreshes the camera
 * data, stops the streams and queries again; tapping a tile opens that camera full screen by
 * index.
 */
package com.fenveza.pcs.zhny.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.monitor.AdapterDeviceControl;
import com.fenveza.pcs.zhny.control.monitor.MonitorVedioData;
import com.fenveza.pcs.zhny.control.monitor.MonitorVedioSingle;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.model.my_interface.ItemClick;
import com.fenveza.pcs.zhny.model.my_interface.ListenerHouseSelect;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.activity.remote.ActivityRemoteFullscreen;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackDeviceControlQueryDown;
import com.solmevex.libagriculture.net.PackDeviceControlQueryUp;
import com.solmevex.libagriculture.net.remote.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 远程控制
 */
public class FragmentRemoteControl extends BaseFragment {
    private MainActivity activity = null;
    private View mView;
    /**
     * One player per tile, in tile order; player i plays camera i of MonitorVedioData's list, and
     * i is also the index sent to the full-screen activity.
     */
    private List<MonitorVedioSingle> mListSingle = new ArrayList<MonitorVedioSingle>();
    private TextView mTextController;
    private View mTextNoDevice;
    private ListView mOperationLV;
    private AdapterDeviceControl mOperationAdapter;

    // 网络请求
    private PackDeviceControlQueryUp mPackDeviceControlQueryUp = new PackDeviceControlQueryUp();
    private List<String> mListDeviceController = new ArrayList<String>();// 控制器列表
    /**
     * -1 means no controller chosen; refreshDeviceController moves it to 0 when the list is
     * non-empty and the index is unset or past the end.
     */
    private int mControllerIndex = -1;

    /**
     * 切换大棚
     */
    private ListenerHouseSelect changedHouse = new ListenerHouseSelect() {
        @Override
        public void changed() {
            // 释放监控资源
            MonitorVedioData.getInstance().refreshData(getActivity(), 0L);
            // Stops all four tiles so none keeps showing the previous house's cameras.
            stopCamera();

            // 请求新数据
            reqDeviceQuery();
        }
    };

    /**
     * 响应点击视频
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each surface id maps to its tile index 0 to 3, the same order as mListSingle.
                case R.id.surfaceView1:
                    clickSurfaceView(0);
                    break;
                case R.id.surfaceView2:
                    clickSurfaceView(1);
                    break;
                case R.id.surfaceView3:
                    clickSurfaceView(2);
                    break;
                case R.id.surfaceView4:
                    clickSurfaceView(3);
                    break;
                case R.id.btn_controller: {
                    // 获取控制器点击
                    activity.showPopupWindow(
                            mTextController,
                            mListDeviceController,
                            mModelItemClick);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 选择控制器属性
     */
    private ItemClick mModelItemClick = new ItemClick() {
        @Override
        public void itemClick(Object obj) {
            // obj is the chosen position in mListDeviceController, boxed as an Integer.
            mControllerIndex = (Integer) obj;
            // 控制器改变，刷新操作列表
            refreshControlDevice();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_remote_control_test, null);
        mTextController = (TextView) mView.findViewById(R.id.btn_controller);
        mTextController.setOnClickListener(mOnClick);
        mTextNoDevice = mView.findViewById(R.id.text_no_device);

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 添加切换大棚的监听
        activity.setChangeHouseListener(changedHouse);

        initView();
        // initCamera reads the tiles from mView, so onCreateView must have run.
        initCamera();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        initUI();

        mOperationLV = (ListView) mView.findViewById(R.id.lv_operation);
        mOperationAdapter = new AdapterDeviceControl(getActivity());
        mOperationLV.setAdapter(mOperationAdapter);
    }

    private void initUI() {
        // 设置大棚信息
        activity.setTitleText(ToolBaseInfo.getInstance().getAreaBaseDown().base_name + "-"
                + ToolBaseInfo.getInstance().getAreaHouseDown().greenhouse_name);
    }

    /**
     * 所有控制器的查询
     */
    private void reqDeviceQuery() {
        String pkGreenhouse = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
        String pkUser = ToolUserInfo.getInstance().getUserId();

        // The request is taken out of the queue before its fields change and then queued again.
        PcsDataDownload.removeDownload(mPackDeviceControlQueryUp);
        // Right after queueing, refreshDeviceController reads whatever response is already stored
        // under the request name, so a list fetched earlier shows at once; with none stored, the
        // list stays empty and the no-device view shows until onReceiverResult rebuilds it.
        mControllerIndex = -1;
        mListDeviceController.clear();
        mPackDeviceControlQueryUp.pk_greenhouse = pkGreenhouse;
        mPackDeviceControlQueryUp.pk_user = pkUser;
        PcsDataDownload.addDownload(mPackDeviceControlQueryUp);

        // 刷新控制器列表
        refreshDeviceController();
        // 刷新操作列表
        refreshControlDevice();
    }

    /**
     * 刷新控制器列表
     */
    private void refreshDeviceController() {

        // 清空控制器列表
        mListDeviceController.clear();

        // Looks up the stored response by the request's name; null when none has arrived.
        PackDeviceControlQueryDown packDown = (PackDeviceControlQueryDown)
                PcsDataManager.getInstance().getNetPack
                        (mPackDeviceControlQueryUp.getName());

        if (packDown != null) {
            mListDeviceController.addAll(packDown.getControlList());
            // Example: index 3 with a new list of 2 entries fails 3 <= 1 and resets to 0; index 1
            // with 2 entries is kept.
            if (mListDeviceController.size() > 0 &&
                    (mControllerIndex == -1 ||
                            mControllerIndex > mListDeviceController.size() - 1)) {
                mControllerIndex = 0;
            }
        }
    }

    /**
     * 刷新操作列表
     */
    private void refreshControlDevice() {
        String pkGreenhouse = ToolBaseInfo
                .getInstance()
                .getAreaHouseDown().pk_greenhouse;
        String pkUser = ToolUserInfo.getInstance().getUserId();

        // With no controllers the adapter is still refreshed, with an empty controller string.
        String controller = "";
        if (mListDeviceController.size() > 0) {
            if (mControllerIndex >= 0) {
                controller = mListDeviceController.get(mControllerIndex);
            }
            mTextController.setVisibility(View.VISIBLE);
            mTextController.setText(controller);
            mTextNoDevice.setVisibility(View.GONE);
        } else {
            mTextController.setVisibility(View.GONE);
            mTextNoDevice.setVisibility(View.VISIBLE);
        }

        mOperationAdapter.refreshNetData(pkGreenhouse, pkUser, controller);
    }

    @Override
    public void onResume() {
        super.onResume();

        dimissProgressDialog();

        // Registered before refreshCamera so a login that finishes later still starts playback
        // through complete.
        MonitorVedioData.getInstance().setCallback(mVedioDataCallback);

        reqDeviceQuery();

        refreshCamera();
    }

    @Override
    public void onPause() {
        // Cleared so complete cannot start streams while the screen is paused.
        MonitorVedioData.getInstance().setCallback(null);

        stopCamera();
        super.onPause();
    }

    /**
     * 初始化摄像头
     */
    private void initCamera() {
        mListSingle.clear();
        MonitorVedioSingle vedioSingle1 = new MonitorVedioSingle();
        SurfaceView surfaceView1 = (SurfaceView) mView.findViewById(R.id.surfaceView1);
        View progressView1 = mView.findViewById(R.id.liveProgressBar1);
        vedioSingle1.setView(surfaceView1, progressView1);
        mListSingle.add(vedioSingle1);

        MonitorVedioSingle vedioSingle2 = new MonitorVedioSingle();
        SurfaceView surfaceView2 = (SurfaceView) mView.findViewById(R.id.surfaceView2);
        View progressView2 = mView.findViewById(R.id.liveProgressBar2);
        vedioSingle2.setView(surfaceView2, progressView2);
        mListSingle.add(vedioSingle2);

        MonitorVedioSingle vedioSingle3 = new MonitorVedioSingle();
        SurfaceView surfaceView3 = (SurfaceView) mView.findViewById(R.id.surfaceView3);
        View progressView3 = mView.findViewById(R.id.liveProgressBar3);
        vedioSingle3.setView(surfaceView3, progressView3);
        mListSingle.add(vedioSingle3);

        MonitorVedioSingle vedioSingle4 = new MonitorVedioSingle();
        SurfaceView surfaceView4 = (SurfaceView) mView.findViewById(R.id.surfaceView4);
        View progressView4 = mView.findViewById(R.id.liveProgressBar4);
        vedioSingle4.setView(surfaceView4, progressView4);
        mListSingle.add(vedioSingle4);

        surfaceView1.setOnClickListener(mOnClick);
        surfaceView2.setOnClickListener(mOnClick);
        surfaceView3.setOnClickListener(mOnClick);
        surfaceView4.setOnClickListener(mOnClick);
    }

    /**
     * 停止播放视频
     */
    private void stopCamera() {
        for (int i = 0; i < mListSingle.size(); i++) {
            mListSingle.get(i).stop();
        }
    }

    /**
     * 播放视频
     */
    private void refreshCamera() {
        // 是否登录成功
        if (MonitorVedioData.getInstance().getIsLogined()) {
            List<CameraInfo> list = MonitorVedioData.getInstance().getListCameraInfo();
            // Plays at most one camera per tile: 6 cameras fill all 4 tiles, 2 cameras leave tiles
            // 3 and 4 idle.
            int size = list.size();
            if (size > mListSingle.size()) {
                size = mListSingle.size();
            }

            for (int i = 0; i < size; i++) {
                mListSingle.get(i).playVedio(list.get(i));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiverResult(String nameStr, String errorStr) {
        // Only controller-query results with a name and no error are handled below.
        super.onReceiverResult(nameStr, errorStr);
        if (!TextUtils.isEmpty(nameStr) &&
                TextUtils.isEmpty(errorStr)) {

            // 控制器查询返回
            if (nameStr.startsWith("n_ai_device_query")) {
                refreshDeviceController();
                refreshControlDevice();
            }
        }
    }

    /**
     * 点击视频
     *
     * @param index 对应摄像头的显示位置
     */
    private void clickSurfaceView(int index) {
        // 判断摄像头是否登录成功
        if (MonitorVedioData.getInstance().getIsLogined() &&
                index <= MonitorVedioData.getInstance().getListCameraInfo().size() - 1) {

            Intent it = new Intent();

            Bundle bundle = new Bundle();
            bundle.putInt(ActivityRemoteFullscreen.BUNDLE_INDEX, index);
            it.putExtras(bundle);
            it.setClass(getActivity(), ActivityRemoteFullscreen.class);
            getActivity().startActivity(it);
        }
    }

    /**
     * 登录成功后回调
     */
    private MonitorVedioData.VedioDataCallback mVedioDataCallback = new MonitorVedioData.VedioDataCallback() {
        @Override
        public void complete() {
            refreshCamera();
        }
    };
}
