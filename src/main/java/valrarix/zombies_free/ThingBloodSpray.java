/*
 * Draws a Thing with OpenGL blending on around the inherited rendering, then turns blending off
 * for later draws.
 */
package valrarix.zombies_free;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine30.GL20;
import valrarix._engine30.RenderManager;
import valrarix._engine30.Thing;

public class ThingBloodSpray extends Thing {
	@Override
	public void render(RenderManager rm) {
		//Activate blending
		GL20.gl.glEnable(GL10.GL_BLEND);
		// Source color is added unscaled and the destination is scaled by one minus source alpha.
		GL20.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		//Handle rendering
		super.render(rm);
		
		//Disable blending
		GL20.gl.glDisable(GL10.GL_BLEND);
	}
}
