package valrarix._engine30;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds things, updates and draws them, and passes touches to them.
 */
public class ThingManager {
	/** World units around a touch within which a touchable thing is hit. */
	private static final float TOUCH_RADIUS = 3.f;

	protected Thing[] thingList = new Thing[0];
	private Camera camera;
	private final Vector3 touchPoint = new Vector3();

	public void add(Thing thing) {
		thing.owner = this;
		thingList = Arrays.copyOf(thingList, thingList.length + 1);
		thingList[thingList.length - 1] = thing;
	}

	public void clear() {
		thingList = new Thing[0];
	}

	public int count() {
		return thingList.length;
	}

	public int countByTargetname(String name) {
		return getByTargetname(name).length;
	}

	public Thing[] getByTargetname(String name) {
		ArrayList<Thing> found = new ArrayList<Thing>();
		for (Thing thing : thingList) {
			if (name.equals(thing.targetName)) {
				found.add(thing);
			}
		}
		return found.toArray(new Thing[0]);
	}

	public void update(float timeDelta) {
		update(timeDelta, false);
	}

	/**
	 * Updates every thing, then drops the deleted ones. Things added during the update are kept
	 * and first updated on the next call. useVisibility: things have no visibility of their own
	 * here, so all are updated.
	 */
	public void update(float timeDelta, boolean useVisibility) {
		for (Thing thing : thingList) {
			thing.update(timeDelta);
		}

		ArrayList<Thing> kept = new ArrayList<Thing>();
		for (Thing thing : thingList) {
			if (!thing.deleted) {
				kept.add(thing);
			}
		}
		thingList = kept.toArray(new Thing[0]);
	}

	/** Draws every thing, and remembers the camera for checkTouch. */
	public void render(RenderManager rm) {
		camera = rm.getCamera();
		for (Thing thing : thingList) {
			thing.render(rm);
		}
	}

	/**
	 * Maps a screen point to the world through the camera of the last render, and touches every
	 * touchable thing within TOUCH_RADIUS of it.
	 */
	public void checkTouch(float screenX, float screenY, int screenWidth, int screenHeight, int actionType) {
		if (camera == null) {
			return;
		}
		camera.screenToWorld(screenX, screenY, screenWidth, screenHeight, touchPoint);
		for (Thing thing : thingList) {
			float offsetX = touchPoint.x - thing.origin.x;
			float offsetY = touchPoint.y - thing.origin.y;
			float distance = Vector3.magnitude(offsetX, offsetY, 0.f);
			if (thing.touch_isTouchable && distance < TOUCH_RADIUS) {
				thing.onTouch(offsetX, offsetY, 1.f - distance / TOUCH_RADIUS, actionType);
			}
		}
	}
}
