/*
 * Computes a cylinder's volume and surface area from a radius and a height typed into two fields,
 * using pi rounded by Prefs and the shared result format from Prefs. The options menu drives the
 * screen: one item toggles an info view, one parses the fields and fills two result views, and one
 * clears inputs and outputs. Each result is computed in its own try block, so bad input blanks
 * that result and logs instead of crashing. A static flag, seeded in onCreate from the stored
 * preference, holds the next info toggle value.
 */
package sk.dorvaro.geometry;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import sk.dorvaro.geometry.helper.Constants;

public class CylinderActivity extends ActionBarActivity {

    /**
     * Value passed to Prefs.setInfoVisible on the next toggle; being static, it is shared by every
     * instance of this activity and reset by each onCreate.
     */
    private static boolean nextInfoVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the window first gains focus, so it opens only once
        // a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Applies the stored show-info preference, which defaults to true, and keeps its inverse
        // so the first menu toggle flips the view. Must run after setContentView because
        // setInfoVisible looks the info view up in this layout.
        nextInfoVisible = Prefs.setInfoVisible(this, Prefs.isInfoShown(this));
        Constants.attachCopyListeners(this);
    }

    private void calculate() {
        try {
            // A comma becomes a dot so '2,5' parses as 2.5; empty or non-numeric text throws
            // NumberFormatException, which the catch turns into a blank result.
            double r = Double.parseDouble(((EditText) findViewById(R.id.Y)).getText().toString().replace(',', '.'));
            double h = Double.parseDouble(((EditText) findViewById(R.id.W)).getText().toString().replace(',', '.'));
            double V = r * (Prefs.getPi(this, null) * r) * h;
            ((TextView) findViewById(R.id.ad)).setText("V = " + Prefs.getResultFormat(this).format(V));
        } catch (Exception e) {
            Log.e("Geometry", "failed to calculate volume for cylinder");
            ((TextView) findViewById(R.id.ad)).setText("");
        }
        try {
            double r = Double.parseDouble(((EditText) findViewById(R.id.Y)).getText().toString().replace(',', '.'));
            double h = Double.parseDouble(((EditText) findViewById(R.id.W)).getText().toString().replace(',', '.'));
            double S = (2 * Prefs.getPi(this, null) * r * r) + (h * (2 * Prefs.getPi(this, null) * r));
            ((TextView) findViewById(R.id.aa)).setText("S = " + Prefs.getResultFormat(this).format(S));
        } catch (Exception e) {
            Log.e("Geometry", "failed to calculate surface for cylinder");
            ((TextView) findViewById(R.id.aa)).setText("");
        }
	    // Hiding the keyboard needs only a window token, and any view in this window supplies it;
	    // here the volume result view is used.
	    try {
		    View focus = findViewById(R.id.ad);
		    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
	    } catch (Exception e) {
		    Log.e("Geometry", "failed to hide keyboard");
	    }
    }

    private void clearFields() {
        ((EditText) findViewById(R.id.Y)).setText("");
        ((EditText) findViewById(R.id.W)).setText("");
        ((TextView) findViewById(R.id.ad)).setText("");
        ((TextView) findViewById(R.id.aa)).setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.c, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        // Item ids come from menu resource c: y toggles the info view, j calculates, and k clears;
        // any other id goes to the superclass, whose answer is returned.
        switch (item.getItemId()) {
            case R.id.y:
                nextInfoVisible = Prefs.setInfoVisible(this, nextInfoVisible);
                break;
            case R.id.j:
                try {
                    double r = Double.parseDouble(((EditText) findViewById(R.id.Y)).getText().toString().replace(',', '.'));
                    double h = Double.parseDouble(((EditText) findViewById(R.id.W)).getText().toString().replace(',', '.'));
                    // V = pi·r²·h. With r = 2, h = 3 and pi at five decimals (3.14159): 2 ×
                    // 6.28318 × 3 = 37.69908, shown as '37.69908'.
                    double V = r * (Prefs.getPi(this, null) * r) * h;
                    ((TextView) findViewById(R.id.ad)).setText("V = " + Prefs.getResultFormat(this).format(V));
                } catch (Exception e) {
                    Log.e("Geometry", "failed to calculate volume for cylinder");
                    ((TextView) findViewById(R.id.ad)).setText("");
                }
                try {
                    double r = Double.parseDouble(((EditText) findViewById(R.id.Y)).getText().toString().replace(',', '.'));
                    double h = Double.parseDouble(((EditText) findViewById(R.id.W)).getText().toString().replace(',', '.'));
                    // S = 2·pi·r² + h·2·pi·r, the two end discs plus the side. For r = 2, h = 3:
                    // 25.13272 + 37.69908 = 62.8318. getPi is called twice, but both calls read
                    // the same preference, so both terms use the same rounding.
                    double S = (2 * Prefs.getPi(this, null) * r * r) + (h * (2 * Prefs.getPi(this, null) * r));
                    ((TextView) findViewById(R.id.aa)).setText("S = " + Prefs.getResultFormat(this).format(S));
                } catch (Exception e) {
                    Log.e("Geometry", "failed to calculate surface for cylinder");
                    ((TextView) findViewById(R.id.aa)).setText("");
                }
                // Runs even when both calculations failed, so the keyboard closes either way; a
                // failure here is only logged.
                try {
                    View focus = findViewById(R.id.ad);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(focus.getWindowToken(), 0);
                } catch (Exception e) {
                    Log.e("Geometry", "failed to hide keyboard");
                }
                break;
            case R.id.k:
                clearFields();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

}
