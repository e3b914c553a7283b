/*
 * Draws a three-column table of consultations in a ListView. Row 0 is a header with blue cells,
 * white 16sp text and fixed titles. Each later row shows an item's title, the date part of its
 * time and a view action. Tapping the third cell of a row passes its list position to the
 * InterOnClickListener and records it as selectIndex, which colors that row's action text blue the
 * next time it is bound. The header always occupies position 0, so data rows read the item at
 * position minus one.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.model.my_interface.InterOnClickListener;
import com.solmevex.libagriculture.net.user.ConsultItem;

import java.util.ArrayList;

/**
 * 表格列表
 *
 */
@SuppressLint("SimpleDateFormat")
public class AdapterTableList extends BaseAdapter {
    public final static String CURRENT_CONSULT = "current_consult";// 最新的提问
    private ArrayList<ConsultItem> consults;
    /**
     * -1 means no row is chosen; the click handler sets it to a list position that counts the
     * header, so data rows are 1 and up.
     */
    private int selectIndex = -1;// 当前选中的行
    private Context context;
    private InterOnClickListener listener;

    public AdapterTableList(Context context, ArrayList<ConsultItem> consults, InterOnClickListener listener) {
        this.context = context;
        this.consults = consults;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (consults == null) {
            // A null list still yields the header row.
            return 1;
        }
        return consults.size() + 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public ConsultItem getItem(int i) {
        // Indexes the data list directly, without the header offset; getView passes position minus
        // one.
        return consults.get(i);
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table_row, parent, false);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.one = (TextView) convertView.findViewById(R.id.one);
            holder.two = (TextView) convertView.findViewById(R.id.two);
            holder.three = (TextView) convertView.findViewById(R.id.three);
            // The layout's original sizes, in pixels, are saved once per inflated row, so a row
            // reused from the header can be restored after the header forced 16sp.
            holder.oneSize = holder.one.getTextSize();
            holder.twoSize = holder.two.getTextSize();
            holder.threeSize = holder.three.getTextSize();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {

            // Both branches set text color and background on every bind because convertView may
            // come from the other kind of row.
            holder.one.setBackgroundResource(R.drawable.monitor_select_textview_blue);
            holder.two.setBackgroundResource(R.drawable.monitor_select_textview_blue);
            holder.three.setBackgroundResource(R.drawable.monitor_select_textview_blue);

            holder.one.setTextColor(Color.parseColor("#ffffff"));
            holder.two.setTextColor(Color.parseColor("#ffffff"));
            holder.three.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.one.setTextColor(Color.parseColor("#555555"));
            holder.two.setTextColor(Color.parseColor("#555555"));
            holder.three.setTextColor(Color.parseColor("#555555"));

            holder.one.setBackgroundResource(R.drawable.monitor_odd_textview_shape);
            holder.two.setBackgroundResource(R.drawable.monitor_odd_textview_shape);
            holder.three.setBackgroundResource(R.drawable.monitor_odd_textview_shape);
        }

        if (position == 0) {
            holder.one.setText("咨询问题");
            holder.two.setText("咨询日期");
            holder.three.setText("操作");
            // The one-argument setTextSize uses scaled pixels, unlike the pixel-unit restore
            // below.
            holder.one.setTextSize(16);
            holder.two.setTextSize(16);
            holder.three.setTextSize(16);
        } else {
            holder.one.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.oneSize);
            holder.two.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.twoSize);
            holder.three.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.threeSize);
            holder.one.setText(getItem(position - 1).getTitle());
            // Keeps only the text before the first space, so a time stored as a date, a space and
            // a clock time shows just the date.
            holder.two.setText(getItem(position - 1).getTime().split(" ")[0]);
            holder.three.setText("查看");
        }

        if (position != 0) {
            // Only the action column shows the selection; the other columns keep the grey set
            // above.
            if (selectIndex == position) {
                holder.three.setTextColor(Color.parseColor("#4899FF"));
            } else {
                holder.three.setTextColor(Color.parseColor("#555555"));
            }
        }

        // The header also gets this listener, so tapping it reports position 0 and sets
        // selectIndex to 0.
        holder.three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }

                // Nothing is redrawn here; the new color appears when the rows are next bound.
                selectIndex = position;

            }
        });

        return convertView;
    }

    public void setClickListener(InterOnClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder {
        LinearLayout layout;
        TextView three;
        TextView two;
        TextView one;
        float oneSize, twoSize, threeSize;
    }

}
