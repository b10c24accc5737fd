package valrarix._engine30;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tells how to choose the live wallpaper; the free edition adds a button to the full edition's
 * store page. A subclass sets the fields before super.onCreate.
 */
public class HowToActivity extends Activity {
	protected String FULL_VERSION_PACKAGE;
	protected boolean IS_FREE_VERSION;
	/** String resource of the app's name. */
	protected int APP_NAME;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_page);

		String appName = getString(APP_NAME);
		((TextView)findViewById(R.id.title)).setText(appName);
		((TextView)findViewById(R.id.text)).setText(getString(R.string.howto_text, appName));

		Button button = (Button)findViewById(R.id.button);
		button.setVisibility(IS_FREE_VERSION ? View.VISIBLE : View.GONE);
		opensStorePage(this, button, FULL_VERSION_PACKAGE);
	}

	/** Makes button open the store page of fullVersionPackage. */
	static void opensStorePage(final Activity activity, View button, final String fullVersionPackage) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fullVersionPackage)));
			}
		});
	}
}
