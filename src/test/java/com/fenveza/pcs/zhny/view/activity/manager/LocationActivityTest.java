/*
 * Drives the location picker through one run on a single activity: a blank search, a tip picked
 * from the autocomplete list, a place search, a tap on the map and a search with no match. The
 * marker list is read from the map once and checked after each step, so each step must leave no
 * more than one marker. The main looper is idled after text changes and clicks so that queued
 * main-thread work runs before the asserts.
 */
package com.fenveza.pcs.zhny.view.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fenveza.pcs.zhny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The map picker on the AMap stand-in: tips, a place search, a tap; an empty search does nothing. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

	@Test
	public void tipSearchAndTapMoveTheOneMarker() {
		LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
		AutoCompleteTextView search = screen.findViewById(R.id.et_search);
		MapView mapView = screen.findViewById(R.id.mapview);
		// Fetched once and never re-read, so the later size checks assume this list keeps up with
		// later marker changes.
		List<Marker> markers = mapView.getMap().getMapScreenMarkers();

		// Whitespace only counts as an empty search: no marker may appear and no toast may be
		// shown.
		search.setText("   ");
		screen.findViewById(R.id.btn_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(markers.isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());

		search.setText("闽侯");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, search.getAdapter().getCount());
		assertEquals("闽侯县上街镇", search.getAdapter().getItem(0).toString());
		// onItemClick needs an AdapterView, so a throwaway ListView on the same adapter supplies
		// one; position 1 picks the second tip, whose latitude is checked below.
		ListView tips = new ListView(screen);
		tips.setAdapter(search.getAdapter());
		search.getOnItemClickListener().onItemClick(tips, null, 1, 1);
		assertEquals(1, markers.size());
		assertEquals(25.9905, markers.get(0).getPosition().latitude, 1e-6);

		search.setText("机场");
		screen.findViewById(R.id.btn_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The search result replaces the tip's marker rather than adding a second one, and the
		// same point is also written into the result intent's latitude extra; 0 is only the
		// fallback if that extra is missing.
		assertEquals(1, markers.size());
		assertEquals(119.6632, markers.get(0).getPosition().longitude, 1e-6);
		assertEquals(25.9351, shadowOf(screen).getResultIntent().getDoubleExtra("latitude", 0), 1e-6);

		// a tap 100 px right of the centre: 0.01 degree east of the camera (the airport)
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				mapView.getWidth() / 2f + 100, mapView.getHeight() / 2f, 0));
		assertEquals(1, markers.size());
		// The tap shifts the marker from 119.6632 to 119.6632 + 0.01 = 119.6732.
		assertEquals(119.6732, markers.get(0).getPosition().longitude, 1e-6);

		// A text with no match ends in the search_no_result toast.
		search.setText("火星");
		screen.findViewById(R.id.btn_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.search_no_result), ShadowToast.getTextOfLatestToast());
	}
}
