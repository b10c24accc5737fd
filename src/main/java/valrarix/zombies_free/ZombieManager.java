package valrarix.zombies_free;

import valrarix._engine30.GlobalRand;
import valrarix._engine30.SysLog;
import valrarix._engine30.ThingManager;
import valrarix._engine30.Vector3;

import java.util.ArrayList;

public class ZombieManager extends ThingManager {
	
	// Tweakable simulation variables
	float zombieSpawnFrequencyMin_s = 1f;
	float zombieSpawnFrequencyMax_s = 3f;
	
	// Other
	ArrayList<Necromancer> necromancers = new ArrayList<Necromancer>();
	ThingBunker bunker = null;
	/**
	 * The type is picked ahead of time and shared by all necromancers. It changes only after a
	 * successful spawn, so rejected attempts retry the same type.
	 */
	ThingZombie.ZombieType nextZombieType = ThingZombie.getRandomZombieType();
	int maxZombieCount = 200;
	float necromancerSpawnExtents = 15f;
	float minimumZombieDistance = 6f;

	protected ArrayList<BloodSplatter> bloodsplatters = new ArrayList<BloodSplatter>();
	protected ArrayList<ThingZombie> deadZombies = new ArrayList<ThingZombie>();
	protected ThingManager bloodSprayManager = new ThingManager();
	
	/**
	 * Constructor.
	 */
	public ZombieManager() {	
		// Instantiate the necromancers.
		int newNecromancerCount = (int)Math.ceil(IsolatedRenderer.sceneWidth / (2f * necromancerSpawnExtents));
		// With extents 15, ceil(120 / 30) gives 4 necromancers spaced 30 apart. Each spawns within
		// ±15 of its x, so the bands tile x from -60 to 60.
		float xSpacing = IsolatedRenderer.sceneWidth / newNecromancerCount;
		int i = 0;
		// The centres are at x -45, -15, 15 and 45 with y 35; their zombies are removed 70 lower,
		// at y -35.
		for (i = 0; i < newNecromancerCount; i++)
			necromancers.add(new Necromancer(new Vector3(-IsolatedRenderer.sceneExtentX + (i + 0.5f) * xSpacing, 35f, 0f), 70f));
		
		SysLog.writeV("Necromancer count: " + necromancers.size());
		for (i = 0; i < newNecromancerCount; i++)
			SysLog.writeV("     Necromancer location: " + necromancers.get(i).origin.toString());
	}
	
	/******************** Public Functions ********************/
	
	/**
	 * Adds a blood splatter to this zombie manager.
	 */
	public void addBloodSplatter(BloodSplatter bs) {
		bloodsplatters.add(bs);
	}
	
	/**
	 * Gets the list of blood splatter objects.
	 */
	public ArrayList<BloodSplatter> getBloodSplatters() {
		// This returns the stored list itself, so changes made by callers affect this manager.
		return bloodsplatters;
	}
	
	/**
	 * Clears the blood splatter list.
	 */
	public void clearBloodSplatters() {
		bloodsplatters.clear();
	}
	
	public void addDeadZombie(ThingZombie z) {
		deadZombies.add(z);
	}
	
	public ArrayList<ThingZombie> getDeadZombies() {
		return deadZombies;
	}
	
	public void clearDeadZombies() {
		deadZombies.clear();
	}
	
	public void addBloodSpray(ThingBloodSpray bloodSpray) {
		bloodSprayManager.add(bloodSpray);
	}
	
	public ThingManager getBloodSprayManager() {
		return bloodSprayManager;
	}
	
	/**
	 * Updates the necromancers, the blood sprays and all ZombieManager-owned objects
	 * with the elapsed time.
	 */
	@Override
	public synchronized void update(float timeDelta, boolean useVisibility) {
		
			// Spawn zombies from necromancers.
			int necromancerCount = necromancers.size();
			for (int i = 0; i < necromancerCount; i++)
				necromancers.get(i).update(timeDelta);
			
			// Update the blood sprays.
			bloodSprayManager.update(timeDelta);
			
			// Push forward the normal update() function to run basic level
			// object updates and clean up dead Things.
			super.update(timeDelta, useVisibility);
	}
	
	public synchronized void setArenaDimensions(float minVisibleX, float maxVisibleY)
	{
	
	}


	public void setBunker(ThingBunker thingBunker) {
		bunker = thingBunker;
	}
	
	public ThingBunker getBunker() {
		return bunker;
	}
	
	/**
	 * ***********************
	 * Recurrent Objects
	 * ***********************
	 */
	
	private class Necromancer
	{
		protected Vector3 origin;
		protected float zombieTravelDistance;
		
		protected float nextZombieSpawnTime_s = 0f;
		protected float timeSinceLastZombieSpawn_s = 0f;
		
		
		/**
		 * Constructor
		 */
		public Necromancer(Vector3 origin, float zombieTravelDistance)
		{
			this.origin = origin;
			this.zombieTravelDistance = zombieTravelDistance;
		}
		
		public void update(float timeDelta)
		{
			// While zombies are at the cap, the timer restarts every frame. Spawning therefore
			// resumes only a full interval after room opens.
			if (countByTargetname(ThingZombie.ZOMBIE_TARGET_NAME) >= maxZombieCount)
				timeSinceLastZombieSpawn_s = 0;
			timeSinceLastZombieSpawn_s += timeDelta;
			
			if (timeSinceLastZombieSpawn_s > nextZombieSpawnTime_s
				&& count() <= maxZombieCount)
			{	
				// On a rejected spawn the timer keeps running, so the spawn is retried every frame
				// until a spot is clear.
				if (spawnZombie())
				{
					timeSinceLastZombieSpawn_s = 0;
					// For example, 1–3 s times a pref_zombieFrequency of 2 gives an interval of
					// 2–6 s.
					nextZombieSpawnTime_s = GlobalRand.floatRange(zombieSpawnFrequencyMin_s, zombieSpawnFrequencyMax_s) * IsolatedRenderer.pref_zombieFrequency;
					nextZombieType = ThingZombie.getRandomZombieType();
				
				}
			}
		}
		
		/**
		 * Creates a zombie at the location of the necromancer.
		 */
		private boolean spawnZombie()
		{
			ThingZombie zombie = new ThingZombie(nextZombieType);
			// x is random within ±necromancerSpawnExtents of this necromancer; y and z are its
			// own.
			zombie.origin.set(origin.x + GlobalRand.floatRange(-necromancerSpawnExtents, necromancerSpawnExtents), origin.y, origin.z);
			zombie.setRemovalY(origin.y - zombieTravelDistance);
			
			// Check to make sure the zombie doesn't conflict with another.
			for (int i = 0; i < thingList.length; i++)
			{
				if (thingList[i] instanceof ThingZombie)
				{
					ThingZombie otherZ = (ThingZombie)thingList[i];
					float xDistance = zombie.origin.x - otherZ.origin.x;
					float yDistance = zombie.origin.y - otherZ.origin.y;
					// The per-axis tests skip the magnitude call when either axis is already 6 or
					// more apart. A zombie that will align with another is also rejected.
					if ((Math.abs(xDistance) < minimumZombieDistance && Math.abs(yDistance) < minimumZombieDistance && Vector3.magnitude(xDistance, yDistance, 0f) < minimumZombieDistance)
						|| ThingZombie.willAlign(zombie, otherZ))
					{
						// Exit the loop immediately and do not add this zombie.
						return false;
					}
				}
			}
			
			// This is reached only when no zombie is too close and none will align with the new
			// one.
			ZombieManager.this.add(zombie);
			return true;
		}
	}
}
