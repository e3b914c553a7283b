/*
 * A dialog with no title and one button that tells the user a named permission is missing and
 * cannot be dismissed with the back key. Text and listener can be set before or after the dialog
 * is shown: onCreate inflates the layout and applies the stored values, and once the dialog is
 * showing the setters update the views directly. Button clicks are passed to the listener set
 * through setConfirmListener.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

public class PermissionVerifyDialog extends Dialog {
    private String message = "";
    private String buttonText = "确定";
    private Button confirmButton;
    private TextView messageView;
    private View.OnClickListener confirmListener;

    public PermissionVerifyDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_verify);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setText(buttonText);
        messageView = (TextView) findViewById(R.id.tv_message);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing and the dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        updateMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
        // The views exist only after onCreate; before the dialog is shown the value is just
        // stored, and onCreate applies it.
        if (isShowing()) {
            updateMessage(message);
        }
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (isShowing()) {
            confirmButton.setText(this.buttonText);
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void updateMessage(String message) {
        // An empty message leaves the text view with the layout's own content.
        if (!TextUtils.isEmpty(message)) {
            String messageStr = String.format("未获取%s权限,将无法正常使用客户端。", message);
            SpannableString spannableString = new SpannableString(messageStr);
            // The colour span starts after the three-character prefix and covers exactly the
            // inserted permission name: a 2-character name is coloured from index 3 to 5.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9932")), 3, message.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spannableString);
        }
    }

    /**
     * An empty body stops the back key from closing the dialog.
     */
    @Override
    public void onBackPressed() {
        //不可取消
    }
}
