/*
 * Checks the settings screen and how its two decimal-place settings reach a calculator's output,
 * reusing calculate, text and preferences from CalculatorTest.
 */
package sk.dorvaro.geometry;

import android.app.Activity;
import android.support.v7.preference.EditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static sk.dorvaro.geometry.CalculatorTest.calculate;
import static sk.dorvaro.geometry.CalculatorTest.preferences;
import static sk.dorvaro.geometry.CalculatorTest.text;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowAndChangeTheDecimalPlaces() {
        Prefs prefs = Robolectric.setupActivity(Prefs.class);
        SettingsFragment fragment = (SettingsFragment) prefs.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The summaries show the stored values, with the pi setting shown as π rounded to that
        // many places.
        assertEquals("5", fragment.findPreference("result_decimal").getSummary());
        EditTextPreference pi = (EditTextPreference) fragment.findPreference("pi_decimal");
        assertEquals("3.14159", pi.getSummary());

        // What the preference's dialog does on OK.
        if (pi.callChangeListener("2")) {
            pi.setText("2");
        }
        assertEquals("3.14", pi.getSummary());
        preferences().putString("result_decimal", "2").commit();
        // Pi at two places is 3.14, and results now round to two places: 2 × 3.14 × 2 = 12.56.
        assertEquals("O = 12.56", text(calculate(CircleActivity.class, R.id.Y, "2"), R.id.X));
    }

    @Test
    public void blankSettingsFallBackToFiveDecimalPlaces() {
        // Empty strings, not missing keys, must still give five places, as 12.56636 shows.
        preferences().putString("result_decimal", "").putString("pi_decimal", "").commit();
        Activity circle = calculate(CircleActivity.class, R.id.Y, "2");
        assertEquals("O = 12.56636", text(circle, R.id.X));
    }
}
