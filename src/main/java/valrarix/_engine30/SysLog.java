/*
 * Writes verbose log messages under one shared tag.
 */
package valrarix._engine30;

import android.util.Log;

public class SysLog {
	private static final String TAG = "valrarix";

	public static void writeV(String message) {
		Log.v(TAG, message);
	}
}
