/*
 * Stand-in for the GPU renderer, which is not rebuilt here: it draws nothing and reads no art
 * file.
 */
package valrarix._engine30;

public class GL20 {
	public static final GL20 gl = new GL20();

	public void glEnable(int capability) {
	}

	public void glDisable(int capability) {
	}

	public void glBlendFunc(int sourceFactor, int destFactor) {
	}

	public void glClearColor(float r, float g, float b, float a) {
	}
}
