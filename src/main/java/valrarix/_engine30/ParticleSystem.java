package valrarix._engine30;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Spawns particles and moves them. Each particle's velocity, scale, colour and angle blend from
 * their start to their dest values over its lifetime; at its end the particle is dropped.
 */
public class ParticleSystem {
	private static final int ARG_UNIFORM_COLOR = 42;

	/** Seconds between spawns; 0 spawns none after the burst. */
	public float spawnRate = 0.f;
	/** Particles spawned at once on the first update. */
	public int spawnBurst = 0;
	/** Particles start within plus or minus these of the system's origin. */
	public float spawnRangeX = 0.f, spawnRangeY = 0.f, spawnRangeZ = 0.f;
	public String texName;
	public String meshName;
	public final Vector4 startColor = new Vector4(1.f, 1.f, 1.f, 1.f);
	public final Vector4 destColor = new Vector4(1.f, 1.f, 1.f, 1.f);

	protected final ArrayList<Particle> particles = new ArrayList<Particle>();
	private boolean burstDone = false;
	private float timeSinceSpawn = 0.f;
	private final Vector4 color = new Vector4();

	public static class Particle {
		public float lifetime = 1.f;
		public float age = 0.f;
		public final Vector3 position = new Vector3();
		public final Vector3 startScale = new Vector3(1.f, 1.f, 1.f);
		public final Vector3 destScale = new Vector3(1.f, 1.f, 1.f);
		public final Vector3 startVelocity = new Vector3();
		public final Vector3 destVelocity = new Vector3();
		public float startAngle = 0.f;
		public float destAngle = 0.f;

		/** How far through its lifetime, 0 to 1. */
		private float progress() {
			return Math.min(age / lifetime, 1.f);
		}
	}

	/** Sets a new particle up; subclasses call this first, then set their own values. */
	public void particleSetup(Particle p) {
		p.position.set(GlobalRand.floatRange(-spawnRangeX, spawnRangeX),
				GlobalRand.floatRange(-spawnRangeY, spawnRangeY),
				GlobalRand.floatRange(-spawnRangeZ, spawnRangeZ));
	}

	private void spawn() {
		Particle p = new Particle();
		particleSetup(p);
		particles.add(p);
	}

	public void update(float timeDelta) {
		if (!burstDone) {
			burstDone = true;
			for (int i = 0; i < spawnBurst; i++) {
				spawn();
			}
		}
		if (spawnRate > 0.f) {
			timeSinceSpawn += timeDelta;
			for (; timeSinceSpawn >= spawnRate; timeSinceSpawn -= spawnRate) {
				spawn();
			}
		}

		for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
			Particle p = it.next();
			p.age += timeDelta;
			if (p.age >= p.lifetime) {
				it.remove();
				continue;
			}
			float t = p.progress();
			p.position.x += (p.startVelocity.x + (p.destVelocity.x - p.startVelocity.x) * t) * timeDelta;
			p.position.y += (p.startVelocity.y + (p.destVelocity.y - p.startVelocity.y) * t) * timeDelta;
			p.position.z += (p.startVelocity.z + (p.destVelocity.z - p.startVelocity.z) * t) * timeDelta;
		}
	}

	/** Draws every particle as meshName with texName, at offset plus its position. */
	public void render(RenderManager rm, Vector3 offset) {
		ShaderProgram sp = rm.shaderManager.getProgram("p_basic");
		rm.bind(sp);
		sp.setSample(Thing.SAMPLE_BASE_TEXTURE, 0);
		rm.texManager.bindTextureID(texName);
		Mesh mesh = rm.meshManager.getMeshByName(meshName);

		for (Particle p : particles) {
			float t = p.progress();
			Vector4.mix(color, startColor, destColor, t);
			sp.setUniform(ARG_UNIFORM_COLOR, color);
			rm.matModelIdentity();
			rm.matModelTranslate(offset.x + p.position.x, offset.y + p.position.y, offset.z + p.position.z);
			rm.matModelRotate(p.startAngle + (p.destAngle - p.startAngle) * t, 0.f, 0.f, 1.f);
			rm.matModelScale(p.startScale.x + (p.destScale.x - p.startScale.x) * t,
					p.startScale.y + (p.destScale.y - p.startScale.y) * t,
					p.startScale.z + (p.destScale.z - p.startScale.z) * t);
			rm.render(mesh);
		}
	}
}
