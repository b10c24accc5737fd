package valrarix._engine30;

public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(Vector3 v) {
		set(v.x, v.y, v.z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Sets all three components to the same value. */
	public void set(float all) {
		set(all, all, all);
	}

	public void add(Vector3 v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	public void multiply(float f) {
		set(x * f, y * f, z * f);
	}

	/** Scales to length 1; a zero vector stays zero. */
	public void normalize() {
		float length = magnitude(x, y, z);
		if (length > 0.f) {
			multiply(1.f / length);
		}
	}

	/** The angle in degrees of (x, y) from the x axis, counterclockwise. */
	public float angleZ() {
		return (float)Math.toDegrees(Math.atan2(y, x));
	}

	/** out = a - b */
	public static void subtract(Vector3 out, Vector3 a, Vector3 b) {
		out.set(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static float distanceBetween(float x1, float y1, float z1, float x2, float y2, float z2) {
		return magnitude(x2 - x1, y2 - y1, z2 - z1);
	}

	public static float magnitude(float x, float y, float z) {
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
