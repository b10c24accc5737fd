/*
 * Supplies the live wallpaper with an IsolatedRenderer and an engine that receives touch events.
 * The engine detects double taps from the times of consecutive press-downs, tells the renderer,
 * then passes every event on to the base engine.
 */
package valrarix.zombies_free;

import android.view.MotionEvent;

import valrarix._engine30.BaseWallpaperService;

public class WallpaperService extends BaseWallpaperService<IsolatedRenderer> {
	
	/**
	 * =================
	 * Overrides/Events
	 * =================
	 */
	
	@Override
	protected IsolatedRenderer createRenderer() {
		return new IsolatedRenderer();
	}
	
	/**
	 * =============================
	 * Class-defining methods cont.
	 * =============================
	 */
	
	@Override
	public Engine onCreateEngine()
    {
		Engine engine = new WallpaperEngine();
		// Wallpaper engines get no touch events unless this is enabled.
		engine.setTouchEventsEnabled(true);
        return engine;
    }
	
	/**
	 * ================
	 * Instance Members
	 * ================
	 */
	 
	private class WallpaperEngine extends BaseWallpaperEngine {
		
		private static final long tapTimeThreshold = 225;
		private long tapTimePrev;
		
		@Override
		public void onTouchEvent(MotionEvent event) {
			
			// Double tap detection
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				long tapTime = event.getDownTime();
				// Presses 200 ms apart (200 < 225) count as a double tap; presses 300 ms apart do
				// not.
				if (tapTime - tapTimePrev < tapTimeThreshold)
						renderer.onDoubleTap();
				// Stored on every press, so a third quick press also counts.
				tapTimePrev = tapTime;
			}
			
			super.onTouchEvent(event);
		}
	}

}
