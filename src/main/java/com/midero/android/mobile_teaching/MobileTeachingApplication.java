/*
 * Process-wide application object. It sets up logging, analytics and crash reporting, and wraps
 * the default uncaught-exception handler so that a crash first closes the PC event stream. It also
 * keeps the list of live activities, which the base activities add in onCreate and remove in
 * onDestroy. The list is used to finish every screen on exit, or all but the scan screen.
 */
package com.midero.android.mobile_teaching;

import android.app.Activity;
import android.app.Application;

import com.analytics.agent.AnalyticsAgent;
import com.midero.android.mobile_teaching.remote.LogInitializer;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.scan.ScanActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class MobileTeachingApplication extends Application {
    private static MobileTeachingApplication instance;
    private List<Activity> activities;//用于退出app时finish各个activity
    /**
     * The handler installed before this one (the crash reporter's), handed every uncaught exception.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Any uncaught exception closes the PC's event stream (disconnectSse), then goes on to defaultHandler.
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler=new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread,
                                      Throwable throwable) {
            RemoteManager.getInstance().disconnectSse();
            if(defaultHandler!=null){
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    };

    /**
     * Null until onCreate has run, since instance is set as its last step.
     */
    public static MobileTeachingApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
     super.onCreate();
        LogInitializer.init(this);
        AnalyticsAgent.setEnabled(true);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Set after CrashReport init, so the crash reporter's handler is the one it hands on to.
        defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        instance=this;
    }

    /**
     * The list is created lazily, and again after exitApp has cleared it; adding the same activity
     * twice keeps both entries.
     */
    public void addActivity(Activity activity){
        if(activities==null){
            activities=new ArrayList<>();
        }
        activities.add(activity);
    }
    public void removeActivity(Activity activity){
        if(activities!=null&&activities.size()>0){
            activities.remove(activity);
        }
    }

    /**
     * 退出app
     */
    public void exitApp(){
        if(activities==null||activities.size()==0){
            return;
        }
        // finish only schedules destruction, so the removeActivity call from each onDestroy comes
        // after this loop and does not change the list during it.
        for(Activity activity:activities){
            activity.finish();
        }
        // Nulled so that removeActivity calls from the pending onDestroys find nothing to remove.
        activities=null;
        AnalyticsAgent.onKillProcess(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 结束除扫码界面以外的所有activity
     */
    public void finishActivitiesExceptScan(){
        if(activities==null||activities.size()==0){
            return;
        }
        for(Activity activity:activities){
            // Only the exact class is kept; a subclass of ScanActivity is finished too.
            if(!activity.getClass().equals(ScanActivity.class)){
                activity.finish();
            }
        }
    }


}
