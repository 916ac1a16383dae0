/*
 * Runs a full-screen live-streaming screen. onCreate binds the layout views and wires the
 * resolution picker. It then sets up a KSYStreamer with the RTMP URL from RemoteManager, 15 fps
 * and the saved target resolution, and starts the camera preview behind a permission check. The
 * start button toggles startLive and stopLive. Info code 0 from the streamer runs the
 * start-of-live work: backend notice, chronometer, once-a-second traffic sampler and red-dot
 * animation. Error codes either reopen the preview after 5 s or restart the stream after 3 s.
 * Lifecycle callbacks pause, resume and release the one shared streamer.
 */
package com.ksyun.media.streamer;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.TrafficStats;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.midero.android.mobile_teaching.BaseActivity;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.LiveActivityBinding;
import com.midero.android.mobile_teaching.binding.PopSelectResolutionBinding;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.util.CameraPermissionUtil;
import com.midero.android.mobile_teaching.util.PreferenceUtil;
import com.midero.android.mobile_teaching.views.PointView;
import com.analytics.agent.AnalyticsAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * mStreamer is created in initLives during onCreate, and every later lifecycle method and listener
 * relies on it being non-null.
 */
public class LiveActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code given to AndPermission and matched in permissionListener.onSucceed; a success
     * with any other code does nothing.
     */
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
    private LiveActivityBinding binding;
    private PopSelectResolutionBinding includeBinding;

    /*视频控件*/
    GLSurfaceView camera_preview;
    PointView pointView;
    CameraHintView mCameraHintView;
    Chronometer chronometer;
    RelativeLayout chronometer_layout;
    ImageView img_video_start, video_btn_close;
    TextView tv_network_speed,errConnTv;

    /*分辨率控件*/
    TextView resolution_current;
    LinearLayout resolution_st_layout, resolution_sl_layout;
    RadioGroup resolution_res_group;
    RadioButton resolution_480, resolution_720, resolution_1080;


    /**
     * 记录总流量
     */
    private long total_data = TrafficStats.getTotalRxBytes();
    private ObjectAnimator pointAnimator;
    /**
     * Event names reported to AnalyticsAgent by startLive and stopLive.
     */
    private final String START_LIVE = "start_live", STOP_LIVE = "stop_live";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.live_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters: initViews fills the view fields, initEvents reads the radio buttons from
        // them, and initLives needs camera_preview and resolution_current to be set.
        initViews();
        initEvents();
        initLives();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        includeBinding = binding.popSelectResolutionBinding;
        camera_preview = binding.cameraPreview;/**摄像头纹理*/
        pointView = binding.pointView;//红点动画
        mCameraHintView = binding.cameraHint;//聚焦手指圈
        chronometer_layout = binding.chronometerLayout;//计时控件
        video_btn_close = binding.closeBtn;
        errConnTv = binding.errorReConnText;
        chronometer = binding.chronometer;
        tv_network_speed = binding.tvNetworkSpeed;
        img_video_start = binding.startBtn;
        resolution_current = includeBinding.resolutionCurrent;
        resolution_st_layout = includeBinding.currentResolutionLayout;
        resolution_sl_layout = includeBinding.resolutionSlLayout;
        resolution_res_group = includeBinding.resolutionResGroup;
        resolution_480 = includeBinding.resolution480Rb;
        resolution_720 = includeBinding.resolution720Rb;
        resolution_1080 = includeBinding.resolution1080Rb;
        binding.setLiveActivity(this);
    }


    //传输（传输、接收）流量--> 获取封装时的bite（TrafficStats类提供获取网络带宽、消耗流量的数据统计）
    private int getNetSpeed() {
        //记录封装进入时的流量
        long nowTotalData = TrafficStats.getTotalRxBytes() - total_data;
        // Moves the baseline forward so the next call measures a fresh interval. mRunnable calls
        // this once per second, so the delta is bytes per second: a counter going from 5,000,000
        // to 5,204,800 gives 204800.
        total_data = TrafficStats.getTotalRxBytes();
        // The cast narrows the long delta to int before the division, and dividing by 1 leaves it
        // unchanged.
        return (int) nowTotalData / (1);//每1秒运行一次
    }

    /**
     * Sampling task. Each run schedules the next one and sends the current byte delta to
     * mNetworkSpeedHandler as a what=1 message.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            // Reposts itself before sampling, so the 1-second cycle keeps going until stopLive
            // or onDestroy removes it.
            mNetworkSpeedHandler.postDelayed(mRunnable, 1000);
            Message msg = mNetworkSpeedHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = getNetSpeed();
            mNetworkSpeedHandler.sendMessage(msg);
        }
    };

    /**
     * 显示网速
     */
    Handler mNetworkSpeedHandler = new Handler() {
        // A Handler built with no looper argument uses the looper of the constructing thread,
        // which for an Activity field is the main thread, so it may set the TextView.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int speed = msg.arg1;
                // arg1 is the byte delta of one second from getNetSpeed. Values above 1024 are
                // divided by 1024, so 204800 shows "200 KB/s", while 900 shows "900 B/s".
                if (speed > 1024) {
                    tv_network_speed.setText(speed / 1024 + " KB/s");
                } else {
                    tv_network_speed.setText(speed + " B/s");
                }
            }
        }
    };


    /**
     * Carries only the delayed stream restart after an error; onDestroy clears it.
     */
    Handler mReconnHandler = new Handler();
    KSYStreamer mStreamer;
    /**
     * Last rotation in degrees given to the streamer. The orientation listener calls
     * setRotateDegrees only when the display rotation differs from this value.
     */
    private int mLastRotation;
    private OrientationEventListener mOrientationEventListener;

    private void initLives() {
        // The streamer draws its preview into camera_preview, and every later streaming call in
        // the activity goes through this instance.
        mStreamer = new KSYStreamer(this);
        mStreamer.setDisplayPreview(camera_preview);
        //设置推流的url，必填
        mStreamer.setUrl(RemoteManager.getInstance().getRtmpUrl());
        // Preview and target frame rates are both set to 15 fps.
        mStreamer.setPreviewFps(15);
        mStreamer.setTargetFps(15);
        mStreamer.setVideoKBitrate(600, 800, 200);// 设置视频码率/ 默认：videoInitKbps = 600, maxKbps =800, minKbps = 200
        mStreamer.setAudioKBitrate(48);//设置音频码率
        mStreamer.setCameraCaptureResolution(4);//相机分辨率
        mStreamer.setPreviewResolution(4);//始终为高分辨率
        // Restores the user's last choice. The default 2 is the same value the 720 radio button
        // stores, and it shows as 普通.
        int targetResolution = PreferenceUtil.getInt(this, "self_TargetResolution", 2);
        mStreamer.setTargetResolution(targetResolution);//默认普通
        // Only 0, 2 and 3 have their own labels; any other stored value shows as 普通.
        resolution_current.setText(getUserSelectTargetResolutionText(targetResolution));//设置当前分辨率显示
        mStreamer.setEncodeMethod(3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // setRotateDegree replaces the landscape request just made with a full-sensor one.
        setRotateDegree();
        mStreamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
        // The helper sends touches on the preview to the camera capture for zoom and touch focus,
        // and shows the focus hint in mCameraHintView.
        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(mStreamer.getCameraCapture());
        camera_preview.setOnTouchListener(cameraTouchHelper);
        // 绑定聚焦信息到用户界面
        cameraTouchHelper.setCameraHintView(mCameraHintView);
        cameraTouchHelper.setEnableZoom(true);
        cameraTouchHelper.setEnableTouchFocus(true);
        // The preview starts here only if the permission path succeeds; see
        // returnPermissionHandle.
        startCameraPreviewWithPermCheck();
    }

    /**
     * 设置旋转角度
     */
    private void setRotateDegree() {
        // Gives the streamer and mLastRotation the current display rotation before any sensor
        // event arrives.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        int degrees = getDisplayRotation();
        mStreamer.setRotateDegrees(degrees);
        mLastRotation = degrees;
        // Created here but enabled only in onResume and disabled in onPause. Sensor events come
        // often, but the display rotation read inside changes only when the window rotates, so the
        // comparison drops all other events.
        mOrientationEventListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = getDisplayRotation();
                if (rotation != mLastRotation) {
                    Log.d("", "Rotation changed " + mLastRotation + "->" + rotation);
                    mStreamer.setRotateDegrees(rotation);
                    mLastRotation = rotation;
                }
            }
        };
    }

    /**
     * 获取屏幕旋转角度
     */
    private int getDisplayRotation() {
        // Maps the Surface.ROTATION_* constant to degrees: ROTATION_270 gives 270, and any other
        // value falls back to 0.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Label for a target-resolution index: 0 gives 流畅, 3 gives 高清, and 2 or any other index gives
     * 普通. clickCurrentResolution compares this label with the radio button texts, so a label that
     * matches no button text leaves every button white.
     */
    public String getUserSelectTargetResolutionText(int targetResolutionIndex) {
        String statusString = "普通";
        switch (targetResolutionIndex) {
            case 0:
                statusString = "流畅";
                break;
            case 2:
                statusString = "普通";
                break;
            case 3:
                statusString = "高清";
                break;
            default:
                break;
        }
        return statusString;
    }

    /**
     * Order is 480, 720, 1080, the same order as the indices 0, 2 and 3 that the radio handler
     * stores.
     */
    public RadioButton[] mRadioButtons;

    private void initEvents() {
        mRadioButtons = new RadioButton[3];
        mRadioButtons[0] = resolution_480;
        mRadioButtons[1] = resolution_720;
        mRadioButtons[2] = resolution_1080;
        // Each branch updates the label and closes the picker through clickRadioEvent. It then
        // saves the index so the next onCreate restores it, and applies it to the streamer at
        // once.
        resolution_res_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == resolution_480.getId()) {
                    clickRadioEvent(resolution_480);
                    PreferenceUtil.putInt(LiveActivity.this, "self_TargetResolution", 0);
                    mStreamer.setTargetResolution(0);
                } else if (checkedId == resolution_720.getId()) {
                    clickRadioEvent(resolution_720);
                    PreferenceUtil.putInt(LiveActivity.this, "self_TargetResolution", 2);
                    mStreamer.setTargetResolution(2);
                } else if (checkedId == resolution_1080.getId()) {
                    clickRadioEvent(resolution_1080);
                    PreferenceUtil.putInt(LiveActivity.this, "self_TargetResolution", 3);
                    mStreamer.setTargetResolution(3);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // canDetectOrientation is false on devices without a usable sensor, and the listener is
        // left off there.
        if ((mOrientationEventListener != null) && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
        // Stops image capture, then restarts the preview and resumes the streamer. onPause undoes
        // these steps in reverse order.
        mStreamer.stopImageCapture();
        mStreamer.startCameraPreview();
        mStreamer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        // Reverse of onResume: the streamer pauses first, then the camera preview stops.
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If still streaming at destruction, the backend gets the same cast-off notice that
        // stopLive sends.
        if (mStreamer.isRecording()) {
            //通知业务逻辑
            RemoteManager.getInstance().postVideoCastOff();
        }
        // Drops pending stream restarts, preview reopen runs and the sampler, so none run against
        // the released streamer.
        mReconnHandler.removeCallbacksAndMessages(null);
        mNetworkSpeedHandler.removeCallbacksAndMessages(null);
        if (pointAnimator != null) {
            pointAnimator.cancel();
        }
        mStreamer.setOnLogEventListener(null);
        mStreamer.release();
    }

    /*点击退出*/
    public void clickClose() {
        finish();
    }

    //点击开始/停止直播
    public void clickStart() {
        // The button's selected state is the live flag: startLive sets it and stopLive clears it.
        if (img_video_start.isSelected()) {
            stopLive();
        } else {
            startLive();
        }
    }

    //点击分辨率设置
    public void clickCurrentResolution() {
        // Swaps the current-resolution row for the picker.
        includeBinding.currentResolutionLayout.setVisibility(View.GONE);
        resolution_sl_layout.setVisibility(View.VISIBLE);
        //首先判定当前分辨率，然后选中效果
        for (int i = 0; i < mRadioButtons.length; i++) {
            String resText = resolution_current.getText().toString();
            String selfResText = mRadioButtons[i].getText().toString();
            if (selfResText.equals(resText)) {
                mRadioButtons[i].setTextColor(Color.parseColor("#ffa000"));//将橙色选中
            } else {
                mRadioButtons[i].setTextColor(Color.parseColor("#ffffff"));//其余为白色
            }
        }
    }


    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                // For -2006 the preview is stopped and the permission-checked start is retried
                // after 5 s. The runnable goes on mNetworkSpeedHandler, so onDestroy's
                // removeCallbacksAndMessages cancels it.
                case -2006:
                    //停止相机预览，5秒后重新打开
                    mStreamer.stopCameraPreview();
                    mNetworkSpeedHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCameraPreviewWithPermCheck();
                        }
                    }, 5000);
                    break;
                // These four codes are ignored.
                case -2005:
                case -2003:
                case -2002:
                case -2001:
                    break;
                // Any other code shows the error text, stops the stream and schedules startLive
                // after 3 s. If the restart reports such an error again, the same path repeats, so
                // retries come every 3 s until one succeeds.
                default:
                    //其他错误：停止推流，3秒后重新开始推流
                    showErrTvWithAnimator(errConnTv);
                    stopLive();
                    mReconnHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startLive();
                        }
                    }, 3000);
                    break;
            }
        }
    };

    /**
     * 设置50Hz防闪烁
     */
    private void setCameraAntiBanding50Hz() {
        // Reads, edits and writes back the whole parameter set; null parameters leave the camera
        // unchanged.
        Camera.Parameters parameters = mStreamer.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mStreamer.getCameraCapture().setCameraParameters(parameters);
        }
    }

    /**
     * 设置当前分辨率
     */
    private void clickRadioEvent(RadioButton view) {
        // Clears the button's checked state, shows the label row, hides the picker and copies the
        // button text into the label that clickCurrentResolution later compares against.
        view.setChecked(false);
        resolution_st_layout.setVisibility(View.VISIBLE);
        resolution_sl_layout.setVisibility(View.GONE);
        resolution_current.setText(view.getText().toString());
    }

    /**
     * Before Android 6.0 there are no runtime permissions, so the camera is probed directly. If
     * the probe fails, a settings dialog with code 400 opens, and its result comes back through
     * onActivityResult. From 6.0 on, AndPermission asks for camera, storage and microphone and
     * reports to permissionListener.
     */
    private void startCameraPreviewWithPermCheck() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            boolean cameraUsable = CameraPermissionUtil.isCameraUsable();
            if (cameraUsable) {
                mStreamer.startCameraPreview();
            } else {
                AndPermission.defaultSettingDialog(this, 400).setTitle("权限未授权").setMessage("您拒绝了我们调用相机的权限，为了您能够正常使用，请在设置中授权！").setPositiveButton("好，去设置").show();
            }

        } else {
            AndPermission.with(this)
                    .requestCode(PERMISSION_REQUEST_CAMERA_AUDIOREC)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .callback(permissionListener).start();
        }
    }

    /**
     * A success with our request code and any failure both end in returnPermissionHandle, which
     * checks all three permissions again instead of using the callback lists.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            switch (requestCode) {
                // 申请权限时定义的常量。
                case PERMISSION_REQUEST_CAMERA_AUDIOREC: {
                    returnPermissionHandle();
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            returnPermissionHandle();
        }
    };

    /**
     * Shared end point of the permission flow. It starts the preview only when camera, storage and
     * audio are all granted; otherwise it shows the settings dialog with code 400, so returning
     * from settings runs this check again through onActivityResult.
     */
    private void returnPermissionHandle() {
        final int CODE_FOR_WRITE_PERMISSION = 400;
        boolean granted = AndPermission.hasPermission(LiveActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        if (granted) {
            mStreamer.startCameraPreview();
        } else {
            AndPermission.defaultSettingDialog(this, CODE_FOR_WRITE_PERMISSION).setTitle("权限申请失败").setMessage("您拒绝了我们录音的权限，为了您能够正常使用，请在设置中授权！").setPositiveButton("好，去设置").show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must equal the code used when the settings dialogs are shown.
        final int CODE_FOR_WRITE_PERMISSION = 400;
        switch (requestCode) {
            case CODE_FOR_WRITE_PERMISSION:
                //设置管理返回 要处理这里
                //所以我们可以在这儿重新调用该方法
                returnPermissionHandle();
                break;
        }
    }

    /**
     * 停止直播
     */
    private void stopLive() {
        // Undoes startLive and the timer and sampler started in updateChronometerWhenStartLive. It
        // then clears the button, shows the resolution picker again and hides the speed and timer
        // views.
        AnalyticsAgent.onEvent(this, STOP_LIVE);
        chronometer.stop();
        mStreamer.stopStream();
        RemoteManager.getInstance().postVideoCastOff();
        mNetworkSpeedHandler.removeCallbacks(mRunnable);
        img_video_start.setSelected(false);
        includeBinding.rootLayout.setVisibility(View.VISIBLE);
        tv_network_speed.setVisibility(View.GONE);
        chronometer_layout.setVisibility(View.GONE);
    }

    //开启直播
    private void startLive() {
        // Only asks for the stream. The backend notice, timer and sampler start later, when the
        // info listener gets code 0 and calls updateChronometerWhenStartLive. The resolution
        // picker stays hidden while live.
        AnalyticsAgent.onEvent(this, START_LIVE);
        mStreamer.startStream();
        img_video_start.setSelected(true);
        includeBinding.rootLayout.setVisibility(View.GONE);
        tv_network_speed.setVisibility(View.VISIBLE);
        chronometer_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 监听回调
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            // Code 0 runs the live-start work and 1000 applies 50 Hz anti-banding. 3001 shows a
            // network toast, and 3002 and 3003 log msg1 divided by 1000, so 850000 logs 850. Other
            // codes are logged raw.
            switch (what) {
                case 0:
                    updateChronometerWhenStartLive();
                    break;
                case 1000:
                    //防闪烁
                    setCameraAntiBanding50Hz();
                    break;
                case 3001:
                    Toast.makeText(LiveActivity.this, "当前网络情况不是很好!", Toast.LENGTH_SHORT).show();
                    break;
                case 3002:
                    XLog.d("BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    XLog.d("BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                default:
                    XLog.d("OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }

        }
    };

    private void updateChronometerWhenStartLive() {
        //通知业务逻辑
        RemoteManager.getInstance().postVideoCastOn();
        // A delay of 0 takes the first sample at once; after that mRunnable reposts itself every
        // second. A cycle still running is removed first, so only one samples.
        mNetworkSpeedHandler.removeCallbacks(mRunnable);
        mNetworkSpeedHandler.postDelayed(mRunnable, 0);//开启网速计时器监听
        // Setting the base to now makes the chronometer count from zero on every start, including
        // automatic restarts.
        chronometer.setBase(SystemClock.elapsedRealtime());//从启动到现在的毫秒数
        chronometer.start();
        hideErrTvWithAnimator(errConnTv);//隐藏服务器异常弹窗
        //红点动画, one at a time: the one from an earlier start is cancelled
        if (pointAnimator != null) {
            pointAnimator.cancel();
        }
        // Fades the dot from transparent to opaque over 800 ms and repeats until it is cancelled
        // here or in onDestroy.
        pointAnimator = ObjectAnimator.ofFloat(pointView, "alpha", 0, 1);
        pointAnimator.setDuration(800);
        pointAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pointAnimator.start();
    }


    /**
     * 显示连接异常提示
     */
    private void showErrTvWithAnimator(TextView textView) {
        // Animates only when the text is hidden, so repeated errors don't replay the pop-in. It
        // grows from 40% to full size while fading in over 1 s.
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 0.4f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 0.4f, 1f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f);
            AnimatorSet animSets = new AnimatorSet();
            animSets.setDuration(1000);
            animSets.play(scaleX).with(scaleY).with(alpha);
            animSets.start();
        }
    }

    private void hideErrTvWithAnimator(TextView textView) {
        // Hides without animation; nothing happens if the text is already hidden.
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
        }
    }
}
