/*
 * Exercises the photo flow against a PcStandIn server that records requests and uploaded files.
 * pick opens ImageUploadActivity and answers its picker with ImageItems, which image writes as
 * real PNGs into a TemporaryFolder. Pressing ok uploads them, sends an ImageCast and opens
 * ShowGridImageActivity, whose rows open PhotovViewGroupActivity. viewPhoto instead seeds the
 * shared DataHolder with one bitmap and opens the viewer directly. There, drawing and the undo,
 * redo and colour controls send messages, which strokes and strokeControls filter out of pc's
 * requests while waitFor polls for them.
 */
package com.midero.android.mobile_teaching.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.bean.ImageItem;
import com.midero.android.mobile_teaching.MainLooper;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.bean.DataItem;
import com.midero.android.mobile_teaching.demo.DataHolder;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.util.LoadingDialog;
import com.midero.android.mobile_teaching.views.graffiti.GraffitiView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pcstandin.PcStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PcStandIn pc;
    private Intent picker;

    @Before
    public void startPc() throws IOException {
        pc = PcStandIn.start();
        // Each test gets a fresh server, and RemoteManager is pointed at it with that server's
        // key.
        RemoteManager.getInstance().init(PcStandIn.HOST, pc.getRemoteKey(), "7018", "7019");
    }

    @After
    public void stopPc() {
        pc.stop();
    }

    private ImageItem image(String name) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40×30 PNG, so the file can be read and item.size is its true length.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        item.name = name;
        item.size = file.length();
        return item;
    }

    /** Opens the upload screen for the album; the picker then returns these images. */
    private ImageUploadActivity pick(ImageItem... items) {
        ImageUploadActivity activity = Robolectric.buildActivity(ImageUploadActivity.class,
                new Intent().putExtra("gallery", "")).setup().get();
        // The picker intent started during setup is kept in picker, so a test can later answer
        // that same request again, as the cancel test does.
        picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(items))));
        return activity;
    }

    /** Opens the viewer on one photo, a.png. */
    private static PhotovViewGroupActivity viewPhoto() {
        DataItem item = new DataItem();
        item.setName("a.png");
        item.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // DataHolder's shared list supplies the viewer, and clicknumber 0 selects its only item.
        DataHolder.getInstance().setData(new ArrayList<>(Arrays.asList(item)));
        return Robolectric.buildActivity(PhotovViewGroupActivity.class, new Intent().putExtra("clicknumber", 0)).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        MainLooper.idleUntil(done, 10000);
    }

    @Test
    public void uploadsThePickedImagesCastsThemAndShowsThemInTheGrid() throws Exception {
        final ImageUploadActivity activity = pick(image("b.png"), image("a.png"));
        activity.findViewById(R.id.btn_ok).performClick();
        // Once the grid intent appears, the uploads are checked below; peek leaves that intent in
        // place for getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertNotNull(pc.getFile("/userContent/device-remote/a.png"));
        JsonObject cast = pc.find("/imageCast", "ImageCast").json();
        assertEquals(pc.getRemoteKey(), cast.get("remoteKey").getAsString());
        HashSet<String> images = new HashSet<>();
        // Collected into a set, so only which images are cast is checked, not their order.
        cast.getAsJsonArray("images").forEach(image -> images.add(image.getAsString()));
        assertEquals(new HashSet<>(Arrays.asList("/userContent/device-remote/a.png", "/userContent/device-remote/b.png")), images);
        assertTrue(activity.isFinishing());

        // The grid is built from the very intent that the upload screen started.
        ShowGridImageActivity grid = Robolectric.buildActivity(ShowGridImageActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = grid.findViewById(R.id.rlv_show_photo);
        // Both uploaded images get a row.
        assertEquals(2, list.getChildCount());

        // A tap on the first (sorted: a.png) opens the viewer, which has the PC show that image.
        list.getChildAt(0).findViewById(R.id.img1).performClick();
        Intent viewer = shadowOf(grid).getNextStartedActivity();
        assertEquals(PhotovViewGroupActivity.class.getName(), viewer.getComponent().getClassName());
        // Creating the viewer is all that is needed for its ProductionDisplay request to go out.
        Robolectric.buildActivity(PhotovViewGroupActivity.class, viewer).setup();
        waitFor(() -> pc.find("/presenter", "ProductionDisplay") != null);
        assertEquals("a.png", pc.find("/presenter", "ProductionDisplay").json().get("pk").getAsString());
    }

    @Test
    public void okWithTheOnlyImageRemovedAsksForOneAndACancelledPickerThenClosesTheScreen() throws Exception {
        ImageUploadActivity activity = pick(image("a.png"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // One picked image gives two rows, and the first row's delete button removes that image.
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.btn_del).performClick();
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A cancelled answer to the kept picker intent closes the screen, and no upload has
        // reached any /userContent/ path.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertTrue(pc.requests().stream().noneMatch(request -> request.path.startsWith("/userContent/")));
    }

    @Test
    public void aFailedUploadLeavesTheDialogInItsErrorState() throws Exception {
        ImageItem gone = image("gone.png");
        // The file is deleted after its item is built, so the item points at nothing.
        assertTrue(new File(gone.path).delete());
        ImageUploadActivity activity = pick(image("a.png"), gone);
        activity.findViewById(R.id.btn_ok).performClick();
        final LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        // Once the loading layout hides, the dialog must stay up in its error layout, with no cast
        // sent and no next screen started.
        waitFor(() -> dialog.getLoadingLayout().getVisibility() == View.GONE);

        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_error).getVisibility());
        assertNull(pc.find("/imageCast", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStrokeReachesThePcCanBeUndoneAndRedoneThereAndTheColourGoesToThePc() throws Exception {
        PhotovViewGroupActivity viewer = viewPhoto();
        shadowOf(Looper.getMainLooper()).idle();
        // The drawing view is the first child of fra_photo.
        GraffitiView graffiti = (GraffitiView) ((ViewGroup) viewer.findViewById(R.id.fra_photo)).getChildAt(0);
        View undo = viewer.findViewById(R.id.imgUndo2);
        View redo = viewer.findViewById(R.id.imgRedo2);

        viewer.findViewById(R.id.imgPencil1).performClick();
        long now = SystemClock.uptimeMillis();
        float x = graffiti.getWidth() / 2f;
        float y = graffiti.getHeight() / 2f;
        // One stroke from the centre to 20 px right and down, with all events sharing one
        // timestamp; it must yield three stroke messages with one key, and x and y in 0..1.
        graffiti.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        graffiti.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 20, y + 20, 0));
        graffiti.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 20, y + 20, 0));
        // A new stroke leaves nothing to redo.
        assertFalse(redo.isEnabled());
        waitFor(() -> strokes().size() == 3);
        for (JsonObject stroke : strokes()) {
            assertEquals("stroke", stroke.get("mode").getAsString());
            assertEquals(strokes().get(0).get("key"), stroke.get("key"));
            for (String axis : Arrays.asList("x", "y")) {
                double value = stroke.get(axis).getAsDouble();
                assertTrue(axis + "=" + value, value >= 0 && value <= 1);
            }
        }

        // Each is sent on its own call, so wait for one before the next to keep their order.
        for (View control : Arrays.asList(undo, redo, viewer.findViewById(R.id.color_yellow))) {
            // The size that this click must bring the list to.
            final int count = strokeControls().size() + 1;
            control.performClick();
            waitFor(() -> strokeControls().size() == count);
        }
        List<JsonObject> sent = strokeControls();
        // As sent: undo gave forward and redo gave backward, while the yellow swatch sent its
        // colour as hex and the view took the matching resource colour.
        assertEquals("forward", sent.get(0).get("strokeAction").getAsString());
        assertEquals("backward", sent.get(1).get("strokeAction").getAsString());
        assertEquals("#FBE870", sent.get(2).get("color").getAsString());
        assertEquals(ContextCompat.getColor(viewer, R.color.yellow_color_picker), graffiti.getColor().getColor());

        // With the stroke taken back again and nothing left, undo turns itself off and sends nothing.
        undo.performClick();
        undo.performClick();
        assertFalse(undo.isEnabled());
        // Real time is given for any background send, then the looper idles; the count stays at 4:
        // one from the first undo, none from the second.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, strokeControls().size());
    }

    @Test
    public void onlyBackTakesTheViewerBackToTheGrid() {
        PhotovViewGroupActivity viewer = viewPhoto();
        // A volume key starts nothing; only back starts the grid.
        viewer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ShowGridImageActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGridKeepsItsImagesUntilBackAndARowShowsOnlyItsOwnImage() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        DataItem shown = new DataItem();
        shown.setName("a.png");
        shown.setBitmap(bitmap);
        DataItem unloaded = new DataItem();
        unloaded.setName("b.png");
        // a.png carries a bitmap and b.png none.
        DataHolder.getInstance().setData(new ArrayList<>(Arrays.asList(shown, unloaded)));
        ShowGridImageActivity grid = Robolectric.buildActivity(ShowGridImageActivity.class, new Intent()).setup().get();
        RecyclerView list = grid.findViewById(R.id.rlv_show_photo);
        RecyclerView.Adapter rows = list.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        // One holder is bound to row 0 and then to row 1, as on reuse; it must then show no bitmap
        // and have no click listener, so nothing of a.png is left.
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1);
        ImageView first = row.itemView.findViewById(R.id.img1);
        assertNull(((BitmapDrawable) first.getDrawable()).getBitmap());
        assertFalse(first.hasOnClickListeners());

        grid.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The volume key leaves the bitmap alone; back recycles it.
        assertFalse(bitmap.isRecycled());
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(bitmap.isRecycled());
    }

    private List<JsonObject> strokes() {
        List<JsonObject> sent = new ArrayList<>();
        for (PcStandIn.Request request : pc.requests()) {
            // Stroke messages are picked out by their recorded path, which is a colon followed by
            // STROKE_PORT.
            if (request.path.equals(":" + PcStandIn.STROKE_PORT)) sent.add(request.json());
        }
        return sent;
    }

    private List<JsonObject> strokeControls() {
        List<JsonObject> sent = new ArrayList<>();
        for (PcStandIn.Request request : pc.requests()) {
            // The constant comes first, so a request whose type is null is skipped without a
            // NullPointerException.
            if ("StrokeControl".equals(request.type())) sent.add(request.json());
        }
        return sent;
    }
}
