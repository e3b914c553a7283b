/*
 * Drives the add-or-edit screen for a single product: a serialized "info" extra switches it from
 * add mode to edit mode, and onCreate either preselects defaults or fills the views from that
 * product, locking the fields an edit may not change. Option lists, attribute groups and garden
 * lists arrive through request callbacks, and the choices are kept as index fields and as selected
 * flags on the attribute values. Each picker is built by showPopup and only appears after
 * showPopupAtBottom, and only one PopupWindow is held at a time. Images come from the album or the
 * camera through onActivityResult, are uploaded, and are then appended to imageItems. On submit
 * the click listener checks the price against the product's priceState and sends either an add
 * request or an update request built from these fields.
 */
package com.fenveza.pcs.zhny.ui.activity.mybase;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import support.media.camera.intent.helper.CameraHelper;

import zhny.app.lib.core.data.callback.DataCallback;
import zhny.app.lib.core.data.net.product.AddProductRequest;
import zhny.app.lib.core.data.net.product.Attribute;
import zhny.app.lib.core.data.net.product.AttributeGroup;
import zhny.app.lib.core.data.net.product.AttributeValue;
import zhny.app.lib.core.data.net.product.Garden;
import zhny.app.lib.core.data.net.product.GardenListRequest;
import zhny.app.lib.core.data.net.product.GardenListResponse;
import zhny.app.lib.core.data.net.product.ImageUploadRequest;
import zhny.app.lib.core.data.net.product.ImageUploadResponse;
import zhny.app.lib.core.data.net.product.Plot;
import zhny.app.lib.core.data.net.product.PlotDetailRequest;
import zhny.app.lib.core.data.net.product.ProductImage;
import zhny.app.lib.core.data.net.product.ProductInfo;
import zhny.app.lib.core.data.net.product.ProductListRequest;
import zhny.app.lib.core.data.net.product.ProductOption;
import zhny.app.lib.core.data.net.product.SelectedAttribute;
import zhny.app.lib.core.data.net.product.UpdateProductRequest;
import zhny.app.lib.core.data.upload.FileUploader;
import zhny.app.lib.core.store.cache.DataCache;
import zhny.app.lib.core.store.session.AppSession;
import zhny.app.lib.core.ui.activity.base.BaseActivity;
import zhny.app.lib.core.ui.activity.product.AttributeConfirmListener;
import zhny.app.lib.core.ui.activity.product.FireLevelSelectListener;
import zhny.app.lib.core.ui.activity.product.GardenLoadCallback;
import zhny.app.lib.core.ui.activity.product.GardenSelectListener;
import zhny.app.lib.core.ui.activity.product.ImageRemoveListener;
import zhny.app.lib.core.ui.activity.product.PhotoSourceSelectListener;
import zhny.app.lib.core.ui.activity.product.PlotSelectListener;
import zhny.app.lib.core.ui.activity.product.ProductListCallback;
import zhny.app.lib.core.ui.activity.product.ProductSaveCallback;
import zhny.app.lib.core.ui.activity.product.ProductUpdateCallback;
import zhny.app.lib.core.ui.activity.product.TypeSelectListener;
import zhny.app.lib.core.ui.activity.product.VarietySelectListener;
import zhny.app.lib.core.ui.activity.product.YearCancelListener;
import zhny.app.lib.core.ui.activity.product.YearChangeListener;
import zhny.app.lib.core.ui.activity.product.YearConfirmListener;
import zhny.app.lib.core.ui.adapter.product.AttributeAdapter;
import zhny.app.lib.core.ui.adapter.product.ImageGridAdapter;
import zhny.app.lib.core.ui.adapter.product.OptionAdapter;
import zhny.app.lib.core.ui.dialog.ConfirmDialog;
import zhny.util.text.edit.EditTextUtils;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//说明:单个商品的详情界面
public class ActivityProductInfo extends BaseActivity {

	/**
	 * The single popup in use; showPopup closes whatever is here before replacing it, so at most
	 * one picker is open.
	 */
	public PopupWindow popupWindow;
	public TextView plotNameView, gardenNameView,
			fireLevelView, yearView, soupColorView, leafBottomView, seasonView;

	public TextView appearanceView, aromaView, tasteView, processView;

	public EditText productNameInput, priceInput, stockInput;
	public TextView remarkView;
	public CheckBox onSaleCheckBox;
	public GridView imageGrid;
	/**
	 * The same list object is handed to imageAdapter, so adding to it and calling
	 * notifyDataSetChanged refreshes the grid; submit sends a copy of it.
	 */
	public List<ProductImage> imageItems = new ArrayList<>();
	public ImageGridAdapter imageAdapter;
	/**
	 * Positions in their lists, used to highlight the current row in the pickers; gardenIndex is
	 * also read by getSelectedGarden, which returns null when it is out of range.
	 */
	public int plotIndex = 0;
	public int gardenIndex = 0;
	/**
	 * Replaced as a whole by the selectPlot response, never merged.
	 */
	public List<Garden> gardenList = new ArrayList<>();

