/*
 * Shows one maintenance text, chosen by the "title" extra, which also becomes the screen title.
 */
package com.fenveza.pcs.zhny.view.activity.nulldate;

import android.os.Bundle;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;

/**
 * 设备维护手册内容
 */
public class ActivityNullDateContent extends ActivityBaseTitle {
	private TextView contentView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_null_date_content);
        this.initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		title = getIntent().getStringExtra("title");
        setTitle(title);
		contentView = (TextView) this.findViewById(R.id.tv_null_date_content);
		// The caller must send a title extra, since contains is called on it directly. The checks
		// run in order, so the first keyword found wins.
		if (title.contains("四要素")) {
			contentView.setText(R.string.null_data01);
		}else if(title.contains("二氧化碳")){
			contentView.setText(R.string.null_data02);
		}else if(title.contains("土壤")){
			contentView.setText(R.string.null_data03);
		}else{
			// Any other title, such as 网关设备, lands here.
			contentView.setText(R.string.null_data04);
		}
	}

}
