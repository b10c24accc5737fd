package valrarix.zombies_free;

import valrarix._engine30.GL20;
import valrarix._engine30.RenderManager;
import valrarix._engine30.Thing;

public class ThingBloodSpray extends Thing {
	@Override
	public void render(RenderManager rm) {
		//Activate blending (GL_BLEND; GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
		GL20.gl.glEnable(3042);
		// GL_ONE keeps the source colour unscaled while the destination fades by source alpha, so
		// super.render must draw premultiplied colour.
		GL20.gl.glBlendFunc(1, 771);

		//Handle rendering
		super.render(rm);
		
		//Disable blending
		GL20.gl.glDisable(3042);
	}
}