	/**
	 * While this list or fireLevelList is empty, its picker refuses to open and submit sends empty
	 * ids.
	 */
	public List<ProductOption> varietyList = new ArrayList<>();
	public int varietyIndex = 0;
	public List<ProductOption> fireLevelList = new ArrayList<>();
	public int fireLevelIndex = 0;
	/**
	 * Order matters: seasonIndex points into this array, and submit turns the label at that index
	 * into the code "1" or "2".
	 */
	public String[] seasonOptions = { "春茶", "冬茶" };
	public int seasonIndex = 0;
	/**
	 * True when no "info" extra was supplied; it picks between AddProductRequest and
	 * UpdateProductRequest on submit.
	 */
	public boolean isNewProduct = true;

	/**
	 * The selected flag on each AttributeValue in these groups is what collectSelectedAttributes
	 * gathers on submit.
	 */
	public List<AttributeGroup> attributeGroups = new ArrayList<>();
	/**
	 * Consumed by applyAttributeSelection: each entry is removed once it has matched a value.
	 */
	public List<SelectedAttribute> selectedAttributes = new ArrayList<>();

	public View plotButton, gardenButton, fireLevelButton, typeButton,
			regionButton, varietyButton, attributeButton;
	/**
	 * The root view, used as the window token for showAtLocation.
	 */
	public View anchorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info);
		// Read before anything else, because isNewProduct, the title and both setup branches
		// depend on whether it is null.
		productInfo = (ProductInfo) getIntent().getSerializableExtra("info");
		isNewProduct = productInfo == null ? true : false;
		if (isNewProduct) {
			setTitle("新增商品");
		} else {
			setTitle("修改商品");
		}

		anchorView = findViewById(R.id.root);
		plotButton = findViewById(R.id.button_plot);
		plotButton.setOnClickListener(clickListener);
		plotNameView = findViewById(R.id.input_plot);
		gardenNameView = findViewById(R.id.input_garden);
		gardenButton = findViewById(R.id.button_garden);
		gardenButton.setOnClickListener(clickListener);

		productNameInput = findViewById(R.id.input_product_name);
		remarkView = findViewById(R.id.text_remark);
		varietyButton = findViewById(R.id.button_variety);
		varietyButton.setOnClickListener(clickListener);

		fireLevelView = findViewById(R.id.input_fire_level);
		fireLevelButton = findViewById(R.id.button_fire_level);
		fireLevelButton.setOnClickListener(clickListener);

		priceInput = findViewById(R.id.input_price);
		stockInput = findViewById(R.id.input_stock);
		// Both fields get their own watcher; only the one attached to priceInput applies the 1.00
		// to 9999.99 range, and both cut extra decimals.
		priceInput.addTextChangedListener(new DecimalTextWatcher(priceInput));
		stockInput.addTextChangedListener(new DecimalTextWatcher(stockInput));
		onSaleCheckBox = findViewById(R.id.checkbox_on_sale);

		typeButton = findViewById(R.id.button_type);
		typeButton.setOnClickListener(clickListener);
		seasonView = findViewById(R.id.input_season);
		imageGrid = findViewById(R.id.image_grid);

		imageAdapter = new ImageGridAdapter(imageItems);
		imageAdapter.removeListener = new ImageRemoveListener(this);
		imageGrid.setAdapter(imageAdapter);
		// Inflated with no parent and installed as the title bar's right view; its clicks go
		// through clickListener, whose submit branch is the R.id.text_right case.
		TextView submitButton = (TextView) LayoutInflater.from(this).inflate(
				R.layout.item_text_view, null);
		submitButton.setText("提交");
		setRightView(submitButton, clickListener);

		yearView = findViewById(R.id.input_year);
		yearView.setOnClickListener(clickListener);

		regionButton = findViewById(R.id.button_produce_region);
		attributeButton = findViewById(R.id.button_attribute);
		appearanceView = findViewById(R.id.input_class_and_appearance);
		aromaView = findViewById(R.id.input_aroma);
		tasteView = findViewById(R.id.input_taste);
		soupColorView = findViewById(R.id.input_soup_color);
		leafBottomView = findViewById(R.id.input_leaf_bottom);
		processView = findViewById(R.id.input_process);

		appearanceView.setOnClickListener(clickListener);
		aromaView.setOnClickListener(clickListener);
		tasteView.setOnClickListener(clickListener);
		soupColorView.setOnClickListener(clickListener);
		leafBottomView.setOnClickListener(clickListener);
		processView.setOnClickListener(clickListener);

		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Add mode preselects the first cached plot, which also starts the garden fetch; with no
		// cached plots the plot and garden stay blank. The season shows the label at seasonIndex,
		// guarded against an out-of-range index.
		if (isNewProduct) {
			List<Plot> plots = DataCache.getInstance().plotData.plots;
			if (plots != null && plots.size() > 0) {
				selectPlot(plots.get(0));
			}
			seasonView.setText(seasonOptions.length > seasonIndex ? seasonOptions[seasonIndex]
					: "");
		} else {
			ProductInfo product = productInfo;

			// Finds the plot name by id across all cached plots; with no match the field stays
			// blank, and with duplicate ids the last match wins.
			for (Plot p1 : DataCache.getInstance().plotData.plots) {
				if (p1.id.equals(product.plotId)) {
					plotNameView.setText(p1.name);
				}
			}

			gardenNameView.setText(product.gardenName);

			remarkView.setText(product.remark);

			yearView.setText(product.year);
			// The inverse of the label-to-code mapping done on submit; any code other than "1" or
			// "2" shows an empty season.
			switch (product.season) {
			case "1":
				seasonView.setText("春茶");
				break;
			case "2":
				seasonView.setText("冬茶");
				break;
			default:
				seasonView.setText("");
			}

			// In edit mode plot, garden, variety, region and type are locked, so the update
			// request carries none of them.
			plotButton.setEnabled(false);
			gardenButton.setEnabled(false);
			varietyButton.setEnabled(false);
			regionButton.setEnabled(false);

			plotButton.setEnabled(false);
			typeButton.setEnabled(false);
			// A priceState of "0" locks both the attribute button and, below, the price field; any
			// other value leaves them editable.
			if(product.priceState.equals("0")){
				attributeButton.setEnabled(false);
			}else{
				attributeButton.setEnabled(true);
			}

			productNameInput.setText(product.name);
			priceInput.setText(product.price);
			if(productInfo.priceState.equals("0")){
				// Clearing both focus flags makes the field read-only without disabling it, so the
				// stored price still shows and is still sent.
				priceInput.setFocusable(false);
				priceInput.setFocusableInTouchMode(false);
			}else{
				priceInput.setFocusable(true);
				priceInput.setFocusableInTouchMode(true);
			}
			
			stockInput.setText(product.stock);
			// Only the exact string "1" checks the box.
			onSaleCheckBox.setChecked(product.onSale.equals("1") ? true : false);
			// Appended rather than assigned, because imageAdapter already holds this list object.
			imageItems.addAll(product.images);
			imageAdapter.notifyDataSetChanged();
		}

		// Both requests go out on every creation in either mode; each callback receives the
		// activity so it can fill its lists.
		ProductListRequest plRequest = new ProductListRequest();
		plRequest.userId = AppSession.getInstance().getUserId();
		plRequest.send(new ProductListCallback(this));

		GardenListRequest request = new GardenListRequest();
		request.send(new GardenLoadCallback(this));
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_plot:
				showPlotDialog(ActivityProductInfo.this);
				break;
			case R.id.button_garden:
				showGardenDialog();
				break;
			case R.id.button_variety:
				showVarietyDialog();
				break;
			case R.id.button_fire_level:
				showFireLevelDialog();
				break;
			case R.id.button_type:
				showSeasonDialog(ActivityProductInfo.this);
				break;
			case R.id.text_right:
				// Price gate. In add mode only a non-empty price is needed. In edit mode a
				// priceState of "0" skips all price checks because the field is locked; otherwise
				// the new price must parse and respect the direction limit below.
				boolean valid = false;
				if (isNewProduct) {
					if (EditTextUtils.isEmpty(priceInput)) {
						showToast("价格不能为空");
					} else {
						valid = true;
					}
				} else {
					if (productInfo.priceState.equals("0")) {
						valid = true;
					} else {
						if (EditTextUtils.isEmpty(priceInput)) {
							showToast("价格不能为空");
						} else {
							// lastPrice starts at 0 so that an unparsable stored price compares as
							// zero; a new price that fails to parse becomes null and is rejected.
							Float newPrice, lastPrice = 0.0f;
							try {
								newPrice = Float.parseFloat(priceInput.getText()
										.toString());
							} catch (Exception e) {
								e.printStackTrace();
								showToast("输入的价格不合法");
								newPrice = null;
							}
							if (newPrice != null) {
								try {
									lastPrice = Float.parseFloat(productInfo.price);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// 2：不能再下调价格；3：不能再上调价格
								switch (productInfo.priceState) {
								// Example: with state "2" and a stored price of 10.00, entering
								// 9.50 is refused while 10.00 or 10.50 passes; state "3" is the
								// mirror case. Every other state allows any price.
								case "2":
									if (newPrice < lastPrice) {
										showToast("您已超过下调价格次数");
									} else {
										valid = true;
									}
									break;
								case "3":
									if (newPrice > lastPrice) {
										showToast("您已超过上调价格次数");
									} else {
										valid = true;
									}
									break;
								default:
									valid = true;
								}
							}
						}

					}

				}
				// Runs whatever path set valid. The empty-price check is repeated here because the
				// priceState "0" path never looked at the price.
				if (valid) {
					if (EditTextUtils.isEmpty(productNameInput)) {
						showToast("商品名称为空，请输入后再提交");
					} else if (EditTextUtils.isEmpty(priceInput)) {
						showToast("价格为空，请输入后再提交");
					} else if (EditTextUtils.isEmpty(stockInput)) {
						showToast("库存为空，请输入后再提交");
					} else {
						showProgress("提交中");

						if (isNewProduct) {
							AddProductRequest request = new AddProductRequest();
							request.userId = AppSession.getInstance().getUserId();
							request.token = AppSession.getInstance().getToken();
							request.baseId = DataCache.getInstance().getCurrentBase().id;
							request.year = yearView.getText().toString();
							// seasonOptions has only two entries, so the label always becomes "1"
							// or "2" before it is sent.
							String season = seasonOptions.length > seasonIndex ? seasonOptions[seasonIndex]
									: "";
							switch (season) {
							case "春茶":
								season = "1";
								break;
							case "冬茶":
								season = "2";
								break;
							}
							request.season = season;
							// Garden, variety and fire level fall back to empty ids when their
							// index is past the end of the list, for example when the list has not
							// loaded yet.
							Garden g = getSelectedGarden();
							request.gardenId = g != null ? g.id : "";
							request.name = productNameInput.getText().toString();
							request.price = priceInput.getText().toString();
							request.stock = stockInput.getText().toString();
							ProductOption po = getSelectedVariety();
							if (po != null) {
								request.varietyId = po.id;
								request.varietyName = po.name;
							} else {
								request.varietyId = "";
								request.varietyName = "";
							}
							po = getSelectedFireLevel();
							request.fireLevelId = po != null ? po.id : "";
							request.onSale = onSaleCheckBox.isChecked() ? "1" : "0";
							// The request gets its own list, so later changes to the grid do not
							// alter a request already built.
							request.images = new ArrayList<>(imageItems);
							request.plotName = plotNameView.getText().toString();
							// A new product is always sent with an empty remark, whatever
							// remarkView shows.
							request.remark = "";
							List<AttributeValue> attributes = collectSelectedAttributes();
							request.attributes = attributes;

							request.send(new ProductSaveCallback(
									ActivityProductInfo.this));

						} else {
							// The update carries only the editable fields plus the product id and
							// number; plot, garden, variety, year and season are not sent.
							UpdateProductRequest request = new UpdateProductRequest();
							request.userId = AppSession.getInstance().getUserId();
							request.token = AppSession.getInstance().getToken();
							request.productId = productInfo.id;
							request.baseId = DataCache.getInstance().getCurrentBase().id;
							request.name = productNameInput.getText().toString();
							request.price = priceInput.getText().toString();
							request.stock = stockInput.getText().toString();
							ProductOption po = getSelectedFireLevel();
							request.fireLevelId = po != null ? po.id : "";
							request.onSale = onSaleCheckBox.isChecked() ? "1" : "0";
							// 1：涨价，0：降价，空：价格未变
							String changePriceStatus;
							// Example: stored 10.00 and entered 12.00 gives "1", entered 8.00
							// gives "0". If either value fails to parse, the result is "", the
							// same as an unchanged price.
							try {
								float oldPrice = Float.parseFloat(productInfo.price);
								float newPrice = Float.parseFloat(priceInput.getText().toString());
								if(oldPrice>newPrice){
									changePriceStatus = "0";
								}else if(oldPrice<newPrice){
									changePriceStatus = "1";
								}else{
									changePriceStatus = "";
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
								changePriceStatus = "";
							}
							request.priceChange  = changePriceStatus;
							
							request.images = new ArrayList<>(imageItems);
							// Copied back unchanged from the product that was loaded.
							request.number = productInfo.number;
							List<AttributeValue> attributes = collectSelectedAttributes();
							request.attributes = attributes;

							request.send(new ProductUpdateCallback(
									ActivityProductInfo.this));
						}
					}
				}
				break;
			case R.id.input_year:
				showYearDialog();
				break;
			case R.id.input_class_and_appearance:
				showAttributeDialog(ActivityProductInfo.this, "外形");
				break;
			case R.id.input_aroma:
				showAttributeDialog(ActivityProductInfo.this, "香气");
				break;
			case R.id.input_taste:
				showAttributeDialog(ActivityProductInfo.this, "滋味");
				break;
			case R.id.input_soup_color:
				showAttributeDialog(ActivityProductInfo.this, "汤色");
				break;
			case R.id.input_leaf_bottom:
				showAttributeDialog(ActivityProductInfo.this, "叶底");
				break;
			case R.id.input_process:
				showAttributeDialog(ActivityProductInfo.this, "焙茶工艺");
				break;
			default:
			}
		}
	};
	public File photoFile;
	public ProductInfo productInfo;
	public Bitmap pendingBitmap;

	/**
	 * Tells the two fields apart by identity (input == priceInput), so one class serves both the
	 * price and the stock fields.
	 */
	public class DecimalTextWatcher implements TextWatcher {
		public EditText input;
		public DecimalFormat format;

		public DecimalTextWatcher(EditText input) {
			this.input = input;
			// The pattern has no required integer digit, so 0.345 formats as ".34";
			// Float.parseFloat still reads that back as 0.34.
			this.format = new DecimalFormat(".##");
			format.setRoundingMode(RoundingMode.FLOOR);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Cuts the field to at most two decimals by rounding down, and clamps the price field to
		 * the range 1.00 to 9999.99. For example, "12.345" becomes "12.34", and a price of "0.5"
		 * becomes "1.0" and of "12000" becomes "9999.99". An empty field is left alone. The
		 * rewrite fires this watcher again, but the clamped value needs no change, so it stops
		 * after one pass.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String def = s.toString();
			if (!TextUtils.isEmpty(def)) {
				boolean invalid = false;
				// Starts at 1.0 so that text which fails to parse, such as a lone "." or "-",
				// passes the price bounds and is left exactly as typed.
				float v = 1.0f;
				try {
					v = Float.parseFloat(def);
					int p = def.indexOf('.');
					int digital = 0;
					if (p != -1) {
						// Counts the characters after the point, for example "3.14159" gives p = 1
						// and digital = 5, which triggers truncation.
						digital = def.length() - p - 1;
					}
					if (digital > 2) {
						String f = format.format(v);
						v = Float.parseFloat(f);
						invalid = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For the stock field neither bound applies, so a stock of "0.5" stays as typed;
				// only the decimal cut affects it.
				if (input == priceInput && v < 1.0f) {
					invalid = true;
					v = 1.00f;
				} else if (input == priceInput && v > 9999.99f) {
					invalid = true;
					v = 9999.99f;
				}
				if (invalid) {
					input.setText(String.valueOf(v));
					// setText puts the cursor at the start, so it is moved back to the end to let
					// typing continue.
					input.setSelection(input.getText().length());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Any non-null view closes the current popup; a null argument does nothing.
	 */
	public void dismiss(View view) {
		if (view != null)
			closePopup();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Album pick, started by pickFromAlbum. The path comes from the DATA column; a null
			// cursor, an empty result or a missing column means no upload. The cursor is closed
			// before the upload starts.
			case 10004:
				Uri uri = data.getData();
				if (uri != null) {
					String path = null;
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.getContentResolver().query(uri, proj,
							null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int index = cursor.getColumnIndex(proj[0]);
							if (index != -1) {
								path = cursor.getString(index);
							}
						}
						cursor.close();
						if (!TextUtils.isEmpty(path)) {
							uploadImage(path);
						}
					}
				}
				break;
			// Camera result, started by takePhoto. It reads photoFile, which takePhoto set,
			// instead of the returned intent.
			case 10005:
				handleCapturedPhoto();
				break;
			}
		}
	}

	public static void pickFromAlbum(ActivityProductInfo info) {
		info.startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 10004);
	}

	public static void takePhoto(ActivityProductInfo info) {
		info.closePopup();
		// The file name has one-second resolution, for example a shot at 14:30:05 is named with a
		// timestamp ending in 143005 plus ".jpg".
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		// Kept on the activity because the file is needed again when the camera result arrives in
		// onActivityResult.
		info.photoFile = new File(Environment.getExternalStorageDirectory(), fileName);
		CameraHelper.startCapture(info, info.photoFile, 10005);
	}

	/**
	 * Builds the popup with the given content and title but does not show it; callers must follow
	 * with showPopupAtBottom. The close button and the back key both route to closePopup.
	 */
	public final void showPopup(View view, String title) {
		closePopup();
		View root = LayoutInflater.from(this).inflate(R.layout.layout_popup,
				null);
		TextView titleView = root.findViewById(R.id.text_title);
		titleView.setText(title);
		View closeView = root.findViewById(R.id.button_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopup(ActivityProductInfo.this);
			}
		});

		RelativeLayout contentView = root.findViewById(R.id.layout_content);
		contentView.addView(view);

		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Every dismissal, whatever its cause, resets the window alpha to fully opaque.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		root.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					hidePopup(ActivityProductInfo.this);
					return true;
				} else
					return false;
			}
		});
	}

	public static void hidePopup(ActivityProductInfo info) {
		info.closePopup();
	}

	public final void closePopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Places the popup with Gravity.TOP at offset 0,0 in anchorView's window; it does nothing if
	 * showPopup has not built one.
	 */
	public final void showPopupAtBottom() {
		if (popupWindow != null) {
			popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
		}
	}

	/**
	 * Lists the cached plots with plotIndex highlighted; the row click is handed to
	 * PlotSelectListener along with the activity and this adapter.
	 */
	public static void showPlotDialog(ActivityProductInfo info) {
		View view = LayoutInflater.from(info).inflate(
				R.layout.layout_list_view, null);
		final ListView listView = view.findViewById(R.id.list_view);
		List<Plot> plots = DataCache.getInstance().plotData.plots;
		OptionAdapter adapter = new OptionAdapter<>(plots);
		listView.setAdapter(adapter);
		adapter.selectedIndex = info.plotIndex;
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new PlotSelectListener(
				info, adapter));
		info.showPopup(view, "地块茶园");
		info.showPopupAtBottom();
	}

	/**
	 * Returns without a popup while gardenList is empty, for example before the selectPlot
	 * response has arrived.
	 */
	private void showGardenDialog() {
		if (gardenList == null || gardenList.size() == 0) {
			return;
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_list_view, null);
		final ListView listView = view.findViewById(R.id.list_view);
		List<Garden> gardens = gardenList;
		OptionAdapter adapter = new OptionAdapter<>(gardens);
		listView.setAdapter(adapter);
		adapter.selectedIndex = gardenIndex;
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new GardenSelectListener(
				ActivityProductInfo.this, adapter));
		showPopup(view, "茶园作物");
		showPopupAtBottom();
	}

	private void showVarietyDialog() {
		if (varietyList == null || varietyList.size() == 0) {
			return;
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_list_view, null);
		final ListView listView = view.findViewById(R.id.list_view);
		List<ProductOption> varietys = varietyList;
		OptionAdapter adapter = new OptionAdapter<>(varietys);
		listView.setAdapter(adapter);
		adapter.selectedIndex = varietyIndex;
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new VarietySelectListener(
				ActivityProductInfo.this, adapter));
		showPopup(view, "品种");
		showPopupAtBottom();
	}

	private void showFireLevelDialog() {
		if (fireLevelList == null || fireLevelList.size() == 0) {
			return;
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_list_view, null);
		final ListView listView = view.findViewById(R.id.list_view);
		List<ProductOption> fireLevels = fireLevelList;
		OptionAdapter adapter = new OptionAdapter<>(fireLevels);
		listView.setAdapter(adapter);
		adapter.selectedIndex = fireLevelIndex;
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new FireLevelSelectListener(
				ActivityProductInfo.this, adapter));
		showPopup(view, "火候");
		showPopupAtBottom();
	}

	public static void showSeasonDialog(ActivityProductInfo info) {
		View view = LayoutInflater.from(info).inflate(
				R.layout.layout_list_view, null);
		final ListView listView = view.findViewById(R.id.list_view);
		// A fixed-size list view over seasonOptions; selectedIndex marks the current season.
		List<String> types = Arrays.asList(info.seasonOptions);
		OptionAdapter adapter = new OptionAdapter<>(types);
		listView.setAdapter(adapter);
		adapter.selectedIndex = info.seasonIndex;
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new TypeSelectListener(
				info, adapter));
		info.showPopup(view, "类型");
		info.showPopupAtBottom();
	}

	/**
	 * Rows appear in photoSourceOptions order, and the click is handled by
	 * PhotoSourceSelectListener.
	 */
	public static void showPhotoSourceDialog(ActivityProductInfo info) {
		View view = LayoutInflater.from(info).inflate(
				R.layout.layout_list_view, null);
		final ListView listView = view.findViewById(R.id.list_view);

		listView.setAdapter(new ArrayAdapter<>(info,
				R.layout.item_list_option, info.photoSourceOptions));

		listView.setOnItemClickListener(new PhotoSourceSelectListener(
				info));
		info.showPopup(view, "图片");
		info.showPopupAtBottom();
	}

	public String[] photoSourceOptions = { "相册", "拍照" };

	/**
	 * The picker runs from 2000 to the current year. It starts at the year in yearView, or at the
	 * current year when that text does not parse, for example when it is empty.
	 */
	private void showYearDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_number_picker, null);
		NumberPicker numberPicker = view.findViewById(R.id.number_picker);
		String yearStr = String.valueOf((Calendar.getInstance()
				.get(Calendar.YEAR)));
		int year = Integer.valueOf(yearStr);
		try {
			year = Integer.parseInt(yearView.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		numberPicker.setMaxValue(Integer.valueOf(yearStr));
		numberPicker.setMinValue(2000);
		numberPicker.setValue(year);
		numberPicker
				.setOnValueChangedListener(new YearChangeListener(ActivityProductInfo.this));
		new AlertDialog.Builder(this).setTitle("选择年份").setView(view)
				.setNegativeButton("取消", new YearCancelListener(this))
				.setPositiveButton("确定", new YearConfirmListener(this, numberPicker))
				.create().show();
	}

	/**
	 * Returns with no dialog when the type's group has not loaded. Before the adapter can change
	 * the live attributes, it copies each value's id, name and selected flag, and hands that copy
	 * and the type to AttributeConfirmListener.
	 */
	public static void showAttributeDialog(ActivityProductInfo info, final String type) {
		View root = LayoutInflater.from(info).inflate(
				R.layout.layout_attribute_dialog, null);
		ListView listView = root.findViewById(R.id.attribute_list);
		ArrayList<Attribute> curAttributes = info.findAttributeGroup(type);
		if (curAttributes == null) {
			return;
		}
		ArrayList<Attribute> backups = new ArrayList<>();
		for (Attribute attribute : curAttributes) {
			Attribute copy = new Attribute();
			copy.id = attribute.id;
			copy.name = attribute.name;
			copy.description = attribute.description;
			copy.values = new ArrayList<>();
			for (AttributeValue value : attribute.values) {
				AttributeValue valueCopy = new AttributeValue();
				valueCopy.id = value.id;
				valueCopy.name = value.name;
				valueCopy.selected = value.selected;
				copy.values.add(valueCopy);
			}
			backups.add(copy);
		}
		listView.setAdapter(new AttributeAdapter(curAttributes));
		ConfirmDialog confirmDialog = new ConfirmDialog(info, root, "提交", "取消",
				new AttributeConfirmListener(info, type, backups));
		confirmDialog.titleView.setText(type);
		confirmDialog.show();
	}

	/**
	 * In add mode every attribute of each of the six types gets its first value preselected. In
	 * edit mode the saved selections are applied, and because applyAttributeSelection removes
	 * matched entries, the later types search only what the earlier ones did not claim.
	 */
	public static void initAttributeSelections(ActivityProductInfo info) {
		if (info.isNewProduct) {
			info.applyAttributeSelection("外形", null);
			info.applyAttributeSelection("香气", null);
			info.applyAttributeSelection("滋味", null);
			info.applyAttributeSelection("汤色", null);
			info.applyAttributeSelection("叶底", null);
			info.applyAttributeSelection("焙茶工艺", null);
		} else {
			info.applyAttributeSelection("外形", info.selectedAttributes);
			info.applyAttributeSelection("香气", info.selectedAttributes);
			info.applyAttributeSelection("滋味", info.selectedAttributes);
			info.applyAttributeSelection("汤色", info.selectedAttributes);
			info.applyAttributeSelection("叶底", info.selectedAttributes);
			info.applyAttributeSelection("焙茶工艺", info.selectedAttributes);
		}
	}

	/**
	 * A raw-typed wrapper so the static callers can reach findAttributeGroup.
	 */
	public static ArrayList findAttributes(ActivityProductInfo info, String type) {
		return info.findAttributeGroup(type);
	}

	/**
	 * The name updates at once and the gardens load asynchronously. A null response keeps the old
	 * gardenList. gardenIndex is not reset, so if it is past the end of the new list the garden
	 * shows blank.
	 */
	public final void selectPlot(Plot plot) {
		plotNameView.setText(plot.name);

		PlotDetailRequest request = new PlotDetailRequest();
		request.userId = AppSession.getInstance().getUserId();
		request.plotId = plot.id;
		request.send(new DataCallback() {
			@Override
			public void onResult(Object obj) {
				GardenListResponse response = (GardenListResponse) obj;
				if (response != null) {
					gardenList = new ArrayList<>(response.gardens);
					updateGardenView(ActivityProductInfo.this);
				}
			}
		});
	}

	public final void handleCapturedPhoto() {
		if (photoFile != null) {
			uploadImage(photoFile.getPath());
		}
	}

	/**
	 * Decodes the bitmap before the upload and holds it in pendingBitmap until the callback. On
	 * success a copy of it goes into the new image item and the field is cleared. A status of "0"
	 * counts as failure and adds nothing.
	 */
	public final void uploadImage(String path) {
		showProgress("上传图片");
		pendingBitmap = BitmapFactory.decodeFile(path);
		ImageUploadRequest request = new ImageUploadRequest();
		FileUploader.upload(new File(path), request,
				new DataCallback() {
					@Override
					public void onResult(Object obj) {
						ImageUploadResponse response = (ImageUploadResponse) obj;
						dismissProgress();
						if(response.status.equals("0")){
							showToast("提交失败。");
						}else{
							ProductImage imageItem = new ProductImage();
							imageItem.url = response.url;
							imageItem.bitmap = Bitmap.createBitmap(pendingBitmap);
							imageItems.add(imageItem);
							imageAdapter.notifyDataSetChanged();
							pendingBitmap = null;
							showToast("提交成功。");
						}
					}
				});
	}

	/**
	 * Joins the selected value names with ", ", for example values "A" and "B" give "A, B". A null
	 * or empty list clears the field, and an unknown type changes nothing.
	 */
	public final void updateAttributeView(String type, List<AttributeValue> results) {
		TextView target = null;
		switch (type) {
		case "外形":
			target = appearanceView;
			break;
		case "香气":
			target = aromaView;
			break;
		case "滋味":
			target = tasteView;
			break;
		case "汤色":
			target = soupColorView;
			break;
		case "叶底":
			target = leafBottomView;
			break;
		case "焙茶工艺":
			target = processView;
			break;
		}
		if (target == null) {
			return;
		}

		if (results != null && results.size() != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < results.size(); i++) {
				AttributeValue a = results.get(i);
				if (i == 0) {
					sb.append(a.name);
				} else {
					sb.append(", ");
					sb.append(a.name);
				}
			}
			target.setText(sb.toString());
		} else {
			target.setText("");
		}
	}

	/**
	 * Returns the first group whose type matches exactly, or null when none match or the groups
	 * are not loaded yet.
	 */
	public final ArrayList<Attribute> findAttributeGroup(String type) {
		for (AttributeGroup group : attributeGroups) {
			if (group.type.equals(type)) {
				return group.attributes;
			}
		}
		return null;
	}

	/**
	 * With saved selections, each value whose id matches a saved entry is flagged and collected.
	 * Without them, the first value of every attribute is flagged. Flags already set to true are
	 * never cleared, only added.
	 */
	public final void applyAttributeSelection(String type,
			List<SelectedAttribute> selected) {
		List<AttributeValue> results = new ArrayList<>();
		List<Attribute> a = findAttributeGroup(type);
		if (a != null) {
			if (selected != null && selected.size() > 0) {
				for (Attribute a1 : a) {
					for (AttributeValue a2 : a1.values) {
						// Once every saved entry has been claimed, each remaining attribute stops
						// scanning at once.
						if (selected.size() == 0) {
							break;
						} else {
							for (SelectedAttribute a3 : selected) {
								if (a2.id.equals(a3.id)) {
									a2.selected = true;
									results.add(a2);
									// The break right after the removal is needed: going on
									// iterating the list just changed would throw
									// ConcurrentModificationException.
									selected.remove(a3);
									break;
								}
							}
						}
					}
				}
			} else {
				for (Attribute a1 : a) {
					if (a1.values.size() > 0) {
						AttributeValue a2 = a1.values.get(0);
						a2.selected = true;
						results.add(a2);
					}
				}
			}
		}
		updateAttributeView(type, results);
	}

	/**
	 * Walks group, then attribute, then value order, and returns the live AttributeValue objects,
	 * not copies.
	 */
	public final List<AttributeValue> collectSelectedAttributes() {
		List<AttributeValue> attributes = new ArrayList<>();
		for (AttributeGroup g : attributeGroups) {
			for (Attribute a : g.attributes) {
				for (AttributeValue v : a.values) {
					if (v.selected) {
						attributes.add(v);
					}
				}
			}
		}
		return attributes;
	}

	/**
	 * These three getters return null when the index is at or past the list size, for example
	 * index 0 on an empty list.
	 */
	public final ProductOption getSelectedVariety() {
		if (varietyList.size() > varietyIndex) {
			return varietyList.get(varietyIndex);
		}
		return null;
	}

	public final Garden getSelectedGarden() {
		if (gardenList.size() > gardenIndex) {
			return gardenList.get(gardenIndex);
		}
		return null;
	}

	public final ProductOption getSelectedFireLevel() {
		if (fireLevelList.size() > fireLevelIndex) {
			return fireLevelList.get(fireLevelIndex);
		}
		return null;
	}

	/**
	 * Shows the garden at gardenIndex, or clears the field when there is none.
	 */
	public static void updateGardenView(ActivityProductInfo p) {
		Garden g1 = p.getSelectedGarden();
		if (g1 != null) {
			p.gardenNameView.setText(g1.name);
		} else {
			p.gardenNameView.setText("");
		}
	}

	/**
	 * Shows the option's title field, not its name; with no selection the old text is left as it
	 * was, unlike the garden view, which is cleared.
	 */
	public static void updateFireLevelView(ActivityProductInfo p) {
		ProductOption fireLevel = p.getSelectedFireLevel();
		if (fireLevel != null) {
			p.fireLevelView.setText(fireLevel.title);
		}
	}

}
