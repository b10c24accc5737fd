package valrarix._engine30;

/**
 * Plays frames startFrame..endFrame over a number of seconds. A looping animation blends its last
 * frame back into its first; one that does not loop stops on endFrame with its percentage at 1.
 */
public class AnimPlayer {
	private final int startFrame, endFrame;
	private final float seconds;
	private final boolean loop;
	private float time = 0.f;

	public AnimPlayer(int startFrame, int endFrame, float seconds, boolean loop) {
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.seconds = seconds;
		this.loop = loop;
	}

	public void update(float timeDelta) {
		time += timeDelta;
		time = loop ? time % seconds : Math.min(time, seconds);
	}

	public float getPercentageComplete() {
		return time / seconds;
	}

	public void randomizeCurrentFrame() {
		time = GlobalRand.floatRange(0.f, seconds);
	}

	/** Frames from startFrame to the current position, fraction included. */
	private float position() {
		int span = endFrame - startFrame + (loop ? 1 : 0);
		return getPercentageComplete() * span;
	}

	public int getCurrentFrame() {
		return startFrame + (int)position();
	}

	public int getBlendFrame() {
		int next = getCurrentFrame() + 1;
		if (next > endFrame) {
			next = loop ? startFrame : endFrame;
		}
		return next;
	}

	public float getBlendFrameAmount() {
		float position = position();
		return position - (int)position;
	}
}
