package valrarix._engine30;

import java.util.Random;

public class GlobalRand {
	private static final Random random = new Random();

	/** A float in [min, max). */
	public static float floatRange(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	/** An int in [min, max), so a list size can be passed as max. */
	public static int intRange(int min, int max) {
		return min + random.nextInt(max - min);
	}

	/**
	 * Points at distance radius from center, whose angle from axis lies between minAngle and
	 * maxAngle degrees, at a random turn about the axis.
	 */
	public static class DomainSphereSector {
		private final Vector3 center = new Vector3();
		private final Vector3 axis = new Vector3();
		private final Vector3 side1 = new Vector3();
		private final Vector3 side2 = new Vector3();
		private final float minAngle, maxAngle, radius;

		public DomainSphereSector(Vector3 center, Vector3 axis, float minAngle, float maxAngle, float radius) {
			this.center.set(center);
			this.axis.set(axis);
			this.axis.normalize();
			this.minAngle = minAngle;
			this.maxAngle = maxAngle;
			this.radius = radius;

			// side1 and side2 are perpendicular to the axis and to each other.
			Vector3 helper = Math.abs(this.axis.x) < 0.9f ? new Vector3(1.f, 0.f, 0.f) : new Vector3(0.f, 1.f, 0.f);
			cross(side1, this.axis, helper);
			side1.normalize();
			cross(side2, this.axis, side1);
		}

		private static void cross(Vector3 out, Vector3 a, Vector3 b) {
			out.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
		}

		public void generate(Vector3 out) {
			double angle = Math.toRadians(floatRange(minAngle, maxAngle));
			double turn = Math.toRadians(floatRange(0.f, 360.f));
			float along = (float)Math.cos(angle) * radius;
			float across1 = (float)(Math.sin(angle) * Math.cos(turn)) * radius;
			float across2 = (float)(Math.sin(angle) * Math.sin(turn)) * radius;
			out.set(center.x + axis.x * along + side1.x * across1 + side2.x * across2,
					center.y + axis.y * along + side1.y * across1 + side2.y * across2,
					center.z + axis.z * along + side1.z * across1 + side2.z * across2);
		}
	}
}
