/*
 * Holds one blood splat for the gore pass: its creation time, position, a random rotation between
 * 0 and 360, and a texture name picked at random when built. The getters only read these back.
 */
package valrarix.zombies_free;

import valrarix._engine30.GlobalRand;
import valrarix._engine30.Vector3;

public class BloodSplatter {
	private long creationTime;
	private Vector3 origin;
	private float orientation;
	private int numSplats = 8;
	private String texture;
	
	public BloodSplatter(long creationTime, Vector3 origin) {
		this.origin = new Vector3();
		
		this.creationTime = creationTime;
		this.origin.set(origin);
		
		orientation = GlobalRand.floatRange(0.f, 360.f);
		
		// Choose a random splatter texture.
		int index = GlobalRand.intRange(0, numSplats);
		// The name is "splat" followed by the drawn index, so a texture must exist under that name
		// for every index intRange can return.
		texture = "splat" + index;
	}
	
	public String getSplatterTextureName() {
		return texture;
	}
	
	public Vector3 getSplatterOrigin() {
		return origin;
	}
	
	public float getSplatterOrientation() {
		return orientation;
	}
	
	public long getCreationTime() {
		return creationTime;
	}
}
