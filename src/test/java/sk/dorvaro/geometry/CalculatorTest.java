/*
 * Drives each shape calculator as a user would: types values into fields, picks the calculate menu
 * item and reads the shown result texts. calculate and text are static so AboutActivityTest and
 * SettingsTest reuse them, and preferences edits the same default shared preferences the screens
 * read. The expected numbers follow from π at five decimals, 3.14159, and results rounded to five
 * places; as 62.8318 shows, no trailing zero is padded.
 */
package sk.dorvaro.geometry;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Starts the calculator, types each (id, text) pair and picks Calculate. */
    static Activity calculate(Class<? extends Activity> screen, Object... inputs) {
        // setup() runs create, start and resume, so the views and the menu exist before anything
        // is typed.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The inputs alternate an id and a text, so an odd count fails on inputs[i + 1].
        for (int i = 0; i < inputs.length; i += 2) {
            ((TextView) activity.findViewById((Integer) inputs[i])).setText((String) inputs[i + 1]);
        }
        shadowOf(activity).clickMenuItem(R.id.j);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertResults(Activity activity, int first, String firstText, String area) {
        assertEquals(firstText, text(activity, first));
        assertEquals(area, text(activity, R.id.aa));
    }

    @Test
    public void square() {
        // A side of 5 gives 4 × 5 = 20 and 5 × 5 = 25.
        assertResults(calculate(SquareActivity.class, R.id.S, "5"), R.id.X, "O = 20.0", "S = 25.0");
    }

    @Test
    public void rectangle() {
        assertResults(calculate(RectangleActivity.class, R.id.S, "3", R.id.T, "4"), R.id.X, "O = 14.0", "S = 12.0");
    }

    @Test
    public void circle() {
        // With π as 3.14159 and r = 2, 2πr and πr² both come to 4 × 3.14159 = 12.56636.
        assertResults(calculate(CircleActivity.class, R.id.Y, "2"), R.id.X, "O = 12.56636", "S = 12.56636");
    }

    @Test
    public void triangle() {
        // The first side is 3 and the height 4, so the area is 3 × 4 / 2 = 6 and the sum of sides
        // 3 + 4 + 5 = 12.
        Activity a = calculate(TriangleActivity.class, R.id.S, "3", R.id.T, "4", R.id.U, "5", R.id.W, "4");
        assertResults(a, R.id.X, "O = 12.0", "S = 6.0");
    }

    @Test
    public void parallelogram() {
        // Sides 3 and 4 give 2 × (3 + 4) = 14, and 6 is the first side times the last input, 3 ×
        // 2.
        Activity a = calculate(ParallelogramActivity.class, R.id.S, "3", R.id.T, "4", R.id.ac, "2");
        assertResults(a, R.id.X, "O = 14.0", "S = 6.0");
    }

    @Test
    public void trapezoid() {
        Activity a = calculate(TrapezoidActivity.class,
                R.id.S, "3", R.id.T, "4", R.id.U, "5", R.id.V, "4", R.id.ac, "2");
        // The four sides add up to 16, and 8 equals (3 + 5) / 2 × 2.
        assertResults(a, R.id.X, "O = 16.0", "S = 8.0");
    }

    @Test
    public void coneFillsTheSlantHeight() {
        // r = 3 and h = 4 fill the slant field with √(9 + 16) = 5; V = 3.14159 × 9 × 4 / 3 =
        // 37.69908 and S = 3.14159 × 3 × (3 + 5) = 75.39816.
        Activity a = calculate(ConeActivity.class, R.id.Y, "3", R.id.ab, "4");
        assertEquals("5.0", text(a, R.id.Z));
        assertResults(a, R.id.ad, "V = 37.69908", "S = 75.39816");
    }

    @Test
    public void pyramidFillsTheFaceHeightAndGivesTheEdge() {
        // Base 6 and height 4 fill the face height with √(16 + 9) = 5, giving V = 36 × 4 / 3 = 48,
        // S = 36 + 4 × (6 × 5 / 2) = 96 and an edge of √(25 + 9) = √34 ≈ 5.83095.
        Activity a = calculate(PyramidActivity.class, R.id.S, "6", R.id.W, "4");
        assertEquals("5.0", text(a, R.id.ab));
        assertResults(a, R.id.ad, "V = 48.0", "S = 96.0");
        assertEquals("s = 5.83095", text(a, R.id.bI));
    }

    @Test
    public void sphere() {
        // 4/3 × 3.14159 × 8 = 33.51029 and 4 × 3.14159 × 4 = 50.26544.
        assertResults(calculate(SphereActivity.class, R.id.Y, "2"), R.id.ad, "V = 33.51029", "S = 50.26544");
    }

    @Test
    public void cylinder() {
        // V = 3.14159 × 4 × 3 = 37.69908 and S = 2 × 3.14159 × 2 × (2 + 3) = 62.8318.
        assertResults(calculate(CylinderActivity.class, R.id.Y, "2", R.id.W, "3"), R.id.ad, "V = 37.69908", "S = 62.8318");
    }

    @Test
    public void cube() {
        assertResults(calculate(CubeActivity.class, R.id.S, "2"), R.id.ad, "V = 8.0", "S = 24.0");
    }

    @Test
    public void prism() {
        Activity a = calculate(PrismRectActivity.class, R.id.S, "2", R.id.T, "3", R.id.U, "4");
        // V = 2 × 3 × 4 = 24 and S = 2 × (6 + 8 + 12) = 52.
        assertResults(a, R.id.ad, "V = 24.0", "S = 52.0");
    }

    @Test
    public void emptyFieldBlanksOnlyTheResultsThatReadIt() {
        // The second side is left out, so the sum of sides, which needs it, comes out blank, while
        // the area, which reads only the first side and the height, still shows 6.
        Activity a = calculate(TriangleActivity.class, R.id.S, "3", R.id.U, "5", R.id.W, "4");
        assertResults(a, R.id.X, "", "S = 6.0");
    }

    @Test
    public void decimalCommaParses() {
        // The comma is read as a decimal point: 4 × 2.5 = 10 and 2.5² = 6.25.
        assertResults(calculate(SquareActivity.class, R.id.S, "2,5"), R.id.X, "O = 10.0", "S = 6.25");
    }

    @Test
    public void clearEmptiesInputsAndResults() {
        Activity a = calculate(PyramidActivity.class, R.id.S, "6", R.id.W, "4");
        shadowOf(a).clickMenuItem(R.id.k);
        // The face height the calculation filled in and all the results must be emptied as well,
        // not only the typed fields.
        for (int id : new int[]{R.id.S, R.id.W, R.id.ab, R.id.ad, R.id.aa, R.id.bI}) {
            assertEquals("", text(a, id));
        }
    }

    @Test
    public void infoTogglesAndFollowsTheSetting() {
        Activity a = Robolectric.setupActivity(CubeActivity.class);
        View info = a.findViewById(R.id.aC);
        assertEquals(View.VISIBLE, info.getVisibility());
        // Each pick of the menu item flips the visibility.
        shadowOf(a).clickMenuItem(R.id.y);
        assertEquals(View.GONE, info.getVisibility());
        shadowOf(a).clickMenuItem(R.id.y);
        assertEquals(View.VISIBLE, info.getVisibility());

        // The setting takes effect on the activity created after the commit.
        preferences().putBoolean("show_info", false).commit();
        a = Robolectric.setupActivity(CubeActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.aC).getVisibility());
    }

    @Test
    public void coneFillsTheHeightFromTheSlantHeight() {
        // The reverse of the cone case above: slant 5 with r = 3 fills h = √(25 − 9) = 4, and the
        // results match.
        Activity a = calculate(ConeActivity.class, R.id.Y, "3", R.id.Z, "5");
        assertEquals("4.0", text(a, R.id.ab));
        assertResults(a, R.id.ad, "V = 37.69908", "S = 75.39816");
    }

    @Test
    public void pyramidFillsTheHeightFromTheFaceHeight() {
        // A face height of 5 with a half-base of 3 fills h = √(25 − 9) = 4.
        Activity a = calculate(PyramidActivity.class, R.id.S, "6", R.id.ab, "5");
        assertEquals("4.0", text(a, R.id.W));
        assertResults(a, R.id.ad, "V = 48.0", "S = 96.0");
        assertEquals("s = 5.83095", text(a, R.id.bI));
    }

    @Test
    public void pyramidFillsTheHeightInACommaLocale() {
        Locale before = Locale.getDefault();
        // The cached format is cleared so it is built again under the new default locale; the
        // finally block restores both so later tests see dot decimals again.
        Locale.setDefault(new Locale("sk"));
        Prefs.resultFormat = null; // made anew, as on a device in that locale
        try {
            Activity a = calculate(PyramidActivity.class, R.id.S, "6", R.id.ab, "5");
            // The filled input uses the locale's comma, as the results do.
            assertEquals("4,0", text(a, R.id.W));
            assertResults(a, R.id.ad, "V = 48,0", "S = 96,0");
        } finally {
            Locale.setDefault(before);
            Prefs.resultFormat = null;
        }
    }

    @Test
    public void longPressCopiesTheNumberOrTheWholeResult() {
        Activity a = calculate(SquareActivity.class, R.id.S, "5");
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // By default a long press copies only the number, without the "O = " in front of it.
        a.findViewById(R.id.X).performLongClick();
        assertEquals("20.0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        preferences().putBoolean("copy_number", false).commit();
        // The same view now copies the whole text, so the setting is read again on each long
        // press.
        a.findViewById(R.id.X).performLongClick();
        assertEquals("O = 20.0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    static android.content.SharedPreferences.Editor preferences() {
        // Returns an editor on the application's default preferences; callers must commit for the
        // change to take effect.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }
}
