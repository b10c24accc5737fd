/*
 * Sets up a blood spray particle system that fades particles from opaque white to clear black.
 * Each new particle lives 0.75, shrinks to three quarters of a random size, and spins.
 */
package valrarix.zombies_free;

import valrarix._engine30.GlobalRand;
import valrarix._engine30.ParticleSystem;

public class ParticleBloodSplatter
	extends ParticleSystem
{
	public ParticleBloodSplatter()
	{
		spawnRate = 0.05f;
		
		texName = "red";
		meshName = "particle_blood";
		
		startColor.set(1.0f, 1.0f, 1.0f, 1.0f);
		destColor.set(0.f, 0.f, 0.f, 0.f);
	}
		
	@Override
	public void particleSetup(Particle p)
	{
		super.particleSetup(p);
		
		p.lifetime = 0.75f;
		
		float size = GlobalRand.floatRange(1.25f, 1.75f);
		p.startScale.set(size);
		p.destScale.set(size * 0.75f);
		
		float randX = GlobalRand.floatRange(-5.5f, 5.5f);
		float randY = GlobalRand.floatRange(-5.5f, 5.5f);
		float randZ = GlobalRand.floatRange(5.f, 7.f);
		
		p.startVelocity.set(randX, randY, randZ);
		// Velocity grows toward its end value: (2, -4, 6) ends at (4, -6, 7.5).
		p.destVelocity.set(randX * 2.f, randY * 1.5f, randZ * 1.25f);
		
		p.startAngle = GlobalRand.floatRange(-360.f, 360.f);
		p.destAngle = GlobalRand.floatRange(-360.f, 360.f);
	}
}
