/*
 * Walks through the base management screens against a FarmServer with the farmer account signed
 * in. It covers the base list with its town filter and search, the base detail with greenhouse
 * add, rename, reorder and delete, and the base editor with area, station and map picks. Dialog
 * activities started for a result are built from the queued intent and driven. Their result
 * intents are then handed back with receiveResult. Rows are read by asking the adapters for views
 * directly, so the checks do not depend on layout, and the last test uploads a greenhouse picture
 * and checks that the server kept its URL.
 */
package com.fenveza.pcs.zhny.view.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.control.adapter.manager.HouseAdapter;
import com.fenveza.pcs.zhny.control.tool.ZtqCityDB;
import com.fenveza.pcs.zhny.view.activity.alarm.ConsultTest;
import com.fenveza.pcs.zhny.view.activity.city.ActivityFJCityList;
import com.fenveza.pcs.zhny.view.myview.EditHouseDialog;
import com.fenveza.pcs.zhny.view.myview.MyGridView;
import com.solmevex.libagriculture.net.baseinfo.BaseInfo2;
import com.solmevex.libagriculture.net.init.PackInitUp;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import farmserver.FarmServer;

/** Base management through its screens: list, detail with greenhouse edits, base edit with area and location. */
@RunWith(RobolectricTestRunner.class)
public class BaseManagerTest {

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

	/**
	 * Shared with the editor and dialog checks, which read their fields the same way.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The title bar's right-hand button (filter, edit, submit). */
	static void clickTitleButton(Activity a) {
		((ViewGroup) a.findViewById(R.id.layout_right)).getChildAt(0).performClick();
	}

