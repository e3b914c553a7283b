/*
 * Sends one multipart HTTP POST per startAsynchronous call on a shared pool of worker threads and
 * reports the result to a listener. Callers set the URL, the p value, one or two file paths and
 * the packs to upload, then call setListener and startAsynchronous. The worker builds the JSON
 * part in getUpJson, posts it with requestHttp, reads the reply with read and passes bytes or an
 * error code to the listener, through the static Handler when there is one.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.control.log.Log;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolKWHttpRequest {
	public interface KwHttpRequestListener{
		public void loadFinished(int threadId,byte [] bytes);
		public void loadFailed(int threadId,int errorCode);
	}
	
	
	private Context mContext;
	private String strURL="";
	private HashMap<String, String> uploadFile = new HashMap<String, String>();
	private HashMap<String, String> headers = new HashMap<String, String>();
	private HashMap<String, String> postData = new HashMap<String, String>();
	
	/**
	 * Packs to upload, keyed by pack name, so a second pack with the same name replaces the first.
	 * requestHttp empties this map after every attempt, so packs must be added again before each
	 * request.
	 */
	private Map<String, PcsPackUp> requestsMap = new HashMap<String, PcsPackUp>();
	private int nThreadID = 0;
	
	private static final int DEFAULT_THREAD_POOL_SIZE =15;
	/**
	 * Static, so every instance posts its callbacks to the Looper of the thread that first created
	 * it successfully.
	 */
	private static Handler mHandler=null;
	/**
	 * These three fields belong to this instance; setting them affects only what this instance
	 * sends next.
	 */
	private String mP="";
	private String mFilePath="";
	private String mFilePath02="";
	/**
	 * Each worker thread keeps its current request's client here, so that releaseClient, called
	 * later on the same thread, shuts down that request's client and not another's.
	 */
	private static final ThreadLocal<HttpClient> sClient = new ThreadLocal<HttpClient>();

	
	/**
	 * Shared by all instances: at most 15 requests run at once, and later ones wait in the
	 * executor's queue.
	 */
	private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
	private KwHttpRequestListener callBack;

	public static int ERRCODE_NETWORK=1001;
	public static int ERRCODE_READ=1002;
	
	public ToolKWHttpRequest(Context context)
	{
		mContext=context;
		postData.clear();
		requestsMap.clear();
		headers.clear();
		uploadFile.clear();
	}
	
	/**
	 * Shuts down the client that requestHttp made on this thread, once its response is read.
	 */
	private static void releaseClient(){
		HttpClient c = sClient.get();
		sClient.remove();
		if(c!=null){
			c.getConnectionManager().shutdown();
		}
	}

	/**
	 * new Handler() binds to the calling thread's Looper and throws on a thread that has none. The
	 * catch leaves mHandler null, so callbacks then run directly on the worker thread.
	 */
	static void checkHandler(){
		try {
			if(mHandler==null){
				mHandler=new Handler();
			}
		} catch (Exception e) {
			mHandler=null;
		}
	}

	public void setURL(String value) {
		strURL = value;
	}
	
	public void setmP(String value)
	{
		mP=value;
	}
	
	public void setFilePath(String value){
		mFilePath=value;
		mFilePath02="";
	} 
	
	public void setFilePath(String value,String filepath02){
		mFilePath=value;
		mFilePath02=filepath02;
	} 
	
	public void addDownload(PcsPackUp nr) {
		requestsMap.put(nr.getName(), nr);
	}

	/**
	 * User-Agent is set to the system http.agent property plus a suffix only when at least one
	 * extra header exists. With an empty map the request keeps the client's default.
	 */
	public void setHeaders(HttpUriRequest request) {
		if (headers.size() <= 0)
			return;
		for (String key : headers.keySet()) {
			String value = headers.get(key);
			request.addHeader(key, value);
		}
		String userAgent = System.getProperties().getProperty("http.agent")
				+ " SurfingClub";
		request.setHeader("User-Agent", userAgent);
	}

	/**
	 * Returns null when no file path is set, or when building or executing the post throws; the
	 * worker reports both cases as ERRCODE_NETWORK. The body carries the file under "file", an
	 * optional second file under "file2" and the getUpJson text under "p".
	 */
	private HttpResponse requestHttp() {
		HttpClient client;
		HttpResponse response = null;
		try {
			client = new DefaultHttpClient();
			sClient.set(client);
			if (!TextUtils.isEmpty(mFilePath)) {
				HttpPost post = new HttpPost(strURL);
				MultipartEntity reqEntity = new MultipartEntity();

				// 上传的内容
				String up_json = getUpJson();
				StringBody strbody_json = null;
				if(up_json!=null){
					Log.e("jzy", "up_json"+up_json);
					strbody_json = new StringBody(up_json, Charset
							.forName("UTF-8"));
				}
				File file = new File(mFilePath);
				reqEntity.addPart("file", new FileBody(file,
						"application/octet-stream"));
				if(!TextUtils.isEmpty(mFilePath02)){
					File file02 = new File(mFilePath02);
					reqEntity.addPart("file2", new FileBody(file02,
							"application/octet-stream"));
				}
				reqEntity.addPart("p", strbody_json);
				
				post.setEntity(reqEntity);

				setHeaders(post);
				response = client.execute(post);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestsMap.clear();
		return response;
	}
	
	/**
	 * Builds {"h":{"p":mP},"b":{...}}, where each entry of b maps a pack's name to its
	 * toJSONObject(). For packs named A and B, b holds keys A and B. A JSONException is broadcast
	 * together with the key that was being added.
	 */
	private String getUpJson() {
		System.currentTimeMillis();
		JSONObject json_up = new JSONObject();
		JSONObject json_pack_up = new JSONObject();
		int length=0;//至少有一个数据包才返回json，否则返回null
		String key = null;
		try {
			json_pack_up.put("p",mP);
			json_up.put("h", json_pack_up);

			json_pack_up = new JSONObject();
			for (Iterator<String> iterator = requestsMap.keySet().iterator(); iterator
					.hasNext();) {
				key = iterator.next();
				PcsPackUp p = requestsMap.get(key);
				json_pack_up.put(p.getName(), p.toJSONObject());
				length+=1;
			}
			json_up.put("b", json_pack_up);
		} catch (JSONException e) {
			PcsDataBrocastReceiver.sendBroadcast(mContext, key, e.getMessage());
			e.printStackTrace();
		}
		if(length>0){
			return json_up.toString();
		}
		return null;
	}
	
	/**
	 * The worker reads callBack and nThreadID when it runs, not when startAsynchronous is called,
	 * so changing them before a queued task starts changes where that task's result goes.
	 */
	public void setListener(int threadId,KwHttpRequestListener listener) {
		callBack = listener;
		nThreadID=threadId;
	}
	
	private void loadFinished(final int nThreadID,final byte[] b){
		if(mHandler!=null){
			mHandler.post(new Runnable() {
				public void run() {
					callBack.loadFinished(nThreadID,b);
				}
			});
		}else{
			callBack.loadFinished(nThreadID,b);
		}
	}
	
	private void loadFailed(final int nThreadID,final int nErrorCode){
		if(mHandler!=null){
			mHandler.post(new Runnable() {
				public void run() {
					callBack.loadFailed(nThreadID,nErrorCode);
				}
			});
		}else{
			callBack.loadFailed(nThreadID,nErrorCode);
		}
	}

	public void startAsynchronous() {
		checkHandler();
		executor.execute(new Runnable() {
			public void run() {
				HttpResponse response = requestHttp();
				// With no listener the response is dropped unread, but the client is still shut
				// down.
				if (null == callBack) {
					releaseClient();
					return;
				}
				// 获取网络请求失败
				if (response == null) {
					releaseClient();
					loadFailed(nThreadID,ERRCODE_NETWORK);
					return;
				}
				try {
					// 获取http返回码
					int code = response.getStatusLine().getStatusCode();
					// 成功返回码
					if (code == HttpStatus.SC_OK) {
						// 对返回数据进行读取
						byte[] bRet = read(response);
						// 数据读取完毕
						loadFinished(nThreadID,bRet);
					} else {
						// 读取错误，一般指服务器出错
						String str = new String(read(response));

						// 解析失败时沿用http返回码
						int error_code = code;
						// If the body is not JSON or has no integer error_code, the HTTP status is
						// reported instead; for example, a 500 stays 500.
						try {
							JSONObject json = new JSONObject(str);
							error_code = json.getInt("error_code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 数据读取完毕
						loadFailed(nThreadID,error_code);
					}

				} catch (Exception e) {
					e.printStackTrace();
					loadFailed(nThreadID,ERRCODE_READ);
				} finally {
					// Runs after every outcome, including exceptions, so each request's client is
					// shut down once.
					releaseClient();
				}
			}

		});
	}
	
	
	/**
	 * Reads the whole entity into memory in 512-byte chunks, unzipping it first when
	 * Content-Encoding contains "gzip" in any letter case. Stream errors are rethrown wrapped in a
	 * plain Exception.
	 */
	private byte[] read(HttpResponse response) throws Exception {
		HttpEntity entity = response.getEntity();

		try {
			InputStream in = entity.getContent();
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			Header header = response.getFirstHeader("Content-Encoding");

			if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
				in = new GZIPInputStream(in);
			}
			byte[] b = new byte[512];
			while (true) {
				int read = in.read(b);
				if (read == -1) {
					break;
				}
				bout.write(b, 0, read);
			}
			return bout.toByteArray();
		} catch (IllegalStateException e) {
			Exception mException= new Exception(e);
			throw mException;

		} catch (IOException e) {
			Exception mException= new Exception(e);
			throw mException;
		}
	}
}
