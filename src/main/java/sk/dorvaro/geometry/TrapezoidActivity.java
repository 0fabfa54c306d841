/*
 * Screen that reads four lengths and a height from text fields, then shows their sum as the
 * perimeter and half of (first + third) times the height as the area, or clears everything on
 * request. The options menu drives it: item j computes both results and hides the keyboard, item k
 * empties the inputs and results, and item y passes the static info flag to Prefs.setInfoVisible
 * and stores what it returns. onCreate seeds that flag from Prefs.isInfoShown and attaches the
 * long-press copy listeners from Constants to the result views.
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

public class TrapezoidActivity extends ActionBarActivity {

    /**
     * Static, so one value is shared by every instance of this activity and outlives each one; it
     * holds whatever Prefs.setInfoVisible last returned and is handed back to it on the next info
     * selection.
     */
    private static boolean nextInfoVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the window gains focus, so the results are not
        // covered when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Reseeded from the stored preference on every creation, so the static default of false
        // only matters before the first onCreate.
        nextInfoVisible = Prefs.setInfoVisible(this, Prefs.isInfoShown(this));

        // Must follow setContentView, because the listeners go on views looked up in the inflated
        // layout.
        Constants.attachCopyListeners(this);
    }

    /**
     * Computes perimeter and area from the current field text, each in its own try block, so a bad
     * or empty field clears only the result that needs it.
     */
    private void calculate() {
        try {
            // Commas become dots so Double.parseDouble accepts decimal-comma input, e.g. "2,5"
            // parses as 2.5; an empty field throws NumberFormatException and lands in the catch.
            String px = ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.');
            String py = ((EditText) findViewById(R.id.T)).getText().toString().replace(',', '.');
            String pz = ((EditText) findViewById(R.id.U)).getText().toString().replace(',', '.');
            String pw = ((EditText) findViewById(R.id.V)).getText().toString().replace(',', '.');
            double x = Double.parseDouble(px);
            double y = Double.parseDouble(py);
            double z = Double.parseDouble(pz);
            double w = Double.parseDouble(pw);
            // Example: 3, 4, 5 and 6 give 18, shown as "O = " plus 18 in the Prefs format; that
            // four-character label is what the Constants copy listener can strip.
            double res = x + y + z + w;
            ((TextView) findViewById(R.id.X)).setText("O = " + Prefs.getResultFormat(this).format(res));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.X)).setText("");
            // Clearing on failure keeps a stale perimeter from standing next to new inputs.
            Log.e("Geometry", "failed to calculate perimeter for trapezoid");
        }
        try {
            // Fields S and U are the two lengths and ac is the height; T and V play no part in the
            // area.
            String pa = ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.');
            String pb = ((EditText) findViewById(R.id.U)).getText().toString().replace(',', '.');
            String ph = ((EditText) findViewById(R.id.ac)).getText().toString().replace(',', '.');
            double a = Double.parseDouble(pa);
            double b = Double.parseDouble(pb);
            double h = Double.parseDouble(ph);
            // Example: a = 3, b = 5, h = 4 gives (3 + 5) * 4 / 2 = 16.
            double res = (a + b) * h / 2;
            ((TextView) findViewById(R.id.aa)).setText("S = " + Prefs.getResultFormat(this).format(res));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.aa)).setText("");
            Log.e("Geometry", "failed to calculate area for trapezoid");
        }

        try {
            // Runs whatever the two results did; the area view's window token identifies this
            // window to the input method service, and a failure is only logged.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("Geometry", "failed to hide keyboard");
        }
    }

    /**
     * Empties the five inputs and both results, the same resets menu item k performs inline.
     */
    private void clearFields() {
        ((EditText) findViewById(R.id.S)).setText("");
        ((EditText) findViewById(R.id.T)).setText("");
        ((EditText) findViewById(R.id.U)).setText("");
        ((EditText) findViewById(R.id.V)).setText("");
        ((EditText) findViewById(R.id.ac)).setText("");
        ((TextView) findViewById(R.id.X)).setText("");
        ((TextView) findViewById(R.id.aa)).setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu resource c is also inflated by the triangle screen, which handles the same item ids
        // j, k and y.
        getMenuInflater().inflate(R.menu.c, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // actions
            case R.id.j:
                // Same steps as calculate(): separate perimeter and area blocks, then hiding the
                // keyboard; returning true marks the item as handled.
                try {
                    String px = ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.');
                    String py = ((EditText) findViewById(R.id.T)).getText().toString().replace(',', '.');
                    String pz = ((EditText) findViewById(R.id.U)).getText().toString().replace(',', '.');
                    String pw = ((EditText) findViewById(R.id.V)).getText().toString().replace(',', '.');
                    double x = Double.parseDouble(px);
                    double y = Double.parseDouble(py);
                    double z = Double.parseDouble(pz);
                    double w = Double.parseDouble(pw);
                    double res = x + y + z + w;
                    ((TextView) findViewById(R.id.X)).setText("O = " + Prefs.getResultFormat(this).format(res));
                } catch (Exception e) {
                    ((TextView) findViewById(R.id.X)).setText("");
                    Log.e("Geometry", "failed to calculate perimeter for trapezoid");
                }
                try {
                    String pa = ((EditText) findViewById(R.id.S)).getText().toString().replace(',', '.');
                    String pb = ((EditText) findViewById(R.id.U)).getText().toString().replace(',', '.');
                    String ph = ((EditText) findViewById(R.id.ac)).getText().toString().replace(',', '.');
                    double a = Double.parseDouble(pa);
                    double b = Double.parseDouble(pb);
                    double h = Double.parseDouble(ph);
                    double res = (a + b) * h / 2;
                    ((TextView) findViewById(R.id.aa)).setText("S = " + Prefs.getResultFormat(this).format(res));
                } catch (Exception e) {
                    ((TextView) findViewById(R.id.aa)).setText("");
                    Log.e("Geometry", "failed to calculate area for trapezoid");
                }

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
                } catch (Exception e) {
                    Log.e("Geometry", "failed to hide keyboard");
                }
                return true;
            case R.id.k:
                ((EditText) findViewById(R.id.S)).setText("");
                ((EditText) findViewById(R.id.T)).setText("");
                ((EditText) findViewById(R.id.U)).setText("");
                ((EditText) findViewById(R.id.V)).setText("");
                ((EditText) findViewById(R.id.ac)).setText("");
                ((TextView) findViewById(R.id.X)).setText("");
                ((TextView) findViewById(R.id.aa)).setText("");
                return true;
            // preferences
            case R.id.y:
                // The returned value is kept for the next selection, so between calls the flag
                // lives only in this static field.
                nextInfoVisible = Prefs.setInfoVisible(this, nextInfoVisible);
                return true;
            default:
                // Unmatched items, including the home-as-up button enabled in onCreate, get the
                // default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
