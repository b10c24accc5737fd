package valrarix.zombies_free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start command, not a test: Robolectric plays Android's part and runs the wallpaper on a
 * 1080x1920 surface for -Dseconds (default 10), printing the game's log.
 * mvn -q test -Dtest=StartWallpaper -Dseconds=20
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Engine engine = Robolectric.setupService(WallpaperService.class).onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 10)));
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(null);
		engine.onDestroy();
	}
}
