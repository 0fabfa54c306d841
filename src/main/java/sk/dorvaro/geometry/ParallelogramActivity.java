/*
 * Computes a parallelogram's perimeter from sides a and b and its area from side a and the height
 * onto it. It reads three text fields and writes two result views formatted by Prefs. The options
 * menu triggers calculation, clearing, or a toggle of the info view, whose state onCreate seeds
 * from the stored preference. Perimeter and area are parsed in separate try blocks, so filling
 * only a and b gives the perimeter while the area stays blank, and vice versa. No pi is used, so
 * the pi precision setting has no effect here.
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

public class ParallelogramActivity extends ActionBarActivity {

    /**
     * Argument for the next info toggle; static, so every instance shares it, and each onCreate
     * reseeds it.
     */
    private static boolean nextInfoVisible;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.X );
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        // Shows or hides the info view according to the saved preference and stores the opposite
        // for the menu toggle. The layout must be set first, since the view is looked up in it.
        nextInfoVisible = Prefs.setInfoVisible( this, Prefs.isInfoShown( this ) );
        Constants.attachCopyListeners( this );
    }

    private void calculate() {
        try {
            double a = Double.parseDouble( ((EditText) findViewById( R.id.S )).getText()
                    .toString().replace( ',', '.' ) );
            double b = Double.parseDouble( ((EditText) findViewById( R.id.T )).getText()
                    .toString().replace( ',', '.' ) );
            double O = 2 * (a + b);
            ((TextView) findViewById( R.id.X )).setText(
                    "O = " + Prefs.getResultFormat( this ).format( O ) );
        } catch( Exception e ) {
            ((TextView) findViewById( R.id.X )).setText( "" );
            Log.e( "Geometry", "failed to calculate perimeter for parallelogram" );
        }
        try {
            double a = Double.parseDouble( ((EditText) findViewById( R.id.S )).getText()
                    .toString().replace( ',', '.' ) );
            double ha = Double.parseDouble( ((EditText) findViewById( R.id.ac )).getText()
                    .toString().replace( ',', '.' ) );
            double S = a * ha;
            ((TextView) findViewById( R.id.aa )).setText(
                    "S = " + Prefs.getResultFormat( this ).format( S ) );
        } catch( Exception e ) {
            Log.e( "Geometry", "failed to calculate area for parallelogram" );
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

    private void clearFields() {
        ((EditText) findViewById( R.id.S )).setText( "" );
        ((EditText) findViewById( R.id.T )).setText( "" );
        ((EditText) findViewById( R.id.ac )).setText( "" );
        ((TextView) findViewById( R.id.X )).setText( "" );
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
        // Ids from menu resource c: y toggles the info view, j recalculates, and k clears all
        // fields; other ids go to the superclass.
        switch( item.getItemId() ) {
            case R.id.y:
                nextInfoVisible = Prefs.setInfoVisible( this, nextInfoVisible );
                break;
            case R.id.j:
                try {
                    // Commas become dots, so '2,5' reads as 2.5. Empty or non-numeric text throws
                    // NumberFormatException, and the catch blanks the perimeter and logs. Zero or
                    // negative values are used as is.
                    double a = Double.parseDouble( ((EditText) findViewById( R.id.S )).getText()
                            .toString().replace( ',', '.' ) );
                    double b = Double.parseDouble( ((EditText) findViewById( R.id.T )).getText()
                            .toString().replace( ',', '.' ) );
                    // O = 2(a + b). With a = 5 and b = 3 this gives 16, shown as '16.0' because
                    // the format always keeps at least one decimal.
                    double O = (a + b) * 2;
                    ((TextView) findViewById( R.id.X )).setText(
                            "O = " + Prefs.getResultFormat( this ).format( O ) );
                } catch( Exception e ) {
                    ((TextView) findViewById( R.id.X )).setText( "" );
                    Log.e( "Geometry", "failed to calculate perimeter for parallelogram" );
                }
                // The area needs only a and ha, so it is recomputed on its own; an empty b does
                // not blank it.
                try {
                    double a = Double.parseDouble( ((EditText) findViewById( R.id.S )).getText()
                            .toString().replace( ',', '.' ) );
                    double ha = Double.parseDouble( ((EditText) findViewById( R.id.ac )).getText()
                            .toString().replace( ',', '.' ) );
                    // S = a·ha. With a = 5 and ha = 2 this gives 10, shown as '10.0'.
                    double S = a * ha;
                    ((TextView) findViewById( R.id.aa )).setText(
                            "S = " + Prefs.getResultFormat( this ).format( S ) );
                } catch( Exception e ) {
                    Log.e( "Geometry", "failed to calculate area for parallelogram" );
                    ((TextView) findViewById( R.id.aa )).setText( "" );
                }
                // Closes the keyboard with the area view's window token once both results are set,
                // whether or not they succeeded.
                try {
                    View focus = findViewById( R.id.aa );
                    ((InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE ))
                            .hideSoftInputFromWindow( focus.getWindowToken(), 0 );
                } catch( Exception e ) {
                    Log.e( "Geometry", "failed to hide keyboard" );
                }
                break;
            case R.id.k:
                // Empties the three inputs and both results; the info view stays as it is.
                clearFields();
                break;
            default:
                consumed = super.onOptionsItemSelected( item );
        }
        return consumed;
    }

}
