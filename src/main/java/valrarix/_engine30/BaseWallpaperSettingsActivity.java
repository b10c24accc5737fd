package valrarix._engine30;

import android.content.SharedPreferences;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen.
 */
public abstract class BaseWallpaperSettingsActivity extends PreferenceActivity {
	/** The preferences the wallpaper reads. */
	protected abstract SharedPreferences getGlobalPrefs();
}
