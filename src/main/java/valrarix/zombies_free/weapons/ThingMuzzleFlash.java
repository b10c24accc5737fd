/*
 * Short-lived sprite drawn at a gun's muzzle and turned to face from origin toward target. The
 * constructor picks a random texture from the given set, a random size scaled by sizeMod and a 0.1
 * s lifetime. Update reapplies the stored rotation. Render draws a halo mesh, then the flash
 * additively, then sets the blend function back to (ONE, ONE_MINUS_SRC_ALPHA).
 */
package valrarix.zombies_free.weapons;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine30.GL20;
import valrarix._engine30.GlobalRand;
import valrarix._engine30.RenderManager;
import valrarix._engine30.Thing;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;

public class ThingMuzzleFlash extends Thing
{
	
	public static final String[] flashTexNames_assault = {"muzzleflash1", "muzzleflash2", "muzzleflash3"};
	public static final String[] flashTexNames_sniper = {"sn_muzzleflash1", "sn_muzzleflash2"};
	public static final String[] flashTexNames_pistol = {"pis_muzzleflash1" };
	
	float angle = 0f;

	public ThingMuzzleFlash(Vector3 origin, Vector3 target, float sizeMod, String[] flashTexNames)
	{		
		meshName = "muzzleflash";
		texName = flashTexNames[GlobalRand.intRange(0, flashTexNames.length)];
		shaderName = "simple";
		sLifetime = 0.1f;
		
		float size = GlobalRand.floatRange(1.8f, 2.3f) * sizeMod;
		scale = new Vector3(size, size, size);
		
		// Without both points no facing is computed and angle stays 0.
		if (origin == null || target == null)
			return;
		
		Vector3 direction = new Vector3();
		Vector3.subtract(direction, target, origin);
		float angleZ = direction.angleZ();
		angles = new Vector4(0, 0, 1, angleZ);
		// Kept in angle so that update can reapply the same rotation each frame.
		angle = angleZ - 90f;
		angles.set(0, 0, 1, angle);
	}
	
	
	/**
	 * ====================
	 * Overrides/Callbacks
	 * ====================
	 */
	
	@Override
	public void update(float timeDelta)
	{
		super.update(timeDelta);
		// Reasserts the facing after the base update has run.
		angles.set(0, 0, 1, angle);
	}
	
	@Override
	public void render(RenderManager rm)
	{
		// Render the "halo" behind the muzzle flash
		// This is a mesh that gets rendered behind the muzzle flash
		GL20.gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ONE);
		// With (DST_COLOR, ONE) the halo is multiplied by what is already drawn and added back,
		// which brightens the area behind the flash.
		renderMesh(rm, "muzzle_halo", "muzzle_halo", "simple", null, null);

		// Render the muzzle flash
		GL20.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		super.render(rm);
		// Later draws expect this blend mode.
		GL20.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
