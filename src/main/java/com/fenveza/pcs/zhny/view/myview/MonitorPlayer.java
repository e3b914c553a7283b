/*
 * Plays a live camera stream through an EZOpenSDK player drawn on an inflated SurfaceView, with
 * full-screen and pan, tilt and zoom control. play(CameraInfo) checks and stores the camera, tears
 * down any earlier player through stop(), then builds a new player bound to the surface and the
 * shared handler, which hides the loading views and calls onStart on message 102. Tapping a
 * playing view moves it into the activity's content root in landscape, and the close button or
 * Back returns it to its saved parent. The control dialog's buttons send start and stop commands
 * on press and release from background threads.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.CommonUtils;
import com.solmevex.libagriculture.net.remote.CameraInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

/**
 * 视频播放组件
 */
public class MonitorPlayer extends RelativeLayout implements
		View.OnClickListener, View.OnKeyListener {
	/**
	 * Bottom-anchored control panel, built once in initDialog and shown by the control button.
	 */
	private Dialog mDialog;
	private EZPlayer mEZPlayer;
	private SurfaceView surfaceView;
	private ProgressBar progressBar;
	private ImageView ivPause;
	/**
	 * Last frame captured before a full-screen switch, shown in ivPause while the stream restarts.
	 */
	private Bitmap pauseImage;
	private Button btnControl;
	private View btnClose;

	private boolean isFullScreen = false;
	/**
	 * Set only by the handler on message 102 and cleared in stop(); with ivPause's visibility it
	 * decides whether a tap may enter full screen.
	 */
	private boolean isPlaying = false;
	private Context context;//上下文
	private ViewGroup oldViewGroup;//全屏时原来父控件
	private ViewGroup.LayoutParams oldParams;//全屏时原来的LayoutParams
	/**
	 * Kept so the no-argument play() and the control buttons can reuse it; null until a valid
	 * play(CameraInfo).
	 */
	private CameraInfo currentCamera;//当前播放的摄像头
	private OnCallback callback;

	public interface OnCallback {
		void onStart();
		void onStop();
	}

	/**
	 * Runs on the looper of the thread that constructs this view; returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 102: // 播放成功
					progressBar.setVisibility(View.GONE);
					ivPause.setVisibility(View.GONE);
					if (callback != null) {
						callback.onStart();
					}
					isPlaying = true;
					break;

				default:
					break;
			}
			return false;
		}
	});

	public MonitorPlayer(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public MonitorPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		// The layout must provide progress, player, pause_image, btn_control and btn_close, since
		// each lookup is used without a null check.
		inflate(context, R.layout.layout_player, this);
		setFocusable(true);
		setFocusableInTouchMode(true);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		surfaceView = (SurfaceView) findViewById(R.id.player);
		surfaceView.setOnClickListener(this);
		ivPause = (ImageView) findViewById(R.id.pause_image);
		btnControl = (Button) findViewById(R.id.btn_control);
		btnControl.setOnClickListener(this);
		btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);

		initDialog(context);

		// Being focusable in touch mode lets the view hold focus in full screen and receive Back
		// through onKey.
		setOnKeyListener(this);
	}

	private void initDialog(Context context) {
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(R.layout.dialog_monitor_control);

		Window dialogWindow = mDialog.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
			dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		mDialog.findViewById(R.id.btn_control_close).setOnClickListener(this);
		// The direction and zoom buttons use the touch listener rather than clicks so that
		// pressing starts a motion and releasing stops it.
		mDialog.findViewById(R.id.btn_control_left).setOnTouchListener(
				onTouchListener);
		mDialog.findViewById(R.id.btn_control_up).setOnTouchListener(
				onTouchListener);
		mDialog.findViewById(R.id.btn_control_right).setOnTouchListener(
				onTouchListener);
		mDialog.findViewById(R.id.btn_control_down).setOnTouchListener(
				onTouchListener);
		mDialog.findViewById(R.id.btn_shot_far).setOnTouchListener(
				onTouchListener);
		mDialog.findViewById(R.id.btn_shot_near).setOnTouchListener(
				onTouchListener);

	}

	/**
	 * 启动全屏
	 */
	private void startFullscreen() {
		isFullScreen = true;
		// Recorded before the player is released below, because mEZPlayer is already null when the
		// replay is decided.
		boolean replay = mEZPlayer != null;

		if (mEZPlayer != null) {
			// 截屏并且暂停
			pauseImage = mEZPlayer.capturePicture();
			if (pauseImage != null) {
				ivPause.setImageBitmap(pauseImage);
				ivPause.setVisibility(View.VISIBLE);
			}
			mEZPlayer.stopRealPlay();
			mEZPlayer.release();
			mEZPlayer = null;
		}

		// The context must be an Activity, or this cast throws.
		Activity activity = (Activity) context;
		ViewGroup parent = (ViewGroup) activity
				.findViewById(android.R.id.content);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		oldViewGroup = (ViewGroup) getParent();
		oldParams = this.getLayoutParams();
		// The parent and params are saved so exitFullscreen can put the view back; the view has to
		// leave its parent before it can be added to another.
		oldViewGroup.removeView(this);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width gets the display height and height gets the width, so the view fills the screen
		// once the landscape orientation requested above applies.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				dm.heightPixels, dm.widthPixels);
		this.setLayoutParams(params);
		parent.addView(this, params);

		if (replay) {
			// 播放
			play();
		}

		btnControl.setVisibility(View.VISIBLE);
		btnClose.setVisibility(View.VISIBLE);
		// Holding focus lets onKey see Back and leave full screen.
		requestFocus();
	}

	/**
	 * 退出全屏
	 */
	private void exitFullscreen() {
		isFullScreen = false;

		if (mEZPlayer != null) {
			// 截屏并且暂停
			pauseImage = mEZPlayer.capturePicture();
			if (pauseImage != null) {
				ivPause.setImageBitmap(pauseImage);
				ivPause.setVisibility(View.VISIBLE);
			}
			// Only stopped here, not released; play() below calls stop(), which releases this
			// player before making a new one.
			mEZPlayer.stopRealPlay();
		}

		Activity activity = (Activity) context;
		activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ViewGroup parent = (ViewGroup) activity
				.findViewById(android.R.id.content);
		parent.removeView(this);
		oldViewGroup.addView(this, oldParams);

		// A player still set here means a stream was running, so it is rebuilt for the restored
		// layout.
		if (mEZPlayer != null) {
			// 播放
			play();
		}

		btnControl.setVisibility(View.INVISIBLE);
		btnClose.setVisibility(View.INVISIBLE);
		clearFocus();
	}

	/**
	 * 播放
	 *
	 * @param camera 摄像头对象
	 */
	public void play(CameraInfo camera) {
		// A camera lacking serial, channel or token is ignored and the current stream keeps
		// running.
		if (camera == null || TextUtils.isEmpty(camera.serial_number)
				|| TextUtils.isEmpty(camera.channelno) || TextUtils.isEmpty(camera.token)) {
			return;
		}

		this.currentCamera = camera;
		EZOpenSDK.initLib(CommonUtils.getActivityContext(context).getApplication(), camera.key);
		// Any earlier player is stopped and released before the new one is created, firing onStop
		// if one was running.
		stop();
		EZOpenSDK.getInstance().setAccessToken(camera.token);
		// channelno must be a decimal integer, or parseInt throws NumberFormatException.
		mEZPlayer = EZOpenSDK.getInstance().createPlayer(camera.serial_number,
				Integer.parseInt(camera.channelno));
		mEZPlayer.setHandler(handler);
		mEZPlayer.setSurfaceHold(surfaceView.getHolder());
		mEZPlayer.setPlayVerifyCode(camera.password);
		// The loading bar stays visible until the handler receives message 102.
		mEZPlayer.startRealPlay();

	}

	/**
	 * 播放
	 */
	private void play() {
		// Unlike play(CameraInfo), the token is not checked here.
		if (currentCamera == null
				|| TextUtils.isEmpty(currentCamera.serial_number)
				|| TextUtils.isEmpty(currentCamera.channelno)) {
			return;
		}

		EZOpenSDK.initLib(CommonUtils.getActivityContext(context).getApplication(), currentCamera.key);
		stop();
		EZOpenSDK.getInstance().setAccessToken(currentCamera.token);
		mEZPlayer = EZOpenSDK.getInstance().createPlayer(currentCamera.serial_number,
				Integer.parseInt(currentCamera.channelno));
		mEZPlayer.setHandler(handler);
		mEZPlayer.setSurfaceHold(surfaceView.getHolder());
		mEZPlayer.setPlayVerifyCode(currentCamera.password);
		mEZPlayer.startRealPlay();
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// The field is cleared, so a later call does nothing until a new player is created.
		if (mEZPlayer != null) {
			mEZPlayer.stopRealPlay();
			mEZPlayer.release();
			mEZPlayer = null;
			// Shows the loading bar again so the next stream starts from the loading state.
			progressBar.setVisibility(View.VISIBLE);
			if (callback!=null){
				callback.onStop();
			}
			isPlaying = false;
		}
	}

	/**
	 * 设置播放状态回调
	 *
	 * @param callback 播放状态回调
	 */
	public void setCallback(OnCallback callback) {
		this.callback = callback;
	}

	/**
	 * 转动控制
	 */
	private void ptzOption(final CameraInfo info,
						   final EZConstants.EZPTZCommand command,
						   final EZConstants.EZPTZAction action) {
		if (info == null) {
			return;
		}
		// Each command runs on its own new thread, keeping the SDK call off the calling thread; a
		// BaseException is only printed.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					EZOpenSDK.getInstance().controlPTZ(info.serial_number,
							Integer.parseInt(info.channelno),
							command, action, 1);
				} catch (BaseException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				if (isFullScreen) {
					exitFullscreen();
				}
				break;
			case R.id.btn_control:
				if (mDialog != null) {
					mDialog.show();
				}
				break;
			case R.id.btn_control_close:
				if (mDialog != null) {
					mDialog.dismiss();
				}
				break;
			case R.id.player:
				// A tap enters full screen only when not already full screen and either a stream
				// is playing or a paused frame is showing.
				if ((!isFullScreen && isPlaying)||(!isFullScreen && ivPause.getVisibility() == View.VISIBLE)) {
					startFullscreen();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 按退出键时如果是全屏，退出全屏
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK && isFullScreen) {
			exitFullscreen();
			return true;
		}
		return false;
	}

	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A press sends START for the button's command and a release sends STOP for the same
			// command; other actions are ignored.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					switch (v.getId()) {
						case R.id.btn_control_up:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandUp,
									EZConstants.EZPTZAction.EZPTZActionSTART);
							break;
						case R.id.btn_control_down:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandDown,
									EZConstants.EZPTZAction.EZPTZActionSTART);
							break;
						case R.id.btn_control_left:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandLeft,
									EZConstants.EZPTZAction.EZPTZActionSTART);
							break;
						case R.id.btn_control_right:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandRight,
									EZConstants.EZPTZAction.EZPTZActionSTART);
							break;
						case R.id.btn_shot_far:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandZoomIn,
									EZConstants.EZPTZAction.EZPTZActionSTART);
							break;
						case R.id.btn_shot_near:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandZoomOut,
									EZConstants.EZPTZAction.EZPTZActionSTART);
							break;
						default:
							break;
					}
					break;
				case MotionEvent.ACTION_UP:
					switch (v.getId()) {
						case R.id.btn_control_up:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandUp,
									EZConstants.EZPTZAction.EZPTZActionSTOP);
							break;
						case R.id.btn_control_down:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandDown,
									EZConstants.EZPTZAction.EZPTZActionSTOP);
							break;
						case R.id.btn_control_left:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandLeft,
									EZConstants.EZPTZAction.EZPTZActionSTOP);
							break;
						case R.id.btn_control_right:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandRight,
									EZConstants.EZPTZAction.EZPTZActionSTOP);
							break;
						case R.id.btn_shot_far:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandZoomIn,
									EZConstants.EZPTZAction.EZPTZActionSTOP);
							break;
						case R.id.btn_shot_near:
							ptzOption(currentCamera, EZConstants.EZPTZCommand.EZPTZCommandZoomOut,
									EZConstants.EZPTZAction.EZPTZActionSTOP);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
			// Consuming every event keeps the button receiving the rest of the gesture, including
			// ACTION_UP.
			return true;
		}
	};
}
