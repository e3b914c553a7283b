/*
 * Screen for adding a new tea product or editing an existing one. The mode depends on whether the
 * launching Intent carries a serialized ProductInfo under "info". onCreate binds the views, then
 * initData fills in defaults or the stored product and queues requests for the crop list, the
 * variety and fire lists, and the tea attribute groups. Their replies come back through
 * onReceiverResult, matched by command name, and fill the lists the popup pickers read. Photos are
 * uploaded one at a time through a separate HTTP helper whose JSON reply adds them to the grid.
 * Submit checks the price, then sends an add or an update request, and a successful reply closes
 * the screen.
 */
package com.fenveza.pcs.zhny.view.activity.mybase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.mybase.AttributeItemAdapter;
import com.fenveza.pcs.zhny.control.adapter.mybase.PhotoGridAdapter;
import com.fenveza.pcs.zhny.control.adapter.mybase.SingleChoiceAdapter;
import com.fenveza.pcs.zhny.control.listener.ItemClickListener;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.control.tool.CommUtils;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolKWHttpRequest;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.myview.MyDialog;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.mybase.AttrDetailRequest;
import com.solmevex.libagriculture.net.mybase.AttrDetailResponse;
import com.solmevex.libagriculture.net.mybase.AttrItem;
import com.solmevex.libagriculture.net.mybase.AttrOption;
import com.solmevex.libagriculture.net.mybase.AttrQueryRequest;
import com.solmevex.libagriculture.net.mybase.AttrQueryResponse;
import com.solmevex.libagriculture.net.mybase.AttrValue;
import com.solmevex.libagriculture.net.mybase.AttrGroup;
import com.solmevex.libagriculture.net.mybase.CropItem;
import com.solmevex.libagriculture.net.mybase.CropListRequest;
import com.solmevex.libagriculture.net.mybase.CropListResponse;
import com.solmevex.libagriculture.net.mybase.DictionaryRequest;
import com.solmevex.libagriculture.net.mybase.GoodsAddRequest;
import com.solmevex.libagriculture.net.mybase.GoodsAddResponse;
import com.solmevex.libagriculture.net.mybase.GoodsTypeResponse;
import com.solmevex.libagriculture.net.mybase.GoodsUpdateRequest;
import com.solmevex.libagriculture.net.mybase.HouseInfo;
import com.solmevex.libagriculture.net.mybase.HouseSelectRequest;
import com.solmevex.libagriculture.net.mybase.PhotoItem;
import com.solmevex.libagriculture.net.mybase.PhotoUploadRequest;
import com.solmevex.libagriculture.net.mybase.PhotoUploadResponse;
import com.solmevex.libagriculture.net.mybase.ProductInfo;
import com.solmevex.libagriculture.net.mybase.ProductType;
import com.solmevex.libagriculture.net.mybase.UpdateGoodsResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息
 */
public class ActivityProductInfo extends ActivityBaseTitle {

    /**
     * Read-only labels filled from picker selections or the stored product. The six attribute
     * labels, shape through process, also open the attribute dialog when tapped.
     */
    private TextView houseNameView, cropNameView, varietyView, fireView,
            yearView, shapeView, aromaView, tasteView, colorView,
            bottomLeafView, processView, typeView;
    /**
     * Free-text fields. Price and stock each get their own PriceTextWatcher, but only the price
     * field is held to a range.
     */
    private EditText nameEdit, priceEdit, stockEdit;
    /**
     * Checked maps to status "1" and unchecked to "0", both in showProduct and in both submit
     * requests.
     */
    private CheckBox statusCheckBox;
    private GridView picGrid;

    /**
     * Only one popup is kept at a time: showPopupView dismisses the previous one before this
     * reference is replaced.
     */
    private PopupWindow popupWindow;
    /**
     * Anchor for showAtLocation; every popup is placed at the top of this root view.
     */
    private View rootLayout;
    /**
     * Clickable rows that open the pickers. In edit mode showProduct disables most of them,
     * leaving only the fields the update request actually carries.
     */
    private View houseLayout, cropLayout, varietyLayout, typeLayout,
            fireLayout, priceLayout, yearLayout;
    // 添加的商品图片
    private List<PhotoItem> photos = new ArrayList<>();
    /**
     * The adapter holds the photos list itself, so every change to photos must be followed by
     * notifyDataSetChanged to reach the grid.
     */
    private PhotoGridAdapter picAdapter;

    /**
     * Position in the house list shown by showHousePicker. It starts at 0 to match the first house
     * that initData selects for a new product.
     */
    private int houseIndex = 0;
    private int cropIndex = 0;
    /**
     * Replaced wholesale when the crop list reply arrives. Until then it is empty and
     * showCropPicker returns without opening anything.
     */
    private List<CropItem> cropList = new ArrayList<>();
    /**
     * Filled from the dictionary reply only for new products. In edit mode it stays empty, so the
     * variety picker has nothing to show.
     */
    private List<ProductType> varietyList = new ArrayList<>();
    private List<ProductType> fireList = new ArrayList<>();

    /**
     * Indexes into varietyList and fireList. The getSelected methods return null when an index is
     * not below the list size, e.g. index 0 while a list is still empty.
     */
    private int varietyIndex = 0;
    private int fireIndex = 0;

    // 茶种类型
    private String[] seasonNames = {"春茶", "冬茶"};
    /**
     * Index into seasonNames. Submit turns the chosen name into "1" or "2" before sending it.
     */
    private int typeIndex = 0;

    /**
     * Position 0 opens the gallery and position 1 the camera, matching the switch in
     * showPhotoPicker.
     */
    private String[] photoSources = {"相册", "拍照"};
    /**
     * Set by openCamera before the camera starts, so onCameraResult knows which file to upload;
     * the camera result Intent itself is never read.
     */
    private File photoFile;
    /**
     * Bitmap decoded from the file being uploaded. A successful upload reply copies it into the
     * new PhotoItem and then clears this field.
     */
    private Bitmap photoBitmap;

    /**
     * Used only for photo uploads. All other requests go through PcsDataDownload and come back
     * through onReceiverResult.
     */
    private ToolKWHttpRequest httpRequest;

    // 商品信息
    private ProductInfo productInfo;

