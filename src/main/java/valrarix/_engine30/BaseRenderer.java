package valrarix._engine30;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A scene drawn for a wallpaper or a daydream. Its host reports the surface, visibility, offsets
 * and touches. While it has a surface and is visible it draws about 60 frames a second on the
 * main looper, standing in for the GL thread, which needs a GPU.
 */
public abstract class BaseRenderer {
	private static final long FRAME_MS = 16;

	protected final Context context;
	protected final RenderManager rm = new RenderManager();

	private int width = 0, height = 0;
	private boolean hasSurface = false, visible = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			onDrawFrame();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public BaseRenderer() {
		context = AppContext.getContext();
	}

	public int surfaceWidth() {
		return width;
	}

	public int surfaceHeight() {
		return height;
	}

	public float surfaceAspectRatio() {
		return (float)width / height;
	}

	public boolean isPortrait() {
		return height >= width;
	}

	/** A new surface means a new GL context. */
	void surfaceCreated() {
		hasSurface = true;
		onContextChanged();
		updateFrames();
	}

	void surfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		onSizeChanged();
	}

	void setVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			onResume();
		} else {
			onPause();
		}
		updateFrames();
	}

	void surfaceDestroyed() {
		hasSurface = false;
		updateFrames();
	}

	void destroy() {
		visible = false;
		updateFrames();
		onDestroy();
	}

	private void updateFrames() {
		handler.removeCallbacks(frame);
		if (hasSurface && visible) {
			handler.post(frame);
		}
	}

	protected void onSizeChanged() {
	}

	public void onTouch(float screenX, float screenY, int touchType) {
	}

	public void onOffsetsChanged(float xOffset, float yOffset) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public abstract void onDrawFrame();

	/** The GL context is new: programs, textures and framebuffers are made again. */
	public abstract void onContextChanged();
}
