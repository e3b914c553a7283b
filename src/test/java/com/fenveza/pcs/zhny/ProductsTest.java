/*
 * Drives the product, goods-trace and order screens under Robolectric against a FarmServer that
 * each test starts fresh. setUp starts the server, signs in the seed farmer, which also sets the
 * current base and greenhouse, and caches the init reply. tearDown stops the server and drops
 * pooled connections. Screens are opened through open, which holds the data loop until the screen
 * has resumed. Tests then click views and wait with TestKit.until for replies to land. They read
 * results back from adapters through shown, and check saved data by querying the server again
 * through product.
 */
package com.fenveza.pcs.zhny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.control.adapter.product.AdapterProductPager;
import com.fenveza.pcs.zhny.view.activity.alarm.ConsultTest;
import com.fenveza.pcs.zhny.view.activity.monitor.ActivitySYDetail;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityChooseProduct;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityModifyProduct;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityProductInfo;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityProductManage;
import com.fenveza.pcs.zhny.view.activity.order.ActivityOrderMain;
import com.fenveza.pcs.zhny.view.myview.LabelScrollableView;
import com.solmevex.lib.lib_pcs_v3.PcsInit;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.libagriculture.net.init.PackInitUp;
import com.solmevex.libagriculture.net.mybase.ProductInfo;
import com.solmevex.libagriculture.net.mybase.ProductListRequest;
import com.solmevex.libagriculture.net.mybase.ProductListResponse;
import com.solmevex.libagriculture.net.tracegoods.TraceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import farmserver.FarmServer;

