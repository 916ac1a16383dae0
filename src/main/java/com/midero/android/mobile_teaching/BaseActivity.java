/*
 * Base screen for pages that react to losing the PC connection. onCreate adds the activity to the
 * application's list, keeps the screen on and subscribes to EventBus, and onDestroy undoes all
 * three. A ReConnBean event with isReConn false starts an 11 s countdown shown in the floating
 * window, and a true one cancels it and reports the reconnection. If the countdown runs out, the
 * event stream is closed and the scan screen is opened.
 */
package com.midero.android.mobile_teaching;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsAgent;
import com.midero.android.mobile_teaching.util.ToastUtil;
import com.midero.android.mobile_teaching.bean.ReConnBean;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.demo.FloatWindowManager;
import com.midero.android.mobile_teaching.demo.WindowUtils;
import com.midero.android.mobile_teaching.scan.ScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity{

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


    /**
     * One timer per activity instance, started and cancelled by onSSEEvent and cancelled again in
     * onDestroy, ticking once a second.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(11000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is the time left; the division truncates, e.g. 10999 ms shows 10.
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            FloatWindowManager.getInstance().updateStatusText(time);
        }

        @Override
        public void onFinish() {
            // Runs only when 11 s pass with no reconnect event: it closes the stream and hides the
            // float before sending the user back to scanning.
            RemoteManager.getInstance().disconnectSse();
            FloatWindowManager.getInstance().dismiss();

            Intent intent =new Intent(BaseActivity.this,ScanActivity.class);
            startActivity(intent);
            ToastUtil.showShortToast(BaseActivity.this,getString(R.string.disconnect));
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSSEEvent(ReConnBean reConnBean) {
        // EventBus delivers the event to every registered subscriber, so each live instance of
        // this class runs its own countdown.
        if (reConnBean.isReConn()) {
            countDownTimer.cancel();
            RemoteManager.getInstance().postReConnect();
            Log.i("Log1111","重连成功...");
            Log.i("Log1111",this.toString());
            ToastUtil.showShortToast(this,getString(R.string.reconnsucess));
            FloatWindowManager.getInstance().dismiss();


        } else {
            if(countDownTimer!=null){
                countDownTimer.start();
            }
            FloatWindowManager.getInstance().show(this);
        }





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
        // Unregistering and cancelling here keep any later event or timer finish from reaching
        // this destroyed activity and opening the scan screen from it.
        EventBus.getDefault().unregister(this);
        countDownTimer.cancel();
        WindowUtils.hidePopupWindow();


    }


}
