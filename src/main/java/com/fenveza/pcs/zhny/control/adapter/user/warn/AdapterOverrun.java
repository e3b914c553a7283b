/*
 * Shows a list of WarnSend entries in item_warn_send rows. Each row shows the entry name and a
 * checkbox that is ticked only when the entry's flag equals "1". A confirm button appears only on
 * the final row. Views are inflated once per row and then reused through a ViewHolder tag.
 */
package com.fenveza.pcs.zhny.control.adapter.user.warn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.warn.WarnSend;

import java.util.List;

/**
 * 发送方式
 */
public class AdapterOverrun extends BaseAdapter {

	private  List<WarnSend> yj_send=null;
	private Context mcontext=null;
	
	public AdapterOverrun(Context mcontext,List<WarnSend> yj_send){
		this.mcontext=mcontext;
		this.yj_send=yj_send;
	}
	
	@Override
	public int getCount() {
		return yj_send.size();
	}

	@Override
	public Object getItem(int position) {
		return yj_send.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler =null;
		
		if(convertView==null){
			viewHoler=new ViewHolder();
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_warn_send, null);
			viewHoler.tv=(TextView) convertView.findViewById(R.id.tv_warn_name);
			viewHoler.checkBox=(CheckBox) convertView.findViewById(R.id.check_on);
			viewHoler.bt_comfirm = (Button)convertView.findViewById(R.id.bt_comfirm);
			convertView.setTag(viewHoler);
		}else{
			viewHoler=(ViewHolder) convertView.getTag();
		}
		viewHoler.tv.setText(yj_send.get(position).name);
		// Both branches set the checkbox so a recycled row never keeps the previous row's state;
		// flag must be non-null or equals throws.
		if(yj_send.get(position).flag.equals("1")){
			viewHoler.checkBox.setChecked(true);
		}else{
			viewHoler.checkBox.setChecked(false);
		}
		// With three entries, only position 2 shows the button. The explicit GONE in the other
		// branch clears a button left visible on a recycled row.
		if(position==yj_send.size()-1){
			viewHoler.bt_comfirm.setVisibility(View.VISIBLE);
		}else{
			viewHoler.bt_comfirm.setVisibility(View.GONE);
		}
		return convertView;
	}
	private static class ViewHolder{
		public TextView tv;
		public CheckBox checkBox;
		public Button bt_comfirm;
	}

}
