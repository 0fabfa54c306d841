/*
 * Computes a rectangle's perimeter O and area S from two side lengths, accepting a comma as the
 * decimal separator. The j menu item computes each result in its own try block, and each block
 * reparses both fields, so a parse failure blanks only that result. A third block then hides the
 * keyboard. The y item hands a static flag through Prefs.setInfoVisible, and k empties the inputs
 * and results.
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

public class RectangleActivity extends ActionBarActivity {
	/**
	 * Static, so the value is shared by every instance of this activity within the process.
	 */
	private static boolean nextInfoVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ap);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard closed whenever this window gains
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The value Prefs.setInfoVisible returns for the stored setting becomes the flag that the
		// y item hands back later.
		nextInfoVisible = Prefs.setInfoVisible(this, Prefs.isInfoShown(this));
		Constants.attachCopyListeners(this);
	}

	private void calculate() {
		try {
			double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText()
																		  .toString()
																		  .replace(',', '.'));
			double b = Double.parseDouble(((EditText) findViewById(R.id.T)).getText()
																		  .toString()
																		  .replace(',', '.'));
			// With sides a = 3 and b = 4, O = 2 * 7 = 14.
			double obv = 2 * (b + a);
			((TextView) findViewById(R.id.X)).setText("O = " +
					Prefs.getResultFormat(this).format(obv));
		} catch (Exception e) {
			((TextView) findViewById(R.id.X)).setText("");
			// Logged without the exception object, so the log holds no stack trace.
			Log.e("Geometry", "failed to calculate perimeter for rectangle");
		}

		try {
			double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText()
																		  .toString()
																		  .replace(',', '.'));
			double b = Double.parseDouble(((EditText) findViewById(R.id.T)).getText()
																		  .toString()
																		  .replace(',', '.'));
			// With a = 3 and b = 4, S = 12.
			double surf = a * b;
			((TextView) findViewById(R.id.aa)).setText(
					"S = " + Prefs.getResultFormat(this).format(surf));
		} catch (Exception e) {
			((TextView) findViewById(R.id.aa)).setText("");
			Log.e("Geometry", "failed to calculate area for rectangle");
		}

		try {
			InputMethodManager im = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
		} catch (Exception e) {
			Log.e("Geometry", "failed to hide keyboard");
		}
	}

	private void clearFields() {
		((EditText) findViewById(R.id.S)).setText("");
		((EditText) findViewById(R.id.T)).setText("");
		((TextView) findViewById(R.id.X)).setText("");
		((TextView) findViewById(R.id.aa)).setText("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// R.menu.c is the menu resource the other shape screens also inflate, so item ids y, k and
		// j are handled here the same way.
		inflater.inflate(R.menu.c, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.y:
				// The current value goes in, and the returned value replaces it.
				nextInfoVisible = Prefs.setInfoVisible(this, nextInfoVisible);
				return true;

			// Empties both inputs and both results; the view ids match those of calculate and
			// clearFields.
			case R.id.k:
				((EditText) findViewById(R.id.S)).setText("");
				((EditText) findViewById(R.id.T)).setText("");
				((TextView) findViewById(R.id.X)).setText("");
				((TextView) findViewById(R.id.aa)).setText("");
				return true;

			case R.id.j:
				try {
					// An empty or non-numeric field makes parseDouble throw, and then O is
					// blanked.
					double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText()
																				  .toString()
																				  .replace(',', '.'));
					double b = Double.parseDouble(((EditText) findViewById(R.id.T)).getText()
																				  .toString()
																				  .replace(',', '.'));
					double obv = 2 * (a + b);
					((TextView) findViewById(R.id.X)).setText("O = " +
							Prefs.getResultFormat(this).format(obv));
				} catch (Exception e) {
					((TextView) findViewById(R.id.X)).setText("");
					Log.e("Geometry", "failed to calculate perimeter for rectangle");
				}

				// Parses both sides again instead of reusing the first block's values, so it still
				// runs when the first block threw.
				try {
					double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText()
																				  .toString()
																				  .replace(',', '.'));
					double b = Double.parseDouble(((EditText) findViewById(R.id.T)).getText()
																				  .toString()
																				  .replace(',', '.'));
					double surf = a * b;
					((TextView) findViewById(R.id.aa)).setText(
							"S = " + Prefs.getResultFormat(this).format(surf));
				} catch (Exception e) {
					((TextView) findViewById(R.id.aa)).setText("");
					Log.e("Geometry", "failed to calculate area for rectangle");
				}

				// Hiding the keyboard sits in its own try; the aa view only supplies the window
				// token.
				try {
					InputMethodManager im = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
				} catch (Exception e) {
					Log.e("Geometry", "failed to hide keyboard");
				}
				return true;

			default:
				// Any other item, including the up arrow enabled in onCreate, goes to the
				// superclass.
				return super.onOptionsItemSelected(item);
		}
	}
}
