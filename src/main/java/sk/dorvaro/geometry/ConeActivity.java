/*
 * Calculates the volume and surface area of a right cone from radius, height and slant-height
 * fields, filling in whichever of height or slant is missing. calculate runs two blocks in order.
 * The volume block needs radius and height, and writes the slant if that field is empty. The
 * surface block then needs radius and slant, and derives the height and a new volume when the
 * height field is empty. Because of this order, radius plus either height or slant is enough for
 * both results. Pi and the result format come from Prefs, and the info toggle state is a static
 * field shared by every instance.
 */
package sk.dorvaro.geometry;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import sk.dorvaro.geometry.helper.Constants;

public class ConeActivity extends ActionBarActivity {

    /**
     * Stores the return of the last Prefs.setInfoVisible call so the next info toggle passes it
     * back in.
     */
    private static boolean nextInfoVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.D);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // toggle info setting
        nextInfoVisible = Prefs.setInfoVisible(this, Prefs.isInfoShown(this));

        // attach copy listeners for results fields
        Constants.attachCopyListeners(this);
    }

    /** Main action for this activity */
    private void calculate() {
        //compute cone volume
        try {
            // If the height field is empty or invalid, parseDouble throws here. The volume is then
            // blanked and no slant is filled in, which leaves the surface block to work from a
            // typed slant.
            double radius = Double.parseDouble(
                    ((EditText) findViewById(R.id.Y)).getText().toString().replace(',', '.'));
            double height = Double.parseDouble(
                    ((EditText) findViewById(R.id.ab)).getText().toString().replace(',', '.'));
            // Volume is pi r² h / 3, which is 12 pi (about 37.70) for radius 3 and height 4. After
            // showing it, an empty slant field is filled with sqrt(r² + h²), which is 5 here. The
            // slant is written in formatted form, so the surface block reads that rounded text
            // rather than the exact value.
            double volume = Prefs.getPi(this, null) * radius * radius * height / 3;

            ((TextView) findViewById(R.id.ad)).setText("V = " + Prefs.getResultFormat(this).format(volume));

            // field for slant height is empty
            if ("".equals(((EditText) findViewById(R.id.Z)).getText().toString())) {
                // put slant height in text field
                double length = Math.sqrt(radius*radius + height*height);
                ((EditText) findViewById(R.id.Z)).setText(Prefs.getResultFormat(this).format(length));
            }
        } catch (Exception e) {
            ((TextView) findViewById(R.id.ad)).setText("");
            // Any parse failure lands here before the slant fill, so a missing height leaves the
            // slant field untouched.
            Log.e("Geometry", "failed to calculate volume for cone");
        }

        // compute cone surface
        try {
            double radius = Double.parseDouble(
                    ((EditText) findViewById(R.id.Y)).getText().toString().replace(',', '.'));
            double length = Double.parseDouble(
                    ((EditText) findViewById(R.id.Z)).getText().toString().replace(',', '.'));
            // Surface is base plus lateral area, pi r (r + l); radius 3 and slant 5 give 24 pi,
            // about 75.40. If height is empty, it is derived as sqrt(l² - r²), giving 4 here. The
            // volume is then rebuilt from the field texts, including that formatted height, and
            // overwrites the volume result.
            double surface = (radius + length) * (Prefs.getPi(this, null) * radius);

            ((TextView) findViewById(R.id.aa)).setText("S = " + Prefs.getResultFormat(this).format(surface));

            // field for height is empty
            if ("".equals(((EditText) findViewById(R.id.ab)).getText().toString())) {
                // put height in text field
                double height = Math.sqrt(length*length - radius*radius);
                ((EditText) findViewById(R.id.ab)).setText(Prefs.getResultFormat(this).format(height));
                // compute volume
                double volume = Double.parseDouble(
                        ((EditText) findViewById(R.id.Y)).getText().toString().replace(',', '.'))
                        * Prefs.getPi(this, null) * Double.parseDouble(
                        ((EditText) findViewById(R.id.Y)).getText().toString().replace(',', '.'))
                        * Double.parseDouble(((EditText) findViewById(R.id.ab)).getText().toString()
                        .replace(',', '.')) / 3;
                ((TextView) findViewById(R.id.ad)).setText("V = " + Prefs.getResultFormat(this).format(volume));
            }
        } catch (Exception e) {
            Log.e("Geometry", "failed to calculate surface for cone");
            ((TextView) findViewById(R.id.aa)).setText("");
        }

        try {
            // Close keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the surface view's window token to close the keyboard. A failure is only
            // logged, since the results are already written.
            imm.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
        } catch(Exception e) {
            Log.e("Geometry", "failed to hide keyboard");
        }
    }

    /** Clears all input and result fields */
    private void clearFields() {
        ((EditText) findViewById(R.id.Y)).setText("");
        ((EditText) findViewById(R.id.ab)).setText("");
        ((EditText) findViewById(R.id.Z)).setText("");
        ((TextView) findViewById(R.id.ad)).setText("");
        ((TextView) findViewById(R.id.aa)).setText("");
    }

    /** Computes the volume of this solid */
    private double computeVolume() {
        double radius   = Double.parseDouble(
                               ((EditText) findViewById(R.id.Y)).getText().toString());
        double height   = Double.parseDouble(
                               ((EditText) findViewById(R.id.ab)).getText().toString());
        double volume   = radius * (Prefs.getPi(this, null) * radius) * height / 3;

        return volume;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.c, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        switch (item.getItemId()) {
        case R.id.j:  // compute
            calculate();
            break;
        case R.id.k:  // clear
            clearFields();
            break;
        case R.id.y:  // toggle info
            nextInfoVisible = Prefs.setInfoVisible(this, nextInfoVisible);
            break;
        default:
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
