/*
 * Plays a video from a Uri into this TextureView's surface and exposes MediaPlayer controls to a
 * MediaController. setVideoURI only stores the Uri. When the SurfaceTexture becomes available, a
 * Surface is wrapped around it and openVideo creates a fresh MediaPlayer, wires the internal
 * listeners and prepares it asynchronously. Until onPrepared sets prepared, start and seekTo only
 * record playPending and seekPosition, and the prepared callback applies them. Destroying the
 * texture releases the player and the Surface, and a new texture runs openVideo again.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import java.io.IOException;

public class TexureViewVideoView extends TextureView implements
        MediaController.MediaPlayerControl {
    public String logTag = "MyVideoView";
    public Context context;
    public Uri videoUri;
    public SizeChangeListener sizeChangeListener;
    public MediaPlayer mediaPlayer = null;
    public Surface surface;

    public OnCompletionListener completionListener;
    public OnPreparedListener preparedListener;

    public OnErrorListener errorListener;
    public int cachedDuration;

    public boolean playPending;
    public int seekPosition;

    public int videoWidth;
    public int videoHeight;

    public int expectedWidth;
    public int expectedHeight;
    public MediaController mediaController;

    public int bufferPercentage;

    public boolean prepared;

    public TexureViewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        // initVideoView registers the surface texture listener that triggers opening the video.
        initVideoView();
        this.context = context;
        initVideoView();
    }

    /**
     * Declares no methods. It is only stored through setMySizeChangeLinstener.
     */
    public interface SizeChangeListener {
    }

    public OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The size is read back from the player rather than taken from the callback arguments.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (sizeChangeListener != null) {
                SizeChangeListener callback = (SizeChangeListener) sizeChangeListener;
            }
        }
    };

    public OnPreparedListener internalPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // From here on, the control methods act on the player directly instead of deferring.
            prepared = true;
            if (preparedListener != null)
                preparedListener.onPrepared(mediaPlayer);

            if (mediaController != null)
                mediaController.setEnabled(true);

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The expected size is copied from the video size, so the equality test below holds
            // whenever both dimensions are non-zero.
            expectedWidth = videoWidth;
            expectedHeight = videoHeight;

            if (videoWidth != 0 && videoHeight != 0) {

                if (expectedWidth == videoWidth && expectedHeight == videoHeight) {
                    // Applies a seek that was requested before preparation, then clears it so it
                    // is not applied again.
                    if (seekPosition != 0) {
                        mediaPlayer.seekTo(seekPosition);
                        seekPosition = 0;
                    }
                    // Starts playback if start was called before preparation.
                    if (playPending) {
                        mediaPlayer.start();
                        playPending = false;
                        if (mediaController != null)
                            mediaController.show();
                    } else if (!isPlaying() && (seekPosition != 0 || getCurrentPosition() > 0)) {

                        if (mediaController != null) {

                            // show(0) keeps the controller visible with no timeout while playback
                            // is paused at a position.
                            mediaController.show(0);
                        }
                    }
                }
            } else {
                // When the video reports no size, the same deferred seek and start are applied
                // without touching the controller.
                if (seekPosition != 0) {
                    mediaPlayer.seekTo(seekPosition);
                    seekPosition = 0;
                }
                if (playPending) {
                    mediaPlayer.start();
                    playPending = false;
                }
            }

        }
    };

    /**
     * Hides the controller, then forwards the event to the client listener, if one is set.
     */
    public OnCompletionListener internalCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mediaController != null)
                mediaController.hide();
            if (completionListener != null)
                completionListener.onCompletion(mediaPlayer);
        }
    };

    /**
     * The client listener can handle the error first. The callback returns true either way, which
     * tells MediaPlayer the error was handled, so its completion callback is not called.
     */
    public OnErrorListener internalErrorListener = new OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            if (mediaController != null)
                mediaController.hide();

            if (errorListener != null
                    && errorListener.onError(mediaPlayer, framework_err,
                    impl_err)) {
                return true;
            }
            if (getWindowToken() != null) {
                context.getResources();
            }

            return true;
        }
    };

    public OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Stores the latest percentage so getBufferPercentage can report it.
            bufferPercentage = percent;
        }
    };

    public void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        // The view has to be focusable for onKeyDown to receive media keys.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                    int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player and its Surface are released here, and returning true lets the view
                // release the SurfaceTexture. A new texture reopens the video.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (TexureViewVideoView.this.surface != null) {
                    TexureViewVideoView.this.surface.release();
                    TexureViewVideoView.this.surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                                  int height) {
                // openVideo hands this Surface to the player, so it is created before openVideo
                // runs.
                TexureViewVideoView.this.surface = new Surface(surface);
                openVideo();
                requestLayout();
                invalidate();
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void openVideo() {
        // Returns without doing anything until a Uri has been set.
        if (videoUri == null)
            return;

        // Broadcasts a pause command to the music playback service before this player starts using
        // audio.
        String command = "command";
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra(command, "pause");
        context.sendBroadcast(intent);

        // Any earlier player is released first, so at most one is held.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

            // A new source means the previous prepared state and cached duration no longer apply.
            prepared = false;
            cachedDuration = -1;
            mediaPlayer
                    .setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once. internalPreparedListener fires when preparation finishes.
            mediaPlayer.prepareAsync();
            // Called after the player exists, because attachMediaController does nothing while
            // mediaPlayer is null.
            attachMediaController();
        } catch (IOException ex) {
            // Failures to set the data source are reported to the error path as
            // MEDIA_ERROR_UNKNOWN.
            Log.w(logTag, "Unable to open content: " + videoUri, ex);
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(logTag, "Unable to open content: " + videoUri, ex);
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }

    }

    public void setLayoutSize(int w, int h) {
        // Needs existing layout params, such as those set by a parent layout, because it changes
        // them in place.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = h;
        lp.width = w;
        setLayoutParams(lp);
    }

    /**
     * Releases only the player. prepared keeps its value, so the control methods rely on their
     * mediaPlayer null checks.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (prepared && mediaPlayer != null && mediaController != null) {
            toggleMediaController();
        }
        // Returning false leaves the event unconsumed. For a down event this also means the rest
        // of that gesture is not delivered here.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (prepared && mediaPlayer != null && mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    public final void toggleMediaController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only for an UNSPECIFIED spec. AT_MOST and EXACTLY
        // specs use the size the parent gives.
        setMeasuredDimension(
                getDefaultSize(videoWidth, widthMeasureSpec),
                getDefaultSize(videoHeight, heightMeasureSpec));
    }

    public void setMediaController(MediaController controller) {
        // The old controller is hidden before it is replaced.
        if (mediaController != null)
            mediaController.hide();
        mediaController = controller;
        attachMediaController();
    }

    public final void attachMediaController() {
        if (mediaPlayer != null && this.mediaController != null) {
            mediaController.setMediaPlayer(this);
            // The controller anchors to the parent when that parent is a View, and to this view
            // otherwise.
            View anchorView = this.getParent() instanceof View ? (View) this
                    .getParent() : this;
            mediaController.setAnchorView(anchorView);
            // Controls stay disabled until onPrepared enables them.
            mediaController.setEnabled(prepared);
        }
    }

    public void setMySizeChangeLinstener(SizeChangeListener l) {
        this.sizeChangeListener = l;
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            playPending = false;
        } else {
            // Deferred: onPrepared starts playback once the player is ready.
            playPending = true;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }
        // Also cancels a start that is still waiting for preparation.
        playPending = false;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            // The duration is read once and cached after it is positive. It reads -1 while no
            // prepared player exists, and openVideo resets it to -1.
            if (cachedDuration > 0) {
                return cachedDuration;
            }
            cachedDuration = mediaPlayer.getDuration();
            return cachedDuration;
        }
        cachedDuration = -1;
        return cachedDuration;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {

            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {

            mediaPlayer.seekTo(msec);
        } else
            seekPosition = msec;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null && prepared) {

            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        // MediaController checks canPause, canSeekBackward and canSeekForward to decide which of
        // its buttons to enable.
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys always go straight to the default handling.
        if (prepared
                && (keyCode != KeyEvent.KEYCODE_BACK)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
                && (keyCode != KeyEvent.KEYCODE_MENU)
                && (keyCode != KeyEvent.KEYCODE_CALL)
                && (keyCode != KeyEvent.KEYCODE_ENDCALL)) {
            if (mediaPlayer != null && mediaController != null) {
                // Play/pause and headset hook toggle playback and are consumed. Every other key
                // still reaches the default handling after this block.
                if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    if (mediaPlayer.isPlaying()) {
                        pause();
                        mediaController.show();
                    } else {
                        start();
                        mediaController.hide();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                        && mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    toggleMediaController();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        // Does not open the video. openVideo runs when the surface texture becomes available.
        videoUri = uri;
        playPending = false;
        seekPosition = 0;
    }
}
