/*
 * Downloads an update APK into the app directory and reports its state over the default EventBus
 * as DownloadEvent objects. Each download creates one event object and reuses it for every post. A
 * lazily created singleton holds the public downloading flag, which is set before the request runs
 * and cleared on finish or error.
 */
package com.midero.android.mobile_teaching.setting;

import com.midero.android.mobile_teaching.AppConfig;
import com.midero.android.mobile_teaching.updata.UpdateInfo;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class UpdateDownloader {

    private static UpdateDownloader instance;

    /**
     * Builds the single instance on the first call. It checks again inside the class lock, so two
     * threads that both pass the first check create only one instance.
     */
    public static UpdateDownloader getInstance() {
        if (instance == null) {
            synchronized (UpdateDownloader.class) {
                if (instance == null) {
                    instance = new UpdateDownloader();
                }
            }
        }
        return instance;
    }

    public boolean downloading = false;

    public void download(final UpdateInfo updateInfo) {
        final DownloadEvent downloadEvent = new DownloadEvent();
        com.c.a.HttpHelper
            .get(updateInfo.getDownloadUrl())
            .execute(new com.c.a.callback.FileCallback(AppConfig.appDirPath, updateInfo.getFileName()) {
                @Override
                public void onResponse(Object response, int id) {
                    handleFile((File) response, id);
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    downloading = true;
                }

                public void handleFile(File file, int id) {
                    downloading = false;
                    downloadEvent.setStatus(DownloadEvent.DownloadStatus.onFinish);
                    // The path is rebuilt from the configured directory and the file name instead
                    // of being taken from the returned file. VersionActivity.startDownload looks
                    // in the same place.
                    downloadEvent.setFilePath(AppConfig.appDirPath + File.separator + updateInfo.getFileName());
                    EventBus.getDefault().post(downloadEvent);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    downloading = false;
                    downloadEvent.setStatus(DownloadEvent.DownloadStatus.onError);
                    EventBus.getDefault().post(downloadEvent);
                }

                @Override
                public void onProgress(long current, long total, float progress, long networkSpeed) {
                    super.onProgress(current, total, progress, networkSpeed);
                    downloadEvent.setStatus(DownloadEvent.DownloadStatus.onProgress);
                    // The float is scaled by 100 and truncated, so 0.456 becomes 45.
                    downloadEvent.setProgress((int)(progress * 100));
                    EventBus.getDefault().post(downloadEvent);
                }
            });
    }

}
