/*
 * Plays one media item fetched by id and shows its title, author, text and a two-column grid of
 * related items. loadDetail sends the request, and its callback passes the result to showDetail,
 * which sets the URI and opens the video. onPrepared then checks the play box, schedules hiding it
 * and starts a one-second RxJava interval that keeps the seek bar and position label in step. The
 * play checkbox is the single play/pause switch: seek drags, lifecycle methods and the interval's
 * completion all toggle it, and its listener starts or pauses the video and the ticks. Fullscreen
 * is read from the requested orientation, where landscape means fullscreen with the control bar
 * gone.
 */
package com.fenveza.pcs.zhny.ui.activity.argula;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.b.g.j;

import com.fenveza.pcs.zhny.ui.view.TexureViewVideoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lib.shared.app.core.data.callback.RequestCallback;
import lib.shared.app.core.data.net.agri.AgriNewsItem;
import lib.shared.app.core.data.net.agri.MediaDetail;
import lib.shared.app.core.data.net.agri.MediaDetailRequest;
import lib.shared.app.core.ui.activity.agri.MediaThumbClickListener;
import lib.shared.app.core.ui.activity.agri.MediaTouchListener;
import lib.shared.app.core.ui.activity.base.BaseActivity;
import lib.shared.app.core.ui.adapter.agri.MediaThumbAdapter;
import lib.shared.app.core.util.SpaceItemDecoration;
import lib.shared.app.core.util.session.AppSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityAgricultureMediaPlay extends BaseActivity {

    public TexureViewVideoView videoView;
    public CheckBox playCheck = null;
    public CheckBox orientationCheck = null;

    /**
     * Tracks whether the play button is showing; single taps flip it, and scheduleControlHide
     * clears it after the delay.
     */
    public boolean controlsVisible = true;

    // 缩略图列表
    public List<AgriNewsItem> items = new ArrayList<AgriNewsItem>();

    public MediaThumbAdapter thumbAdapter;

    public RecyclerView thumbList;
    /**
     * Captured once in onCreate and used only by onConfigurationChanged; setOrientation reads the
     * display again on every call.
     */
    public int screenWidth, screenHeight;

    public MediaDetailRequest detailRequest = new MediaDetailRequest();

    public SeekBar seekBar;
    public TextView durationText, positionText;
    public ProgressBar progressBar;
    public View loadingOverlay;

    // 控制栏自动隐藏的计时订阅
    public Disposable progressSubscription = null;
    // 播放进度更新的订阅
    public Disposable timerSubscription;

    public boolean buffering;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置为全方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        setContentView(2131361988);

        progressBar = (ProgressBar)findViewById(2131166120);
        loadingOverlay = findViewById(2131166204);

        videoView = (TexureViewVideoView)findViewById(2131165758);
        // These listeners are registered before any URI exists; the URI is set later in showDetail
        // once the detail request answers.
        videoView.setOnPreparedListener(preparedListener);

        videoView.setMySizeChangeLinstener(sizeChangeListener);

        videoView.setOnCompletionListener(completionListener);

        // 定义手势识别器
        final GestureDetector detector = new GestureDetector(this, gestureListener);
        videoView.setOnTouchListener(new MediaTouchListener(this, detector));

        seekBar = (SeekBar)findViewById(2131165900);
        // 设置拖拽监听器
        seekBar.setOnSeekBarChangeListener(seekListener);

        // 获取交互对象并设置回调监听器
        playCheck = (CheckBox) findViewById(2131165792);
        orientationCheck = (CheckBox) findViewById(2131166223);

        // One listener serves both checkboxes and tells them apart by view id in onCheckedChanged.
        playCheck.setOnCheckedChangeListener(checkedChangeListener);
        orientationCheck.setOnCheckedChangeListener(checkedChangeListener);

        // 获取时间显示控件
        durationText = (TextView)findViewById(2131166144);
        positionText = (TextView)findViewById(2131166045);


        thumbAdapter = new MediaThumbAdapter(items);
        thumbList = (RecyclerView)findViewById(2131165855);
        // 列表按行排列，一行两列
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        thumbList.setLayoutManager(manager);
        // 设置列表项之间的间隔
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(j.B1(10),0);
        thumbList.addItemDecoration(spaceItemDecoration);
        thumbList.setAdapter(thumbAdapter);
        thumbAdapter.onItemClickListener = new MediaThumbClickListener(this);

        // 获得屏幕宽高
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // 请求数据
        String id = getIntent().getStringExtra("id");
        // Only the id is read here; loadDetail reads the type extra from the same intent.
        loadDetail(id);
    }

    /**
     * 播放准备完毕后，开始播放
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Checking the box runs checkedChangeListener, which starts the video and calls
            // startProgressUpdates; the second call below disposes that interval and starts a
            // fresh one.
            playCheck.setChecked(true);
            playCheck.setVisibility(View.VISIBLE);
            controlsVisible = true;
            scheduleControlHide(ActivityAgricultureMediaPlay.this);
            // Every prepare resizes the player to match the current fullscreen state.
            setOrientation(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            buffering = false;

            // 获得视频播放时间
            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            durationText.setText(formatTime(duration));
            positionText.setText(formatTime(position));
            // The maximum is the duration in milliseconds, so seek bar progress and seekTo share
            // one unit.
            seekBar.setMax(duration);

            // 开始定时更新播放进度
            startProgressUpdates();
        }
    };

    /**
     * 播放结束
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    };

    public TexureViewVideoView.OnSizeChangeListener sizeChangeListener = new TexureViewVideoView.OnSizeChangeListener() {
    };

    /**
     * 根据屏幕方向切换 TextureView 的大小以及全屏状态
     */
    public final void setOrientation(int orientation) {
        Display display = getWindowManager().getDefaultDisplay();

        // 获得屏幕宽高
        int w = display.getWidth();
        int h = display.getHeight();

        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                // 竖屏时播放器宽度取屏幕短边，高度为 360dp
                int videoWidth = w < h ? w : h;
                int videoHeight = j.B1(360);
                videoView.setLayoutSize(videoWidth, videoHeight);

                // 退出全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                // 横屏时播放器占满整个屏幕
                videoView.setLayoutSize(Math.max(w, h), Math.min(w, h));

                // 播放器全屏覆盖系统状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    public final void showControlBar() {
        findViewById(2131165972).setVisibility(View.VISIBLE);
    }

    public static void hideControlBar(ActivityAgricultureMediaPlay activity) {
        activity.findViewById(2131165972).setVisibility(View.GONE);
    }

    public static void restoreControlBar(ActivityAgricultureMediaPlay activity) {
        activity.showControlBar();
    }

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The two ids are those of playCheck and orientationCheck looked up in onCreate.
            switch (buttonView.getId()) {
                case 2131165792:
                    // 如果当前状态为播放
                    if (isChecked) {
                        // 而播放器尚未播放，则开始播放
                        if (!videoView.isPlaying()) {
                            videoView.start();
                        }

                        // 开始发射进度更新事件
                        startProgressUpdates();
                    } else {
                        // 取消发射进度更新事件
                        if (timerSubscription != null && !timerSubscription.isDisposed()) {
                            // The timer is disposed before the pause so no tick syncs the bar
                            // after playback stops.
                            timerSubscription.dispose();
                            timerSubscription = null;
                        }

                        // 暂停播放
                        videoView.pause();
                    }
                    break;


                case 2131166223:
                    // 如果当前屏幕是横屏, 则切换到竖屏
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        // The control bar is restored before resizing, mirroring the landscape
                        // branch that hides it.
                        restoreControlBar(ActivityAgricultureMediaPlay.this);
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        // 否则切换到横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        hideControlBar(ActivityAgricultureMediaPlay.this);
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;
            }
        }
    };

    /**
     * 手势事件回调接口
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Visible controls are hidden at once; hidden ones are shown and a new hide countdown
            // starts.
            if (controlsVisible) {
                hideControls();
            } else {
                playCheck.setVisibility(View.VISIBLE);
                controlsVisible = true;
                scheduleControlHide(ActivityAgricultureMediaPlay.this);
            }
            return true;
        }
    };

    /**
     * 视频播放拖拽监听器
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags seek; syncProgress sets progress with fromUser false, so its updates do
            // not loop back into seekTo.
            if (fromUser) {
                videoView.seekTo(progress);
                syncProgress();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 停止 seekto
            if (progressSubscription != null && !progressSubscription.isDisposed()) {
                progressSubscription.dispose();
                progressSubscription = null;
            }

            if (timerSubscription != null && !timerSubscription.isDisposed()) {
                timerSubscription.dispose();
                timerSubscription = null;
            }

            // 停止播放
            playCheck.setChecked(false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Checking play again resumes through the listener, whose startProgressUpdates
            // recomputes the tick count from the new position.
            scheduleControlHide(ActivityAgricultureMediaPlay.this);

            // 启动播放
            playCheck.setChecked(true);
        }
    };

    /**
     * Disposes any pending hide so only one countdown runs, then after 6868 ms calls hideControls
     * on the main thread. The field is not cleared on dispose; doOnSubscribe overwrites it with
     * the new subscription.
     */
    public static void scheduleControlHide(ActivityAgricultureMediaPlay activity){
        // 重置隐藏计时器
        if (activity.progressSubscription != null && !activity.progressSubscription.isDisposed()) {
            activity.progressSubscription.dispose();
        }
        Observable.timer(
                6868,
                TimeUnit.MILLISECONDS
        ).doOnSubscribe(s -> activity.progressSubscription = s)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(activity::hideControls)
                .subscribe();
    }

    public void hideControls() {
        controlsVisible = false;
        // INVISIBLE keeps the button's layout space, unlike the GONE used while loading.
        playCheck.setVisibility(View.INVISIBLE);
    }

    /**
     * Always calls videoView.start() before timing, and a duration of -1 returns before any
     * interval is made. The tick count is the remaining time rounded up to whole seconds: at
     * position 0 of 65000 ms, (65000 + 999) / 1000 = 65 ticks at 0 to 64 s. Completion follows the
     * last tick and unchecks play, which pauses through the listener. The emitted values are
     * ignored; each tick only calls syncProgress.
     */
    public final void startProgressUpdates() {
        // 停止进一步的更新
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
            timerSubscription = null;
        }

        if (videoView != null) {
            videoView.start();

            // 获得视频播放时长
            int current = videoView.getCurrentPosition();
            int length = videoView.getDuration();
            if (length == -1) {
                return;
            }

            Observable
                    // 启动定时器
                    .intervalRange(current, (length - current + 999) / 1000, 0, 1000, TimeUnit.MILLISECONDS)
                    // 订阅时暂存 subscription
                    .doOnSubscribe(s -> timerSubscription = s)
                    .observeOn(AndroidSchedulers.mainThread())
                    // 接收时刷新 UI
                    .doOnNext(i -> syncProgress())
                    .observeOn(AndroidSchedulers.mainThread())
                    // 计时完成时解除播放按钮的选择
                    .doOnComplete(() -> playCheck.setChecked(false))
                    .subscribe();
        }
    }

    /**
     * Also clears the loading spinner and overlay on every call, so the first tick after loading
     * removes them.
     */
    public final void syncProgress() {
        playCheck.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.GONE);

        if (videoView == null)
            return;

        int position = videoView.getCurrentPosition();
        seekBar.setProgress(position);
        positionText.setText(formatTime(position));
    }

    /**
     * 格式化时间
     */
    public final String formatTime(int millis) {
        long hour = TimeUnit.MILLISECONDS.toHours(millis);
        long minute = TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1);
        long second = TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1);
        if (hour == 0) {
            return String.format("%02d:%02d", minute, second);
        } else {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is released when paused; onResume reopens it with openVideo.
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking first runs the play listener, which starts the video and the ticks, before
        // openVideo is called below.
        if (playCheck != null) {
            playCheck.setChecked(true);
        }
        if (videoView != null && !videoView.isPlaying()) {
            videoView.openVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playCheck != null) {
            playCheck.setChecked(false);
        }
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending hide keeps hideControls from running after the activity is gone.
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Fullscreen here means a requested orientation of landscape, the value set by the
        // orientation checkbox and onConfigurationChanged.
        boolean fullscreen = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        // 拦截返回的 Back 事件
        // 如果当前屏幕为全屏
        // 那么将当前屏幕切换到竖屏
        if (fullscreen) {
            // Unlike the checkbox path, this requests UNSPECIFIED rather than portrait, so the
            // system may rotate the screen again afterwards.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            showControlBar();
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 如果当前屏幕没有全屏
            // 则直接关闭播放界面
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            boolean fullscreen = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // 拦截返回的 Back 事件
            // 如果当前屏幕为全屏
            // 那么将当前屏幕切换到竖屏
            if (fullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                showControlBar();
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles the configuration change itself rather than being
        // recreated; every orientation other than landscape takes the default portrait branch.
        switch(newConfig.orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                // 如果屏幕方向切换到横屏
                // 那么将播放器尺寸设置为占满屏幕
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                findViewById(2131165972).setVisibility(View.GONE);
                // These sizes come from onCreate; the long side becomes the width whichever
                // orientation onCreate ran in.
                videoView.setLayoutSize(Math.max(screenWidth, screenHeight), Math.min(screenWidth, screenHeight));
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showControlBar();
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Puts the screen into its loading state and releases the current video before asking for a
     * new one, so repeated calls start from a stopped player. On a null response only the dialog
     * is dismissed, and the spinner and overlay stay visible.
     */
    public final void loadDetail(String id) {
        showLoading();
        playCheck.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadingOverlay.setVisibility(View.VISIBLE);

        videoView.release();

        detailRequest.userId = AppSession.getInstance().getUserId();
        detailRequest.id = id;
        detailRequest.type = getIntent().getStringExtra("type");
        detailRequest.send(new RequestCallback() {
            @Override
            public void onResult(Object response) {
                MediaDetail detail = (MediaDetail) response;
                ActivityAgricultureMediaPlay.this.dismissLoading();

                if (detail != null) {
                    showDetail(ActivityAgricultureMediaPlay.this, detail);
                    items.clear();
                    // The related items replace the grid's contents rather than adding to them.
                    items.addAll(detail.relatedItems);
                    thumbAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public static void requestDetail(ActivityAgricultureMediaPlay activity, String id) {
        activity.loadDetail(id);
    }

    /**
     * Opening the video leads to onPrepared, which starts playback; the title goes both into the
     * title view and the activity title.
     */
    public static void showDetail(ActivityAgricultureMediaPlay activity, MediaDetail detail) {
        Uri uri = Uri.parse(detail.videoUrl);
        activity.videoView.setVideoURI(uri);
        activity.videoView.openVideo();

        TextView titleView = (TextView)activity.findViewById(2131166161);
        titleView.setText(detail.title);
        activity.setTitle(detail.title);

        TextView authorView = (TextView)activity.findViewById(2131166159);
        authorView.setText(detail.author);

        TextView textView = (TextView)activity.findViewById(2131166047);
        textView.setText(detail.content);
    }

}
