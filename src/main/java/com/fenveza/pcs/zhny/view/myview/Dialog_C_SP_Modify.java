/*
 * Shows a form for adding or editing a record whose type comes from a list of SeasonItem entries,
 * with a time label, content and author fields. A typeText of "新增" opens it in add mode, where the
 * type is picked from a dropdown popup; any other typeText locks the type to that name.
 * selectedValue tracks the id of the chosen item, and operationType marks add ("1") or edit ("2").
 * The confirm button reports both, together with the current field texts, to the DialogCListener.
 * The author row is shown only for certain type names.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.list.StringListAdapter;
import com.fenveza.pcs.zhny.control.listener.ItemPickListener;
import com.solmevex.libagriculture.net.plant.SeasonItem;

import java.util.ArrayList;
import java.util.List;

public class Dialog_C_SP_Modify extends Dialog {

	private Button negativeButton;
	private Button neutralButton;
	private LinearLayout exetorLayout;
	private TextView titleView;
	private TextView typeView;
	private TextView timeView;
	private EditText contentEdit;
	private EditText authorEdit;
	private Context context;

	private DialogCListener listener;
	private String typeText = "";
	private String timeText = "";
	private String contentText = "";
	private String authorText = "";
	private String recordId;
	private PopupWindow optionPopup;
	private List<String> options = new ArrayList<>();
	private String selectedValue = "";
	/**
	 * Stays locked unless bindViews finds add mode. typeView clicks open the popup only when it is
	 * unlocked.
	 */
	private boolean typeLocked = true;
	private String operationType = "1";
	private List<SeasonItem> items;
	
	/**
	 * Fields are assigned before setContentView because the override reads items and the texts.
	 * items must not be null, and in add mode it needs at least one entry.
	 */
	public Dialog_C_SP_Modify(Context context, View layout, String recordId,List<SeasonItem> items2,
							  String typeText, String timeText, String contentText, String authorText, DialogCListener listener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.typeText = typeText;
		this.recordId = recordId;
		this.timeText = timeText;
		this.contentText = contentText;
		this.authorText = authorText;
		this.listener = listener;
		this.items = items2;
		setContentView(layout);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void setContentView(View view) {
		View mview = LayoutInflater.from(context).inflate(
				R.layout.mydialog_c_sp_modify, null);
		bindViews(mview);
		bindListeners();
		super.setContentView(mview);
		configureWindow(context);
	}

	private void bindListeners() {
		neutralButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// Cancel dismisses the dialog and reports its label with every other value
					// empty.
					listener.onResult(neutralButton, "取消","","","","","","");
				}
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// Confirm reads the time, content and author fields at the moment of the tap,
					// not the values passed to the constructor.
					listener.onResult(negativeButton, "确认",recordId,selectedValue,timeView.getText().toString(),contentEdit.getText().toString(),authorEdit.getText().toString(),operationType);
				}
			}
		});
		typeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!typeLocked) {
					showOptionPopup(context, typeView, options, optionSelectListener);
				}
			}
		});
		timeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Leaves the dialog open and reports a fixed label with empty values.
					listener.onResult(timeView, "日期","", "", "", "", "", "");
				}
			}
		});
	}

	private void bindViews(View v) {
		titleView = (TextView) v.findViewById(R.id.title);
		negativeButton = (Button) v.findViewById(R.id.negativebutton);
		neutralButton = (Button) v.findViewById(R.id.neutralbutton);
		exetorLayout = (LinearLayout) v.findViewById(R.id.lay_exetor);
		typeView = (TextView) v.findViewById(R.id.tv_dialog_type);
		timeView = (TextView) v.findViewById(R.id.tv_dialog_time);
		// Options are rebuilt in the same order as items, so a popup position is also an index
		// into items, which optionSelectListener relies on.
		options.clear();
		for(int i=0;i<items.size();i++){
			options.add(items.get(i).name);
		}
		if (!TextUtils.isEmpty(timeText)) {
			timeView.setText(timeText);
		}
		contentEdit = (EditText) v.findViewById(R.id.et_dialog_content);
		// Any type name containing "采摘" shows the author row here, while the popup below checks
		// for "采摘及毛茶" instead.
		if (typeText.contains("采摘")) {
			exetorLayout.setVisibility(View.VISIBLE);
		} else {
			exetorLayout.setVisibility(View.GONE);
		}
		// Editing an existing record keeps its type; a new one lets the user pick it
		if (!typeText.equals("新增")) {
			operationType = "2";
			typeLocked = true;
			// Every matching name is checked, so with duplicate names the last id wins. With no
			// match, selectedValue keeps its empty initial value.
			for(int i=0;i<items.size();i++){
                if(typeText.equals(items.get(i).name)){
                    selectedValue = items.get(i).id;
                }
			}
			typeView.setText(typeText);
		} else {
			typeLocked = false;
			operationType = "1";
			selectedValue = "";
			// Add mode starts on the first item, both in the label and in selectedValue.
			typeView.setText(items.get(0).name);
			selectedValue=items.get(0).id;
		}
		// Content containing "可添加" is not copied into the edit field, so the field stays empty.
		if (!TextUtils.isEmpty(contentText)&&!contentText.contains("可添加")) {
			contentEdit.setText(contentText);
		}
		authorEdit = (EditText) v.findViewById(R.id.et_dialog_author);
		if (!TextUtils.isEmpty(authorText)) {
			authorEdit.setText(authorText);
		}
	}

	private void configureWindow(Context context) {
		Display d = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Same integer sizing as before: a 1080-pixel display gives an 840-pixel dialog.
		p.width = d.getWidth() / 9 * 7;
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		setCancelable(false);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Back is consumed and closes the dialog only when there is no listener.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (listener == null) {
						dismiss();
					}
					return true;
				}
				return false;
			}
		});
	}

	public interface DialogCListener {
		public void onResult(View button, String txt,String recordId, String msgType, String dataTime, String content, String Exetor,String type);
	}

	/**
	 * Lists the strings in a focusable popup as wide as the anchor and placed directly below it. A
	 * pick closes the popup, writes the text into the anchor, updates the author row and passes
	 * the position to the listener.
	 */
	public void showOptionPopup(final Context context, final TextView view,
								final List<String> reservoirs, final ItemPickListener listener) {
		View popview = LayoutInflater.from(context).inflate(
				R.layout.pop_list_layout, null);
		ListView lv = (ListView) popview.findViewById(R.id.mylistviw);
		lv.setAdapter(new StringListAdapter(context, reservoirs));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				dismissPopup();
				view.setText(reservoirs.get(arg2));
				if(reservoirs.get(arg2).contains("采摘及毛茶")){
					exetorLayout.setVisibility(View.VISIBLE);
				}
				else{
					exetorLayout.setVisibility(View.GONE);
				}
				if (listener != null) {
					listener.onItemPick(arg2, reservoirs.get(arg2));
				}
			}
		});
		optionPopup = new PopupWindow(popview,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		optionPopup.setTouchable(true);
		optionPopup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.alpha100));
		int width = view.getWidth();
		optionPopup.setWidth(width);
		optionPopup.showAsDropDown(view, 0, 0);
	}

	private void dismissPopup() {
		if (optionPopup != null && optionPopup.isShowing()) {
			optionPopup.dismiss();
		}
	}

	/**
	 * Maps the picked position back to items by index and records that item's id.
	 */
	private ItemPickListener optionSelectListener = new ItemPickListener() {

		@Override
		public void onItemPick(int index, String text) {
			selectedValue = items.get(index).id;
		}
	};
}
