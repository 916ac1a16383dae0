/*
 * Points the app's update URL and UDP server address at PcStandIn, looks up the launcher activity
 * through the package manager, builds it and idles the main looper. Its decor view is then drawn
 * into an ARGB bitmap, which native graphics mode renders for real, and written to
 * target/start/screen.png. printTexts then walks the same view tree. pc is stopped in finally even
 * when launching fails.
 */
package com.midero.android.mobile_teaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midero.android.mobile_teaching.udp.UdpSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import pcstandin.PcStandIn;

/**
 * The app's start (README): starts the PC stand-in, launches the manifest's launcher activity
 * under Robolectric, saves a picture of its screen and prints its texts. Asserts nothing; run it
 * alone with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PcStandIn pc = PcStandIn.start();
        try {
            AppConfig.updateUrl = "http://" + PcStandIn.HOST + ":" + PcStandIn.HTTP_PORT + PcStandIn.UPDATE_PATH;
            UdpSender.serverAddress = PcStandIn.HOST;
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // createBitmap fails on a zero width or height, so this relies on setup having laid
            // out the decor view.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start/screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + "; screen saved to " + png.getAbsolutePath());
            printTexts(screen);
        } finally {
            pc.stop();
        }
    }

    private static void printTexts(View view) {
        // A TextView prints only if it and all its ancestors are visible and it has text; any
        // ViewGroup is searched depth first, in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
