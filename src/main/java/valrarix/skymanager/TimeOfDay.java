package valrarix.skymanager;

import java.util.Calendar;

/**
 * Picks the light of the time of day: indices into four light colours (sunrise, day, sunset,
 * night) and how far to blend from the main one toward a neighbour. Sunrise and sunset each take
 * the hour around them: half an hour before, the light blends in from the night or day colour,
 * and half an hour after, out into the day or night colour.
 */
public class TimeOfDay {
	public static final int SUNRISE = 0, DAY = 1, SUNSET = 2, NIGHT = 3;

	private static final float BLEND_MINUTES = 30.f;

	/** Minutes of the local day; until calculateTimeTable, 6:00 and 18:00. */
	private float sunrise = 360.f, sunset = 1080.f;
	/** DAY or NIGHT where the sun neither rises nor sets today, else -1. */
	private int allDay = -1;

	private int mainIndex = DAY, blendIndex = DAY;
	private float blendAmount = 0.f;

	/**
	 * Today's sunrise and sunset at a place, in local minutes: from the sun's declination on this
	 * day of the year, and from the longitude against the time zone's own meridian.
	 */
	public void calculateTimeTable(float latitude, float longitude) {
		Calendar now = Calendar.getInstance();
		double declination = Math.toRadians(-23.44) * Math.cos(2.0 * Math.PI / 365.0 * (now.get(Calendar.DAY_OF_YEAR) + 10));
		double cosHourAngle = -Math.tan(Math.toRadians(latitude)) * Math.tan(declination);
		allDay = cosHourAngle <= -1.0 ? DAY : (cosHourAngle >= 1.0 ? NIGHT : -1);

		float zoneMinutes = now.getTimeZone().getOffset(now.getTimeInMillis()) / 60000.f;
		float noon = 720.f - 4.f * longitude + zoneMinutes;
		float halfDay = 4.f * (float)Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cosHourAngle))));
		sunrise = noon - halfDay;
		sunset = noon + halfDay;
	}

	/** minutes, less from, wrapped into -720..720. */
	private static float minutesFrom(float minutes, float from) {
		float d = (minutes - from) % 1440.f;
		return d < -720.f ? d + 1440.f : (d >= 720.f ? d - 1440.f : d);
	}

	/** blend false keeps the main colour alone. */
	public void update(int minutesOfDay, boolean blend) {
		float fromSunrise = minutesFrom(minutesOfDay, sunrise);
		float fromSunset = minutesFrom(minutesOfDay, sunset);
		blendAmount = 0.f;

		if (allDay >= 0) {
			mainIndex = blendIndex = allDay;
		} else if (Math.abs(fromSunrise) < BLEND_MINUTES) {
			mainIndex = SUNRISE;
			blendIndex = fromSunrise < 0.f ? NIGHT : DAY;
			blendAmount = Math.abs(fromSunrise) / BLEND_MINUTES;
		} else if (Math.abs(fromSunset) < BLEND_MINUTES) {
			mainIndex = SUNSET;
			blendIndex = fromSunset < 0.f ? DAY : NIGHT;
			blendAmount = Math.abs(fromSunset) / BLEND_MINUTES;
		} else {
			// Day while the time since sunrise is shorter than the day itself.
			boolean day = ((minutesOfDay - sunrise) % 1440.f + 1440.f) % 1440.f < sunset - sunrise;
			mainIndex = blendIndex = day ? DAY : NIGHT;
		}

		if (!blend) {
			blendAmount = 0.f;
		}
	}

	public int getMainIndex() {
		return mainIndex;
	}

	public int getBlendIndex() {
		return blendIndex;
	}

	public float getBlendAmount() {
		return blendAmount;
	}
}
