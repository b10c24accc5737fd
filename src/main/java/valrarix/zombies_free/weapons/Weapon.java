/*
 * Base for guns mounted on a bunker: holds a target zombie, range limits and a reload timer. Each
 * update moves the weapon to its parent bunker's origin plus offset and, unless a burst is in
 * progress, advances the time since the last shot. readyToFire compares that time with shotDelay.
 * Callers offer candidate zombies with their squared distances, and the nearest one inside the
 * range band is kept until a subclass clears it.
 */
package valrarix.zombies_free.weapons;

import valrarix._engine30.Vector3;
import valrarix.zombies_free.ThingBunker;
import valrarix.zombies_free.ThingZombie;

public abstract class Weapon
{
	protected ThingZombie target;
	protected float shotDelay = 1f; // In seconds.
	protected float timeSinceLastShot = 0f; // In seconds.
	protected boolean firing = false;
	protected float minRange = 0f; // In units.
	protected float maxRange = 30f; // In units.
	protected Vector3 origin = new Vector3();
	/**
	 * Squared distance of the current target; meaningful only while target is non-null.
	 */
	protected float targetDistanceSquared = 0f;
	
	protected ThingBunker parent;
	protected Vector3 offset;
	
	/**
	 * Constructor.
	 */
	public Weapon(ThingBunker parent, Vector3 offset)
	{
		this.parent = parent;
		this.offset = offset;
	}
	
	public void update(float timeDelta)
	{
		origin.set(parent.origin.x + offset.x, parent.origin.y + offset.y, parent.origin.z + offset.z);
		
		// Don't increment the time since last shot until we have finished all bursts firing.
		if (!firing)
			timeSinceLastShot += timeDelta;
	}
	
	public void onDelete()
	{
		// Drops references so the bunker and zombie are no longer held.
		parent = null;
		target = null;
	}
	
	public abstract void fire();
	
	public boolean readyToFire()
	{
		return timeSinceLastShot >= shotDelay;
	}
	
	public float getMinRange()
	{
		return minRange;
	}
	
	public float getMaxRange()
	{
		return maxRange;
	}
	
	public void offerTarget(ThingZombie potentialTarget, float potentialTargetDistanceSquared)
	{
		// Squared distances avoid square roots, and both bounds are exclusive. Example: with range
		// 30–60 the band is 900 < d² < 3600, so a zombie 40 units away (1600) is accepted if it is
		// nearer than the current target.
		if (potentialTargetDistanceSquared > minRange * minRange
			&& potentialTargetDistanceSquared < maxRange * maxRange
			&& (target == null || potentialTargetDistanceSquared < targetDistanceSquared))
		{
			target = potentialTarget;
			targetDistanceSquared = potentialTargetDistanceSquared;
		}
	}
}
