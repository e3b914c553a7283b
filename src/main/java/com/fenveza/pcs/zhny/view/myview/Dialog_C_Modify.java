/*
 * Shows a centered dialog in one of three modes chosen from contentText: a delete confirmation, a
 * text edit, or a date correction with a tappable date label. Whatever layout the caller passes is
 * ignored, because setContentView inflates this dialog's own layout, binds its views and wires the
 * buttons. Each button dismisses the dialog and reports its label text and the edit field's text
 * to the DialogCListener.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

public class Dialog_C_Modify extends Dialog {

	private Button negativeButton;
	private Button neutralButton;

	private TextView titleView;
	private TextView contentView;
	private TextView clickView;
	private EditText contentEdit;
	private Context context;

	private DialogCListener listener;
	private String primaryText = "";
	private String secondaryText = "";
	private String contentText = "";
	
	/**
	 * Fields are assigned before setContentView because the override reads context and
	 * contentText. This form leaves contentText empty, so it always opens in date-correction mode.
	 */
	public Dialog_C_Modify(Context context, View layout, String primaryText,
			String secondaryText, DialogCListener listener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
		this.listener = listener;
		setContentView(layout);
	}

	public Dialog_C_Modify(Context context, View layout, String primaryText,
			String secondaryText,String contentText, DialogCListener listener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
		this.contentText = contentText;
		this.listener = listener;
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Works only after bindViews has set titleView, which the constructors trigger through
	 * setContentView.
	 */
	public void setTitleText(String text) {
		titleView.setText(text);
	}

	@Override
	public void setContentView(View view) {
		View mview = LayoutInflater.from(context).inflate(
				R.layout.mydialog_c_modify, null);
		// Views are bound and listeners set on the inflated view before it becomes the content,
		// and the window is sized afterwards.
		bindViews(mview);
		initHook();
		bindListeners();
		super.setContentView(mview);
		configureWindow(context);
	}

	private void bindListeners() {
		neutralButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then reports primaryText with the current edit text. The
				// negative button does the same with secondaryText.
				dismiss();
				if (listener != null) {
					listener.onResult(neutralButton, primaryText,contentEdit.getText().toString());
				}
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onResult(negativeButton, secondaryText,contentEdit.getText().toString());
				}
			}
		});
		clickView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Does not dismiss: the dialog stays open and reports a fixed label with empty
					// content.
					listener.onResult(clickView, "日期","");
				}
			}
		});
	}

	private void bindViews(View v) {
		titleView = (TextView) v.findViewById(R.id.title);
		negativeButton = (Button) v.findViewById(R.id.negativebutton);
		neutralButton = (Button) v.findViewById(R.id.neutralbutton);
		contentView = (TextView) v.findViewById(R.id.tv_dialog_content);
		clickView = (TextView) v.findViewById(R.id.tv_dialog_click);
		contentEdit = (EditText) v.findViewById(R.id.et_c_content);
		// A contentText containing "确认删除" shows only the text. Any other non-empty text also shows
		// the edit field, and an empty one shows the date label instead.
		if (!TextUtils.isEmpty(contentText)) {
			if(contentText.contains("确认删除")){
				setTitleText("提示");
				contentView.setText(contentText);
				clickView.setVisibility(View.GONE);
				contentEdit.setVisibility(View.GONE);
			}
			else{
				setTitleText("信息修改");
				contentView.setText(contentText);
				clickView.setVisibility(View.GONE);
				contentEdit.setVisibility(View.VISIBLE);
			}
		} else {
			setTitleText("物候期时间修正");
			clickView.setVisibility(View.VISIBLE);
			contentEdit.setVisibility(View.GONE);
		}
	}

	private void initHook() {
	}

	private void configureWindow(Context context) {
		Display d = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Integer math divides before multiplying: a 1080-pixel display gives 1080 / 9 * 7 = 840,
		// and a 1000-pixel one gives 111 * 7 = 777.
		p.width = d.getWidth() / 9 * 7;
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		setCancelable(false);
		setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The back key is always consumed, but it closes the dialog only when no listener
				// is set. With a listener, only the buttons close it.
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
		public void onResult(View button, String txt,String content);
	}

}
