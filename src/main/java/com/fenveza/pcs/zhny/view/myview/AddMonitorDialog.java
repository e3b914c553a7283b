/*
 * Shows a title-less list of stations through a StationAdapter, with one station marked as
 * selected. Touching outside does not close it; the cancel label or a tap on any row dismisses it.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.monitor.StationAdapter;
import com.solmevex.libagriculture.net.manage.StationInfo;

import java.util.List;

public class AddMonitorDialog extends Dialog {


	private List<StationInfo> stations;
	private StationInfo selectedStation;
	private StationAdapter stationAdapter;
	private ListView stationList;

	/**
	 * Protected, so the dialog can be created only from this package or from a subclass.
	 */
	protected AddMonitorDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_auto_station);
		initViews();
		initListeners();
		initExtras();
	}

	private void initViews() {
		setCanceledOnTouchOutside(false);
		stationList = (ListView) findViewById(R.id.lv_station);
		stationAdapter = new StationAdapter(stations);
		stationAdapter.setSelectedStation(selectedStation);
		stationList.setAdapter(stationAdapter);
	}

	private void initListeners() {
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any row closes the dialog; the tapped position and id are not used.
				dismiss();
			}
		});
	}

	private void initExtras() {

	}

}
