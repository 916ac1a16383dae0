/*
 * Receives connection-state broadcasts and shows a system-alert dialog with a 15 s reconnect
 * countdown, from whatever context delivers them. A broadcast with action android.uclass.conn.true
 * and MESSAGE true means reconnected: the timer is cancelled, the reconnection reported and the
 * dialog dismissed. MESSAGE false, or missing, means disconnected: unless a dialog is already
 * showing, a new one is built and the countdown started. The dialog, its text view and the timer
 * are static, so they persist across onReceive calls and receiver instances.
 */
package com.midero.android.mobile_teaching;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.midero.android.mobile_teaching.util.ToastUtil;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.scan.ScanActivity;

public class MyConnReceiver extends BroadcastReceiver {
    private static TextView tipTextView;
    /**
     * onFinish sets this to null; onReceive treats null, or a dialog that is not showing, as no
     * dialog.
     */
    private static AlertDialog alertDialog;
    /**
     * A 15 s countdown, started again by every disconnect that finds no dialog showing.
     */
    public static CountDownTimer countDownTimer = new CountDownTimer(15000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            tipTextView.setText("网络异常,与pc端断开连接,正在重连..." + time);
        }

        @Override
        public void onFinish() {
            RemoteManager.getInstance().disconnectSse();
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            //回到扫码页面
            Intent intent = new Intent(MobileTeachingApplication.getInstance(), ScanActivity.class);
            // The application context is not an activity, so starting the scan screen from it
            // needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MobileTeachingApplication.getInstance().startActivity(intent);

            Log.i("Log1111", "回到扫码页面...");
            alertDialog = null;

            ToastUtil.showShortToast(MobileTeachingApplication.getInstance(), MobileTeachingApplication.getInstance().getString(R.string.disconnect));
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("tag11", "otherApp广播接收者，这是调用者，接收ybs返回的数据！！！");
        if ("android.uclass.conn.true".equals(intent.getAction())) {
            if (intent != null) {
                if (intent.getBooleanExtra("MESSAGE", false)) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        Log.i("Log1111", "关闭计时...");
                        // Reported on each true broadcast, whether or not a countdown was running.
                        RemoteManager.getInstance().postReConnect();
                        ToastUtil.showShortToast(context, context.getString(R.string.reconnsucess));

                    }
                    Log.i("Log1111", "重连成功...");
                    Log.i("Log1111", this.toString());
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                } else {
                    // A dialog that is still showing keeps counting; no second one is built over it.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        return;
                    }
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                    // Built from the receiver's context each time, replacing the view the static
                    // timer writes to.
                    tipTextView = new TextView(context);
                    tipTextView.setGravity(Gravity.CENTER);
                    alertDialog = new AlertDialog.Builder(context)
                            .setTitle("提示:")
                            .setCancelable(false)
                            .setView(tipTextView)
                            .create();
                    // A system-alert window lets the dialog appear without an activity window to
                    // attach to; showing it needs the draw-over-other-apps permission.
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

                    alertDialog.show();


                }
            }
        }

    }
}
