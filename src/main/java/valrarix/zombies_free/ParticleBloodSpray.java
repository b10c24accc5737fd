package valrarix.zombies_free;

import valrarix._engine30.GlobalRand;
import valrarix._engine30.ParticleSystem;
import valrarix._engine30.Vector3;

/*
 * Blood spray is a particle emitter that sprays in a direction defined by the damage vector.
 */
public class ParticleBloodSpray extends ParticleSystem
{

	public static final float SPRAY_LIFETIME = 0.35f;

	public static final String bloodSplats[] = { "p_splat0", "p_splat1" };
	
	protected Vector3 damageVector;

	private final GlobalRand.DomainSphereSector velDomain;

    public ParticleBloodSpray( Vector3 damageVector )
	{
        spawnBurst = 8;
        spawnRate = 0.0f;
		spawnRangeX = 0.01f;
		spawnRangeY = 0.01f;
		spawnRangeZ = 0.01f;

        // One splat texture is chosen per spray, so all its particles share it.
        texName = bloodSplats[GlobalRand.intRange(0, bloodSplats.length)];
		meshName = "particle_blood";

		startColor.set( IsolatedRenderer.zombieBloodColor );
		startColor.a = 1.0f;
		destColor.set( IsolatedRenderer.zombieBloodColor );
		destColor.a = 0.5f;

        this.damageVector = damageVector;

		// initial velocities are spread in a sector around the damage vector
		velDomain = new GlobalRand.DomainSphereSector( new Vector3( 0f, 0f, 0f ), damageVector, 10f, 30f, 7.0f );
	}

	/*
	 * Override base class particle setup
	 */
	@Override
	public void particleSetup( Particle p )
	{
		// call up
		super.particleSetup( p );

		// Lifetime is 80–95% of SPRAY_LIFETIME, e.g. 0.28 to about 0.33, so every particle ends
		// before SPRAY_LIFETIME.
		p.lifetime = SPRAY_LIFETIME * GlobalRand.floatRange( 0.8f, 0.95f );

		// scale
		float scale = GlobalRand.floatRange( 1.5f, 2.25f );
		// Particles grow to four times their start size; a scale of 2.0 goes from 0.5 to 2.0.
		p.startScale.set( scale * 0.25f );
		p.destScale.set( scale );

        velDomain.generate( p.startVelocity );
		p.destVelocity.set( p.startVelocity );
		p.destVelocity.multiply( 0.5f );
	}
}
