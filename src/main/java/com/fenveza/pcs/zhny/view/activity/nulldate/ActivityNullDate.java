/*
 * Shows the device maintenance menu. Each of four rows opens ActivityNullDateContent with a
 * Chinese device name in the "title" extra, and a consult text opens ActivityAlarmConsultate with
 * a "type" extra of "1". No state is kept beyond the view references, and every click builds a
 * fresh Intent.
 */
package com.fenveza.pcs.zhny.view.activity.nulldate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityAlarmConsultate;

/**
 * 设备维护手册
 */
public class ActivityNullDate extends ActivityBaseTitle {
	private TextView consulateView;
	private LinearLayout siyaosuLayout, eryanghuatanLayout, turangLayout,
			wangguanLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_null_date);
		setTitle("设备维护手册");

		// Runs after setContentView because findViewById only searches the layout set there;
		// called earlier, it would return null views.
		this.initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		siyaosuLayout = (LinearLayout) this.findViewById(R.id.lay_siyaosu);
		siyaosuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent siyaosuIntent = new Intent(ActivityNullDate.this,
						ActivityNullDateContent.class);
				// This string is both the target screen's title and the key that screen matches by
				// substring, so the words 四要素, 二氧化碳 or 土壤 must stay in it for the right text to
				// show.
				siyaosuIntent.putExtra("title", "四要素监测设备");
				ActivityNullDate.this.startActivity(siyaosuIntent);
			}
		});
		eryanghuatanLayout = (LinearLayout) this
				.findViewById(R.id.lay_eryanghuatan);
		eryanghuatanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent eryanghuatanIntent = new Intent(ActivityNullDate.this,
						ActivityNullDateContent.class);
				eryanghuatanIntent.putExtra("title", "二氧化碳监测设备");
				ActivityNullDate.this.startActivity(eryanghuatanIntent);
			}
		});
		turangLayout = (LinearLayout) this.findViewById(R.id.lay_turang);
		turangLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent tuRangIntent = new Intent(ActivityNullDate.this, ActivityNullDateContent.class);
                tuRangIntent.putExtra("title", "土壤监测设备");
                ActivityNullDate.this.startActivity(tuRangIntent);
			}
		});
		wangguanLayout = (LinearLayout) this.findViewById(R.id.lay_wangguan);
		wangguanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent wangguanIntent = new Intent(ActivityNullDate.this,
						ActivityNullDateContent.class);
				// Contains none of the three matched keywords, so the content screen falls through
				// to its default text.
				wangguanIntent.putExtra("title", "网关设备");
				ActivityNullDate.this.startActivity(wangguanIntent);
			}
		});
		consulateView = (TextView) this.findViewById(R.id.tv_consulate_null);
		consulateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(ActivityNullDate.this, ActivityAlarmConsultate.class);
				// The type is passed as the string "1", not an int, so the receiving screen has to
				// read it with getStringExtra.
				intent.putExtra("type", "1");
				ActivityNullDate.this.startActivity(intent);
			}
		});
	}

}
