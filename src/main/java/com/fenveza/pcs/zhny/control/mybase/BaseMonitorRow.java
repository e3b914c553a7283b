/*
 * Shows camera output for the first greenhouse of the current base: live video for type "1", a
 * picture pager for type "2", and a placeholder when there is no camera. The camera list is
 * requested in initData, or on a later reflushView if the greenhouse data was not there yet. The
 * reply matching cameraQueryUp fills cameraInfoList and selects camera 0. The select label opens
 * the fragment's popup of camera names, and the chosen index is shown again through
 * playOrShowPicture.
 */
package com.fenveza.pcs.zhny.control.mybase;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.mybase.AdapterPicturePager;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.model.home.HomeObserver;
import com.fenveza.pcs.zhny.model.home.HomeSubject;
import com.fenveza.pcs.zhny.model.my_interface.ItemClick;
import com.fenveza.pcs.zhny.view.fragment.FragmentMyBase;
import com.fenveza.pcs.zhny.view.myview.MonitorPlayer;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.mybase.HouseInfo;
import com.solmevex.libagriculture.net.remote.CameraInfo;
import com.solmevex.libagriculture.net.remote.PackCameraQueryDown;
import com.solmevex.libagriculture.net.remote.PackCameraQueryUp;

import java.util.ArrayList;
import java.util.List;

public class BaseMonitorRow extends HomeObserver {

	private View layoutPlayer;
	// 播放视频
	private MonitorPlayer player;
	private ProgressBar progressBar;
	// 图片
	private ViewPager viewPager;
	private AdapterPicturePager pictureAdapter;
	private TextView tvSelect;
	// 当前监控对象序号
	private int currentCameraIndex = 0;
	// 监控查询
	private PackCameraQueryUp cameraQueryUp = new PackCameraQueryUp();
	// 当前温室对象
	private HouseInfo currentHouse;
	private List<CameraInfo> cameraInfoList = new ArrayList<>();
	// 无监控时显示的图片
	private ImageView ivNoMonitor;
	// 监控图片显示列表
	private List<String> pictureList = new ArrayList<>();
	/**
	 * Stays true until a camera request has been sent; while true, each incoming pack retries the
	 * request, so it goes out as soon as greenhouse data appears.
	 */
	private boolean isReq = true;

	private FragmentMyBase fragment;

	public BaseMonitorRow(FragmentMyBase fragment, HomeSubject sub) {
		super(sub);
		this.fragment = fragment;
	}

