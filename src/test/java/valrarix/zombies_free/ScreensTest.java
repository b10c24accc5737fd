/*
 * Starts the settings screen, the how-to and upsell activities and the daydream service through
 * Robolectric, and checks what a user sees or triggers. The settings test writes to the
 * WallpaperPrefs store directly and fires the reset preference's click listener. It then compares
 * the stored colours against string resources. The two store tests share one helper that clicks
 * R.id.button and inspects the next started intent. The daydream test places a PhoneWindow in the
 * service's mWindow field by reflection before the attach and dreaming callbacks, then advances
 * the scene with WallpaperTest.run on the main looper.
 */
package valrarix.zombies_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.internal.policy.PhoneWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valrarix._engine30.Thing;

/** The settings, how-to, upsell and daydream entry points, as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void settingsScreenHoldsEveryKeyAndResetsOnlyTheLightColours() {
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		for (String key : new String[] {"pref_background", "pref_highresbg", "pref_cameraspeed", "pref_zombiefrequency",
				"pref_enablebunkers", "pref_bunkerweapontypes", "pref_bunkerweaponcount", "pref_enableblood",
				"pref_splatterfade", "pref_zombiebloodcolor", "pref_humanbloodcolor", "pref_usetimeofday",
				"pref_superfastday", "pref_lightcolor1", "pref_lightcolor2", "pref_lightcolor3", "pref_lightcolor4"}) {
			// The key is the failure message, so a missing preference names itself.
			assertNotNull(key, settings.findPreference(key));
		}

		SharedPreferences prefs = settings.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
		// Every light colour is set away from its default, plus one non-colour key, so the reset's
		// reach can be told apart. commit writes before the listener runs.
		prefs.edit().putString("pref_lightcolor1", "#000000").putString("pref_lightcolor2", "#000000")
				.putString("pref_lightcolor3", "#000000").putString("pref_lightcolor4", "#000000")
				.putString("pref_bunkerweaponcount", "4").commit();
		Preference reset = settings.findPreference("pref_defaultcolors");
		// The listener is called directly, so this checks the reset logic, not the view's click
		// handling.
		reset.getOnPreferenceClickListener().onPreferenceClick(reset);

		int[] defaults = {R.string.pref_lightcolor1_default, R.string.pref_lightcolor2_default,
				R.string.pref_lightcolor3_default, R.string.pref_lightcolor4_default};
		for (int i = 0; i < 4; i++) {
			assertEquals(settings.getString(defaults[i]), prefs.getString("pref_lightcolor" + (i + 1), null));
		}
		// The bunker count keeps its saved 4, so the reset touches the four light colours only.
		assertEquals("4", prefs.getString("pref_bunkerweaponcount", null));
	}

	private static void assertOpensTheFullEditionsStorePage(Activity activity) {
		activity.findViewById(R.id.button).performClick();
		// The click must have started an activity. Otherwise getNextStartedActivity gives null and
		// the next line fails.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The market URI points at the full edition's package id, not at this free app.
		assertEquals("market://details?id=valrarix.zombies", intent.getDataString());
	}

	private static String text(Activity activity, int id) {
		// Works only for ids whose view is a TextView.
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	@Test
	public void howToShowsTheAppAndHowToPickItAndOpensTheStore() {
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		assertEquals("Zombies Free", text(howTo, R.id.title));
		assertTrue(text(howTo, R.id.text).contains("Live wallpapers, and pick Zombies Free"));
		assertOpensTheFullEditionsStorePage(howTo);
	}

	@Test
	public void upsellShowsTheDescriptionAndFiveBulletsAndOpensTheStore() {
		UpsellActivity upsell = Robolectric.buildActivity(UpsellActivity.class).setup().get();
		assertEquals(upsell.getString(R.string.upsell_text1), text(upsell, R.id.title));
		int[] bullets = {R.string.upsell_text2, R.string.upsell_text3, R.string.upsell_text4, R.string.upsell_text5, R.string.upsell_text6};
		for (int bullet : bullets) {
			// Each bullet is a U+2022 dot and a space before the string, all within the one text
			// view.
			assertTrue(text(upsell, R.id.text).contains("\u2022 " + upsell.getString(bullet)));
		}
		assertOpensTheFullEditionsStorePage(upsell);
	}

	@Test
	public void daydreamRunsTheSceneOnlyWhileDreaming() {
		DreamService dream = Robolectric.setupService(DreamService.class);
		WindowManager wm = (WindowManager)dream.getSystemService(Context.WINDOW_SERVICE);
		// A PhoneWindow registered with the service's own WindowManager and put into mWindow by
		// reflection gives the attach callback a window with a decor view.
		PhoneWindow window = new PhoneWindow(dream);
		window.setWindowManager(wm, null, "dream", true);
		wm.addView(window.getDecorView(), window.getAttributes());
		setField(dream, "mWindow", window);

		dream.onAttachedToWindow();
		dream.onDreamingStarted();
		// Ten seconds of looper time, enough for the scene to be sized and to spawn at least one
		// zombie.
		WallpaperTest.run(10000);
		IsolatedRenderer renderer = getField(dream, "renderer");
		// A positive width shows the renderer was given a surface size.
		assertTrue(renderer.surfaceWidth() > 0);
		ZombieManager zombies = getField(renderer, "zombies");
		// Index 0 assumes at least one zombie spawned during the ten seconds.
		Thing zombie = zombies.getByTargetname(ThingZombie.ZOMBIE_TARGET_NAME)[0];

		dream.onDreamingStopped();
		float y = zombie.origin.y;
		WallpaperTest.run(2000);
		// Zero tolerance: after dreaming stops, two seconds of looper time must not move the
		// zombie at all.
		assertEquals(y, zombie.origin.y, 0.f);
		dream.onDetachedFromWindow();
	}
}
