/*
 * Shows the release notes of an update passed in by SettingActivity and lets the user download and
 * install it. A tap on the button disables it and checks both storage permissions. It then either
 * asks for them through AndPermission or goes straight to startDownload, and the annotated
 * permission handlers resume or recover from that request. startDownload installs a matching file
 * already on disk or hands the work to UpdateDownloader, whose DownloadEvent posts drive the
 * button's progress in onMessageEvent.
 */
package com.midero.android.mobile_teaching.setting;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dd.processbutton.iml.SubmitProcessButton;
import com.midero.android.mobile_teaching.AppConfig;
import com.midero.android.mobile_teaching.BaseActivity;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.ActivityVersionCheckBinding;
import com.midero.android.mobile_teaching.binding.AtyTopBarBinding;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.updata.FunctionRecyclerViewAdapter;
import com.midero.android.mobile_teaching.updata.UpdateInfo;
import com.midero.android.mobile_teaching.util.ApkInstaller;
import com.midero.android.mobile_teaching.util.ScreenUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionActivity extends BaseActivity implements TopBarListener {

    /**
     * Ties the permission request to the PermissionYes and PermissionNo handlers and to the
     * settings dialog below.
     */
    private static final int REQUEST_CODE_PERMISSION = 666;

    /**
     * The progress button that initViews finds by id. Each path that ends a download attempt turns
     * it back on.
     */
    SubmitProcessButton submitButton;
    private UpdateInfo updateInfo;
    private ActivityVersionCheckBinding binding;
    private FunctionRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_version_check);
        ScreenUtil.setStatusBarTint(this, R.color.aty_topBar_bg);
        binding.setViewModel(this);
        binding.setActivity(this);
        initViews();
    }

    private void initViews() {
        AtyTopBarBinding topBar = binding.includedTopBar;
        topBar.ivMore.setVisibility(View.GONE);
        topBar.ivBack.setVisibility(View.VISIBLE);
        topBar.tvTitle.setText(R.string.release_notes);
        topBar.tvBack.setVisibility(View.VISIBLE);
        // The notes list is filled only when the launching intent carries the info extra;
        // otherwise updateInfo stays null.
        if (getIntent() != null && getIntent().getExtras().containsKey("info")){
            updateInfo = (UpdateInfo) getIntent().getSerializableExtra("info");
            adapter = new FunctionRecyclerViewAdapter(this, updateInfo.getUpdateItems());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.rvFunctions.setLayoutManager(layoutManager);
            binding.rvFunctions.setAdapter(adapter);

        }
        submitButton = findViewById(R.id.btnSignIn);
    }

    public void onDownloadClick(){
        // Disabled first so repeated taps cannot start a second request while one is pending; the
        // later handlers turn it back on.
        submitButton.setEnabled(false);
        // checkSelfPermission returns 0 when a permission is granted and -1 when it is denied, so
        // a nonzero sum means at least one of the two is missing.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) != 0) {
            requestPermissions();
        }else {
            startDownload();
        }
    }

    private void requestPermissions(){
        // callback(this) lets AndPermission deliver the result to the methods annotated with this
        // request code. The rationale listener shows the library's dialog when an explanation is
        // due.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int i, Rationale rationale) {
                        AndPermission.rationaleDialog(VersionActivity.this, rationale).show();
                    }
                })
                .callback(this)
                .start();
    }

    // Installs an already downloaded apk of matching size, otherwise starts the download
    public void startDownload(){
        File file = new File(AppConfig.appDirPath + File.separator + updateInfo.getFileName());
        // A file with the expected name but a different length, such as a partly written one, is
        // not installed, and the download starts again.
        if (file.exists() && file.length() == updateInfo.getSize() && file.getName().equals(updateInfo.getFileName())) {
            ApkInstaller.installApk(this, file.getPath());
            submitButton.setEnabled(true);
            submitButton.setProgress(100);
        }else {
            UpdateDownloader.getInstance().download(this.updateInfo);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers each event on the main thread, so the button can be updated here
     * directly. Progress events leave the button disabled; error sets progress to -1 and finish
     * sets it to 100, and both re-enable it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event){
        switch (event.status){
            case onProgress:
                submitButton.setProgress(event.getProgress());
                break;
            case onError:
                submitButton.setEnabled(true);
                submitButton.setProgress(-1);
                break;
            case onFinish:
                submitButton.setEnabled(true);
                submitButton.setProgress(100);
                break;
        }
    }

    @PermissionYes(REQUEST_CODE_PERMISSION)
    private void getPermissionYes(List<String> grantedPermissions) {
        // Both permissions are now granted, so the flow continues where onDownloadClick left off.
        startDownload();
    }

    @PermissionNo(REQUEST_CODE_PERMISSION)
    private void getPermissionNo(List<String> deniedPermissions) {
        // The button was disabled by the tap that asked; it is the way to ask again.
        submitButton.setEnabled(true);
        // Only a permanent denial opens a dialog that leads to the system settings, using the same
        // request code; otherwise the user can simply tap the button again.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_PERMISSION)
                    .setTitle("权限申请失败")
                    .setMessage("您拒绝了升级apk的权限，为了您能够正常升级apk，请在设置中授权！")
                    .setPositiveButton("好，去设置")
                    .show();
        }
    }
}
