/*
 * Loads images into ImageViews through a shared memory cache. loadImage runs on the main thread:
 * it records which URL each view last asked for, serves cache hits directly, and otherwise queues
 * a task on the PcsInit pool that waits while paused, calls the subclass's processBitmap, caches
 * the result and posts back to the main thread. There the drawable is set only if the view still
 * wants that URL, and every listener is told the outcome. setPauseWork and setExitTasksEarly
 * control the background tasks through one lock and a volatile flag.
 */
package com.solmevex.lib.lib_pcs_v3.model.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solmevex.lib.lib_pcs_v3.PcsInit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载：在线程池中取图片，放进内存缓存，回到主线程设到 ImageView。
 * 子类实现 processBitmap 决定怎样取图片。loadImage 在主线程调用。
 */
public abstract class ImageLoader {

	protected Context mContext;
	private ImageCache mImageCache;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * 0 means no placeholder is shown while loading.
	 */
	private int mLoadingImage = 0;
	private List<ListenerImageLoad> mListeners = new ArrayList<ListenerImageLoad>();
	/**
	 * 每个 ImageView 最后一次要显示的地址，旧的加载结果不再设置
	 */
	private Map<ImageView, String> mViewUrl = new WeakHashMap<ImageView, String>();

	private final Object mPauseWorkLock = new Object();
	private boolean mPauseWork = false;
	private volatile boolean mExitTasksEarly = false;

	public ImageLoader(Context context) {
		mContext = context.getApplicationContext();
		mImageCache = new ImageCache(mContext);
	}

	/**
	 * 取图片，在后台线程调用，失败返回 null
	 */
	protected abstract Bitmap processBitmap(String url);

	public ImageCache getImageCache() {
		return mImageCache;
	}

	/**
	 * 加载过程中显示的图片
	 */
	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void addListener(ListenerImageLoad listener) {
		mListeners.add(listener);
	}

	public void loadImage(String url, ImageView imageView,
			ImageConstant.ImageShowType type) {
		// Every type other than SRC maps to NONE, so a null type only loads into the cache.
		if (type == ImageConstant.ImageShowType.SRC) {
			loadImage(url, imageView, ImageDisplayOptions.ImageLoadType.SRC);
		} else {
			loadImage(url, imageView, ImageDisplayOptions.ImageLoadType.NONE);
		}
	}

	/**
	 * 加载 url（网址或 assets 路径）的图片
	 */
	public void loadImage(final String url, final ImageView imageView,
			final ImageDisplayOptions.ImageLoadType type) {
		final boolean show = type == ImageDisplayOptions.ImageLoadType.SRC
				&& imageView != null;
		if (show) {
			// Recorded before the empty-URL check, so asking for an empty URL also stops an older
			// pending load from landing in this view.
			mViewUrl.put(imageView, url);
		}
		if (TextUtils.isEmpty(url)) {
			if (show && mLoadingImage != 0) {
				imageView.setImageResource(mLoadingImage);
			}
			return;
		}
		BitmapDrawable cached = mImageCache.getBitmapFromAllCache(url);
		if (cached != null) {
			if (show) {
				imageView.setImageDrawable(cached);
			}
			// Posted rather than called directly, so listeners always run after loadImage returns,
			// as on the background path.
			postDone(url, true);
			return;
		}
		if (show && mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		}
		PcsInit.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				waitIfPaused();
				Bitmap bitmap = null;
				if (!mExitTasksEarly) {
					// With early exit set, no fetch is made and the task ends as a failure.
					bitmap = processBitmap(url);
				}
				final BitmapDrawable drawable = bitmap == null ? null
						: new BitmapDrawable(mContext.getResources(), bitmap);
				if (drawable != null) {
					mImageCache.addBitmapToCache(url, drawable);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread, so results that arrive after early
						// exit is set are neither set nor reported.
						if (mExitTasksEarly) {
							return;
						}
						if (drawable != null && show
								&& url.equals(mViewUrl.get(imageView))) {
							imageView.setImageDrawable(drawable);
						}
						notifyDone(url, drawable != null);
					}
				});
			}
		});
	}

	private void postDone(final String url, final boolean success) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyDone(url, success);
			}
		});
	}

	private void notifyDone(String url, boolean success) {
		// Iterates over a copy so a listener may add listeners during the callback without
		// ConcurrentModificationException.
		for (ListenerImageLoad listener : new ArrayList<ListenerImageLoad>(mListeners)) {
			listener.done(url, success);
		}
	}

	private void waitIfPaused() {
		synchronized (mPauseWorkLock) {
			while (mPauseWork && !mExitTasksEarly) {
				try {
					mPauseWorkLock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait and the task goes on to load instead of staying
					// paused.
					return;
				}
			}
		}
	}

	/**
	 * 暂停/恢复后台加载（如列表滑动时）
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				// Only un-pausing wakes waiters; they recheck the flags in the loop.
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * true 时后台任务不再取图片，结果也不再设置
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		// Un-pausing wakes any task blocked in waitIfPaused, so it can see the exit flag and skip
		// the fetch.
		setPauseWork(false);
	}

	/**
	 * 只有内存缓存，没有要写出的内容
	 */
	public void flushCache() {
	}

	/**
	 * 清空缓存
	 */
	public void closeCache() {
		mImageCache.clearCache();
	}
}
