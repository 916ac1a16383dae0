/*
 * Drives the teaching home screen's actions: each button handler either launches an activity
 * (photo upload, live streaming, countdown, score board, screen sync) or sends a state bean to the
 * control URL from RemoteManager through the shared RemoteCommandSender. Beans pushed from the
 * other side come in through the update and handle methods. Those methods cache the latest
 * lock-screen, score-board, roll-call and race state in fields and move any open dialog to the
 * matching state. Roll call and race follow the same cycle: the start method shows a dialog, then
 * either replays a cached bean or sends an opening bean, and the dialog callbacks send the start,
 * close and finish beans. Recording keeps recordState in step with the record icon and hands
 * remote commands and local MP3 capture to the RecordController singleton.
 */
package com.midero.android.mobile_teaching.index;

import com.analytics.agent.AnalyticsAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.ksyun.media.streamer.LiveActivity;
import com.lzy.imagepicker.ImagePicker;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.util.BottomMenuDialog;
import com.midero.android.mobile_teaching.bean.LockScreenBean;
import com.midero.android.mobile_teaching.bean.RaceBean;
import com.midero.android.mobile_teaching.bean.RecordBean;
import com.midero.android.mobile_teaching.bean.SelectStudentBean;
import com.midero.android.mobile_teaching.bean.TeamBean;
import com.midero.android.mobile_teaching.bean.UrlBean;
import com.midero.android.mobile_teaching.camera.ImageUploadActivity;
import com.midero.android.mobile_teaching.countdown.CountDownActivity;
import com.midero.android.mobile_teaching.mvpbase.MvpPresenter;
import com.midero.android.mobile_teaching.mvpbase.MvpView;
import com.midero.android.mobile_teaching.remote.RemoteCommandSender;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.scoreboard.ScoreBoardActivity;
import com.midero.android.mobile_teaching.screensync.ScreenSyncActivity;
import com.midero.android.mobile_teaching.views.AnswerRaceDialog;
import com.midero.android.mobile_teaching.views.RaceActionListener;
import com.midero.android.mobile_teaching.views.RollCallDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import com.c.a.callback.StringCallback;

public class IndexPresenter extends MvpPresenter<MvpView> {

    /**
     * Static, so one value is shared by every presenter instance; nothing in this class reads or
     * writes it.
     */
    public static boolean liveEnabled = false;
    /**
     * Latest roll-call bean received or replayed; startRollCall replays it into a new dialog, and
     * any bean with on false clears it back to null.
     */
    private SelectStudentBean selectedStudent;
    /**
     * Latest race bean; startRace replays it into a new dialog, and it is cleared by the pause
     * callback or by an off bean with no id.
     */
    private RaceBean currentRace;
    /**
     * Stays null until the first toggle or the first accepted remote update, and until then
     * refreshLockScreenView draws nothing.
     */
    private LockScreenBean lockScreen;
    /**
     * Last accepted score-board bean, passed to ScoreBoardActivity as a serializable extra under
     * "team_bean".
     */
    private TeamBean scoreBoardTeam;
    private RollCallDialog rollCallDialog;
    private AnswerRaceDialog raceDialog;
    private final String liveTag = "live";
    private final String CAMERA = "camera";
    private final String PHOTO = "photo";
    private boolean recordRequested = false;
    private RemoteCommandSender apiClient;
    /**
     * State chosen from the most recent RecordBean in handleRecordUpdate; it is null until the
     * first such update arrives.
     */
    RecordState pendingState = null;
    private RecordController recorder;
    /**
     * Id created when a race opens with no cached race; scheduleRace falls back to it while
     * currentRace is still null.
     */
    private String raceId;
    /**
     * Mirrors the record icon on screen: only setRecordIcon writes it, and onRecordClick branches
     * on it.
     */
    private RecordState recordState = RecordState.INIT;
    /**
     * Cast to Activity whenever a dialog is built, so callers must pass an Activity context.
     */
    private Context context;

    public enum RecordState {
        INIT, RECORDING, PAUSE;
    }

    public IndexPresenter(Context context) {
        this.context = context;
        apiClient = new RemoteCommandSender();
    }

