/*
 * Shows a modal dialog for adding or editing one season process record. The constructor stores the
 * starting values, and setContentView inflates the dialog's own layout, fills it, wires the
 * controls and sizes the window. Tapping the year or date field hands the choice to the caller
 * through the listener, using a tag string. Tapping the season or item field opens a dropdown, but
 * only when adding. The dropdown callback and initViews share displayNames and selectedValue.
 * Confirm checks the input, then reports the fields, the item id and mode ("1" new, "2" existing).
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.list.StringListAdapter;
import com.fenveza.pcs.zhny.control.listener.ItemPickListener;
import com.solmevex.libagriculture.net.plant.SeasonItem;

import java.util.ArrayList;
import java.util.List;

public class Dialog_C_SY_Modify extends Dialog {
    private Context context;
    private TextView titleView, yearView, typeView, timeView, itemView;
    private Button confirmButton, cancelButton;
    private LinearLayout exetorLayout;
    private EditText contentEdit, authorEdit;
    private DialogCListener listener;
    /**
     * Defaults that the constructor overwrites. selectedItem must not be null, because initViews
     * calls contains and equals on it.
     */
    private String year = "", seasonType = "", time = "", selectedItem = "", content = "", author = "";
    /**
     * displayNames holds the names from whichever item list matches the season label on screen.
     * The same list object is passed to the dropdown adapter, and initViews and typeSelectListener
     * rebuild it.
     */
    private List<String> seasonNames, displayNames = new ArrayList<>();
    /**
     * selectedValue is the id of the chosen item, not its name. mode is "1" when adding and "2"
     * when editing an existing item.
     */
    private String selectedValue = "", mode = "1";
    private List<SeasonItem> springItems, winterItems;
    private PopupWindow popupWindow;
    /**
     * Blocks the season and item dropdowns. initViews sets it to true in edit mode and false in
     * add mode.
     */
    private boolean pickerDisabled = true;

    public interface DialogCListener {
        /**
         * tag names the control that fired. For the cancel, year and date tags, every other
         * argument is an empty string.
         */
        void onButtonClick(View view, String tag, String year, String season, String time, String item, String content, String author, String mode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The contentView argument goes to the overridden setContentView, which ignores it and
     * inflates its own layout.
     */
    public Dialog_C_SY_Modify(Context context, View contentView, List<String> seasonNames,
                              List<SeasonItem> springItems, List<SeasonItem> winterItems,
                              String year, String seasonType, String time, String selectedItem,
                              String content, String author, DialogCListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.year = year;
        this.seasonType = seasonType;
        this.time = time;
        this.selectedItem = selectedItem;
        this.content = content;
        this.author = author;
        this.listener = listener;
        this.seasonNames = seasonNames;
        this.winterItems = winterItems;
        this.springItems = springItems;
        // Must run last, because initViews reads the fields assigned above.
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog = inflater.inflate(R.layout.mydialog_c_sy_modify, null);

        initViews(dialog);
        bindClickListeners();

        super.setContentView(dialog);
        setupWindow(context);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener hears of the cancel, so the listener can't
                // keep it open.
                dismiss();
                if (listener != null) {
                    listener.onButtonClick(cancelButton, "取消", "", "", "", "", "", "", "");
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The season code comes from the label on screen: "春茶" gives "1" and any other
                    // text gives "2". With no listener, confirm does nothing and the dialog stays
                    // open.
                    String type = typeView.getText().toString().equals("春茶") ? "1" : "2";
                    // The year is always required. The author is also required when the item text
                    // contains "采摘". If a check fails, a toast appears and the dialog stays open.
                    if (TextUtils.isEmpty(yearView.getText().toString())) {
                        Toast.makeText(context, "未输入年份", Toast.LENGTH_SHORT).show();
                    } else if (itemView.getText().toString().contains("采摘")) {
                        if (TextUtils.isEmpty(authorEdit.getText().toString())) {
                            Toast.makeText(context, "未输入制茶师", Toast.LENGTH_SHORT).show();
                        } else {
                            // Reports selectedValue, the item id, rather than the label shown in
                            // itemView.
                            listener.onButtonClick(confirmButton, "确认", yearView.getText().toString(), type, timeView.getText().toString(), selectedValue, contentEdit.getText().toString(), authorEdit.getText().toString(), mode);
                            dismiss();
                        }
                    } else {
                        listener.onButtonClick(confirmButton, "确认", yearView.getText().toString(), type, timeView.getText().toString(), selectedValue, contentEdit.getText().toString(), authorEdit.getText().toString(), mode);
                        dismiss();
                    }
                }
            }
        });

        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only reports the tap. Nothing here changes yearView.
                    listener.onButtonClick(yearView, "年份", "", "", "", "", "", "", "");
                }
            }
        });

        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pickerDisabled) {
                    // Picking a season label here lands in typeSelectListener's first two
                    // branches. Those rebuild the item list and reset the item.
                    showPopupList(context, typeView, seasonNames, typeSelectListener);
                }
            }
        });
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(timeView, "日期", "", "", "", "", "", "", "");
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pickerDisabled) {
                    // Uses the same callback as the season dropdown. An item name that is not a
                    // season label falls to its last branch, which turns the position into an id.
                    showPopupList(context, itemView, displayNames, typeSelectListener);
                }
            }
        });
    }

    private void initViews(View dialog) {
        titleView = (TextView) dialog.findViewById(R.id.title);
        confirmButton = (Button) dialog.findViewById(R.id.negativebutton);
        cancelButton = (Button) dialog.findViewById(R.id.neutralbutton);
        yearView = (TextView) dialog.findViewById(R.id.tv_dialog_year);
        exetorLayout = (LinearLayout) dialog.findViewById(R.id.lay_exetor);
        // An empty year leaves the layout's default text in place.
        if (!TextUtils.isEmpty(year)) {
            yearView.setText(year);
        }

        typeView = (TextView) dialog.findViewById(R.id.tv_dialog_type);
        // seasonType "1" shows the spring label. Any other non-empty value shows the winter label,
        // and an empty value falls back to spring.
        if (!TextUtils.isEmpty(seasonType)) {
            if (seasonType.equals("1")) {
                typeView.setText("春茶");
            } else {
                typeView.setText("冬茶");
            }
        } else {
            typeView.setText("春茶");
        }
        timeView = (TextView) dialog.findViewById(R.id.tv_dialog_time);
        if (!TextUtils.isEmpty(time)) {
            timeView.setText(time);
        }

        //过程列表
        displayNames.clear();
        // Builds the item list for the season shown. For example, seasonType "2" loads the names
        // from winterItems.
        if (typeView.getText().toString().equals("春茶")) {
            for (int i = 0; i < springItems.size(); i++) {
                displayNames.add(springItems.get(i).name);
            }
        } else {
            for (int i = 0; i < winterItems.size(); i++) {
                displayNames.add(winterItems.get(i).name);
            }
        }
        itemView = (TextView) dialog.findViewById(R.id.tv_dialog_alick);
        contentEdit = (EditText) dialog.findViewById(R.id.et_dialog_content);
        // The author row is shown only when the starting item's name contains "采摘".
        if (selectedItem.contains("采摘")) {
            exetorLayout.setVisibility(View.VISIBLE);
        } else {
            exetorLayout.setVisibility(View.GONE);
        }
        // Any value other than "新增" means edit mode. The id is found by matching names in the
        // current season's list. With no match it stays "", and when names repeat, the last match
        // wins because the loop never stops early.
        if (!selectedItem.equals("新增")) {
            itemView.setText(selectedItem);
            mode = "2";
            pickerDisabled = true;
            if (typeView.getText().toString().equals("春茶")) {
                for (int i = 0; i < springItems.size(); i++) {
                    if (selectedItem.equals(springItems.get(i).name)) {
                        selectedValue = springItems.get(i).id;
                    }
                }
            } else {
                for (int i = 0; i < winterItems.size(); i++) {
                    if (selectedItem.equals(winterItems.get(i).name)) {
                        selectedValue = winterItems.get(i).id;
                    }
                }
            }
        } else {
            // Add mode preselects the first item, taking both its label and its id from index 0.
            // With an empty list, itemView and selectedValue stay unset.
            mode = "1";
            pickerDisabled = false;
            if (displayNames.size() > 0) {
                itemView.setText(displayNames.get(0));
                exetorLayout.setVisibility(displayNames.get(0).contains("采摘") ? View.VISIBLE : View.GONE);
                if (typeView.getText().toString().equals("春茶")) {
                    selectedValue = springItems.get(0).id;
                } else {
                    selectedValue = winterItems.get(0).id;
                }
            }
        }
        // Content that contains "可添加" is not copied into the edit box.
        if (!TextUtils.isEmpty(content) && !content.contains("可添加")) {
            contentEdit.setText(content);
        }

        authorEdit = (EditText) dialog.findViewById(R.id.et_dialog_author);
        if (!TextUtils.isEmpty(author)) {
            authorEdit.setText(author);
        }
    }

    private void setupWindow(Context context) {
        // 内容区域宽度为屏幕7/9
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Integer division runs before the multiply. A 1080 px display gives 1080/9 = 120, times 7
        // = 840 px, and a 1000 px display gives 111 × 7 = 777.
        lp.width = d.getWidth() / 9 * 7;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);

        // 拦截返回键
        this.setCancelable(false);
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent arg2) {
                // The back key is always consumed by returning true. It closes the dialog only
                // when there is no listener, so with a listener it does nothing. Other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 如果没有监听,按取消处理
                    if (listener == null) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Opens a dropdown list under tvInput, as wide as tvInput. Picking a row closes the popup,
     * writes the label into tvInput and shows the author row only when the label contains "采摘及毛茶".
     * It then passes the position and label to itemListener.
     */
    public void showPopupList(final Context activity,
                              final TextView tvInput, final List<String> itemStrs, final ItemPickListener itemListener) {
        View vPopupWindow = LayoutInflater.from(activity).inflate(
                R.layout.pop_list_layout, null);
        ListView list = (ListView) vPopupWindow.findViewById(R.id.mylistviw);
        list.setAdapter(new StringListAdapter(activity, itemStrs));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                dismissPopup();
                tvInput.setText(itemStrs.get(position));
                if (itemStrs.get(position).contains("采摘及毛茶")) {
                    exetorLayout.setVisibility(View.VISIBLE);
                } else {
                    exetorLayout.setVisibility(View.GONE);
                }
                if (itemListener != null) {
                    itemListener.onItemPick(position, itemStrs.get(position));

                }
            }
        });

        popupWindow = new PopupWindow(vPopupWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.alpha100));

        // Uses the anchor's measured width. This is 0 if the anchor has not been laid out yet.
        int xPos = tvInput.getWidth();
        popupWindow.setWidth(xPos);
        popupWindow.showAsDropDown(tvInput, 0, 0);
    }

    private void dismissPopup() {
        // Safe to call when no popup was ever made or it is already hidden. It does nothing in
        // that case.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A season label rebuilds displayNames and resets the item to that season's first entry, both
     * label and id. Any other text is treated as an item row, so its position indexes the list for
     * the season on screen.
     */
    private ItemPickListener typeSelectListener = new ItemPickListener() {
        @Override
        public void onItemPick(int position, String text) {
            if (text.equals("春茶")) {
                displayNames.clear();
                for (int i = 0; i < springItems.size(); i++) {
                    displayNames.add(springItems.get(i).name);
                }
                if (displayNames.size() > 0) {
                    itemView.setText(displayNames.get(0));
                    selectedValue = springItems.get(0).id;
                }
            } else if (text.equals("冬茶")) {
                displayNames.clear();
                for (int i = 0; i < winterItems.size(); i++) {
                    displayNames.add(winterItems.get(i).name);
                }
                if (displayNames.size() > 0) {
                    itemView.setText(displayNames.get(0));
                    selectedValue = winterItems.get(0).id;
                }
            } else {
                if (typeView.getText().toString().equals("春茶")) {
                    // The position matches a list index because displayNames was built in the same
                    // order from this same list.
                    selectedValue = springItems.get(position).id;
                } else {
                    selectedValue = winterItems.get(position).id;
                }
            }
        }
    };
}
