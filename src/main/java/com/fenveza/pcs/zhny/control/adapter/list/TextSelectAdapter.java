/*
 * Base for the selectable single-text lists: it holds the item list by reference plus a row layout
 * id and a text view id, and subclasses supply only textOf. Highlighting goes through
 * View.setSelected, so what it looks like depends on the row layout's state-based drawables.
 */
package com.fenveza.pcs.zhny.control.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 一行一段文字的列表：子类给出每项的文字；选中的位置或与所选同名的一项高亮，未选则都不高亮
 */
public abstract class TextSelectAdapter<T> extends BaseAdapter {

    private List<T> list;
    private int layoutId, textId;
    /**
     * -1 matches no position, so nothing is highlighted by position until one is set.
     */
    private int clickPositon = -1;
    /**
     * While null, no row is highlighted by name.
     */
    private String selectedName;

    protected TextSelectAdapter(List<T> list, int layoutId, int textId) {
        this.list = list;
        this.layoutId = layoutId;
        this.textId = textId;
    }

    /** 一项显示的文字 */
    protected abstract String textOf(T item);

    /** 选中一项（列表内容可能已变，一并刷新） */
    public void setClickPositon(int position) {
        clickPositon = position;
        notifyDataSetChanged();
    }

    public void setSelectedName(String name) {
        selectedName = name;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(textId);
        String text = textOf(list.get(position));
        tv.setText(text);
        // Either test can highlight. With clickPositon 2 and selectedName "A", row 2 and every row
        // whose text is "A" are selected. It is set false explicitly because a recycled row may
        // still carry an earlier selected state.
        tv.setSelected(position == clickPositon || (selectedName != null && selectedName.equals(text)));
        return convertView;
    }
}
