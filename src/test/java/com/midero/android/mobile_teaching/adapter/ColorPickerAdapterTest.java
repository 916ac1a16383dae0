/*
 * Puts a RecyclerView in a bare Activity, using ColorPickerAdapter over red and blue and a
 * listener that adds each pick to picked. After the looper idles, the second row's swatch must
 * have a blue background, and clicking that row must report blue exactly once.
 */
package com.midero.android.mobile_teaching.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midero.android.mobile_teaching.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerAdapterTest {

    @Test
    public void showsEachColourAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ColorPickerAdapter(activity, Arrays.asList(Color.RED, Color.BLUE), picked::add));
        activity.setContentView(list);
        // Runs the layout pass that creates the rows read below.
        shadowOf(Looper.getMainLooper()).idle();

        View second = list.getChildAt(1);
        assertEquals(Color.BLUE, ((ColorDrawable) second.findViewById(R.id.color_picker_view).getBackground()).getColor());
        second.performClick();
        assertEquals(Arrays.asList(Color.BLUE), picked);
    }
}
