/*
 * Calculates the volume and surface area of a cube from one edge length and shows each in its own
 * result view. The compute menu item runs calculate, the clear item empties the edge and both
 * results, and the info item toggles info visibility through Prefs. Each result is computed in its
 * own try block, so an invalid edge blanks both results, while a failure inside one block does not
 * stop the other. The toggle state is a static field seeded from Prefs in onCreate.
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

public class CubeActivity extends ActionBarActivity {

    /**
     * Keeps the return of Prefs.setInfoVisible between toggles. Being static, it is shared by
     * every instance of this activity.
     */
    private static boolean nextInfoVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.E);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // toggle info setting
        nextInfoVisible = Prefs.setInfoVisible(this, Prefs.isInfoShown(this));

        // attach copy listeners for results fields
        Constants.attachCopyListeners(this);
    }

    /** Main action for this activity */
    private void calculate() {
        // compute cube volume
        try {
            // A decimal comma is accepted by turning it into a dot. An empty or non-numeric edge
            // throws NumberFormatException, which the catch turns into a blank result.
            double edge     = Double.parseDouble(
                                   ((EditText) findViewById(R.id.S)).getText().
                                       toString().replace(',', '.'));
            // The edge cubed: an edge of 2 gives a volume of 8.
            double volume   = edge * edge * edge;

            ((TextView) findViewById(R.id.ad)).setText(
                            "V = " + Prefs.getResultFormat(this).format(volume));
        } catch (Exception e) {
            Log.e("Geometry", "failed to calculate volume for cube");
            ((TextView) findViewById(R.id.ad)).setText("");
        }

        // compute cube surface
        try {
            double edge     = Double.parseDouble(
                                   ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.'));
            // Six square faces: an edge of 2 gives a surface of 24.
            double area     = 6 * (edge * edge);

            ((TextView) findViewById(R.id.aa)).setText("S = " + Prefs.getResultFormat(this).format(area));
        } catch (Exception e) {
            Log.e("Geometry", "failed to calculate surface for cube");
            ((TextView) findViewById(R.id.aa)).setText("");
        }

        try {
            // Close keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the surface view's window token to close the keyboard. A failure is only logged
            // and leaves the results as written.
            imm.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
        } catch(Exception e) {
            Log.e("Geometry", "failed to hide keyboard");
        }
    }

    /** Clears all input and result fields */
    private void clearFields() {
        ((EditText) findViewById(R.id.S)).setText("");
        ((TextView) findViewById(R.id.ad)).setText("");
        ((TextView) findViewById(R.id.aa)).setText("");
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
