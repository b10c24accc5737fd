/*
 * Stand-in for the GPU renderer, which is not rebuilt here: it draws nothing and reads no art
 * file. It keeps the programs made, by name.
 */
package valrarix._engine30;

import java.util.HashMap;

public class ShaderManager {
	private final HashMap<String, ShaderProgram> programs = new HashMap<String, ShaderProgram>();

	public void createProgram(String name, String vertexShader, String pixelShader) {
		programs.put(name, new ShaderProgram());
	}

	public void createProgram(String name, String vertexShader, String pixelShader, String defines) {
		createProgram(name, vertexShader, pixelShader);
	}

	/** null for a name no program was made under. */
	public ShaderProgram getProgram(String name) {
		return programs.get(name);
	}
}
