/*
 * Process-wide singleton that sends the record, pause, stop, save and delete commands to the
 * control URL, and separately runs local MP3 capture with MP3Recorder. Each remote method builds a
 * RecordBean and sends it without acting on the reply, except saving, which closes its dialog only
 * after a successful HTTP response. Capture state lives in mp3Recorder, mp3FilePath and the
 * recording flag: startMp3Recording sets the flag, stopMp3Recording clears it, and
 * resumeMp3Recording acts only while it is set.
 */
package com.midero.android.mobile_teaching.index;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;
import com.elvishew.xlog.XLog;
import com.midero.android.mobile_teaching.util.ToastUtil;
import com.midero.android.mobile_teaching.bean.RecordBean;
import com.midero.android.mobile_teaching.remote.RemoteCommandSender;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.views.RaceActionListener;
import com.midero.android.mobile_teaching.views.SaveDialog;
import com.shuyu.waveview.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class RecordController {
    /**
     * Set only after mp3Recorder.start() returns without an IOException; cleared by
     * stopMp3Recording.
     */
    boolean recording = false;
    private MP3Recorder mp3Recorder;
    private String mp3FilePath;
    private RemoteCommandSender apiClient;
    private static RecordController instance;

    private RecordController(RemoteCommandSender apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * The first caller's apiClient is kept; later calls return the same instance and ignore their
     * argument. Creation is double-checked under the class lock.
     */
    public static RecordController getInstance(RemoteCommandSender apiClient) {
        if (instance == null) {
            synchronized (RecordController.class) {
                if (instance == null) {
                    instance = new RecordController(apiClient);
                }
            }
        }
        return instance;
    }

    public void startRecord() {
        XLog.d("click record");
        RecordBean bean = new RecordBean();
        bean.setStop(false);
        bean.setPause(false);
        bean.setActionName("DOING");
        apiClient.sendRecord(RemoteManager.getInstance().getControlUrl(), bean, null);
    }

    public void pauseRecord() {
        RecordBean bean = new RecordBean();
        bean.setStop(false);
        bean.setPause(true);
        bean.setActionName("PAUSE");
        apiClient.sendRecord(RemoteManager.getInstance().getControlUrl(), bean, null);
    }

    public void stopRecord() {
        RecordBean bean = new RecordBean();
        bean.setStop(true);
        bean.setActionName("STOP");
        apiClient.sendRecord(RemoteManager.getInstance().getControlUrl(), bean, null);
    }

    /**
     * Ensures the app directory exists and returns silently if it cannot be made. It then records
     * into a new file named by a random UUID in that directory, using the socket address from
     * RemoteManager. An error message from the recorder, or an IOException on start, deletes the
     * file and clears the path.
     */
    public void startMp3Recording() {
        mp3FilePath = FileUtils.getAppPath();
        File fileDir = new File(mp3FilePath);
        if (!fileDir.exists() && !fileDir.mkdirs()) return;
        Log.i("mp3", "开始录音...");
        mp3FilePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mp3Recorder = new MP3Recorder(new File(mp3FilePath), RemoteManager.getInstance().getSocketAddress());
        mp3Recorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MP3Recorder.ERROR) {
                    discardRecording();
                }
            }
        });
        try {
            mp3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            discardRecording();
            return;
        }
        recording = true;
    }

    /**
     * Deletes the current file, empties mp3FilePath, and stops the recorder only if it reports
     * that it is recording.
     */
    private void discardRecording() {
        FileUtils.deleteFile(mp3FilePath);
        mp3FilePath = "";
        if (mp3Recorder != null && mp3Recorder.isRecording()) {
            mp3Recorder.stop();
        }
    }

    public void resumeMp3Recording() {
        // The flag is set only after mp3Recorder has been assigned, so it also keeps this from
        // touching a null recorder.
        if (recording && mp3Recorder.isPause()) {
            mp3Recorder.setPause(false);
        }
    }

    public void stopMp3Recording() {
        if (mp3Recorder != null && mp3Recorder.isRecording()) {
            mp3Recorder.setPause(false);
            mp3Recorder.stop();
        }
        recording = false;
    }

    /**
     * The dialog's start action saves, its finish action deletes, and its pause action does
     * nothing.
     */
    public void showSaveDialog(Context context) {
        final SaveDialog saveDialog = new SaveDialog(context);
        saveDialog.setHandler(new RaceActionListener() {

            @Override
            public void onStart() {
                saveRecording(saveDialog);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinish() {
                deleteRecording(saveDialog);
            }
        });
        saveDialog.show();
    }

    /**
     * An empty name keeps the dialog open and shows a toast. Otherwise the save bean is sent with
     * the name as target, and the dialog closes only on an HTTP success; a failure shows a retry
     * toast and leaves the dialog open.
     */
    private void saveRecording(final SaveDialog saveDialog) {
        RecordBean bean = new RecordBean();
        String fileName = saveDialog.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            ToastUtil.showShortToast(saveDialog.getContext(), "名称不得为空");
        } else {
            bean.setCmd("autoSave");
            bean.setActionName("SAVE");
            bean.setTargetName(fileName);
            bean.setStop(true);
            apiClient.sendRecord(RemoteManager.getInstance().getControlUrl(), bean, new com.c.a.callback.HttpCallback() {
                @Override
                public Object parseResponse(Response response) {
                    if (response.isSuccessful()) {
                        saveDialog.dismiss();
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showShortToast(saveDialog.getContext(), "保存失败,请重试...");
                }

                @Override
                public void onResponse(Object response, int id) {

                }
            });
        }
    }

    /**
     * Closes the dialog right away, without waiting for the reply to the delete command.
     */
    private void deleteRecording(SaveDialog dialog) {
        RecordBean bean = new RecordBean();
        bean.setStop(true);
        bean.setCmd("delete");
        bean.setActionName("DELETE");
        apiClient.sendRecord(RemoteManager.getInstance().getControlUrl(), bean, null);
        dialog.dismiss();
    }
}
