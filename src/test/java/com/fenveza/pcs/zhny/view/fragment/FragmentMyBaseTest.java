/*
 * Checks the home tab of MainActivity: the base overview, switching bases, camera playback and the
 * picture view. setUp keeps the ActivityController so tests can pause and resume the host, and
 * takes the fragment from the index_fl container. The view helper looks ids up inside the
 * fragment's own view, and popups are reached through the application shadow's latest popup
 * window.
 */
package com.fenveza.pcs.zhny.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityBaseAbout;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.remote.PackCameraQueryDown;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import farmserver.FarmServer;

/** The home tab (MainActivity's index 0), the user signed in. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyBaseTest {
	private FarmServer server;
	private ActivityController<MainActivity> host;
	private FragmentMyBase fragment;

	@Before
	public void setUp() {
		server = TestKit.startServer();
		TestKit.signIn("farmer", "123456");
		host = TestKit.openMain();
		// The fragment shown in the index_fl container is the home tab, so the cast holds.
		fragment = (FragmentMyBase) host.get().getSupportFragmentManager().findFragmentById(R.id.index_fl);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private View view(int id) {
		return fragment.getView().findViewById(id);
	}

	@Test
	public void overviewFollowsTheBaseAndNoCameraShowsTheImage() {
		TextView content = (TextView) view(R.id.tv_content);
		TestKit.until("base A's diagram", () -> content.getText().toString().startsWith("闽侯示范基地占地"));
		assertEquals("关于设施农业", ((TextView) view(R.id.tv_about)).getText().toString());
		view(R.id.tv_about).performClick();
		assertEquals(ActivityBaseAbout.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

		// MainActivity's base picker: the second base of the county
		host.get().findViewById(R.id.btn_user_sel).performClick();
		// The base picker opens as a popup window, so its grid is taken from the application
		// shadow's latest popup.
		GridView bases = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_yq);
		// Item 1 is the county's second base; no row view is passed.
		bases.performItemClick(null, 1, 1);
		TestKit.until("base B's diagram", () -> content.getText().toString().startsWith("南屿茶园基地"));
		// Base B has no camera, so the no-camera image replaces the player.
		TestKit.until("the no-camera image", () -> view(R.id.iv_no_monitor).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view(R.id.layout_player).getVisibility());
	}

	@Test
	public void cameraRowPlaysVideoAndShowsPictures() {
		View progress = view(R.id.monitorplayer).findViewById(R.id.progress);
		// Playing means the player is shown and its progress indicator has gone.
		TestKit.until("the first camera playing", () -> view(R.id.layout_player).getVisibility() == View.VISIBLE
				&& progress.getVisibility() == View.GONE);
		assertEquals("1号棚东侧", ((TextView) view(R.id.tv_select)).getText().toString());
		// The camera answer is stored under the key "n_camera_query#h1_u1"; its first entry
		// carries the key asserted below.
		PackCameraQueryDown down = (PackCameraQueryDown) PcsDataManager.getInstance().getNetPack("n_camera_query#h1_u1");
		assertEquals("26810f3acd794862b608b6cfbc32a6b8", down.infos.get(0).key);

		// leaving the tab stops the video, coming back plays it again
		host.pause();
		// Pausing the host stops the video, which shows the progress indicator again.
		assertEquals(View.VISIBLE, progress.getVisibility());
		host.resume();
		TestKit.until("playing again", () -> progress.getVisibility() == View.GONE);

		view(R.id.tv_select).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.chose_listview);
		// Item 2 of the chooser is the snapshot entry: it hides the player and shows a pager of 2
		// pictures.
		shadowOf(list).performItemClick(2);
		ViewPager pager = (ViewPager) view(R.id.pic_view_pager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(View.GONE, view(R.id.layout_player).getVisibility());
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("1号棚抓拍", ((TextView) view(R.id.tv_select)).getText().toString());
	}
}
