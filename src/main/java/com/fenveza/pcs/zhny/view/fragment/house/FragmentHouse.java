/*
 * Shows one greenhouse crop's details from the single-house pack cached in ToolBaseInfo. After the
 * host activity is created, it takes the item at fraPosition, loads that item's crop image through
 * the activity's ImageFetcher, and writes crop name, planting date, expected harvest date and
 * phenology stage into one text view. setFraPosition must be called before onActivityCreated,
 * because initData reads the index then. With the default of -1 the list lookup throws, the
 * catch-all swallows it, and the text stays as inflated. isReflush is only read and cleared in
 * this class.
 */
package com.fenveza.pcs.zhny.view.fragment.house;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.libagriculture.net.home.ItemBotany;
import com.solmevex.libagriculture.net.home.PackSingleHouseDown;

public class FragmentHouse extends BaseFragment{
	private MainActivity activity;

	private int fraPosition = -1;
	private boolean isReflush = false;

	private TextView house_desc;
	private ImageView iv_crop_info;
	/**
	 * 图片获取器
	 */
	private ImageFetcher mImageFetcher = null;
	private View thisFraView;

	public boolean needReflush() {
		return isReflush;
	}

	public void needntReflush() {
		isReflush = false;
	}


	public void setFraPosition(int fraPosition) {
		this.fraPosition = fraPosition;
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// Attaching to any activity other than MainActivity throws ClassCastException; the
		// reference is used in initData to get the ImageFetcher.
		activity = (MainActivity) act;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		thisFraView = inflater.inflate(R.layout.fragment_house,null);
		return thisFraView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because initData writes into house_desc and iv_crop_info.
		initView();
		initData();
		initEvent();
		
	}


	private void initData() {
		try {
			mImageFetcher = activity.getImageFetcher();
			PackSingleHouseDown packDown = ToolBaseInfo.getInstance().getPackHouseDown();
			// With no cached pack the layout is left exactly as inflated.
			if (packDown == null) {
				return;
			}
			ItemBotany item = packDown.listBotany.get(fraPosition);
			mImageFetcher.loadImage(item.crop_url, iv_crop_info, ImageConstant.ImageShowType.SRC);
			String recoDate = "";
			// A date longer than ten characters keeps only its first ten, e.g. a 19-character
			// timestamp is cut to its leading 10. Shorter or empty values pass through unchanged,
			// and a null one appears as the text "null" in the concatenated description.
			if (!TextUtils.isEmpty(item.harvest_date) && item.harvest_date.length() > 10) {
				recoDate = item.harvest_date.substring(0, 10);
			}else {
				recoDate = item.harvest_date;
			}
			String plaDate = "";
			if (!TextUtils.isEmpty(item.plant_date) && item.plant_date.length() > 10) {
				plaDate = item.plant_date.substring(0, 10);
			}else {
				plaDate = item.plant_date;
			}

			String desc = "当前棚内作物："+item.crop_name + "\n" +
						   "作物种植日期："+plaDate+ "\n" +
							"预计收获日期:"+recoDate + "\n" +
							"当前物候期："+item.phenology_name;
			house_desc.setText(desc);
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		house_desc = (TextView) thisFraView.findViewById(R.id.house_desc);
		iv_crop_info = (ImageView) thisFraView.findViewById(R.id.iv_crop_info);
	}


	private void initEvent() {




	}

}
