package com.fenveza.pcs.zhny.view.activity.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import farmserver.FarmServer;

/** The user centre's screens, signed in as the seed farmer, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	private FarmServer server;

	@Before
	public void setUp() {
		server = TestKit.startServer();
		TestKit.signIn("farmer", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void platformIntroShowsTheCurrentPlatform() {
		Activity a = Robolectric.buildActivity(ActivityPlatformIntro.class).setup().get();
		TestKit.until("the platform intro", () -> text(a, R.id.tv_platform_name).length() > 0);
		assertEquals("智慧农业示范平台", text(a, R.id.tv_platform_name));
		assertEquals(true, text(a, R.id.tv_platform_content).startsWith("示范平台汇集"));
		TestKit.until("the platform icon", () -> ((ImageView) a.findViewById(R.id.iv_platform_icon)).getDrawable() != null);
	}
}
