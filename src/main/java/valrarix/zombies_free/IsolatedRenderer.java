/*
 * Draws the zombie scene each frame and keeps it in step with shared preferences. The preference
 * listener stores settings, several of them static and shared by every instance. It raises flags
 * that onDrawFrame acts on later: recreateGoreFB rebuilds the gore buffers, bunkersEnabledChanged
 * respawns the bunker, and todNeedsUpdate recomputes the light tint. Each frame moves the camera
 * and updates time of day, zombies and things. It paints new splatters and corpses into one of two
 * gore framebuffers over a copy of the other, draws background, zombies, bunker, things and trees,
 * then swaps the buffers. onContextChanged must create the programs and textures that drawing
 * looks up by name.
 */
package valrarix.zombies_free;

import android.content.Context;
import android.content.SharedPreferences;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine30.AnimPlayer;
import valrarix._engine30.AppContext;
import valrarix._engine30.BaseRenderer;
import valrarix._engine30.Camera;
import valrarix._engine30.FrameBuffer;
import valrarix._engine30.GL20;
import valrarix._engine30.GlobalTime;
import valrarix._engine30.Mesh;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.SysLog;
import valrarix._engine30.ThingManager;
import valrarix._engine30.Utility;
import valrarix._engine30.Vector4;
import valrarix.skymanager.TimeOfDay;

import java.util.ArrayList;
import java.util.Calendar;

