/*
 * Stand-in for the GPU renderer, which is not rebuilt here: it draws nothing and reads no art
 * file.
 */
package valrarix._engine30;

public class Mesh {
}
