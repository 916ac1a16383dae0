/*
 * Draws finger strokes into an offscreen bitmap that onDraw copies to the screen, while eraser
 * mode uses the same paint to clear pixels instead. Every touch event while strokes are enabled is
 * also sent over UDP as a JSON stroke message whose coordinates are fractions of the view size,
 * and the events of one gesture share a time-based key and a running number. Finished strokes are
 * copied into a history capped at 20 and reported through the Callback. The bitmap is made on the
 * first ACTION_MOVE, at the view's size at that moment.
 */
package com.midero.android.mobile_teaching.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.midero.android.mobile_teaching.udp.UdpSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaletteView extends View {

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private Path path;
    private float mLastX;
    private float mLastY;
    private Mode mode = Mode.DRAW;

    /**
     * Set by saveStroke; until it is set, eraser strokes are neither drawn nor saved, so erasing
     * before the first saved stroke does nothing.
     */
    private boolean dirty;


    private List<StrokeBase> history;


    /**
     * When false, onTouchEvent neither draws nor sends and returns false.
     */
    boolean strokeEnabled = true;


    private Callback callback;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
        init();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private float penWidth;
    private float eraserWidth;

    private Xfermode eraserXfermode;

    private void init() {
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        penWidth = 5F;
        eraserWidth = 40F;
        paint.setStrokeWidth(penWidth);
        paint.setColor(Color.BLACK);


        // CLEAR turns the pixels under an eraser stroke transparent in the bitmap rather than
        // painting a color.
        eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    private void createCanvas() {
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }


    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        if (mode == this.mode) {
            return;
        }
        this.mode = mode;
        if (this.mode == Mode.DRAW) {

            paint.setXfermode(null);
            paint.setStrokeWidth(penWidth);
        } else {
            paint.setXfermode(eraserXfermode);
            paint.setStrokeWidth(eraserWidth);
        }
    }

    public void setEraserSize(float size) {
        eraserWidth = size;
    }

    /**
     * The width setters only store values and setMode applies them when the mode changes, so
     * setPenRawSize(10) in DRAW mode keeps the old width until the mode goes to ERASER and back.
     */
    public void setPenRawSize(float size) {
        penWidth = size;
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    /**
     * A later setPenColor overrides this, since setColor sets all four ARGB channels.
     */
    public void setPenAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * The path and paint are copied, so the later path.reset and mode changes leave the record
     * intact; at 20 records the oldest is removed first, keeping the size at 20.
     */
    private void saveStroke() {
        if (history == null) {
            history = new ArrayList<>(20);
        } else if (history.size() == 20) {
            history.remove(0);
        }
        StrokeRecord mark = new StrokeRecord();
        mark.path = new Path(path);
        mark.paint = new Paint(paint);
        history.add(mark);
        dirty = true;
        if (callback != null) {
            callback.onStrokeSaved();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }

    }

    public void setStroke(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }



    /**
     * key is a time-based id made on each down and shared by every message of that gesture; count
     * is sent as the message number, 0 on down and one more per move and on up, so down, three
     * moves and up send 0, 1, 2, 3, 4.
     */
    String key;
    int count = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if(strokeEnabled) {

            // Masking drops the pointer index, so secondary-finger events match no case but still
            // send a message.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    key = UuidUtils.generateTimeUuid().toString();
                    mLastX = x;
                    mLastY = y;
                    if (path == null) {
                        path = new Path();
                    }
                    path.moveTo(x, y);
                    count = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    count++;
                    if (bitmap == null) {
                        createCanvas();
                    }
                    if (mode == Mode.DRAW || dirty) {
                        // The path holds the whole gesture since the down, so each move draws all
                        // of it again onto the bitmap.
                        canvas.drawPath(path, paint);
                        invalidate();
                        mLastX = x;
                        mLastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mode == Mode.DRAW || dirty) {
                        saveStroke();
                    }
                    // Cleared after saving so the next down starts a new path; the saved copy is
                    // unaffected.
                    path.reset();
                    count++;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled stroke is dropped, so the next one does not carry it on.
                    path.reset();
                    break;
            }

            try {
                // A touch at x 270 in a 1080 px wide view gives 0.25; with zero width the fraction
                // is infinite or NaN, which JSONObject.put rejects, so that message is skipped.
                double xFactor = x / getWidth() / 1.0;
                double yFactor = y / getHeight() / 1.0;
                sendStroke(strokeMessage(key, count, xFactor, yFactor));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            handled = true;
        }
        return handled;
    }

    /** One touch of a stroke as the PC reads it; x and y are fractions of the drawing's width and height. */
    public static JSONObject strokeMessage(String key, int number, double x, double y) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("mode", "stroke");
        object.put("key", key);
        object.put("pressureFactor", 0.5);
        object.put("width", 0.5);
        object.put("height", 0.5);
        object.put("number", number);
        object.put("x", x);
        object.put("y", y);
        return object;
    }

    /**
     * A new thread per message keeps the UDP send off the UI thread; the threads may run in any
     * order, so messages can leave out of order.
     */
    private void sendStroke(final JSONObject jsonObject) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UdpSender.send(jsonObject.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static abstract class StrokeBase {
        Paint paint;
    }

    private static class StrokeRecord extends StrokeBase {
        Path path;
    }

    public enum Mode {
        DRAW,
        ERASER
    }

    public interface Callback {
        void onStrokeSaved();
    }


    /**
     * Keeps the current height and derives the width from the ratio, rounded: 16:9 at height 900
     * gives 1600 px; the cast needs a FrameLayout parent.
     */
    public void setAspectWidth(int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        float w = (float) width / (float) height * getHeight();
        params.height = getHeight();
        params.width = (int) (w + 0.5);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }


}
