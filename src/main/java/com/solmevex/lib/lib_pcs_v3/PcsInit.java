/*
 * A process-wide singleton holding the application context, a cached thread pool and one lazily
 * built pooled HttpClient. init must be called before getContext is useful, since mContext stays
 * null until then. getHttpClient builds the client on first call under the instance lock and
 * returns the same one afterwards, with a plain-http-only registry, fixed timeouts and a response
 * interceptor that buffers every entity in memory.
 */
package com.solmevex.lib.lib_pcs_v3;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * 数据层初始化：保存应用上下文，提供线程池和 HttpClient
 */
public class PcsInit {

	private static PcsInit instance = null;

	private Context mContext;
	/**
	 * 数据下载循环一直占用一个线程，所以用可增长的线程池
	 */
	private ExecutorService mExecutorService = Executors.newCachedThreadPool();
	private HttpClient mHttpClient;

	private PcsInit() {
	}

	/**
	 * Synchronized so two threads calling it first at the same time cannot create two instances.
	 */
	public static synchronized PcsInit getInstance() {
		if (instance == null) {
			instance = new PcsInit();
		}
		return instance;
	}

	/**
	 * 初始化，保存 ApplicationContext
	 */
	public void init(Context context) {
		// Only the application context is kept, so the singleton does not hold an activity alive.
		mContext = context.getApplicationContext();
	}

	public Context getContext() {
		return mContext;
	}

	public ExecutorService getExecutorService() {
		return mExecutorService;
	}

	/**
	 * 线程安全的连接池 HttpClient，数据下载线程使用。
	 * 只注册 http：android-all 带有不完整的 org.apache.http.conn.ssl 类，
	 * 加载 SSLConnectionSocketFactory 会抛 NoSuchFieldError（服务器地址是 http）。
	 * 回复内容先读进内存，连接马上还回连接池：非 200 的回复调用方不读内容，
	 * 否则连接一直占着，两次之后连接池就取不到连接了
	 */
	public synchronized HttpClient getHttpClient() {
		if (mHttpClient == null) {
			// Only the "http" scheme is registered, so requests to https addresses have no socket
			// factory.
			Registry<ConnectionSocketFactory> registry = RegistryBuilder
					.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build();
			// 10s to connect, 10s to obtain a pooled connection, 30s of read inactivity before a
			// socket timeout.
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(10 * 1000)
					.setConnectionRequestTimeout(10 * 1000)
					.setSocketTimeout(30 * 1000).build();
			mHttpClient = HttpClients.custom()
					.setConnectionManager(new PoolingHttpClientConnectionManager(registry))
					.setDefaultRequestConfig(config)
					.addInterceptorLast(new HttpResponseInterceptor() {
						@Override
						public void process(HttpResponse response, HttpContext context)
								throws IOException {
							HttpEntity entity = response.getEntity();
							if (entity != null) {
								// After wrapping, the entity reads from memory and can be read
								// more than once.
								response.setEntity(new BufferedHttpEntity(entity));
							}
						}
					}).build();
		}
		return mHttpClient;
	}
}
