package com.midero.android.mobile_teaching.views;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midero.android.mobile_teaching.index.IndexActivity;
import com.midero.android.mobile_teaching.remote.RemoteManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import pcstandin.PcStandIn;

/**
 * Test helper: the PC stand-in, the app connected to it as a scan connects it (init, then the
 * SSE stream), and the index screen.
 */
public final class IndexScreen {

    public final PcStandIn pc;
    public final ActivityController<IndexActivity> controller;
    public final IndexActivity activity;

    private IndexScreen(PcStandIn pc) {
        this.pc = pc;
        RemoteManager.getInstance().init(PcStandIn.HOST, pc.getRemoteKey(), "" + PcStandIn.STROKE_PORT, "" + PcStandIn.MOUSE_PORT);
        RemoteManager.getInstance().openTeacherSse();
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        waitFor(() -> pc.sseClients() > 0);
    }

    public static IndexScreen open() throws IOException {
        return new IndexScreen(PcStandIn.start());
    }

    public void close() {
        controller.pause().stop().destroy();
        RemoteManager.getInstance().disconnectSse();
        pc.stop();
    }

    /** Idles the main looper (its clock too) until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first command of this type sent to /classroomControl that matches, waited for. */
    public JsonObject waitForSent(String type, Predicate<JsonObject> matches) {
        JsonObject[] found = new JsonObject[1];
        waitFor(() -> {
            for (PcStandIn.Request request : pc.requests()) {
                if (request.path.equals("/classroomControl") && type.equals(request.type()) && matches.test(request.json())) {
                    found[0] = request.json();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The view under root whose text or content description is text, or null. */
    public static View find(View root, String text) {
        if (text.equals(String.valueOf(root.getContentDescription()))
                || root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        View view = find(root, text);
        return view != null && view.isShown();
    }

    /** Taps the view showing text (or the clickable view holding it), as a user does. */
    public static void tap(View root, String text) {
        // Bindings attach their listeners on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View view = find(root, text);
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tapItem(String label) {
        tap(activity.getWindow().getDecorView(), label);
    }
}
