/*
 * Shows two numeric preferences from R.xml.a and keeps each summary showing a value: Prefs
 * supplies it at creation, and each listener supplies it from the new value on every change.
 */
package sk.dorvaro.geometry;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat {
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.a);
		findPreference("result_decimal").setSummary(Prefs.getResultDecimal(getActivity()) + "");
		// The pi summary comes from Prefs.getPi with null at creation and with the new text on
		// change, so it shows what getPi yields rather than the raw entry.
		findPreference("pi_decimal").setSummary(Prefs.getPi(getActivity(), null) + "");

		findPreference("result_decimal").setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						findPreference("result_decimal").setSummary(newValue.toString());
						// Returning true lets the preference store the new value.
						return true;
					}
				});

		findPreference("pi_decimal").setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						findPreference("pi_decimal").setSummary(
								Prefs.getPi(getActivity(), newValue.toString()) + "");
						return true;
					}
				});
	}

}
