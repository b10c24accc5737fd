package valrarix._engine30;

/**
 * An object of the scene, held by a ThingManager.
 */
public class Thing {
	/** The sample slot of a shader's base texture. */
	static final int SAMPLE_BASE_TEXTURE = 15;

	/**
	 * Extra shader arguments set after the base texture is bound.
	 */
	public interface RenderAdditions {
		void renderAdditions(RenderManager rm, ShaderProgram sp);
	}

	public String targetName;
	public String meshName;
	public String texName;
	public String shaderName;
	public Vector3 origin = new Vector3();
	/** Axis (r, g, b) and angle in degrees (a). */
	public Vector4 angles = new Vector4(0.f, 0.f, 1.f, 0.f);
	public Vector3 scale = new Vector3(1.f, 1.f, 1.f);
	public AnimPlayer anim;
	public ThingManager owner;
	public boolean touch_isTouchable = false;
	public RenderAdditions renderAdditions;
	public ParticleSystem particleSystem;
	public Vector3 particleSystemOffset = new Vector3();
	/** Above 0: seconds left to live, after which the thing is deleted. */
	public float sLifetime = 0.f;

	/** Set by delete(); the manager drops the thing at the end of its update. */
	boolean deleted = false;
	private final Matrix4 transform = new Matrix4();
	private final Vector3 particleOrigin = new Vector3();

	public void update(float timeDelta) {
		if (anim != null) {
			anim.update(timeDelta);
		}
		if (particleSystem != null) {
			particleSystem.update(timeDelta);
		}
		if (sLifetime > 0.f) {
			sLifetime -= timeDelta;
			if (sLifetime <= 0.f) {
				delete();
			}
		}
	}

	public void render(RenderManager rm) {
		if (meshName != null) {
			renderMesh(rm, meshName, texName, shaderName, anim, renderAdditions);
		}
		if (particleSystem != null) {
			renderParticles(rm, particleSystem, particleSystemOffset);
		}
	}

	public void delete() {
		deleted = true;
	}

	/**
	 * Called for a touchable thing near a touch. offsetX and offsetY are the touch point less the
	 * origin, in world units; touchAmount is 1 at the origin and falls to 0 at the edge of the
	 * touch radius.
	 */
	protected void onTouch(float offsetX, float offsetY, float touchAmount, int actionType) {
	}

	/** Draws a mesh at this thing's origin, angles and scale. */
	protected void renderMesh(RenderManager rm, String mesh, String tex, String shader, AnimPlayer anim, RenderAdditions additions) {
		transform.createRotation(angles);
		transform.translate(origin);
		transform.scale(scale);
		renderMesh(rm, mesh, tex, shader, anim, transform, additions);
	}

	/** Draws a mesh with the given transform; a null tex binds no base texture. */
	protected void renderMesh(RenderManager rm, String mesh, String tex, String shader, AnimPlayer anim, Matrix4 transform, RenderAdditions additions) {
		ShaderProgram sp = rm.shaderManager.getProgram(shader);
		rm.bind(sp);
		if (tex != null) {
			sp.setSample(SAMPLE_BASE_TEXTURE, 0);
			rm.texManager.bindTextureID(tex);
		}
		if (additions != null) {
			additions.renderAdditions(rm, sp);
		}
		rm.matModelSet(transform);
		Mesh m = rm.meshManager.getMeshByName(mesh);
		if (anim != null) {
			rm.renderFrameBlend(m, anim.getCurrentFrame(), anim.getBlendFrame(), anim.getBlendFrameAmount());
		} else {
			rm.render(m);
		}
	}

	/** Draws the particles of ps, offset from this thing's origin. */
	protected void renderParticles(RenderManager rm, ParticleSystem ps, Vector3 offset) {
		particleOrigin.set(origin);
		particleOrigin.add(offset);
		ps.render(rm, particleOrigin);
	}
}
