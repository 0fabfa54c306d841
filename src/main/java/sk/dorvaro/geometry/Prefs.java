/*
 * Serves two roles: a settings screen that puts a SettingsFragment in the content area, and static
 * helpers that other screens call to read the default shared preferences. The helpers supply the
 * info and copy flags, the result DecimalFormat, and pi rounded to the chosen number of decimals.
 * Both formats are public static objects that are reconfigured on every call.
 */
package sk.dorvaro.geometry;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.text.DecimalFormat;

public class Prefs extends AppCompatActivity {
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		getSupportFragmentManager().beginTransaction()
				.replace( android.R.id.content, new SettingsFragment() )
				.commit();
	}


	public static boolean isInfoShown( Context context ) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences( context );
		return p.getBoolean( "show_info", true );
	}

	// returns the inverted flag so the next call toggles the info view
	public static boolean setInfoVisible( Activity context, boolean visible ) {
		if ( !visible ) {
			context.findViewById( R.id.aC ).setVisibility( View.GONE );
		} else {
			context.findViewById( R.id.aC ).setVisibility( View.VISIBLE );
		}
		return !visible;
	}

	public static int getResultDecimal( Context context ) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences( context );
		String decimal = p.getString( "result_decimal", "5" );
		// An empty setting falls back to 5; a non-numeric one makes parseInt throw, and the caller
		// sees that exception.
		decimal = "".equals(decimal) ? "5" : decimal;
		return Integer.parseInt( decimal );
	}

	/**
	 * Shared by all callers and given a new pattern on each call, so a format obtained earlier
	 * changes when the setting changes.
	 */
	public static DecimalFormat resultFormat = new DecimalFormat();
	public static DecimalFormat getResultFormat( Context context ) {
		String pattern = "#0.0";
		int decimal = getResultDecimal( context );
		// Adds decimal − 1 optional digits: 5 gives '#0.0####', which shows one to five decimals,
		// while 0 or 1 give '#0.0'.
		for (int i = 0; i < decimal - 1; i++) {
			pattern += "#";
		}
		if ( resultFormat == null ) {
			resultFormat = new DecimalFormat( pattern );
		} else {
			resultFormat.applyPattern(pattern);
		}
		return resultFormat;
	}

	public static DecimalFormat piFormat = new DecimalFormat();
	public static double getPi( Context context, String prefdec ) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences( context );
		String dec = p.getString("pi_decimal", "5");
		String pattern = "#0.0";
		// A non-empty prefdec overrides the stored setting.
		dec = !(prefdec == null || "".equals(prefdec)) ? prefdec : dec;
		dec = "".equals(dec) ? "5" : dec;
		int decimal = Integer.parseInt( dec );
		for (int i = 0; i < decimal - 1; i++) {
			pattern += "#";
		}
		if ( piFormat == null ) {
			piFormat = new DecimalFormat( pattern );
		} else {
			piFormat.applyPattern(pattern);
		}
		// DecimalFormat rounds pi (3 decimals gives '3.142') and uses the locale's decimal
		// separator, so a comma is swapped for a dot before parsing.
		return Double.parseDouble( piFormat.format( Math.PI ).replace( ',', '.'));
	}

	public static boolean isCopyNumber( Context context ) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences( context );
		return p.getBoolean("copy_number", true);
	}
}
