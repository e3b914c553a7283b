/*
 * Wraps every subclass screen in a shared title bar. onCreate installs the frame layout, and the
 * overridden setContentView inflates subclass layouts into its content area. Subclasses must call
 * super.onCreate before setContentView, setTitle, setHide or addViewToRight, since those use the
 * views found there. A tap on the back icon finishes the activity.
 */
package com.fenveza.pcs.zhny.view.abstruce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

/**
 * 带标题栏的Activity基类：返回按钮、标题、右侧按钮区，子类布局放在标题栏下方
 */
public class ActivityBaseTitle extends BaseActivity implements View.OnClickListener {

    private View btnBack;
    private TextView tvTitle;
    private ViewGroup layoutRight;
    private ViewGroup layoutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar exists from here on, so subclasses may set the title before their layout.
        super.setContentView(R.layout.activity_base_title);
        btnBack = findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layoutRight = (ViewGroup) findViewById(R.id.layout_right);
        layoutContent = (ViewGroup) findViewById(R.id.layout_content);
        btnBack.setOnClickListener(this);
    }

    /**
     * 设置内容布局（放在标题栏下方）
     */
    @Override
    public void setContentView(int layoutResID) {
        // Calling again replaces the previous content instead of stacking it.
        layoutContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, layoutContent, true);
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int titleId) {
        // Overrides the Activity title so the text shows in the custom bar.
        tvTitle.setText(titleId);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 隐藏返回按钮
     */
    public void setHide() {
        btnBack.setVisibility(View.GONE);
    }

    /**
     * 在标题栏右侧添加控件
     *
     * @param view     控件
     * @param listener 点击事件
     */
    public void addViewToRight(View view, View.OnClickListener listener) {
        // Replaces any listener the view already had.
        view.setOnClickListener(listener);
        layoutRight.addView(view);
    }

    /**
     * 点击事件，子类重载时先调用super.onClick(v)
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
