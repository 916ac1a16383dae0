package com.midero.android.mobile_teaching.views.graffiti;

import android.graphics.Bitmap;

/**
 * Events of a GraffitiView.
 */
public interface GraffitiListener {

    /** The view has been laid out and shows its image. */
    void onReady();

    /** The image was replaced (rotated); bmpThum is a quarter-size copy. */
    void onBitmapUpdated(Bitmap bmp, Bitmap bmpThum);

    /** The strokes changed: startFlag is true when a stroke begins, false once it is done. */
    void onSnapshotChanged(GraffitiSnapshot currentSnapshot, boolean startFlag);

    /** A drawing touch at point (image coordinates) and x, y (view coordinates). */
    void onTouch(GraffitiView.GraffitiTouchPoint point, float x, float y);
}
