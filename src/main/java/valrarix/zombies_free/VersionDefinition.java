/*
 * Package-private constants for this build: its package, the full build's package, log tag,
 * free-build flag and preferences file name.
 */
package valrarix.zombies_free;

public class VersionDefinition {
	
	final static String PACKAGE_NAME = "valrarix.zombies_free";
	final static String FULL_VERSION_PACKAGE = "valrarix.zombies";
	final static String TAG = "Zombies";
	final static boolean IS_FREE_VERSION = true;
	final static String SHARED_PREFS_NAME = "WallpaperPrefs";

}
