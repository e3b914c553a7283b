/*
 * Shows system messages in a ListView: each row reuses a recycled view when one is given,
 * otherwise inflates item_message, then fills title, time and content from the MessageItem at that
 * position.
 */
package com.fenveza.pcs.zhny.control.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.message.MessageItem;

import java.util.List;

/**
 * 系统消息列表的适配器（标题、时间、内容）
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so changes made to this same list show after notifyDataSetChanged.
	 */
	private List<MessageItem> list;

	public MessageAdapter(Context context, List<MessageItem> list) {
		this.context = context;
		this.list = list;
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
		// Row id is just the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
		}
		MessageItem item = list.get(position);
		((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
		((TextView) view.findViewById(R.id.tv_time)).setText(item.time);
		((TextView) view.findViewById(R.id.tv_content)).setText(item.content);
		return view;
	}
}
