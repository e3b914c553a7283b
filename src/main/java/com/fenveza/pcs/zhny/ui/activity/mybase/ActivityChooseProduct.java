/*
 * Lets the user pick products from category pages and hand the picked items to the stock editing
 * screen. The search box, the horizontal tab bar and the ViewPager share the categories list and
 * the currentPage index. Typing refilters the page at currentPage, swiping moves the tab indicator
 * and refilters the newly selected page, and tapping a tab switches the pager. Categories are
 * requested once in onCreate, and the reply goes to ChooseProductCategoryCallback, which receives
 * this activity. The title-bar button passes the current page's selected items to
 * ActivityModifyProduct and closes this screen.
 */
package com.fenveza.pcs.zhny.ui.activity.mybase;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.fenveza.pcs.zhny.ui.view.LabelScrollableView;

import app.shared.base.listener.OnItemClickListener;
import app.shared.net.pack.product.CategoryListRequest;
import app.shared.net.pack.product.ProductCategory;
import app.shared.ui.activity.base.BaseActivity;
import app.shared.ui.activity.product.ChooseProductCategoryCallback;
import app.shared.ui.adapter.product.CategoryTabAdapter;
import app.shared.ui.adapter.product.ChooseProductPagerAdapter;
import app.shared.ui.fragment.product.ChooseProductFragment;
import app.shared.util.account.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityChooseProduct extends BaseActivity {
    public LabelScrollableView tabBar;
    public ViewPager viewPager;
    public EditText searchInput;
    public CategoryTabAdapter categoryAdapter;
    public ChooseProductPagerAdapter pagerAdapter;
    /**
     * Both adapters receive this same list when they are built, so the tab bar and the pager start
     * out reading one shared category list.
     */
    public List<ProductCategory> categories = new ArrayList<>();
    /**
     * Index of the page the pager last reported as selected; the search watcher and the edit
     * button use it to find the fragment to act on, and 0 matches the pager's first page.
     */
    public int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361858);
        setTitle("选择产品");
        searchInput = (EditText) findViewById(2131165439);
        searchInput.addTextChangedListener(searchWatcher);
        tabBar = (LabelScrollableView) findViewById(2131165580);
        // Horizontal and not reversed, so tabs lay out left to right in category order, matching
        // pager positions.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        tabBar.setLayoutManager(layoutManager);
        categoryAdapter=new CategoryTabAdapter(categories);
        tabBar.setAdapter(categoryAdapter);
        categoryAdapter.onItemClickListener=tabClickListener;
        viewPager = (ViewPager) findViewById(2131166202);
        pagerAdapter = new ChooseProductPagerAdapter(getSupportFragmentManager(),categories);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        TextView tvTitle = (TextView) LayoutInflater.from(this).inflate(2131361873, null);
        tvTitle.setText("修改");
        // The title-right view goes to editClickListener, which acts only when the clicked view's
        // id matches.
        setTitleRightView(tvTitle, editClickListener);
        //加载数据
        CategoryListRequest categoryRequest = new CategoryListRequest();
        // The category request carries the logged-in user's id.
        categoryRequest.userId = UserSession.getInstance().getUserId();
        categoryRequest.send(new ChooseProductCategoryCallback(this));
    }
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text change reapplies the whole current text to the visible page, so filtering
            // follows each keystroke rather than a submit.
            applySearchText(ActivityChooseProduct.this, currentPage);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //将搜索内容传给该页并重新筛选
    public static void applySearchText(ActivityChooseProduct ctx,int index){
        // Asks the pager adapter for the fragment at this index; when none comes back, nothing is
        // filtered.
        ChooseProductFragment currentPage = (ChooseProductFragment) ctx.pagerAdapter.getFragment(index);
        if(currentPage!=null){
            // The text is stored on the fragment before filter() runs, so the filter uses the
            // latest query.
            currentPage.searchText=ctx.searchInput.getText().toString();
            currentPage.filter();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            System.out.println("onPageScrolled- position: " + i + " positionOffset: " + v + " positionOffsetPixels: " + i1);
            // The offset v runs from 0 to 1 between page i and page i+1, so the tab indicator
            // slides in step with the drag.
            tabBar.updateIndicatorPosition(i, v);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int i) {
            // Recorded first, so later keystrokes filter this page rather than the previous one.
            currentPage=i;
            //重新筛选
            applySearchText(ActivityChooseProduct.this, i);
            //滑动选项
            tabBar.scrollToColumn(i);
        }
    };

    public OnItemClickListener tabClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Switching pages with a smooth scroll makes the pager report a page selection, and
            // that handler does the refilter and tab scroll.
            viewPager.setCurrentItem(position,true);
        }
    };

    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131165332: {
                    ChooseProductFragment fragment = (ChooseProductFragment) pagerAdapter.getFragment(currentPage);
                    if (fragment != null) {
                        // With nothing selected, a toast asks the user to choose goods and the
                        // screen stays open.
                        if (fragment.getSelectedItems().size() > 0) {
                            Intent it=new Intent(ActivityChooseProduct.this,ActivityModifyProduct.class);
                            // The selection is passed under "list_info", the key
                            // ActivityModifyProduct reads, and the cast needs the returned list to
                            // be Serializable at runtime.
                            it.putExtra("list_info",(Serializable)fragment.getSelectedItems());
                            startActivity(it);
                            // This screen closes; ActivityModifyProduct's onBackPressed starts a
                            // new one.
                            finish();
                        } else {
                            Toast.makeText(ActivityChooseProduct.this,"请选择商品",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };
}
