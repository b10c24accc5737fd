/*
 * Stand-in for the GPU renderer, which is not rebuilt here: it draws nothing and reads no art
 * file.
 */
package valrarix._engine30;

public class ShaderProgram {
	public void setSample(int argument, int textureUnit) {
	}

	public void setUniform(int argument, Vector4 value) {
	}

	public void setUniform(int argument, float x, float y, float z, float w) {
	}
}
