package com.fenveza.pcs.zhny.control.mybase;

import static org.junit.Assert.assertEquals;

import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.solmevex.libagriculture.net.remote.PackCameraQueryDown;
import com.solmevex.libagriculture.net.remote.PackCameraQueryUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import farmserver.FarmServer;

@RunWith(RobolectricTestRunner.class)
public class CameraQueryTest {
	private FarmServer server;

	@Before
	public void setUp() {
		server = TestKit.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void camerasOfGreenhouse() {
		TestKit.signIn("farmer", "123456");
		PackCameraQueryUp up = new PackCameraQueryUp();
		up.pk_greenhouse = "h1";
		up.pk_user = ToolUserInfo.getInstance().getUserId();
		up.plat = ToolUserInfo.getInstance().getPlat();
		PackCameraQueryDown down = (PackCameraQueryDown) TestKit.request(up);
		assertEquals(3, down.infos.size());
		assertEquals("26810f3acd794862b608b6cfbc32a6b8", down.infos.get(0).key);
		assertEquals(2, down.infos.get(2).picUrlList.size());
	}
}
