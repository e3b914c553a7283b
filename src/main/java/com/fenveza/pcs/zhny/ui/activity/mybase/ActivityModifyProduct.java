/*
 * Edits stock values for the products passed in under "list_info" and submits only the ones that
 * changed. onCreate copies each item's stock string into originalStocks in list order before the
 * adapter exposes the items for editing, so saving can compare them index by index. Saving builds
 * matching comma-joined id and stock strings and sends them through UpdateStockRequest with an
 * UpdateStockCallback. The system back key dismisses the loading dialog and reopens
 * ActivityChooseProduct.
 */
package com.fenveza.pcs.zhny.ui.activity.mybase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.shared.net.pack.product.ProductItem;
import app.shared.net.pack.product.UpdateStockRequest;
import app.shared.ui.activity.base.BaseActivity;
import app.shared.ui.activity.product.ModifyProductBackClickListener;
import app.shared.ui.activity.product.UpdateStockCallback;
import app.shared.ui.adapter.product.StockAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityModifyProduct extends BaseActivity {
    public List<ProductItem> items;
    public ListView listView;
    public StockAdapter stockAdapter;
    /**
     * Same size and order as items: index i holds item i's stock exactly as received.
     */
    public List<String> originalStocks=new ArrayList<>();
    /**
     * Comma-separated ids of changed items; entry k here pairs with entry k in changedValues.
     */
    public String changedIds="";
    public String changedValues="";
    /**
     * Gates sending the request; it is set false on an empty stock field and set back to true only
     * by a full pass over the items.
     */
    public boolean stockValid=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131361835);
        setTitle("修改库存");
        items= (List<ProductItem>) getIntent().getSerializableExtra("list_info");
        //记录初始库存
        originalStocks.clear();
        for (int i=0;i<items.size();i++){
            // Stocks are kept as strings, so later comparison is textual: changing "5" to "05"
            // counts as a change.
            originalStocks.add(items.get(i).stock);
        }
        listView=(ListView)findViewById(2131165699);
        stockAdapter=new StockAdapter(items);
        listView.setAdapter(stockAdapter);
        TextView tvTitle = (TextView) LayoutInflater.from(this).inflate(2131361873, null);
        tvTitle.setText("修改");
        setTitleRightView(tvTitle, saveClickListener);
        // Replaces the back button's handler from BaseActivity with a listener that holds this
        // activity.
        ModifyProductBackClickListener backClickListener = new ModifyProductBackClickListener(this);
        backButton.setOnClickListener(backClickListener);
    }

    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131165332:{
                    //判断哪些变化了
                    changedIds="";
                    changedValues="";
                    // Walks originalStocks by index and reads the adapter at the same index, so
                    // the adapter must hold the items in their original order.
                    for (int i=0;i<originalStocks.size();i++){
                        ProductItem item = (ProductItem) stockAdapter.getItem(i);
                        // One empty stock field stops the whole save: the break leaves stockValid
                        // false and no request is sent.
                        if(TextUtils.isEmpty(item.stock)){
                            stockValid=false;
                            Toast.makeText(ActivityModifyProduct.this, "请填写库存", Toast.LENGTH_SHORT).show();
                            break;
                        }else{
                            if(!item.stock.equals(originalStocks.get(i))){
                                //有变化的
                                if(TextUtils.isEmpty(changedIds)){
                                    changedIds=item.id;
                                    changedValues=item.stock;
                                }else{
                                    changedIds=changedIds+","+item.id;
                                    changedValues=changedValues+","+item.stock;
                                }
                            }else{
                                //未变化的不提交
                            }
                        }
                        // Reached only when the loop gets to the last index without breaking. On
                        // an empty list the loop never runs and stockValid keeps its previous
                        // value.
                        if(i==originalStocks.size()-1){
                            stockValid=true;
                        }
                    }
                    // When no stock differs, both strings are empty and the request is still sent.
                    if(stockValid){
                        //全部通过验证
                        showLoading();
                        //请求接口
                        UpdateStockRequest mUpdateStockReq = new UpdateStockRequest();
                        mUpdateStockReq.ids=changedIds;
                        mUpdateStockReq.stocks=changedValues;
                        mUpdateStockReq.send(new UpdateStockCallback(ActivityModifyProduct.this));
                    }
                    break;
                }
            }
        }
    };
    @Override
    public void onBackPressed() {
        // Closes the loading dialog opened by saving before leaving.
        loadingDialog.dismiss();
        // Starts a fresh choose screen, because ActivityChooseProduct finished itself when it
        // opened this one.
        startActivity(new Intent(ActivityModifyProduct.this,ActivityChooseProduct.class));
        finish();
    }
}
