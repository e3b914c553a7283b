/*
 * Checks both city pickers against the city database that setUp loads through ZtqCityDB. Every
 * pick must end with RESULT_OK and CityInfo2 objects in the result intent. ActivityFJCityList is
 * tested both as a two-level tree and as a town search. ActivitySelectCity is reached from the
 * Fujian list through an intent started for a result, and its result is fed back to check that the
 * Fujian list passes it on. The positions given to performItemClick on an ExpandableListView count
 * group headers and expanded children as one flat sequence.
 */
package com.fenveza.pcs.zhny.view.activity.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ZtqCityDB;
import com.solmevex.libagriculture.bean.CityInfo2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two city pickers on the shipped city database: what is picked comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	@Before
	public void setUp() {
		// The pickers read this database, so it must be initialised before any picker activity is
		// built.
		ZtqCityDB.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Checks RESULT_OK first, so a cancelled or missing pick fails here rather than later as a
	 * null.
	 */
	private static CityInfo2 picked(Activity a, String key) {
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return (CityInfo2) shadowOf(a).getResultIntent().getSerializableExtra(key);
	}

	@Test
	public void fujianListTwoLevelTreeAndTownSearch() {
		Intent two = new Intent(RuntimeEnvironment.getApplication(), ActivityFJCityList.class)
				.putExtra("isThreeLevelCity", false).putExtra("onlyFjCity", true);
		ActivityFJCityList screen = Robolectric.buildActivity(ActivityFJCityList.class, two).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.text_to_notfjcity).getVisibility());
		ExpandableListView tree = screen.findViewById(R.id.expandablelistview);
		assertEquals(9, tree.getExpandableListAdapter().getGroupCount());
		tree.expandGroup(4);
		// With group 4 expanded, the flat position is the 4 headers before it, plus its own
		// header, plus child index 5: 4 + 1 + 5 = 10.
		tree.performItemClick(null, 4 + 1 + 5, 0);
		assertEquals("安溪县", picked(screen, "cityinfo").name);
		assertEquals("泉州市", picked(screen, "parent").name);

		// Built without extras, the list offers its search box; typing fills the flat results
		// ListView.
		screen = Robolectric.buildActivity(ActivityFJCityList.class).setup().get();
		((EditText) screen.findViewById(R.id.ss_alertedittext)).setText("感德");
		ListView results = screen.findViewById(R.id.select_city_listview);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		assertEquals("感德镇", picked(screen, "cityinfo").name);
		assertEquals("安溪县", picked(screen, "parent").name);
	}

	@Test
	public void otherProvincesByGroupAndBySearchReturnThroughTheFujianList() {
		ActivityFJCityList fj = Robolectric.buildActivity(ActivityFJCityList.class).setup().get();
		fj.findViewById(R.id.text_to_notfjcity).performClick();
		Intent toAll = shadowOf(fj).getNextStartedActivityForResult().intent;

		ActivitySelectCity all = Robolectric.buildActivity(ActivitySelectCity.class, toAll).setup().get();
		ExpandableListView provinces = all.findViewById(R.id.cityListView);
		assertEquals(6, provinces.getExpandableListAdapter().getGroupCount());
		// The first click on group position 2 expands that group; the second click, at 2 + 1 + 1,
		// is child index 1 under it.
		provinces.performItemClick(null, 2, 2);
		provinces.performItemClick(null, 2 + 1 + 1, 0);
		assertEquals("宁波市", picked(all, "cityinfo").name);

		all = Robolectric.buildActivity(ActivitySelectCity.class, toAll).setup().get();
		((EditText) all.findViewById(R.id.ss_alertedittext)).setText("州");
		ExpandableListView found = all.findViewById(R.id.ss_alertgridview);
		assertEquals(View.VISIBLE, found.getVisibility());
		// Position 1 + 2 counts the first group's header and then child index 2 beneath it.
		found.performItemClick(null, 1 + 2, 0);
		CityInfo2 city = picked(all, "cityinfo");
		assertEquals("福州市", city.name);

		// Hands ActivitySelectCity's result to the Fujian list as if it had returned there; the
		// list must then finish with that city as both cityinfo and parent.
		shadowOf(fj).receiveResult(toAll, Activity.RESULT_OK, shadowOf(all).getResultIntent());
		assertEquals("福州市", picked(fj, "cityinfo").name);
		assertEquals("福州市", picked(fj, "parent").name);
	}
}
