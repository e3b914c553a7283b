/*
 * Runs a background polling loop that batches queued request packs into one JSON POST, saves each
 * returned item through PcsDataManager, and announces the outcome for each pack name through
 * PcsDataBrocastReceiver. Packs live in requestsMap, keyed by name: addDownload queues them, start
 * launches the loop on PcsInit's executor, and the loop wakes once a second. On each pass,
 * getUpJson picks the due packs and lists their names, postDownload sends them, procDownJson saves
 * results or reports item errors, and clearRequested announces the remaining names as successes
 * and drops packs that do not repeat. Network, server-header and parsing failures go through
 * errBroadcastRemove, which reports the error to every pack that does not repeat and removes it.
 */
package com.solmevex.lib.lib_pcs_v3.model.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.Time;

import com.solmevex.lib.lib_pcs_v3.PcsInit;
import com.solmevex.lib.lib_pcs_v3.control.log.Log;
import com.solmevex.lib.lib_pcs_v3.model.db.DBHelper;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PCS 数据通信下载的封装类 说明：本类在后台持续进行数据通信下载。
 * 自定义下载命令对象并添加到本类中，一次性的命令在下载后由系统自动删除；
 * 重复的命令则按照命令对象自身的时间间隔重复下载。
 * 下载命令存放在 requestsMap 中，requestsMap size > 0 时自动进行数据通信。
 * 同名的下载命令会被替换，请勿重复添加。
 */
public class PcsDataDownload {

	/**
	 * Created by either start or addDownload; the removeDownload methods need it to exist already.
	 */
	private static PcsDataDownload instance = null;

	/**
	 * A concurrent map lets other threads add or remove packs while the loop iterates over its
	 * keys.
	 */
	private Map<String, PcsPackUp> requestsMap = new ConcurrentHashMap<String, PcsPackUp>();
	/**
	 * Last send time for each pack name; entries are never removed, so a pack re-added under the
	 * same name keeps its interval timing.
	 */
	private Map<String, Long> sendTimeMap = new HashMap<String, Long>();
	private MyRun mMyRun;
	private static String mUrl = "";
	private static String mP = "";
	/**
	 * 0 means no offline period is being timed; it is set on the first offline pass.
	 */
	private long mNoNetTime = 0;
	private static boolean mIsPaused;

	// 如果循环中，30秒都没网络，则设置网络异常
	private final long TIME_OUT = 1000 * 30;
	// 上次运行时间与休眠周期
	private static long mLastRunTime;
	/**
	 * While paused, one pass still runs once 30 minutes have passed since the last active pass.
	 */
	private final long PAUSED_INTERVAL = 1000 * 60 * 30;

	private PcsDataDownload() {
		// Starting the clock at construction makes a paused loop wait the full interval before its
		// first pass.
		mLastRunTime = System.currentTimeMillis();
	}

	private void executeRun() {
		// Stopping the previous runner means a repeated start leaves one active loop; the old one
		// exits after its current one-second sleep.
		if (mMyRun != null) {
			mMyRun.stop();
		}
		mMyRun = new MyRun();
		PcsInit.getInstance().getExecutorService().execute(mMyRun);
	}

	/**
	 * 启动数据下载,如果开启，可以不用调用
	 */
	public static void start() {
		if (instance == null) {
			instance = new PcsDataDownload();
		}
		instance.executeRun();
	}

	/**
	 * 设置 配置文件P里面的值
	 */
	public static void setP(String p) {
		mP = p;
	}

	/**
	 * 获取p值
	 */
	public static String getP() {
		return mP;
	}

	/**
	 * 设置 RSS 接口请求的网址
	 */
	public static void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * 添加要更新的内容
	 */
	public static void addDownload(PcsPackUp upPack) {
		if (upPack == null) {
			throw new RuntimeException("upPack is null !");
		}

		try {
			// Before start(), the instance is created here and the pack waits until start().
			if (instance == null) {
				instance = new PcsDataDownload();
			}
			instance.requestsMap.put(upPack.getName(), upPack);
		} catch (Exception e1) {

		}
	}

