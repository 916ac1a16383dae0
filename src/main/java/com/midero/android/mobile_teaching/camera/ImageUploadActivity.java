/*
 * Lets the user gather up to six images from the camera or the gallery, shows them in a
 * three-column grid, uploads each file and then reports the uploaded paths to the server. onCreate
 * opens the picker at once. onActivityResult merges whatever a picker or preview returns into
 * selectedImages, the list the adapter shows. The OK button starts one file post per image, and
 * UploadCallback instances share one JSONArray whose final content submitUploadedImages posts. On
 * success onUploadSuccess stores DataItems in DataHolder and opens ShowGridImageActivity; every
 * request carries this activity as its tag so that errors and onDestroy can cancel the rest.
 */
package com.midero.android.mobile_teaching.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.c.a.HttpHelper;
import com.c.a.callback.StringCallback;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.util.FileUtil;
import com.lzy.imagepicker.view.CropImageView;
import com.midero.android.mobile_teaching.BaseActivity;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.bean.DataItem;
import com.midero.android.mobile_teaching.demo.BitmapLoader;
import com.midero.android.mobile_teaching.demo.DataHolder;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.util.BottomMenuDialog;
import com.midero.android.mobile_teaching.util.GlideImageLoader;
import com.midero.android.mobile_teaching.util.LoadingDialog;
import com.midero.android.mobile_teaching.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageUploadActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnItemClickListener{

    /**
     * Upper bound on the selection, applied both to the shared picker's select limit and to the
     * adapter that renders the grid.
     */
    private int maxImgCount = 6;
    private Button btnOk;

    int count;

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Created in initViews, so it is null until onCreate has run; its size is also the target the
     * upload callbacks count up to.
     */
    public ArrayList<ImageItem> selectedImages;
    private ImagePickerAdapter adapter;

    LoadingDialog uploadDialog;
    /**
     * Filled once the submit succeeds and handed on through DataHolder.
     */
    public ArrayList<DataItem> uploadItems= new ArrayList<>();
    /**
     * Last list returned by a picker or preview screen, copied into selectedImages.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Remote paths of uploads that have succeeded in the current run; cleared on each OK press so
     * the completion test starts again from zero.
     */
    ArrayList<String> beanImages = new ArrayList<>();

    public ImageUploadActivity() {
        super();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxdemo);
        ScreenUtil.setStatusBarTint(this, R.color.aty_topBar_bg);
        // getExtras() must not be null here, so the launching intent has to carry some extra. A
        // "camera" extra opens the picker directly in camera mode (request 1000, whose result is
        // appended); otherwise the gallery grid opens (request 1001, whose result replaces the
        // selection).
        if(getIntent().getExtras().containsKey("camera")){
            Intent intent = new Intent(ImageUploadActivity.this, ImageGridActivity.class);
            intent.putExtra("TAKE", true); // 是否是直接打开相机
            startActivityForResult(intent, 1000);
        }
        else{
            Intent intent = new Intent(ImageUploadActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, 1001);
        }

        // The picker is only launched after onCreate returns, so both these settings and
        // selectedImages exist before any result comes back.
        configImagePicker();
        initViews();
    }

    /**
     * 对ImagePicker进行设置
     */
    private void configImagePicker() {
        // ImagePicker is a shared singleton, so these settings persist for later launches of the
        // picker.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);         //裁剪框的宽度
        imagePicker.setFocusHeight(800);        //裁剪框的高度
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The adapter holds this same list, which onActivityResult changes in place before calling
        // setItems.
        selectedImages = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selectedImages, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    // 显示选择照片还是拍照的dialog
    private BottomMenuDialog showChoiceDialog(BottomMenuDialog.ItemClickListener itemClickListener, List<String> menuList){
        BottomMenuDialog dialog = new BottomMenuDialog(this, R.style.transparentFrameWindowStyle, itemClickListener, menuList);
        // The dialog is created either way but is only shown while the activity is not finishing.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    @Override
    public void onItemClick(View view, int position) {
        // -1 opens a two-entry camera/album menu; any other position opens the preview at that
        // index.
        switch (position) {
            case -1:
                List<String> list = new ArrayList<>();
                list.add("拍照");
                list.add("相册");
                showChoiceDialog(new BottomMenuDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // Entry 0 takes a photo (request 1000, appended on return). Entry 1 opens
                        // the album preloaded with the current selection through the IMAGES extra
                        // (request 1001), and its returned list replaces selectedImages whole.
                        switch (i) {
                            case 0:
                                Intent intent = new Intent(ImageUploadActivity.this,
                                        ImageGridActivity.class);
                                intent.putExtra("TAKE", true);
                                startActivityForResult(intent, 1000);
                                break;
                            case 1:
                                ImagePicker imagePicker = ImagePicker.getInstance();
                                imagePicker.setSelectLimit(maxImgCount);
                                Intent intent2 = new Intent(ImageUploadActivity.this, ImageGridActivity.class);
                                intent2.putExtra("IMAGES",selectedImages);
                                startActivityForResult(intent2, 1001);
                                break;
                        }
                    }
                }, list);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview receives the adapter's items and the tapped index; on return under
                // request 101 its list replaces the selection.
                intentPreview.putExtra(ImagePreviewDelActivity.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getSelectedItems());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items",true);

                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched first by result code, then by request code. Camera results (1000)
        // are added to the existing selection, while album (1001) and preview (101) results clear
        // the selection first.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1001) {
                images =
                        (ArrayList<ImageItem>)data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    adapter.setItems(selectedImages);
                }
            } else  if (data != null && requestCode == 1000){
                images =
                        (ArrayList<ImageItem>)data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selectedImages.addAll(images);
                    adapter.setItems(selectedImages);
                }
            }
        } else if (resultCode == ImagePreviewDelActivity.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                images =
                        (ArrayList<ImageItem>)data.getSerializableExtra(ImagePreviewDelActivity.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    adapter.setItems(selectedImages);
                }
            }
        } else{
            // Any other result code closes this screen when nothing has been selected, because
            // there would be nothing to upload.
            if(selectedImages == null || selectedImages.size() <= 0){
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            if (selectedImages.size() <= 0) {
                Toast.makeText(this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            showUploadDialog();
            // Resetting per run keeps a retry after an error from counting the paths of the
            // previous run; the fresh JSONArray collects only this run's paths.
            beanImages.clear();
            count = 0;
            uploadImages(new JSONArray());
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
    /**
     * One instance per uploaded file, holding that file's remote path and the JSONArray shared by
     * every upload of the run.
     */
    private class UploadCallback extends StringCallback{

        private JSONArray jsonArray;
        private String imagePath;

        @Override
        public void onResponse(Object response, int id) {
            handleResponse((String) response, id);
        }

        public UploadCallback(String imagePath, JSONArray jsonArray){
            this.jsonArray = jsonArray;
            this.imagePath = imagePath;
        }
        public void handleResponse(String response, int id) {
            // Each successful upload adds its path. The submit fires when the number of successes
            // equals the selection size: with three images, the third success brings
            // beanImages.size() to 3. Paths enter the array in completion order, not selection
            // order.
            count++;
            beanImages.add(imagePath);
            jsonArray.put(imagePath);

            if(beanImages.size() == selectedImages.size()){
                submitUploadedImages(jsonArray);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // One failure puts the dialog into its error state and cancels the remaining posts
            // tagged with this activity, so the submit is not reached in this run.
            dismissUploadDialog();
            HttpHelper.getInstance().cancelTag(ImageUploadActivity.this);
        }
    }

    private void dismissUploadDialog() {
        // The dialog stays up and switches to its error view instead of being dismissed.
        uploadDialog.showError();
    }

    private void showUploadDialog() {
        // A new dialog is made for each upload run and cannot be cancelled by touching outside it.
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back is consumed, with a toast, only on the first key event while the loading
                // layout is visible; returning false otherwise lets the dialog handle back in the
                // usual way.
                if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
                    if(uploadDialog != null && uploadDialog.isShowing() && uploadDialog.getLoadingLayout().getVisibility() == View.VISIBLE) {
                        Toast.makeText(ImageUploadActivity.this, "图片正在上传中, 请稍后退出！", Toast.LENGTH_SHORT).show();
                        result = true;
                    }
                }
                return result;
            }
        });
        uploadDialog.show();
    }

    private void uploadImages(JSONArray jsonArray) {

        // All files are posted at once without waiting for one another, with 20-unit read and
        // write timeouts. Each URL is the remote base URL plus FileUtil.getFileName of the local
        // path, and the reported path is the remote relative path plus the same name.
        for(int index = 0; index < selectedImages.size(); index++) {
            String imagePath = RemoteManager.getInstance().getRemoteRelativePath() + FileUtil.getFileName(selectedImages.get(index).path);
            HttpHelper.postFile(RemoteManager.getInstance().getRemoteBaseUrl() + FileUtil.getFileName(selectedImages.get(index).path))
                    .readTimeout(20L).writeTimeout(20L)
                    .tag(this)
                    .file(new File(selectedImages.get(index).path))
                    .execute(new UploadCallback(imagePath, jsonArray));
        }
    }

    private void submitUploadedImages(JSONArray jsonArray) {

        // The body holds type ImageCast, the remote key and the array of remote paths; 10 is only
        // the map's initial capacity.
        Map<String, Object> uploadImagesMap = new HashMap<>(10);
        uploadImagesMap.put("type", "ImageCast");
        uploadImagesMap.put("remoteKey", RemoteManager.getInstance().getRemoteKey());
        uploadImagesMap.put("images", jsonArray);
        JSONObject jsonObject = new JSONObject(uploadImagesMap);
        HttpHelper.post(RemoteManager.getInstance().getImageCastUrl()).tag(this)
                .content(jsonObject.toString())
                .execute(new StringCallback() {

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            public void handleResponse(String response, int id) {
                onUploadSuccess();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed submit shows the same error state, although the files themselves were
                // already uploaded.
                dismissUploadDialog();
            }
        });
    }

    private void onUploadSuccess() {
        uploadDialog.dismiss();
        Toast.makeText(ImageUploadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

        // One DataItem is built per selected image, in selection order before sorting.
        for (int index = 0; index < selectedImages.size(); index++) {
            DataItem item = new DataItem();
            // When the picker gave no name, the last path segment is used: /sdcard/DCIM/a.jpg
            // splits on / into "", sdcard, DCIM, a.jpg and yields a.jpg.
            if (selectedImages.get(index).name != null && !TextUtils.isEmpty(selectedImages.get(index).name)) {
                item.setName(selectedImages.get(index).name);
            } else if (selectedImages.get(index).path != null) {
                String[] segments = selectedImages.get(index).path.split("/");
                if (segments != null || segments.length > 0) {
                    item.setName(segments[segments.length - 1]);
                }
            }

            item.setPath(selectedImages.get(index).path);

            // The compressed bitmap is loaded now so the next screen can draw it; a null result
            // leaves the item without a bitmap.
            Bitmap bitmap = BitmapLoader.loadCompressedBitmap(ImageUploadActivity.this, selectedImages.get(index).path);
            if (bitmap != null) {
                item.setBitmap(bitmap);
            }
            uploadItems.add(item);
        }

        if (uploadItems.size() > 0) {
            // Order follows DataItem's natural ordering. The list travels through the DataHolder
            // singleton rather than the intent, and ShowGridImageActivity reads it back from
            // there.
            Collections.sort(uploadItems);
            Intent intent = new Intent(ImageUploadActivity.this, ShowGridImageActivity.class);
            DataHolder.getInstance().setData(uploadItems);
            startActivity(intent);
        }

        // This screen finishes after a successful submit whether or not the grid was opened.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window does not outlive the activity, and cancelTag stops
        // pending posts so their callbacks no longer reach this destroyed activity.
        if(uploadDialog != null && uploadDialog.isShowing()){
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        HttpHelper.getInstance().cancelTag(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
