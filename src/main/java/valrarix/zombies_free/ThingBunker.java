package valrarix.zombies_free;

import valrarix._engine30.RenderManager;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.Thing;
import valrarix._engine30.ThingManager;
import valrarix._engine30.Vector3;
import valrarix.zombies_free.weapons.ThingMuzzleFlash;
import valrarix.zombies_free.weapons.Weapon;
import valrarix.zombies_free.weapons.WeaponAssaultRifle;
import valrarix.zombies_free.weapons.WeaponSniperRifle;

import java.util.ArrayList;

public class ThingBunker extends Thing {
	public static final String TARGET_NAME = "bunker";
	
	private String texNameRoof;
	/**
	 * Only five slots exist, and configureWeapons indexes this array directly, so
	 * pref_bunkerWeaponCount must not exceed five.
	 */
	public Vector3[] weaponPositions = new Vector3[] {
		new Vector3(-5.75f, 6.55f, -0.8f),
		new Vector3(5.65f, 4.f, -0.7f),
		
		new Vector3(2.f, 5.1f, -0.7f),
		new Vector3(-2.2f, 6.5f, -0.7f),
		
		new Vector3(0.2f, 5.8f, 0.0f),
	};

	protected ArrayList<Weapon> weapons = new ArrayList<Weapon>();
	protected ArrayList<Weapon> weaponsReadyToFire = new ArrayList<Weapon>();
	protected ZombieManager zombies;
	protected final Vector3 autoKillSource = new Vector3();
	protected float killColumnXRange = 15.0f;
	
	public ThingBunker(ZombieManager zombies) {
		this.zombies = zombies;
		this.meshName = "bunker";
		this.texName = "bunker";
		this.texNameRoof = "bunker_top";
		this.shaderName = "tint";
		this.origin.set(0.f, -25.f, 10.f);
		// Runs after origin is set; weapon positions are passed as offsets from the bunker.
		configureWeapons();
		
		// This is the fifth weapon slot's offset, made a world position by adding origin, so it
		// must come after origin is set.
		autoKillSource.set(0.2f, 5.8f, 0.0f);
		autoKillSource.add(this.origin);
		this.targetName = TARGET_NAME;
		
		this.renderAdditions = new RenderAdditions() {
			@Override
			public void renderAdditions(RenderManager rm, ShaderProgram sp) {
				sp.setUniform(42, IsolatedRenderer.todColorFinal);
			}
			
		};
	}

	private void configureWeapons() {
		for (int i = 0; i < IsolatedRenderer.pref_bunkerWeaponCount; ++i) {
			Vector3 pos = this.weaponPositions[i];
			
			// A type value other than 0, 1 or 2 adds no weapons at all. With type 0, even slots
			// get sniper rifles and odd slots get assault rifles.
			if (IsolatedRenderer.pref_bunkerWeaponTypes == IsolatedRenderer.BUNKER_WEAPONS_MIXED) {
				//Alternating types
				if (i % 2 == 0) {
					this.weapons.add(new WeaponSniperRifle(this, pos));
				} else {
					this.weapons.add(new WeaponAssaultRifle(this, pos));
				}
			} else if (IsolatedRenderer.pref_bunkerWeaponTypes == IsolatedRenderer.BUNKER_WEAPONS_SNIPER) {
				//All sniper rifles
				this.weapons.add(new WeaponSniperRifle(this, pos));
			} else if (IsolatedRenderer.pref_bunkerWeaponTypes == IsolatedRenderer.BUNKER_WEAPONS_ASSAULT) {
				//All assault rifles
				this.weapons.add(new WeaponAssaultRifle(this, pos));
			}
		}
	}

	public static ThingBunker spawnBunker(ThingManager things, ZombieManager zombies) {
		ThingBunker tb = new ThingBunker(zombies);
		tb.owner = things;
		return tb;
	}

	@Override
	public void update(float timeDelta) {
		//Update all weapons, and create a list of those who are ready to fire
		int weaponCount = this.weapons.size();
		for (int i = 0; i < weaponCount; ++i) {
			Weapon w = this.weapons.get(i);
			w.update(timeDelta);
			if (w.readyToFire()) {
				this.weaponsReadyToFire.add(w);
			}
		}
		
		//Ask ZombieManager for all zombies, then filter by the kill column
		Thing[] targets = this.zombies.getByTargetname(ThingZombie.ZOMBIE_TARGET_NAME);
		// Taken once, so every ready weapon is offered every zombie in the column before any of
		// them fires.
		int weaponsLookingForTargetCount = this.weaponsReadyToFire.size();
		for (int i = 0; i < targets.length; ++i) {
			ThingZombie zombie = (ThingZombie) targets[i];
			if (zombie != null) {
				//If the zombie is within the x kill column, ask the weapons if they want to fire
				if (zombie.origin.x > this.origin.x - this.killColumnXRange
						&& zombie.origin.x < this.origin.x + this.killColumnXRange) {

					float xDisplacement = this.origin.x - zombie.origin.x;
					float yDisplacement = this.origin.y - zombie.origin.y;
					// Planar squared distance with z ignored; weapons compare these squared
					// values, so no square root is needed.
					float distanceSquared = xDisplacement * xDisplacement + yDisplacement * yDisplacement;
					for (int j = 0; j < weaponsLookingForTargetCount; ++j) {
						this.weaponsReadyToFire.get(j).offerTarget(zombie, distanceSquared);
					}
				}
			}
		}
		
		//Fire guns at the selected targets
		for (int i = 0; i < weaponsLookingForTargetCount; ++i) {
			this.weaponsReadyToFire.get(i).fire();
		}
		
		//Clear the ready-to-fire list
		this.weaponsReadyToFire.clear();
		
		//Call super.update()
		super.update(timeDelta);
	}
	
	/**
	 * Kill the provided zombie. This is a special method used in the
	 * bunker's "I need to kill something now" ability. It
	 * immediately kills the provided target and generates a muzzle
	 * flash from the bunker toward the target.
	 */
	public void kill(ThingZombie target) {
		// The damage is only queued; the zombie dies on its own next update.
		target.takeDamage(100.0f, this.autoKillSource);
		
		ThingMuzzleFlash mf = new ThingMuzzleFlash(
				this.autoKillSource,
				target.origin,
				0.5f,
				ThingMuzzleFlash.flashTexNames_pistol);
		// This shares the autoKillSource instance rather than a copy, so neither may be moved in
		// place.
		mf.origin = this.autoKillSource;
		// owner is set by spawnBunker; a bunker made with the plain constructor has no owner set
		// here.
		this.owner.add(mf);
	}
	
	public void renderBody(RenderManager rm) {
		this.renderMesh(rm, this.meshName, this.texName, this.shaderName, this.anim, this.renderAdditions);
	}
	
	public void renderRoof(RenderManager rm) {
		this.renderMesh(rm, this.meshName, this.texNameRoof, this.shaderName, this.anim, this.renderAdditions);
	}
}
