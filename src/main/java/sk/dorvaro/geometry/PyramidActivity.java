/*
 * Computes a square pyramid's volume V, surface S and edge length s from the base edge and either
 * the height or the side height typed into the layout's fields. The j menu item runs two
 * independent try blocks. The first needs the base and the height, and the second needs the base
 * and the side height. Whichever height is empty is derived from the other and written back into
 * its field. When parsing fails, a block blanks only its own result, so one bad input does not
 * stop the other block. The y item hands a static flag through Prefs.setInfoVisible, and k clears
 * every field.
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

public class PyramidActivity extends ActionBarActivity {
	/**
	 * Static, so every instance of this activity shares one value, and the value outlives a
	 * recreated activity within the same process.
	 */
	private static boolean nextInfoVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ao);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard closed whenever this window gains
		// focus, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The stored setting goes into setInfoVisible, and its return value is kept; the y menu
		// item later passes that value back in.
		nextInfoVisible = Prefs.setInfoVisible(this, Prefs.isInfoShown(this));
		// Runs after setContentView, so the views of R.layout.ao already exist when the activity
		// is passed on.
		Constants.attachCopyListeners(this);
	}

	/**
	 * Same two-block calculation as the j menu item below, where the worked examples are.
	 */
	private void calculate() {
		try {
			double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText()
																		  .toString()
																		  .replace(',', '.'));
			double v = Double.parseDouble(((EditText) findViewById(R.id.W)).getText()
																		  .toString()
																		  .replace(',', '.'));
			double vol = a * a * v / 3;
			((TextView) findViewById(R.id.ad)).setText(
					"V = " + Prefs.getResultFormat(this).format(vol));

			// side height derived from base and height when not entered
			if ("".equals(((EditText) findViewById(R.id.ab)).getText().toString())) {
				double res = Math.sqrt(a / 2 * (a / 2) + v * v);
				((EditText) findViewById(R.id.ab)).setText(
						Prefs.getResultFormat(this).format(res));
			}
			double s = Math.sqrt(v * v + a / 2 * (a / 2) + a / 2 * (a / 2));
			((TextView) findViewById(R.id.bI)).setText(
					"s = " + Prefs.getResultFormat(this).format(s));
		} catch (Exception e) {
			Log.e("Geometry", "failed to calculate volume for pyramid", e);
			((TextView) findViewById(R.id.ad)).setText("");
		}

		try {
			double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText()
																		  .toString()
																		  .replace(',', '.'));
			double b = Double.parseDouble(((EditText) findViewById(R.id.ab)).getText()
																		  .toString()
																		  .replace(',', '.'));
			double surf = a * a + 4 * (a * b / 2);
			((TextView) findViewById(R.id.aa)).setText(
					"S = " + Prefs.getResultFormat(this).format(surf));

			// height derived from base and side height when not entered
			if ("".equals(((EditText) findViewById(R.id.W)).getText().toString())) {
				double res = Math.sqrt(b * b - a / 2 * (a / 2));
				((EditText) findViewById(R.id.W)).setText(
						Prefs.getResultFormat(this).format(res));
				// Reads back the text just written, so V uses the formatted height. A comma that the
				// locale's format wrote is rewritten first, as for typed input.
				double vol = a * a * Double.parseDouble(
						((EditText) findViewById(R.id.W)).getText().toString().replace(',', '.')) / 3;
				((TextView) findViewById(R.id.ad)).setText(
						"V = " + Prefs.getResultFormat(this).format(vol));
			}
			double s = Math.sqrt(b * b + a / 2 * (a / 2));
			((TextView) findViewById(R.id.bI)).setText(
					"s = " + Prefs.getResultFormat(this).format(s));
		} catch (Exception e) {
			Log.e("Geometry", "failed to calculate surface for pyramid", e);
			((TextView) findViewById(R.id.aa)).setText("");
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
		((EditText) findViewById(R.id.ab)).setText("");
		((EditText) findViewById(R.id.W)).setText("");
		((TextView) findViewById(R.id.ad)).setText("");
		((TextView) findViewById(R.id.aa)).setText("");
		((TextView) findViewById(R.id.bI)).setText("");
	}

	private double getVolume() {
		double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText().toString());
		return Double.parseDouble(((EditText) findViewById(R.id.W)).getText().toString()) * (a * a) / 3;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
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

			// Clears the three inputs and the three results, so no height derived in an earlier
			// run is reused by the next j run.
			case R.id.k:
				((EditText) findViewById(R.id.S)).setText("");
				((EditText) findViewById(R.id.ab)).setText("");
				((EditText) findViewById(R.id.W)).setText("");
				((TextView) findViewById(R.id.ad)).setText("");
				((TextView) findViewById(R.id.aa)).setText("");
				((TextView) findViewById(R.id.bI)).setText("");
				return true;

			// Each block reads the fields afresh, so the second block sees a side height the first
			// has just written into ab. With a = 6, v = 4 and ab empty, ab is filled with 5, and
			// then S = 96.
			case R.id.j:
				// Needs the base and the height. An empty height makes parseDouble throw, so V is
				// blanked, ab stays untouched, and s keeps its old text.
				try {
					double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText()
																				  .toString()
																				  .replace(',', '.'));
					double v = Double.parseDouble(((EditText) findViewById(R.id.W)).getText()
																				  .toString()
																				  .replace(',', '.'));
					double vol = a * a * v / 3;
					((TextView) findViewById(R.id.ad)).setText(
							"V = " + Prefs.getResultFormat(this).format(vol));

					// Fills ab only when it is empty, so a typed side height is kept even if it
					// does not match the height.
					if ("".equals(((EditText) findViewById(R.id.ab)).getText().toString())) {
						// The side height is the hypotenuse of half the base edge and the height:
						// a = 6, v = 4 gives sqrt(9 + 16) = 5.
						double res = Math.sqrt(a / 2 * (a / 2) + v * v);
						((EditText) findViewById(R.id.ab)).setText(
								Prefs.getResultFormat(this).format(res));
					}
					// The lateral edge runs from a base corner to the apex, which is offset by a /
					// 2 along both base axes and by v upward. So a = 6, v = 4 gives sqrt(16 + 9 +
					// 9) = sqrt(34), about 5.83.
					double s = Math.sqrt(v * v + a / 2 * (a / 2) + a / 2 * (a / 2));
					((TextView) findViewById(R.id.bI)).setText(
							"s = " + Prefs.getResultFormat(this).format(s));
				} catch (Exception e) {
					Log.e("Geometry", "failed to calculate volume for pyramid", e);
					((TextView) findViewById(R.id.ad)).setText("");
				}

				// Needs the base and the side height. If ab is still empty here, because block one
				// failed and nothing was typed, S is blanked.
				try {
					double a = Double.parseDouble(((EditText) findViewById(R.id.S)).getText()
																				  .toString()
																				  .replace(',', '.'));
					double b = Double.parseDouble(((EditText) findViewById(R.id.ab)).getText()
																				  .toString()
																				  .replace(',', '.'));
					// Base area plus four triangular faces, each with base a and height b: a = 6,
					// b = 5 gives 36 + 4 * 15 = 96.
					double surf = a * a + 4 * (a * b / 2);
					((TextView) findViewById(R.id.aa)).setText(
							"S = " + Prefs.getResultFormat(this).format(surf));

					if ("".equals(((EditText) findViewById(R.id.W)).getText().toString())) {
						// Height from the side height and half the base edge: a = 6, b = 5 gives
						// sqrt(25 - 9) = 4, and V then becomes 36 * 4 / 3 = 48. When b is below a
						// / 2, the root is NaN.
						double res = Math.sqrt(b * b - a / 2 * (a / 2));
						((EditText) findViewById(R.id.W)).setText(
								Prefs.getResultFormat(this).format(res));
						double vol = a * a * Double.parseDouble(
								((EditText) findViewById(R.id.W)).getText().toString().replace(',', '.')) / 3;
						((TextView) findViewById(R.id.ad)).setText(
								"V = " + Prefs.getResultFormat(this).format(vol));
					}
					// Gives the same edge length as the first block, since b squared equals v
					// squared plus (a / 2) squared; it replaces the s the first block wrote.
					double s = Math.sqrt(b * b + a / 2 * (a / 2));
					((TextView) findViewById(R.id.bI)).setText(
							"s = " + Prefs.getResultFormat(this).format(s));
				} catch (Exception e) {
					Log.e("Geometry", "failed to calculate surface for pyramid", e);
					((TextView) findViewById(R.id.aa)).setText("");
				}

				// A separate try, so a failure to hide the keyboard never blanks a result. The aa
				// view only supplies the window token.
				try {
					InputMethodManager im = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(findViewById(R.id.aa).getWindowToken(), 0);
				} catch (Exception e) {
					Log.e("Geometry", "failed to hide keyboard");
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
