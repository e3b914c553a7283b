/*
 * Wraps an EZOpenSDK live player in a layout with a loading bar, a snapshot overlay, a retry view
 * and full-screen and PTZ buttons. play or startPlayback builds a new EZPlayer from a CameraInfo,
 * binds it to the SurfaceView and to handler, and posts a ten-second timeout message. Handler
 * messages then mark playback ready, restart it once when startTwice is set, or tear it down and
 * show the retry view. Tapping the surface moves the view into the activity's content root in
 * landscape and back again, and each move restarts playback. PTZ buttons in a dialog queue start
 * and stop commands on one shared background thread.
 */
package com.fenveza.pcs.zhny.ui.view;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import b.a.a.b.g.j;

import com.fenveza.pcs.zhny.R;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import common.base.app.core.model.bean.video.CameraInfo;
import common.base.app.core.task.ptz.PtzControlTask;

/**
 * 使用说明：
 * 1. 调用play启动播放，此时并未验证是否能成功播放。
 * 2. 调用releasePlayer停止播放。
 */

public class MonitorPlayer extends RelativeLayout implements View.OnClickListener, View.OnKeyListener
{

    /**
     * onPlaying comes from the handler when playback is marked ready. onStop comes from
     * releasePlayer, stopAndShowRetry and the startTwice restart, but not from the full-screen
     * switches, which stop the player directly.
     */
    public interface PlayerCallback
    {

        void onPlaying();


        void onStop();
    }

    public Context context;
    public SurfaceView surfaceView;
    public boolean fullScreen = false;
    /**
     * Saved when full screen is entered and read by exitFullScreen to put the view back, so both
     * are valid only after an entry.
     */
    public ViewGroup parentView;
    public ViewGroup.LayoutParams originalLayoutParams;
    public Dialog ptzDialog;
    public EZPlayer ezPlayer;
    public Bitmap snapshot;
    public Button controlButton;
    public View fullScreenButton;
    public View retryView;
    public ImageView snapshotView;
    public ProgressBar loadingBar;
    public PlayerCallback callback;
    /**
     * Set only by a success message that the startTwice restart does not consume, and cleared by
     * releasePlayer, stopAndShowRetry and that restart; the timeout check and surface taps read
     * it.
     */
    public boolean ready = false;
    /**
     * True while a 12345 message is queued, so a second start posts no new one and the check
     * counts from the start that posted it.
     */
    public boolean timeoutPending = false;
    /**
     * With startTwice set, the first success message while restartable is true restarts the player
     * and clears restartable; only a full-screen switch sets it back to true.
     */
    public boolean startTwice = false;
    public boolean restartable = true;
    public CameraInfo cameraInfo;