	/**
	 * 删除了更新的内容
	 */
	public static void removeDownload(PcsPackUp upPack) {
		if (upPack == null) {
			return;
		}
		try {
			// If neither start nor addDownload has run, instance is null and the resulting
			// exception is caught, so the call does nothing.
			instance.requestsMap.remove(upPack.getName());
		} catch (Exception e) {

		}
	}

	/**
	 * 删除了更新的内容
	 */
	public static void removeDownload(String rssName) {
		if(TextUtils.isEmpty(rssName)){
			return;
		}
		try {
			instance.requestsMap.remove(rssName);
		} catch (Exception e) {

		}
	}

	private class MyRun implements Runnable {
		private ArrayList<String> mRequestedList = null;
		private ArrayList<String> mRemoveList = null;
		/**
		 * Volatile so that a stop() call from another thread is seen by the loop.
		 */
		private volatile boolean mStop;
		private Time time;

		public MyRun() {
			Log.e("jzy", "创建数据下载");
			time = new Time();
			mRequestedList = new ArrayList<String>();
			mRemoveList = new ArrayList<String>();
			mStop = false;
		}

		public void stop() {
			mStop = true;
		}

		@Override
		public void run() {
			Context context = PcsInit.getInstance().getContext();
			while (!mStop) {
				// Nothing is sent while the queue is empty or the pause is in effect, but the loop
				// keeps sleeping one second per turn.
				if (requestsMap.size() > 0 && !getIsPaused()) {
					// Updated on every active pass; getIsPaused measures the 30-minute pause from
					// this value.
					mLastRunTime = System.currentTimeMillis();
					String up_json = getUpJson();
					if (up_json != null) {
						Log.e("jzy", "up_json" + up_json);
						if (isNetworkConnected(context)) {
							try {
								String down_json = postDownload(up_json);
								if (down_json != null) {
									procDownJson(down_json);
								} else {
									// A non-200 response returns null and is reported as "net
									// error".
									errBroadcastRemove("net error");
								}
							} catch (ClientProtocolException e) {
								errBroadcastRemove(e.getMessage());
								e.printStackTrace();
							} catch (IOException e) {
								errBroadcastRemove(e.getMessage());
								e.printStackTrace();
							} catch (JSONException e) {
								errBroadcastRemove(e.getMessage());
								e.printStackTrace();
							} catch (Exception e) {
								errBroadcastRemove(e.getMessage());
								e.printStackTrace();
							}
						} else {
							// While offline, the queued packs stay in place until 30 seconds of
							// offline passes have built up.
							checkNoNetTimeout();
						}
					}
					// Runs after every pass: it broadcasts each handled name that got no error with a
					// null error and removes the one-shot packs.
					clearRequested();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 夜间模式，凌晨00:10 - 00:15为夜间模式的检查更新，其他时候为暂停模式
		 */
		private boolean getIsPaused() {
			if (!mIsPaused) {
				return false;
			}
			time.setToNow();
			// Minutes 11 to 14 of hour 0 qualify, so at 00:12 a paused loop runs every pass.
			if (time.hour == 0 && (time.minute > 10 && time.minute < 15)) {
				return false;
			}
			// Example: last pass at 10:00 gives true until 10:30 and false at 10:31; that pass
			// resets mLastRunTime.
			return (System.currentTimeMillis() - mLastRunTime <= PAUSED_INTERVAL);
		}

		/**
		 * 清除已下载的项
		 */
		private void clearRequested() {
			Context context = PcsInit.getInstance().getContext();
			for (int i = 0; i < mRequestedList.size(); i++) {
				String key = mRequestedList.get(i);
				PcsPackUp up = requestsMap.get(key);
				if (up != null) {
					// Repeating packs stay queued for their next interval, but every listed name,
					// repeating or not, is broadcast with a null error.
					if(!up.bRepeat){
						requestsMap.remove(key);
					}
				}
				PcsDataBrocastReceiver.sendBroadcast(context, key, null);
			}
			mRequestedList.clear();
		}

		/**
		 * 处理网络异常30秒后仍未处理
		 */
		private void checkNoNetTimeout() {
			long time = System.currentTimeMillis();
			if (mNoNetTime == 0) {
				mNoNetTime = time;
			}
			// Example: first offline pass at time t; the error is sent on the first pass at or
			// after t+30s, and then the timer restarts.
			if (time - mNoNetTime < TIME_OUT) {
				return;
			}
			mNoNetTime = 0;
			errBroadcastRemove("net error");
		}

		/**
		 * 发送异常广播，除重复更新项，其他全部移除
		 */
		private void errBroadcastRemove(String error) {
			// Names are collected first and removed in a second loop.
			for (String key : requestsMap.keySet()) {
				PcsPackUp up = requestsMap.get(key);
				// Repeating packs are neither notified nor removed, so they keep retrying.
				if (up == null || up.bRepeat) {
					continue;
				}
				mRemoveList.add(key);
			}
			Context context = PcsInit.getInstance().getContext();
			for (int i = 0; i < mRemoveList.size(); i++) {
				PcsDataBrocastReceiver.sendBroadcast(context,
						mRemoveList.get(i), error);
				requestsMap.remove(mRemoveList.get(i));
				// Announced with its error, so clearRequested must not announce it again as a success.
				mRequestedList.remove(mRemoveList.get(i));
			}
			mRemoveList.clear();
		}

		/**
		 * 获取要提交的JSON对象，并把请求的项移入已请求列表
		 */
		private String getUpJson() {
			String up_json = null;
			try {
				// The loop walks a snapshot but reads each pack from the live map, so a pack
				// removed meanwhile is skipped.
				Map<String, PcsPackUp> tempMap = new HashMap<String, PcsPackUp>();
				tempMap.putAll(requestsMap);
				long curTime = System.currentTimeMillis();
				JSONObject json = new JSONObject();
				JSONObject j_h = new JSONObject();
				int num = 0;
				// The request body has the form {"h":{"p":mP},"b":{name: packJson, ...}}.
				j_h.put("p", mP);
				json.put("h", j_h);
				JSONObject j_b = new JSONObject();
				for (String key_name : tempMap.keySet()) {
					// 处理 JSONObject
					PcsPackUp up = requestsMap.get(key_name);
					if (up == null || TextUtils.isEmpty(up.getName())) {
						continue;
					}
					long sendTime = getSendTime(up);
					// A pack is due once sendTime + interval ≤ now, and a never-sent pack has
					// sendTime 0, so it is due at once. Example: interval 60000 and last send
					// 1000000 give the next send at 1060000. isZeroRefresh holds packs back during
					// the first seconds after midnight.
					if (sendTime + up.getIntervalMill() > curTime
							|| isZeroRefresh(sendTime)) {
						// 未到下次下载时间
						if(!up.bRepeat){
							// A non-repeating pack that is not yet due is still listed, so
							// clearRequested removes it and broadcasts a null error without
							// sending a request.
							mRequestedList.add(key_name);
						}
						continue;
					}
					// The send time is recorded before the post, so after a failed request a
					// repeating pack waits a full interval before it is retried.
					setSendTime(up, curTime);
					j_b.put(up.getName(), up.toJSONObject());
					mRequestedList.add(key_name);
					num++;
				}
				json.put("b", j_b);
				// When no pack is due, the result stays null and no request is sent.
				if (num > 0) {
					up_json = json.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return up_json;
		}

		private long getSendTime(PcsPackUp up) {
			if (!sendTimeMap.containsKey(up.getName())) {
				return 0;
			}
			return sendTimeMap.get(up.getName());
		}

		private void setSendTime(PcsPackUp up, long time) {
			sendTimeMap.put(up.getName(), time);
		}

		/**
		 * 向服务器提交数据
		 */
		private String postDownload(String up_json) throws Exception {
			String down_json = null;

			List<NameValuePair> nvps = new LinkedList<NameValuePair>();
			// The whole JSON is sent as the single form field "p", URL-encoded as UTF-8.
			BasicNameValuePair bnvp = new BasicNameValuePair("p", up_json);
			nvps.add(bnvp);
			HttpPost httpPost = new HttpPost(mUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
			HttpResponse httpResp = PcsInit.getInstance().getHttpClient()
					.execute(httpPost);

			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				down_json = EntityUtils.toString(httpResp.getEntity(),
						"utf-8");
				Log.e("jzy", "down_json:" + down_json);
			}

			return down_json;
		}

		/**
		 * 处理返回后的JSON并保存到数据库
		 */
		private void procDownJson(String downJson) throws JSONException {
			JSONObject jDown = new JSONObject(downJson);
			JSONObject jH = jDown.getJSONObject("h");
			int is = jH.getInt("is");
			// A negative "is" value other than -101 fails the whole response; -101 and
			// non-negative values go on to process the "b" body.
			if (is < 0 && is != -101) {
				String error = jH.getString("error");
				Log.e("NetError", error);
				errBroadcastRemove(error);
				return;
			}
			JSONObject jB = jDown.getJSONObject("b");
			SQLiteDatabase db = null;
			// Holding PcsDataManager.mLock keeps these saves from interleaving with other code
			// that holds the same lock.
			synchronized (PcsDataManager.mLock) {
				try {
					Context context = PcsInit.getInstance().getContext();
					if (context == null) {
						Log.e("jzy", "数据库，procDownJson，context=null");
					}
					db = DBHelper.getInstance(context).getReadableDatabase();
					for (int i = 0; i < mRequestedList.size(); i++) {
						String name = mRequestedList.get(i);
						// Listed names missing from "b" stay in mRequestedList, so clearRequested
						// later reports them as successes.
						if (jB.has(name)) {
							JSONObject jo = jB.getJSONObject(name);
							String itemError = jo.optString("error", "");
							if (!TextUtils.isEmpty(itemError)) {
								PcsDataBrocastReceiver.sendBroadcast(context, name, itemError);
								PcsPackUp up = requestsMap.get(name);
								if (up != null && !up.bRepeat) {
									requestsMap.remove(name);
								}
								// The i-- keeps the index correct after removal so the next name
								// is not skipped; the removed name has already received its own
								// error.
								mRequestedList.remove(i--);
								continue;
							}
							// The save time is added to the stored JSON as "updateMill".
							jo.put("updateMill", System.currentTimeMillis());
							PcsDataManager.getInstance().seriesSaveData(db,
									name, jo.toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An exception in the middle of the loop reports the error to all
					// non-repeating queued packs, including those already saved.
					errBroadcastRemove(e.getMessage());
				} finally {
					if (db != null)
						db.close();
				}
			}
		}

		/**
		 * 每天0点，reload开始的前10秒，此时服务器数据未更新完毕，所以此时不检查更新
		 */
		@SuppressLint("NewApi")
		private boolean isZeroRefresh(long sendTime) {
			time.setToNow();
			// Example: at 00:00:05 with a last send more than 10 s ago, or never sent (sendTime
			// 0), the method returns true and the pack waits; from 00:00:11 on it returns false.
			if (time.hour == 0 && time.minute == 0 && time.second <= 10) {
				if (System.currentTimeMillis() - sendTime > 10 * 1000) {
					return true;
				}
				return false;
			}
			return false;
		}
	}

	/**
	 * 判断网络是否通
	 */
	private boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager myCM = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo myNI = myCM.getActiveNetworkInfo();
			if (myNI != null) {
				// A null context or no active network counts as offline; otherwise the result is
				// the active network's isAvailable.
				return myNI.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 设置处在休眠状态中
	 */
	public static void setPause(boolean isPause) {
		// Static flag that getIsPaused reads on every pass of the loop.
		mIsPaused = isPause;
	}
}
