/*
 * Computes a rectangular prism's volume and surface area from three edge lengths typed into
 * fields, writing each result through the shared format from Prefs. The options menu drives the
 * screen: one item toggles an info view, one parses the fields and fills both results, and one
 * clears everything. Volume and surface each parse all three fields in their own try block, so an
 * empty or non-numeric edge blanks both results and logs, and the keyboard still closes. A static
 * flag, seeded in onCreate from the saved preference, tracks the next info toggle.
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

public class PrismRectActivity extends ActionBarActivity {

    /**
     * Value handed to Prefs.setInfoVisible on the next toggle; static, so it is shared across
     * instances and reseeded by each onCreate.
     */
    private static boolean nextInfoVisible;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.an );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        // Stops the keyboard from opening when the screen first gains focus.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        // Must follow setContentView, since setInfoVisible finds the info view in this layout.
        // Storing the inverse makes the first toggle flip the initial state.
        nextInfoVisible = Prefs.setInfoVisible( this, Prefs.isInfoShown( this ) );
        Constants.attachCopyListeners( this );
    }

    private void calculate() {
        try {
            double a = Double.parseDouble( ((EditText) findViewById( R.id.S )).getText()
                    .toString().replace( ',', '.' ) );
            double b = Double.parseDouble( ((EditText) findViewById( R.id.T )).getText()
                    .toString().replace( ',', '.' ) );
            double c = Double.parseDouble( ((EditText) findViewById( R.id.U )).getText()
                    .toString().replace( ',', '.' ) );
            double V = a * b * c;
            ((TextView) findViewById( R.id.ad )).setText(
                    "V = " + Prefs.getResultFormat( this ).format( V ) );
        } catch( Exception e ) {
            Log.e( "Geometry", "failed to calculate volume for rectangular prism" );
            ((TextView) findViewById( R.id.ad )).setText( "" );
        }
        try {
            double a = Double.parseDouble( ((EditText) findViewById( R.id.S )).getText()
                    .toString().replace( ',', '.' ) );
            double b = Double.parseDouble( ((EditText) findViewById( R.id.T )).getText()
                    .toString().replace( ',', '.' ) );
            double c = Double.parseDouble( ((EditText) findViewById( R.id.U )).getText()
                    .toString().replace( ',', '.' ) );
            double S = 2 * ((a * b) + (b * c) + (c * a));
            ((TextView) findViewById( R.id.aa )).setText(
                    "S = " + Prefs.getResultFormat( this ).format( S ) );
        } catch( Exception e ) {
            Log.e( "Geometry", "failed to calculate surface for rectangular prism" );
            ((TextView) findViewById( R.id.aa )).setText( "" );
        }
        try {
            View focus = findViewById( R.id.aa );
            ((InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE ))
                    .hideSoftInputFromWindow( focus.getWindowToken(), 0 );
        } catch( Exception e ) {
            Log.e( "Geometry", "failed to hide keyboard" );
        }
    }

    /**
     * Resets the three edge fields and both results; nothing is recalculated.
     */
    private void clearFields() {
        ((EditText) findViewById( R.id.S )).setText( "" );
        ((EditText) findViewById( R.id.T )).setText( "" );
        ((EditText) findViewById( R.id.U )).setText( "" );
        ((TextView) findViewById( R.id.ad )).setText( "" );
        ((TextView) findViewById( R.id.aa )).setText( "" );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate( R.menu.c, menu );
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean consumed = true;
        // Ids come from menu resource c, which the cylinder and parallelogram screens also
        // inflate: y toggles info, j computes, k clears, and anything else goes to the superclass.
        switch( item.getItemId() ) {
            case R.id.y:
                nextInfoVisible = Prefs.setInfoVisible( this, nextInfoVisible );
                break;
            case R.id.j:
                try {
                    // Each field has its comma replaced by a dot, so '1,5' parses as 1.5. Empty
                    // text throws NumberFormatException, and the catch clears the volume and logs.
                    double a = Double.parseDouble( ((EditText) findViewById( R.id.S )).getText()
                            .toString().replace( ',', '.' ) );
                    double b = Double.parseDouble( ((EditText) findViewById( R.id.T )).getText()
                            .toString().replace( ',', '.' ) );
                    double c = Double.parseDouble( ((EditText) findViewById( R.id.U )).getText()
                            .toString().replace( ',', '.' ) );
                    // V = a·b·c. With a = 2, b = 3 and c = 4 this is 24, printed '24.0' since the
                    // format always keeps one decimal.
                    double V = a * b * c;
                    ((TextView) findViewById( R.id.ad )).setText(
                            "V = " + Prefs.getResultFormat( this ).format( V ) );
                } catch( Exception e ) {
                    Log.e( "Geometry", "failed to calculate volume for rectangular prism" );
                    ((TextView) findViewById( R.id.ad )).setText( "" );
                }
                // The fields are parsed again here so the surface block stands alone; an exception
                // in the volume block does not skip it.
                try {
                    double a = Double.parseDouble( ((EditText) findViewById( R.id.S )).getText()
                            .toString().replace( ',', '.' ) );
                    double b = Double.parseDouble( ((EditText) findViewById( R.id.T )).getText()
                            .toString().replace( ',', '.' ) );
                    double c = Double.parseDouble( ((EditText) findViewById( R.id.U )).getText()
                            .toString().replace( ',', '.' ) );
                    // S = 2(ab + bc + ca), which covers both faces of each pair. For edges 2, 3
                    // and 4: 2 × (6 + 12 + 8) = 52, printed '52.0'. For edges 1.5, 1.5 and 1.5: 2
                    // × 6.75 = 13.5, printed '13.5'.
                    double S = ((a * b) + (b * c) + (c * a)) * 2;
                    ((TextView) findViewById( R.id.aa )).setText(
                            "S = " + Prefs.getResultFormat( this ).format( S ) );
                } catch( Exception e ) {
                    Log.e( "Geometry", "failed to calculate surface for rectangular prism" );
                    ((TextView) findViewById( R.id.aa )).setText( "" );
                }
                try {
                    // hideSoftInputFromWindow needs only a window token, which the surface result
                    // view supplies; a failure here is only logged.
                    View focus = findViewById( R.id.aa );
                    ((InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE ))
                            .hideSoftInputFromWindow( focus.getWindowToken(), 0 );
                } catch( Exception e ) {
                    Log.e( "Geometry", "failed to hide keyboard" );
                }
                break;
            case R.id.k:
                clearFields();
                break;
            default:
                consumed = super.onOptionsItemSelected( item );
        }
        return consumed;
    }

}
