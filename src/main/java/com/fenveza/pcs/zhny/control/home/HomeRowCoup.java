/*
 * Observer row showing a ViewPager of ItemBotany pages with a dot indicator. initView inflates the
 * layout, binds an AdapterPagerCroup to listData and sets the indicator drawables. When
 * reflushView receives a name prefixed "n_o_greenhouse_query", it has HomeConcreteSubject store
 * the house reply. It then copies listBotany into listData and resizes the indicator. Scrolling
 * records the current page and moves the highlighted dot, and cleanView empties the pages and
 * returns to page 0.
 */
package com.fenveza.pcs.zhny.control.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterPagerCroup;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.fenveza.pcs.zhny.model.home.HomeObserver;
import com.fenveza.pcs.zhny.model.home.HomeSubject;
import com.fenveza.pcs.zhny.view.myview.ViewPageControl;
import com.solmevex.libagriculture.net.home.ItemBotany;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：检测界面：ViewPager的条目
 */
public class HomeRowCoup extends HomeObserver {
	private Context context;
	private ViewPager view_pager;
	private ViewPageControl page_control = null;
	/**
	 * The adapter holds this list by reference, so it is cleared and refilled in place instead of
	 * being replaced.
	 */
	private List<ItemBotany> listData = new ArrayList<ItemBotany>();
	private AdapterPagerCroup adapterBotany;
	private int mCurrentPage = 0;// 页卡的当前位置
	
	private TextView tvZWSK;
	
	public HomeRowCoup(HomeSubject subject) {
		super(subject);
	}

	public View initView(Context context) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.home_row_coup, null);
		view_pager = (ViewPager) rootView.findViewById(R.id.view_pager);
		page_control = (ViewPageControl) rootView.findViewById(R.id.page_control);
		adapterBotany = new AdapterPagerCroup(selfSub.getImageFetcher(),
				listData);
		view_pager.setAdapter(adapterBotany);
		page_control.setDrableView(R.mipmap.page_main_nor, R.mipmap.page_main_sel);
		
		tvZWSK = (TextView) rootView.findViewById(R.id.zwsl);
		String fieldName = (String) UserTypeTool.getFieldName(ToolUserInfo.getInstance()
				.getUserType(), "ZWSK");
		tvZWSK.setText(fieldName);
		initEvent();
		return rootView;
	}

	private void initEvent() {
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {

			}

			// The indicator follows onPageScrolled, not onPageSelected, so the dot and
			// mCurrentPage update while dragging. Any exception from the indicator is printed and
			// ignored.
			public void onPageScrolled(final int position, float positionOffset,
					int positionOffsetPixels) {
				try {
					mCurrentPage = position;
					page_control.generatePageControl(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 刷新当前视图
	 */
	public void reflushView(String name) {
		String[] split = name.split("#");
		if (split[0].equals("n_o_greenhouse_query")) {
			((HomeConcreteSubject) selfSub).fillHouseInfo(name);
			// Any exception in this block is printed and swallowed, which can leave listData
			// cleared while the adapter has not been notified.
			try {
				listData.clear();
				listData.addAll(ToolBaseInfo.getInstance().getPackHouseDown().listBotany);
				adapterBotany.notifyDataSetChanged();
				// 　初始化page_control页卡的数量
				page_control.init(listData.size());
				page_control.generatePageControl(mCurrentPage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void cleanView() {
		listData.clear();
		adapterBotany.notifyDataSetChanged();
		// 初始化page_control页卡的数量
		page_control.init(0);
		// The page is reset before regenerating so the indicator, now with zero dots, starts at
		// page 0.
		mCurrentPage = 0;
		page_control.generatePageControl(mCurrentPage);
	}
}
