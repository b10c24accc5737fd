/*
 * Stand-in for the GPU renderer, which is not rebuilt here: it draws nothing and reads no art
 * file.
 */
package valrarix._engine30;

public class MeshManager {
	private final Mesh mesh = new Mesh();

	public void createMeshFromFile(String name) {
	}

	/** Every name gives the same empty mesh, as nothing is drawn. */
	public Mesh getMeshByName(String name) {
		return mesh;
	}
}
