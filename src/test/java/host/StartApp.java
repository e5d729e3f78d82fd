/*
 * Starts the local server, points AjaxCallback's socket factory at its port, then lets the
 * launcher activity run with the main looper advanced in step with wall-clock time. Control polls
 * the splash for the activity it starts, builds that one and runs it a while longer. It then walks
 * the screen's decor view twice: once to print shown texts and once to draw it to a bitmap. The
 * server stops in finally, so a timeout or a failed assertion still frees the port.
 */
package host;

import static org.junit.Assert.assertNotNull;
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

import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.Server;
import server.TlsStandInSocketFactory;

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): runs the replacement back end, starts
 * the manifest's launcher activity in Robolectric, runs the main looper in real time as a device
 * would, follows the screen the splash opens, prints its class and visible texts and saves a PNG
 * of it as start-screen.png in the build directory. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The port comes from the server.port system property, 8765 when unset, and is shared by
        // the server and the socket factory.
        int port = Integer.getInteger("server.port", 8765);
        Server server = Server.start(port);
        // Installed before any activity starts so that the splash's first requests already use it.
        AjaxCallback.setSSF(new TlsStandInSocketFactory(port));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            Intent next = null;
            // Polls in 20 ms steps for up to 20 seconds and stops at the first activity the splash
            // starts.
            for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
                run(Duration.ofMillis(20));
                next = shadowOf(splash).getNextStartedActivity();
            }
            assertNotNull("the splash opened no screen", next);
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // Lets the screen's posted work and any responses run for about three seconds before
            // its views are read.
            run(Duration.ofSeconds(3));

            System.out.println("Screen: " + screen.getClass().getName());
            View decor = screen.getWindow().getDecorView();
            printTexts(decor);
            File png = new File(buildDir(), "start-screen.png");
            save(decor, png);
            System.out.println("Saved: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Both the launch intent and the started intent name their component, whose class is
        // loaded by name here; the cast is unchecked.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper for about the given time, its clock moving as real time does. */
    private static void run(Duration time) throws InterruptedException {
        for (long end = System.currentTimeMillis() + time.toMillis(); System.currentTimeMillis() < end; ) {
            // idleFor moves the looper's clock 20 ms and runs what falls due; the sleep keeps that
            // clock near real time so work on other threads, such as server replies, arrives at
            // the same pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden branches are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            if (t.getText().length() > 0) {
                System.out.println("  " + t.getClass().getSimpleName() + ": " + t.getText());
            } else if (t.getHint() != null) {
                System.out.println("  " + t.getClass().getSimpleName() + " (hint): " + t.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View decor, File png) throws Exception {
        // The bitmap takes the decor's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The build directory, read from the Robolectric test config the build fills in. */
    private static File buildDir() throws Exception {
        Properties config = new Properties();
        try (InputStream in = StartApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // That property names the resource APK the build made; its folder is taken as the build
        // directory.
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }
}
