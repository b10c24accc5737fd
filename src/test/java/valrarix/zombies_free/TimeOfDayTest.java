/*
 * Checks that light colour follows the clock and the device's position, both through the running
 * wallpaper and through TimeOfDay alone. The end-to-end test simulates a location and saves four
 * light colours. A super fast day then turns looper milliseconds into minutes, and the test
 * samples IsolatedRenderer.todColorFinal at chosen minutes. The unit tests set TimeOfDay's time
 * table at the time zone's own meridian and step the minute of the day. They read which light is
 * main, which is blended in, and by how much. Utility.getLastGPS is checked both with no fix and
 * with two providers of different age.
 */
package valrarix.zombies_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.service.wallpaper.WallpaperService.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import valrarix._engine30.Utility;
import valrarix._engine30.Vector4;
import valrarix.skymanager.TimeOfDay;

@RunWith(RobolectricTestRunner.class)
public class TimeOfDayTest {
	/** The longitude of the time zone's own meridian, where the sun is highest at 12:00. */
	private static final float zoneLongitude = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.f * 15.f;

	private static Location location(String provider, double latitude, double longitude, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(time);
		return location;
	}

	private static void assertColor(float r, float g, float b) {
		// A static field, so it reads whichever scene last wrote it.
		Vector4 c = IsolatedRenderer.todColorFinal;
		assertArrayEquals(new float[] {r, g, b, 1.f}, new float[] {c.r, c.g, c.b, c.a}, 0.05f);
	}

	@Test
	public void lightFollowsTheClockAtThePhonesLocation() {
		Context context = RuntimeEnvironment.getApplication();
		// On the equator an hour west of the zone's meridian: sunrise 7:00, noon 13:00, sunset 19:00.
		shadowOf((LocationManager)context.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location(LocationManager.GPS_PROVIDER, 0.0, zoneLongitude - 15.f, 1000));
		// No saved pref_usetimeofday: its default, on, applies.
		SharedPreferences prefs = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
		// Red for sunrise, green for day, black for night. The samples below tell them apart per
		// channel.
		prefs.edit().putBoolean("pref_superfastday", true).putString("pref_lightcolor1", "#ff0000")
				.putString("pref_lightcolor2", "#00ff00").putString("pref_lightcolor3", "#0000ff")
				.putString("pref_lightcolor4", "#000000").commit();
		Engine engine = Robolectric.setupService(WallpaperService.class).onCreateEngine();
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);

		// A super fast day passes a minute every 50 ms.
		WallpaperTest.run(20500);
		// 6:49, 11 minutes before sunrise: sunrise colour blended 11/30 toward night.
		assertColor(0.633f, 0.f, 0.f);
		// 18.5 s is 370 minutes, from 6:49 to 12:59. That is well clear of both blends, so this is
		// pure day colour.
		WallpaperTest.run(18500);
		assertColor(0.f, 1.f, 0.f);
		// 21 s is 420 minutes, to 19:59. That is past the 19:00 sunset and its 30-minute blend, so
		// this is pure night.
		WallpaperTest.run(21000);
		assertColor(0.f, 0.f, 0.f);

		prefs.edit().putBoolean("pref_usetimeofday", false).commit();
		// One frame lets the pref change reach the scene. Off means plain white light.
		WallpaperTest.run(16);
		assertColor(1.f, 1.f, 1.f);
	}

	private static void assertLight(TimeOfDay tod, int minutes, int main, int blend, float amount) {
		// The second argument allows blending. With false, as at the end of the equator test, the
		// amount comes back 0.
		tod.update(minutes, true);
		assertEquals(main, tod.getMainIndex());
		assertEquals(blend, tod.getBlendIndex());
		assertEquals(amount, tod.getBlendAmount(), 0.01f);
	}

	@Test
	public void sunRisesAtSixAndSetsAtEighteenOnTheEquatorAtTheZoneMeridian() {
		TimeOfDay tod = new TimeOfDay();
		// On the equator at the zone meridian, sunrise falls at minute 360 and sunset at 1080.
		// Blends span 30 minutes on each side.
		tod.calculateTimeTable(0.f, zoneLongitude);
		assertLight(tod, 300, TimeOfDay.NIGHT, TimeOfDay.NIGHT, 0.f);
		// Minute 345 is 15 of the 30 minutes before sunrise, so sunrise is blended halfway toward
		// night.
		assertLight(tod, 345, TimeOfDay.SUNRISE, TimeOfDay.NIGHT, 0.5f);
		// Minute 375 is 15 minutes after sunrise, so sunrise is blended halfway toward day.
		assertLight(tod, 375, TimeOfDay.SUNRISE, TimeOfDay.DAY, 0.5f);
		assertLight(tod, 720, TimeOfDay.DAY, TimeOfDay.DAY, 0.f);
		assertLight(tod, 1065, TimeOfDay.SUNSET, TimeOfDay.DAY, 0.5f);
		assertLight(tod, 1095, TimeOfDay.SUNSET, TimeOfDay.NIGHT, 0.5f);
		assertLight(tod, 1300, TimeOfDay.NIGHT, TimeOfDay.NIGHT, 0.f);
		tod.update(345, false);
		assertEquals(0.f, tod.getBlendAmount(), 0.f);
	}

	@Test
	public void locationIsTheNewestLastKnownElseTheTimeZonesMeridian() {
		Context context = RuntimeEnvironment.getApplication();
		// With no known location, the latitude is 0 and the longitude is the zone's meridian.
		assertArrayEquals(new double[] {0.0, zoneLongitude}, Utility.getLastGPS(context), 0.001);

		LocationManager locations = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 20.0, 30.0, 2000));
		shadowOf(locations).simulateLocation(location(LocationManager.GPS_PROVIDER, 10.0, 10.0, 1000));
		// The network fix wins because its time 2000 is newer, even though the GPS fix was
		// reported last.
		assertArrayEquals(new double[] {20.0, 30.0}, Utility.getLastGPS(context), 0.001);
	}
}
