/*
 * Stand-in for the GPU renderer, which is not rebuilt here: it draws nothing and reads no art
 * file.
 */
package valrarix._engine30;

public class TextureManager {
	public void loadTextureFromPath(String name) {
	}

	public void loadTextureFromPath(String name, boolean mipmaps, boolean repeat) {
	}

	public void bindTextureID(String name) {
	}
}
