/*
 * Lists trace records as type, description and date, and turns the first row into the entry point
 * for adding one. A click on row 0 builds a dialog with one radio button per season type plus a
 * text field. On confirm it passes the chosen type's id and the text to saveGoods of the hosting
 * ActivitySYDetail. The context given to the constructor must therefore be that activity, or the
 * cast fails.
 */
package com.fenveza.pcs.zhny.control.adapter.trace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.activity.monitor.ActivitySYDetail;
import com.fenveza.pcs.zhny.view.myview.MyDialog;
import com.solmevex.libagriculture.net.plant.SeasonItem;
import com.solmevex.libagriculture.net.tracegoods.TraceItem;

import java.util.List;

/**
 * 商品溯源记录：第 0 行“新增”打开新增溯源的弹框（类型 + 内容）
 */
public class AdapterTraceDetail extends BaseAdapter {

    private Context context;
    private List<TraceItem> list;
    private List<SeasonItem> types;

    public AdapterTraceDetail(Context context, List<TraceItem> list, List<SeasonItem> types) {
        this.context = context;
        this.list = list;
        this.types = types;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trace_detail, parent, false);
        }
        TraceItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_trace_type)).setText(item.type);
        ((TextView) convertView.findViewById(R.id.tv_trace_desc)).setText(item.desc);
        ((TextView) convertView.findViewById(R.id.tv_trace_date)).setText(item.date);
        // Other rows get a null listener, so a recycled view that once showed row 0 stops opening
        // the dialog.
        convertView.setOnClickListener(position == 0 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        } : null);
        return convertView;
    }

    /** 新增溯源：选类型，填内容，确认后由商品详情提交 */
    private void showAddDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_trace_add, null);
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_trace_type);
        final EditText etDesc = (EditText) view.findViewById(R.id.et_trace_desc);
        for (int i = 0; i < types.size(); i++) {
            RadioButton rb = new RadioButton(context);
            // Ids start at 1 because a RadioGroup reports -1 when nothing is checked, and the type
            // index is the id minus one. Example: with two types, checking the second gives id 2
            // and types.get(1).
            rb.setId(i + 1);
            rb.setText(types.get(i).name);
            group.addView(rb);
        }
        // With an empty type list nothing is checked, so the save branch below never runs.
        if (types.size() > 0) {
            group.check(1);
        }
        MyDialog dialog = new MyDialog(context, view, "确认", "取消", new MyDialog.DialogListener() {
            @Override
            public void click(String str) {
                // Saves only when str equals 确认 and some type is checked. Any other str is
                // ignored.
                if ("确认".equals(str) && group.getCheckedRadioButtonId() > 0) {
                    // Only the description and the type id come from the dialog. The other
                    // saveGoods arguments are passed as empty strings.
                    String typeId = types.get(group.getCheckedRadioButtonId() - 1).id;
                    ((ActivitySYDetail) context).saveGoods("", "", etDesc.getText().toString(), "", "", typeId);
                }
            }
        });
        dialog.setTitleText("新增溯源");
        dialog.show();
    }
}
