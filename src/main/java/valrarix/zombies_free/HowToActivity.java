/*
 * Fills in the base how-to screen's settings (full-version package, free flag and app name
 * resource) before calling its onCreate.
 */
package valrarix.zombies_free;

import android.os.Bundle;

public class HowToActivity
	extends valrarix._engine30.HowToActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		FULL_VERSION_PACKAGE = "valrarix.zombies";
		IS_FREE_VERSION = true;
						
		if (IS_FREE_VERSION) {
			APP_NAME = R.string.app_name;		
		} else {
			APP_NAME = R.string.app_name_paid;					
		}
		
		super.onCreate(savedInstanceState);
	}	
}
