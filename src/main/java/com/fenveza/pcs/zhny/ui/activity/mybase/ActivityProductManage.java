/*
 * Shows product categories as swipeable pages with a search filter and a dropdown popup under the
 * title bar. As on the choose screen, the tab bar, the pager and the search box stay in step
 * through currentPage. Here, though, categories load in onCreate and again in onRestart, and each
 * load puts a "全部" entry with empty fields ahead of the server's categories. Each successful load
 * rebuilds the list, gives copies to both adapters and sizes the tab columns so that at most five
 * fit across the screen. The popup is built once in onCreate, is shown under the title-right view,
 * and can be closed with dismissPopup.
 */
package com.fenveza.pcs.zhny.ui.activity.mybase;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.fenveza.pcs.zhny.ui.view.LabelScrollableView;

import common.util.DensityUtil;
import app.shared.base.listener.OnItemClickListener;
import app.shared.net.callback.RequestCallback;
import app.shared.net.pack.product.CategoryListRequest;
import app.shared.net.pack.product.CategoryListResponse;
import app.shared.net.pack.product.ProductCategory;
import app.shared.ui.activity.base.BaseActivity;
import app.shared.ui.activity.product.PopupCancelClickListener;
import app.shared.ui.activity.product.PopupDismissListener;
import app.shared.ui.activity.product.PopupKeyListener;
import app.shared.ui.activity.product.PopupOkClickListener;
import app.shared.ui.adapter.product.CategoryTabAdapter;
import app.shared.ui.adapter.product.ProductManagePagerAdapter;
import app.shared.ui.fragment.product.ProductManageFragment;
import app.shared.util.account.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityProductManage extends BaseActivity {
    /**
     * A new list replaces this one on each successful load, so after the first load the adapters
     * hold copies, not this reference.
     */
    public List<ProductCategory> categories = new ArrayList<>();
    public LabelScrollableView tabBar;
    public ViewPager viewPager;
    public EditText searchInput;
    public CategoryTabAdapter categoryAdapter;
    public ProductManagePagerAdapter pagerAdapter;
    public PopupWindow filterPopup;

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads categories each time the activity comes back from the stopped state, so the tabs
        // and pages are rebuilt from a fresh server reply.
        loadCategories();
    }

    /**
     * Page last reported as selected; the search watcher uses it to choose which fragment to
     * filter.
     */
    public int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361858);
        setTitle("供货管理");
        searchInput = (EditText) findViewById(2131165439);
        searchInput.addTextChangedListener(searchWatcher);
        tabBar = (LabelScrollableView) findViewById(2131165580);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        tabBar.setLayoutManager(layoutManager);
        categoryAdapter=new CategoryTabAdapter(categories);
        tabBar.setAdapter(categoryAdapter);
        categoryAdapter.onItemClickListener=tabClickListener;
        viewPager = (ViewPager) findViewById(2131166202);
        pagerAdapter = new ProductManagePagerAdapter(getSupportFragmentManager(),categories);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        TextView tvTitle = (TextView) LayoutInflater.from(this).inflate(2131361873, null);
        tvTitle.setText("管理");
        setTitleRightView(tvTitle, filterClickListener);
        loadCategories();
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(2131362016, null);
        TextView tvCancel = (TextView) view.findViewById(2131166075);
        TextView tvOk = (TextView) view.findViewById(2131166074);
        // The OK and Cancel listeners each receive this activity.
        tvOk.setOnClickListener(new PopupOkClickListener(this));
        tvCancel.setOnClickListener(new PopupCancelClickListener(this));
        // 创建一个PopuWidow对象
        filterPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        filterPopup.setOnDismissListener(new PopupDismissListener(this));
        // 使其聚集
        filterPopup.setFocusable(true);
        // 设置允许在外点击消失
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // Key events on the popup's content go to a listener that holds this activity.
        view.setOnKeyListener(new PopupKeyListener(this));
    }

    public final void loadCategories(){
        CategoryListRequest categoryRequest = new CategoryListRequest();
        categoryRequest.userId = UserSession.getInstance().getUserId();
        categoryRequest.send(new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                CategoryListResponse rsp = (CategoryListResponse) obj;
                // A null reply or a null category list leaves the current tabs and pages
                // unchanged.
                if (rsp != null && rsp.categories != null) {
                    categories = new ArrayList<>();
                    // The entry with empty fields at index 0 makes the first page the "全部" one,
                    // ahead of every server category.
                    categories.add(new ProductCategory( "", "全部", ""));
                    categories.addAll(rsp.categories);
                    // The adapter gets its own copy, so later reassignments of categories do not
                    // change what it holds.
                    pagerAdapter.categories = new ArrayList<>(categories);
                    pagerAdapter.notifyDataSetChanged();
                    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) tabBar.getLayoutParams();
                    int margin = 0;
                    if (mParams != null) {
                        // Margins are subtracted so the columns share only the tab bar's usable
                        // width.
                        margin = mParams.leftMargin + mParams.rightMargin;
                    }
                    int width=DensityUtil.getScreenWidth(ActivityProductManage.this);
                    // The list holds at least the "全部" entry, so the division never divides by
                    // zero. For example, a width of 1080 with a margin of 40 and 4 entries gives
                    // columns of 260.
                    int avgWidth=(width-margin)/categories.size();
                    if(categories.size()>=5){
                        // From five entries up, columns are sized for five across; with 7 entries
                        // in the example above, each is 208 wide and the remaining tabs lie beyond
                        // the screen edge.
                        avgWidth=(width-margin)/5;
                    }
                    categoryAdapter.columnWidth=avgWidth;
                    tabBar.setColumnWidth(avgWidth);
                    //tab数据更新
                    categoryAdapter.items = new ArrayList<>(categories);
                    categoryAdapter.notifyDataSetChanged();
                    // The offscreen limit equals the page count, so the pager keeps every page's
                    // fragment alive instead of destroying distant ones.
                    viewPager.setOffscreenPageLimit(categories.size());
                }
            }
        });
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            applySearchText(ActivityProductManage.this,currentPage);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    //将搜索内容传给该页并重新筛选
    public static void applySearchText(ActivityProductManage ctx,int index){
        ProductManagePagerAdapter adapter = ctx.pagerAdapter;
        // Reads the adapter's fragments list directly; an index at or past its size gives null,
        // and nothing is filtered.
        ProductManageFragment currentPage = (ProductManageFragment) (adapter.fragments.size() > index ? (Fragment) adapter.fragments.get(index) : null);
        if(currentPage!=null){
            currentPage.searchText=ctx.searchInput.getText().toString();
            currentPage.filter();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            System.out.println("onPageScrolled- position: " + i + " positionOffset: " + v + " positionOffsetPixels: " + i1);
            tabBar.updateIndicatorPosition(i, v);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int i) {
            // Recorded first, so later keystrokes filter the newly selected page.
            currentPage=i;
            //重新筛选
            applySearchText(ActivityProductManage.this,i);
            //滑动选项
            tabBar.scrollToColumn(i);
        }
    };

    public OnItemClickListener tabClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            viewPager.setCurrentItem(position,true);
        }
    };

    public View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131165332: {
                    // The popup drops down directly under the title-right view, with no offset.
                    View parent = findViewById(2131165332);
                    if (filterPopup != null) {
                        filterPopup.showAsDropDown(parent, 0, 0);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Static, so other classes that hold this activity can close the popup; it does nothing while
     * the popup is null.
     */
    public static void dismissPopup(ActivityProductManage ctx) {
        if (ctx.filterPopup != null) {
            ctx.filterPopup.dismiss();
        }
    }
}
