package com.midero.android.mobile_teaching.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.midero.android.mobile_teaching.R;

/**
 * Upload progress dialog: shows the loading layout until showError switches it to the error
 * layout, which the user then closes with back.
 */
public class LoadingDialog extends Dialog {

    private final View loadingLayout;
    private final View errorLayout;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        loadingLayout = findViewById(R.id.ll_loading);
        errorLayout = findViewById(R.id.ll_error);
    }

    public View getLoadingLayout() {
        return loadingLayout;
    }

    public void showError() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }
}