	/**
	 * Builds every adapter row without a recycled view and reads its tv_name, so all rows are
	 * listed even when the ListView has laid none out.
	 */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
		}
		return out;
	}

	@Test
	public void listShowsFirstTownAndTownFilterAndSearchNarrowIt() {
		ActivityBaseManager screen = Robolectric.buildActivity(ActivityBaseManager.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_base);
		// Bases arrive from the server, so the adapter is polled before any rows are read.
		TestKit.until("the bases", () -> list.getAdapter().getCount() > 0);
		assertEquals("[闽侯示范基地, 南屿茶园基地]", rows(list).toString());

		clickTitleButton(screen);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.filter_view).getVisibility());
		MyGridView towns = screen.findViewById(R.id.grid_town);
		// Town 1 in the filter grid narrows the list and hides the filter panel again.
		towns.performItemClick(null, 1, 1);
		assertEquals(View.GONE, screen.findViewById(R.id.filter_view).getVisibility());
		assertEquals("[长乐蔬菜基地]", rows(list).toString());

		((EditText) screen.findViewById(R.id.et_search)).setText("茶");
		// The search is not limited to the town picked above: both matching bases come from
		// outside it.
		assertEquals("[南屿茶园基地, 安溪茶叶基地]", rows(list).toString());
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityBaseManagerDetail.class.getName(), detail.getComponent().getClassName());
		// Row 1 of the search result opens the detail for that base, b4.
		assertEquals("b4", detail.getStringExtra("pk_base"));
	}

	private static List<String> houses(RecyclerView rv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
			out.add(((TextView) row(rv, i).findViewById(R.id.tv_house_name)).getText().toString());
		}
		return out;
	}

	/**
	 * Creates and binds a fresh holder for position i, bypassing RecyclerView layout. The row is
	 * never attached, but its bound click handlers still run, and the edit and delete steps rely
	 * on that.
	 */
	private static View row(RecyclerView rv, int i) {
		RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
		rv.getAdapter().bindViewHolder(holder, i);
		return holder.itemView;
	}

	/** Runs the greenhouse dialog the detail started, types a name and area, OKs it and hands its result back. */
	private static void saveHouse(ActivityBaseManagerDetail detail, String title, String name) {
		// The detail starts the dialog for a result; this takes that intent off the queue.
		Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
		EditHouseDialog dialog = Robolectric.buildActivity(EditHouseDialog.class, started).setup().get();
		assertEquals(title, text(dialog, R.id.title));
		((EditText) dialog.findViewById(R.id.et_name)).setText(name);
		((EditText) dialog.findViewById(R.id.et_acreage)).setText("500");
		dialog.findViewById(R.id.positivebutton).performClick();
		TestKit.until("the save reply", dialog::isFinishing);
		// rcode "0" in the result intent marks a successful save.
		assertEquals("0", shadowOf(dialog).getResultIntent().getStringExtra("rcode"));
		// Returns the dialog's result to the detail, which then reloads its houses.
		shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
	}

	@Test
	public void greenhouseAddedRenamedReorderedAndDeletedShowEachChange() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBaseManagerDetail.class).putExtra("pk_base", "b1");
		ActivityBaseManagerDetail detail = Robolectric.buildActivity(ActivityBaseManagerDetail.class, intent).setup().get();
		RecyclerView rv = detail.findViewById(R.id.rv_house);
		// Both the three houses and the base name must be loaded before either is read.
		TestKit.until("base and houses", () -> rv.getAdapter().getItemCount() == 3 && text(detail, R.id.tv_basename).length() > 0);
		assertEquals("闽侯示范基地", text(detail, R.id.tv_basename));
		assertEquals("基地法人:林建华", text(detail, R.id.tv_person));

		detail.findViewById(R.id.btn_add_house).performClick();
		saveHouse(detail, "新增", "4号大棚");
		TestKit.until("the added house", () -> rv.getAdapter().getItemCount() == 4);
		assertEquals("[1号大棚, 2号大棚, 3号大棚, 4号大棚]", houses(rv).toString());

		row(rv, 0).findViewById(R.id.tv_house_edit).performClick();
		saveHouse(detail, "修改", "1号温室");
		TestKit.until("the renamed house", () -> houses(rv).get(0).equals("1号温室"));

		// what the drag callback does on a move and on release
		HouseAdapter adapter = (HouseAdapter) rv.getAdapter();
		// Moving 0 to 1 swaps the first two rows locally, and onDragFinished sends the new order,
		// which the server query below confirms.
		adapter.onItemMove(0, 1);
		adapter.onDragFinished();
		assertEquals("[2号大棚, 1号温室, 3号大棚, 4号大棚]", houses(rv).toString());
		TestKit.until("the new order on the server", () -> {
			PackAreaHouseUp up = new PackAreaHouseUp();
			up.pk_base = "b1";
			up.plat = "p1";
			return ((PackAreaHouseDown) TestKit.request(up)).infos.get(0).greenhouse_name.equals("2号大棚");
		});

		// After the move, row 2 holds 3号大棚; the delete first asks for confirmation.
		row(rv, 2).findViewById(R.id.tv_house_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positivebutton).performClick();
		TestKit.until("the delete reply", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		TestKit.until("the reload", () -> rv.getAdapter().getItemCount() == 3);
		assertEquals("[2号大棚, 1号温室, 4号大棚]", houses(rv).toString());
	}

	@Test
	public void baseEditWithPickedAreaAndLocationShowsInDetail() {
		// The area picker reads the city database, so it is loaded here.
		ZtqCityDB.getInstance().init(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBaseManagerDetail.class).putExtra("pk_base", "b1");
		// The controller is kept so that the detail can be paused and resumed later to reload.
		ActivityController<ActivityBaseManagerDetail> detailCtl = Robolectric.buildActivity(ActivityBaseManagerDetail.class, intent).setup();
		ActivityBaseManagerDetail detail = detailCtl.get();
		clickTitleButton(detail);
		ActivityBaseManagerEditor editor = Robolectric.buildActivity(ActivityBaseManagerEditor.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		TestKit.until("the base and its address", () -> text(editor, R.id.tv_base_local).length() > 0);
		assertEquals("闽侯示范基地", text(editor, R.id.tv_base_name));
		assertEquals("闽侯县上街镇", text(editor, R.id.tv_base_local));

		// area: 福州市 / 闽侯县 (7th county) / 南屿镇 (3rd town)
		editor.findViewById(R.id.tv_belong_area).performClick();
		Intent toCity = shadowOf(editor).getNextStartedActivityForResult().intent;
		ActivityFJCityList cities = Robolectric.buildActivity(ActivityFJCityList.class, toCity).setup().get();
		android.widget.ExpandableListView tree = cities.findViewById(R.id.expandablelistview);
		// Child 6 of group 0 is the seventh county in the first city; its view holds the town
		// buttons, and index 2 is the third town.
		View county = tree.getExpandableListAdapter().getChildView(0, 6, false, null, tree);
		((ViewGroup) county.findViewById(R.id.lay_towns)).getChildAt(2).performClick();
		// Returns the town pick to the editor, which shows the town's name.
		shadowOf(editor).receiveResult(toCity, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("南屿镇", text(editor, R.id.tv_belong_area));

		editor.findViewById(R.id.tv_station).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_station)).performItemClick(null, 5, 5);
		TestKit.until("the picked station", () -> text(editor, R.id.tv_station).equals("自动站5"));

		editor.findViewById(R.id.tv_base_local).performClick();
		Intent toMap = shadowOf(editor).getNextStartedActivityForResult().intent;
		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, toMap).setup().get();
		((EditText) map.findViewById(R.id.et_search)).setText("南屿");
		// The map search sets a result once it finds a place, so the test polls for the result
		// intent.
		map.findViewById(R.id.btn_search).performClick();
		TestKit.until("the place", () -> shadowOf(map).getResultIntent() != null);
		shadowOf(editor).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		TestKit.until("the new address", () -> text(editor, R.id.tv_base_local).equals("闽侯县南屿镇"));

		((EditText) editor.findViewById(R.id.tv_person)).setText("张三");
		// Here the title button submits the edit to the server.
		clickTitleButton(editor);
		TestKit.until("the update reply", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// Pausing and resuming the detail makes it load the base again, now with the new person,
		// area and address.
		detailCtl.pause().resume();
		TestKit.until("the changed base", () -> text(detail, R.id.tv_person).equals("基地法人:张三"));
		assertEquals("所属区域:南屿镇", text(detail, R.id.tv_area));
		assertEquals("详细地址:闽侯县南屿镇", text(detail, R.id.tv_address));
	}

	@Test
	public void greenhouseWithAPictureGoesAsMultipartAndKeepsTheUploadedUrl() throws Exception {
		PackInitUp init = new PackInitUp();
		init.sv = "1";
		TestKit.request(init);
		// Writes a 4 by 4 PNG to a temp file, which ConsultTest.Album then serves as the picked
		// photo.
		File png = File.createTempFile("house", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		ConsultTest.Album.photo = png;
		Robolectric.setupContentProvider(ConsultTest.Album.class, "media");

		BaseInfo2 base = new BaseInfo2();
		base.baseId = "b3";
		EditHouseDialog dialog = Robolectric.buildActivity(EditHouseDialog.class,
				new Intent(RuntimeEnvironment.getApplication(), EditHouseDialog.class).putExtra("base", base)).setup().get();
		dialog.findViewById(R.id.image).performClick();
		Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
		// Answers the picker with a content URI that the registered provider serves.
		shadowOf(dialog).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		((EditText) dialog.findViewById(R.id.et_name)).setText("5号大棚");
		dialog.findViewById(R.id.positivebutton).performClick();
		TestKit.until("the upload reply", dialog::isFinishing);
		assertEquals("0", shadowOf(dialog).getResultIntent().getStringExtra("rcode"));

		PackAreaHouseUp up = new PackAreaHouseUp();
		up.pk_base = "b3";
		up.plat = "p1";
		PackAreaHouseDown houses = (PackAreaHouseDown) TestKit.request(up);
		// Base b3's houses in the server's order: the house already there, then the new one.
		assertEquals("[连栋温室, 5号大棚]", "[" + houses.infos.get(0).greenhouse_name + ", " + houses.infos.get(1).greenhouse_name + "]");
		// The stored image URL lies under /files/up/, which shows the picture was uploaded rather
		// than just named.
		assertTrue(houses.infos.get(1).imageUrl.contains("/files/up/"));
	}
}
