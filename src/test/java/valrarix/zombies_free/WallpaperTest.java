/*
 * Runs the wallpaper the way Android would, through WallpaperService's engine callbacks, and
 * checks the scene through fields of its IsolatedRenderer read by reflection. start performs the
 * lifecycle in order (create, surface created, surface changed with a size, visible) and only then
 * fetches the renderer. Time passes only through run, which idles Robolectric's main looper. It is
 * static so the other test classes share the same clock. Preferences are written to WallpaperPrefs
 * before start, or changed through a live settings activity, to show both paths reach the running
 * scene.
 */
package valrarix.zombies_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import valrarix._engine30.Camera;
import valrarix._engine30.Thing;
import valrarix._engine30.ThingManager;

/** The wallpaper's jobs, through WallpaperService as Android runs it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private Engine engine;
	private IsolatedRenderer renderer;

	private void start(int width, int height) {
		engine = Robolectric.setupService(WallpaperService.class).onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		// Read last, after the callbacks have given the engine a sized surface.
		renderer = getField(engine, "renderer");
	}

	static void run(long ms) {
		// Runs every frame posted to the main looper that falls due within ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private ZombieManager zombies() {
		return getField(renderer, "zombies");
	}

	private Camera camera() {
		return getField(renderer, "cameraScene");
	}

	@Test
	public void sceneSpawnsShootsKillsAndBakesZombies() {
		start(1080, 1920);
		ThingManager flashes = getField(renderer, "things");
		Set<ThingZombie> seen = new HashSet<ThingZombie>();
		boolean flashSeen = false, flashExpired = false;
		// A slow zombie can hold back faster ones for about a minute, so this runs 160 s.
		for (int frame = 0; frame < 10000; frame++) {
			run(16);
			for (Thing t : zombies().getByTargetname(ThingZombie.ZOMBIE_TARGET_NAME)) {
				seen.add((ThingZombie)t);
			}
			// Checked before flashSeen is updated, so an empty count only counts as an expiry
			// after a frame that had a flash.
			flashExpired |= flashSeen && flashes.count() == 0;
			flashSeen |= flashes.count() > 0;
		}
		assertTrue(flashSeen && flashExpired);
		// By the end, every dead zombie and splatter handed over has been drained.
		assertTrue(zombies().getDeadZombies().isEmpty() && zombies().getBloodSplatters().isEmpty());

		List<Thing> left = Arrays.asList(zombies().getByTargetname(ThingZombie.ZOMBIE_TARGET_NAME));
		int walkedOff = 0, baked = 0;
		for (ThingZombie z : seen) {
			// Zombies still in the scene are neither walked off nor baked yet.
			if (left.contains(z)) {
				continue;
			}
			if (z.alive) {
				// Alive but gone means it walked below its removal line.
				assertTrue(z.origin.y < z.getRemovalY());
				walkedOff++;
			} else {
				// Dead and gone only once the death animation reached exactly 100 percent.
				assertEquals(1.f, z.anim.getPercentageComplete(), 0.f);
				baked++;
			}
		}
		assertTrue("walked off " + walkedOff + ", baked " + baked, walkedOff > 0 && baked > 0);
	}

	@Test
	public void homeScreenSwipeEasesTheCameraAcrossTheField() {
		start(1080, 1920);
		// 33.75 of the 120-wide field is in view, so the camera runs from -43.125 to 43.125.
		engine.onOffsetsChanged(0.f, 0.f, 0.25f, 0.f, 0, 0);
		run(10000);
		assertEquals(-43.125f, camera().getPosition().x, 0.01f);

		engine.onOffsetsChanged(1.f, 0.f, 0.25f, 0.f, 0, 0);
		run(32);
		float x = camera().getPosition().x;
		// After two frames the camera has left -43.125 by under 3.2 units, so it eases rather than
		// jumps to the right end.
		assertTrue(x > -43.f && x < -40.f);
		run(10000);
		assertEquals(43.125f, camera().getPosition().x, 0.01f);
	}

	private void touch(ThingZombie z, float worldOffsetX) {
		// Portrait: 33.75 by 60 units on 1080 by 1920 pixels, camera at x 0.
		float x = (z.origin.x + worldOffsetX + 16.875f) / 33.75f * 1080.f;
		float y = (30.f - z.origin.y) / 60.f * 1920.f;
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void touchKillsTheZombieUnderTheFingerOnly() {
		// Bunkers off, so only the touch can kill the zombie.
		RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE)
				.edit().putBoolean("pref_enablebunkers", false).commit();
		start(1080, 1920);
		// One frame first, so the scene is running before the zombie is added.
		run(16);
		ThingZombie z = new ThingZombie();
		z.origin.set(5.f, 10.f, 0.f);
		zombies().add(z);

		touch(z, -5.f);
		run(16);
		assertTrue(z.alive);
		touch(z, 0.f);
		run(16);
		assertFalse(z.alive);
	}

	@Test
	public void lensIs60HighInPortraitAnd54InLandscape() {
		start(1080, 1920);
		// top is the half-height of the lens.
		float top = getField(camera(), "top");
		assertEquals(60.f, top * 2.f, 0.001f);
		// 33.75 is 60 × 1080 / 1920, the width at the portrait aspect.
		assertEquals(33.75f, camera().getFOVHorizontalSize(20.f), 0.001f);

		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1920, 1080);
		top = getField(camera(), "top");
		assertEquals(54.f, top * 2.f, 0.001f);
		// Landscape height 54 gives 54 × 1920 / 1080 = 96 wide.
		assertEquals(96.f, camera().getFOVHorizontalSize(20.f), 0.001f);
	}

	@Test
	public void settingsChangedOnTheScreenReachTheRunningWallpaper() {
		start(1080, 1920);
		run(16);
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		((ListPreference)settings.findPreference("pref_bunkerweaponcount")).setValue("5");
		((ListPreference)settings.findPreference("pref_zombiefrequency")).setValue("0");
		((ListPreference)settings.findPreference("pref_zombiebloodcolor")).setValue("#fff0b0");
		((CheckBoxPreference)settings.findPreference("pref_enableblood")).setChecked(false);
		// One frame lets the changed preferences reach the running renderer.
		run(16);

		ThingBunker bunker = getField(renderer, "thingBunker");
		assertEquals(5, bunker.weapons.size());
		// The list value "0" is read as a frequency of 3.
		assertEquals(3.f, IsolatedRenderer.pref_zombieFrequency, 0.001f);
		assertFalse(IsolatedRenderer.enableBlood);
		// #fff0b0 gives green 240 / 255 = 0.941 and blue 176 / 255 = 0.690.
		assertEquals(0.941f, IsolatedRenderer.zombieBloodColor.g, 0.001f);
		assertEquals(0.690f, IsolatedRenderer.zombieBloodColor.b, 0.001f);
	}

	@Test
	public void bunkersSwitchedOnReachBothThePreviewAndTheRunningWallpaper() {
		RuntimeEnvironment.getApplication().getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE)
				.edit().putBoolean("pref_enablebunkers", false).commit();
		// Bunkers off are saved before either engine starts, so both begin without them.
		start(1080, 1920);
		IsolatedRenderer running = renderer;
		// The second start overwrites renderer, which is why the first scene was kept in running.
		start(1080, 1920);
		run(16);
		WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		((CheckBoxPreference)settings.findPreference("pref_enablebunkers")).setChecked(true);
		((ListPreference)settings.findPreference("pref_bunkerweaponcount")).setValue("3");
		run(16);

		// Both scenes must have rebuilt their bunker with the new count of 3.
		for (IsolatedRenderer scene : new IsolatedRenderer[] { running, renderer }) {
			ThingBunker bunker = getField(scene, "thingBunker");
			assertEquals(3, bunker.weapons.size());
		}
	}
}
