package com.fenveza.pcs.zhny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.control.adapter.product.AdapterProductPager;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityChooseProduct;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityModifyProduct;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityProductManage;
import com.fenveza.pcs.zhny.view.myview.LabelScrollableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;

/** Products, goods traces and orders, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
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

    /** Names shown by the product list of the pager's current page. */
    static String shownProducts(ViewPager pager) {
        return shown(pager, R.id.tv_product_name);
    }

    /** The text of one view of each row of the pager's current page. */
    static String shown(ViewPager pager, int id) {
        Fragment page = ((AdapterProductPager) pager.getAdapter()).getFragment(pager.getCurrentItem());
        StringBuilder names = new StringBuilder();
        ListView list = page == null ? null : (ListView) page.getView();
        for (int j = 0; list != null && j < list.getAdapter().getCount(); j++) {
            View row = list.getAdapter().getView(j, null, list);
            names.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void manageListsTypesAndProductsAndSearchNarrows() {
        ActivityProductManage a = Robolectric.buildActivity(ActivityProductManage.class).setup().get();
        LabelScrollableView labels = (LabelScrollableView) a.findViewById(R.id.labelview);
        TestKit.until("types", () -> labels.getAdapter().getItemCount() == 4);
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        TestKit.until("products", () -> shownProducts(pager).split(" ").length == 3);
        assertEquals("安溪铁观音 秋香铁观音 武夷大红袍", shownProducts(pager));
        ((EditText) a.findViewById(R.id.et_search)).setText("铁观音");
        assertEquals("安溪铁观音 秋香铁观音", shownProducts(pager));
        ((EditText) a.findViewById(R.id.et_search)).setText("");
        labels.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestKit.until("大红袍 page", () -> shownProducts(pager).equals("武夷大红袍"));
    }

    @Test
    public void chooseNothingToastsAndStockChangeShows() {
        ActivityChooseProduct choose = Robolectric.buildActivity(ActivityChooseProduct.class).setup().get();
        ViewPager pager = (ViewPager) choose.findViewById(R.id.view_pager);
        TestKit.until("products", () -> shownProducts(pager).split(" ").length == 3);
        choose.findViewById(R.id.btn_product).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        ListView products = (ListView) ((AdapterProductPager) pager.getAdapter()).getFragment(0).getView();
        products.performItemClick(null, 0, 0);
        choose.findViewById(R.id.btn_product).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertTrue(choose.isFinishing());

        ActivityModifyProduct modify = Robolectric.buildActivity(ActivityModifyProduct.class, next).setup().get();
        EditText stock = (EditText) ((ListView) modify.findViewById(R.id.list_product)).getChildAt(0).findViewById(R.id.et_stock);
        assertEquals("50", stock.getText().toString());
        stock.setText("");
        modify.findViewById(R.id.btn_product).performClick();
        assertEquals("请填写库存", ShadowToast.getTextOfLatestToast());
        stock.setText("88");
        modify.findViewById(R.id.btn_product).performClick();
        TestKit.until("saved", modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        ActivityProductManage manage = Robolectric.buildActivity(ActivityProductManage.class).setup().get();
        ViewPager list = (ViewPager) manage.findViewById(R.id.view_pager);
        TestKit.until("new stock", () -> shown(list, R.id.tv_product_stock).startsWith("库存88斤"));
    }
}
