/*
 * Finds the launcher activity from the package manager's launch intent, starts it through its full
 * lifecycle and runs queued main-thread work. It prints the version text and each list row's name,
 * then draws the whole window into a bitmap saved as a PNG. There are no assertions; the run fails
 * only if a step throws.
 */
package com.galvatix.listthis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric through the manifest's launcher intent, prints what the main
 * screen shows and saves a screenshot: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity, in which case the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what the start posted to the main thread before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Version: " + ((TextView) activity.findViewById(R.id.txvMainVersionNum)).getText());
        ListView lists = activity.findViewById(R.id.lsvMain);
        // Only rows laid out as child views are printed, which can be fewer than the lists stored.
        for (int i = 0; i < lists.getChildCount(); i++) {
            System.out.println("List: " + ((TextView) lists.getChildAt(i).findViewById(R.id.txtListName)).getText());
        }

        View root = activity.getWindow().getDecorView();
        // The decor view must already have a non-zero size or createBitmap throws; real pixels
        // depend on the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getPath());
    }
}
