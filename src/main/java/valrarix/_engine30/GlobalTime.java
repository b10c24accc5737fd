package valrarix._engine30;

import android.os.SystemClock;

/**
 * Frame clock. updateTime() is called once a frame; the first call gives a delta of 0.
 */
public class GlobalTime {
	/** Seconds since the previous updateTime(). */
	public float sTimeDelta = 0.f;
	/** Milliseconds since the first updateTime(). */
	public long msTimeElapsed = 0;

	private long msStart = -1;
	private long msPrevious;

	public void updateTime() {
		long now = SystemClock.uptimeMillis();
		if (msStart < 0) {
			msStart = now;
			msPrevious = now;
		}
		sTimeDelta = (now - msPrevious) / 1000.f;
		msTimeElapsed = now - msStart;
		msPrevious = now;
	}
}
