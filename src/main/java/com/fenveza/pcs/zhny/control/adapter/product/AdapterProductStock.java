/*
 * Lists products with their stock in an EditText and writes every edit straight back into that
 * row's ProductInfo. The caller reads the changed stock values from the same list it passed in.
 * Each row's watcher is kept in the EditText tag, so a recycled row can detach the watcher of the
 * item it showed before.
 */
package com.fenveza.pcs.zhny.control.adapter.product;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.libagriculture.net.mybase.ProductInfo;

import java.util.List;

/**
 * 修改库存列表：每行商品名与可编辑的库存
 */
public class AdapterProductStock extends BaseAdapter {

    private List<ProductInfo> list;

    public AdapterProductStock(List<ProductInfo> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_stock, parent, false);
        }
        final ProductInfo item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(item.name);
        EditText etStock = (EditText) convertView.findViewById(R.id.et_stock);
        // A recycled row drops the watcher of the item it showed before.
        if (etStock.getTag() instanceof TextWatcher) {
            // This must run before setText below. Otherwise the old watcher would fire on the new
            // text and copy this item's stock into the item the row used to show.
            etStock.removeTextChangedListener((TextWatcher) etStock.getTag());
        }
        // Filled in before the new watcher is attached, so loading the value is not taken as an
        // edit.
        etStock.setText(item.stock);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change and stores the raw text as it stands.
                item.stock = s.toString();
            }
        };
        etStock.addTextChangedListener(watcher);
        // The tag is how the next getView for this view finds this watcher to remove.
        etStock.setTag(watcher);
        return convertView;
    }
}
