package valrarix._engine30;

import android.app.Application;
import android.content.Context;

/**
 * The application: hands its context to the engine and looks up string resources for code that
 * has no context of its own.
 */
public class AppContext extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static String getResourceString(int id) {
		return context.getString(id);
	}

	/**
	 * Looks a string resource up by its name, e.g. "pref_cameraspeed_def".
	 */
	public static String getResourceString(String name) {
		return getResourceString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
