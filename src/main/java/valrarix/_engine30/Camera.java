package valrarix._engine30;

/**
 * A camera with an orthographic lens. The scenes look down -z with y up, which screenToWorld
 * relies on; the up vector and the depth range are for the GPU renderer, which is not rebuilt here
 * (see stubs/), so they are not kept.
 */
public class Camera {
	private final Vector3 position = new Vector3();
	private final Vector3 look = new Vector3();
	private float left = -1.f, right = 1.f, bottom = -1.f, top = 1.f;
	private float aspectRatio = 1.f;

	/** type: 0 is the only kind of camera the game uses. */
	public Camera(int type) {
	}

	public void setPositionAndLook(float x, float y, float z, float lookX, float lookY, float lookZ, float upX, float upY, float upZ) {
		position.set(x, y, z);
		look.set(lookX, lookY, lookZ);
	}

	public void setLensOrtho(float left, float right, float bottom, float top, float near, float far) {
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	/** The width of the view at a distance; an orthographic lens is as wide at every distance. */
	public float getFOVHorizontalSize(float distance) {
		return right - left;
	}

	public Vector3 getPosition() {
		return position;
	}

	/**
	 * The world point under a screen pixel (origin top left), on the plane the camera looks at.
	 */
	public void screenToWorld(float screenX, float screenY, float screenWidth, float screenHeight, Vector3 out) {
		out.set(position.x + left + (right - left) * (screenX / screenWidth),
				position.y + top - (top - bottom) * (screenY / screenHeight),
				look.z);
	}
}
