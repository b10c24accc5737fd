/*
 * Checks game rules by driving ThingZombie, ZombieManager, ThingBunker and ParticleSystem
 * directly, with no wallpaper engine around them. Each test builds its own managers and advances
 * them with explicit time steps through update. Where no getter exists, it reads private state
 * such as a manager's thingList or a system's particles by reflection. Step sizes are chosen to
 * land just before and just after a lifetime or animation end, so the assertions pin those
 * boundaries.
 */
package valrarix.zombies_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import valrarix._engine30.ParticleSystem;
import valrarix._engine30.Thing;
import valrarix._engine30.ThingManager;
import valrarix._engine30.Vector3;

/** The rules the scene rests on, through the game's own classes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void zombiesWalkTheMeanOfTheirSpeedGraphOverACycle() {
		// Type 2's graph {0, 4, 2, 0, 0, 0} averages 1 only when it wraps back to its start.
		ThingZombie zombie = new ThingZombie(ThingZombie.zombieTypes.get(1));
		new ZombieManager().add(zombie);
		// cycle is the time to cover 4 units at the zombie's base speed, so the y drop of exactly
		// 4 below holds only if the graph's multiplier averages 1 over a full wrap.
		float cycle = 4.f / zombie.speed;
		for (int i = 0; i < 1000; i++) {
			// A thousand small steps sample the speed graph finely enough that the 0.05 tolerance
			// absorbs the per-step error.
			zombie.update(cycle / 1000.f);
		}
		assertEquals(-4.f, zombie.origin.y, 0.05f);
	}

	@Test
	public void aShotZombieSpraysBleedsDiesAndIsHandedToTheGorePass() {
		ZombieManager zombies = new ZombieManager();
		ThingZombie zombie = new ThingZombie();
		// Removal set far below the start, so walking off cannot take the zombie out during the
		// death animation.
		zombie.setRemovalY(-100.f);
		zombies.add(zombie);
		// The spray is checked below against the +y direction, the reverse of this hit vector.
		zombie.takeDamage(100.f, new Vector3(0.f, -5.f, 0.f));
		zombies.update(0.01f);
		assertFalse(zombie.alive);
		assertEquals(1, zombies.getBloodSplatters().size());

		// The spray's burst of 8 leaves 10 to 30 degrees off the hit's direction (up) at speed 7.
		ThingManager sprays = zombies.getBloodSprayManager();
		// The manager holds only this one spray, so index 0 is it.
		ParticleSystem spray = ((Thing[])getField(sprays, "thingList"))[0].particleSystem;
		List<ParticleSystem.Particle> particles = getField(spray, "particles");
		assertEquals(8, particles.size());
		for (ParticleSystem.Particle p : particles) {
			Vector3 v = p.startVelocity;
			assertEquals(7.f, Vector3.magnitude(v.x, v.y, v.z), 0.001f);
			// acos of y over the speed gives the angle from +y. For example, v.y = 6.58 gives
			// about 20 degrees, inside the 10 to 30 band.
			double angle = Math.toDegrees(Math.acos(v.y / 7.f));
			assertTrue(angle >= 9.99 && angle <= 30.01);
		}

		// Particles live under 0.35 s and the spray itself 0.35 s; then both are gone.
		zombies.update(0.33f);
		// 0.34 s have passed: every particle is past its lifetime, but the spray's own 0.35 s is
		// not yet reached.
		assertEquals(0, particles.size());
		assertEquals(1, sprays.count());
		zombies.update(0.02f);
		assertEquals(0, sprays.count());

		// The death animation takes at most 1.1 s; then the corpse leaves the scene for the gore pass.
		zombies.update(0.8f);
		zombies.update(0.8f);
		assertFalse(Arrays.asList(zombies.getByTargetname(ThingZombie.ZOMBIE_TARGET_NAME)).contains(zombie));
		assertTrue(zombies.getDeadZombies().contains(zombie));
	}

	@Test
	public void theBunkerKillsAZombieInItsRadiusWithAShortLivedFlash() {
		// Static flag set before anything is built, so the bunker is enabled from the first
		// update.
		IsolatedRenderer.pref_bunkersEnabled = true;
		ZombieManager zombies = new ZombieManager();
		ThingManager things = new ThingManager();
		zombies.setBunker(ThingBunker.spawnBunker(things, zombies));
		ThingZombie zombie = new ThingZombie();
		// Ten units below the origin, inside the bunker's radius.
		zombie.origin.set(0.f, -10.f, 0.f);
		zombie.setRemovalY(-100.f);
		zombies.add(zombie);

		// The first update fires the bunker and adds its flash to things. The kill shows on the
		// second update.
		zombies.update(0.01f);
		assertEquals(1, things.count());
		zombies.update(0.01f);
		assertFalse(zombie.alive);

		// The flash lives between 0.09 and 0.11 s of its own manager's updates.
		things.update(0.09f);
		assertEquals(1, things.count());
		things.update(0.02f);
		assertEquals(0, things.count());
	}

	@Test
	public void zombieTypesAreRolledInProportionToTheirSpawnProbability() {
		int[] counts = new int[3];
		for (int i = 0; i < 30000; i++) {
			counts[ThingZombie.zombieTypes.indexOf(ThingZombie.getRandomZombieType())]++;
		}
		// The weights sum to 13.888889, giving shares of 0.36, 0.16 and 0.48. With 30000 draws,
		// one standard deviation of a share is about 0.003, so 0.015 is roughly five of them.
		float total = 5.f + 2.2222223f + 6.666667f;
		assertEquals(5.f / total, counts[0] / 30000.f, 0.015f);
		assertEquals(2.2222223f / total, counts[1] / 30000.f, 0.015f);
		assertEquals(6.666667f / total, counts[2] / 30000.f, 0.015f);
	}
}
