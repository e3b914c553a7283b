/*
 * Shows a base's diagram image and description, with a link to the base about screen. initView
 * inflates the layout and sets the link text from the user type. initData requests the diagram for
 * the base stored in ToolBaseInfo. reflushView fills the image and text when the reply named
 * "n_base_diagram" arrives. The description stays invisible until that reply is shown.
 */
package com.fenveza.pcs.zhny.control.mybase;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.fenveza.pcs.zhny.model.home.HomeObserver;
import com.fenveza.pcs.zhny.model.home.HomeSubject;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityBaseAbout;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.libagriculture.net.mybase.PackBaseDiagramDown;
import com.solmevex.libagriculture.net.mybase.PackBaseDiagramUp;

/**
 * 生产基地/基地介绍
 * */
public class BaseDistributionRow extends HomeObserver {
	private Context context;
	private TextView tvAbout;
    //生产基地名字
	private TextView tv_mybase_name;
	
	private ImageView imageView;
	private TextView tv_content;
	public BaseDistributionRow(HomeSubject sub) {
		super(sub);
	}

	@Override
	public View initView(Context context) {
		// Kept for gotoAbout, which starts the about screen from the click listener after initView
		// has returned.
		this.context = context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_my_base_distribution, null);
		initViewAndEvent(v);
		
		return v;

		
	}
	

	@Override
	public void reflushView(String strPackName) {
		if (strPackName.equals("n_base_diagram")) {
			PackBaseDiagramDown down = (PackBaseDiagramDown) PcsDataManager
					.getInstance().getNetPack(strPackName);
			// With no cached reply, the image and the still-invisible description are left
			// untouched.
			if(down==null) {
				return;
			}
			
			String url = down.diagram;
			// The image is loaded through the subject's shared fetcher and shown as the view's
			// source.
			selfSub.getImageFetcher().loadImage(url, imageView, ImageConstant.ImageShowType.SRC);
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(down.desc);
			
			
		}
	}

	@Override
	public void cleanView() {

	}
	

	@Override
	public void initData() {
		super.initData();
		req();
	}
	

	private void initViewAndEvent(View v) {
		tv_content = (TextView) v.findViewById(R.id.tv_content);
		// INVISIBLE rather than GONE keeps the description's space reserved, so the row does not
		// change size when the text appears.
		tv_content.setVisibility(View.INVISIBLE);
		tvAbout = (TextView) v.findViewById(R.id.tv_about);
		tv_mybase_name = (TextView) v.findViewById(R.id.tv_mybase_name);
		tvAbout.setOnClickListener(onClickListener);
		UserTypeTool.UserType type = ToolUserInfo.getInstance().getUserType();
		imageView = (ImageView) v.findViewById(R.id.image);
		// The label depends on the user type and is looked up under the field name "ABOUT".
		String title = (String) UserTypeTool.getFieldName(type, "ABOUT");
		tvAbout.setText(title);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_about:
				gotoAbout();
				break;

			default:
				break;
			}
		}
	};

	private void gotoAbout() {
		Intent intent = new Intent(context, ActivityBaseAbout.class);
		context.startActivity(intent);
	}
		

		private void req() {
			PackBaseDiagramUp up = new PackBaseDiagramUp();
			// Reads the area base pack from ToolBaseInfo, so the request can only be built after
			// that pack has been stored.
			up.pk_base = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
			PcsDataDownload.addDownload(up);
		}
}
