/*
 * fit gives the scale and centring offsets that map view to image coordinates, and recomputes them
 * on each size change and rotation. A stroke is built as a Path while touching; on release it is
 * stored with the pen as a PaintPath, which clears the redo list and notifies the listener and, if
 * set, notifyListener. Undo and redo move the last stroke between the two lists. listener is
 * called on every change, so it cannot be null.
 */
package com.midero.android.mobile_teaching.views.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.bean.PaintPath;
import com.midero.android.mobile_teaching.callback.NotifyListener;
import com.midero.android.mobile_teaching.demo.PaletteView;
import com.midero.android.mobile_teaching.demo.UuidUtils;
import com.midero.android.mobile_teaching.remote.RemoteManager;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image fitted into the view and, in brush mode, draws strokes on it with undo/redo.
 * Strokes are kept in image coordinates, so they stay on the image and turn with it. Each touch of
 * a stroke goes to the PC's stroke port, with x and y as fractions of the image.
 */
public class GraffitiView extends View {

    /** A touch in image coordinates. */
    public static class GraffitiTouchPoint {
        public final float x;
        public final float y;

        GraffitiTouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Every rotation is built from this image, while bitmap holds the image as currently shown.
     */
    private final Bitmap original;
    private Bitmap bitmap;
    private final GraffitiListener listener;
    private final NotifyListener notifyListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PaintPath> paths = new ArrayList<>();
    /**
     * Strokes taken back by undo, kept for redo until a new stroke is finished.
     */
    private final List<PaintPath> undonePaths = new ArrayList<>();
    private Path currentPath;
    private boolean brushDrawingMode;
    private boolean drawableOutside = true;
    private float paintSize = 1.0F;
    private int rotateDegree;
    /**
     * View pixels per image pixel, with offsetX and offsetY the view position of the image's top
     * left corner; all three are set by fit.
     */
    private float scale = 1.0F;
    private float offsetX;
    private float offsetY;
    private String strokeKey;
    /**
     * strokeKey names the current stroke in stroke messages and strokeNumber counts its touches: 0
     * on down, then one more for each move and for the up.
     */
    private int strokeNumber;

    public GraffitiView(Context context, Bitmap bitmap, GraffitiListener listener) {
        this(context, bitmap, null, false, listener, null);
    }

    public GraffitiView(Context context, Bitmap bitmap, String imagePath, boolean imageResizeable,
                        GraffitiListener listener, NotifyListener notifyListener) {
        super(context);
        // A given bitmap wins over imagePath; with neither, original stays null and the view draws
        // nothing.
        if (bitmap == null && !TextUtils.isEmpty(imagePath)) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        this.original = bitmap;
        this.bitmap = bitmap;
        this.listener = listener;
        this.notifyListener = notifyListener;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.red_color_picker));
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** The pen; its getColor() is the current colour. */
    public Paint getColor() {
        return paint;
    }

    public int getGraffitiRotateDegree() {
        return rotateDegree;
    }

    /** Takes back the last stroke; false when there is none. */
    public boolean undo() {
        return move(paths, undonePaths);
    }

    /** Puts back the last stroke taken back; false when there is none. */
    public boolean redo() {
        return move(undonePaths, paths);
    }

    private boolean move(List<PaintPath> from, List<PaintPath> to) {
        if (from.isEmpty()) {
            return false;
        }
        to.add(from.remove(from.size() - 1));
        // The snapshot always copies paths, so it holds the visible strokes after the move.
        listener.onSnapshotChanged(new GraffitiSnapshot(paths), false);
        invalidate();
        return true;
    }

    /**
     * Shows the original image turned by degree (absolute); the strokes turn with it. Returns the
     * turned bitmap, or null when there is no image.
     */
    public Bitmap rotate(int degree) {
        if (original == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        Matrix turn = new Matrix();
        // Strokes are turned only by the change from the current angle, then shifted so the turned
        // bounds start at the origin, as createBitmap places the image. E.g. a 200x100 image
        // turned from 0 to 90: the bounds become -100..0 by 0..200, the shift is +100, and the
        // corner (200,0) lands on (100,200) of the new 100x200 image.
        turn.setRotate(degree - rotateDegree);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        turn.mapRect(bounds);
        turn.postTranslate(-bounds.left, -bounds.top);
        for (PaintPath p : paths) p.getPath().transform(turn);
        for (PaintPath p : undonePaths) p.getPath().transform(turn);
        bitmap = rotated;
        rotateDegree = degree % 360;
        fit(getWidth(), getHeight());
        invalidate();
        // The thumbnail is a quarter of each side but at least 1 pixel, so a 3x3 image gives 1x1.
        listener.onBitmapUpdated(rotated, Bitmap.createScaledBitmap(rotated,
                Math.max(1, rotated.getWidth() / 4), Math.max(1, rotated.getHeight() / 4), true));
        return rotated;
    }

    private void fit(int width, int height) {
        // Before layout the size is 0; onSizeChanged fits again once the size is known.
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        // Fits the whole image and centres it. E.g. a 2000x1000 image in a 1080x1920 view: scale =
        // min(0.54, 1.92) = 0.54, offsetX = 0, offsetY = (1920 - 540) / 2 = 690.
        scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        offsetX = (width - bitmap.getWidth() * scale) / 2;
        offsetY = (height - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
        listener.onReady();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The clip comes after the image and inside save/restore, so it only cuts strokes beyond
        // the image's edges and is gone after restore.
        if (!drawableOutside) {
            canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        for (PaintPath p : paths) canvas.drawPath(p.getPath(), p.getPaint());
        if (currentPath != null) canvas.drawPath(currentPath, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!brushDrawingMode || bitmap == null) {
            // Returning false leaves the touch unconsumed, so outside brush mode it goes back to
            // the parent views.
            return false;
        }
        // View to image coordinates, the inverse of fit: with the example in fit, a touch at (540,
        // 960) becomes (1000, 500).
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                strokeKey = UuidUtils.generateTimeUuid().toString();
                strokeNumber = 0;
                // Dividing by scale keeps the on-screen width at paintSize dp: paintSize 5 at
                // density 2 and scale 0.5 gives 20 image pixels, shown as 10 pixels.
                paint.setStrokeWidth(paintSize * getResources().getDisplayMetrics().density / scale);
                listener.onSnapshotChanged(new GraffitiSnapshot(paths), true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) currentPath.lineTo(x, y);
                strokeNumber++;
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    paths.add(new PaintPath(currentPath, paint));
                    undonePaths.clear();
                    currentPath = null;
                    listener.onSnapshotChanged(new GraffitiSnapshot(paths), false);
                    if (notifyListener != null) notifyListener.onNotify();
                }
                strokeNumber++;
                break;
        }
        // Each handled event is sent as fractions of the image size, so (1000, 500) on a 2000x1000
        // image goes as 0.5, 0.5.
        sendStroke(x / bitmap.getWidth(), y / bitmap.getHeight());
        listener.onTouch(new GraffitiTouchPoint(x, y), event.getX(), event.getY());
        invalidate();
        return true;
    }

    private void sendStroke(double x, double y) {
        final String message;
        try {
            // If the message cannot be built, this touch is dropped without sending.
            message = PaletteView.strokeMessage(strokeKey, strokeNumber, x, y).toString();
        } catch (JSONException e) {
            return;
        }
        // Each message goes on its own new thread, so the touch handler never waits on the send; a
        // failed send is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteManager.getInstance().sendUdpToSendPort(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
