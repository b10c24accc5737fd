package valrarix._engine30;

import android.service.dreams.DreamService;
import android.view.View;

/**
 * A daydream that shows a renderer made by createRenderer(), a new one each time its window
 * attaches. Its content view reports the surface and size; frames run while dreaming.
 */
public abstract class BaseDreamService extends DreamService {
	private BaseRenderer renderer;

	protected abstract BaseRenderer createRenderer();

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		final BaseRenderer viewRenderer = renderer = createRenderer();
		setContentView(new View(this) {
			@Override
			protected void onAttachedToWindow() {
				super.onAttachedToWindow();
				viewRenderer.surfaceCreated();
			}

			@Override
			protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
				super.onSizeChanged(width, height, oldWidth, oldHeight);
				viewRenderer.surfaceChanged(width, height);
			}

			@Override
			protected void onDetachedFromWindow() {
				viewRenderer.surfaceDestroyed();
				super.onDetachedFromWindow();
			}
		});
	}

	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();
		renderer.setVisible(true);
	}

	@Override
	public void onDreamingStopped() {
		renderer.setVisible(false);
		super.onDreamingStopped();
	}

	@Override
	public void onDetachedFromWindow() {
		renderer.destroy();
		super.onDetachedFromWindow();
	}
}
