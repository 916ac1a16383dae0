/*
 * Handles the PC connection the same way as BaseActivity, but with a blocking dialog instead of
 * the floating window. A disconnect event starts a 10 s countdown and shows a non-cancelable
 * dialog whose text view the timer rewrites each second. A reconnect event cancels the timer,
 * dismisses the dialog and reports the reconnection. When the countdown ends, the stream is closed
 * and the scan screen is opened.
 */
package com.midero.android.mobile_teaching;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.midero.android.mobile_teaching.util.ToastUtil;
import com.midero.android.mobile_teaching.bean.ReConnBean;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.scan.ScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexBaseActivity extends AppCompatActivity{
    /**
     * onSSEEvent checks this dialog so it does not stack a second one, and onFinish and onDestroy
     * dismiss it when it is non-null.
     */
    public AlertDialog alertDialog;
    /**
     * Assigned only in the disconnect branch of onSSEEvent; onTick writes to it, so the timer must
     * not tick before that branch has run.
     */
    private TextView tipTextView;
    private List<Activity> activities=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MobileTeachingApplication)getApplication()).addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(getClass().getSimpleName());
        AnalyticsAgent.onResume(this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(getClass().getSimpleName());
        AnalyticsAgent.onPause( this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MobileTeachingApplication)getApplication()).removeActivity(this);
        EventBus.getDefault().unregister(this);
        // Cancelling keeps onFinish from starting the scan screen from this destroyed activity,
        // and the dismiss keeps the dialog from staying attached to its window.
        countDownTimer.cancel();
        if(alertDialog!=null){
            alertDialog.dismiss();
        }
    }

    private CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; e.g. 9999 ms left shows 9.
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            tipTextView.setText("网络异常,与pc端断开连接,正在重连..."+time);
        }

        @Override
        public void onFinish() {
            RemoteManager.getInstance().disconnectSse();
            if(alertDialog!=null){
                alertDialog.dismiss();
            }
            // Back to the scan screen after disconnectSse, so the user can connect again.
            Intent intent =new Intent(IndexBaseActivity.this,ScanActivity.class);
            startActivity(intent);
            Toast.makeText(IndexBaseActivity.this,getString(R.string.disconnect),Toast.LENGTH_SHORT).show();
        }
    };
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSSEEvent(ReConnBean reConnBean) {
        if (reConnBean.isReConn()) {
            countDownTimer.cancel();
            if(alertDialog!=null){
                alertDialog.dismiss();
            }
            // Reported only after the timer is cancelled, so onFinish can no longer close the
            // stream that was just restored.
            RemoteManager.getInstance().postReConnect();
            Log.i("Log1111","重连成功...");
            Log.i("Log1111",this.toString());
            ToastUtil.showShortToast(this,getString(R.string.reconnsucess));


        } else {
            // A dialog that is still showing keeps counting; no second one is built over it.
            if(alertDialog!=null&&alertDialog.isShowing()){
                return;
            }
            if(countDownTimer!=null){
                // The first tick is posted through the timer's handler on this main thread, so it
                // runs after tipTextView is assigned below.
                countDownTimer.start();
            }
            // A fresh view and dialog are built for each disconnect that finds none showing.
            tipTextView = new TextView(IndexBaseActivity.this);
            tipTextView.setGravity(Gravity.CENTER);
            alertDialog = new AlertDialog.Builder(IndexBaseActivity.this)
                    .setTitle("提示:")
                    .setCancelable(false)
                    .setView(tipTextView)
                    .create();
            alertDialog.show();
            // Together with setCancelable(false), neither touches outside nor the back key close
            // the dialog; only a reconnect, the timer's end or onDestroy do.
            alertDialog.setCanceledOnTouchOutside(false);
            activities.add(this);
        }





    }



}
