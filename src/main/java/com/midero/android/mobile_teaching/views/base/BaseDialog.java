/*
 * Wraps an Android Dialog, pinned to the bottom of the screen, around a FrameLayout container, and
 * lets subclasses supply the content lazily. The first show() calls onPreShow, createContentView
 * and onContentCreated, and later shows reuse that view. The class listens to its own dialog for
 * keys, dismissal and cancellation, and keeps a flag for whether the current showing ended by back
 * key or outside touch. Screen size is read once in the constructor and is the default width for
 * setSize.
 */
package com.midero.android.mobile_teaching.views.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.midero.android.mobile_teaching.util.ScreenUtil;

public abstract class BaseDialog<V extends View> implements DialogInterface.OnDismissListener,
        DialogInterface.OnKeyListener {

    private FrameLayout container;
    private Dialog dialog;
    private boolean contentInitialized = false;
    private boolean cancelled = false;
    protected Activity activity;
    protected int screenWidth;
    protected int screenHeight;

    /**
     * The screen size must be stored before initDialog runs, because its final setSize call reads
     * screenWidth.
     */
    public BaseDialog(Activity activity) {
        this.activity = activity;
        DisplayMetrics dm = ScreenUtil.getDisplayMetrics(activity);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        initDialog();
    }

    private void initDialog() {
        container = new FrameLayout(activity);
        container.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);
        // A touch outside cancels too (FlipPresenter sends no page then).
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature has to be called before setContentView on the window, or the
            // framework throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(container);
        }
        // Default size: the full screen width, with a height that wraps the content.
        setSize(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void onPreShow() {
    }

    protected void onContentCreated(V contentView) {
    }

    public void setContentView(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Replaces the dismiss listener set in initDialog; the wrapper still calls this class's
     * onDismiss first and then the given listener.
     */
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseDialog.this.onDismiss(dialog);
                listener.onDismiss(dialog);
            }
        });
    }

    /**
     * A zero in either dimension means use the default, and a MATCH_PARENT width becomes the
     * stored pixel width. For example, setSize(0, 300) gives (screenWidth, 300), and
     * setSize(MATCH_PARENT, 0) gives (screenWidth, WRAP_CONTENT). A MATCH_PARENT height passes
     * through unchanged.
     */
    public void setSize(int width, int height) {
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = screenWidth;
        }
        if (width == 0 && height == 0) {
            width = screenWidth;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == 0) {
            width = screenWidth;
        } else if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        container.setLayoutParams(lp);
    }

    public final void show() {
        // Each showing starts uncancelled.
        cancelled = false;
        // Content is built only on the first show, so any field that createContentView reads must
        // be set before then.
        if (contentInitialized) {
            dialog.show();
            onShown();
        } else {
            onPreShow();
            V mContentView = createContentView();
            setContentView(mContentView);
            onContentCreated(mContentView);
            contentInitialized = true;
            dialog.show();
            onShown();
        }
    }

    protected void onShown() {
    }

    public void dismiss() {
        dismissDialog();
    }

    protected final void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Marks the showing as cancelled after dismissing; returning false leaves the key event
     * unconsumed.
     */
    public boolean handleBack() {
        dismiss();
        cancelled = true;
        return false;
    }

    /**
     * True only if the current or latest showing ended by back key or outside touch; a plain
     * dismiss leaves it false.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down half of the press is handled, so one back press calls handleBack once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBack();
            }
        }
        // Not consuming the key lets the Dialog apply its own back handling as well.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismiss();
    }

    /**
     * 创建弹出主题体
     */
    protected abstract V createContentView();
}
