package valrarix.zombies_free;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine30.AnimPlayer;
import valrarix._engine30.GL20;
import valrarix._engine30.GlobalRand;
import valrarix._engine30.Matrix4;
import valrarix._engine30.RenderManager;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.Thing;
import valrarix._engine30.Utility;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;

import java.util.ArrayList;

public class ThingZombie extends Thing {
	public static final String ZOMBIE_TARGET_NAME = "zombie";
	
	protected static final int
		ARG_SAMPLE_TINT_MASK = 21,
		ARG_UNIFORM_BLOOD_COLOR = 42,
		ARG_UNIFORM_SHIRT_COLOR = 43,
		ARG_UNIFORM_PANTS_COLOR = 44,
		ARG_UNIFORM_TIME_OF_DAY_COLOR = 45;
	
	/**
	 * The resulting kill radius lies between 18.5 and 24.5.
	 */
	private static final float
		KILL_RADIUS_BASELINE = 20.f,
		KILL_RADIUS_VARIANCE_MIN = -1.5f,
		KILL_RADIUS_VARIANCE_MAX = 4.5f;
	
	/**
	 * Sum of every type's spawnProbability: 5 + 2.2222223 + 6.666667, about 13.89. It sets the
	 * upper bound of the roll in getRandomZombieType.
	 */
	protected static float zombieTypeProbabilityTotal = 0.f;
	protected static final ArrayList<ZombieType> zombieTypes = new ArrayList<ZombieType>();
	static {
		ZombieType newZombieType;
		float[] speedGraph;
		
		zombieTypeProbabilityTotal = 0.f;

		//zombie1
		newZombieType = new ZombieType();
		newZombieType.meshName = "zombie1";
		newZombieType.addTextureSet("zombie1a");
		newZombieType.addTextureSet("zombie1b");
		// shamble() scales speed by this graph across one walk cycle. Each graph in this block
		// averages 1.0, so the base speed holds over a full cycle.
		speedGraph = new float[] {
				0.85f, 1.1f, 1.1f, 1.1f, 0.85f
		};
		newZombieType.walkAnims.add(new ZombieAnimation(10, 33, 1.5f, 2.1f, 9.f, speedGraph));
		newZombieType.spawnProbability = 5.f;
		speedGraph = new float[] {
				1.f
		};
		newZombieType.deathAnims.add(new ZombieAnimation(52, 68, 0.7f, 1.f, 0.f, speedGraph));
		newZombieType.shirtColors.add(Vector4.fromWebColor("a28d87"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("c44444"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("943a30"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("1a3eb3"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("618f1f"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("21640d"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("b1af25"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("758487"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("768f75"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("a28d87"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("5755a6"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("252222"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("758487"));
		// Every added type must also be added to the total, or the roll range no longer matches
		// the list.
		zombieTypeProbabilityTotal += newZombieType.spawnProbability;
		zombieTypes.add(newZombieType);
		
		
		//zombie2
		newZombieType = new ZombieType();
		newZombieType.meshName = "zombie2";
		newZombieType.addTextureSet("zombie2a");
		speedGraph = new float[] {
				0.f, 4.f, 2.f, 0.f, 0.f, 0.f
		};
		newZombieType.walkAnims.add(new ZombieAnimation(9, 63, 1.5f, 2.1f, 4.f, speedGraph));
		newZombieType.spawnProbability = 2.2222223f;
		speedGraph = new float[] {
				1.f
		};
		newZombieType.deathAnims.add(new ZombieAnimation(63, 82, 0.7f, 1.1f, 0.f, speedGraph));
		newZombieType.shirtColors.add(Vector4.fromWebColor("a28d87"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("c44444"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("943a30"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("1a3eb3"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("618f1f"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("21640d"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("b1af25"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("758487"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("768f75"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("a28d87"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("5755a6"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("252222"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("758487"));
		zombieTypeProbabilityTotal += newZombieType.spawnProbability;
		zombieTypes.add(newZombieType);
		
		
		//zombie3
		newZombieType = new ZombieType();
		newZombieType.meshName = "zombie3";
		newZombieType.addTextureSet("zombie3");
		speedGraph = new float[] {
				0.8f, 1.2f, 1.2f, 0.8f, 0.8f, 1.2f, 1.2f, 0.8f
		};
		newZombieType.walkAnims.add(new ZombieAnimation(0, 21, 1.5f, 2.1f, 12.f, speedGraph));
		newZombieType.spawnProbability = 6.666667f;
		speedGraph = new float[] {
				1.f
		};
		newZombieType.deathAnims.add(new ZombieAnimation(30, 49, 0.7f, 1.1f, 0.f, speedGraph));
		newZombieType.shirtColors.add(Vector4.fromWebColor("a28d87"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("c44444"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("943a30"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("1a3eb3"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("618f1f"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("21640d"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("b1af25"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("758487"));
		newZombieType.shirtColors.add(Vector4.fromWebColor("768f75"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("a28d87"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("5755a6"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("252222"));
		newZombieType.pantsColors.add(Vector4.fromWebColor("758487"));
		zombieTypeProbabilityTotal += newZombieType.spawnProbability;
		zombieTypes.add(newZombieType);
	}
	
	/**
	 * The zombie's type. This contains various
	 * arrays containing details about
	 * the zombie's construction and components,
	 * such as mesh name, animation info,
	 * and textures.
	 */
	protected ZombieType zombieType;

	/**
	 * Scratch transform used while rendering.
	 */
	private final Matrix4 tempTransform = new Matrix4();

	/**
	 * Whether the zombie is alive. Becomes false
	 * during its death animation.
	 */
	protected boolean alive = true;
	
	/**
	 * Angle to end at after the death
	 * animation completes.
	 */
	protected float deathDestAngle = 0.f;
	
	/**
	 * The zombie's unmodified walk speed.
	 */
	protected float speed = 5.f;
	
	/**
	 * The zombie's speed graph.
	 */
	protected float[] speedGraph = new float[] {1.f};
	
	/**
	 * The zombie's remaining HP.
	 */
	protected float hp = 10.f;
	
	/**
	 * Damage taken since the last update,
	 * subtracted from the HP in update().
	 */
	protected float damageSinceLastUpdate = 0.f;
	
	/**
	 * If the zombie has this y coordinate or smaller,
	 * it should be removed.
	 */
	protected float removalY = 0.f;
	
	/**
	 * Randomized distance from the bunker within which
	 * the bunker kills this zombie outright.
	 */
	protected float killRadius = 0.f;
	
	/**
	 * Zombie's shirt color.
	 */
	protected Vector4 shirtColor;
	
	/**
	 * Zombie's pants color.
	 */
	protected Vector4 pantsColor;
	
	RenderAdditions shadowRenderAdditions;
	
	/**
	 * Should the time-of-day color be used?
	 */
	private boolean useTint = true;
	
	private static final Vector4 COLOR_NO_TINT = new Vector4(1.f, 1.f, 1.f, 1.f);
	
	public ThingZombie() {
		_ThingZombie(getRandomZombieType());
	}
	
	public ThingZombie(ZombieType zombieType) {
		_ThingZombie(zombieType);
	}
	
	private void _ThingZombie(ZombieType zombieType) {
		this.targetName = ZOMBIE_TARGET_NAME;

		this.zombieType = zombieType;
		this.meshName = zombieType.meshName;
		
		// The same index is captured by the tint-mask lookup below, so base and mask always come
		// from one texture set.
		int textureIndex = GlobalRand.intRange(0, zombieType.getTexNamesCount());
		this.texName = zombieType.getBaseTextureName(textureIndex);
		
		//Select shirt and pants colors
		this.shirtColor = zombieType.shirtColors.get(GlobalRand.intRange(0, zombieType.shirtColors.size()));
		this.pantsColor = zombieType.pantsColors.get(GlobalRand.intRange(0, zombieType.pantsColors.size()));
		
		//Set up the initial animation
		ZombieAnimation walkAnimation = zombieType.walkAnims.get(GlobalRand.intRange(0, zombieType.walkAnims.size()));
		
		//Select and set the animation time
		float walkAnimTime = GlobalRand.floatRange(walkAnimation.minAnimTime, walkAnimation.maxAnimTime);
		this.anim = new AnimPlayer(walkAnimation.startFrame, walkAnimation.endFrame, walkAnimTime, true);
		this.anim.randomizeCurrentFrame();
		
		//Set the speed
		this.speed = walkAnimation.speedToAnimTimeRatio / walkAnimTime;
		this.speedGraph = walkAnimation.speedGraph;
		
		//This object will receive touch events
		this.touch_isTouchable = true;
		
		//Prepare randomized kill radius for later
		this.killRadius = KILL_RADIUS_BASELINE + GlobalRand.floatRange(KILL_RADIUS_VARIANCE_MIN, KILL_RADIUS_VARIANCE_MAX);
		
		//Set up the render additions
		this.renderAdditions = new RenderAdditions() {
			@Override
			public void renderAdditions(RenderManager rm, ShaderProgram sp) {
				sp.setSample(ARG_SAMPLE_TINT_MASK, 1);
				rm.texManager.bindTextureID(ThingZombie.this.zombieType.getTintMaskTextureName(textureIndex));
				sp.setUniform(ARG_UNIFORM_BLOOD_COLOR, IsolatedRenderer.humanBloodColor);
				sp.setUniform(ARG_UNIFORM_SHIRT_COLOR, ThingZombie.this.shirtColor);
				sp.setUniform(ARG_UNIFORM_PANTS_COLOR, ThingZombie.this.pantsColor);
				
				// useTint is read at draw time; render(rm, useTint) stores it just before
				// renderMesh runs.
				sp.setUniform(ARG_UNIFORM_TIME_OF_DAY_COLOR,
						ThingZombie.this.useTint
						? IsolatedRenderer.todColorFinal
						: COLOR_NO_TINT);
			}
		};
		
		//Set up shadow
		this.shadowRenderAdditions = new RenderAdditions() {
			@Override
			public void renderAdditions(RenderManager rm, ShaderProgram sp) {
				// The shadow is black at 0.33 alpha and fades to 0 as the death animation
				// completes.
				float mult = 1.f;
				if (!ThingZombie.this.alive) {
					mult = 1.f - ThingZombie.this.anim.getPercentageComplete();
				}
				sp.setUniform(ARG_UNIFORM_BLOOD_COLOR,
						0.f, 0.f, 0.f, 0.33f * mult);
			}
		};
	}
	
	@Override
	public void update(float timeDelta) {
		//Apply damage
		hp -= damageSinceLastUpdate;
		damageSinceLastUpdate = 0.f;
		
		//Check for zombie death
		if (this.alive && hp <= 0.f) {
			this.alive = false;
			
			//Retrieve a random death animation
			ZombieAnimation deathAnimation = zombieType.deathAnims.get(GlobalRand.intRange(0, zombieType.deathAnims.size()));
			
			//Prepare the new animation
			float deathAnimTime = GlobalRand.floatRange(deathAnimation.minAnimTime, deathAnimation.maxAnimTime);
			// Not looping, so getPercentageComplete reaches 1 and the removal below can trigger.
			this.anim = new AnimPlayer(deathAnimation.startFrame, deathAnimation.endFrame, deathAnimTime, false);
			
			deathDestAngle = GlobalRand.floatRange(-60.f, 60.f);
			
			//Add a blood splatter if blood is enabled
			if (IsolatedRenderer.enableBlood) {
				((ZombieManager)this.owner).addBloodSplatter(new BloodSplatter(System.currentTimeMillis(), this.origin));
			}
		}

		// owner must be a ZombieManager; it is cast without a check here and below.
		if (this.alive) {
			//Compute shambling
			shamble(timeDelta);
			
			//Let the bunker kill us if we're within the kill radius
			if (IsolatedRenderer.pref_bunkersEnabled) {
				ThingBunker bunker = ((ZombieManager)this.owner).getBunker();

				if (bunker != null) {
					//Check the distance between us and the bunker
					float dist = Vector3.distanceBetween(
							this.origin.x,
							this.origin.y,
							0.f,
							bunker.origin.x,
							bunker.origin.y,
							0.f);
	
					//Inform the bunker
					if (dist < this.killRadius) {
						bunker.kill(this);
					}
				}
			}
		} else {
			// The turn is done over the first half of the death animation. At 25% complete with a
			// 40 degree target, the angle is 20. After halfway the last angle set is kept.
			float percent = this.anim.getPercentageComplete() * 2.f;
			if (percent < 1.f) {
				float curAngle = deathDestAngle * percent;
				angles.set(0.f, 0.f, 1.f, curAngle);
			}
			
			// A finished corpse is deleted and handed to the manager as a dead zombie.
			if (this.anim.getPercentageComplete() >= 1.f) {
				this.delete();
				((ZombieManager)this.owner).addDeadZombie(this);
			}
		}
		
		//Check for removal
		if (origin.y < this.removalY) {
			this.delete();
		}
		
		//Do default stuff
		super.update(timeDelta);
	}

	@Override
	public void render(RenderManager rm) {
		render(rm, true);
	}
	
	public void render(RenderManager rm, boolean useTint) {
		//Determine whether to use tint values or not
		this.useTint = useTint;

		//Render the zombie body
		String bodyShader;
		if (IsolatedRenderer.enableBlood) {
			bodyShader = "zombie";
		} else {
			bodyShader = "zombie_noblood";
		}
		// Dead zombies switch to the shader variant with this suffix.
		if (!this.alive) {
			bodyShader = bodyShader + "_nointerpolation";
		}
		
		if (this.meshName != null) {
			// The body transform is rebuilt every frame. The shadow below is layered on top of it,
			// so the body must be drawn first.
			this.tempTransform.createRotation(angles);
			this.tempTransform.translate(origin);
			this.tempTransform.scale(scale);
			renderMesh(rm, this.meshName, this.texName, bodyShader, this.anim, this.tempTransform, this.renderAdditions);
		}

		//Activate blending
		GL20.gl.glEnable(GL10.GL_BLEND);
		GL20.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//Render the shadow
		boolean drawShadow = this.alive || this.anim.getPercentageComplete() < 1.f;
		
		if (this.meshName != null
				&& drawShadow) {
			String s;
			if (this.alive) {
				s = "shadow_blend";
			} else {
				s = "shadow";
			}
			// The shadow is offset and squashed to 0.1 in z, drawn without a texture.
			this.tempTransform.translate(0.45f, 0.45f, 0.f);
			this.tempTransform.scale(0.85f, 0.85f, 0.1f);
			renderMesh(rm, this.meshName, null, s, this.anim, this.tempTransform, shadowRenderAdditions);
		}
		//Draw the particle system, if there is one
		if (particleSystem != null) {
			renderParticles(rm, particleSystem, particleSystemOffset);
		}

		//Disable blending
		GL20.gl.glDisable(GL10.GL_BLEND);
	}
	
	public float getRemovalY() {
		return removalY;
	}

	public void setRemovalY(float removalY) {
		this.removalY = removalY;
	}
	
	@Override
	protected void onTouch(float screenOffsetX, float screenOffsetY, float touchAmount, int actionType) {
		//Do 100 damage when touched
		takeDamage(100.f);
	}
	
	public void takeDamage(float damage) {
		takeDamage(damage, null);
	}
	
	public void takeDamage(float damage, Vector3 source) {
		if (this.alive) {
			// Hits on a dead zombie are ignored, and so make no blood spray.
			damageSinceLastUpdate += damage;
			
			if (IsolatedRenderer.enableBlood) {
				//Compute the damage direction from the source, if there is one
				Vector3 damageVector = new Vector3(0.f, 1.f, 0.f);
				if (source != null) {
					Vector3.subtract(damageVector, origin, source);
					damageVector.normalize();
				}
				
				ThingBloodSpray t = new ThingBloodSpray();
				t.origin.set(origin);
				t.particleSystem = new ParticleBloodSpray(damageVector);
				t.sLifetime = ParticleBloodSpray.SPRAY_LIFETIME;
				// With no owner, the spray is built but never added.
				if (this.owner != null) {
					((ZombieManager)this.owner).addBloodSpray(t);
				}
			}
		}
	}
	
	protected void shamble(float timeDelta) {
		// With speed 6 and a graph value of 1.1, the zombie moves 6.6 times timeDelta toward lower
		// y.
		float finalSpeed = speed * Utility.floatFromGraph(anim.getPercentageComplete(), speedGraph, true);
		origin.y -= timeDelta * finalSpeed;
	}

	/**
	 * Example: lead at y 10 with speed 2, follower at y 20 with speed 4. They meet after
	 * (20-10)/(4-2) = 5, at y 20 - 4*5 = 0. With removalY -10 the limit is -15, so they align.
	 */
	public static boolean willAlign(ThingZombie zombie1, ThingZombie zombie2) {
		//If the zombie with the lower y position has a higher or
		//identical speed with the one with the higher y position,
		//they will stay exactly the same distance apart, or move
		//apart, falling away from view.
		
		ThingZombie leadZombie;
		ThingZombie followZombie;
		
		//Determine which zombie is the first to reach the bottom
		if (zombie1.origin.y < zombie2.origin.y) {
			leadZombie = zombie1;
			followZombie = zombie2;
		} else {
			leadZombie = zombie2;
			followZombie = zombie1;
		}
		

		//If the higher y zombie (referred to as follow)
		//has a higher speed, they will align at some point,
		//though not necessarily within the viewable
		//screen space.
		//
		//Rather than calculate the exact position where the
		//two will intersect, we can easily compare the position
		//of the follow zombie after intercept to see whether they
		//will satisfy the minimum alignment requirement.
		
		//If the zombie that's lower y is moving faster or at the same speed, they do not align
		if (leadZombie.speed >= followZombie.speed) {
			// Equal speeds also end here, which keeps relativeSpeed from being zero in the
			// division below.
			return false;
		} else {
			float relativeSpeed = followZombie.speed - leadZombie.speed;
			float displacement = followZombie.origin.y - leadZombie.origin.y;
			float timeToAlign = displacement / relativeSpeed;
			float alignmentPosition = followZombie.origin.y - followZombie.speed * timeToAlign;
			
			//If the zombies will align in an unviewable space,
			//return false
			if (alignmentPosition < 1.5f * leadZombie.removalY) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	public static ZombieType getRandomZombieType() {
		// The roll spans all types, so each type is picked in proportion to its spawnProbability
		// (5, 2.22 and 6.67 of about 13.89).
		float zombieFloat = GlobalRand.floatRange(0.f, zombieTypeProbabilityTotal);
		float currentZombieTypeProbability = 0.f;
		int highestZombieType = zombieTypes.size();
		
		for (int i = 0; i < highestZombieType; ++i) {
			ZombieType zt = zombieTypes.get(i);
			
			currentZombieTypeProbability += zt.spawnProbability;
			if (zombieFloat <= currentZombieTypeProbability) {
				return zt;
			}
		}

		//Fall back to simple random zombie type
		return zombieTypes.get(GlobalRand.intRange(0, highestZombieType));
	}
	
	public static void precacheZombieTypes(RenderManager rm) {
		//Load all zombie meshes and textures
		for (ZombieType ztype : zombieTypes) {
			rm.meshManager.createMeshFromFile(ztype.meshName);
			
			for (String name : ztype.texNames) {
				//Load base texture
				rm.texManager.loadTextureFromPath(name + ZombieType.BASE_TEXTURE_SUFFIX);
				//Load tint mask texture
				rm.texManager.loadTextureFromPath(name + ZombieType.TINT_MASK_TEXTURE_SUFFIX);
			}
		}
	}
	
	/**
	 * texNames hold prefixes; the base and tint-mask suffixes are added when a name is looked up
	 * or loaded.
	 */
	public static class ZombieType {
		protected static final String
			BASE_TEXTURE_SUFFIX = "_base",
			TINT_MASK_TEXTURE_SUFFIX = "_tintmask";
		
		public String meshName;
		protected ArrayList<String> texNames = new ArrayList<String>();
		public ArrayList<Vector4> shirtColors = new ArrayList<Vector4>();
		public ArrayList<Vector4> pantsColors = new ArrayList<Vector4>();
		public ArrayList<ZombieAnimation> walkAnims = new ArrayList<ZombieAnimation>();
		public ArrayList<ZombieAnimation> deathAnims = new ArrayList<ZombieAnimation>();
		public float spawnProbability = 1.f;

		public void addTextureSet(String texName) {
			texNames.add(texName);
		}
		
		public int getTexNamesCount() {
			return texNames.size();
		}
		
		public String getBaseTextureName(int i) {
			return texNames.get(i) + BASE_TEXTURE_SUFFIX;
		}
		
		public String getTintMaskTextureName(int i) {
			return texNames.get(i) + TINT_MASK_TEXTURE_SUFFIX;
		}
	}
}
