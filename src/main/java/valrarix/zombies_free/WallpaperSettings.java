package valrarix.zombies_free;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import valrarix._engine30.AppContext;
import valrarix._engine30.BaseWallpaperSettingsActivity;

public class WallpaperSettings extends BaseWallpaperSettingsActivity {

	/**
	 * ===========================
	 * Override/Primary Callbacks
	 * ===========================
	 */
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// The setSharedPreferencesName method should be before addPreferencesFromResource
		getPreferenceManager().setSharedPreferencesName(VersionDefinition.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
		
		// Setup the reset theme default colors button
		Preference defaultColorsPref = getPreferenceScreen().findPreference("pref_defaultcolors");
		// The preference key must exist in settings.xml, since the result is used without a null
		// check.
		defaultColorsPref.setOnPreferenceClickListener(new PrefDefaultColorsListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected SharedPreferences getGlobalPrefs() {
		// This is the same file name the PreferenceManager writes to, so values saved on this
		// screen are the ones read here.
		return getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, MODE_PRIVATE);
	}
	
	/**
	 * ============================
	 * Preference Click Listeners
	 * ============================
	 */
	
	/**
	 * PrefDefaultColorsListener
	 * This handles the OnClick event for the button in the preferences window that
	 * changes the theme colors back to the default values.
	 */
	private class PrefDefaultColorsListener implements Preference.OnPreferenceClickListener {
		@Override
		public boolean onPreferenceClick(Preference pref) {
			
			SharedPreferences prefs = pref.getSharedPreferences();
			SharedPreferences.Editor e = prefs.edit();
			// Only the four light colours are overwritten with their resource defaults; every
			// other setting keeps its value.
			e.putString("pref_lightcolor1", AppContext.getResourceString("pref_lightcolor1_default"));
			e.putString("pref_lightcolor2", AppContext.getResourceString("pref_lightcolor2_default"));
			e.putString("pref_lightcolor3", AppContext.getResourceString("pref_lightcolor3_default"));
			e.putString("pref_lightcolor4", AppContext.getResourceString("pref_lightcolor4_default"));
			// commit() writes synchronously, and returning true marks the click as handled.
			e.commit();
			
			return true;
		}
	}

}