public class IsolatedRenderer
	extends BaseRenderer
	implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Codes for pref_bunkerWeaponTypes, which sceneFromPrefs parses from a string setting; the
	 * field holds the mixed code until preferences load.
	 */
	public static final int BUNKER_WEAPONS_ASSAULT = 2;
	public static final int BUNKER_WEAPONS_MIXED = 0;
	public static final int BUNKER_WEAPONS_SNIPER = 1;
	
	/**
	 * The full scene is 120 by 60 units centred on the origin. updateCamera keeps the view inside
	 * this width, and the gore camera spans exactly these extents.
	 */
	public static final float sceneWidth = 120.f;
	public static final float sceneHeight = 60.f;
	public static final float sceneExtentX = 60.f;
	public static final float sceneExtentY = 30.f;
		
	/**
	 * Refresh periods in the units of time.sTimeDelta: 300 for the location-based sun table, 600
	 * for reading the wall clock.
	 */
	private static final float POSITION_UPDATE_INTERVAL = (5.0f * 60.0f);
	private static final float CALENDAR_UPDATE_INTERVAL = (10.0f * 60.0f);
	
	/**
	 * Light tint written by updateTod and fed to the background and tree shaders; being static,
	 * every renderer instance shares one value.
	 */
	public static final Vector4 todColorFinal = new Vector4();
			
	/**
	 * Public static settings, so every instance shares them; the change tests in the listener
	 * compare against values another instance may already have replaced.
	 */
	public static String pref_background = AppContext.getResourceString(R.string.pref_background_default);
	public static boolean pref_bunkersEnabled = true;
	public static int pref_bunkerWeaponCount = 2;
	public static int pref_bunkerWeaponTypes = BUNKER_WEAPONS_MIXED;
	public static float pref_zombieFrequency = 1.0f;
	public static boolean pref_highResGore = true;
	
	public static boolean enableBlood = true;
	public static final Vector4 zombieBloodColor = new Vector4();
	public static final Vector4 humanBloodColor = new Vector4();
	
	/**
	 * Frames between fade passes, four times the splatter fade setting. updateGoreFB uses it as a
	 * modulus, so the setting must parse to a nonzero value.
	 */
	private int prefGoreTimerInterval;
	
	private ThingBunker thingBunker;
	
	private AnimPlayer treeShadowAnim = new AnimPlayer(0, 49, 14.f, true);
	private AnimPlayer treeAnim = new AnimPlayer(0, 49, 14.f, true);
	
	/**
	 * Starting at the full interval makes the first updateCalendar call load the sun table and the
	 * clock at once.
	 */
	private float lastPositionUpdate = POSITION_UPDATE_INTERVAL;
	private float lastCalendarUpdate = CALENDAR_UPDATE_INTERVAL;
	
	private final GlobalTime time = new GlobalTime();
	
	private boolean bunkersEnabledChanged = true;
	
	private final Camera cameraScene = new Camera(0);			
	
	/**
	 * Wallpaper scroll target; updateCamera maps 0 to the left edge of the scene and 1 to the
	 * right, and offsetX chases it so the camera glides rather than jumps.
	 */
	private float offsetXDesired = 0.5f;
	private float offsetX = offsetXDesired;
	private float prefCameraSpeed = 1.f;
		
	private final ThingManager things = new ThingManager();
	private final ZombieManager zombies = new ZombieManager();
	
	private TimeOfDay _tod;
	boolean pref_useTimeOfDay;
	boolean pref_superFastDay;
	private boolean todNeedsUpdate;
	/**
	 * Four light colours; TimeOfDay supplies which two to mix and by how much.
	 */
	private Vector4[] pref_todColors;
	
	private final Camera cameraGore = new Camera(0);
	/**
	 * Ping-pong pair: each frame paints into current over a copy of previous, then onDrawFrame
	 * swaps them, so gore builds up across frames.
	 */
	private FrameBuffer fbGoreCurrent = null;
	private FrameBuffer fbGorePrevious = null;
	private int goreFadeTimer = 0;
	private boolean recreateGoreFB = true;
	
	ArrayList<BloodSplatter> bloodsplatters = new ArrayList<BloodSplatter>();
	ArrayList<ThingZombie> deadZombies;
		
	public IsolatedRenderer()
	{
		super();
		
		_tod = new TimeOfDay();
		pref_useTimeOfDay = Boolean.parseBoolean(AppContext.getResourceString("pref_usetimeofday_default"));
		pref_superFastDay = Boolean.parseBoolean(AppContext.getResourceString("pref_superfastday_default"));
		todNeedsUpdate = true;
		// The colour vectors must exist before the listener call below, since todFromPrefs writes
		// into them rather than replacing them.
		pref_todColors = new Vector4[4];
		pref_todColors[0] = new Vector4();
		pref_todColors[1] = new Vector4();
		pref_todColors[2] = new Vector4();
		pref_todColors[3] = new Vector4();
		
		SharedPreferences prefs = context.getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME,  Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// A null key loads every setting once; the bunker key test in sceneFromPrefs cannot fire,
		// but bunkersEnabledChanged already starts true.
		onSharedPreferenceChanged(prefs, null);
		
		// Create a non-animated camera for drawing overlays (gore)
		cameraGore.setPositionAndLook(0.f, 0.f, 20.f, 0.f, 0.f, 0.f, 0.f, 1.f, 0.f);
		// Gore drawn here uses scene coordinates.
		cameraGore.setLensOrtho(-sceneExtentX, sceneExtentX, -sceneExtentY, sceneExtentY, 1.f, 50.f);
	}
	
	/**
	 * Re-reads every setting whatever key changed; only sceneFromPrefs uses the key.
	 * Float.parseFloat and Integer.parseInt throw on text that is not a number.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
		String svalue = prefs.getString("pref_cameraspeed", AppContext.getResourceString("pref_cameraspeed_def"));
		// Halved, so a stored 2 gives a speed of 1.0 in updateCamera's easing.
		prefCameraSpeed = (Float.parseFloat(svalue) * 0.5f);
		
		svalue = prefs.getString("pref_splatterfade", AppContext.getResourceString("pref_splatterfade_def"));
		// A stored 5 gives 20, so the gore fades on every twentieth frame.
		prefGoreTimerInterval = Integer.parseInt(svalue) * 4;
		
		backgroundFromPrefs(prefs);
		sceneFromPrefs(prefs, key);
		todFromPrefs(prefs);
		bloodColorFromPrefs(prefs);
		zombieFrequencyFromPrefs(prefs);
	}
	
	private void backgroundFromPrefs(SharedPreferences prefs)
	{
		pref_background = prefs.getString("pref_background", AppContext.getResourceString(R.string.pref_background_default));
		
		boolean oldGore = pref_highResGore;
		pref_highResGore = prefs.getBoolean("pref_highresbg", Boolean.parseBoolean(AppContext.getResourceString(R.string.pref_highresbg_default)));
		// The high-res option changes the gore buffer width, so createGoreFB rebuilds both buffers
		// at the next frame on the render thread.
		if (oldGore != pref_highResGore) {
			recreateGoreFB = true;
		}
	}
	
	private void zombieFrequencyFromPrefs(SharedPreferences prefs)
	{
		String sval = prefs.getString("pref_zombiefrequency", AppContext.getResourceString(R.string.pref_zombiefrequency_def));
		// Maps stored s to -0.1 * (s - 5), quadrupled when above 0.01, plus 1: 5 gives 1.0, 10
		// gives 0.5, and 0 gives 1 + 4 * 0.5 = 3.0.
		float freq = (Float.parseFloat(sval) - 5.f);
		freq = 0.1f * freq;
		freq *= -1.f;
		if(freq > 0.01f) {
			freq *= 4.f;
		}
		
		pref_zombieFrequency = (1.f + freq);
	}
	
	private void sceneFromPrefs(SharedPreferences prefs, String key)
	{
		boolean oldBunkersEnabled = pref_bunkersEnabled;
		int oldWeaponTypes = pref_bunkerWeaponTypes;
		int oldWeaponCount = pref_bunkerWeaponCount;
		
		pref_bunkersEnabled = prefs.getBoolean("pref_enablebunkers", Boolean.parseBoolean(AppContext.getResourceString(R.string.pref_enablebunkers_default)));
		
		String svalue = prefs.getString("pref_bunkerweapontypes", AppContext.getResourceString(R.string.pref_bunkerweapontypes_default));
		pref_bunkerWeaponTypes = Integer.parseInt(svalue);
		svalue = prefs.getString("pref_bunkerweaponcount", AppContext.getResourceString(R.string.pref_bunkerweaponcount_default));
		pref_bunkerWeaponCount = Integer.parseInt(svalue);	
		
		SysLog.writeV("Bunker Weapons: type=" + pref_bunkerWeaponTypes + "  count=" + pref_bunkerWeaponCount);
		
		// Any bunker change only sets a flag. The respawn and zombie clear happen at the next
		// frame, on the render thread. The values are shared by every renderer, so another
		// renderer's listener may have stored them already: a changed bunker key counts too.
		if (pref_bunkersEnabled != oldBunkersEnabled || pref_bunkerWeaponTypes != oldWeaponTypes || oldWeaponCount != pref_bunkerWeaponCount || (key != null && key.contains("bunker"))) {
			bunkersEnabledChanged = true;
		}
	}
		
	private void todFromPrefs(SharedPreferences prefs)
	{
		pref_useTimeOfDay = prefs.getBoolean("pref_usetimeofday", Boolean.parseBoolean(AppContext.getResourceString("pref_usetimeofday_default")));
		pref_superFastDay = prefs.getBoolean("pref_superfastday", Boolean.parseBoolean(AppContext.getResourceString("pref_superfastday_default")));
		
		String svalue = prefs.getString("pref_lightcolor1", AppContext.getResourceString("pref_lightcolor1_default"));
		pref_todColors[0].set(svalue, 0.f, 1.f);
		
		svalue = prefs.getString("pref_lightcolor2", AppContext.getResourceString("pref_lightcolor2_default"));
		pref_todColors[1].set(svalue, 0.f, 1.f);
		
		svalue = prefs.getString("pref_lightcolor3", AppContext.getResourceString("pref_lightcolor3_default"));
		pref_todColors[2].set(svalue, 0.f, 1.f);
		
		svalue = prefs.getString("pref_lightcolor4", AppContext.getResourceString("pref_lightcolor4_default"));
		pref_todColors[3].set(svalue, 0.f, 1.f);
		
		// Putting both timers at their intervals makes the next frame re-read location and clock,
		// so a changed day mode takes effect at once.
		lastCalendarUpdate = CALENDAR_UPDATE_INTERVAL;
		lastPositionUpdate = POSITION_UPDATE_INTERVAL;
		
		todNeedsUpdate = true;
	}
	
	private void bloodColorFromPrefs(SharedPreferences prefs)
	{
		boolean oldBlood = enableBlood;
		
		enableBlood = prefs.getBoolean("pref_enableblood", Boolean.parseBoolean(AppContext.getResourceString(R.string.pref_enableblood_default)));
		
		// Toggling blood forces a rebuild, which clears both gore buffers and so wipes gore
		// already painted.
		if (oldBlood != enableBlood) {
			recreateGoreFB = true;
		}
		
		String svalue = prefs.getString("pref_zombiebloodcolor", AppContext.getResourceString(R.string.pref_zombiebloodcolor_default));
		// Splats in updateGoreFB are tinted with the zombie colour.
		zombieBloodColor.set(svalue, 0.f, 1.f);
		
		svalue = prefs.getString("pref_humanbloodcolor", AppContext.getResourceString(R.string.pref_humanbloodcolor_default));
		humanBloodColor.set(svalue, 0.f, 1.f);
	}
	
	@Override
	public void onTouch(float screenXPos, float screenYPos, int touchType)
	{
		// Touches go straight to the zombie manager with the current surface size; the renderer
		// keeps no touch state.
		zombies.checkTouch(screenXPos, screenYPos, surfaceWidth(), surfaceHeight(), touchType);
	}
	
    public void onDoubleTap()
    {
    }
	
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset)
	{
		// Only the target changes; updateCamera eases offsetX toward it each frame.
		offsetXDesired = xOffset;
	}
	
	@Override
	protected void onSizeChanged()
	{
		super.onSizeChanged();
		
		cameraScene.setAspectRatio(surfaceAspectRatio());
		
		// View height is 60 units in portrait (the full scene height) and 54 in landscape, and the
		// width follows the aspect ratio. At 16:9 landscape, 54 * 1.778 gives 96 wide, so the
		// extents are 48 by 27.
		float cameraViewExtentY = isPortrait() ? 60.f : 54.f;
		float cameraViewSizeX = (cameraViewExtentY * cameraScene.getAspectRatio());
		cameraViewExtentY /= 2.0f;
		float cameraViewExtentX = (cameraViewSizeX / 2.0f);
		
		cameraScene.setLensOrtho(-cameraViewExtentX, cameraViewExtentX, -cameraViewExtentY, cameraViewExtentY, 1.f, 50.f);
		
		// The zombie arena matches the visible size, not the whole 120-unit scene width.
		zombies.setArenaDimensions(cameraViewSizeX, (isPortrait() ? 60.f : 54.f));
	}
	
	@Override
	public void onResume()
	{
        super.onResume();
        
        // After a resume, the next frame reloads the sun table and clock instead of waiting out
        // the intervals.
        lastCalendarUpdate = CALENDAR_UPDATE_INTERVAL;
		lastPositionUpdate = POSITION_UPDATE_INTERVAL;
	}

	@Override
	public void onDestroy()
	{
		// Unregistering first stops preference changes reaching a destroyed renderer; the static
		// settings it wrote remain.
		context.getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME,  Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		
		if (fbGoreCurrent != null) {
			fbGoreCurrent.destroy();
		}
		
		if (fbGorePrevious != null) {
			fbGorePrevious.destroy();
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onDrawFrame()
	{
        time.updateTime();
        
        // Must run before updateGoreFB and drawBackground, which use both buffers without null
        // checks. On the first frame the flag is true, so the buffers exist.
        createGoreFB();
        
        updateCamera(time.sTimeDelta);
		updateCalendar(time.sTimeDelta);
		updateTod();
		// Zombies update before the gore pass, so splatters and deaths from this frame are painted
		// this frame.
		zombies.update(time.sTimeDelta);
		things.update(time.sTimeDelta);
        
		// Each splatter and corpse is painted into the gore buffer once, then dropped from the
		// manager's lists; the buffer, not the lists, keeps it visible.
		bloodsplatters = zombies.getBloodSplatters();
		deadZombies = zombies.getDeadZombies();
		updateGoreFB(bloodsplatters, deadZombies, zombies.getBloodSprayManager());
		zombies.clearBloodSplatters();
		zombies.clearDeadZombies();
		
		// Opaque pass: blending off and depth test on, into the default framebuffer with only
		// depth cleared.
		GL20.gl.glDisable(GL10.GL_BLEND);
		
        rm.bindFrameBuffer(null, GL10.GL_DEPTH_BUFFER_BIT, true);
        
        GL20.gl.glEnable(GL10.GL_DEPTH_TEST);
        
	    // Needed here because updateGoreFB left the gore camera bound.
	    rm.setCamera(cameraScene);
	    
	    // The flag starts true, so the bunker exists before the first bunker draw below. Those
	    // draws follow thingBunker, not the setting, which may change between them.
	    if (bunkersEnabledChanged) {
	    	if (pref_bunkersEnabled) {
	            // Spawning anew picks up changed weapon settings. Clearing zombies restarts the
	            // arena around the new bunker, or around none.
	            thingBunker = ThingBunker.spawnBunker(things, zombies);
	            zombies.setBunker(thingBunker);
	            zombies.clear();
	    	}
	    	else {
	    		thingBunker = null;
	    		zombies.setBunker(null);
	    		zombies.clear();
	    	}
	    	
	    	bunkersEnabledChanged = false;
	    }
        
        // Background
        drawBackground();
        
        // Zombies
        zombies.render(rm);
        
        // Layered pass with premultiplied-alpha blending and no depth test, so draw order alone
        // decides coverage: bunker body, things, then roof.
        GL20.gl.glEnable(GL10.GL_BLEND);
        GL20.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        GL20.gl.glDisable(GL10.GL_DEPTH_TEST);
        
        // Bunker - Bottom
        if (thingBunker != null) {
        	// The bunker is updated here, only while it exists, not by the things manager.
        	thingBunker.update(time.sTimeDelta);
        	thingBunker.renderBody(rm);
        }
        
        // Neutral
        things.render(rm);
        
        // Bunker - top
        if (thingBunker != null) {
        	thingBunker.renderRoof(rm);
        }
                
        // Multiply
        GL20.gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
        
        // Trees & Shadow
        drawTreeShadow(time.sTimeDelta);
        
        // The shadow above used DST_COLOR, ZERO, which multiplies the frame by the shadow texture
        // and so only darkens. The tree goes back to premultiplied alpha.
        GL20.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        drawTree(time.sTimeDelta);
        
        GL20.gl.glDisable(GL10.GL_BLEND);
        
        // Swap Blood FBs
        FrameBuffer temp = fbGorePrevious;
        // The buffer painted this frame becomes previous, so the next updateGoreFB copies from it
        // into the other one.
        fbGorePrevious = fbGoreCurrent;
        fbGoreCurrent = temp;
	}
	
	public void drawBackground()
	{
        // Samples the background texture on unit 0 and this frame's gore buffer on unit 1, tinted
        // by the time-of-day colour. Drawn first, gore sits beneath zombies and trees.
        ShaderProgram prog = rm.shaderManager.getProgram("background");
        rm.bind(prog);
        
        prog.setSample(15, 0);
        rm.texManager.bindTextureID(pref_background);
        
        prog.setSample(20, 1);
        fbGoreCurrent.bindColorTexture();
        
        prog.setUniform(42, todColorFinal);
        
        rm.matModelIdentity();
        
        rm.render(rm.meshManager.getMeshByName("background"));
	}
	
	public void drawTreeShadow(float timeDelta)
	{
        // The shadow has its own player and draws at a fixed spot, 5% larger and 5 units lower,
        // without the tree's parallax shift.
        treeShadowAnim.update(timeDelta);
        
        ShaderProgram prog = rm.shaderManager.getProgram("simple_blend");
        rm.bind(prog);
                
        prog.setSample(15, 0);
        rm.texManager.bindTextureID("tree1_shadow");
        
        rm.matModelIdentity();
        rm.matModelScale(1.05f, 1.05f, 1.05f);
        rm.matModelTranslate(0.f, -5.f, 0.f);
        
	    rm.renderFrameBlend(rm.meshManager.getMeshByName("tree1"), treeShadowAnim.getCurrentFrame(), treeShadowAnim.getBlendFrame(), treeShadowAnim.getBlendFrameAmount());	    
	}
	
	public void drawTree(float timeDelta)
	{
        treeAnim.update(timeDelta);
        
        ShaderProgram prog = rm.shaderManager.getProgram("tint_blend");
        rm.bind(prog);
        
        prog.setSample(15, 0);
        rm.texManager.bindTextureID("tree1");
        
        prog.setUniform(42, todColorFinal);
        
        rm.matModelIdentity();
        // Parallax: the tree shifts by a tenth of the camera's x in the opposite direction, so
        // with the camera at x = 12 it moves to -1.2.
        rm.matModelTranslate((0.1f * cameraScene.getPosition().x * -1.f), 0.f, 0.f);
        
        rm.renderFrameBlend(rm.meshManager.getMeshByName("tree1"), treeAnim.getCurrentFrame(), treeAnim.getBlendFrame(), treeAnim.getBlendFrameAmount());
	}
	
	public void updateCamera(float timeDeltaS)
	{
		// Closes prefCameraSpeed * dt of the remaining gap each frame: speed 1 at dt 0.016 closes
		// 1.6% per frame. A product above 1 overshoots the target.
		offsetX += ((offsetXDesired - offsetX) * (prefCameraSpeed * timeDeltaS));
				
		float cameraViewSizeH = cameraScene.getFOVHorizontalSize(20.f);
        // The pan range keeps the view inside the 120-unit scene. A 96-wide view gives (120 - 96)
        // / 2 = 12, so offsets 0, 0.5 and 1 place the camera at -12, 0 and 12.
        float cameraPosRangeX = ((sceneWidth - cameraViewSizeH) / 2.f);
        float cameraPosX = (((offsetX * 2.f) - 1.f) * cameraPosRangeX);
        cameraScene.setPositionAndLook(cameraPosX, 0.f, 20.f, cameraPosX, 0.f, 0.f, 0, 1.f, 0.f);
	}

	@Override
	public void onContextChanged()
	{
		// Create shader combinations
		rm.shaderManager.createProgram("simple", "simple_vs", "simple_ps");
		// These names are the keys getProgram uses in the drawing methods. The _blend programs use
		// the animblended vertex stage, as the tree and shadow draws with renderFrameBlend do.
		rm.shaderManager.createProgram("simple_blend", "animblended_vs", "simple_ps");
		rm.shaderManager.createProgram("animblend", "animblended_vs", "tint_ps");
		rm.shaderManager.createProgram("tint", "simple_vs", "tint_ps");
		rm.shaderManager.createProgram("tint_blend", "animblended_vs", "tint_ps");
		rm.shaderManager.createProgram("shadow", "simple_vs", "shadow_ps");
		rm.shaderManager.createProgram("shadow_blend", "animblended_vs", "shadow_ps");
		rm.shaderManager.createProgram("background", "background_vs", "background_ps");
		rm.shaderManager.createProgram("gorefade", "post_pass_vs", "gorefade_ps");
		rm.shaderManager.createProgram("gorestay", "post_pass_vs", "simple_ps");
		rm.shaderManager.createProgram("p_basic", "particle_basic_vs", "particle_basic_ps");
		
		// Zombie variants differ by the BLOOD_ENABLED define and by animblended or simple vertex
		// stage, giving four combinations.
		rm.shaderManager.createProgram("zombie", "animblended_vs", "zombie_ps", "#define BLOOD_ENABLED");
		rm.shaderManager.createProgram("zombie_nointerpolation", "simple_vs", "zombie_ps", "#define BLOOD_ENABLED");
		rm.shaderManager.createProgram("zombie_noblood", "animblended_vs", "zombie_ps");
		rm.shaderManager.createProgram("zombie_noblood_nointerpolation", "simple_vs", "zombie_ps");
				
		ThingZombie.precacheZombieTypes(rm);
		
        rm.texManager.loadTextureFromPath("tree1", true, true);
        rm.texManager.loadTextureFromPath("tree1_shadow", true, true);
        
        // A new context means new GL objects, so the gore buffers are rebuilt at the next frame.
        recreateGoreFB = true;
	}
	
	private void createGoreFB()
	{
		if (recreateGoreFB) {
			if (fbGoreCurrent != null) {
				fbGoreCurrent.destroy();
			}
			
			if (fbGorePrevious != null) {
				fbGorePrevious.destroy();
			}
	        
			// High-res gore doubles the width to 2048 by 1024, the scene's 2:1 proportion of 120
			// by 60; otherwise the buffers are 1024 square.
			int w = 1024;
	        int h = 1024;
	        
			if (pref_highResGore) {
				w *= 2;
			}
			
	        fbGoreCurrent = new FrameBuffer(w, h, GL10.GL_TEXTURE_2D, GL10.GL_RGBA);
			fbGorePrevious = new FrameBuffer(w, h, GL10.GL_TEXTURE_2D, GL10.GL_RGBA);
			
			// Both buffers start white with zero alpha, and this clear colour stays set
			// afterwards.
			GL20.gl.glClearColor(1.f, 1.f, 1.f, 0.f);
			rm.bindFrameBuffer(fbGoreCurrent, GL10.GL_COLOR_BUFFER_BIT, true);
			rm.bindFrameBuffer(fbGorePrevious, GL10.GL_COLOR_BUFFER_BIT, true);
			rm.bindFrameBuffer(null, 0, false);
			// Resetting the counter makes the first frame after a rebuild a fade pass.
			goreFadeTimer = 0;
			recreateGoreFB = false;
		}
	}
	
	private void updateGoreFB(ArrayList<BloodSplatter> splatters, ArrayList<ThingZombie> deadZombies, ThingManager bloodSprayManager)
	{
		// No clear bits: the plane pass below rewrites this buffer from the previous one before
		// new gore is added.
		rm.bindFrameBuffer(fbGoreCurrent, 0, true);
		GL20.gl.glDisable(GL10.GL_BLEND);
		
        ShaderProgram prog = null;
        // Fades on every prefGoreTimerInterval-th frame and otherwise copies plainly. At 20 that
        // is frames 0, 20, 40 and so on, so old gore fades in steps.
        if (((goreFadeTimer) % prefGoreTimerInterval) == 0) {
        	prog = rm.shaderManager.getProgram("gorefade");
        }
        else {
        	prog = rm.shaderManager.getProgram("gorestay");
        }
		
        rm.bind(prog);
        
        prog.setSample(15, 0);
        fbGorePrevious.bindColorTexture();
		
		Mesh m = rm.meshManager.getMeshByName("plane_rendertarget");
		
		rm.render(m);
		
		// The fixed gore camera makes splat positions scene coordinates, independent of the
		// panning scene camera.
		rm.setCamera(cameraGore);
		
		GL20.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GL20.gl.glEnable(GL10.GL_BLEND);
		
		for (int i=0; i<splatters.size(); i++) {
			BloodSplatter bs = splatters.get(i);
			
			rm.matModelIdentity();

	        // Splats sit at z -5, inside the gore camera's 1 to 50 depth range as seen from z 20,
	        // rotated about the view axis by their stored angle.
	        rm.matModelTranslate(bs.getSplatterOrigin().x, bs.getSplatterOrigin().y, -5.0f);
	        rm.matModelRotate(bs.getSplatterOrientation(), 0.f, 0.f, 1.f);
	        
	        prog = rm.shaderManager.getProgram("tint");
	        
	        rm.bind(prog);
	        
	        prog.setSample(15, 0);
	        rm.texManager.bindTextureID(bs.getSplatterTextureName());
	        
	        prog.setUniform(42, zombieBloodColor);
	        
	        Mesh m1 = rm.meshManager.getMeshByName("splat");
	        
	        rm.render(m1);	     
		}
		
		GL20.gl.glDisable(GL10.GL_BLEND);
		
		// Corpses are drawn with blending off, so each overwrites the gore beneath it, and stays
		// in the buffer until faded.
		for (int i=0; i<deadZombies.size(); i++) {
			ThingZombie zed = deadZombies.get(i);
			
			zed.render(rm, false);
		}
		
		GL20.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		bloodSprayManager.render(rm);		
		
		goreFadeTimer++;
	}

	private void updateCalendar(float timeDelta)
	{
		// Both timers advance every frame, even in super fast mode, where the clock timer is not
		// consulted.
		lastPositionUpdate += timeDelta;
		lastCalendarUpdate += timeDelta;
		
		if (lastPositionUpdate >= POSITION_UPDATE_INTERVAL) {
			lastPositionUpdate = 0;
					
			// Every 300 units the sun time table is recomputed from the last known coordinates,
			// element 0 as latitude and 1 as longitude.
			double[] latlong = Utility.getLastGPS(context);
			_tod.calculateTimeTable((float)latlong[0], (float)latlong[1]);
			todNeedsUpdate = true;
		}
		
		if (pref_superFastDay) {
			// One simulated minute per 50 ms elapsed, so a day lasts 72 seconds: 100000 ms gives
			// 2000 % 1440 = 560, which is 9:20.
			int currentMinutes = ((int)(time.msTimeElapsed / 50) % 1440);
			_tod.update(currentMinutes, true);
			todNeedsUpdate = true;
		}
		else if (lastCalendarUpdate >= CALENDAR_UPDATE_INTERVAL) {
			lastCalendarUpdate = 0;
			
			Calendar calendarInstance = Calendar.getInstance();
			// Minutes since midnight from the device clock, so 14:30 gives 870.
			int currentMinutes = calendarInstance.get(Calendar.HOUR_OF_DAY) * 60 + calendarInstance.get(Calendar.MINUTE);
			_tod.update(currentMinutes, true);
			todNeedsUpdate = true;
		}
	}

	private void updateTod()
	{
		if (pref_useTimeOfDay == false) {
			// With time of day off, the tint is plain white every frame. Turning it back on goes
			// through todFromPrefs, which raises todNeedsUpdate so the mix is redone.
			todColorFinal.set(1.0f, 1.0f, 1.0f, 1.0f);
		} else if (todNeedsUpdate) {
			int iMain = _tod.getMainIndex();   
			int iBlend = _tod.getBlendIndex();
			float blendAmount = _tod.getBlendAmount();		
			// Mixes the two of the four colours chosen by TimeOfDay by its blend amount, and only
			// when the sun table, clock or settings changed.
			Vector4.mix(todColorFinal, pref_todColors[iMain], pref_todColors[iBlend], blendAmount);
			
			todNeedsUpdate = false;
		}
	}
	
}
