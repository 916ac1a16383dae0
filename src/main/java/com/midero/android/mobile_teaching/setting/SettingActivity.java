/*
 * Runs the settings screen and starts an update check as soon as it is created, passing itself as
 * the UpdateListener. The check's result arrives in onUpdateFound, which stores the UpdateInfo and
 * shows a new-version badge when the update is newer than the installed package. openReleaseNotes
 * later reads that same stored value to choose between a toast and opening VersionActivity. The
 * other actions log an analytics event before they disconnect or open the about screen.
 */
package com.midero.android.mobile_teaching.setting;

import com.analytics.agent.AnalyticsAgent;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.midero.android.mobile_teaching.BaseActivity;
import com.midero.android.mobile_teaching.MobileTeachingApplication;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.ActivitySettingBinding;
import com.midero.android.mobile_teaching.binding.AtyTopBarBinding;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.updata.UpdateChecker;
import com.midero.android.mobile_teaching.updata.UpdateInfo;
import com.midero.android.mobile_teaching.updata.UpdateListener;
import com.midero.android.mobile_teaching.util.ApkInstaller;
import com.midero.android.mobile_teaching.util.ScreenUtil;

public class SettingActivity extends BaseActivity implements TopBarListener, UpdateListener {
    /**
     * Null until onUpdateFound runs. It is stored even when the installed package info cannot be
     * read, so the release notes screen can still open.
     */
    private UpdateInfo updateInfo;
    private ActivitySettingBinding binding;
    /**
     * These three keys are the analytics event names sent by disconnect, openReleaseNotes and
     * openAbout.
     */
    private final String disconnectKey = "disconnect";
    private final String releaseNotesKey = "ReleaseNotes";
    private final String aboutKey = "about";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        ScreenUtil.setStatusBarTint(this, R.color.aty_topBar_bg);
        binding.setViewModel(this);
        binding.setActivity(this);
        initViews();
        // Runs after initViews, so the binding and its badge view already exist when onUpdateFound
        // touches binding.ivNewIcon.
        checkUpdate();
    }

    private void checkUpdate(){
        new UpdateChecker(this).checkUpdate();
    }

    private void initViews() {
        AtyTopBarBinding topBar = binding.includedTopBar;
        topBar.ivBack.setVisibility(View.VISIBLE);
        topBar.ivMore.setVisibility(View.GONE);
        topBar.tvTitle.setText(R.string.setting);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onMoreClick() {

    }

    public void disconnect(){
        AnalyticsAgent.onEvent(this, disconnectKey);
        // Calls disconnectSse on the RemoteManager singleton, then asks the application to finish
        // every activity except the scan one, and confirms with a short toast.
        RemoteManager.getInstance().disconnectSse();
        ((MobileTeachingApplication)getApplication()).finishActivitiesExceptScan();
        Toast.makeText(this, getString(R.string.disconnect), Toast.LENGTH_SHORT).show();
    }

    public void openReleaseNotes(){
        AnalyticsAgent.onEvent(this, releaseNotesKey);
        PackageInfo packageInfo = ApkInstaller.getPackageInfo(this);
        // No result has been stored, for example because the check failed through onUpdateError,
        // so a toast reports that there is no version information.
        if (updateInfo == null) {
            Toast.makeText(this, "当前无版本信息！", Toast.LENGTH_LONG).show();
        } else {
            if (null != packageInfo) {
                String localPackageName = packageInfo.packageName;
                Integer localVersionCode = packageInfo.versionCode;
                String updatePackageName = updateInfo.packageName;
                Integer updateVersionCode = updateInfo.versionCode;
                // With the same package, an update code no higher than the installed one means the
                // app is current; update 12 against installed 12 shows the toast. Code 13, or a
                // different package name, falls through to the notes screen.
                if (localPackageName.equals(updatePackageName) && updateVersionCode <= localVersionCode) {
                    Toast.makeText(this, "当前已经是最新版本！", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            Intent intent = new Intent(this, VersionActivity.class);
            Bundle bundle = new Bundle();
            // VersionActivity reads this Serializable back under the same info key.
            bundle.putSerializable("info", updateInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void onUpdateClick() {

    }

    public void openAbout(){
        AnalyticsAgent.onEvent(this, aboutKey);
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @Override
    public void onUpdateFound(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        PackageInfo packageInfo = ApkInstaller.getPackageInfo(this);
        if (null != packageInfo) {
            String localPackageName = packageInfo.packageName;
            Integer localVersionCode = packageInfo.versionCode;
            String updatePackageName = updateInfo.packageName;
            Integer updateVersionCode = updateInfo.versionCode;
            // Mirrors the test in openReleaseNotes: installed code 12 with update code 13 shows
            // the badge, and an update code of 12 or lower hides it. When the package info is
            // null, the badge is left as it is.
            if (localPackageName.equals(updatePackageName) && updateVersionCode > localVersionCode) {
                binding.ivNewIcon.setVisibility(View.VISIBLE);
            } else {
                binding.ivNewIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateError(String errorMsg) {
    }
}
