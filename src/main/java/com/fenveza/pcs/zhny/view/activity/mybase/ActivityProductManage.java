/*
 * Shows a base's product catalogue as swipeable category pages, with a horizontal label strip
 * above them and a search box. The category list is requested on create and again on restart. When
 * the reply arrives in onReceiverResult, an "all" entry is put in front and the list is pushed
 * into both the pager and label adapters, and the label width is sized from the screen. Page
 * swipes, label taps and typing all go to the current page's FragmentProductList through
 * refreshSearch. A title-bar button opens a popup that leads to the add-product or choose-product
 * screens.
 */
package com.fenveza.pcs.zhny.view.activity.mybase;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的基地货源列表
 */
public class ActivityProductManage extends ActivityBaseTitle {
    private EditText searchEdit;//搜索
    private LabelScrollableView labelView;//标签搜索
    private ViewPager viewPager;//viewpager
    private AdapterProductLabel labelAdapter;//标签
    private AdapterProductPager pagerAdapter;
    private PopupWindow popupWindow;

    /**
     * Category list that both adapters are built on. onReceiverResult replaces it with a new list
     * and hands that list to each adapter through setData.
     */
    private List<ProductType> productTypes = new ArrayList<>();//列表

    /**
     * Index of the selected pager page. The search watcher uses it to find the fragment to filter.
     */
    private int currentPage = 0;//当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manage);
        setTitle("供货管理");
        // Views and adapters must exist before initData, because the category reply writes into
        // them.
        initViews();
        initData();
        // popupWindow stays null until this runs. showPopup and dismissPopup check for null to
        // cover that gap.
        initPopup();
    }

    //初始化view
    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(searchWatcher);
        //标签
        labelView = (LabelScrollableView) findViewById(R.id.labelview);//标签
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        labelView.setLayoutManager(linearLayoutManager);
        labelAdapter = new AdapterProductLabel(productTypes);
        labelView.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(labelClickListener);

        //viewpagr
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new AdapterProductPager(getSupportFragmentManager(), productTypes);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        //创建右侧按钮
        TextView titleButton = (TextView) LayoutInflater.from(this).inflate(R.layout.btn_product, null);
        titleButton.setText("管理");
        addViewToRight(titleButton, btnClickListener);
    }

    //初始化数据
    private void initData() {
        requestGoodsTypes();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks for the categories again each time the activity comes back to the foreground, for
        // example after returning from the add or modify screens opened from the popup.
        requestGoodsTypes();
    }

    //搜索
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke and applies the full box text to the selected page only.
            // Other pages get the text when they are selected.
            refreshSearch(currentPage);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void refreshSearch(int position){
        // getFragment can return null for a page whose fragment has not been created yet. In that
        // case the search is skipped and applied later by onPageSelected.
        FragmentProductList fragment = (FragmentProductList) pagerAdapter.getFragment(position);
        if (fragment != null) {
            fragment.search(searchEdit.getText().toString());
        }
    }

    //请求配置
    private void requestGoodsTypes() {
        GoodsTypeRequest goodsTypeRequest = new GoodsTypeRequest();
        goodsTypeRequest.plat = ToolUserInfo.getInstance().getPlat();
        // Queues the request. The reply is handled in onReceiverResult.
        PcsDataDownload.addDownload(goodsTypeRequest);
    }

    //更新配置
    @Override
    public void onReceiverResult(String receId, String data) {
        super.onReceiverResult(receId, data);
        // Only the goods-type reply is handled. The data argument is ignored and the parsed
        // response is read from PcsDataManager under the same id.
        if (receId.equals("cs_goods_type")) {
            GoodsTypeResponse response = (GoodsTypeResponse) PcsDataManager.getInstance().getNetPack(receId);
            if (response != null && response.goodsTypes != null) {
                //加入全部
                productTypes = new ArrayList<>();
                productTypes.add(new ProductType("", "全部", ""));
                productTypes.addAll(response.goodsTypes);
                pagerAdapter.setData(productTypes);
                //计算labelView
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) labelView.getLayoutParams();
                int margin = 0;
                if (param != null) {
                    margin = param.leftMargin + param.rightMargin;
                }
                int maxWidth = Util.getScreenWidth(this) - margin;
                int columnWidth = 0;
                int count = productTypes.size();
                // At most five labels share the visible width, and any extra labels scroll. For
                // example, with a 1080 px screen and margins of 20+20, maxWidth is 1040. Seven
                // server types plus "all" gives 8 labels of 208 px each. Two types give 3 labels
                // of 346 px each. count is at least 1 because "all" is always added, so the
                // division cannot be by zero.
                if (count >= 5) {
                    columnWidth = maxWidth / 5;
                } else {
                    columnWidth = maxWidth / count;
                }
                labelAdapter.setItemWidth(columnWidth);
                labelView.setColumnWidth(columnWidth);
                labelAdapter.setData(productTypes);
                // A limit equal to the page count keeps every page's fragment alive, so
                // getFragment can find it when searching or switching.
                viewPager.setOffscreenPageLimit(productTypes.size());
            }
        }
    }

    //滑动切换
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            // Records the page and reapplies the current search text to it, so the filter follows
            // the user across pages.
            currentPage = arg0;
            refreshSearch(arg0);
            labelView.scrollToIndex(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            System.out.println("onPageScrolled- position: " + arg0 + " positionOffset: " + arg1 + " positionOffsetPixels: " + arg2);
            // Moves the label indicator in step with the finger during a swipe, using the
            // position, the fraction and the pixel offset.
            labelView.updateIndicatorPosition(arg0, arg1, arg2);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    private ItemClickListener labelClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            //点击后切换
            viewPager.setCurrentItem(position, true);
        }
    };

    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }
    };

    //添加商品
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The title button is inflated from the btn_product layout, so its id is checked here,
            // and the same view is looked up as the popup's anchor.
            if (view.getId()==R.id.btn_product) {
                showPopup(findViewById(R.id.btn_product));
            }
        }
    };

    //初始化popup
    private void initPopup() {
        // Dismisses any earlier popup before a new one replaces it.
        dismissPopup();
        //数据
        View view = LayoutInflater.from(this).inflate(R.layout.popup_manager_add, null);
        TextView tvModify = (TextView) view.findViewById(R.id.tv_manager_modify);
        TextView tvAdd = (TextView) view.findViewById(R.id.tv_manager_add);

        //添加
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                // The popup is closed before the new screen starts, so it is not left open on
                // return.
                startActivity(new Intent(ActivityProductManage.this,ActivityProductInfo.class));
            }
        });
        //修改
        tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                startActivity(new Intent(ActivityProductManage.this,ActivityChooseProduct.class));
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, whether by item, outside tap or back key, sets the window's alpha
                // back to fully opaque.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key to close only the popup. Other keys pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopup();
                    return true;
                }
                return false;
            }
        });
    }

    private void showPopup(View parent) {
        if (popupWindow != null) {
            // Drops the popup directly below the anchor with no offset.
            popupWindow.showAsDropDown(parent, 0, 0);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
