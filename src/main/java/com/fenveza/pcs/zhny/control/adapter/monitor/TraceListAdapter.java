/*
 * Shows crop trace records in a ListView where row 0 acts as the add entry and every other row has
 * a delete control. Tapping row 0 opens Dialog_C_SY_Modify prefilled from that row; its year and
 * date buttons call back into pickDate, and confirm sends the record to
 * ActivityMonitorDetail.addTraceRecord. Delete taps go to confirmDeleteTrace with the row's id, so
 * the Context must be that activity.
 */
package com.fenveza.pcs.zhny.control.adapter.monitor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.activity.monitor.ActivityMonitorDetail;
import com.fenveza.pcs.zhny.view.myview.Dialog_C_SY_Modify;
import com.solmevex.libagriculture.net.crop.TraceItem;
import com.solmevex.libagriculture.net.plant.SeasonItem;

import java.util.Calendar;
import java.util.List;

/**
 * 作物溯源列表。第0行“新增”：打开溯源录入框（春茶/冬茶环节），确认后提交；其余行可删除。
 */
public class TraceListAdapter extends BaseAdapter {

    private Context context;
    private List<TraceItem> list;
    /**
     * Season labels indexed by the dialog's season code: "1" picks index 0, any other code picks
     * index 1, so at least two names are needed.
     */
    private List<String> seasonNames;
    private List<SeasonItem> springItems, winterItems;

    public TraceListAdapter(Context context, List<TraceItem> list, List<String> seasonNames,
                            List<SeasonItem> springItems, List<SeasonItem> winterItems) {
        this.context = context;
        this.list = list;
        this.seasonNames = seasonNames;
        this.springItems = springItems;
        this.winterItems = winterItems;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_c_trace, parent, false);
        }
        final TraceItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_trace_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_trace_desc)).setText(item.description);
        ((TextView) convertView.findViewById(R.id.tv_trace_date)).setText(item.date);
        View delete = convertView.findViewById(R.id.tv_trace_del);
        // Row 0 hides its delete control, so the add row cannot be removed from here.
        delete.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Rebound on every call so a recycled view deletes the item it now shows, not the one it
        // showed before.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMonitorDetail) context).confirmDeleteTrace(item.id);
            }
        });
        // Rows other than 0 get null so a view recycled from row 0 loses the add action.
        convertView.setOnClickListener(position != 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog(item);
            }
        });
        return convertView;
    }

    private void showAddDialog(TraceItem item) {
        // The current year as text is passed to the dialog along with row 0's date, title and
        // description.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        new Dialog_C_SY_Modify(context, null, seasonNames, springItems, winterItems, year, "1",
                item.date, item.title, item.description, "", new Dialog_C_SY_Modify.DialogCListener() {
            @Override
            public void onButtonClick(View view, String tag, String year, String season, String time,
                                      String itemId, String content, String author, String mode) {
                // Year and date buttons pass their own TextView, so the picked value is written
                // straight into the dialog field; year mode writes just the year.
                if (tag.equals("年份") || tag.equals("日期")) {
                    pickDate((TextView) view, tag.equals("年份"));
                } else if (tag.equals("确认")) {
                    // The time text sent is year, season name, a space, then time: season "1" with
                    // names [A, B] gives year + "A " + time.
                    String seasonName = seasonNames.get(season.equals("1") ? 0 : 1);
                    ((ActivityMonitorDetail) context).addTraceRecord(itemId, "", "", content, "",
                            author, year + seasonName + " " + time, "");
                }
            }
        }).show();
    }

    private void pickDate(final TextView view, final boolean yearOnly) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1; zero padding turns month index 2
                // and day 5 into -03-05.
                view.setText(yearOnly ? String.valueOf(year) : String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
    }
}
