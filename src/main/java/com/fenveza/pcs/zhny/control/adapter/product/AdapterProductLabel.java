/*
 * RecyclerView adapter of product type labels: each Holder keeps its TextView, bind sets the
 * shared width and the name, and taps report the holder's current position to the optional
 * ItemClickListener.
 */
package com.fenveza.pcs.zhny.control.adapter.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.listener.ItemClickListener;
import com.solmevex.libagriculture.net.mybase.ProductType;

import java.util.List;

/**
 * 商品品种标签
 */
public class AdapterProductLabel extends RecyclerView.Adapter<AdapterProductLabel.Holder> {

    private List<ProductType> list;
    private ItemClickListener listener;
    /**
     * Applied to each label's layout params at bind; defaults to wrap content.
     */
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public AdapterProductLabel(List<ProductType> list) {
        this.list = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not refresh, so it reaches only rows bound afterwards; set it before binding or refresh
     * after.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Replaces the list without copying and rebinds every row.
     */
    public void setData(List<ProductType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_label, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.tvName.getLayoutParams().width = itemWidth;
        holder.tvName.setText(list.get(position).name);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Position is read at tap time, so it follows moves since bind; after removal
                    // it can be RecyclerView.NO_POSITION.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binds avoid findViewById.
            tvName = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }
}
