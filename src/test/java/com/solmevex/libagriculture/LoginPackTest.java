package com.solmevex.libagriculture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenveza.pcs.zhny.TestKit;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackLoginDown;
import com.solmevex.libagriculture.net.PackLoginUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import farmserver.FarmServer;

/** End to end: the app's data loop posts a login pack to the server replacement and caches the reply. */
@RunWith(RobolectricTestRunner.class)
public class LoginPackTest {

	private FarmServer server;
	private String heard;
	private final PcsDataBrocastReceiver receiver = new PcsDataBrocastReceiver() {
		@Override
		public void onReceive(String name, String error) {
			if (PackLoginUp.NAME.equals(name)) {
				heard = String.valueOf(error);
			}
		}
	};

	@Before
	public void setUp() {
		server = TestKit.startServer();
		PcsDataBrocastReceiver.registerReceiver(RuntimeEnvironment.getApplication(), receiver);
	}

	@After
	public void tearDown() {
		PcsDataBrocastReceiver.unregisterReceiver(RuntimeEnvironment.getApplication(), receiver);
		server.stop();
	}

	private PackLoginDown login(String user, String md5) {
		heard = null;
		PackLoginUp up = new PackLoginUp();
		up.user_name = user;
		up.password = md5;
		PcsDataDownload.addDownload(up);
		TestKit.until("the login reply", () -> heard != null);
		assertEquals("null", heard);
		return (PackLoginDown) PcsDataManager.getInstance().getNetPack(PackLoginUp.NAME);
	}

	@Test
	public void rightPasswordGivesTheUserAndWrongOneIsRefused() {
		PackLoginDown ok = login("farmer", "e10adc3949ba59abbe56e057f20f883e");
		assertEquals("0", ok.rcode);
		assertEquals("farmer", ok.user_name);
		assertEquals("p1", ok.plat);

		PackLoginDown refused = login("farmer", "e10adc3949ba59abbe56e057f20f883f");
		assertEquals("1", refused.rcode);
		assertTrue(refused.rdesc.length() > 0);
		assertEquals("", refused.user_name);
	}
}
