package valrarix._engine30;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.TimeZone;

public class Utility {
	/**
	 * The value at percent (0..1) of a graph of equally spaced samples, linear between them. With
	 * wrap the graph is a cycle: the last sample blends back into the first, so the mean over the
	 * cycle is the mean of the samples.
	 */
	public static float floatFromGraph(float percent, float[] graph, boolean wrap) {
		int count = graph.length;
		if (count == 1) {
			return graph[0];
		}
		float position = percent * (wrap ? count : count - 1);
		int index = Math.max(0, Math.min((int)position, count - (wrap ? 1 : 2)));
		float amount = position - index;
		return graph[index] + (graph[(index + 1) % count] - graph[index]) * amount;
	}

	/**
	 * {latitude, longitude} of the newest last-known location. With none, or without the location
	 * permission, latitude 0 and the longitude of the time zone (15 degrees an hour).
	 */
	public static double[] getLastGPS(Context context) {
		Location newest = null;
		try {
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : locationManager.getAllProviders()) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			}
		} catch (SecurityException e) {
			SysLog.writeV("No location permission: " + e.getMessage());
		}

		if (newest == null) {
			double zoneHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
			return new double[] {0.0, zoneHours * 15.0};
		}
		return new double[] {newest.getLatitude(), newest.getLongitude()};
	}
}