    // 是新增还是修改
    private boolean isNew = true;

    /**
     * Attribute groups from the tea attribute reply. The selected flags on their AttrValues hold
     * the user's choices, and collectSelectedAttrs reads them when submitting.
     */
    private List<AttrGroup> attrGroups = new ArrayList<>();

    // 已选属性
    private List<AttrOption> attrValues = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        // Null when the screen is opened to add a product; a non-null value switches every later
        // step to edit mode.
        productInfo = (ProductInfo) getIntent().getSerializableExtra("info");

        // 是新增还是修改
        isNew = productInfo == null;
        if (isNew) {
            setTitle("新增商品");
        } else {
            setTitle("修改商品");
        }

        // Views must exist before initData runs, because it writes to the labels and to the photo
        // adapter.
        initViews();

        initData();
    }

    @SuppressLint("ResourceType")
    private void initViews() {
        rootLayout = findViewById(R.id.layout_root);

        // 设置区块的标题
        houseLayout = findViewById(R.id.layout_house);
        houseLayout.setOnClickListener(clickListener);

        // 区块名称
        houseNameView = (TextView) findViewById(R.id.tv_house_name);
        // 作物名称
        cropNameView = (TextView) findViewById(R.id.tv_crop_name);
        // 设置作物标题
        cropLayout = findViewById(R.id.layout_crop);
        cropLayout.setOnClickListener(clickListener);

        // 商品名称编辑框
        nameEdit = (EditText) findViewById(R.id.et_name);

        // 商品品种的文本框View
        varietyView = (TextView) findViewById(R.id.tv_variety);
        // 点击品种的标题，加载品种列表
        varietyLayout = findViewById(R.id.layout_variety);
        varietyLayout.setOnClickListener(clickListener);

        // 火候
        fireView = (TextView) findViewById(R.id.tv_fire);
        // 火候的标题
        fireLayout = findViewById(R.id.layout_fire);
        fireLayout.setOnClickListener(clickListener);

        // 商品价格
        priceEdit = (EditText) findViewById(R.id.et_price);

        // 库存量编辑框
        stockEdit = (EditText) findViewById(R.id.et_stock);
        // One watcher class serves both fields. It compares its EditText with priceEdit to decide
        // whether the 1..9999.99 range applies.
        priceEdit.addTextChangedListener(new PriceTextWatcher(priceEdit));
        stockEdit.addTextChangedListener(new PriceTextWatcher(stockEdit));

        // 商品状态多选框
        statusCheckBox = (CheckBox) findViewById(R.id.cb_status);

        // 设置类型标题
        typeLayout = findViewById(R.id.layout_type);
        // 点击类型的标题，展示弹窗
        typeLayout.setOnClickListener(clickListener);

        // 商品类型
        typeView = (TextView) findViewById(R.id.tv_type);

        // 商品图片
        picGrid = (GridView) findViewById(R.id.gridview_pic);
        // The adapter is given the photos list and the activity's image fetcher; the tap handling
        // is set below.
        picAdapter = new PhotoGridAdapter(photos, getImageFetcher());
        picAdapter.setItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // The id of the tapped child view decides the action. The picture view opens the
                // gallery-or-camera choice, and the close view removes the photo at that position.
                switch (v.getId()) {
                    case R.id.iv_pic:
                        showPhotoPicker();
                        break;
                    case R.id.iv_close:
                        removePhoto(position);
                        break;
                }
            }
        });
        picGrid.setAdapter(picAdapter);

        // 提交按钮填充到界面中
        TextView submitView = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.btn_product, null);
        submitView.setText("提交");
        // The submit button goes on the right of the title bar and shares clickListener. Its
        // inflated id must be btn_product for the dispatch to reach submit.
        addViewToRight(submitView, clickListener);

        // 年份弹窗的TV
        yearView = (TextView) findViewById(R.id.tv_year);
        // The year label itself is the tap target. It opens a NumberPicker dialog rather than a
        // popup.
        yearView.setOnClickListener(clickListener);
        // 年份的下拉选择框
        yearLayout = findViewById(R.id.layout_year);
        priceLayout = findViewById(R.id.layout_price);

        // These six ids are tied to attribute group names by the cases in clickListener and in
        // showAttributeText.
        shapeView = (TextView) findViewById(R.id.tv_wx);
        aromaView = (TextView) findViewById(R.id.tv_xq);
        tasteView = (TextView) findViewById(R.id.tv_zw);
        colorView = (TextView) findViewById(R.id.tv_ts);
        bottomLeafView = (TextView) findViewById(R.id.tv_yd);
        processView = (TextView) findViewById(R.id.tv_bcgy);

        shapeView.setOnClickListener(clickListener);
        aromaView.setOnClickListener(clickListener);
        tasteView.setOnClickListener(clickListener);
        colorView.setOnClickListener(clickListener);
        bottomLeafView.setOnClickListener(clickListener);
        processView.setOnClickListener(clickListener);
    }

    /**
     * Positions at or past the end are ignored, so a stale tap after an earlier removal does
     * nothing.
     */
    private void removePhoto(int position) {
        if (photos == null || photos.size() <= position) {
            return;
        }
        photos.remove(position);
        picAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Receives the versionCode as text, e.g. code 12 gives "12", and stays empty if the
        // package lookup fails. It builds the cache key, e.g. "n_init#12", for the init pack whose
        // pid is handed to the upload helper.
        String versionName = "";
        // 获取包管理器
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            // 获取的是versionCode
            versionName = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 初始化对象，
        PackInitDown initData = (PackInitDown) PcsDataManager.getInstance().getNetPack("n_init#" + versionName);

        // 初始化网络请求
        httpRequest = new ToolKWHttpRequest(this);
        // The base URL comes from resources. This one helper, with listener id 0 bound to
        // requestListener, handles every photo upload from this screen.
        httpRequest.setURL(getResources().getString(R.string.url));

        // 上传图片使用
        httpRequest.setmP(initData.pid);

        // 添加回调监听
        httpRequest.setListener(0, requestListener);

        // New products preselect the first cached house, which also notifies the server, and show
        // the first season name. Edits show the stored product instead. The dictionary and crop
        // requests after this run in both modes.
        if (isNew) {
            // 新增，初始化区块
            List<HouseInfo> houseList = ToolBaseInfo.getInstance().getPackHouseBaseDown().infos;
            if (houseList != null && houseList.size() > 0) {

                // 初始化选中的区块
                selectHouse(houseList.get(0));
            }

            // 显示所选类型
            refreshSeasonText();
        } else {
            // 回显信息
            // 初始化商品信息
            showProduct(productInfo);
        }

        // 字典接口的请求
        requestDictionary();

        // 请求作物列表
        requestCropList();
    }

    // 初始化商品信息的数据，修改的时候使用
    private void showProduct(ProductInfo productInfo) {
        // Shows the stored house name by matching its id against the cached house list. If no id
        // matches, the label keeps its layout text.
        List<HouseInfo> houseList = ToolBaseInfo.getInstance().getPackHouseBaseDown().infos;
        for (HouseInfo houseInfo : houseList) {
            if (houseInfo.pk_greenhouse.equals(productInfo.houseId)) {
                houseNameView.setText(houseInfo.greenhouse_name);
            }
        }
        // 设置作物名称
        cropNameView.setText(productInfo.cropName);
        // 设置品种名称
        varietyView.setText(productInfo.varietyName);
        // 设置年份
        yearView.setText(productInfo.year);

        // 设置类型
        typeView.setText(seasonCodeToName(productInfo.type));

        // 设置不能点击
        houseLayout.setEnabled(false);
        // The update request does not carry house, crop, variety, year or type, so their rows are
        // disabled and changes that would not be saved cannot be made.
        cropLayout.setEnabled(false);
        varietyLayout.setEnabled(false);
        yearLayout.setEnabled(false);
        yearView.setEnabled(false);
        houseLayout.setEnabled(false);
        typeLayout.setEnabled(false);


        // 价格规则为0时价格不可修改
        if (productInfo.priceRule.equals("0")) {
            priceLayout.setEnabled(false);
        } else {
            priceLayout.setEnabled(true);
        }
        // 商品名称
        nameEdit.setText(productInfo.name);
        // Setting the text runs PriceTextWatcher, so a stored price below 1, above 9999.99, or
        // with more than two decimals is rewritten at once.
        priceEdit.setText(productInfo.price);

        // Price rule "0" freezes the price: the row was disabled above, the field is made
        // unfocusable here, and checkPrice accepts the stored value without checks.
        if (this.productInfo.priceRule.equals("0")) {
            priceEdit.setFocusable(false);
            priceEdit.setFocusableInTouchMode(false);
        } else {

            priceEdit.setFocusable(true);
            priceEdit.setFocusableInTouchMode(true);
        }
        // The stock text also passes through its watcher, which only trims decimals beyond two.
        stockEdit.setText(productInfo.stock);

        // Stored photos are then appended to the same list that new uploads add to, and the whole
        // list is sent back on update.
        statusCheckBox.setChecked(productInfo.status.equals("1"));

        // 将产品保存的图片添加进图片集合中
        photos.addAll(productInfo.photos);

        // 刷新图片的Adapter
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh popup around contentView but does not show it; every caller follows with
     * showPopupWindow. The shared frame adds the title and a cancel control that closes the popup.
     */
    private void showPopupView(View contentView, String title) {
        dismissPopup();

        // 弹出层的总ui
        View layout = LayoutInflater.from(this).inflate(
                R.layout.popup_tea_base, null);
        ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
        layout.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击取消
                        dismissPopup();
                    }
                });
        RelativeLayout container = (RelativeLayout) layout
                .findViewById(R.id.layout_content);
        container.addView(contentView);

        // Width fills the screen and height wraps the content. The final true makes the popup
        // focusable, so it receives the back key.
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Restores full window alpha whenever the popup closes, by any path.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 界面消失，亮度改为原来亮度
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Back closes the popup and consumes the event; any other key passes through.
        layout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 返回
                    dismissPopup();
                    return true;
                }
                return false;
            }
        });
    }

    // 弹出下拉菜单
    private void showPopupWindow() {
        // Does nothing if showPopupView has not built a popup yet.
        if (popupWindow != null) {
            popupWindow.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
        }
    }

    // 让窗口消失
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves every tappable row, the six attribute labels, the year label and
            // the submit button, dispatched by view id. Each attribute case passes a group name,
            // which must equal a server AttrGroup name for its dialog to open.
            switch (v.getId()) {
                case R.id.layout_house:
                    // 选择区块
                    showHousePicker();
                    break;
                case R.id.layout_crop:
                    // 选择作物
                    showCropPicker();
                    break;
                case R.id.layout_variety:
                    // 选择品种
                    showVarietyPicker();
                    break;
                case R.id.layout_type:
                    // 种类
                    showTypePicker();
                    break;
                case R.id.layout_fire:
                    // 火候选择
                    showFirePicker();
                    break;
                case R.id.btn_product:
                    // 提交
                    submit();
                    break;
                case R.id.tv_wx:
                    // 外形
                    showAttributeDialog("外形");
                    break;
                case R.id.tv_xq:
                    // 香气
                    showAttributeDialog("香气");
                    break;
                case R.id.tv_zw:
                    // 滋味
                    showAttributeDialog("滋味");
                    break;
                case R.id.tv_ts:
                    // 汤色
                    showAttributeDialog("汤色");
                    break;
                case R.id.tv_yd:
                    // 叶底
                    showAttributeDialog("叶底");
                    break;
                case R.id.tv_bcgy:
                    // 焙茶工艺
                    showAttributeDialog("焙茶工艺");
                    break;
                case R.id.tv_year:    //选择年份
                    // A new dialog is built on each tap, so it always starts from the year
                    // currently shown.
                    AlertDialog yearDialog = createYearDialog();
                    yearDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    // 选择区块
    private void showHousePicker() {
        // 弹窗样式
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_tea_house,
                null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_house);

        // 获取区块列表
        List<HouseInfo> houses = ToolBaseInfo.getInstance().getPackHouseBaseDown().infos;

        // The house list comes from the cached base info, the same source that initData and
        // showProduct use.
        final SingleChoiceAdapter<HouseInfo> adapter = new SingleChoiceAdapter<>(houses);
        listView.setAdapter(adapter);
        // 设置选中项
        adapter.setSelection(houseIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // houseIndex changes only here. Picking a house calls selectHouse, which sends a
                // selection request and updates the label, and then the popup closes.
                houseIndex = position;
                adapter.setSelection(position);
                HouseInfo houseInfo = (HouseInfo) parent.getItemAtPosition(position);
                if (houseInfo != null) {
                    selectHouse(houseInfo);
                }
                dismissPopup();
            }
        });

        showPopupView(contentView, "区块茶园");
        showPopupWindow();
    }

    // 作物选择
    private void showCropPicker() {
        // Nothing opens until the crop list reply has arrived and filled cropList.
        if (cropList == null || cropList.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_tea_house, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_house);

        final SingleChoiceAdapter<CropItem> adapter = new SingleChoiceAdapter<>(cropList);
        listView.setAdapter(adapter);

        // 设置作物
        adapter.setSelection(cropIndex);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only the index and the label change here; submit reads the crop from cropIndex
                // later.
                cropIndex = position;
                adapter.setSelection(position);

                // 刷新作物的Name
                refreshCropName();
                dismissPopup();
            }
        });
        showPopupView(contentView, "茶园作物");
        showPopupWindow();
    }

    // 品种
    private void showVarietyPicker() {
        // In edit mode varietyList is never filled, so this returns at once.
        if (varietyList == null || varietyList.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_tea_house, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_house);

        final SingleChoiceAdapter<ProductType> adapter = new SingleChoiceAdapter<>(
                varietyList);
        listView.setAdapter(adapter);
        adapter.setSelection(varietyIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                varietyIndex = position;
                adapter.setSelection(position);
                refreshVarietyText();
                dismissPopup();
            }
        });
        showPopupView(contentView, "品种");
        showPopupWindow();
    }

    // 火候
    private void showFirePicker() {
        // Empty until the dictionary reply has been handled in onReceiverResult.
        if (fireList == null || fireList.size() == 0) {
            return;
        }
        // 创建弹窗
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_tea_house, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_house);
        final SingleChoiceAdapter<ProductType> adapter = new SingleChoiceAdapter<>(
                fireList);
        listView.setAdapter(adapter);
        // 设置火候
        adapter.setSelection(fireIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                fireIndex = position;
                adapter.setSelection(position);
                refreshFireText();
                dismissPopup();
            }
        });
        showPopupView(contentView, "火候");
        showPopupWindow();
    }

    // 种类
    private void showTypePicker() {
        // 展示弹窗
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_tea_house, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_house);
        // Wraps the fixed season array; the tapped list position becomes typeIndex.
        List<String> seasons = Arrays.asList(seasonNames);
        final SingleChoiceAdapter<String> adapter = new SingleChoiceAdapter<>(seasons);
        listView.setAdapter(adapter);
        adapter.setSelection(typeIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                typeIndex = position;
                adapter.setSelection(position);
                refreshSeasonText();
                dismissPopup();
            }
        });
        showPopupView(contentView, "类型");
        showPopupWindow();
    }

    // 图片
    private void showPhotoPicker() {
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_tea_house, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_house);
        // A plain ArrayAdapter over the two source labels; no selection state is kept between
        // openings.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.textview_photo, photoSources);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                switch (position) {
                    case 0:
                        // 相册
                        openGallery();
                        break;
                    case 1:
                        // 拍照
                        openCamera();
                        break;
                    default:
                        break;
                }
                // The popup closes after either choice; openCamera also closes it before the
                // camera starts.
                dismissPopup();
            }
        });
        showPopupView(contentView, "图片");
        showPopupWindow();
    }

    // 打开相册
    private void openGallery() {
        // The picked image comes back in onActivityResult under request code 10004.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10004);
    }

    // 照片选择完成
    private void onGalleryPicked(Intent data) {
        // The picked image arrives as a content Uri in the result data.
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Queries the media store for the DATA column of that Uri. A null cursor means the query
        // could not run, and nothing is uploaded.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        if (cursor == null) {
            return;
        }
        // Reads the DATA column to get a file path, because the upload takes a path, not a content
        // Uri. An empty result or one without the column gives no path.
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();
        // An empty path stops here, so no progress dialog or upload starts.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // 发送网络请求，上传操作
        uploadPhoto(path);
    }

    // 打开相机
    private void openCamera() {
        dismissPopup();

        // Names the file after the current local time, to the second, with a .jpg suffix, and
        // places it at the external storage root.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(new Date()) + ".jpg";
        File sdDir = Environment.getExternalStorageDirectory();
        photoFile = new File(sdDir, fileName);
        // Passes photoFile and request code 10005 to the helper; onActivityResult routes that code
        // to onCameraResult.
        CommUtils.openCamera(this, photoFile, 10005);
    }

    private void onCameraResult(Intent data) {
        // The result data is ignored; the upload uses the file chosen before the camera started.
        if (photoFile == null) {
            return;
        }
        uploadPhoto(photoFile.getPath());
    }

    /**
     * 上传图片
     *
     * @param path 本地路径
     */
    private void uploadPhoto(String path) {
        // The progress dialog stays up until requestListener closes it, on success, failure or
        // parse error.
        showProgressDialog("上传图片");
        // Decoded now so the grid can show the image once the upload reply adds it. If decodeFile
        // returns null for an unreadable file, the reply later stores a null bitmap.
        photoBitmap = BitmapFactory.decodeFile(path);
        PhotoUploadRequest request = new PhotoUploadRequest();
        // The file path is set on the helper before the request is queued and started. The reply
        // reaches requestListener asynchronously.
        httpRequest.setFilePath(path);
        httpRequest.addDownload(request);
        httpRequest.startAsynchronous();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and shots return here, so neither handler runs without a result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10004:
                // 从相册中选取
                onGalleryPicked(data);
                break;
            case 10005:
                // 拍照完成
                onCameraResult(data);
                break;
            default:
                break;
        }
    }

    // 刷新作物名称
    private void refreshCropName() {
        // Falls back to an empty label when cropIndex is not below the crop list size.
        CropItem cropItem = getSelectedCrop();
        if (cropItem != null) {
            cropNameView.setText(cropItem.name);
        } else {
            cropNameView.setText("");
        }
    }

    // 作物
    private CropItem getSelectedCrop() {
        // The index is checked only against the size. Indexes here come from list positions or the
        // default 0, so they are not negative.
        if (cropList.size() > cropIndex) {
            return cropList.get(cropIndex);
        }
        return null;
    }

    // 品种
    private ProductType getSelectedVariety() {
        if (varietyList.size() > varietyIndex) {
            return varietyList.get(varietyIndex);
        }
        return null;
    }

    // 刷新品种的文本
    private void refreshVarietyText() {
        // Unlike refreshCropName, a missing selection leaves the previous text in place.
        ProductType factory = getSelectedVariety();
        if (factory != null) {
            varietyView.setText(factory.name);
        }
    }

    // 火候
    private ProductType getSelectedFire() {
        if (fireList.size() > fireIndex) {
            return fireList.get(fireIndex);
        }
        return null;
    }

    /**
     * 刷新火候
     */
    private void refreshFireText() {
        ProductType factory = getSelectedFire();
        if (factory != null) {
            fireView.setText(factory.name);
        }
    }

    // 种类
    private String getSelectedSeason() {
        // typeIndex comes from a list position over this same array, so the empty fallback only
        // covers an out-of-range index.
        if (seasonNames.length > typeIndex) {
            return seasonNames[typeIndex];
        }
        return "";
    }

    /**
     * The reverse of the mapping in submit: "1" gives 春茶 (spring), "2" gives 冬茶 (winter), and any
     * other code gives an empty name. A null code throws, because a String switch calls hashCode.
     */
    private String seasonCodeToName(String code) {
        switch (code) {
            case "1":
                return "春茶";
            case "2":
                return "冬茶";
            default:
                return "";
        }
    }

    // 刷新种类的名称
    private void refreshSeasonText() {
        typeView.setText(getSelectedSeason());
    }

    // 选中区块
    private void selectHouse(HouseInfo houseInfo) {
        // 发送网络请求到服务器，进行选择
        HouseSelectRequest request = new HouseSelectRequest();
        // Sends the chosen house to the server through the shared download queue. onReceiverResult
        // has no branch for any reply to it.
        request.plat = ToolUserInfo.getInstance().getPlat();
        request.houseId = houseInfo.pk_greenhouse;
        PcsDataDownload.addDownload(request);
        houseNameView.setText(houseInfo.greenhouse_name);
    }

    // 提交
    private void submit() {
        // Only the price is validated. Other text fields may be empty and are then sent as empty
        // strings.
        if (!checkInput()) {
            return;
        }

        // 提示外层
        showProgressDialog("提交中");

        if (isNew) {
            // 新增提交
            GoodsAddRequest request = new GoodsAddRequest();
            request.plat = ToolUserInfo.getInstance().getPlat();
            request.userId = ToolUserInfo.getInstance().getUserId();
            request.areaId = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
            // The year is sent as shown: the value the year dialog last set, or the layout's
            // initial text.
            request.year = yearView.getText().toString();

            // 茶叶类型: 春茶和冬茶：需要使用1 和2传给后台
            String season = getSelectedSeason();
            // Maps the season name to its server code, e.g. 冬茶 becomes "2". An empty name from
            // getSelectedSeason would be sent unchanged.
            if (season.equals("春茶")) {
                season = "1";
            } else if (season.equals("冬茶")) {
                season = "2";
            }
            request.type = season;
            CropItem cropItem = getSelectedCrop();
            // Missing selections become empty ids rather than null, e.g. when the crop list has
            // not arrived yet.
            request.cropId = cropItem == null ? "" : cropItem.id;
            request.name = nameEdit.getText().toString();
            request.price = priceEdit.getText().toString();
            request.stock = stockEdit.getText().toString();
            ProductType variety = getSelectedVariety();
            if (variety != null) {
                request.varietyId = variety.id;
                request.varietyCode = variety.code;
            } else {
                request.varietyId = "";
                request.varietyCode = "";
            }
            ProductType fire = getSelectedFire();
            request.fireId = fire == null ? "" : fire.id;
            request.status = statusCheckBox.isChecked() ? "1" : "0";
            // Copies the list, so later changes to photos do not alter the queued request.
            request.photos = new ArrayList<>(photos);
            request.houseName = houseNameView.getText().toString();
            request.remark = "";
            // Only AttrValues with the selected flag set are sent, gathered from every group.
            request.attrs = collectSelectedAttrs();

            PcsDataDownload.addDownload(request);
        } else {
            // 修改商品信息
            GoodsUpdateRequest request = new GoodsUpdateRequest();
            request.plat = ToolUserInfo.getInstance().getPlat();
            request.userId = ToolUserInfo.getInstance().getUserId();
            // Edits are keyed by the product's id and code from the launching Intent. House, crop,
            // variety, year and type are not sent.
            request.goodsId = productInfo.id;
            request.areaId = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
            request.name = nameEdit.getText().toString();
            request.price = priceEdit.getText().toString();
            request.stock = stockEdit.getText().toString();
            ProductType firePeak = getSelectedFire();
            request.fireId = firePeak == null ? "" : firePeak.id;
            request.status = statusCheckBox.isChecked() ? "1" : "0";
            // Computed now from the stored and typed prices. The same comparison runs again when
            // the reply arrives, to decide whether to show the extra price notice.
            request.priceChange = priceChange();
            request.photos = new ArrayList<>(photos);
            request.goodsCode = productInfo.code;
            request.attrs = collectSelectedAttrs();
            PcsDataDownload.addDownload(request);
        }
    }

    /**
     * "1" when the edited price is above the stored one, "0" when it is below, and "" when it is
     * unchanged or either price does not parse.
     */
    private String priceChange() {
        try {
            float oldPrice = Float.parseFloat(productInfo.price);
            float newPrice = Float.parseFloat(priceEdit.getText().toString());
            return oldPrice < newPrice ? "1" : oldPrice > newPrice ? "0" : "";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 获取选填的属性
     */
    private List<AttrValue> collectSelectedAttrs() {
        // Walks group, then item, then value in order, so the result keeps server order and may
        // hold several values for one item.
        List<AttrValue> attrs = new ArrayList<>();
        for (AttrGroup group : attrGroups) {
            for (AttrItem item : group.items) {
                for (AttrValue value : item.values) {
                    if (value.selected) {
                        attrs.add(value);
                    }
                }
            }
        }
        return attrs;
    }

    /**
     * 检查输入是否正确
     */
    private boolean checkInput() {
        // The price check is the only validation.
        return checkPrice();
    }

    private boolean checkPrice() {
        // 检查价格正确涨幅
        if (isNew) {
            // New products only need a non-empty price; the range and the decimals are already
            // limited by PriceTextWatcher.
            if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                showToast("价格不能为空");
                return false;
            }
            return true;
        } else {
            // Rule "0" locks the field in showProduct, so the stored price is accepted without
            // checks.
            if (productInfo.priceRule.equals("0")) {
                return true;
            } else {
                if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    showToast("价格不能为空");
                    return false;
                }
                String inputStr = priceEdit.getText().toString();
                float oldPrice = 0;
                float current = 0;
                try {
                    current = Float.parseFloat(inputStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showToast("输入的价格不合法");
                    return false;
                }
                // If the stored price does not parse, oldPrice stays 0. Rule "2" then accepts any
                // non-negative input, and rule "3" rejects any input above 0.
                try {
                    oldPrice = Float.parseFloat(productInfo.price);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Example: stored 10 with rule "2". Input 9.5 is below 10, so a toast shows and
                // the result is false; input 12 passes. Unknown rule codes fall through and pass.
                switch (productInfo.priceRule) {
                    case "1":
                        // 不控制
                        return true;
                    case "2":
                        // 价格只能往上涨
                        if (current < oldPrice) {
                            showToast("输入的价格不得小于" + oldPrice);
                            return false;
                        }
                        return true;
                    case "3":
                        // 价格只能往下降
                        if (current > oldPrice) {
                            showToast("输入的价格不得大于" + oldPrice);
                            return false;
                        }
                        return true;
                }
                return true;
            }
        }
    }

    /**
     * 字典接口的请求
     */
    private void requestDictionary() {
        // Two requests go to the shared queue. onReceiverResult handles the variety and fire lists
        // under cs_goods_type and the attribute groups under cs_tea_attr_query.
        DictionaryRequest request = new DictionaryRequest();
        request.plat = ToolUserInfo.getInstance().getPlat();
        PcsDataDownload.addDownload(request);
        // 茶叶属性（外形、香气……）
        AttrQueryRequest attrRequest = new AttrQueryRequest();
        attrRequest.plat = request.plat;
        PcsDataDownload.addDownload(attrRequest);
    }

    // 上传图片回调
    private final ToolKWHttpRequest.KwHttpRequestListener requestListener = new ToolKWHttpRequest.KwHttpRequestListener() {

        @Override
        public void loadFinished(int reqid, byte[] bytefinish) {
            // The reply bytes are read as UTF-8 JSON. Header "h" has an integer "is" that is
            // negative on failure, and body "b" holds the upload result under cs_pic_tj.
            try {
                dimissProgressDialog();
                String s = new String(bytefinish, "UTF-8");
                JSONObject json = new JSONObject(s);
                JSONObject h = json.getJSONObject("h");
                int is = h.getInt("is");
                // A negative status only closes the progress dialog; no message is shown.
                if (is < 0) {
                    onFailure();
                    return;
                }
                onResponse();
                JSONObject b = json.getJSONObject("b");

                JSONObject picObj = b.getJSONObject("cs_pic_tj");
                PhotoUploadResponse response = new PhotoUploadResponse();
                response.parse(picObj.toString());
                // Here result "0" means the upload failed, the opposite of the goods add and
                // update replies, where "0" means success.
                if (response.result.equals("0")) {
                    showToast("提交失败。");
                    return;
                }

                PhotoItem item = new PhotoItem();
                item.url = response.url;
                // The item stores the returned url and a copy of the decoded bitmap. The field is
                // then cleared, so the next upload starts without it. The new item joins photos,
                // which submit sends.
                item.bitmap = photoBitmap == null ? null : Bitmap.createBitmap(photoBitmap);
                photos.add(item);
                picAdapter.notifyDataSetChanged();
                photoBitmap = null;
                showToast("提交成功。");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                onFailure();
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure();
            }
        }

        /**
         * 请求失败
         */
        private void onFailure() {
            // Failures only close the progress dialog; the user gets no message.
            dimissProgressDialog();
        }

        /**
         * 请求成功
         */
        private void onResponse() {
            dimissProgressDialog();
        }

        @Override
        public void loadFailed(int reqid, int error) {
            // Network failures take the same path as a negative status.
            onFailure();
        }
    };

    /**
     * 输入价格的回调监听
     */
    private class PriceTextWatcher implements TextWatcher {

        private String pricePattern = "%.2f";

        private EditText editText;
        private DecimalFormat formatter;

        public PriceTextWatcher(EditText editText) {
            this.editText = editText;
            // The pattern keeps at most two decimals, and FLOOR drops the rest instead of
            // rounding, so 12.349 becomes 12.34, not 12.35.
            formatter = new DecimalFormat(".##");
            formatter.setRoundingMode(RoundingMode.FLOOR);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 价格管理
            clampPrice(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        // 价格管理
        private void clampPrice(String str) {
            // An empty field is left empty, so the price floor of 1 does not apply until something
            // is typed.
            if (TextUtils.isEmpty(str)) {
                return;
            }
            boolean dataChanged = false;
            float price = 1;
            try {
                price = Float.parseFloat(str);
                // Decimals are counted on the typed text, not on the float, so "1.50" counts two
                // and is kept as typed.
                int count = countDecimals(str);
                if (count > 2) {
                    float n = price;
                    price = Float.parseFloat(formatter.format(n));
                    dataChanged = true;
                }
            } catch (Exception ex) {
                // Text that does not parse, such as ".", leaves price at its start value 1 with no
                // change flagged, so the field stays as typed.
                ex.printStackTrace();
            }
            // The same watcher guards the stock field, which only gets the two-decimal limit. The
            // price is held to 1..9999.99: any value below 1 is replaced at once, so a value like
            // 0.5 cannot be typed starting from "0".
            if (editText == priceEdit && price < 1) {
                price = 1;
                dataChanged = true;
            } else if (editText == priceEdit && price > 9999.99f) {
                price = 9999.99f;
                dataChanged = true;
            }
            if (dataChanged) {
                // setText fires this watcher again. The new text has at most two decimals (and a
                // price lies within 1..9999.99), so the second pass changes nothing and the
                // recursion stops.
                // Example: "12.345" has three decimals, is floored to 12.34 and rewritten as
                // "12.34". "0" becomes "1.0".
                editText.setText(String.valueOf(price));
                editText.setSelection(editText.getText().length());
            }
        }

        // 小数位数
        private int countDecimals(String str) {
            // Counts characters after the first dot, e.g. "3.125" gives 3 and "7" gives 0.
            int dotIndex = str.indexOf('.');
            if (dotIndex == -1) {
                return 0;
            }
            return str.length() - dotIndex - 1;
        }

    }

    /**
     * 年份选择弹窗
     */
    public AlertDialog createYearDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View psd = inflater.inflate(R.layout.layout_year_picker, null);
        final NumberPicker picker = (NumberPicker) psd
                .findViewById(R.id.picker);
        // 从年份框读取当前值
        int curYear = 0;
        // The picker runs from 2000 up to the current calendar year.
        int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        try {
            // An empty or non-numeric label falls back to the current year.
            curYear = Integer.parseInt(yearView.getText().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            curYear = maxYear;
        }
        picker.setMaxValue(maxYear);
        picker.setMinValue(2000);

        // 设置年份的值
        picker.setValue(curYear);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        // Cancel does nothing. OK writes the picker value to the year label, which submit reads
        // for new products.
        return new AlertDialog.Builder(this).setTitle("选择年份").setView(psd)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yearView.setText(String.valueOf(picker.getValue()));
                    }
                }).create();
    }

    /**
     * 关闭弹窗
     */
    public void dismiss(View v) {
        // Any non-null view closes the current popup.
        if (v != null) {
            dismissPopup();
        }
    }

    /**
     * 请求作物列表
     */
    private void requestCropList() {
        CropListRequest request = new CropListRequest();
        // No platform field is set on this request, unlike the dictionary and attribute requests.
        PcsDataDownload.addDownload(request);
    }

    /**
     * 请求，查询已选的属性
     */
    private void requestAttrDetail() {
        // 当productInfo不为空
        if (productInfo == null) {
            return;
        }
        // Only edit mode has a goods code to look up. The saved attribute values come back through
        // onReceiverResult.
        AttrDetailRequest request = new AttrDetailRequest();
        request.goodsCode = productInfo.code;
        PcsDataDownload.addDownload(request);
    }

    /**
     * 展示属性列表的值
     */
    private void showAttributes() {
        // These names must match the AttrGroup names from the server and the cases in
        // showAttributeText.
        final String WX = "外形", XQ = "香气", ZW = "滋味", TS = "汤色", YD = "叶底", BCGY = "焙茶工艺";
        // New products pass a null list, so each item's first value is marked. Edits pass the
        // values saved for the product.
        if (isNew) {
            // 新增的时候，展示默认值
            loadAttribute(WX, (List<AttrOption>) null);
            loadAttribute(XQ, (List<AttrOption>) null);
            loadAttribute(ZW, (List<AttrOption>) null);
            loadAttribute(TS, (List<AttrOption>) null);
            loadAttribute(YD, (List<AttrOption>) null);
            loadAttribute(BCGY, (List<AttrOption>) null);
        } else {
            // 编辑的时候，展示已选值
            loadAttribute(WX, attrValues);
            // All six calls share attrValues, and loadAttribute removes each matched option from
            // it. An option is therefore used only by the first group holding its value id.
            loadAttribute(XQ, attrValues);
            loadAttribute(ZW, attrValues);
            loadAttribute(TS, attrValues);
            loadAttribute(YD, attrValues);
            loadAttribute(BCGY, attrValues);
        }
    }

    // 判断是选择还是出现默认值
    private void loadAttribute(String groupName, List<AttrOption> options) {
        // Collects the values marked selected here; they become the label text.
        List<AttrValue> list = new ArrayList<>();
        List<AttrItem> items = findAttrGroup(groupName);
        if (items != null) {
            // A null or empty options list takes the default branch. Once earlier calls have
            // removed every option, later groups also get first values.
            if (options != null && options.size() > 0) {
                // 设置已选值
                for (AttrItem item : items) {
                    for (AttrValue value : item.values) {
                        // Stops once every option is matched, but this leaves only the values
                        // loop, so later items meet the same empty list.
                        if (options.size() == 0) {
                            break;
                        }
                        for (AttrOption attrOption : options) {
                            if (value.id.equals(attrOption.valueId)) {
                                value.selected = true;
                                list.add(value);
                                // The removal inside the for-each is followed at once by break, so
                                // its iterator is not used after the change.
                                options.remove(attrOption);
                                break;
                            }
                        }
                    }
                }
            } else {
                // Example: an item with values A, B and C gets A marked selected; an item with no
                // values adds nothing.
                for (AttrItem item : items) {
                    if (item.values.size() > 0) {
                        AttrValue firstValue = item.values.get(0);
                        firstValue.selected = true;
                        list.add(firstValue);
                    }
                }
            }
        }
        // 展示到文本框
        showAttributeText(groupName, list);
    }

    // 查找分组
    private ArrayList<AttrItem> findAttrGroup(String groupName) {
        // Returns the group's own items list, not a copy, so changes through the result alter
        // attrGroups. The first group with a matching name wins.
        for (AttrGroup attrGroup : attrGroups) {
            if (attrGroup.name.equals(groupName)) {
                return attrGroup.items;
            }
        }
        return null;
    }

    /**
     * 执行属性赋值
     */
    private void setAttrGroup(String attrGroup, ArrayList<AttrItem> list) {
        // Gives every group with that name a copy of the given list as its items; the attribute
        // dialog's Cancel uses this.
        for (AttrGroup group : attrGroups) {
            if (group.name.equals(attrGroup)) {
                group.items = new ArrayList<>(list);
            }
        }
    }

    // 展示赋值后，或者已选择后的文本数据
    private void showAttributeText(String groupName, List<AttrValue> attrValues) {
        TextView textView = null;
        // Unknown group names have no label and are ignored.
        switch (groupName) {
            case "外形":
                textView = shapeView;
                break;
            case "香气":
                textView = aromaView;
                break;
            case "滋味":
                textView = tasteView;
                break;
            case "汤色":
                textView = colorView;
                break;
            case "叶底":
                textView = bottomLeafView;
                break;
            case "焙茶工艺":
                textView = processView;
                break;
            default:
                break;
        }
        if (textView == null) {
            return;
        }
        if (attrValues == null || attrValues.size() == 0) {
            textView.setText("");
            return;
        }
        // Names are joined with ", ", e.g. values named A and B give "A, B".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < attrValues.size(); i++) {
            AttrValue attrValue = attrValues.get(i);

            if (i == 0) {
                builder.append(attrValue.name);
            } else {
                builder.append(", ");
                builder.append(attrValue.name);
            }
        }

        textView.setText(builder.toString());
    }

    /**
     * 明细点击后，出现的窗口
     */
    private void showAttributeDialog(final String groupName) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_product_column, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // The adapter is given the live items list from attrGroups, not a copy.
        final ArrayList<AttrItem> items = findAttrGroup(groupName);
        if (items == null) {
            return;
        }
        // 备份，取消时恢复
        final ArrayList<AttrItem> backupItems = new ArrayList<>();
        // Each item is copied with copy() before the list is shown, so Cancel can put these copies
        // back in place.
        for (AttrItem item : items) {
            backupItems.add(item.copy());
        }

        // The adapter is built over the same live items that submit reads back below.
        listView.setAdapter(new AttributeItemAdapter(items));
        MyDialog dialog = new MyDialog(this, contentView, "提交", "取消", new MyDialog.DialogListener() {
            @Override
            public void click(String name) {
                switch (name) {
                    case "提交":
                        // Submit rebuilds only the label, from the selected flags in the group's
                        // current items.
                        List<AttrItem> itemList = findAttrGroup(groupName);
                        if (itemList == null) {
                            return;
                        }
                        List<AttrValue> attrValues = new ArrayList<>();
                        for (AttrItem attrItem : itemList) {
                            for (AttrValue value : attrItem.values) {
                                if (value.selected) {
                                    attrValues.add(value);
                                }
                            }
                        }

                        showAttributeText(groupName, attrValues);
                        break;
                    case "取消":
                        // Cancel installs the saved copies as the group's items. The label was not
                        // changed while the dialog was open, so it needs no refresh.
                        setAttrGroup(groupName, backupItems);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setTitleText(groupName);
        dialog.show();
    }


    // 数据返回回调
    @Override
    public void onReceiverResult(String cmd, String sign) {
        // Each branch reads its parsed pack from the shared data cache and returns on a null pack.
        // The add and update branches instead report a failure.
        if (cmd.equals("cs_plant_crop")) {
            // 作物列表
            CropListResponse cropListResponse =
                    (CropListResponse) PcsDataManager.getInstance().getNetPack(cmd);
            if (cropListResponse == null) {
                return;
            }
            // cropIndex is kept, so the label now shows the crop at that index in the new list.
            cropList = new ArrayList<>(cropListResponse.list);
            refreshCropName();
        } else if (cmd.equals("cs_goods_type")) {
            // 字典接口
            GoodsTypeResponse goodsTypeResponse =
                    (GoodsTypeResponse) PcsDataManager.getInstance().getNetPack(cmd);
            if (goodsTypeResponse == null) {
                return;
            }
            // For edits only the fire list is loaded. fireIndex is set to the last entry whose
            // name equals the stored fire name; with no match it keeps its value.
            if (isNew) {

                varietyList = new ArrayList<>(goodsTypeResponse.varietyList);
                fireList = new ArrayList<>(goodsTypeResponse.fireList);
                // 更改品种的名称
                refreshVarietyText();
                refreshFireText();
            } else {
                fireList = new ArrayList<>(goodsTypeResponse.fireList);
                for (ProductType fire : fireList) {
                    if (fire.name.equals(productInfo.fireName)) {
                        fireIndex = fireList.indexOf(fire);
                    }
                }
                refreshFireText();
            }


        } else if (cmd.equals("cs_goods_add")) {
            // 提交后，告诉后台添加了商品
            dimissProgressDialog();
            // The progress dialog from submit has just closed, whatever the result.
            GoodsAddResponse response = (GoodsAddResponse) PcsDataManager.getInstance().getNetPack(cmd);
            // Here result "0" means success, and only then does the screen close.
            if (response != null && response.result.equals("0")) {
                showToast("提交成功");
                finish();
            } else {
                showToast("提交失败");
            }

        } else if (cmd.equals("cs_goods_update")) {
            // 修改商品信息，后台修改商品之后，进行数据返回
            dimissProgressDialog();
            UpdateGoodsResponse response = (UpdateGoodsResponse) PcsDataManager.getInstance().getNetPack(cmd);
            if (response == null || !response.result.equals("0")) {
                showToast("提交失败");
                return;
            }
            // 成功
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            // 如果涨价
            if (priceChange().equals("1")) {
                // Example: stored 10 and saved 12 give "1", so a second toast says the new price
                // takes effect after seven days. A cut or unchanged price shows no such toast.
                Toast.makeText(this, "调整后的价格七天后生效", Toast.LENGTH_SHORT).show();
            }
            finish();

        }
        // 属性
        else if (cmd.equals("cs_tea_attr_query")) {
            // 获得属性列表
            AttrQueryResponse response = (AttrQueryResponse) PcsDataManager.getInstance().getNetPack(cmd);
            if (response == null) {
                return;
            }
            // New products can show default attribute values now. Edits first fetch the saved
            // values, and showAttributes then runs from the cs_goods_attr_query branch.
            attrGroups = new ArrayList<>(response.list);

            // 展示属性列表
            if (isNew) {
                showAttributes();
            } else {
                requestAttrDetail();
            }
        } else if (cmd.equals("cs_goods_attr_query")) {
            // 已选属性
            AttrDetailResponse response = (AttrDetailResponse) PcsDataManager.getInstance().getNetPack(cmd);
            if (response == null) {
                return;
            }
            // loadAttribute removes options from this list as it matches them.
            attrValues = new ArrayList<>(response.list);
            showAttributes();
        }
    }
}
