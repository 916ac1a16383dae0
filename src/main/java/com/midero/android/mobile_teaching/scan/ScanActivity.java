/*
 * Home scan screen. It shows the current Wi-Fi SSID and the most recently saved host through
 * data-bound fields, and lets the user scan a QR code or retry the saved host. A ScanPresenter
 * created in initViews owns the Wi-Fi receiver, the ripple animations, the scan launch and the
 * host-by-host connection attempts. Scan results come back through onActivityResult, and
 * connection outcomes arrive as EventBus events: success opens IndexActivity and saves the bean,
 * while failure tries the next IP. Back must be pressed twice within two seconds to exit the app.
 */
package com.midero.android.mobile_teaching.scan;

import com.analytics.agent.AnalyticsAgent;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.midero.android.mobile_teaching.MobileTeachingApplication;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.ScanBaseActivity;
import com.midero.android.mobile_teaching.binding.ActivityScanBinding;
import com.midero.android.mobile_teaching.bean.EventBusBean;
import com.midero.android.mobile_teaching.bean.ProductionBean;
import com.midero.android.mobile_teaching.bean.ScanBean;
import com.midero.android.mobile_teaching.callback.StringHandler;
import com.midero.android.mobile_teaching.index.IndexActivity;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.scan.help.HelpActivity;
import com.midero.android.mobile_teaching.setting.UpdateDownloader;
import com.midero.android.mobile_teaching.util.CameraPermissionUtil;
import com.midero.android.mobile_teaching.util.NetworkUtil;
import com.midero.android.mobile_teaching.util.ScreenUtil;
import com.midero.android.mobile_teaching.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
扫描页面
 */
