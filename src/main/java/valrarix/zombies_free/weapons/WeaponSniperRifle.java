/*
 * Single-shot long-range gun for targets between 30 and 60 units, dealing 100 damage; with no
 * target, fire does nothing and the reload timer keeps running.
 */
package valrarix.zombies_free.weapons;

import valrarix._engine30.GlobalRand;
import valrarix._engine30.Vector3;
import valrarix.zombies_free.ThingBunker;

public class WeaponSniperRifle extends Weapon
{	
	public WeaponSniperRifle(ThingBunker parent, Vector3 offset)
	{
		super(parent, offset);
		minRange = 30f;
		maxRange = 60f;
		shotDelay = GlobalRand.floatRange(2.8f, 3.2f);
	}
	
	@Override
	public void fire()
	{
		if (target != null)
		{
			target.takeDamage(100f, origin);
			timeSinceLastShot = 0f;
			ThingMuzzleFlash mf = new ThingMuzzleFlash(origin, target.origin, 1.5f, ThingMuzzleFlash.flashTexNames_sniper);
			mf.origin = origin;
			parent.owner.add(mf);
			// Cleared so the next shot needs a freshly offered target.
			target = null;
		}
	}
}
