/*
 * Lets the user edit stock for the products chosen on the previous screen and saves only the
 * changed values in one request. initData keeps each product's original stock by index, and
 * saveStocks compares the adapter's current values against that snapshot. Leaving by back reopens
 * ActivityChooseProduct, which finished itself, while a successful save only finishes this screen.
 */
package com.fenveza.pcs.zhny.view.activity.mybase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.product.AdapterProductStock;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.mybase.ProductInfo;
import com.solmevex.libagriculture.net.mybase.UpdateOrdersRequest;
import com.solmevex.libagriculture.net.mybase.UpdateOrdersResponse;

import java.util.ArrayList;
import java.util.List;

public class ActivityModifyProduct extends ActivityBaseTitle {

    private ListView listView;
    private List<ProductInfo> products;
    private AdapterProductStock adapter;
    /**
     * Original stock values in the same order as products; saveStocks relies on this index match
     * with the adapter.
     */
    private List<String> stockNames = new ArrayList<>();
    private String ids = "";
    private String stocks = "";
    /**
     * Starts true and is reset only when the loop reaches the last item, so with an empty product
     * list it keeps its earlier value.
     */
    private boolean allValid = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_product);
        setTitle("修改库存");
        initData();
        initHeader();
        initBackButton();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and ActivityChooseProduct is then reopened because it
        // finished when it opened this one.
        super.onBackPressed();
        startActivity(new Intent(this, ActivityChooseProduct.class));
        finish();
    }

    private void initHeader() {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.btn_product, null);
        textView.setText("修改");
        addViewToRight(textView, clickListener);
    }

    private void initBackButton() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityModifyProduct.this, ActivityChooseProduct.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initData() {
        // The list must be present under "list_info", because it is read without a null check.
        products = (List<ProductInfo>) getIntent().getSerializableExtra("list_info");
        stockNames.clear();
        for (int i = 0; i < products.size(); i++) {
            stockNames.add(products.get(i).stock);
        }
        listView = (ListView) findViewById(R.id.list_product);
        adapter = new AdapterProductStock(products);
        listView.setAdapter(adapter);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_product) {
                saveStocks();
            }
        }
    };

    private void saveStocks() {
        // Only the changed items of this tap are sent.
        ids = "";
        stocks = "";
        // Example: original stocks 5, 8, 2 edited to 5, 10, 3 give the ids of the second and third
        // items joined by a comma, with stocks "10,3". An empty stock breaks out before the
        // last-index check, so allValid stays false and nothing is sent.
        for (int i = 0; i < stockNames.size(); i++) {
            ProductInfo item = (ProductInfo) adapter.getItem(i);
            if (TextUtils.isEmpty(item.stock)) {
                allValid = false;
                Toast.makeText(this, "请填写库存", Toast.LENGTH_SHORT).show();
                break;
            } else if (!item.stock.equals(stockNames.get(i))) {
                if (TextUtils.isEmpty(ids)) {
                    ids = item.id;
                    stocks = item.stock;
                } else {
                    ids = ids + "," + item.id;
                    stocks = stocks + "," + item.stock;
                }
            }
            if (i == stockNames.size() - 1) {
                allValid = true;
            }
        }
        // If nothing changed, the request still goes out with empty ids and stocks.
        if (allValid) {
            showProgressDialog();
            UpdateOrdersRequest request = new UpdateOrdersRequest();
            request.ids = ids;
            request.stocks = stocks;
            PcsDataDownload.addDownload(request);
        }
    }

    @Override
    public void onReceiverResult(String action, String errCode) {
        super.onReceiverResult(action, errCode);
        if (action.equals("cs_update_orders")) {
            dimissProgressDialog();
            UpdateOrdersResponse response = (UpdateOrdersResponse) PcsDataManager.getInstance().getNetPack(action);
            if (response == null) {
                return;
            }
            // Success and failure both show the server message, but only success closes the
            // screen, and it does so without reopening ActivityChooseProduct.
            if (response.status.equals("0")) {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
