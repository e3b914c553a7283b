/*
 * Lists orders with number and time, goods and quantity, buyer and total. A state index from the
 * order type picks the confirm button's label from ACTIONS, and types outside the table hide the
 * button. Button taps pass the button and row position to the ItemClickListener given at
 * construction.
 */
package com.fenveza.pcs.zhny.control.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.listener.ItemClickListener;
import com.solmevex.libagriculture.net.order.OrderInfo;

import java.util.List;

/**
 * 订单列表：每行的确认按钮按订单状态写明要确认的事（已完成的没有按钮）
 */
public class AdapterOrder extends BaseAdapter {

    /**
     * Indexed by the position of the order type within "1234": type "1" is index 0, "3" is index
     * 2.
     */
    private static final String[] ACTIONS = {"确认付款", "确认发货", "确认收货"};

    private Context context;
    private List<OrderInfo> list;
    private ItemClickListener listener;

    public AdapterOrder(Context context, List<OrderInfo> list, ItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        }
        OrderInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_order_no)).setText(info.orderNo + "  " + info.time);
        ((TextView) convertView.findViewById(R.id.tv_order_goods)).setText(info.goodsName + " × " + info.num);
        ((TextView) convertView.findViewById(R.id.tv_order_buyer)).setText(info.buyer + "  ￥" + info.total);
        Button btn = (Button) convertView.findViewById(R.id.btn_order_confirm);
        // Type "2" gives 1 and the label 确认发货; "4" gives 3, past the table, and a type not found
        // gives -1, both hiding the button.
        int state = "1234".indexOf(info.type);
        btn.setVisibility(state >= 0 && state < ACTIONS.length ? View.VISIBLE : View.GONE);
        // Text is cleared for hidden buttons so a recycled row never carries an old label.
        btn.setText(state >= 0 && state < ACTIONS.length ? ACTIONS[state] : "");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null: it is called without a check.
                listener.onItemClick(v, position);
            }
        });
        return convertView;
    }
}
