/*
 * Receives taps on a GridImageAdapter first image, with the tapped view and full item list.
 */
package com.midero.android.mobile_teaching.adapter;

import android.view.View;

import com.midero.android.mobile_teaching.bean.DataItem;

import java.util.List;

public interface ImageClickListener {
    void onImageClick(View v, List<DataItem> images);
}
