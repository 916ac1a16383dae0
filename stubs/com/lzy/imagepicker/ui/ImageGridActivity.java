/*
 * Queries the media store on the main thread in one pass and shows one flat grid, where the
 * library's grid loads through a LoaderManager in the background and splits the images into
 * folders.
 */
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.DisplayUtil;
import com.lzy.imagepicker.util.ProviderUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Replaces the image picker library's grid (com.lzy.imagepicker, not served). It lists the
 * device's images from the media store, newest first; a tap ticks or unticks one (up to
 * ImagePicker's limit, starting from the "IMAGES" passed in) and 完成 returns the ticked ones with
 * result 1004 under "extra_result_items". With "TAKE" (or its 拍照 button) it has the device's
 * camera app take a photo into the app's pictures folder and returns that photo with the ticked
 * ones.
 */
public class ImageGridActivity extends Activity {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final int REQUEST_TAKE = 1001;
    private static final int REQUEST_STORAGE = 1002;

    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private final ImagePicker picker = ImagePicker.getInstance();
    private File takeFile;
    private Button btnOk;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("TAKE", false)) {
            takePhoto();
            return;
        }
        ArrayList<ImageItem> given = (ArrayList<ImageItem>) getIntent().getSerializableExtra("IMAGES");
        if (given != null) selected.addAll(given);
        setContentView(createViews());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    private View createViews() {
        final int size = DisplayUtil.getImageItemWidth(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        root.addView(bar);
        if (picker.isShowCamera()) {
            Button btnCamera = new Button(this);
            btnCamera.setText("拍照");
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            bar.addView(btnCamera);
        }
        btnOk = new Button(this);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        bar.addView(btnOk);
        updateOkText();
        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(size);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean ticked = selected.contains(images.get(position));
                int border = ticked ? size / 12 : 0;
                view.setPadding(border, border, border, border);
                view.setBackgroundColor(ticked ? 0xFF1E88E5 : 0);
                picker.getImageLoader().displayImage(ImageGridActivity.this, images.get(position).path, view, size, size);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (selected.contains(item)) {
                    selected.remove(item);
                } else if (selected.size() >= picker.getSelectLimit()) {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(item);
                }
                updateOkText();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid);
        return root;
    }

    private void updateOkText() {
        btnOk.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = cursor.getString(0);
            item.name = cursor.getString(1);
            item.size = cursor.getLong(2);
            item.width = cursor.getInt(3);
            item.height = cursor.getInt(4);
            item.mimeType = cursor.getString(5);
            item.dateAdded = cursor.getLong(6);
            if (item.path != null && new File(item.path).exists()) images.add(item);
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Starts the camera app without first asking for the CAMERA permission, which the library's
     * grid requests, and saves into the app's own pictures folder, where the library saves under
     * the shared DCIM/camera folder.
     */
    private void takePhoto() {
        takeFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, ProviderUtil.getProviderAuthority(this), takeFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE) return;
        // Returns the photo without asking the media scanner to add it to the media store, a step
        // the library's picker takes after a photo is taken.
        if (resultCode == RESULT_OK && takeFile.length() > 0) {
            ImageItem item = new ImageItem();
            item.path = takeFile.getAbsolutePath();
            item.name = takeFile.getName();
            item.size = takeFile.length();
            item.mimeType = "image/jpeg";
            item.dateAdded = takeFile.lastModified() / 1000;
            selected.add(item);
            returnSelected();
        } else if (btnOk == null) {
            finish();
        }
    }

    private void returnSelected() {
        setResult(RESULT_CODE_ITEMS, new Intent().putExtra(EXTRA_RESULT_ITEMS, selected));
        finish();
    }
}
