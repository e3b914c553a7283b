/*
 * Lets the user browse products by category on swipeable pages, filter them by search text and
 * pick several for a stock edit. On start it asks for the category list. The reply puts an extra
 * "全部" entry first, feeds the result to both the page adapter and the horizontal label strip, and
 * sizes the labels to the screen. Swiping a page moves the label indicator and selection, and
 * tapping a label swipes the page. Search and the edit button both act on the fragment of the
 * current page, whose index is kept in variety.
 */
package com.fenveza.pcs.zhny.view.activity.mybase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.product.AdapterProductLabel;
import com.fenveza.pcs.zhny.control.adapter.product.AdapterProductPager;
import com.fenveza.pcs.zhny.control.listener.ItemClickListener;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.fragment.product.FragmentProductList;
import com.fenveza.pcs.zhny.view.myview.LabelScrollableView;
import com.solmevex.lib.lib_pcs_v3.control.tool.Util;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.mybase.GoodsTypeRequest;
import com.solmevex.libagriculture.net.mybase.GoodsTypeResponse;
import com.solmevex.libagriculture.net.mybase.ProductType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityChooseProduct extends ActivityBaseTitle {

    private EditText searchEdit;
    private AdapterProductPager pagerAdapter;
    private ViewPager viewPager;
    private AdapterProductLabel labelAdapter;
    private LabelScrollableView labelView;
    /**
     * Starts empty so both adapters can be built in initViews. The category reply replaces it with
     * a new list, which is passed to both adapters through setData.
     */
    private List<ProductType> categories = new ArrayList<>();
    /**
     * Index of the currently selected page, not a category id. It is set in onPageSelected and
     * read by search and edit.
     */
    private int variety = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manage);
        setTitle("选择产品");
        initViews();
        loadData();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(watcher);
        labelView = (LabelScrollableView) findViewById(R.id.labelview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        labelView.setLayoutManager(layoutManager);
        labelAdapter = new AdapterProductLabel(categories);
        labelView.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(clickListener);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new AdapterProductPager(getSupportFragmentManager(), categories);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Inflated without a parent. The edit listener only reacts when the tapped view carries
        // the btn_product id.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.btn_product, null);
        textView.setText("修改");
        addViewToRight(textView, editClickListener);
    }

    private void loadData() {
        requestGoodsType();
    }

    /**
     * Runs the current search text against the fragment at that page index. If that page has no
     * fragment yet, getFragment returns null and the search is skipped.
     */
    private void refreshSearch(int variety) {
        FragmentProductList item = (FragmentProductList) pagerAdapter.getFragment(variety);
        if (item != null) {
            item.search(searchEdit.getText().toString());
        }
    }

    /**
     * 品种分类
     */
    private void requestGoodsType() {
        GoodsTypeRequest request = new GoodsTypeRequest();
        request.plat = ToolUserInfo.getInstance().getPlat();
        PcsDataDownload.addDownload(request);
    }

    @Override
    public void onReceiverResult(String action, String errCode) {
        super.onReceiverResult(action, errCode);
        if (action.equals("cs_goods_type")) {
            GoodsTypeResponse response = (GoodsTypeResponse) PcsDataManager.getInstance().getNetPack(action);
            if (response == null) {
                return;
            }
            if (response.list != null) {
                categories = new ArrayList<>();
                // The extra entry sits at index 0, so page positions are one more than positions
                // in response.list, and size is at least 1.
                categories.add(new ProductType("", "全部", ""));
                categories.addAll(response.list);
                pagerAdapter.setData(categories);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
                int margin = 0;
                if (layoutParams != null) {
                    margin = layoutParams.leftMargin + layoutParams.rightMargin;
                }
                int view_width = Util.getScreenWidth(ActivityChooseProduct.this) - margin;
                int size = categories.size();
                int item_width;
                // Up to five labels fill the width, and more than five scroll. Example: a 1080 px
                // screen with 40 px of margins gives 1040; 3 categories make 346 px labels, and 8
                // make 208 px. size is never 0 here because of the added entry.
                if (size >= 5) {
                    item_width = view_width / 5;
                } else {
                    item_width = view_width / size;
                }
                labelAdapter.setItemWidth(item_width);
                labelView.setColumnWidth(item_width);
                labelAdapter.setData(categories);
                // Keeps every category's page alive offscreen, so ViewPager does not destroy
                // fragments of pages farther from the current one.
                viewPager.setOffscreenPageLimit(categories.size());
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }
    };

    /**
     * 品种选择监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            System.out.println("onPageScrolled- position: " + position + " positionOffset: " + positionOffset +
                    " positionOffsetPixels: " + positionOffsetPixels);
            // Moves the label strip's indicator continuously while a page is being dragged.
            labelView.updateIndicatorPosition(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // The search text is re-applied to the newly shown page, because typing only refreshed
            // the page that was current at that time.
            variety = position;
            refreshSearch(position);
            labelView.scrollToIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Smooth scroll; the resulting onPageSelected call updates variety, the search and the
            // label position.
            viewPager.setCurrentItem(position, true);
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Every keystroke re-filters only the current page.
            refreshSearch(variety);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * 多选状态时点击修改后操作
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_product) {
                FragmentProductList item = (FragmentProductList) pagerAdapter.getFragment(variety);
                if (item != null) {
                    // The selection is sent under "list_info" to ActivityModifyProduct, which
                    // reads it back with the same key. This screen then finishes, and
                    // ActivityModifyProduct starts it again when the user goes back. An empty
                    // selection shows a prompt, and a missing fragment does nothing.
                    if (item.getSelectedList().size() > 0) {
                        Intent intent = new Intent(ActivityChooseProduct.this, ActivityModifyProduct.class);
                        intent.putExtra("list_info", (Serializable) item.getSelectedList());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(ActivityChooseProduct.this, "请选择商品", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
}
