/*
 * Supplies an IsolatedRenderer, the zombie scene, as the renderer of the base dream service.
 */
package valrarix.zombies_free;

import valrarix._engine30.BaseDreamService;
import valrarix._engine30.BaseRenderer;

public class DreamService
	extends BaseDreamService
{
	@Override
	protected BaseRenderer createRenderer()
	{
		return new IsolatedRenderer();
	}
		
}
