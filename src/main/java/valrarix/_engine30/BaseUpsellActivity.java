package valrarix._engine30;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Points to the full edition: a description, five bullets and a button to its store page. A
 * subclass sets the fields before super.onCreate.
 */
public class BaseUpsellActivity extends Activity {
	protected String FULL_VERSION_PACKAGE;
	protected String description;
	protected String bullet1, bullet2, bullet3, bullet4, bullet5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_page);

		((TextView)findViewById(R.id.title)).setText(description);
		StringBuilder bullets = new StringBuilder();
		for (String bullet : new String[] {bullet1, bullet2, bullet3, bullet4, bullet5}) {
			bullets.append("\u2022 ").append(bullet).append('\n');
		}
		((TextView)findViewById(R.id.text)).setText(bullets.toString().trim());

		HowToActivity.opensStorePage(this, findViewById(R.id.button), FULL_VERSION_PACKAGE);
	}
}
