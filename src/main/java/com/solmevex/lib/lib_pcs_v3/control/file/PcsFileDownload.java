/*
 * Downloads a URL to a local file on the shared PcsInit thread pool and posts progress, success
 * and error to the main thread. Cancellation uses a generation counter: each download captures
 * mCancelGen when started, the loop stops when it changes, and each posted callback checks it
 * again on the main thread, so cancel() also suppresses callbacks already queued. One instance can
 * run several downloads; cancel() stops all of them.
 */
package com.solmevex.lib.lib_pcs_v3.control.file;

import android.os.Handler;
import android.os.Looper;

import com.solmevex.lib.lib_pcs_v3.PcsInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在线程池中下载，回调发到主线程
 */
public class PcsFileDownload {

	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * cancel() 之后正在进行的下载停止，不再回调：每次 cancel() 加一，下载任务只在它开始时的值未变时继续
	 */
	private volatile int mCancelGen = 0;

	/**
	 * 下载 urlDownload 到 pathLocal（目录不存在时创建）
	 */
	public void downloadFile(final PcsFileDownloadListener listener,
			final String urlDownload, final String pathLocal) {
		// Captured on the calling thread before queuing, so a cancel() between this call and the
		// task starting still stops it. Example: gen is 0, cancel() makes mCancelGen 1, the loop
		// sees 0 != 1 and returns.
		final int gen = mCancelGen;
		PcsInit.getInstance().getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				download(listener, urlDownload, pathLocal, gen);
			}
		});
	}

	/**
	 * 取消下载
	 */
	public synchronized void cancel() {
		// Synchronized so concurrent cancels never lose an increment; reads elsewhere rely on the
		// field being volatile.
		mCancelGen++;
	}

	private void download(final PcsFileDownloadListener listener,
			final String urlDownload, final String pathLocal, final int gen) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(urlDownload).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			int code = conn.getResponseCode();
			// Any status other than 200 is reported as an error such as "http 404" and no file is
			// written.
			if (code != HttpURLConnection.HTTP_OK) {
				postErr(listener, urlDownload, pathLocal, "http " + code, gen);
				return;
			}
			// getContentLength is -1 when the server gives no length, so listeners can receive -1
			// as the total.
			final long all = conn.getContentLength();
			File file = new File(pathLocal);
			// A pathLocal with no parent directory makes getParentFile null; the exception lands
			// in the catch and is reported as an error.
			file.getParentFile().mkdirs();
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				// Checked after each read and before writing, so a cancelled download leaves the
				// partly written file and posts nothing more.
				if (gen != mCancelGen) {
					return;
				}
				os.write(buffer, 0, len);
				done += len;
				// A per-iteration final copy is needed because the posted Runnable runs later,
				// after done has moved on.
				final long doneNow = done;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (gen == mCancelGen) {
							listener.progress(urlDownload, pathLocal, all, doneNow);
						}
					}
				});
			}
			// Closed before posting success so the file is complete when downloadSucc runs;
			// nulling stops the finally block closing it again.
			os.close();
			os = null;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (gen == mCancelGen) {
						listener.downloadSucc(urlDownload, pathLocal);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// String.valueOf turns a null exception message into the text "null" rather than
			// passing null to the listener.
			postErr(listener, urlDownload, pathLocal, String.valueOf(e.getMessage()), gen);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postErr(final PcsFileDownloadListener listener,
			final String urlDownload, final String pathLocal, final String err, final int gen) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the post runs, so a cancel() made after the failure but before
				// delivery still suppresses it.
				if (gen == mCancelGen) {
					listener.downloadErr(urlDownload, pathLocal, err);
				}
			}
		});
	}
}
