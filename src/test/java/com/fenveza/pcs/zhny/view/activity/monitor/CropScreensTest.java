/*
 * Tests the crop screens end to end against a FarmServer that is started before each test and
 * stopped after it. Each test signs in first, because the helper that reads crops builds its
 * request from the signed-in user's base, greenhouse and platform. Three static helpers read or
 * drive screens (shown, titleButton, confirmDialog), and crops asks the server directly so that
 * screen actions can be checked against server state. Waits go through TestKit.until because the
 * screens load over the network. Plain asserts come only after the awaited state holds.
 */
package com.fenveza.pcs.zhny.view.activity.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.crop.CropInfo;
import com.solmevex.libagriculture.net.crop.CropListRequest;
import com.solmevex.libagriculture.net.crop.CropListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import farmserver.FarmServer;

/** Crop list, add, detail and the tea platform's trace list, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class CropScreensTest {
    /**
     * Each test gets its own server, and the counts asserted below treat every test as starting
     * from the same two crops.
     */
    private FarmServer server;

    @Before
    public void setUp() {
        server = TestKit.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The crops of the current greenhouse, as the server has them now. */
    static ArrayList<CropInfo> crops() {
        // Builds the request from the current base, greenhouse and platform singletons, so it
        // gives meaningful results only after signIn. The result is copied into an ArrayList so it
        // can go straight into an Intent extra as a Serializable.
        CropListRequest up = new CropListRequest();
        up.baseId = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
        up.houseId = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
        up.plat = ToolUserInfo.getInstance().getPlat();
        return new ArrayList<>(((CropListResponse) TestKit.request(up)).cropList);
    }

    /** One view's text in each row of the list. */
    static String shown(ListView list, int id) {
        StringBuilder s = new StringBuilder();
        // Each row is bound fresh through getView with no recycled view, so every row is read, not
        // just the laid-out ones. Each text is followed by '|': two rows give "a|b|" and an empty
        // list gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText()).append('|');
        }
        return s.toString();
    }

    /** The title bar's right-hand button with this text. */
    static void titleButton(Activity a, String text) {
        ViewGroup right = (ViewGroup) a.findViewById(R.id.layout_right);
        // Clicks every matching TextView child of layout_right. When nothing matches, nothing is
        // clicked and no error is raised, so the assert that follows is what catches a renamed
        // button.
        for (int i = 0; i < right.getChildCount(); i++) {
            if (right.getChildAt(i) instanceof TextView && text.equals(((TextView) right.getChildAt(i)).getText().toString())) {
                right.getChildAt(i).performClick();
            }
        }
    }

    /** Types into the open dialog's field (if any) and presses its confirm button. */
    static void confirmDialog(int field, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Acts on the most recent dialog only. A field of 0 skips typing, which is the case for
        // the yes/no confirmations. The button with id negativebutton is the one pressed to
        // confirm.
        if (field != 0) ((EditText) d.findViewById(field)).setText(text);
        d.findViewById(R.id.negativebutton).performClick();
    }

    @Test
    public void listAsksAgainOnReturnShowsCropsAndOpensDetailAndAdd() {
        TestKit.signIn("farmer", "123456");
        // The list passed in is empty, so the rows checked below must come from a server request,
        // not from this extra.
        Intent in = new Intent().putExtra("list", new ArrayList<CropInfo>());
        ActivityMonitorManager a = Robolectric.buildActivity(ActivityMonitorManager.class, in).setup().get();
        ((ViewGroup) a.findViewById(R.id.layout_right)).getChildAt(0).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityMonitorAdd.class.getName(), add.getComponent().getClassName());
        // Coming back from the add screen, even cancelled, makes the list ask the server again;
        // this is how the two server crops get into the list.
        shadowOf(a).receiveResult(add, Activity.RESULT_CANCELED, null);
        ListView list = (ListView) a.findViewById(R.id.list_c);
        TestKit.until("crops", () -> list.getAdapter().getCount() == 2);
        assertEquals("番茄 粉冠一号|黄瓜 津春4号|", shown(list, R.id.tv_crop_name));
        // Position 1 is the second crop, and it is handed to the detail screen whole as the info
        // extra.
        list.performItemClick(null, 1, 1);
        CropInfo opened = (CropInfo) shadowOf(a).getNextStartedActivity().getSerializableExtra("info");
        assertEquals("c2", opened.id);
    }

    @Test
    public void addCropChecksDateAndAreaThenShowsInList() {
        TestKit.signIn("farmer", "123456");
        ActivityMonitorAdd a = Robolectric.buildActivity(ActivityMonitorAdd.class).setup().get();
        TextView variety = (TextView) a.findViewById(R.id.tv_content_03);
        // The form fills its variety from the server's plants, so the wait ends once the first
        // plant's name is shown.
        TestKit.until("plants", () -> variety.getText().toString().equals("粉冠一号"));
        // Submitting without a sowing date is refused. The area check comes after the date check,
        // as the second refusal shows.
        titleButton(a, "提交");
        assertEquals("未填写播种期", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.lay_add_02).performClick();
        // The variety chooser is a popup window, so its list is found through the application's
        // latest popup rather than the activity.
        ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_type);
        kinds.performItemClick(null, 1, 1);
        assertEquals("津春4号", variety.getText().toString());
        a.findViewById(R.id.lay_add_04).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based: 11 becomes month 12 both in the label and in the
        // stored sowTime, which is dash-separated with a zero-padded day.
        date.updateDate(2026, 11, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView sown = (TextView) a.findViewById(R.id.tv_content_04);
        TestKit.until("date", () -> sown.getText().toString().equals("2026年12月1日"));
        titleButton(a, "提交");
        assertEquals("未填写种植面积", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.lay_add_05).performClick();
        confirmDialog(R.id.et_c_content, "2.5");
        titleButton(a, "提交");
        // With variety, date and area (2.5) all set, the third submit succeeds and the screen
        // finishes itself.
        TestKit.until("added", a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        ActivityMonitorManager m = Robolectric.buildActivity(ActivityMonitorManager.class,
                new Intent().putExtra("list", crops())).setup().get();
        ListView list = (ListView) m.findViewById(R.id.list_c);
        assertEquals("番茄 粉冠一号|黄瓜 津春4号|黄瓜 津春4号|", shown(list, R.id.tv_crop_name));
        assertEquals("2026-12-01", crops().get(2).sowTime);
    }

    @Test
    public void detailShowsDatesChangesAreaAndDeletes() {
        TestKit.signIn("farmer", "123456");
        // Uses the first server crop; the cycle length, end date and date rows asserted below
        // depend on its data.
        CropInfo tomato = crops().get(0);
        ActivityMonitorDetail a = Robolectric.buildActivity(ActivityMonitorDetail.class,
                new Intent().putExtra("info", tomato)).setup().get();
        assertEquals("常规生长周期：150天", ((TextView) a.findViewById(R.id.tv_live_date)).getText().toString());
        assertEquals("2027-02-07(预计采收结束)", ((TextView) a.findViewById(R.id.tv_end_time)).getText().toString());
        ListView dates = (ListView) a.findViewById(R.id.lv_c_date);
        TestKit.until("dates", () -> dates.getAdapter().getCount() == 5);
        assertEquals("播种期|定植期|开花期|结果期|采收期|", shown(dates, R.id.tv_date_name));
        // The first date row shows its expired marker.
        assertEquals(View.VISIBLE, dates.getAdapter().getView(0, null, dates).findViewById(R.id.tv_date_expired).getVisibility());
        // The trace list stays hidden on this account's platform, unlike in the tea-platform test.
        assertEquals(View.GONE, a.findViewById(R.id.lv_c_sy_date).getVisibility());

        TextView area = (TextView) a.findViewById(R.id.tv_c_area);
        titleButton(a, "修改");
        // An empty area is refused with a toast, so the button is pressed a second time to open a
        // fresh dialog.
        confirmDialog(R.id.et_c_content, "");
        TestKit.until("refused", () -> "面积不正确".equals(ShadowToast.getTextOfLatestToast()));
        titleButton(a, "修改");
        confirmDialog(R.id.et_c_content, "3");
        TestKit.until("new area", () -> area.getText().toString().equals("种植面积3亩"));
        // The change is checked on the server as well, not only in the label.
        assertEquals("3", crops().get(0).area);

        titleButton(a, "删除");
        // The delete confirmation has no field. Confirming it closes the screen and leaves one
        // crop on the server.
        confirmDialog(0, null);
        TestKit.until("deleted", a::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, crops().size());
    }

    @Test
    public void teaPlatformAddsAndDeletesTraceRecords() {
        // This account's platform shows the trace list.
        TestKit.signIn("teagrower", "112233");
        ActivityMonitorDetail a = Robolectric.buildActivity(ActivityMonitorDetail.class,
                new Intent().putExtra("info", crops().get(0))).setup().get();
        ListView traces = (ListView) a.findViewById(R.id.lv_c_sy_date);
        assertEquals(View.VISIBLE, traces.getVisibility());
        // Also waits for the trace-type pack to be cached in PcsDataManager, so that the add step
        // below runs only after it is present.
        TestKit.until("traces", () -> traces.getAdapter().getCount() == 3
                && PcsDataManager.getInstance().getNetPack("cs_trace_type#CROP_1") != null);
        assertEquals("新增|病虫害防治|施肥|", shown(traces, R.id.tv_trace_title));

        // Row 0 is the add row; its dialog comes up with the type label set to 施肥.
        traces.getAdapter().getView(0, null, traces).performClick();
        assertEquals("施肥", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alick)).getText().toString());
        confirmDialog(R.id.et_dialog_content, "浇水一次");
        // The new record goes in just after the add row, so the existing rows shift down by one.
        TestKit.until("added", () -> traces.getAdapter().getCount() == 4);
        assertEquals("新增|施肥|病虫害防治|施肥|", shown(traces, R.id.tv_trace_title));
        assertEquals("浇水一次", ((TextView) traces.getAdapter().getView(1, null, traces).findViewById(R.id.tv_trace_desc)).getText().toString());

        // Row 2 is now the older 病虫害防治 record. It is removed through its own delete view and a
        // confirmation with no field.
        traces.getAdapter().getView(2, null, traces).findViewById(R.id.tv_trace_del).performClick();
        confirmDialog(0, null);
        TestKit.until("deleted", () -> traces.getAdapter().getCount() == 3);
        assertEquals("新增|施肥|施肥|", shown(traces, R.id.tv_trace_title));
    }
}
