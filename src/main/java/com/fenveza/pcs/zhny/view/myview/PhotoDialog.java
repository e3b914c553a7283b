/*
 * A borderless dialog whose whole content is one ImageView; showImage sets the drawable and shows
 * the dialog, and a tap on the image dismisses it. The same instance can be reused for different
 * images.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * 大图显示对话框，点击图片关闭
 */
public class PhotoDialog extends Dialog {

    private ImageView imageView;

    public PhotoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(context);
        // Lets the view shrink its bounds to match the drawable's aspect ratio instead of padding
        // it.
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
    }

    /**
     * 显示图片
     */
    public void showImage(Drawable drawable) {
        // Setting the drawable before show() means the dialog opens already displaying the new
        // image.
        imageView.setImageDrawable(drawable);
        show();
    }
}