    /**
     * Built without a Looper argument, so it runs on the thread that creates the view; EZPlayer
     * sends its status messages here through setHandler.
     */
    public Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // 播放成功
                case 102:
                    // On this path the loading bar stays visible and onPlaying waits for the new
                    // player's success message, which falls to the else branch because restartable
                    // is now false.
                    if (restartable && startTwice)
                    {
                        restartable = false;
                        if (ezPlayer != null)
                        {
                            ezPlayer.stopRealPlay();
                            ezPlayer.release();
                            ezPlayer = null;
                            if (callback != null)
                            {
                                callback.onStop();
                            }
                            ready = false;

                        }
                        // If the timeout has already fired, a new ten-second check is posted;
                        // otherwise the pending one also covers this start.
                        startPlayback();
                    }
                    else
                    {
                        loadingBar.setVisibility(View.GONE);
                        snapshotView.setVisibility(View.GONE);
                        if (callback != null)
                        {
                            callback.onPlaying();
                        }
                        ready = true;
                    }
                    break;
                // 播放超时检查
                case 12345:
                    // Clearing the flag lets the next start schedule a new check; a later success
                    // does not cancel this message, so it fires anyway and does nothing once ready
                    // is true.
                    if (timeoutPending)
                    {
                        timeoutPending = false;
                        if (!ready)
                        {
                            stopAndShowRetry();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    public MonitorPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.monitor_player, this);

        // Focus in touch mode lets requestFocus succeed in full screen, so the back key reaches
        // onKey.
        setFocusable(true);
        setFocusableInTouchMode(true);

        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // The surface stays behind the window in normal mode; entering full screen raises it and
        // exitFullScreen lowers it again.
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(false);
        surfaceView.setOnClickListener(this);

        snapshotView = (ImageView) findViewById(R.id.snapshot_view);
        controlButton = (Button) findViewById(R.id.control_button);
        controlButton.setOnClickListener(this);
        fullScreenButton = findViewById(R.id.full_screen_button);
        fullScreenButton.setOnClickListener(this);
        retryView = findViewById(R.id.retry_view);
        retryView.setOnClickListener(this);

        ptzDialog = new Dialog(context, R.style.ez_dialog_default);
        ptzDialog.setCancelable(true);
        ptzDialog.setCanceledOnTouchOutside(true);
        ptzDialog.setContentView(R.layout.ez_dialog_focus_ptz_control);
        Window window = ptzDialog.getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // ptzTouchListener is already set here, because field initializers run before the
        // constructor body wherever they appear in the class.
        ptzDialog.findViewById(R.id.ptz_finish_btn).setOnClickListener(this);
        ptzDialog.findViewById(R.id.ptz_left_up_btn).setOnTouchListener(ptzTouchListener);
        ptzDialog.findViewById(R.id.ptz_top_btn).setOnTouchListener(ptzTouchListener);
        ptzDialog.findViewById(R.id.ptz_right_btn).setOnTouchListener(ptzTouchListener);
        ptzDialog.findViewById(R.id.ptz_bottom_btn).setOnTouchListener(ptzTouchListener);
        ptzDialog.findViewById(R.id.ptz_zoom_large_btn).setOnTouchListener(ptzTouchListener);
        ptzDialog.findViewById(R.id.ptz_zoom_small_btn).setOnTouchListener(ptzTouchListener);

        setOnKeyListener(this);

    }

    /**
     * Reverses the full-screen entry: it shows a captured frame, stops the stream, restores the
     * window flags and portrait orientation, and moves the view from the content root back into
     * parentView. context must be an Activity.
     */
    public final void exitFullScreen()
    {
        fullScreen = false;
        if (ezPlayer != null)
        {
            snapshot = ezPlayer.capturePicture();
            if (snapshot != null)
            {
                snapshotView.setImageBitmap(snapshot);
                snapshotView.setVisibility(View.VISIBLE);
            }
            // The player is only stopped here; startPlayback below releases it through
            // releasePlayer before it builds a new one.
            ezPlayer.stopRealPlay();
            surfaceView.setZOrderOnTop(false);
            surfaceView.setZOrderMediaOverlay(false);
        }

        Activity activity = (Activity) context;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        root.removeView(this);
        parentView.addView(MonitorPlayer.this, originalLayoutParams);
        // No player exists at this point if stopAndShowRetry cleared it, and then none is started;
        // restartable is reset so startTwice applies again.
        if (ezPlayer != null)
        {
            restartable = true;
            startPlayback();
        }
        controlButton.setVisibility(INVISIBLE);
        fullScreenButton.setVisibility(INVISIBLE);
        clearFocus();
    }

