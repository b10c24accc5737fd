/*
 * Fills the inherited upsell fields (a package name, a description and five bullet strings read
 * from resources) before the base onCreate runs.
 */
package valrarix.zombies_free;

import android.os.Bundle;

import valrarix._engine30.BaseUpsellActivity;

public class UpsellActivity extends BaseUpsellActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Give the superclass the full version's package name
		FULL_VERSION_PACKAGE = "valrarix.zombies";
		
		description = getBaseContext().getString(R.string.upsell_text1);

		bullet1 = getBaseContext().getString(R.string.upsell_text2);
		bullet2 = getBaseContext().getString(R.string.upsell_text3);
		bullet3 = getBaseContext().getString(R.string.upsell_text4);
		bullet4 = getBaseContext().getString(R.string.upsell_text5);
		bullet5 = getBaseContext().getString(R.string.upsell_text6);
		
		// Called last, so the base class sees every field already set.
		super.onCreate(savedInstanceState);
	}
}