	@Override
	public View initView(Context context) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_my_base_monitor, null);
		player = (MonitorPlayer) v.findViewById(R.id.monitorplayer);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		tvSelect = (TextView) v.findViewById(R.id.tv_select);
		tvSelect.setOnClickListener(onClickListener);
		viewPager = (ViewPager) v.findViewById(R.id.pic_view_pager);
		pictureAdapter = new AdapterPicturePager(pictureList,
				selfSub.getImageFetcher());
		viewPager.setAdapter(pictureAdapter);

		layoutPlayer = v.findViewById(R.id.layout_player);
		ivNoMonitor = (ImageView) v.findViewById(R.id.iv_no_monitor);
		return v;
	}

	@Override
	public void initData() {
		super.initData();
		if (ToolBaseInfo.getInstance().getPackHouseBaseDown() != null) {
			List<HouseInfo> houseInfoList = ToolBaseInfo.getInstance()
					.getPackHouseBaseDown().infos;
			if (houseInfoList != null && houseInfoList.size() > 0) {
				currentHouse = houseInfoList.get(0);
				// 视频
				req();
				isReq = false;
			}
		}
	}

	@Override
	public void reflushView(String strPackName) {
		// req replaces cameraQueryUp, so only a reply named after the latest request is handled.
		if (cameraQueryUp.getName().equals(strPackName)) {
			cameraInfoList.clear();
			// 摄像头信息查询结果
			PackCameraQueryDown cameraQueryDown = (PackCameraQueryDown) PcsDataManager
					.getInstance().getNetPack(strPackName);
			// The list is already cleared at this point, but the views keep showing their previous
			// state.
			if (cameraQueryDown == null) {
				return;
			}
			cameraInfoList.addAll(cameraQueryDown.infos);
			if (cameraInfoList.size() > 0) {
				// 播放
				// 拿出一个cameraInfo
				currentCameraIndex = 0;
				playOrShowPicture();
			} else {
				// 显示无监控
				showNone();
			}
		}
		// Runs for every pack name, not only camera replies, so greenhouse data arriving later
		// still triggers the camera request.
		if (isReq) {
			if (ToolBaseInfo.getInstance().getPackHouseBaseDown() != null) {
				List<HouseInfo> houseInfoList = ToolBaseInfo.getInstance()
						.getPackHouseBaseDown().infos;
				if (houseInfoList != null && houseInfoList.size() > 0) {
					currentHouse = houseInfoList.get(0);
					// 视频
					req();
					isReq = false;
				}
			}
		}

	}

	@Override
	public void cleanView() {
		stop();
	}

	private void req() {
		cameraQueryUp = new PackCameraQueryUp();
		cameraQueryUp.pk_greenhouse = currentHouse.pk_greenhouse;
		cameraQueryUp.pk_user = ToolUserInfo.getInstance().getUserId();
		cameraQueryUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(cameraQueryUp);
	}

	public void play() {
		layoutPlayer.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
		ivNoMonitor.setVisibility(View.GONE);
		tvSelect.setVisibility(View.VISIBLE);
		// The index is checked against the size because a new reply can shrink the list after the
		// index was chosen.
		if (cameraInfoList.size() > currentCameraIndex) {
			CameraInfo cameraInfo = cameraInfoList.get(currentCameraIndex);
			if (cameraInfo != null && player != null) {
				player.play(cameraInfo);
			}
		}

	}

	/**
	 * 显示图片
	 */
	private void showPicture() {
		// Stops any running video first, so the hidden player does not keep playing behind the
		// pictures.
		stop();
		layoutPlayer.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		ivNoMonitor.setVisibility(View.GONE);
		tvSelect.setVisibility(View.VISIBLE);
		if (cameraInfoList.size() > currentCameraIndex) {
			CameraInfo cameraInfo = cameraInfoList.get(currentCameraIndex);
			if (cameraInfo != null && cameraInfo.type.equals("2")) {
				// The field is pointed at the camera's own URL list and handed to the adapter
				// through setData.
				pictureList = cameraInfo.picUrlList;
				pictureAdapter.setData(pictureList);
			}
		}
	}

	public void playOrShowPicture() {
		// A camera at a valid index returns here even if its type is neither "1" nor "2". In that
		// case only the label changes, and only a missing camera reaches showNone.
		if (cameraInfoList.size() > currentCameraIndex) {
			CameraInfo cameraInfo = cameraInfoList.get(currentCameraIndex);
			if (cameraInfo != null) {
				tvSelect.setText(cameraInfo.camera_name);
				if (cameraInfo.type.equals("1")) {
					play();
				} else if (cameraInfo.type.equals("2")) {
					showPicture();
				}
				return;
			}
		}
		showNone();
	}

	public void stop() {
		if (player != null) {
			player.stop();
		}
	}

	public void showNone() {
		stop();
		layoutPlayer.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
		ivNoMonitor.setVisibility(View.VISIBLE);
		// Hides the camera selector but keeps its space, since there is nothing to choose.
		tvSelect.setVisibility(View.INVISIBLE);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_select:
				List<String> cameraName = new ArrayList<>();
				for (CameraInfo info : cameraInfoList) {
					cameraName.add(info.camera_name);
				}
				fragment.showPopupWindow(tvSelect, cameraName, itemClick);
				break;

			default:
				break;
			}
		}
	};

	private ItemClick itemClick = new ItemClick() {
		@Override
		public void itemClick(Object obj) {
			// The popup reports the chosen position as an Integer; with cameras A, B and C,
			// choosing 2 sets currentCameraIndex to 2 and shows C.
			int position = (Integer) obj;
			// 播放
			if (cameraInfoList.size() > position) {
				currentCameraIndex = position;
				playOrShowPicture();
			}
		}
	};
}