    /**
     * Both menu entries open ImageUploadActivity with a limit of six images. The extra key,
     * "camera" for position 0 or "gallery" for position 1 with an empty value, tells that activity
     * which source to use, and each entry logs its own analytics event.
     */
    public void showPhotoPicker() {
        List<String> fileList = new ArrayList<>();
        fileList.add("拍照");
        fileList.add("相册");
        showListDialog(new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    //拍照
                    case 0:
                        ImagePicker.getInstance().setSelectLimit(6);
                        Intent intent = new Intent(context, ImageUploadActivity.class);
                        intent.putExtra("camera", "");
                        context.startActivity(intent);
                        AnalyticsAgent.onEvent(context, CAMERA);
                        break;
                    //图库
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(6);
                        Intent intentChoosePic = new Intent(context, ImageUploadActivity.class);
                        intentChoosePic.putExtra("gallery", "");
                        context.startActivity(intentChoosePic);
                        AnalyticsAgent.onEvent(context, PHOTO);
                        break;
                }
            }
        }, fileList);
    }

    /**
     * The dialog is built in every case but shown only while the activity is not finishing,
     * because showing a window on a finishing Activity can fail; the caller gets it back either
     * way.
     */
    private BottomMenuDialog showListDialog(BottomMenuDialog.ItemClickListener listener, List<String> items) {
        BottomMenuDialog menuDialog = new BottomMenuDialog((Activity) context, R.style.transparentFrameWindowStyle, listener, items);
        if (!((Activity) context).isFinishing())
            menuDialog.show();
        return menuDialog;
    }

    /**
     * Live streaming needs the teacher-side RTMP URL. With an empty or null URL only a toast
     * appears, and neither the analytics event nor the activity launch happens.
     */
    public void startLive() {
        if (TextUtils.isEmpty(RemoteManager.getInstance().getRtmpUrl())) {
            Toast.makeText(context, "没有找到教师端直播地址,请确认是否扫描成功！", Toast.LENGTH_SHORT).show();
            return;
        }
        AnalyticsAgent.onEvent(context, liveTag);
        Intent intent = new Intent(context, LiveActivity.class);
        context.startActivity(intent);
    }

    public void startCountDown() {
        Intent i = new Intent(context, CountDownActivity.class);
        context.startActivity(i);
    }

    /**
     * The team bean is attached only after one has been accepted, so before the first update the
     * board opens with no extras.
     */
    public void openScoreBoard() {
        Intent intent = new Intent(context, ScoreBoardActivity.class);
        if (scoreBoardTeam != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("team_bean", scoreBoardTeam);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 锁屏操作
     */
    public void toggleLockScreen(View clickedView) {
        // Created lazily, so the first toggle flips whatever state a new LockScreenBean reports.
        if (lockScreen == null) {
            lockScreen = new LockScreenBean();
        }
        // Each branch sets the flag before posting, so the remote side always receives the value
        // after the toggle, and the icon is redrawn from that same value.
        if (lockScreen.isOn()) {
            lockScreen.setOn(false);
            RemoteManager.getInstance().postLockScreen(lockScreen.isOn());
        } else {
            lockScreen.setOn(true);
            RemoteManager.getInstance().postLockScreen(lockScreen.isOn());
        }
        updateLockScreenIcon(clickedView, lockScreen.isOn());
    }

    /**
     * 根据非Android端发来的消息更新锁屏状态
     */
    public void updateLockScreen(View clickedView, Object response) {
        // Beans whose client is "Android" are ignored. A bean with an empty or any other client
        // replaces the cached state and redraws the icon.
        if (response != null && response instanceof LockScreenBean) {
            LockScreenBean bean = (LockScreenBean) response;
            if (TextUtils.isEmpty(bean.getClient()) || !"Android".equals(bean.getClient())) {
                lockScreen = bean;
                updateLockScreenIcon(clickedView, lockScreen.isOn());
            }
        }
    }

    /**
     * 重新加载后刷新lockScreenView
     */
    public void refreshLockScreenView(View clickedView) {
        if (lockScreen != null) {
            updateLockScreenIcon(clickedView, lockScreen.isOn());
        }
    }

    /**
     * 更据使用的开关状态选择icon
     *
     * @param flag        true:锁屏，false解锁
     */
    public void updateLockScreenIcon(View clickedView, boolean flag) {
        // Only the left compound drawable of the item's text view changes: the lock icon when
        // locked, nothing when unlocked. A null view, or one without that text view, is skipped.
        if (clickedView != null) {
            TextView lockScreenTv = clickedView.findViewById(R.id.item_index_layout_tv);
            if (lockScreenTv != null) {
                if (flag) {
                    lockScreenTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_lock), null, null, null);
                } else {
                    lockScreenTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }

    /**
     * 更新计分板数据
     */
    public void updateScoreBoard(Object response) {
        if (response != null && response instanceof TeamBean) {
            TeamBean bean = (TeamBean) response;
            // Accepted when the sender is empty or not "Android", or when the bean asks for the
            // board to be shown even though it came from Android; otherwise the cached team stays
            // as it was.
            if (TextUtils.isEmpty(bean.getClient()) || !"Android".equals(bean.getClient()) || bean.isShowScoreBoad()) {
                scoreBoardTeam = bean;
            }
        }
    }

    /**
     * A new dialog is built on every call. A cached selection is replayed into it through
     * handleRollCallUpdate so the dialog resumes at the right state. With no cached selection, a
     * bean with on true and random off opens roll call remotely, and the reply is only logged.
     */
    public void startRollCall() {
        showRollCallDialog();
        if (selectedStudent != null) {
            handleRollCallUpdate(selectedStudent);
        } else {
            SelectStudentBean bean = new SelectStudentBean();
            bean.setOn(true);
            bean.setRandomSelect(false);
            apiClient.sendSelectStudent(RemoteManager.getInstance().getControlUrl(), bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    XLog.d("clickRollCall onError");
                }

                @Override
                public void onResponse(Object response, int id) {
                    handleResponse((String) response, id);
                }

                public void handleResponse(String response, int id) {
                    XLog.d("clickRollCall" + response);
                }
            });
        }
    }

    public void startRace() {
        showRaceDialog();
        if (currentRace != null) {
            handleRaceUpdate(currentRace);
        } else {
            RaceBean bean = new RaceBean();
            bean.setOn(false);
            // A fresh id of the form "0." followed by the current epoch millis; it is kept in
            // raceId so that scheduleRace can start this same race.
            raceId = "0." + System.currentTimeMillis();
            bean.setId(raceId);
            apiClient.sendRace(RemoteManager.getInstance().getControlUrl(), bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    XLog.d("startRace onError");
                }

                @Override
                public void onResponse(Object response, int id) {
                    handleResponse((String) response, id);
                }

                public void handleResponse(String response, int id) {
                    XLog.d("startRace" + response);
                }
            });
        }
    }

    /**
     * Start asks the remote side for a random pick. Pause closes the dialog, sends on false and
     * drops the cached selection. Finish sends a score for the current pick.
     */
    private void showRollCallDialog() {
        rollCallDialog = new RollCallDialog(context);
        rollCallDialog.setHandler(new RaceActionListener() {
            @Override
            public void onStart() {
                startRandomRollCall();
            }

            @Override
            public void onPause() {
                rollCallDialog.dismiss();
                SelectStudentBean bean = new SelectStudentBean();
                bean.setOn(false);
                apiClient.sendSelectStudent(RemoteManager.getInstance().getControlUrl(), bean, null);
                selectedStudent = null;
            }

            @Override
            public void onFinish() {
                finishRollCall();
            }
        });
        rollCallDialog.show();
    }

    /**
     * Start first asks for the teacher server time so every client begins together. Pause closes
     * the dialog, sends an off bean and drops the cached race. Finish scores the winner.
     */
    private void showRaceDialog() {
        raceDialog = new AnswerRaceDialog(context);
        raceDialog.setListener(new RaceActionListener() {
            @Override
            public void onStart() {
                syncTeacherTime();//同步起跑
            }

            @Override
            public void onPause() {
                raceDialog.dismiss();
                RaceBean bean = new RaceBean();
                bean.setOn(false);
                apiClient.sendRace(RemoteManager.getInstance().getControlUrl(), bean, null);
                currentRace = null;
            }

            @Override
            public void onFinish() {
                finishRace();
            }
        });
        raceDialog.show();
    }

    private void startRandomRollCall() {
        SelectStudentBean bean = new SelectStudentBean();
        bean.setOn(true);
        bean.setRandomSelect(true);
        apiClient.sendSelectStudent(RemoteManager.getInstance().getControlUrl(), bean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XLog.d("startRollCall-onError:");
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                XLog.d("startRollCall-onResponse:" + response);
            }
        });
    }

    /**
     * The send time is captured before the request so that scheduleRace can estimate the network
     * delay. A missing "value" field gives 0 through optLong, JSON that cannot be parsed is only
     * printed, and an empty reply or a request error schedules nothing.
     */
    private void syncTeacherTime() {
        final long requestTime = System.currentTimeMillis();
        apiClient.requestStatus(RemoteManager.getInstance().getTimeUrl(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XLog.d("requestTeacherTime response" + e);
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                XLog.d("requestTeacherTime response" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject bean = new JSONObject(response);
                        long time = bean.optLong("value");
                        scheduleRace(requestTime, time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 起始时间推后3秒
     *
     * @param requestTime 请求发送的时间
     * @param time        响应结果得到的教师端服务器当前时间
     */
    public void scheduleRace(long requestTime, long time) {
        // Half the round trip estimates how old the server time is by the time the reply arrives,
        // and 3000 ms of lead is added. For example, sent at 1000, now 1200, server time 50000
        // gives 200/2 + 50000 + 3000 = 53100 on the server clock.
        long laterTimeStap = (System.currentTimeMillis() - requestTime) / 2 + time + 3000;//老师端服务器时间来起跑赛跑
        RaceBean bean = new RaceBean();
        bean.setOn(true);
        // A cached race's id takes precedence over the raceId generated locally.
        if (currentRace != null) {
            bean.setId(currentRace.getId());
        } else {
            bean.setId(raceId);
        }
        bean.setStartTime(laterTimeStap);
        apiClient.sendRace(RemoteManager.getInstance().getControlUrl(), bean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XLog.d("startRollCall onError");
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                XLog.d("startRollCall response" + response);
            }
        });
    }

    /**
     * Sends a score of 100 for the cached selected student; with no cached selection the bean
     * carries a score but no student.
     */
    private void finishRollCall() {
        SelectStudentBean bean = new SelectStudentBean();
        bean.setOn(true);
        bean.setRandomSelect(false);
        bean.setScore(100);
        if (selectedStudent != null) {
            bean.setSelected(selectedStudent.getSelected());
        }
        apiClient.sendSelectStudent(RemoteManager.getInstance().getControlUrl(), bean, null);
    }

    /**
     * Copies the winner, start time and id from the cached race so the score applies to that race;
     * with nothing cached, only on and the score are sent.
     */
    private void finishRace() {
        RaceBean bean = new RaceBean();
        bean.setOn(true);
        bean.setScore(100);
        if (currentRace != null) {
            bean.setWinner(currentRace.getWinner());
            bean.setStartTime(currentRace.getStartTime());
            bean.setId(currentRace.getId());
        }
        apiClient.sendRace(RemoteManager.getInstance().getControlUrl(), bean, null);
    }

    /**
     * When the dialog is showing: an off bean closes and drops it; a random bean means a pick is
     * in progress; a selected student with a non-zero score is finished; a student with a null or
     * zero score shows the name for liking; anything else resets the dialog to INIT.
     */
    public void handleRollCallUpdate(Object response) {
        if (response != null && response instanceof SelectStudentBean) {
            SelectStudentBean bean = (SelectStudentBean) response;
            selectedStudent = bean;
            if (rollCallDialog != null && rollCallDialog.isShowing()) {
                if (!bean.isOn()) {
                    rollCallDialog.dismiss();
                    rollCallDialog = null;
                } else if (bean.isRandomSelect()) {
                    rollCallDialog.setState(RollCallDialog.RollCallState.DOING);
                } else if (bean.getSelected() != null) {
                    if (bean.getScore() != null && bean.getScore() != 0) {
                        rollCallDialog.setState(RollCallDialog.RollCallState.FINISH);
                    } else {
                        rollCallDialog.setTip(bean.getSelected().uname);
                        rollCallDialog.setState(RollCallDialog.RollCallState.LIKE);
                    }
                } else {
                    rollCallDialog.setState(RollCallDialog.RollCallState.INIT);
                }
            } else {
                selectedStudent = bean;
            }
            // Off beans are never kept, so the next startRollCall sends a fresh opening bean
            // instead of replaying one.
            if (!bean.isOn()) {
                selectedStudent = null;
            }
        }
    }

    public void handleRaceUpdate(Object response) {
        if (response != null && response instanceof RaceBean) {
            RaceBean bean = (RaceBean) response;
            currentRace = bean;
            if (raceDialog != null && raceDialog.isShowing()) {
                // Branches for an on bean are tried in order. A start time with no winner means
                // racing. A missing score, or a winner with score 0, shows the winner's name for
                // liking. A winner with a positive score is finished. An on bean that matches none
                // of them, such as start time 0 with a score set, leaves the dialog unchanged.
                if (bean.isOn()) {
                    if (bean.getStartTime() > 0 && bean.getWinner() == null) {//开始抢答
                        raceDialog.setState(AnswerRaceDialog.AnswerRaceState.DOING);
                    } else if (bean.getScore() == null || (bean.getStartTime() > 0 && bean.getWinner() != null && bean.getScore() == 0)) {//重新开始
                        if (bean.getWinner() != null) {
                            raceDialog.setHintText(bean.getWinner().uname);
                        }
                        raceDialog.setState(AnswerRaceDialog.AnswerRaceState.LIKE);
                    } else if (bean.getStartTime() > 0 && bean.getWinner() != null && bean.getScore() > 0) {//有胜利者
                        raceDialog.setState(AnswerRaceDialog.AnswerRaceState.FINISH);
                    }
                } else {
                    // An off bean with no id ends the race and closes the dialog; an off bean with
                    // an id, such as the opening bean from startRace, resets the dialog to INIT.
                    if (TextUtils.isEmpty(bean.getId())) {
                        raceDialog.dismiss();
                        raceDialog = null;
                    } else {
                        raceDialog.setState(AnswerRaceDialog.AnswerRaceState.INIT);
                    }
                }
            }
            // Follows the same rule as the dismissal, so only a race switched off with no id is
            // forgotten.
            if (!bean.isOn() && TextUtils.isEmpty(bean.getId())) {
                currentRace = null;
            }
        }
    }

    /**
     * From INIT or PAUSE, a tap switches the icon to the animated recording frames and sends the
     * start command; while RECORDING, it opens the pause/stop menu instead. The icon changes at
     * once, without waiting for any remote reply.
     */
    public void onRecordClick(View view) {
        if (recorder == null) {
            recorder = RecordController.getInstance(apiClient);
        }
        XLog.d("click record");
        ImageView recordIcon = ((ImageView) view);
        if (recordState == RecordState.INIT || recordState == RecordState.PAUSE) {
            setRecordIcon(recordIcon, RecordState.RECORDING);
            // 开始录屏
            recorder.startRecord();
        } else if (recordState == RecordState.RECORDING) {
            showRecordMenu(recordIcon);
        }
    }

    /**
     * Does nothing until a record click or a record update has created the controller.
     */
    public void resumeRecording() {
        if (recorder != null) {
            recorder.resumeMp3Recording();
        }
    }

    /**
     * Applies a record bean from the remote side. Stop and pause both end local MP3 capture; they
     * differ in the state shown and in stop also clearing recordRequested.
     */
    void handleRecordUpdate(View view, Object response) {
        if (recorder == null) {
            recorder = RecordController.getInstance(apiClient);
        }
        // Beans that are not RecordBean leave pendingState and the icon untouched.
        if (response != null && response instanceof RecordBean) {

            RecordBean bean = (RecordBean) response;
            if (bean.isStop()) {
                pendingState = RecordState.INIT;

                recorder.stopMp3Recording();
                recordRequested = false;
            } else if (bean.isPause()) {
                pendingState = RecordState.PAUSE;// pause
                recorder.stopMp3Recording();
            } else {
                // A new capture starts when the only audio source is "@post". Otherwise capture
                // restarts only if one was requested earlier and the last update was a pause. In
                // all cases the state shown becomes RECORDING.
                if (bean.getAudioSrc() != null && bean.getAudioSrc().length == 1 && bean.getAudioSrc()[0].equals("@post")) {
                    recordRequested = true;
                    recorder.startMp3Recording();
                    Log.i("mp3", "开始录制...");
                } else if (recordRequested && pendingState == RecordState.PAUSE) {
                    recorder.startMp3Recording();
                    Log.i("mp3", "开始录制从暂停开始...");
                }
                pendingState = RecordState.RECORDING;
            }
            // Every branch above sets pendingState, so the icon always gets a non-null state here.
            setRecordIcon((ImageView) view, pendingState);
        }
    }

    /**
     * With null, no branch matches, so the icon and recordState both stay as they are.
     */
    void setRecordIcon(ImageView recordIcon, RecordState pendingState) {
        if (pendingState == RecordState.INIT) {
            recordIcon.setImageResource(R.drawable.icon_record);
            recordState = RecordState.INIT;
        } else if (pendingState == RecordState.RECORDING) {
            recordIcon.setImageResource(R.drawable.record_frame);
            // Icon and recordState move together.
            AnimationDrawable frameAnim = (AnimationDrawable) recordIcon.getDrawable();
            frameAnim.start();
            recordState = RecordState.RECORDING;
        } else if (pendingState == RecordState.PAUSE) {
            // A pause that finds the idle icon (e.g. after a stop) shows the recording frames too.
            if (!(recordIcon.getDrawable() instanceof AnimationDrawable)) {
                recordIcon.setImageResource(R.drawable.record_frame);
            }
            // Stopping the animation freezes the frames instead of restoring the idle icon, which
            // is how PAUSE looks different from INIT.
            AnimationDrawable frameAnim = (AnimationDrawable) recordIcon.getDrawable();
            frameAnim.stop();
            recordState = RecordState.PAUSE;
        }

    }

    /**
     * Pause freezes the icon and sends the pause command. Stop resets the icon, sends the stop
     * command, then opens the save dialog so the recording can be named or deleted. onRecordClick
     * creates recorder before it opens this menu.
     */
    void showRecordMenu(final ImageView imageView) {
        List<String> fileList = new ArrayList<>();
        fileList.add(context.getResources().getString(R.string.pause_record));
        fileList.add(context.getResources().getString(R.string.stop_save));
        showListDialog(new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    //暂停
                    case 0:
                        setRecordIcon(imageView, RecordState.PAUSE);
                        recorder.pauseRecord();
                        break;
                    //停止
                    case 1:
                        setRecordIcon(imageView, RecordState.INIT);
                        recorder.stopRecord();
                        recorder.showSaveDialog(context);
                        break;
                }
            }
        }, fileList);
    }

    /**
     * Only asks the remote side to start desktop sharing; startScreenSync is what opens the
     * viewer.
     */
    public void enableScreenSync() {
        RemoteManager.getInstance().postRemoteDesktop(true);
    }

    /**
     * Casts without a type check, so callers must pass a UrlBean. A nested resource URL takes
     * precedence and is sent as both extras; without one, only httpVideoUrl is set, from the
     * bean's own URL. An off bean opens nothing.
     */
    public void startScreenSync(Object response) {
        UrlBean urlBean = (UrlBean) response;
        if (urlBean.isOn()) {
            Intent intent = new Intent(context, ScreenSyncActivity.class);
            String httpVideoUrl = urlBean.getResource() != null ? urlBean.getResource().getUrl() : urlBean.getUrl();
            String mrdpVideoUrl = urlBean.getResource() != null ? urlBean.getResource().getUrl() : null;
            intent.putExtra("httpVideoUrl", httpVideoUrl);
            if (mrdpVideoUrl != null) {
                intent.putExtra("mrdpVideoUrl", mrdpVideoUrl);
            }
            context.startActivity(intent);
        }
    }
}
