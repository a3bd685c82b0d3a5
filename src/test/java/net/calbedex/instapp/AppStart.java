/*
 * Drives the app from its launcher entry for a fixed wall-clock time and follows each explicitly
 * addressed screen it starts. When the time is up, it prints the final screen's class and visible
 * texts and renders its window to a 480×800 PNG. The run length and output path come from system
 * properties, so the same test can use other durations and files.
 */
package net.calbedex.instapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does (README): the backend replacement first, then the launcher activity that
 * the manifest names; follows the screens it opens, prints the one it reaches and saves a PNG of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        AppTestSupport.startBackend();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher match is used; with none, get(0) throws and the test fails here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = AppTestSupport.launch(main);
        // With the default of 8 seconds, end = now + 8 × 1000 ms; -Dstart.seconds overrides it.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 8) * 1000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs 50 ms of main-looper work, then sleeps 50 ms so replies from network
            // threads can be posted before the next pass.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only intents naming a component are followed. From then on the loop watches the new
            // activity and no longer checks the previous one.
            if (next != null && next.getComponent() != null) activity = AppTestSupport.launch(next);
            Thread.sleep(50);
        }
        System.out.println("SCREEN " + activity.getClass().getName());
        for (String text : AppTestSupport.visibleTexts(activity)) System.out.println("  " + text);
        View decor = activity.getWindow().getDecorView();
        // The decor view is measured and laid out explicitly at 480×800, so the drawing fills the
        // bitmap of the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String file = System.getProperty("start.png", "target/screen.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + file);
    }
}
