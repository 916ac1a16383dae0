/*
 * Carries one update-download state to EventBus subscribers: a status from the enum, a percent
 * value set while the download is in progress, and the saved file path set when it finishes.
 */
package com.midero.android.mobile_teaching.setting;

public class DownloadEvent {
    public DownloadStatus status;
    public String filePath;
    public int progress;

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress(){
        return progress;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath(){
        return filePath;
    }

    public enum  DownloadStatus{
        onProgress,
        onFinish,
        onError
    }
}