    /**
     * Rebuilds the player from the stored cameraInfo that play sets, without the accessToken check
     * and with a single startRealPlay. cameraNo must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    public final void startPlayback()
    {
        if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.deviceSerial) && !TextUtils.isEmpty(cameraInfo
                .cameraNo))
        {
            EZOpenSDK.initLib(j.I1(context)
                    .getApplication(), cameraInfo.appKey);
            releasePlayer();
            EZOpenSDK.getInstance()
                    .setAccessToken(cameraInfo.accessToken);
            ezPlayer = EZOpenSDK.getInstance()
                    .createPlayer(cameraInfo.deviceSerial, Integer.parseInt(cameraInfo.cameraNo));
            ezPlayer.setHandler(handler);
            ezPlayer.setSurfaceHold(surfaceView.getHolder());
            ezPlayer.setPlayVerifyCode(cameraInfo.verifyCode);
            ezPlayer.startRealPlay();
            // Example: a start at 0 s posts the check, and a second start at 4 s posts none, so
            // the one check at 10 s covers both.
            if (!timeoutPending)
            {
                handler.sendEmptyMessageDelayed(12345, 10000);
                timeoutPending = true;
            }
        }
    }

    /**
     * Stores cameraInfo for later restarts and starts the stream; if any field check fails it does
     * nothing, and no callback runs. Success or failure arrives later as a handler message or
     * through the timeout.
     */
    public void play(final CameraInfo cameraInfo)
    {
        if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.deviceSerial) && !TextUtils.isEmpty(cameraInfo
                .cameraNo) && !TextUtils.isEmpty(cameraInfo.accessToken))
        {
            this.cameraInfo = cameraInfo;
            EZOpenSDK.initLib(j.I1(context)
                    .getApplication(), cameraInfo.appKey);
            releasePlayer();
            EZOpenSDK.getInstance()
                    .setAccessToken(cameraInfo.accessToken);
            ezPlayer = EZOpenSDK.getInstance()
                    .createPlayer(cameraInfo.deviceSerial,
                            Integer.parseInt(cameraInfo.cameraNo));
            ezPlayer.setHandler(handler);
            ezPlayer.setSurfaceHold(surfaceView.getHolder());
            ezPlayer.setPlayVerifyCode(cameraInfo.verifyCode);
            ezPlayer.startRealPlay();
            ezPlayer.stopRealPlay();
            ezPlayer.startRealPlay();
            if (!timeoutPending)
            {
                handler.sendEmptyMessageDelayed(12345, 10000);
                timeoutPending = true;
            }
        }
    }

    /**
     * Stops and releases the player, shows the loading bar and hides retry; it does nothing
     * without a player. ezPlayer still refers to the released player, and play and startPlayback
     * assign a new one right after this call.
     */
    public void releasePlayer()
    {
        if (ezPlayer != null)
        {
            ezPlayer.stopRealPlay();
            ezPlayer.release();
            loadingBar.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            if (callback != null)
            {
                callback.onStop();
            }
            ready = false;

        }
    }

    /**
     * Unlike releasePlayer, it clears ezPlayer and shows the retry view instead of the loading
     * bar; it does nothing when no player exists.
     */
    public void stopAndShowRetry()
    {
        if (ezPlayer != null)
        {
            ezPlayer.stopRealPlay();
            ezPlayer.release();
            ezPlayer = null;
            loadingBar.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
            if (callback != null)
            {
                callback.onStop();
            }
            ready = false;

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.retry_view:
                retryView.setVisibility(View.GONE);
                // While not ready, a retry rebuilds the player from the stored cameraInfo; the
                // retry view is hidden in either case.
                if (!ready)
                {
                    loadingBar.setVisibility(View.VISIBLE);
                    startPlayback();
                }
                break;
            case R.id.surface_view:
                // This returns when already in full screen, or when not ready and no snapshot is
                // showing. Example: fullScreen false, ready false, snapshot visible gives true and
                // false, so the view enters full screen.
                if ((fullScreen || !ready) && (fullScreen || snapshotView.getVisibility() !=
                        View
                                .VISIBLE))
                {
                    return;
                }
                fullScreen = !fullScreen;
                // Always true here, since the early return lets through only the not-full-screen
                // case; leaving full screen goes through the full-screen button or the back key.
                if (fullScreen)
                {
                    // Unlike exitFullScreen, this releases and clears the player, so startPlayback
                    // below needs cameraInfo to build a new one.
                    if (ezPlayer != null)
                    {
                        snapshot = ezPlayer.capturePicture();
                        if (snapshot != null)
                        {
                            snapshotView.setImageBitmap(snapshot);
                            snapshotView.setVisibility(View.VISIBLE);
                        }
                        ezPlayer.stopRealPlay();
                        ezPlayer.release();
                        ezPlayer = null;
                        surfaceView.setZOrderOnTop(true);
                        surfaceView.setZOrderMediaOverlay(true);
                    }

                    Activity activity = (Activity) context;
                    ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
                    activity.getWindow()
                            .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow()
                            .clearFlags(WindowManager.LayoutParams.FLAG_NOT_FULLSCREEN);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    parentView = (ViewGroup) getParent();
                    originalLayoutParams = getLayoutParams();
                    parentView.removeView(MonitorPlayer.this);
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager()
                            .getDefaultDisplay()
                            .getMetrics(dm);
                    // The larger and smaller display sides give a landscape size whatever
                    // orientation the metrics report now; for example, 1080 x 2340 gives 2340 x
                    // 1080.
                    int longer = (dm.widthPixels > dm.heightPixels) ? dm
                            .widthPixels : dm.heightPixels;
                    int shorter = (dm.widthPixels < dm.heightPixels) ? dm
                            .widthPixels : dm.heightPixels;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                            (longer, shorter);
                    setLayoutParams(layoutParams);
                    root.addView(MonitorPlayer.this, layoutParams);
                    if (cameraInfo != null)
                    {
                        restartable = true;
                        startPlayback();
                    }
                    controlButton.setVisibility(VISIBLE);
                    fullScreenButton.setVisibility(VISIBLE);
                    requestFocus();
                }
                break;
            case R.id.control_button:
                if (ptzDialog != null)
                {
                    ptzDialog.show();
                }
                break;
            case R.id.full_screen_button:
                if (fullScreen)
                {
                    exitFullScreen();
                }
                break;
            // This id is the PTZ dialog's finish button, which shares this listener.
            case R.id.ptz_finish_btn:
                if (ptzDialog != null)
                {
                    ptzDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only a back-key press in full screen is consumed; every other key returns false and goes
        // on to normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && fullScreen)
            {
                exitFullScreen();
                return true;
            }
        }
        return false;
    }

    public void setCallback(PlayerCallback callback)
    {
        this.callback = callback;
    }

    public void setStartTwice(boolean startTwice)
    {
        this.startTwice = startTwice;
    }

    /**
     * A press sends START for the button's command and a release sends the matching STOP, so the
     * camera moves only while the button is held. Returning true keeps the gesture on the button,
     * so ACTION_UP arrives.
     */
    public View.OnTouchListener ptzTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId())
                    {
                        case R.id.ptz_top_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandUp,
                                    EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_bottom_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandDown,
                                    EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_left_up_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandLeft,
                                    EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_right_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandRight,
                                    EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_zoom_large_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandZoomIn,
                                    EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_zoom_small_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandZoomOut,
                                    EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        default:
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    switch (v.getId())
                    {
                        case R.id.ptz_top_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandUp,
                                    EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_bottom_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandDown,
                                    EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_left_up_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandLeft,
                                    EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_right_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandRight,
                                    EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_zoom_large_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandZoomIn,
                                    EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_zoom_small_btn:
                            sendPtzCommand(MonitorPlayer.this, cameraInfo, EZConstants.EZPTZCommand.EZPTZCommandZoomOut,
                                    EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Static, so every player shares one worker thread, and the STOP queued on release cannot run
     * before its START.
     */
    private static final ExecutorService PTZ_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * No-op without camera info. Calls run one at a time on a shared background thread, in the
     * order they are made.
     */
    public static void sendPtzCommand(final MonitorPlayer player, CameraInfo
            cameraInfo, final EZConstants.EZPTZCommand command,
            final EZConstants.EZPTZAction action)
    {
        if (cameraInfo == null)
        {
            return;
        }
        PTZ_EXECUTOR.execute(new PtzControlTask(player, cameraInfo, command, action));


    }

}
