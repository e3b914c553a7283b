/*
 * An in-memory bitmap cache sized to an eighth of the VM's maximum heap, counted in KB. Entries
 * are keyed by the same string used to load them, a URL or an assets path. getBitmapFromAssets
 * decodes and caches on a miss; the other methods only read, write or empty the LruCache.
 */
package com.solmevex.lib.lib_pcs_v3.model.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.InputStream;

/**
 * 图片内存缓存（LruCache），键为图片地址或 assets 路径
 */
public class ImageCache {

	private Context mContext;
	private LruCache<String, BitmapDrawable> mMemoryCache;

	public ImageCache(Context context) {
		mContext = context;
		// 最多用八分之一的可用内存，单位 KB
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// The +1 makes every entry cost at least 1 KB; a 100x100 ARGB_8888 bitmap is 40000
				// bytes, so 39 + 1 = 40.
				return value.getBitmap().getByteCount() / 1024 + 1;
			}
		};
	}

	public void addBitmapToCache(String key, BitmapDrawable drawable) {
		mMemoryCache.put(key, drawable);
	}

	/**
	 * 从缓存取图片，没有时返回 null
	 */
	public BitmapDrawable getBitmapFromAllCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * 读 assets 下的图片（先看缓存），读不到时返回 null
	 */
	public BitmapDrawable getBitmapFromAssets(String path) {
		BitmapDrawable drawable = mMemoryCache.get(path);
		if (drawable != null) {
			return drawable;
		}
		InputStream is = null;
		try {
			is = mContext.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// An undecodable asset returns null and is not cached, so the next call tries again.
			if (bitmap == null) {
				return null;
			}
			drawable = new BitmapDrawable(mContext.getResources(), bitmap);
			mMemoryCache.put(path, drawable);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Still null when opening the asset threw, so any failure reads as a plain miss.
		return drawable;
	}

	/**
	 * 清空缓存
	 */
	public void clearCache() {
		mMemoryCache.evictAll();
	}
}
