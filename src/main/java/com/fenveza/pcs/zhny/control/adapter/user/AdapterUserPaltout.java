/*
 * Feeds a list whose rows each show one platform's name above a nested ListView of that platform's
 * entries, taken from a list of UserPlarfrom. getView inflates item_platform_change only when no
 * recycled row is given, and keeps its TextView and ListView in a ViewHolder tag. On every bind it
 * builds a new AdapterUserPaltin from the row's own list and the click listener held here. Call
 * setOnClickButtonListener before rows are bound, because each inner adapter receives the listener
 * only when it is built.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.user.UserPlarfrom;

import java.util.List;

/**
 * 
 *	用户所在平台的平台，和所在的平台下面的棚列表
 */
public class AdapterUserPaltout extends BaseAdapter {

	private  List<UserPlarfrom> arrayList=null;
	private Context mcontext=null;
	private AdapterUserPaltin adapterUserPaltin;
	/**
	 * Passed to each inner adapter when it is built; it is null until setOnClickButtonListener
	 * runs.
	 */
	private AdapterUserPaltin.OnClickButtonListener listener =null;
	
	public AdapterUserPaltout(Context mcontext,List<UserPlarfrom> list){
		this.mcontext=mcontext;
		this.arrayList=list;
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHoler =null;
		
		if(convertView==null){
			viewHoler=new ViewHolder();
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_platform_change, null);
			viewHoler.tv=(TextView) convertView.findViewById(R.id.tv_platform_name);
			viewHoler.lv=(ListView) convertView.findViewById(R.id.lv_plat_in);
			
			convertView.setTag(viewHoler);
		}else{
			viewHoler=(ViewHolder) convertView.getTag();
		}
		// A fresh inner adapter is made on every bind, so this field only refers to the one for
		// the most recently bound row; rows bound earlier keep whatever listener was current at
		// their bind.
		adapterUserPaltin=new AdapterUserPaltin(mcontext, arrayList.get(position).list,listener);
		viewHoler.lv.setAdapter(adapterUserPaltin);
		viewHoler.tv.setText(arrayList.get(position).name);
		
		return convertView;
	}
	
	public void setOnClickButtonListener(AdapterUserPaltin.OnClickButtonListener listener) {
		this.listener = listener;
	}
	private static class ViewHolder{
		public TextView tv;
		public ListView lv;
		
	}

	}
