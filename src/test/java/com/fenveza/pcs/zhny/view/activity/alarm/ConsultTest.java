/*
 * Tests expert consultation screens against a FarmServer that each test starts fresh, after init
 * and sign-in. Album serves a single photo file through a content provider, and photo() fills a
 * form slot by picking from it. ask() types a question, sends it and waits for the success toast.
 * Lists are read through text() and row(), which build rows from the adapter.
 */
package com.fenveza.pcs.zhny.view.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.view.activity.user.ActivityUserConsult;
import com.solmevex.libagriculture.net.init.PackInitUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import farmserver.FarmServer;

/** Expert consultation: asking (with photos), the record list, a thread with its answer. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

	/**
	 * A new server for each test; it is stopped in tearDown.
	 */
	private FarmServer server;

	/** The album: one picture, its file path in the _data column as MediaStore gives it. */
	public static class Album extends ContentProvider {
		/**
		 * Static, so the provider instance that Robolectric creates reads the file the test chose.
		 * It must be set before any query or openFile, or they throw NullPointerException.
		 */
		public static File photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// One _data column and one row, whatever the uri, projection or selection.
			MatrixCursor c = new MatrixCursor(new String[]{"_data"});
			c.addRow(new Object[]{photo.getAbsolutePath()});
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opens the file read-only, whatever mode is asked for.
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			// Reports image/png for every uri.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// Writes are not supported: insert returns null, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Signs in and caches the pid under n_init#<versionCode>, as the start does. */
	static void signedIn() {
		PackInitUp init = new PackInitUp();
		init.sv = "1";
		// The init reply is awaited before sign-in, so it is cached first.
		TestKit.request(init);
		TestKit.signIn("farmer", "123456");
	}

	@Before
	public void setUp() {
		server = TestKit.startServer();
		signedIn();
	}

	@After
	public void tearDown() {
		// Idle pooled connections are not closed here. The next setUp's startServer drops them
		// before its server starts.
		server.stop();
	}

	static String text(View v, int id) {
		// Throws if the view is missing or is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View row(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		// The row is built through the adapter rather than taken from laid-out children, so any
		// position can be read.
		return lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void askingWithPhotosAddsConsultationsWhoseThreadsKeepTheirOwnPhotos() throws Exception {
		Album.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leaf.png");
		try (FileOutputStream out = new FileOutputStream(Album.photo)) {
			// A blank 640×640 bitmap saved as a real PNG, which the form decodes into the slot.
			Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Album.class, "album");
		// Marks external storage as mounted before the form starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityAlarmConsultate form = Robolectric.buildActivity(ActivityAlarmConsultate.class,
				new Intent().putExtra("type", "1")).setup().get();
		ImageView slot = (ImageView) form.findViewById(R.id.image_add);
		// first a question with two photos, then one with one
		photo(form, R.id.image_add);
		assertNotNull(slot.getDrawable());
		assertEquals(View.VISIBLE, form.findViewById(R.id.lay_image).getVisibility());
		// The first question carries two photos, in image_add and image_add02.
		photo(form, R.id.image_add02);
		ask(form, "大棚一年能种几季");
		// image_add can be filled again because sending cleared the form.
		photo(form, R.id.image_add);
		ask(form, "育苗棚夜间怎么保温");
		assertEquals("", text(form.getWindow().getDecorView(), R.id.question_edit_text));
		// After sending, the text and the first slot are empty again.
		assertNull(slot.getDrawable());

		ActivityUserConsultRecord records = Robolectric.buildActivity(ActivityUserConsultRecord.class).setup().get();
		ListView table = (ListView) records.findViewById(R.id.table_list);
		// Waits until the list has 7 rows and the newest question is at position 1.
		TestKit.until("the new question in the list", () -> table.getAdapter().getCount() == 7
				&& text(row(records, R.id.table_list, 1), R.id.one).equals("育苗棚夜间怎么保温"));
		row(records, R.id.table_list, 1).findViewById(R.id.three).performClick();
		ActivityConsultQuery thread = Robolectric.buildActivity(ActivityConsultQuery.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		TestKit.until("the thread", () -> ((ListView) thread.findViewById(R.id.record_list)).getAdapter().getCount() == 1);
		View question = row(thread, R.id.record_list, 0);
		assertEquals("问题：育苗棚夜间怎么保温", text(question, R.id.question_tv));
		// The second question's thread shows one photo and hides the second image view, so it
		// keeps its own single photo and not the first question's two.
		assertEquals(View.VISIBLE, question.findViewById(R.id.image_view).getVisibility());
		assertEquals(View.GONE, question.findViewById(R.id.image_view02).getVisibility());
	}

	/** Fills a photo slot from the album. */
	private static void photo(ActivityAlarmConsultate form, int slot) {
		form.findViewById(slot).performClick();
		// Clicking a slot opens a popup, and its btnAlbum button starts an ACTION_PICK.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnAlbum).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns the album uri as the pick result, and Album serves the file for it.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/1")));
	}

	private static void ask(ActivityAlarmConsultate form, String question) {
		// Resets toasts so an earlier success toast cannot satisfy the wait below.
		ShadowToast.reset();
		((EditText) form.findViewById(R.id.question_edit_text)).setText(question);
		form.findViewById(R.id.send_button).performClick();
		TestKit.until("the answer toast", () -> "提交成功。".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyQuestionIsRefusedAndTheCounterStopsAt200() {
		ActivityAlarmConsultate form = Robolectric.buildActivity(ActivityAlarmConsultate.class,
				new Intent().putExtra("type", "1")).setup().get();
		form.findViewById(R.id.send_button).performClick();
		// With no text, sending is refused on the screen.
		assertEquals("你还没有输入任何问题哟~", ShadowToast.getTextOfLatestToast());

		EditText question = (EditText) form.findViewById(R.id.question_edit_text);
		// Builds 200 copies of 问 by replacing the NUL chars of a new char array.
		question.setText(new String(new char[200]).replace('\0', '问'));
		question.setSelection(200);
		// Inserting a 201st char at the end is refused with a toast, so the length stays 200 and
		// the counter reads 200/200字.
		question.getText().insert(200, "多");
		assertEquals("超出字数限制", ShadowToast.getTextOfLatestToast());
		assertEquals(200, question.getText().length());
		assertEquals("200/200字", text(form.getWindow().getDecorView(), R.id.tv_num));
	}

	@Test
	public void aThreadShowsItsAnswer() {
		ActivityConsultQuery thread = Robolectric.buildActivity(ActivityConsultQuery.class,
				new Intent().putExtra("ConsultID", "c2")).setup().get();
		// Thread c2 has 2 records: the question and its answer.
		TestKit.until("the thread", () -> ((ListView) thread.findViewById(R.id.record_list)).getAdapter().getCount() == 2);
		assertEquals("问题：大棚湿度过高如何处理", text(row(thread, R.id.record_list, 0), R.id.question_tv));
		assertTrue(text(row(thread, R.id.record_list, 1), R.id.question_tv).startsWith("答案：中午打开顶窗通风"));
		// lay_add_quest starts a screen that carries the same ConsultID.
		thread.findViewById(R.id.lay_add_quest).performClick();
		assertEquals("c2", shadowOf(thread).getNextStartedActivity().getStringExtra("ConsultID"));
	}

	@Test
	public void theTwoTabScreenAsksListsAndAppendsToAThread() {
		ActivityUserConsult screen = Robolectric.buildActivity(ActivityUserConsult.class).setup().get();
		((EditText) screen.findViewById(R.id.question_edit_text)).setText("草莓开花期要不要疏花");
		screen.findViewById(R.id.send_button).performClick();
		// Both tabs live in one screen, so the new question shows in its record tab without a new
		// activity.
		TestKit.until("the answer toast", () -> "提交成功。".equals(ShadowToast.getTextOfLatestToast()));
		TestKit.until("the new question in the record tab",
				() -> text(row(screen, R.id.table_list, 1), R.id.one).equals("草莓开花期要不要疏花"));

		row(screen, R.id.table_list, 0).findViewById(R.id.three).performClick();
		row(screen, R.id.table_list, 1).findViewById(R.id.three).performClick();
		// append_button becomes visible once the thread has loaded.
		TestKit.until("the thread", () -> screen.findViewById(R.id.append_button).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.append_button).performClick();
		screen.findViewById(R.id.submit).performClick();
		// An empty append is refused on the screen.
		assertEquals("你什么都没有输入哟~", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.edit_text)).setText("花很密，每株有二十多朵");
		screen.findViewById(R.id.submit).performClick();
		TestKit.until("the appended question in the thread", () -> "追加成功".equals(ShadowToast.getTextOfLatestToast())
				&& ((ListView) screen.findViewById(R.id.record_list)).getAdapter().getCount() == 2);
		// The appended question becomes the thread's second record.
		assertEquals("问题：花很密，每株有二十多朵", text(row(screen, R.id.record_list, 1), R.id.question_tv));

		// the thread is gone from the server: its error closes the progress dialog
		server.store().find("consultations", "question", "草莓开花期要不要疏花").remove("pk_consultation");
		row(screen, R.id.table_list, 1).findViewById(R.id.three).performClick();
		// The progress dialog is up right after the click, before the looper has run.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestKit.until("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
