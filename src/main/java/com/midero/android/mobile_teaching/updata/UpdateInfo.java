package com.midero.android.mobile_teaching.updata;

import java.io.Serializable;
import java.util.List;

/**
 * The update info served at AppConfig.updateUrl, read from JSON with the same field names.
 */
public class UpdateInfo implements Serializable {
    public String packageName;
    public int versionCode;
    private String fileName;
    private long size;
    private String downloadUrl;
    private List<String> updateItems;

    public List<String> getUpdateItems() {
        return updateItems;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
