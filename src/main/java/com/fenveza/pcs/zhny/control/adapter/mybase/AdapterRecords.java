/*
 * Fills a RecyclerView table of work records with one header row followed by one row per Record.
 * Row 0 shows the column titles on the table head color, and each later row shows the record at
 * position minus one on white; the item count adds one for the header. The Context used for colors
 * is taken from the parent when a holder is created, which always happens before that holder is
 * bound.
 */
package com.fenveza.pcs.zhny.control.adapter.mybase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.mybase.Record;

import java.util.List;

public class AdapterRecords extends RecyclerView.Adapter<AdapterRecords.ViewHolder> {
    //数据集
    private List<Record> recordList;
    private Context context;

    public AdapterRecords(List<Record> recordList) {
        this.recordList = recordList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which has no parent to read it from.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_base_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Always replaced by one of the two branches below before use.
        int color = 0x00000000;
        if (position == 0) {// 标题
            holder.tvNumber.setText("田号");
            holder.tvDate.setText("日期");
            holder.tvDesc.setText("作业内容");
            holder.tvRecorder.setText("记录人");
            color = context.getResources().getColor(R.color.base_table_head_color);
        } else {// 数据
            // Position is shifted by one for the header; for example, with three records, rows 1
            // to 3 show records 0 to 2.
            Record record = recordList.get(position - 1);
            holder.tvNumber.setText(record.greenhouse_name);
            holder.tvDate.setText(record.time);
            holder.tvDesc.setText(record.content);
            holder.tvRecorder.setText(record.recorder);
            color = context.getResources().getColor(R.color.white);
        }
        // Backgrounds are set on every bind because a holder used for the header can later be
        // rebound to a data row, and the reverse.
        holder.tvNumber.setBackgroundColor(color);
        holder.tvDate.setBackgroundColor(color);
        holder.tvDesc.setBackgroundColor(color);
        holder.tvRecorder.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        // With an empty list this is 1, so the header row still shows.
        return recordList.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        TextView tvDate;
        TextView tvDesc;
        TextView tvRecorder;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvRecorder = (TextView) itemView.findViewById(R.id.tv_recorder);
        }
    }
}
