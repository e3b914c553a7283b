/*
 * Offers a dialog without a title that lists stations by name in single-choice mode. setData fills
 * the list and checks the current station. A tap stores the tapped station and dismisses the
 * dialog, and callers then read getSelected, which stays null until a row is tapped.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.manage.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动站选择框：列出自动站，当前站选中，点选后关闭并记下所选的站
 */
public class AutoStationDialog extends Dialog {

    private ListView listView;
    private List<StationInfo> stations;
    private StationInfo selected;

    public AutoStationDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_auto_station);
        listView = (ListView) findViewById(R.id.lv_station);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes stations directly, because names was built in the same order as
                // stations.
                selected = stations.get(position);
                dismiss();
            }
        });
    }

    /**
     * setData must run before a row can be tapped, since the click handler reads stations.
     */
    public void setData(List<StationInfo> stations, StationInfo current) {
        this.stations = stations;
        List<String> names = new ArrayList<>();
        for (StationInfo station : stations) {
            names.add(station.name);
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
        // The current station is found by name, so the first station whose name equals
        // current.name is the one checked.
        listView.setItemChecked(names.indexOf(current.name), true);
    }

    /** 点选的站，未点选时为null */
    public StationInfo getSelected() {
        return selected;
    }
}
