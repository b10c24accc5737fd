package valrarix._engine30;

import android.opengl.Matrix;

/**
 * A 4x4 transform in OpenGL's column-major order. translate moves in world space (after what is
 * already there); scale acts in the object's own space (before it).
 */
public class Matrix4 {
	public final float[] m = new float[16];

	public Matrix4() {
		Matrix.setIdentityM(m, 0);
	}

	/** Sets this to a rotation of axisAngle.a degrees about the axis (r, g, b). */
	public void createRotation(Vector4 axisAngle) {
		Matrix.setRotateM(m, 0, axisAngle.a, axisAngle.r, axisAngle.g, axisAngle.b);
	}

	public void translate(Vector3 v) {
		translate(v.x, v.y, v.z);
	}

	public void translate(float x, float y, float z) {
		m[12] += x;
		m[13] += y;
		m[14] += z;
	}

	public void scale(Vector3 v) {
		scale(v.x, v.y, v.z);
	}

	public void scale(float x, float y, float z) {
		Matrix.scaleM(m, 0, x, y, z);
	}
}
