/*
 * Computes a sphere's volume V and surface S from the radius, using the value Prefs.getPi returns
 * for pi. The j menu item parses the radius separately in each of two try blocks, so a bad entry
 * blanks both results and logs each failure. A third block then hides the keyboard. The y item
 * hands a static flag through Prefs.setInfoVisible, and k empties the radius and both results.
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

public class SphereActivity extends ActionBarActivity {
	/**
	 * Static, so every instance of this activity shares one value within the process.
	 */
	private static boolean nextInfoVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.at);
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
			double r = Double.parseDouble(((EditText) findViewById(R.id.Y)).getText()
																		  .toString()
																		  .replace(',', '.'));
			double vol = r * (Prefs.getPi(this, null) * 4 * r * r) / 3;
			((TextView) findViewById(R.id.ad)).setText(
					"V = " + Prefs.getResultFormat(this).format(vol));
		} catch (Exception e) {
			Log.e("Geometry", "failed to calculate volume for sphere");
			((TextView) findViewById(R.id.ad)).setText("");
		}

		try {
			double r = Double.parseDouble(((EditText) findViewById(R.id.Y)).getText()
																		  .toString()
																		  .replace(',', '.'));
			double surf = Prefs.getPi(this, null) * 4 * r * r;
			((TextView) findViewById(R.id.aa)).setText(
					"S = " + Prefs.getResultFormat(this).format(surf));
		} catch (Exception e) {
			Log.e("Geometry", "failed to calculate surface for sphere");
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
		((EditText) findViewById(R.id.Y)).setText("");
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
		// Stays false unless the default branch assigns the superclass result; every other branch
		// returns directly.
		boolean result = false;
		switch (item.getItemId()) {

			case R.id.y:
				nextInfoVisible = Prefs.setInfoVisible(this, nextInfoVisible);
				return true;

			// Empties the radius and both results, so nothing from an earlier run stays shown.
			case R.id.k:
				((EditText) findViewById(R.id.Y)).setText("");
				((TextView) findViewById(R.id.ad)).setText("");
				((TextView) findViewById(R.id.aa)).setText("");
				return true;

			case R.id.j:
				try {
					double r = Double.parseDouble(((EditText) findViewById(R.id.Y)).getText()
																				  .toString()
																				  .replace(',', '.'));
					// The radius times the surface, divided by 3, which is 4/3 pi r cubed: r = 3
					// with pi taken as 3.14 gives 3 * 113.04 / 3 = 113.04.
					double vol = r * (Prefs.getPi(this, null) * 4 * r * r) / 3;
					((TextView) findViewById(R.id.ad)).setText(
							"V = " + Prefs.getResultFormat(this).format(vol));
				} catch (Exception e) {
					Log.e("Geometry", "failed to calculate volume for sphere");
					((TextView) findViewById(R.id.ad)).setText("");
				}

				try {
					double r = Double.parseDouble(((EditText) findViewById(R.id.Y)).getText()
																				  .toString()
																				  .replace(',', '.'));
					// The same 4 pi r squared as in calculate, grouped differently: r = 3 with pi
					// 3.14 gives 3 * 37.68 = 113.04, so at this radius V and S match.
					double surf = r * ((4 * Prefs.getPi(this, null)) * r);
					((TextView) findViewById(R.id.aa)).setText(
							"S = " + Prefs.getResultFormat(this).format(surf));
				} catch (Exception e) {
					Log.e("Geometry", "failed to calculate surface for sphere");
					((TextView) findViewById(R.id.aa)).setText("");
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
				// The superclass handles any other item, including the up arrow enabled in
				// onCreate.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
