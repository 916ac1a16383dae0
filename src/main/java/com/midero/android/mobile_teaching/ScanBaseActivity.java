/*
 * Base for scan screens. It joins the application's activity list, so that exitApp can finish it,
 * keeps the screen on, and reports page start and end to the analytics agent. Unlike BaseActivity,
 * it does not subscribe to connection events.
 */
package com.midero.android.mobile_teaching;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.analytics.agent.AnalyticsAgent;

public class ScanBaseActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MobileTeachingApplication)getApplication()).addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
    }


}
