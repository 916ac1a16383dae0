/*
 * Supports the scan screen in four ways. It watches connectivity broadcasts and reports the Wi-Fi
 * SSID to a StringHandler, it runs and cancels ripple animations, it launches the QR scanner, and
 * it turns a scanned or saved ScanBean into connection attempts through RemoteManager. The bean
 * and connectIndex are the shared attempt state: each connectNextIp call tries the IP at
 * connectIndex and then advances it, and resetScanState clears both. The first IP uses init and
 * later ones only swap connection info; each attempt then opens the teacher SSE, whose outcome the
 * activity reports back. A successful bean is stored in PreferenceCache under one fixed key.
 */
package com.midero.android.mobile_teaching.scan;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.zxing.integration.android.IntentIntegrator;
import com.midero.android.mobile_teaching.PreferenceCache;
import com.midero.android.mobile_teaching.bean.ScanBean;
import com.midero.android.mobile_teaching.callback.StringHandler;
import com.midero.android.mobile_teaching.parser.BeanParser;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.util.NetworkUtil;
import com.midero.android.mobile_teaching.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ScanPresenter {

    private Context context;
    private StringHandler view;
    private BroadcastReceiver wifiReceiver;
    private final String scanBeanKey = "SCAN_BEAN_DATA";

    /**
     * The bean currently being tried. Null means no attempt is in progress.
     */
    private ScanBean scanBean;

    /**
     * Index of the next IP to try in scanBean's list. It equals the list size once every IP has
     * been attempted.
     */
    private int connectIndex = 0;

    /**
     * The running ripple of each ring, so that stopAnimation can cancel it.
     */
    private final Map<View, AnimatorSet> ripples = new HashMap<>();

    ScanPresenter(Context context, StringHandler view) {
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Every connectivity change, not only Wi-Fi ones, re-reads the SSID. The
                    // handler turns a null value or the placeholder into 无.
                    ScanPresenter.this.view.handle(getWifiSsid());
                }
            }
        };
        // These are assigned after the receiver is built. That is fine because the receiver reads
        // them only when a broadcast arrives, and registration happens later.
        this.context = context;
        this.view = view;
    }

    private String getWifiSsid() {
        return NetworkUtil.getWifiSsid(context);
    }


    void registerWifiReceiver() {
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(wifiReceiver, filter);
    }

    void unregisterWifiReceiver() {
        // The field is nulled after unregistering, so a second call does nothing.
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    void playRippleAnimation(View imageView, float startScaleX, float startScaleY) {
        // A ring gets a new ripple on every resume; the one it had before is cancelled first.
        stopAnimation(imageView);
        // The ring fades from opaque to nearly transparent while scaling from the start factor to
        // 1 over 2000 ms, repeating forever. With the activity's 0.5, it doubles in size each
        // cycle.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1f, 0.01f});
        alpha.setDuration(2000);
        ObjectAnimator animX = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{startScaleX, 1f});
        ObjectAnimator animY = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{startScaleY, 1f});
        animX.setDuration(2000);
        animY.setDuration(2000);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        animX.setRepeatCount(ValueAnimator.INFINITE);
        animY.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setInterpolator(new LinearInterpolator());
        animX.setInterpolator(new LinearInterpolator());
        animY.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animX, animY, alpha);
        animatorSet.start();
        ripples.put(imageView, animatorSet);
    }

    void stopAnimation(View imageView) {
        imageView.clearAnimation();
        // clearAnimation stops view animations only; the ripple is a property animator.
        AnimatorSet ripple = ripples.remove(imageView);
        if (ripple != null) {
            ripple.cancel();
        }
    }

    void startQrScan(Activity activity) {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        // Sends the scan to CustomScanStyleActivity. The result returns to the calling activity's
        // onActivityResult.
        integrator.setCaptureActivity(CustomScanStyleActivity.class);
        // 设置自由旋转
        integrator.setOrientationLocked(false);
        // 设置是否有声音
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    void connectHost(String host, String strokeNo, String strokePort, String mousePort){
        // Full initialisation with the host, number and both ports. It is used only for the first
        // IP of a bean.
        RemoteManager.getInstance().init(host, strokeNo, strokePort, mousePort);
    }

    void markConnecting(){
        RemoteManager.getInstance().openTeacherSse();
    }

    void connectNextHost(String host, String strokeNo, String strokePort, String mousePort) {
        // Only replaces the connection target, for the second and later IPs of the same bean.
        RemoteManager.getInstance().setConnectionInfo(host, strokeNo, strokePort, mousePort);
    }

    void disconnect(){
        RemoteManager.getInstance().disconnectSse();
    }

    @Keep
    void scanCodeResponse(String result) {
        //震动一下
        Vibrator vibrator=(Vibrator)(context.getSystemService(Context.VIBRATOR_SERVICE));
        if(vibrator!=null){
            vibrator.vibrate(100);//震动100ms
        }
        //至少要重置一下远控之前连接情况
        disconnect();
        // Clears any previous attempt so the new bean starts at index 0.
        resetScanState();
        scanBean = BeanParser.parseScan(result);
        // A code that cannot be parsed, or one with no IPs, shows the failure toast and leaves no
        // attempt pending.
        if (scanBean != null && scanBean.getIPList() != null && scanBean.getIPList().size() > 0) {
            connectNextIp();
        } else {
            ToastUtil.showShortToast(context, "二维码扫描失败");
        }
    }

    /**
     * 依次尝试连接二维码中的下一个IP，全部失败时提示
     */
    void connectNextIp(){
        // A null bean makes this do nothing, as when retrying with nothing saved.
        if (scanBean!=null){
            List<String> hostList=scanBean.getIPList();
            // Example: with two IPs, the first and second calls try index 0 and index 1. The third
            // call finds connectIndex 2 equal to the size, so it resets and shows the failure
            // toast.
            if ((hostList.size()==connectIndex)) {
                resetScanState();
                ToastUtil.showShortToast(context, "连接失败请查看帮助");
            } else {
                //第一次要用init，之后只更换连接信息
                if(connectIndex==0){
                    connectHost(hostList.get(connectIndex), scanBean.getRdmNO()
                            , scanBean.getStrokeSyncPort(), scanBean.getAnalogMousePort());
                }else{
                   connectNextHost(hostList.get(connectIndex), scanBean.getRdmNO()
                            , scanBean.getStrokeSyncPort(), scanBean.getAnalogMousePort());
                }
                markConnecting();
                // The index advances after the attempt starts, so the next failure event moves on
                // to the following IP.
                connectIndex++;
            }
        }
    }

    void resetScanState() {
        scanBean = null;
        connectIndex = 0;
    }

    void setScanBean(ScanBean bean){
        this.scanBean=bean;
    }

    /**
     * 持久化扫描结果
     */
    void saveScanBean(){
        // Nothing is written when no bean is set, so any earlier saved bean stays intact.
        if(scanBean!=null){
            PreferenceCache.getInstance(context).putObject(scanBeanKey, scanBean);
        }
    }

    ScanBean loadScanBean() {
        // Returns whatever object is stored under the fixed key, cast to ScanBean.
        return (ScanBean) PreferenceCache.getInstance(context).getObject(scanBeanKey);
    }

    void requestCameraPermission() {
        // Request code 300 matches the activity's @PermissionYes and @PermissionNo handlers.
        // callback(context) routes the result there, so context must be that activity.
        AndPermission.with(context)
                .requestCode(300)
                .permission(Manifest.permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Shows the explanation dialog when the system asks for a rationale before
                        // requesting the permission again.
                        AndPermission.rationaleDialog(context, rationale).show();
                    }
                })
                .callback(context)
                .start();
    }
}
