/*
 * Builds a confirm/cancel dialog on top of BaseDialog. createContentView stacks a title bar
 * (cancel button, title, confirm button), an optional divider, the subclass body from
 * createBodyView and an optional footer. The protected fields set colors, sizes and texts, and
 * they are read only while that view is built, which happens once on the first show. Each button
 * dismisses the dialog and then calls its onCancel or onConfirm hook for subclasses to override.
 */
package com.midero.android.mobile_teaching.views.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static android.widget.RelativeLayout.TRUE;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.util.ViewUtils;

/**
 * The superclass is typed to View because createContentView returns the LinearLayout wrapper; V
 * only types the body returned by createBodyView.
 */
public abstract class ConfirmDialog<V extends View> extends BaseDialog<View> {

    protected CharSequence cancelText, confirmText, titleText;
    private View headerView, footerView;
    protected boolean showDivider = true;
    protected int dividerColor = 0xFF33B5E5;// 分割区域颜色
    /**
     * Used as raw pixels, unlike titleBarHeight and buttonPadding, which pass through dpToPx.
     */
    protected int dividerHeight = 1;// 分割区域高度
    protected int titleBarColor = Color.WHITE;// 标题栏背景色
    protected int titleBarHeight = 40; // 标题栏默认高度
    protected int buttonPadding = 15; // 按钮的左右padding
    protected boolean showCancel = true; // 是否显示取消按钮
    private TextView cancelButton, confirmButton;
    private View titleView;
    protected int cancelTextColor = 0xFF33B5E5, confirmTextColor = 0xFF33B5E5;
    protected int titleTextColor = Color.BLACK;
    protected int defaultButtonColor = 0xFF0288CE;
    /**
     * Zero keeps the TextView's default size; any other value goes to setTextSize, which reads it
     * as sp.
     */
    protected int cancelTextSize = 0, confirmTextSize = 0, titleTextSize = 0;
    protected int backgroundColor = Color.WHITE;

    public ConfirmDialog(Activity activity) {
        super(activity);
        // The default button labels come from the platform's cancel and OK strings.
        cancelText = activity.getString(android.R.string.cancel);
        confirmText = activity.getString(android.R.string.ok);
        titleText = "";
    }

    /**
     * Takes effect only if called before the first show, because the title bar is built once.
     */
    public void setTitleBarHeight(int height) {
        this.titleBarHeight = height;
    }

    /**
     * Like the other configuration fields, this is read when the content is built on the first
     * show, so later calls do not recolor a dialog already shown.
     */
    public void setBackgroundColor(int newColor) {
        this.backgroundColor = newColor;
    }

    @Override
    protected final View createContentView() {
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(backgroundColor);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(0, 0, 0, 0);
        contentLayout.setClipToPadding(false);
        View titleBar = createTitleBar();
        if (titleBar != null) {
            contentLayout.addView(titleBar);
        }
        if (showDivider) {
            View div = new View(activity);
            div.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
            div.setBackgroundColor(dividerColor);
            contentLayout.addView(div);
        }
        // Zero height with weight 1 makes the body fill whatever height the title bar, divider and
        // footer leave.
        contentLayout.addView(createBodyView(), new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1f));
        View footer = createFooterView();
        if (footer != null) {
            contentLayout.addView(footer);
        }
        return contentLayout;
    }

    protected View createTitleBar() {
        if (this.headerView != null) {
            return this.headerView;
        }
        RelativeLayout title = new RelativeLayout(activity);
        // titleBarHeight is given in dp and converted to pixels here.
        int titleBarHeightPx = ViewUtils.dpToPx(activity, titleBarHeight);

        title.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, titleBarHeightPx));
        title.setBackgroundColor(titleBarColor);
        title.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton = new TextView(activity);
        // A hidden cancel button is still added but takes no space; the title stays centered
        // because its rules position it against the parent, not against the buttons.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
                MATCH_PARENT);
        cancelParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        cancelParams.addRule(CENTER_VERTICAL, TRUE);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dpToPx(activity, buttonPadding);
        cancelButton.setPadding(padding, 0, padding, 0);
        if (!TextUtils.isEmpty(this.cancelText)) {
            cancelButton.setText(this.cancelText);
        }
        // The color list combines the configured text color with defaultButtonColor for the
        // button's states.
        cancelButton.setTextColor(ViewUtils.createColorStateList(cancelTextColor, defaultButtonColor));
        if (cancelTextSize != 0) {
            cancelButton.setTextSize(cancelTextSize);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This path dismisses rather than cancels, so BaseDialog's cancel flag stays false
                // after the cancel button.
                ConfirmDialog.this.dismiss();
                onCancel();
            }
        });
        title.addView(cancelButton);
        // The title view is created once and kept, so a later call reuses it instead of rebuilding
        // it.
        if (titleView == null) {
            TextView headerTitle = new TextView(activity);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param.leftMargin = param.rightMargin = ViewUtils.dpToPx(activity, buttonPadding);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            param.addRule(CENTER_VERTICAL, TRUE);
            headerTitle.setLayoutParams(param);
            headerTitle.setGravity(Gravity.CENTER);

            if (!TextUtils.isEmpty(this.titleText)) {
                headerTitle.setText(this.titleText);
            }

            headerTitle.setTextColor(titleTextColor);
            if (titleTextSize != 0) {
                headerTitle.setTextSize(titleTextSize);
            }
            titleView = headerTitle;
        }
        title.addView(titleView);
        confirmButton = new TextView(activity);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,
                MATCH_PARENT);
        confirmParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        confirmParams.addRule(CENTER_VERTICAL, TRUE);
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setBackgroundColor(Color.TRANSPARENT);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setPadding(padding, 0, padding, 0);
        if (!TextUtils.isEmpty(this.confirmText)) {
            confirmButton.setText(this.confirmText);
        }
        confirmButton.setTextColor(ViewUtils.createColorStateList(confirmTextColor, defaultButtonColor));
        if (confirmTextSize != 0) {
            confirmButton.setTextSize(confirmTextSize);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onConfirm runs, so the hook sees it already
                // closing.
                ConfirmDialog.this.dismiss();
                onConfirm();
            }
        });
        title.addView(confirmButton);
        return title;
    }

    /**
     * When no footer view is set this returns null, and createContentView then adds nothing below
     * the body.
     */
    protected View createFooterView() {
        if (this.footerView != null) {
            return this.footerView;
        }
        return null;
    }

    protected void onConfirm() {
    }

    protected void onCancel() {
    }

    /**
     * Called once, from createContentView on the first show; the result fills the space between
     * the divider and the footer.
     */
    protected abstract V createBodyView();
}
