/*
 * Covers the home screen: its buttons and menu, the tip toast on first start and the crash-report
 * flow. The app's uncaught-exception handler must write the trace to a file named
 * stack-<digits>.stacktrace in the files directory and hand the exception on to the handler set
 * before it. On the next start of the home screen a dialog offers to mail that file, and either
 * answer deletes it. @Before swaps the default handler for a recorder and @After puts the earlier
 * one back, so no test crash reaches the real handler.
 */
package sk.dorvaro.geometry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeometryActivityTest {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private final List<Throwable> handedOn = new ArrayList<>();

    @Before
    public void recordHandedOnExceptions() {
        // Installed before any activity starts, so the home screen's handler hands exceptions on
        // to this list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void launcherStartsHomeAndEachButtonOpensItsCalculator() throws Exception {
        // Starting through the manifest's launcher entry checks that the home screen is the one
        // the manifest names.
        Activity home = Launcher.start();
        assertEquals(GeometryActivity.class, home.getClass());
        Object[][] buttons = {
                {R.id.au, SquareActivity.class}, {R.id.as, RectangleActivity.class},
                {R.id.al, CircleActivity.class}, {R.id.aw, TriangleActivity.class},
                {R.id.ap, ParallelogramActivity.class}, {R.id.av, TrapezoidActivity.class},
                {R.id.am, ConeActivity.class}, {R.id.ar, PyramidActivity.class},
                {R.id.at, SphereActivity.class}, {R.id.ao, CylinderActivity.class},
                {R.id.an, CubeActivity.class}, {R.id.aq, PrismRectActivity.class}};
        for (Object[] button : buttons) {
            ((Button) home.findViewById((Integer) button[0])).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void menuOpensSettingsAndAbout() {
        GeometryActivity home = Robolectric.setupActivity(GeometryActivity.class);
        shadowOf(home).clickMenuItem(R.id.x);
        assertEquals(Prefs.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.q);
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareHandsOnTheShareText() {
        GeometryActivity home = Robolectric.setupActivity(GeometryActivity.class);
        shadowOf(home).clickMenuItem(R.id.i);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(home.getString(R.string.bc), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tipToastShowsOnlyOnTheFirstStart() throws Exception {
        // toastShown is static and outlives any single activity; setting it to false stands for a
        // fresh process.
        Field shown = GeometryActivity.class.getDeclaredField("toastShown");
        shown.setAccessible(true);
        shown.set(null, false); // a new process
        GeometryActivity home = Robolectric.setupActivity(GeometryActivity.class);
        assertEquals(home.getString(R.string.Q), ShadowToast.getTextOfLatestToast());
        Robolectric.setupActivity(GeometryActivity.class);
        // The second start shows no toast, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void uncaughtExceptionIsSavedAndHandedOnOnceAfterHomeStartedTwice() throws Exception {
        ActivityController<GeometryActivity> home = Robolectric.buildActivity(GeometryActivity.class).setup();
        // The stop, restart, start and resume cycle runs the start-up callbacks a second time, yet
        // the exception must still reach the recorder exactly once and leave exactly one file.
        home.pause().stop().restart().start().resume();
        RuntimeException boom = new RuntimeException("boom");
        // The exception goes to whatever default handler is set now, which is the one the home
        // screen installed.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);

        assertEquals(Arrays.asList(boom), handedOn);
        File[] traces = home.get().getFilesDir().listFiles();
        assertEquals(1, traces.length);
        assertTrue(traces[0].getName().matches("stack-\\d+\\.stacktrace"));
        String report = new String(Files.readAllBytes(traces[0].toPath()), "UTF-8");
        assertTrue(report.contains("java.lang.RuntimeException: boom"));
    }

    @Test
    public void okOnTheCrashDialogMailsTheTraceAndDeletesIt() {
        GeometryActivity home = crashThenStartHome();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.X), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the started intent and the
        // files are checked.
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.IllegalStateException: crash"));
        // After the trace is mailed, its file is gone.
        assertEquals(0, home.getFilesDir().listFiles().length);
    }

    @Test
    public void cancelOnTheCrashDialogDeletesTheTrace() {
        GeometryActivity home = crashThenStartHome();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Cancel starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, home.getFilesDir().listFiles().length);
    }

    private GeometryActivity crashThenStartHome() {
        Robolectric.setupActivity(GeometryActivity.class);
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        // The crash only writes the file; the dialog must wait for the next start of the home
        // screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        return Robolectric.setupActivity(GeometryActivity.class);
    }
}
