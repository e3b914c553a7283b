/*
 * Exercises the news tab and the news screens against a FarmServer that is started, and signed
 * into, before each test. Helpers build a column intent from id/name pairs, find a page fragment's
 * list, read a row's title and simulate pull gestures on a list. The tests assert on list sizes as
 * pages load (six per page), on the intents that rows start, and on toasts. Waits go through
 * TestKit.until because lists fill over the network.
 */
package com.fenveza.pcs.zhny.view.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.solmevex.lib.lib_pcs_v3.PcsInit;
import com.solmevex.libagriculture.net.news.NewsSubProjectDownInfo;
import com.solmevex.libagriculture.net.news.NewsTitleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import farmserver.FarmServer;

/** The news tab and the news screens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

	private FarmServer server;

	@Before
	public void setUp() {
		server = TestKit.startServer();
		TestKit.signIn("farmer", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
		// the data loop's pooled connection to this server is dead now: drop it, or the next post fails
		PcsInit.getInstance().getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
	}

	/** A pull on the list at its top (dy > 0, down) or, scrolled to its end, its bottom (dy < 0, up). */
	private static void pull(ListView list, float dy) {
		// Selecting the first or last row starts the pull at the matching edge, and idling applies
		// the selection before the touches. One down-move-up sequence follows at x = 100, moving
		// half of dy at 50 ms and all of it at 100 ms; for example, dy = -300 goes from y 300 to
		// 150 to 0.
		list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	private static String title(ListView list, int i) {
		// Assumes the adapter holds NewsTitleInfo items.
		return ((NewsTitleInfo) list.getAdapter().getItem(i)).title;
	}

	private static Intent column(String title, String pmId, String... xms) {
		ArrayList<NewsSubProjectDownInfo> subs = new ArrayList<>();
		// xms is read as alternating id and name, so ("x1", "a", "x2", "b") makes two sub-columns;
		// an odd count throws on the last id.
		for (int i = 0; i < xms.length; i += 2) {
			NewsSubProjectDownInfo x = new NewsSubProjectDownInfo();
			x.xm_id = xms[i];
			x.xm_name = xms[i + 1];
			subs.add(x);
		}
		return new Intent().putExtra("subdata", subs).putExtra("title", title).putExtra("pm_id", pmId);
	}

	private static ListView page(ActivityNewsBase a, int i) {
		// Index i follows the fragment manager's list, one fragment per sub-column, and the
		// fragment's view must already exist.
		return (ListView) a.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.list);
	}

	@Test
	public void tabListsTheColumnGroupsAndAColumnOpensItsArticles() {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) host.findViewById(R.id.agricultural_news_rb)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		ListView city = (ListView) host.findViewById(R.id.list);
		TestKit.until("the columns", () -> city.getAdapter().getCount() == 2);
		ListView province = (ListView) host.findViewById(R.id.list_provice);
		assertEquals("市县农气资讯", ((TextView) host.findViewById(R.id.tv_title01)).getText().toString());
		assertEquals("福建省农气资讯", ((TextView) host.findViewById(R.id.tv_title02)).getText().toString());
		assertEquals(1, province.getAdapter().getCount());
		// Reads a laid-out child view, unlike the adapter-based reads elsewhere.
		assertEquals("全省农业气象", ((TextView) province.getChildAt(0).findViewById(R.id.news_title_textview_news)).getText());

		// Opening a city column passes its title and its sub-columns on as subdata.
		city.performItemClick(city.getChildAt(0), 0, 0);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(ActivityNewsBase.class.getName(), next.getComponent().getClassName());
		assertEquals("福州农气", next.getStringExtra("title"));
		assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("subdata")).size());

		host.findViewById(R.id.btn_new_right).performClick();
		TestKit.until("the right tab", () -> "正在建设中...".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void columnPagesBySixPullUpAddsTheRestAndARowOpensTheArticle() {
		ActivityNewsBase a = Robolectric.buildActivity(ActivityNewsBase.class,
				column("福州农气", "x0", "x1", "农事建议", "x2", "灾害防御")).setup().get();
		TestKit.until("page 1", () -> a.getSupportFragmentManager().getFragments().size() == 2
				&& page(a, 0).getAdapter().getCount() == 6);
		ListView list = page(a, 0);
		assertEquals("春耕备耕气象建议", title(list, 0));
		// the second tab's page is not shown the first tab's articles, nor left behind a spinner
		assertEquals(0, page(a, 1).getAdapter().getCount());
		for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());

		// A pull up at the end loads page 2: 6 + 2 = 8 rows, with the eighth title checked.
		pull(list, -300);
		TestKit.until("page 2", () -> list.getAdapter().getCount() == 8);
		assertEquals("夏季高温大棚降温", title(list, 7));
		pull(list, -300);
		// A further pull up finds nothing new, shows a toast and leaves the 8 rows as they were.
		TestKit.until("the end", () -> "无新数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, list.getAdapter().getCount());
		// A pull down at the top reloads page 1, and the list drops back to 6 rows.
		pull(list, 300);
		TestKit.until("page 1 again", () -> list.getAdapter().getCount() == 6);

		// Row 2 opens the content screen with the sub-column name as its title and the article's
		// URL.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityNewsContent.class.getName(), next.getComponent().getClassName());
		assertEquals("农事建议", next.getStringExtra("title"));
		assertTrue(next.getStringExtra("url").endsWith("/files/news/a3.html"));
	}

	@Test
	public void articleShowsItsPageFromTheServer() throws Exception {
		ActivityNewsBase a = Robolectric.buildActivity(ActivityNewsBase.class,
				column("闽侯农气", "x3")).setup().get();
		// One sub-column gives one page, holding one article.
		TestKit.until("the article list", () -> a.getSupportFragmentManager().getFragments().size() == 1
				&& page(a, 0).getAdapter().getCount() == 1);
		ListView list = page(a, 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();

		ActivityNewsContent c = Robolectric.buildActivity(ActivityNewsContent.class, intent).setup().get();
		assertEquals("闽侯农气", ((TextView) c.findViewById(R.id.news_content_title_txt)).getText().toString());
		assertEquals("2026-12-13", ((TextView) c.findViewById(R.id.news_content_date_txt)).getText().toString());
		String url = shadowOf((WebView) c.findViewById(R.id.web_view)).getLastLoadedUrl();
		// The WebView loads exactly the URL the intent carried.
		assertEquals(intent.getStringExtra("url"), url);
		try (InputStream in = new URL(url).openStream()) {
			// The URL is also fetched directly to check that the server serves the page there; the
			// \A delimiter reads the whole stream as one token.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("闽侯县本周农业气象"));
		}
	}

	@Test
	public void noticeAndNewsListShowAndARowOpensItsDetail() {
		ActivityNews a = Robolectric.buildActivity(ActivityNews.class).setup().get();
		// The news rows and the notice text load separately, so each gets its own wait.
		ListView list = (ListView) a.findViewById(R.id.pull_fresh_view);
		TestKit.until("the news", () -> list.getAdapter().getCount() == 6);
		TestKit.until("the notice", () -> "平台将于12月20日凌晨进行系统维护".equals(
				((TextView) a.findViewById(R.id.tv_notice)).getText().toString()));
		pull(list, -300);
		TestKit.until("page 2", () -> list.getAdapter().getCount() == 8);
		// opened again over the cached last page, it still pages on from the fresh first page
		ActivityNews again = Robolectric.buildActivity(ActivityNews.class).setup().get();
		ListView list2 = (ListView) again.findViewById(R.id.pull_fresh_view);
		TestKit.until("the fresh first page", () -> list2.getAdapter().getCount() == 6);
		pull(list2, -300);
		TestKit.until("page 2 again", () -> list2.getAdapter().getCount() == 8);

		// Position 7 is the eighth row, paged in on the first screen's list, with id i8.
		list.performItemClick(null, 7, 7);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("i8", intent.getStringExtra("newsId"));
		ActivityNewsDetail d = Robolectric.buildActivity(ActivityNewsDetail.class, intent).setup().get();
		TestKit.until("the detail", () -> "绿色食品认证流程说明".equals(
				((TextView) d.findViewById(R.id.news_title_textview_news_detail)).getText().toString()));
		assertEquals("2026-12-09", ((TextView) d.findViewById(R.id.news_time_textview_news_detail)).getText().toString());
		assertTrue(((TextView) d.findViewById(R.id.news_content_textview)).getText().toString().startsWith("绿色食品认证流程说明。"));
		ImageView pic = (ImageView) d.findViewById(R.id.news_image_imageview_newsdetail);
		// The picture arrives later than the text, so the wait is on the drawable being set.
		TestKit.until("the picture", () -> pic.getDrawable() != null);

		// An unknown id brings up the server's error text as a toast, and the screen stays open.
		ActivityNewsDetail gone = Robolectric.buildActivity(ActivityNewsDetail.class, new Intent().putExtra("newsId", "i99")).setup().get();
		TestKit.until("the server's error", () -> "no news i99".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(gone.isFinishing());
	}

	@Test
	public void emptyColumnShowsTheEmptyView() {
		ActivityNewsBase empty = Robolectric.buildActivity(ActivityNewsBase.class,
				column("全省农业气象", "x9", "x4", "气象月报")).setup().get();
		// Waits first for a fragment to exist, then for its tv_null_date view to become visible
		// for a sub-column with no articles.
		TestKit.until("the empty view", () -> !empty.getSupportFragmentManager().getFragments().isEmpty()
				&& empty.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.tv_null_date).getVisibility() == View.VISIBLE);
	}
}
