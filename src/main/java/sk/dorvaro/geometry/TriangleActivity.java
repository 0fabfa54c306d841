/*
 * Screen that reads three lengths and a height, then shows their sum as the perimeter and half of
 * the first length times the height as the area. The options menu drives it: item j computes both
 * results and hides the keyboard, item k empties the fields, and item y hands the static info flag
 * to Prefs.setInfoVisible and stores the result. onCreate seeds that flag from Prefs.isInfoShown
 * and attaches the Constants long-press copy listeners to the result views.
 */
package sk.dorvaro.geometry;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import sk.dorvaro.geometry.helper.Constants;

public class TriangleActivity extends ActionBarActivity {

    /**
     * Static, so it is shared by all instances of this activity, and separate from the trapezoid
     * screen's own flag; it carries the last value Prefs.setInfoVisible returned.
     */
    private static boolean nextInfoVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The keyboard stays hidden when the window takes focus, leaving the result views visible
        // on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Reset from the saved preference on each creation, replacing the static default of false.
        nextInfoVisible = Prefs.setInfoVisible(this, Prefs.isInfoShown(this));

        // Called after the layout is set so the result views can be found; views that are missing
        // are skipped inside.
        Constants.attachCopyListeners(this);
    }

    /**
     * Perimeter and area are computed in separate try blocks, so a parse failure in one field
     * blanks only the result that depends on it.
     */
    private void calculate() {
        try {
            // Commas become dots so decimal-comma input like "1,5" parses as 1.5; empty text
            // throws and is caught below.
            String px = ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.');
            String py = ((EditText) findViewById(R.id.T)).getText().toString().replace(',', '.');
            String pz = ((EditText) findViewById(R.id.U)).getText().toString().replace(',', '.');
            double x = Double.parseDouble(px);
            double y = Double.parseDouble(py);
            double z = Double.parseDouble(pz);
            // Example: 3, 4 and 5 give 12, displayed as "O = " followed by 12 in the Prefs result
            // format.
            double res = x + y + z;
            ((TextView) findViewById(R.id.X)).setText("O = " + Prefs.getResultFormat(this).format(res));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.X)).setText("");
            Log.e("Geometry", "failed to calculate perimeter for triangle");
        }
        try {
            // The area uses only S as the base and W as the height; T and U do not affect it.
            String pa = ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.');
            String ph = ((EditText) findViewById(R.id.W)).getText().toString().replace(',', '.');
            double a = Double.parseDouble(pa);
            double h = Double.parseDouble(ph);
            // Example: a = 6, h = 4 gives (6 * 4) / 2 = 12.
            double res = (a * h) / 2;
            ((TextView) findViewById(R.id.aa)).setText("S = " + Prefs.getResultFormat(this).format(res));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.aa)).setText("");
            Log.e("Geometry", "failed to calculate area for triangle");
        }

        try {
            // Hides the keyboard after both attempts, using the area view's window token; failures
            // are logged and otherwise ignored.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("Geometry", "failed to hide keyboard");
        }
    }

    /**
     * Resets the four inputs and both result views to empty text.
     */
    private void clearFields() {
        ((EditText) findViewById(R.id.S)).setText("");
        ((EditText) findViewById(R.id.T)).setText("");
        ((EditText) findViewById(R.id.U)).setText("");
        ((EditText) findViewById(R.id.W)).setText("");
        ((TextView) findViewById(R.id.X)).setText("");
        ((TextView) findViewById(R.id.aa)).setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource c as the trapezoid screen, so both answer to ids j, k and y.
        getMenuInflater().inflate(R.menu.c, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // actions
            case R.id.j:
                // Repeats calculate() inline: perimeter, then area, then hiding the keyboard, and
                // true consumes the event.
                try {
                    String px = ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.');
                    String py = ((EditText) findViewById(R.id.T)).getText().toString().replace(',', '.');
                    String pz = ((EditText) findViewById(R.id.U)).getText().toString().replace(',', '.');
                    double x = Double.parseDouble(px);
                    double y = Double.parseDouble(py);
                    double z = Double.parseDouble(pz);
                    double res = x + y + z;
                    ((TextView) findViewById(R.id.X)).setText("O = " + Prefs.getResultFormat(this).format(res));
                } catch (Exception e) {
                    ((TextView) findViewById(R.id.X)).setText("");
                    Log.e("Geometry", "failed to calculate perimeter for triangle");
                }
                try {
                    String pa = ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.');
                    String ph = ((EditText) findViewById(R.id.W)).getText().toString().replace(',', '.');
                    double a = Double.parseDouble(pa);
                    double h = Double.parseDouble(ph);
                    double res = (a * h) / 2;
                    ((TextView) findViewById(R.id.aa)).setText("S = " + Prefs.getResultFormat(this).format(res));
                } catch (Exception e) {
                    ((TextView) findViewById(R.id.aa)).setText("");
                    Log.e("Geometry", "failed to calculate area for triangle");
                }

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
                } catch (Exception e) {
                    Log.e("Geometry", "failed to hide keyboard");
                }
                return true;
            // Clears the same six views as clearFields().
            case R.id.k:
                ((EditText) findViewById(R.id.S)).setText("");
                ((EditText) findViewById(R.id.T)).setText("");
                ((EditText) findViewById(R.id.U)).setText("");
                ((EditText) findViewById(R.id.W)).setText("");
                ((TextView) findViewById(R.id.X)).setText("");
                ((TextView) findViewById(R.id.aa)).setText("");
                return true;
            // preferences
            case R.id.y:
                // The flag goes to Prefs and its return value is kept for the next info selection.
                nextInfoVisible = Prefs.setInfoVisible(this, nextInfoVisible);
                return true;
            default:
                // Anything else, such as the up button, falls through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
