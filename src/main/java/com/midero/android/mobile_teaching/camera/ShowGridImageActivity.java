/*
 * Shows the DataItems left in DataHolder by the previous screen in a three-column grid and owns
 * the bitmaps they carry. Tapping an image stores the adapter's list back in DataHolder, opens
 * PhotovViewGroupActivity at the tapped index and finishes without freeing anything. Leaving by
 * the back key or the left image calls postProductionDisplayList, recycles the bitmaps and
 * finishes any open PhotovViewGroupActivity.
 */
package com.midero.android.mobile_teaching.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.midero.android.mobile_teaching.BaseActivity;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.adapter.GridImageAdapter;
import com.midero.android.mobile_teaching.adapter.ImageClickListener;
import com.midero.android.mobile_teaching.bean.DataItem;
import com.midero.android.mobile_teaching.demo.DataHolder;
import com.midero.android.mobile_teaching.remote.RemoteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: [显示网格图片]
 */
public class ShowGridImageActivity extends BaseActivity implements View.OnClickListener, ImageClickListener {

    /**
     * Replaced in onCreate by the list from DataHolder, and set to null once released.
     */
    private ArrayList<DataItem> imageItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_grid_image);
        if (getIntent() != null) {
            // Read from the DataHolder singleton, not from intent extras, so it is whatever list
            // was stored there last.
            imageItems = (ArrayList<DataItem>) DataHolder.getInstance().getData();
        }
        initRecyclerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back releases the images before the default handling; other keys only get that.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RemoteManager.getInstance().postProductionDisplayList();
            releaseImages();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        ImageView imageView = findViewById(R.id.img_left);
        RecyclerView recyclerView = findViewById(R.id.rlv_show_photo);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageView.setOnClickListener(this);
        GridImageAdapter adapter = new GridImageAdapter(this, imageItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left :
                RemoteManager.getInstance().postProductionDisplayList();
                releaseImages();
                finish();
                break;
        }
    }

    private void releaseImages() {
        // Closes an open viewer through its static instance.
        if(PhotovViewGroupActivity.instance != null){
            PhotovViewGroupActivity.instance.finish();
        }
        // Recycled bitmaps can no longer be drawn, so this runs only when the grid is being left.
        // The list is then cleared and nulled, so a second call skips the loop.
        if (imageItems != null && imageItems.size() > 0) {
            for (int index = 0; index < imageItems.size(); index++) {
                if (imageItems.get(index) != null && imageItems.get(index).getThumbnail() != null) {
                    imageItems.get(index).getThumbnail().recycle();
                }
                if (imageItems.get(index) != null && imageItems.get(index).getBitmap() != null) {
                    imageItems.get(index).getBitmap().recycle();
                }
            }
            imageItems.clear();
            imageItems = null;
        }
        System.gc();
    }

    @Override
    public void onImageClick(View view, List<DataItem> imageItems) {
        Intent intent = new Intent(ShowGridImageActivity.this, PhotovViewGroupActivity.class);
        DataHolder.getInstance().setData(imageItems);
        // The adapter must set an Integer tag on the clicked view, which becomes the viewer's
        // start index. Bitmaps are not recycled here because the list is passed on through
        // DataHolder.
        intent.putExtra("clicknumber",(int) view.getTag());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
