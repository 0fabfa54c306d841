/*
 * Starts the app the way the system launcher would and, as a test of its own, prints the home
 * screen's button labels and renders it to a PNG. start is public and static so
 * GeometryActivityTest opens the home screen through the same path. The fixed screen qualifiers
 * give the drawing a set size, and native graphics mode makes the canvas draw real pixels.
 */
package sk.dorvaro.geometry;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app: resolves the launcher activity from the manifest and starts
 * it, as Android does. Run as `mvn -B -q test -Dtest=Launcher`; it prints the labels of the home
 * screen's buttons and writes the screen to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    public static Activity start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity, which would then fail on the next
        // line.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent makes the activity's getIntent() return it, as it would on a
        // device.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        Activity home = start();
        // Runs the pending main-looper tasks so that layout is done and the decor view has a size
        // before it is measured and drawn.
        ShadowLooper.idleMainLooper();
        printLabels(home.findViewById(android.R.id.content));

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/home.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }

    private static void printLabels(View view) {
        // Walks the tree depth-first in child order, printing only Buttons.
        if (view instanceof Button) {
            System.out.println(((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printLabels(group.getChildAt(i));
            }
        }
    }
}
