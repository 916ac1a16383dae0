package com.midero.android.mobile_teaching.views.graffiti;

import com.midero.android.mobile_teaching.bean.PaintPath;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes a GraffitiView shows at one moment.
 */
public class GraffitiSnapshot {
    public final List<PaintPath> paths;

    GraffitiSnapshot(List<PaintPath> paths) {
        this.paths = new ArrayList<>(paths);
    }
}