public class ScanActivity extends ScanBaseActivity implements StringHandler{
    private ActivityScanBinding binding;
    private ScanPresenter presenter;
    //databinding绑定的数据
    public ObservableField<String> ssidText = new ObservableField<>();
    /**
     * connectionText and connected are set by refreshConnection, and ssidText is set by handle.
     */
    public ObservableField<String> connectionText = new ObservableField<>();
    public ObservableBoolean connected = new ObservableBoolean();
    /**
     * This is zero until the first back press, so the first press always gives a gap far above
     * 2000 ms and shows the toast.
     */
    private long lastBackPressTime;//上一次按下退出按钮的时间
    static {
        // Runs once at class load, before any layout is inflated, so AppCompat can resolve vector
        // drawables that are referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //点击图标时若本页面是被带到前台的，直接finish
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here skips initViews, so binding and presenter stay null for the rest of
            // this instance's lifecycle.
            finish();
        } else {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_scan);
            ScreenUtil.setStatusBarTint(this, R.color.aty_welcome_bg);
            initViews();
        }
    }

    private void initViews(){
        binding.setActivity(this);

        // The activity acts both as the Context and as the StringHandler that receives SSID
        // updates.
        presenter = new ScanPresenter(this, this);
        //注册网络监听器，就可以动态监听到wifi的变化
        presenter.registerWifiReceiver();
        // This pairs with the unregister in onDestroy. onSSENotificationEvent receives events only
        // while the activity is registered.
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新，之前是否存在连接主机
     */
    private void refreshConnection() {
        ScanBean scanBean=presenter.loadScanBean();
        // When no host has been saved, connected is set to false and connectionText keeps its
        // previous value.
        if (scanBean == null) {
            connected.set(false);
        } else {
            connected.set(true);
            connectionText.set("最近连接: " + scanBean.getRemark());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshConnection();
        // Both rings start at half size and grow to full size while fading. Restarting on every
        // resume is possible because playRippleAnimation first cancels the ripple a view already
        // has.
        presenter.playRippleAnimation(binding.imgOuter, 0.5f, 0.5f);
        presenter.playRippleAnimation(binding.imgMiddle, 0.5f, 0.5f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stopAnimation(binding.imgOuter);
        presenter.stopAnimation(binding.imgMiddle);
    }

    /**
     * 点击进入扫描界面，进行扫码
     */
    public void startScan() {
        if (!NetworkUtil.isWifiConnected(this)) {
            ToastUtil.showShortToast(this, getString(R.string.scan_please_connect_wifi));
            return;
        }
        if (presenter != null) {
            // Below API 23 the scan starts directly. From 23 on, a runtime camera request is made
            // first, and getPermissionYes starts the scan once it is granted.
            if (Build.VERSION.SDK_INT < 23) {
                presenter.startQrScan(this);
            } else {
                presenter.requestCameraPermission();
            }
        }
    }


    public void openHelp() {
        this.startActivity(new Intent(this, HelpActivity.class));
    }

    public void enterIndex(){
        //重置远控的连接状态
        RemoteManager.getInstance().postProductionDisplayList();
        ProductionBean productionBean=new ProductionBean();
        productionBean.setOn(false);
        RemoteManager.getInstance().sendProduction(productionBean);
        RemoteManager.getInstance().postVideoCastOff();
        startActivity(new Intent(this, IndexActivity.class));
    }

    /**
     * 点击重试按钮
     */
    public void retryConnect(){
        if (!NetworkUtil.isWifiConnected(this)) {
            ToastUtil.showShortToast(this, getString(R.string.scan_please_connect_wifi));
            return;
        }
        // Retries the last saved bean from its first IP.
        presenter.resetScanState();
        // Replaces the just-cleared bean with the saved one. If nothing was saved, the bean stays
        // null and connectNextIp does nothing.
        ScanBean scanBean = presenter.loadScanBean();
        presenter.setScanBean(scanBean);
        // connectIndex has just been reset to 0, so this first attempt goes through init rather
        // than only swapping the connection info.
        presenter.connectNextIp();
    }

    /**
     * 处理从远控初始化那边回调回来的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSSENotificationEvent(EventBusBean bean) {
        if (bean.getType().equals("SSE_INIT_SUCCESS")) {
            enterIndex();
            // saveScanBean must run before resetScanState, because resetScanState nulls the bean
            // that would be written.
            presenter.saveScanBean();
            presenter.resetScanState();
        } else if (bean.getType().equals("SSE_INIT_FAIL")) {
            // Each failure moves on to the next IP. Once all IPs have been tried, connectNextIp
            // resets the state and shows the failure toast.
            presenter.connectNextIp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are parsed. A cancelled scan falls into the else branch, which
        // only logs when the camera permission is missing.
        if (resultCode == RESULT_OK) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // parseActivityResult returns null when the request code is not the scanner's, so
            // those results are passed to super.
            if (scanResult != null) {
                presenter.scanCodeResponse(scanResult.getContents());
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (!CameraPermissionUtil.hasCameraPermission()) {
                XLog.d("没有相机权限");
            }
        }
    }

    /**
     * 监听网络变化时调用,展示网络的SSID
     */
    @Override
    public void handle(String param) {
        // A null value, or the placeholder the platform reports when the SSID is unavailable, is
        // shown as 无.
        if (param != null && ssidText != null) {
            if (param.equals("<unknown ssid>")) {
                ssidText.set("无");
            } else {
                ssidText.set(param);
            }
        } else {
            ssidText.set("无");
        }
    }

    /**
     * 同意相机权限
     */
    @PermissionYes(300)
    private void getPermissionYes(List<String> grantedPermissions) {
        // AndPermission calls this for request code 300, which is the code requestCameraPermission
        // uses, once the camera permission is granted.
        presenter.startQrScan(this);
    }

    @PermissionNo(300)
    private void getPermissionNo(List<String> deniedPermissions) {
        // The settings dialog (request code 400) appears only when the user has chosen never to be
        // asked again. A plain denial just ends the flow.
        if(AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 400).setTitle("权限申请失败")
                    .setMessage("您拒绝了我们调用相机的权限，为了您能够正常使用，请在设置中授权！").setPositiveButton("好，去设置").show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate finished early for a brought-to-front launch.
        if (presenter != null) {
            presenter.unregisterWifiReceiver();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // 回退
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void exit() {
        // Example: presses at 10000 ms and 11500 ms are 1500 apart, so the second press exits.
        // Presses at 10000 and 12500 are 2500 apart, so the toast shows again and the timer
        // restarts.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            if (UpdateDownloader.getInstance().downloading) {
                Toast.makeText(this, "升级文件正在下载，您确定要退出吗？ 再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // On the confirming press, the SSE connection is closed and analytics is notified
            // before the application exits.
            RemoteManager.getInstance().disconnectSse();
            AnalyticsAgent.onKillProcess(this);
            ((MobileTeachingApplication) getApplication()).exitApp();
        }
    }
}
