package com.fenveza.pcs.zhny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.control.adapter.product.AdapterProductPager;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityProductManage;
import com.fenveza.pcs.zhny.view.myview.LabelScrollableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Fragment page = ((AdapterProductPager) pager.getAdapter()).getFragment(pager.getCurrentItem());
        StringBuilder names = new StringBuilder();
        ListView list = page == null ? null : (ListView) page.getView();
        for (int j = 0; list != null && j < list.getAdapter().getCount(); j++) {
            View row = list.getAdapter().getView(j, null, list);
            names.append(((TextView) row.findViewById(R.id.tv_product_name)).getText()).append(' ');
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
}
