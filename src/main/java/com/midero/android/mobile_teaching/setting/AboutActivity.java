/*
 * Shows the about screen. onCreate inflates the layout through data binding, tints the status bar,
 * and hands this activity to the binding as both view model and activity. It then trims the shared
 * top bar to a back control and a title. getVersionName returns the installed version through
 * ApkInstaller.
 */
package com.midero.android.mobile_teaching.setting;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.midero.android.mobile_teaching.BaseActivity;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.ActivityAboutBinding;
import com.midero.android.mobile_teaching.binding.AtyTopBarBinding;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.util.ApkInstaller;
import com.midero.android.mobile_teaching.util.ScreenUtil;

public class AboutActivity extends BaseActivity implements TopBarListener {


    private ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initViews reads binding.topBar, because the binding field
        // is null until this line assigns it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        ScreenUtil.setStatusBarTint(this, R.color.aty_topBar_bg);
        binding.setViewModel(this);
        binding.setActivity(this);
        initViews();
    }

    private void initViews() {
        AtyTopBarBinding topBar = binding.topBar;
        topBar.ivMore.setVisibility(View.GONE);
        topBar.ivBack.setVisibility(View.VISIBLE);
        topBar.tvTitle.setText(R.string.about);
        topBar.tvBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onMoreClick() {

    }

    public String getVersionName(){
        return ApkInstaller.getVersion(this);
    }
}
