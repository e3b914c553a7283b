/*
 * Checks PcsDataDownload's rules against a scripted local HTTP server: which packs are posted and
 * when, what is saved in PcsDataManager and what is broadcast. The server handler records the "b"
 * object of each post and answers with the current status and reply, which each test sets before
 * adding packs. A broadcast receiver appends "name|error" strings; await and settle idle the main
 * looper so those broadcasts get delivered, and sent counts the posts that carried a given pack
 * name.
 */
package com.solmevex.lib.lib_pcs_v3.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenveza.pcs.zhny.TestKit;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;
import com.solmevex.libagriculture.net.PackLoginDown;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The data loop's rules, against a scripted HTTP server: what is sent, when, and what is saved
 * and announced.
 */
@RunWith(RobolectricTestRunner.class)
public class PcsDataDownloadTest {

	private HttpServer server;
	/** the "b" part of each posted request */
	private final List<JSONObject> posts = Collections.synchronizedList(new ArrayList<JSONObject>());
	/**
	 * Written by the test thread and read by the server's handler thread, hence volatile; reply is
	 * handled the same way.
	 */
	private volatile int status = 200;
	/**
	 * The default answer succeeds ("is" 0) with an empty body.
	 */
	private volatile String reply = "{\"h\":{\"is\":0},\"b\":{}}";
	/** "name|error" of each broadcast */
	private final List<String> heard = new ArrayList<String>();
	private PcsDataBrocastReceiver receiver;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back when the URL is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			String form = body.toString("UTF-8");
			try {
				// The first two characters of the form body come before the URL-encoded JSON and
				// are dropped; a parse failure fails the handler.
				posts.add(new JSONObject(URLDecoder.decode(form.substring(2), "UTF-8")).getJSONObject("b"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] out = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		TestKit.online();
		PcsDataDownload.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		// A null error joins as the text "null", which await maps back to null.
		receiver = new PcsDataBrocastReceiver() {
			@Override
			public void onReceive(String name, String error) {
				heard.add(name + "|" + error);
			}
		};
		PcsDataBrocastReceiver.registerReceiver(RuntimeEnvironment.getApplication(), receiver);
	}

	@After
	public void tearDown() {
		PcsDataBrocastReceiver.unregisterReceiver(RuntimeEnvironment.getApplication(), receiver);
		server.stop(0);
	}

	/**
	 * A pack whose name is also the key it is posted and answered under; bRepeat and intervalMill
	 * decide whether and when PcsDataDownload sends it again.
	 */
	private static class TestUp extends PcsPackUp {
		private final String name;

		TestUp(String name, boolean repeat, long interval) {
			this.name = name;
			bRepeat = repeat;
			intervalMill = interval;
		}

		@Override
		public JSONObject toJSONObject() {
			return new JSONObject();
		}

		@Override
		public String getName() {
			return name;
		}
	}

	/** Runs the main looper until a broadcast for the name arrives; fails after 10 s. */
	private String await(String name) throws InterruptedException {
		// 100 passes of 100 ms give the 10 s limit; each pass idles the main looper so queued
		// broadcasts reach the receiver.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String h : heard) {
				if (h.startsWith(name + "|")) {
					String error = h.substring(name.length() + 1);
					return "null".equals(error) ? null : error;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no broadcast for " + name);
	}

	private void settle(long ms) throws InterruptedException {
		// Runs in 100 ms steps, rounding up: settle(2500) makes 25 passes.
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	/**
	 * One post can carry several packs, so posts are counted by whether their "b" has the key; the
	 * list is locked while it is iterated.
	 */
	private int sent(String name) {
		int n = 0;
		synchronized (posts) {
			for (JSONObject b : posts) {
				if (b.has(name)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void oneShotPackIsSentOnceAndRemoved() throws Exception {
		// The reply carries an entry for the pack, which must be saved as a PackInitDown.
		reply = "{\"h\":{\"is\":0},\"b\":{\"n_init#101\":{\"pid\":\"p101\"}}}";
		PcsDataDownload.addDownload(new TestUp("n_init#101", false, 0));
		// A null error means success.
		assertNull(await("n_init#101"));
		// The extra wait gives a one-shot pack time to be sent again; it must still have been
		// posted only once.
		settle(2500);
		assertEquals(1, sent("n_init#101"));
		assertEquals("p101", ((PackInitDown) PcsDataManager.getInstance().getNetPack("n_init#101")).pid);
	}

	@Test
	public void repeatingPackIsSentAgainAfterItsInterval() throws Exception {
		TestUp up = new TestUp("n_init#102", true, 1500);
		PcsDataDownload.addDownload(up);
		// 4500 ms against a 1500 ms interval leaves room for at least two sends before removal
		// stops the pack.
		settle(4500);
		PcsDataDownload.removeDownload(up);
		assertTrue(sent("n_init#102") >= 2);
	}

	@Test
	public void packNotYetDueIsAnnouncedButNotSent() throws Exception {
		PcsDataDownload.addDownload(new TestUp("n_init#103", false, 60000));
		await("n_init#103");
		// Clearing makes await wait for the second pack's own broadcast.
		heard.clear();
		// The same name added again within its 60000 ms interval gets a success broadcast but no
		// new post, so the count stays 1.
		PcsDataDownload.addDownload(new TestUp("n_init#103", false, 60000));
		assertNull(await("n_init#103"));
		assertEquals(1, sent("n_init#103"));
	}

	@Test
	public void failedPostOrBadStatusReportsAnErrorToOneShotPacks() throws Exception {
		status = 500;
		PcsDataDownload.addDownload(new TestUp("n_init#104", false, 0));
		// A non-200 status is reported as "net error".
		assertEquals("net error", await("n_init#104"));
		settle(1500);
		int announced = 0;
		for (String h : heard) {
			if (h.startsWith("n_init#104|")) {
				announced++;
			}
		}
		// An error must produce only one broadcast and no later success for the same pack.
		assertEquals("one broadcast, no success after the error", 1, announced);

		heard.clear();
		// With the server stopped the post cannot connect; the error text is not fixed, only that
		// there is one.
		server.stop(0);
		PcsDataDownload.addDownload(new TestUp("n_init#105", false, 0));
		String error = await("n_init#105");
		assertFalse(error == null || error.isEmpty());
	}

	@Test
	public void negativeIsSavesNothingAndAnEntryWithAnErrorIsSkipped() throws Exception {
		// A negative "is" in the header means no entry of the body is saved.
		reply = "{\"h\":{\"is\":-1,\"error\":\"denied\"},\"b\":{\"n_init#106\":{\"pid\":\"x\"}}}";
		PcsDataDownload.addDownload(new TestUp("n_init#106", false, 0));
		await("n_init#106");
		assertNull(PcsDataManager.getInstance().getNetPack("n_init#106"));

		// An entry holding an error is skipped while its sibling in the same reply is still saved.
		reply = "{\"h\":{\"is\":0},\"b\":{\"n_init#107\":{\"error\":\"bad\"},\"n_login\":{\"rcode\":\"0\",\"user_name\":\"u\"}}}";
		PcsDataDownload.addDownload(new TestUp("n_init#107", false, 0));
		PcsDataDownload.addDownload(new TestUp("n_login", false, 0));
		await("n_init#107");
		await("n_login");
		assertNull(PcsDataManager.getInstance().getNetPack("n_init#107"));
		assertEquals("u", ((PackLoginDown) PcsDataManager.getInstance().getNetPack("n_login")).user_name);
	}
}
