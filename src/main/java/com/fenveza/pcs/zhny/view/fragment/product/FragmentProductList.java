/*
 * Lists the products of one variety, fetched once per fragment and filtered by name. When the host
 * is ActivityChooseProduct, each row shows a check box and a tap toggles the product in a
 * selection list. The full list from the response, the filtered list the adapter shows, and the
 * selection are kept apart, and search rebuilds the filtered list from the full one.
 */
package com.fenveza.pcs.zhny.view.fragment.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityChooseProduct;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.mybase.ProductInfo;
import com.solmevex.libagriculture.net.mybase.ProductListRequest;
import com.solmevex.libagriculture.net.mybase.ProductListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个品种的商品列表；在选择商品界面可多选
 */
public class FragmentProductList extends BaseFragment {

    private ProductListRequest request = new ProductListRequest();
    private List<ProductInfo> all = new ArrayList<>();
    /**
     * shown is what the adapter and the click positions index into; it is always a subset of all
     * that matches keyword.
     */
    private List<ProductInfo> shown = new ArrayList<>();
    private ArrayList<ProductInfo> selected = new ArrayList<>();
    /**
     * An empty keyword matches every name, because contains("") is true, so the list starts
     * unfiltered.
     */
    private String keyword = "";
    private ListAdapter adapter = new ListAdapter();

    /**
     * The variety id travels in the arguments so that onActivityCreated can read it back, even
     * after the fragment is recreated.
     */
    public static FragmentProductList newInstance(String varietyId) {
        FragmentProductList fragment = new FragmentProductList();
        Bundle args = new Bundle();
        args.putString("varietyId", varietyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_product_list, container, false);
        listView.setAdapter(adapter);
        // Only the choose screen allows selection; elsewhere rows ignore taps.
        if (getActivity() instanceof ActivityChooseProduct) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions refer to shown, not all, so the right product is picked while a
                    // filter is active.
                    ProductInfo info = shown.get(position);
                    // remove returns false when the product was not selected, so the first tap
                    // adds it and a second tap removes it. The match uses ProductInfo's equals.
                    if (!selected.remove(info)) {
                        selected.add(info);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        request.plat = ToolUserInfo.getInstance().getPlat();
        request.varietyId = getArguments().getString("varietyId");
        PcsDataDownload.addDownload(request);
    }

    @Override
    public void onReceiverResult(String action, String id) {
        // Results for other packs are ignored, and the second argument is not read here.
        if (action.equals(request.getName())) {
            ProductListResponse response = (ProductListResponse) PcsDataManager.getInstance().getNetPack(action);
            if (response == null) {
                return;
            }
            // The response list is copied into a new list. The selection is cleared because
            // earlier picks may not exist in the new data.
            all = new ArrayList<>(response.list);
            selected.clear();
            // Re-running search with the current keyword keeps an active filter applied to the
            // fresh data.
            search(keyword);
        }
    }

    /** 按名称过滤显示的商品 */
    public void search(String text) {
        keyword = text;
        shown.clear();
        for (ProductInfo info : all) {
            // This is a case-sensitive substring match on the product name.
            if (info.name.contains(keyword)) {
                shown.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public List<ProductInfo> getSelectedList() {
        // Returns the live list, not a copy, so a caller that changes it changes the fragment's
        // selection.
        return selected;
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused. Every text and the check state are set on each call, so a recycled
            // row never shows another product's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            }
            ProductInfo info = shown.get(position);
            ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(info.name);
            ((TextView) convertView.findViewById(R.id.tv_product_price)).setText(info.price + "元/斤");
            ((TextView) convertView.findViewById(R.id.tv_product_stock)).setText("库存" + info.stock + "斤");
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_product);
            checkBox.setVisibility(getActivity() instanceof ActivityChooseProduct ? View.VISIBLE : View.GONE);
            // The check box mirrors the selected list, so it stays correct after scrolling or a
            // re-filter.
            checkBox.setChecked(selected.contains(info));
            return convertView;
        }
    }
}
