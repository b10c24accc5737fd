/*
 * Stand-in for the GPU renderer, which is not rebuilt here: it draws nothing and reads no art
 * file. It keeps only the camera last set.
 */
package valrarix._engine30;

public class RenderManager {
	public final ShaderManager shaderManager = new ShaderManager();
	public final TextureManager texManager = new TextureManager();
	public final MeshManager meshManager = new MeshManager();

	private Camera camera;

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}

	public void bind(ShaderProgram program) {
	}

	/** A null frameBuffer is the screen. */
	public void bindFrameBuffer(FrameBuffer frameBuffer, int clearMask, boolean setViewport) {
	}

	public void matModelIdentity() {
	}

	public void matModelSet(Matrix4 transform) {
	}

	public void matModelScale(float x, float y, float z) {
	}

	public void matModelTranslate(float x, float y, float z) {
	}

	public void matModelRotate(float degrees, float x, float y, float z) {
	}

	public void render(Mesh mesh) {
	}

	public void renderFrameBlend(Mesh mesh, int frame, int blendFrame, float blendAmount) {
	}
}
