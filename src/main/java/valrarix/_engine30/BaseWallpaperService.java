/*
 * Runs one renderer per wallpaper engine and passes Android's surface, visibility, offset, touch
 * and destroy callbacks on to it. Each engine from onCreateEngine builds its own renderer when it
 * is constructed, so several engines, such as a preview and the home screen, draw apart.
 */
package valrarix._engine30;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * A live wallpaper whose engines each run a renderer made by createRenderer().
 */
public abstract class BaseWallpaperService<T extends BaseRenderer> extends WallpaperService {
	protected abstract T createRenderer();

	@Override
	public Engine onCreateEngine() {
		return new BaseWallpaperEngine();
	}

	/** Relays Android's engine callbacks to the renderer. */
	public class BaseWallpaperEngine extends Engine {
		/**
		 * createRenderer runs during the engine's construction, before any callback, so renderer
		 * is set in every override below.
		 */
		protected final T renderer = createRenderer();

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			renderer.surfaceCreated();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			renderer.surfaceChanged(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			renderer.setVisible(visible);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			renderer.onOffsetsChanged(xOffset, yOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			renderer.onTouch(event.getX(), event.getY(), event.getAction());
			super.onTouchEvent(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Frames are stopped before the base engine releases the surface, so no frame is
			// scheduled against a surface that is gone.
			renderer.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			renderer.destroy();
			super.onDestroy();
		}
	}
}
