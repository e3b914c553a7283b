package com.solmevex.lib.lib_pcs_v3.model.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片获取：http(s) 地址从网络下载，其他地址当作 assets 路径读取
 */
public class ImageFetcher extends ImageLoader {

	public ImageFetcher(Context context) {
		super(context);
	}

	@Override
	protected Bitmap processBitmap(String url) {
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(30 * 1000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				is = conn.getInputStream();
			} else {
				is = mContext.getAssets().open(url);
			}
			// decodeStream returns null for data it cannot decode, which the caller treats as
			// failure.
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
