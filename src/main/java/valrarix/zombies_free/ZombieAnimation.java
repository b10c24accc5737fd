/*
 * Plain data holder for one zombie animation: a frame range, bounds on its playback time, a
 * speed-to-time ratio and a speed graph, all public and set by the constructor.
 */
package valrarix.zombies_free;

public class ZombieAnimation
{
	public int startFrame;
	public int endFrame;
	public float minAnimTime, maxAnimTime;
	public float[] speedGraph;
	public float speedToAnimTimeRatio;
	
	public ZombieAnimation(int startFrame, int endFrame, float minAnimTime, float maxAnimTime, float speedToAnimTimeRatio, float[] speedGraph)
	{
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.minAnimTime = minAnimTime;
		this.maxAnimTime = maxAnimTime;
		this.speedGraph = speedGraph;
		this.speedToAnimTimeRatio = speedToAnimTimeRatio;
	}
}