/** Products, goods traces and orders, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * A new server for each test; it is stopped in tearDown.
     */
    private FarmServer server;

    @Before
    public void setUp() {
        // startServer also marks the device online and drops idle pooled connections before the
        // server starts.
        server = TestKit.startServer();
        // Sign-in must come before any screen opens, because it sets the current user, base and
        // greenhouse that the screens read.
        TestKit.signIn("farmer", "123456");
        // The product form reads the platform id from the init data that the start screen fetches.
        PackInitUp init = new PackInitUp();
        init.sv = "1";
        // request waits for the reply's broadcast, so the init data is cached before any test
        // opens a screen.
        TestKit.request(init);
    }

    @After
    public void tearDown() {
        // The server is stopped first. Closing idle connections afterwards clears sockets that
        // point at it.
        server.stop();
        // The data loop's pooled connection to the stopped server would fail the next class's first post.
        PcsInit.getInstance().getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts a screen with the data loop held, so that no reply to what its onCreate sends comes
     * before onResume registers its receiver.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        PcsDataDownload.setPause(true);
        try {
            // setup() runs the activity through create, start and resume, so the screen's receiver
            // is registered before the loop is released.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } finally {
            // Released in finally, so a screen that throws during setup does not leave the data
            // loop paused for later tests.
            PcsDataDownload.setPause(false);
        }
    }

    /** Names shown by the product list of the pager's current page. */
    static String shownProducts(ViewPager pager) {
        return shown(pager, R.id.tv_product_name);
    }

    /** The text of one view of each row of the pager's current page. */
    static String shown(ViewPager pager, int id) {
        // The page fragment can be null before the pager has built it. In that case list stays
        // null and the result is an empty string.
        Fragment page = ((AdapterProductPager) pager.getAdapter()).getFragment(pager.getCurrentItem());
        StringBuilder names = new StringBuilder();
        ListView list = page == null ? null : (ListView) page.getView();
        // Rows are built through the adapter rather than read from laid-out children, so rows
        // outside the visible area are counted too.
        for (int j = 0; list != null && j < list.getAdapter().getCount(); j++) {
            View row = list.getAdapter().getView(j, null, list);
            // Each text is followed by a space and trim drops the last one. Three rows give "a b
            // c" and no rows give "".
            names.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void manageListsTypesAndProductsAndSearchNarrows() {
        ActivityProductManage a = open(ActivityProductManage.class, null);
        LabelScrollableView labels = (LabelScrollableView) a.findViewById(R.id.labelview);
        // Waits for the four type labels that the screen loads from the server.
        TestKit.until("types", () -> labels.getAdapter().getItemCount() == 4);
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        // split on an empty string still gives length 1, so the wait cannot pass before all three
        // names are shown.
        TestKit.until("products", () -> shownProducts(pager).split(" ").length == 3);
        assertEquals("安溪铁观音 秋香铁观音 武夷大红袍", shownProducts(pager));
        ((EditText) a.findViewById(R.id.et_search)).setText("铁观音");
        // The list is checked right after setText, without waiting. The narrowing to the two names
        // that contain the search word must therefore happen on the text change itself.
        assertEquals("安溪铁观音 秋香铁观音", shownProducts(pager));
        ((EditText) a.findViewById(R.id.et_search)).setText("");
        // Clicking the label at position 2 switches to that type's page. The wait allows the
        // page's list to load.
        labels.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestKit.until("大红袍 page", () -> shownProducts(pager).equals("武夷大红袍"));
    }

    @Test
    public void chooseNothingToastsAndStockChangeShows() {
        ActivityChooseProduct choose = open(ActivityChooseProduct.class, null);
        ViewPager pager = (ViewPager) choose.findViewById(R.id.view_pager);
        TestKit.until("products", () -> shownProducts(pager).split(" ").length == 3);
        // Nothing is selected yet, so the button only shows a toast.
        choose.findViewById(R.id.btn_product).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        ListView products = (ListView) ((AdapterProductPager) pager.getAdapter()).getFragment(0).getView();
        // Selects the first product of page 0. The null view and id 0 are enough for the item
        // click listener.
        products.performItemClick(null, 0, 0);
        choose.findViewById(R.id.btn_product).performClick();
        // The intent the choose screen starts carries the selection and is handed to the modify
        // screen as its start intent.
        Intent next = shadowOf(choose).getNextStartedActivity();
        // The choose screen finishes itself once it has handed the selection on.
        assertTrue(choose.isFinishing());

        ActivityModifyProduct modify = open(ActivityModifyProduct.class, next);
        // getChildAt(0) works because setup has laid out the list. The row's stock field starts
        // with the seeded value.
        EditText stock = (EditText) ((ListView) modify.findViewById(R.id.list_product)).getChildAt(0).findViewById(R.id.et_stock);
        assertEquals("50", stock.getText().toString());
        stock.setText("");
        modify.findViewById(R.id.btn_product).performClick();
        // An empty stock is refused on the screen before anything is sent.
        assertEquals("请填写库存", ShadowToast.getTextOfLatestToast());
        stock.setText("88");
        modify.findViewById(R.id.btn_product).performClick();
        // Saving goes through the server, so the test waits for the screen to finish before
        // checking the toast.
        TestKit.until("saved", modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ActivityProductManage manage = open(ActivityProductManage.class, null);
        ViewPager list = (ViewPager) manage.findViewById(R.id.view_pager);
        // A freshly opened manage screen reads the stock from the server. The row text starts with
        // the new amount in 斤.
        TestKit.until("new stock", () -> shown(list, R.id.tv_product_stock).startsWith("库存88斤"));
    }

    /** The seeded product g1 as the product list gives it. */
    static ProductInfo product(String id) {
        // Queries the product list of platform p1 through the data loop and returns the entry with
        // the given id. If the id is missing, it fails with an AssertionError that names it.
        ProductListRequest up = new ProductListRequest();
        up.plat = "p1";
        for (ProductInfo p : ((ProductListResponse) TestKit.request(up)).list) {
            if (p.id.equals(id)) return p;
        }
        throw new AssertionError(id);
    }

    @Test
    public void goodsDetailShowsTraceAndAddsEntry() {
        // The detail screen takes the product as the Serializable extra "info", as the check at
        // the end reads it back.
        Intent intent = new Intent().putExtra("info", product("g1"));
        ActivitySYDetail a = open(ActivitySYDetail.class, intent);
        assertEquals("名称: 安溪铁观音", ((TextView) a.findViewById(R.id.tv_sp_name)).getText().toString());
        assertEquals("库存: 50斤", ((TextView) a.findViewById(R.id.tv_sp_num)).getText().toString());
        ListView traces = (ListView) a.findViewById(R.id.lv_c_sp_date);
        // Three trace entries are loaded from the server. The one at position 1 has type 焙火.
        TestKit.until("traces", () -> traces.getAdapter().getCount() == 3);
        assertEquals("焙火", ((TraceItem) traces.getAdapter().getItem(1)).type);
        // Clicking row 0 opens the add-trace dialog, which is read as the latest dialog.
        traces.getAdapter().getView(0, null, traces).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // The dialog's trace types arrive from the server as three radio buttons.
        TestKit.until("trace types", () -> ((RadioGroup) add.findViewById(R.id.rg_trace_type)).getChildCount() == 3);
        ((EditText) add.findViewById(R.id.et_trace_desc)).setText("真空包装");
        add.findViewById(R.id.positivebutton).performClick();
        // Submitting adds a fourth entry, and the new description appears at position 1, right
        // after row 0.
        TestKit.until("new entry", () -> traces.getAdapter().getCount() == 4);
        assertEquals("真空包装", ((TraceItem) traces.getAdapter().getItem(1)).desc);
        ((ViewGroup) a.findViewById(R.id.layout_right)).getChildAt(0).performClick();
        // The first child of layout_right starts a screen that carries the same product, checked
        // by its id.
        assertEquals("g1", ((ProductInfo) shadowOf(a).getNextStartedActivity().getSerializableExtra("info")).id);
    }

    @Test
    public void ordersPageSearchAndConfirm() {
        ActivityOrderMain a = open(ActivityOrderMain.class, null);
        ListView orders = (ListView) a.findViewById(R.id.lv_order);
        // The first page of the order list holds 10 orders.
        TestKit.until("page 1", () -> orders.getAdapter().getCount() == 10);
        orders.setSelection(9);
        // The looper runs so the selection is applied before the scroll callback reads the list
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        // Reporting an idle scroll state while the last row is selected asks for the next page.
        shadowOf(orders).getOnScrollListener().onScrollStateChanged(orders, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds 2 orders, for 12 in all.
        TestKit.until("page 2", () -> orders.getAdapter().getCount() == 12);

        ((EditText) a.findViewById(R.id.et_order_search)).setText("大红袍");
        // Searching 大红袍 leaves 4 orders. Each row shows the goods as "name × quantity".
        TestKit.until("search", () -> orders.getAdapter().getCount() == 4);
        View first = orders.getAdapter().getView(0, null, orders);
        assertEquals("武夷大红袍 × 1", ((TextView) first.findViewById(R.id.tv_order_goods)).getText().toString());
        first.findViewById(R.id.btn_order_confirm).performClick();
        // Confirming an order shows the toast and removes it from this list, so 4 becomes 3.
        TestKit.until("confirmed", () -> "确认成功".equals(ShadowToast.getTextOfLatestToast()) && orders.getAdapter().getCount() == 3);
        a.findViewById(R.id.rb_02).performClick();
        // The rb_02 tab lists 2 orders.
        TestKit.until("paid", () -> orders.getAdapter().getCount() == 2);
        a.findViewById(R.id.rb_04).performClick();
        // The rb_04 tab has no orders, and the screen shows tv_order_null in their place.
        TestKit.until("none done", () -> a.findViewById(R.id.tv_order_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editShowsSavedAttributesHoldsPriceRuleAndSaves() {
        ActivityProductInfo a = open(ActivityProductInfo.class, new Intent().putExtra("info", product("g2")));
        TextView aroma = (TextView) a.findViewById(R.id.tv_xq);
        // Waits for the product's saved attributes to load into the three text views.
        TestKit.until("saved attributes", () -> aroma.getText().length() > 0);
        assertEquals("卷曲 桂花香 醇厚", ((TextView) a.findViewById(R.id.tv_wx)).getText() + " " + aroma.getText()
                + " " + ((TextView) a.findViewById(R.id.tv_zw)).getText());
        assertEquals("轻火", ((TextView) a.findViewById(R.id.tv_fire)).getText().toString());
        EditText price = (EditText) a.findViewById(R.id.et_price);
        price.setText("90");
        a.findViewById(R.id.btn_product).performClick();
        // A price below the floor that the screen shows, 98.0 for g2, is refused with a toast and
        // nothing is sent.
        assertEquals("输入的价格不得小于98.0", ShadowToast.getTextOfLatestToast());
        price.setText("110");
        EditText stock = (EditText) a.findViewById(R.id.et_stock);
        stock.setText("0");
        // The stock field keeps "0" as typed.
        assertEquals("0", stock.getText().toString());
        stock.setText("25");
        a.findViewById(R.id.btn_product).performClick();
        // Saving goes through the server, and the screen finishes when the reply arrives.
        TestKit.until("updated", a::isFinishing);
        assertEquals("调整后的价格七天后生效", ShadowToast.getTextOfLatestToast());
        // The saved values are read back from the server's product list, not from the screen.
        ProductInfo saved = product("g2");
        assertEquals("秋香铁观音 110 25 轻火", saved.name + " " + saved.price + " " + saved.stock + " " + saved.fireName);
    }

    /** The device's media store: a file for the camera keeps its uri. */
    public static class Media extends ConsultTest.Album {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any method by wrapping the arg path as a file uri under Intent.EXTRA_STREAM
            // and ignores method and extras.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** Picks the given row of the picker popup that is showing. */
    static void pick(int row) {
        // Reads the lv_house list from the latest popup window, so the popup must already be
        // showing.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_house);
        // The row view is built through the adapter, so it exists even if the popup has not been
        // laid out.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void newProductWithPhotoAppearsInItsVarietyList() throws Exception {
        ActivityProductInfo a = open(ActivityProductInfo.class, null);
        TextView variety = (TextView) a.findViewById(R.id.tv_variety);
        // Waits until both the variety and the tv_wx attribute are filled, which shows that the
        // screen's lookup lists have loaded.
        TestKit.until("dictionaries", () -> variety.getText().length() > 0
                && ((TextView) a.findViewById(R.id.tv_wx)).getText().length() > 0);
        // The greenhouse defaults to the current one that signIn set, saved later as houseId h1.
        assertEquals("1号大棚", ((TextView) a.findViewById(R.id.tv_house_name)).getText().toString());
        a.findViewById(R.id.layout_variety).performClick();
        // Row 1 of the variety picker is 大红袍. The product is later found under varietyId v2.
        pick(1);
        assertEquals("大红袍", variety.getText().toString());
        ((EditText) a.findViewById(R.id.et_name)).setText("岩韵大红袍");
        a.findViewById(R.id.btn_product).performClick();
        // With a name but no price, the price check refuses the form first.
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_price)).setText("150");
        ((EditText) a.findViewById(R.id.et_stock)).setText("12");

        GridView grid = (GridView) a.findViewById(R.id.gridview_pic);
        // The provider must be registered before the photo slot is clicked.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The first grid cell opens a picker popup. Its row 1 starts a camera intent with an
        // EXTRA_OUTPUT uri.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_pic).performClick();
        pick(1);
        Intent camera = shadowOf(a).getNextStartedActivity();
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output file's directory may not exist yet.
        photo.getParentFile().mkdirs();
        // Writes the first four bytes of a PNG signature as the photo file's content.
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The result carries no data, so the screen has to use the output path it chose itself.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // After the upload the grid grows from one cell to two.
        TestKit.until("upload", () -> grid.getAdapter().getCount() == 2);

        a.findViewById(R.id.btn_product).performClick();
        TestKit.until("added", a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        ProductListRequest up = new ProductListRequest();
        up.plat = "p1";
        up.varietyId = "v2";
        // The new product is expected at index 1 of the v2 list.
        ProductInfo added = ((ProductListResponse) TestKit.request(up)).list.get(1);
        assertEquals("岩韵大红袍 150 12 h1", added.name + " " + added.price + " " + added.stock + " " + added.houseId);
        // The image url points under /files/up/, which shows the photo went through the server
        // upload.
        assertTrue(added.images.get(0).url.contains("/files/up/"));
    }
}
