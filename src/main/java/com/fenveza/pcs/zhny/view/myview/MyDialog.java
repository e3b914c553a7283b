/*
 * A dialog built from the mydialog_parent layout: a caller-supplied content view, a
 * hidden-by-default title, and zero to two buttons. All three constructors funnel into the
 * two-button one, where a null label hides its button. Each shown button dismisses the dialog and
 * then hands its own label to the single DialogListener. setTitle can be called at any time after
 * construction, since the title view is looked up once in the constructor.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

/**
 * 通用弹框：标题、内容View、一到两个按钮，点击按钮后关闭并回调按钮文字
 */
public class MyDialog extends Dialog {

    private TextView tvTitle;
    private DialogListener listener;

    /**
     * 无按钮弹框
     *
     * @param context
     * @param view    内容
     */
    public MyDialog(Context context, View view) {
        // Both labels are null here, so both buttons and their whole row end up hidden; the dialog
        // closes only by back or outside touch.
        this(context, view, null, null, null);
    }

    /**
     * 一个按钮的弹框
     *
     * @param context
     * @param view     内容
     * @param positive 按钮文字
     * @param listener 按钮监听
     */
    public MyDialog(Context context, View view, String positive, DialogListener listener) {
        // Passing null as the second label hides the right button and keeps the row visible for
        // the left one.
        this(context, view, positive, null, listener);
    }

    /**
     * 两个按钮的弹框
     *
     * @param context
     * @param view     内容
     * @param positive 左按钮文字
     * @param negative 右按钮文字
     * @param listener 按钮监听
     */
    public MyDialog(Context context, View view, String positive, String negative, DialogListener listener) {
        super(context);
        this.listener = listener;
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydialog_parent);
        tvTitle = (TextView) findViewById(R.id.title);
        ((ViewGroup) findViewById(R.id.layout_content)).addView(view);
        initButton((Button) findViewById(R.id.positivebutton), positive);
        initButton((Button) findViewById(R.id.negativebutton), negative);
        // With neither label set, the empty row would still take space, so the whole button_layout
        // is removed, not just the buttons.
        if (positive == null && negative == null) {
            findViewById(R.id.button_layout).setVisibility(View.GONE);
        }
    }

    /**
     * A null text hides the button and attaches no listener; otherwise the final text is captured
     * so the click reports exactly this label.
     */
    private void initButton(Button button, final String text) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens first and regardless of listener, so the dialog closes even
                // when no listener was given.
                dismiss();
                // Callers tell the buttons apart by their label.
                if (listener != null) {
                    listener.click(text);
                }
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        // The title view is only made visible here, so a dialog whose title is never set shows no
        // title area.
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题，同setTitle
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * 按钮监听
     */
    public interface DialogListener {
        /**
         * @param str 被点击按钮的文字
         */
        void click(String str);
    }
}
