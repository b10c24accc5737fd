/*
 * Three-round burst gun. Fire starts a burst and shoots once at once; update then fires again each
 * time 0.2 s pass, and after three rounds it ends the burst and drops the target. Because the
 * reload timer is held while firing, the 1.4–1.6 s delay counts from the end of the burst.
 */
package valrarix.zombies_free.weapons;

import valrarix._engine30.GlobalRand;
import valrarix._engine30.Vector3;
import valrarix.zombies_free.ThingBunker;

public class WeaponAssaultRifle extends Weapon
{	
	protected float burstShotDelay = 0.2f; // In seconds.
	protected float timeSinceLastBurstShot = 0f; // In seconds.
	protected int shotsPerBurst = 3;
	protected int shotsFired = 0;
	
	public WeaponAssaultRifle(ThingBunker parent, Vector3 offset)
	{
		super(parent, offset);
		minRange = 0f;
		maxRange = 40f;
		shotDelay = GlobalRand.floatRange(1.4f, 1.6f);
	}

	@Override
	public void update(float timeDelta)
	{
		super.update(timeDelta);
		
		// Checked before the firing block, so a burst fired at 0, 0.2 and 0.4 s ends on the first
		// update after the third shot.
		if (shotsFired >= shotsPerBurst)
		{
			firing = false;
			shotsFired = 0;
			target = null;
		}
		
		if (firing)
		{
			timeSinceLastBurstShot += timeDelta;
			
			if (timeSinceLastBurstShot >= burstShotDelay)
				fireBurstShot();
		}
	}
	
	@Override
	public void fire()
	{
		firing = true;
		timeSinceLastShot = 0f;
		fireBurstShot();
	}
	
	protected void fireBurstShot()
	{
		// A shot with no target still counts toward the burst, so the burst always ends.
		if (target != null)
		{
			target.takeDamage(4f, origin);
			ThingMuzzleFlash mf = new ThingMuzzleFlash(origin, target.origin, 0.8f, ThingMuzzleFlash.flashTexNames_assault);
			mf.origin = origin;
			parent.owner.add(mf);			
		}
		timeSinceLastBurstShot = 0f;
		shotsFired++;
	}
}
