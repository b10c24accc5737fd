package valrarix._engine30;

/**
 * A colour (r, g, b, a), or an axis (r, g, b) with an angle in degrees (a).
 */
public class Vector4 {
	public float r, g, b, a;

	public Vector4() {
	}

	public Vector4(float r, float g, float b, float a) {
		set(r, g, b, a);
	}

	public void set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void set(Vector4 v) {
		set(v.r, v.g, v.b, v.a);
	}

	/**
	 * Reads "rrggbb" or "#rrggbb"; each channel is scaled from 0..255 to min..max, and alpha is
	 * max.
	 */
	public void set(String hex, float min, float max) {
		int rgb = Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
		float scale = (max - min) / 255.f;
		set(min + ((rgb >> 16) & 0xff) * scale, min + ((rgb >> 8) & 0xff) * scale, min + (rgb & 0xff) * scale, max);
	}

	public static Vector4 fromWebColor(String hex) {
		Vector4 color = new Vector4();
		color.set(hex, 0.f, 1.f);
		return color;
	}

	/** out = from + (to - from) * amount */
	public static void mix(Vector4 out, Vector4 from, Vector4 to, float amount) {
		out.set(from.r + (to.r - from.r) * amount, from.g + (to.g - from.g) * amount,
				from.b + (to.b - from.b) * amount, from.a + (to.a - from.a) * amount);
	}
}
