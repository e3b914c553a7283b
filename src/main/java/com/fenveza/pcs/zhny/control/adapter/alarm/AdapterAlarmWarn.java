/*
 * Supplies an AdapterView with warning entries, showing each entry's content text and an icon from
 * the alarm asset folder. Rows are recycled: the first time a row is used, its layout is inflated
 * and its views are stored in a ViewHolder set as the tag, and later uses read them back from that
 * tag. Icons come from the cache of the ImageFetcher passed in, so that fetcher must be ready
 * before any rows are drawn.
 */
package com.fenveza.pcs.zhny.control.adapter.alarm;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.libagriculture.net.user.YjxxInfo;

import java.util.List;

/**
 * 报警信息adapter
 *
 */
public class AdapterAlarmWarn extends BaseAdapter {

	private Context mcontext;
	private List<YjxxInfo> mlist;
	private ImageFetcher mimageFetcher;
	public AdapterAlarmWarn(Context context, List<YjxxInfo> list, ImageFetcher imageFetcher){
		this.mcontext = context;
		this.mlist = list;
		this.mimageFetcher = imageFetcher;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied to the row.
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_alarm_warn, null);
			viewHolder.tv = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.iv = (ImageView)convertView.findViewById(R.id.iv_icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		YjxxInfo info = mlist.get(position);
		viewHolder.tv.setText(info.content);

		// An entry whose content_ico is X resolves to alarm/X.png, which is then looked up in the
		// fetcher's image cache.
		String imgPath = "alarm/" + info.content_ico + ".png";
		//获取要显示报警图片
		BitmapDrawable drawable = mimageFetcher.getImageCache().getBitmapFromAssets(imgPath);
		viewHolder.iv.setImageDrawable(drawable);
		return convertView;
	}
	private static class ViewHolder{
		public TextView tv;
		public ImageView iv;
	}
}
