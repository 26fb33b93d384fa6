/*
 * Plays the victory screen that follows a win. load() reads you_win_master.json, picks a released
 * screen at random without repeating the previous pick, and fills the per-screen timing, keyframe
 * and colour tables. drawFrame() is called every frame: it fades in an overlay, loads the chosen
 * screen's art once, then either runs a built-in stage animation through drawBuiltInScreen or
 * moves the JSON-driven template objects between their lead-in, rest and lead-out keyframes. The
 * draw helpers share per-frame layout through fields such as baseScale, baseSize, offsetY,
 * bannerY, centerY, originX and viewWidth, which drawBuiltInScreen recomputes before it dispatches
 * on stage. Geometry uses 14-bit fixed point, where 16384 is 1.0, and angles use 8192 units per
 * half turn, so sineTable(a + 4096) yields the cosine.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import util.Easing;

/**
 * One instance drives both the built-in stages and the templated screens. Every field is public
 * and is shared by the draw helpers, so the order of the calls inside drawBuiltInScreen decides
 * which values each helper sees. isPlaying() reports whether a screen chosen by load() has not yet
 * been cleared by release().
 */
public final class YouWinScreen {
	/**
	 * Upper bound, in ms, that animating code writes into applet.animSpeed. Each check only lowers
	 * the value: a larger animSpeed is cut to 16 and a smaller one is kept.
	 */
	private static final int TIMER_PERIOD = 16;

	/**
	 * Set once a swinging ribbon in drawHangingBanner or drawPopupMainFrame has come to rest,
	 * which keeps its swing at zero afterwards. The first drawBuiltInScreen call of a play clears
	 * it.
	 */
	public boolean finished;
	/**
	 * Stage 5 sprite images for large stars, small stars and sparks. drawPopupEffects creates them
	 * on demand and loads them, and unloadAssets releases their tiles.
	 */
	public TiledImage starImageLarge;
	public TiledImage starImageSmall;
	public TiledImage sparkImage;
	/**
	 * Glow images for the stage 6 suit bursts. Face slots 0 and 3 use the black glow and slots 1
	 * and 2 the red glow.
	 */
	public TiledImage glowRedImage;
	public TiledImage glowBlackImage;
	/**
	 * 14-bit scale applied to youwin art. drawBuiltInScreen recomputes it every frame from the
	 * screen size and the bounds of frame 4 of youWinAnim.
	 */
	public int baseScale;
	/**
	 * Pixel length that most offsets, lengths and sprite sizes are taken as percentages of. It is
	 * recomputed together with baseScale.
	 */
	public int baseSize;
	/**
	 * Y at which the stage 1 frame plate or the stage 2 sign rests. drawFrameStrip drops its plate
	 * onto this value, and drawHangingBanner copies it into popupY.
	 */
	public int bannerY;
	/**
	 * Elapsed time, in ms, at which the stage 2 sign stopped its drop swing. It stays 0 while the
	 * sign is still swinging, and load() resets it to 0 for stage 2.
	 */
	public int swingEndMillis;
	/**
	 * Y centre for the stage 1–3 particle emitters. Stages 1 and 2 set it inside
	 * drawBuiltInScreen. Stage 3 uses the value that drawPopupMainFrame stored on the previous
	 * frame.
	 */
	public int centerY;
	/**
	 * Extra downward shift, in pixels, used by portrait and narrow layouts. drawBuiltInScreen
	 * resets it to 0 on every frame before a stage branch sets it.
	 */
	public int offsetY;
	/**
	 * Uptime at which the built-in animation started, 0 meaning not started yet. It may be pushed
	 * 500 ms later, which delays elapsed but not sinceStart.
	 */
	public int startMillis;
	/**
	 * Uptime of the first drawFrame call after load(), used for the 400 ms overlay fade. load()
	 * resets it to 0.
	 */
	public int overlayStartMillis;
	/**
	 * Uptime of the previous drawBuiltInScreen call, used to derive frameDelta.
	 */
	public int prevFrameMillis;
	/**
	 * Base for sinceStart. It is set together with startMillis but is never shifted by the 500 ms
	 * delay, so particles keep their own clock.
	 */
	public int timerBaseMillis;
	/**
	 * Uptime at which the templated screen started, 0 until the first templated frame is drawn.
	 */
	public int templateStartMillis;
	/**
	 * Milliseconds since the previous frame, clamped to 0..100. It steps particles and counts down
	 * the stage 5 spawn timers.
	 */
	public int frameDelta;
	/**
	 * Number of stage 5 bursts spawned since load(). While it is 0, the next burst is centred
	 * instead of placed at random.
	 */
	public int spawnCounter;
	/**
	 * Where drawHangingBanner draws the stage 2 sign. The tag and the star cluster are placed
	 * relative to this point.
	 */
	public int popupX;
	public int popupY;
	/**
	 * Set when a templated lead-out has run its full length. The next drawFrame call clears it and
	 * calls release() instead of drawing.
	 */
	public boolean exitRequested;
	/**
	 * Id of the chosen screen, read from the id field of its JSON entry. Built-in screens use it
	 * to choose art, timings and which helpers run, and templated screens use it in the sheet file
	 * name.
	 */
	public int stage;
	/**
	 * Template time in ms after which animSpeed is no longer lowered during lead-in and rest. The
	 * value -1 means it is lowered throughout.
	 */
	public int lowFpsMillis;
	/**
	 * Length in ms of the template lead-in (keyframe 0 to 1) and of the lead-out (keyframe 1 to
	 * 2).
	 */
	public int transitionInMillis;
	public int transitionOutMillis;
	/**
	 * Top of the Hooray button as a percentage, in portrait and in landscape. The landscape value
	 * falls back to the portrait one when hooray_y_land is absent.
	 */
	public int hoorayY;
	public int hoorayYLand;
	/**
	 * Number of template objects read from animated_objects. The per-object tables below have 16
	 * rows.
	 */
	public int animatedObjectCount;
	/**
	 * Template phase: 0 is lead-in, 1 is rest and 2 is lead-out. drawFrame uses it to choose which
	 * keyframes to use or interpolate.
	 */
	public int leadState;
	/**
	 * Frames still to skip before drawing. load() sets it to 2, and drawFrame decrements it before
	 * testing it, so only the first frame after load() returns early.
	 */
	public int pauseFrames;
	/**
	 * Suit face of the most recent stage 6 burst, cycling 0..3. It indexes the burst arrays and
	 * picks which suit particle file is spawned.
	 */
	public int faceIndex;
	/**
	 * Left edge of the drawing area. Together with viewWidth it is reset in drawFrame to 0 and the
	 * full screen width on every frame.
	 */
	public int originX;
	/**
	 * Uptime at or after which drawSuitBursts starts the next burst.
	 */
	public int nextBurstMillis;
	public int viewWidth;
	/**
	 * Template animation objects, one per animated object, created when the templated sheet is
	 * loaded.
	 */
	public final Animation[] animObjects = new Animation[16];
	/**
	 * Keyframe tables for each template object. Entries 0, 1 and 2 hold the lead-in start, the
	 * rest value and the lead-out end, and entry 3 holds easing flag bits. Positions are
	 * percentages, scales are 14-bit values and alphas run 0..255.
	 */
	public final short[][] xPosPortrait;
	public final short[][] yPosPortrait;
	public final short[][] xPosLandscape;
	public final short[][] yPosLandscape;
	public final int[][] scalePortrait;
	public final short[][] alphaPortrait;
	public final int[][] scaleLandscape;
	public final short[][] alphaLandscape;
	/**
	 * Orientation filter for each template object, read from JSON and 3 when absent. drawFrame
	 * tests it before drawing the object.
	 */
	public final byte[] orientations;
	/**
	 * Number of colour overrides for each object. A nonzero count means colorsRgb and colorsIndex
	 * hold arrays for that slot.
	 */
	public final int[] colorCounts;
	/**
	 * Ids of the two emitters spawned for stages 1–4. emitParticles looks them up again by id on
	 * every frame.
	 */
	public final int[] particleIds;
	/**
	 * Stage 5 sprites in two bursts of 28: indices 0–7 are large stars, 8–15 small stars and 16–27
	 * sparks. Positions and velocities are in pixels, scale is a 14-bit value and angle uses 8192
	 * units per half turn.
	 */
	public final int[][] spriteX;
	public final int[][] spriteY;
	public final int[][] spriteVelX;
	public final int[][] spriteVelY;
	public final int[][] spriteSpeed;
	public final int[][] spriteScale;
	public final int[][] spriteAngle;
	/**
	 * Chooses, for each sprite, whether it turns by +spin or by -spin.
	 */
	public final boolean[][] spriteFlipped;
	/**
	 * Per-burst state for stage 5, indexed 0 and 1: spawn and fall start times, state code,
	 * origin, fall length and the countdown before the next spawn.
	 */
	public final int[] spawnMillis;
	public final int[] fallStartMillis;
	public final int[] spawnState;
	public final int[] baseX;
	public final int[] baseY;
	public final int[] fallDuration;
	public final int[] spawnCountdown;
	/**
	 * Per-face record of the last stage 6 burst: its start uptime (0 meaning never) and its
	 * centre. drawSuitBursts uses them to draw a 750 ms glow.
	 */
	public final int[] burstStartMillisArr;
	public final int[] burstXArr;
	public final int[] burstYArr;
	/**
	 * Uptime of the last spawn of each stage 5 burst, plus the milliseconds left over after
	 * movement time is rounded down to 62 ms steps.
	 */
	public final int[] lastSpawnMillisArr;
	public final int[] timeRemainderArr;
	/**
	 * Number of entries in you_win_screens. load() sizes the five per-screen arrays below to it.
	 */
	public int screenCount;
	public boolean[] rankUpFlags;
	public int[] screenTypes;
	public int[] screenIds;
	public boolean[] releaseFlags;
	public boolean[] neverRandomFlags;
	/**
	 * Index of the screen being shown, -1 when none. lastIndex is the previous pick; release()
	 * keeps it, so the next load() avoids that screen.
	 */
	public int currentIndex;
	public int lastIndex;
	/**
	 * Guards that make drawFrame load the built-in art or the templated art only once per play.
	 * unloadAssets clears them.
	 */
	public boolean effectsLoaded;
	/**
	 * Value of delayed_lead_out_index from the chosen screen, or -1 when the key is absent.
	 */
	public int leadOutIndex;
	public boolean animsLoaded;
	/**
	 * The parsed master script and the chosen screen's animated_objects node. drawFrame reads each
	 * object's anim_obj_name from the latter.
	 */
	public JsonNode winScript;
	public JsonNode animatedObjects;
	/**
	 * Colour overrides for each object: colorsIndex holds the slot number and colorsRgb the packed
	 * RGB value passed to AnimationPlayer.setColorSlot.
	 */
	public final int[][] colorsRgb;
	public final int[][] colorsIndex;
	/**
	 * The youwin animation and the stage-specific youwin1–youwin4 animation used by built-in
	 * screens.
	 */
	public Animation youWinAnim;
	public Animation youWinSecondAnim;

	/**
	 * Allocates every fixed-size table and leaves the per-screen arrays, animations and colour
	 * tables null. currentIndex and lastIndex start at -1, so the first load() may pick any
	 * screen.
	 */
	public YouWinScreen() {
		xPosPortrait = new short[16][4];
		yPosPortrait = new short[16][4];
		xPosLandscape = new short[16][4];
		yPosLandscape = new short[16][4];
		scalePortrait = new int[16][4];
		alphaPortrait = new short[16][4];
		scaleLandscape = new int[16][4];
		alphaLandscape = new short[16][4];
		orientations = new byte[16];
		colorCounts = new int[16];
		particleIds = new int[2];
		spriteX = new int[2][28];
		spriteY = new int[2][28];
		spriteVelX = new int[2][28];
		spriteVelY = new int[2][28];
		spriteSpeed = new int[2][28];
		spriteScale = new int[2][28];
		spriteAngle = new int[2][28];
		spriteFlipped = new boolean[2][28];
		spawnMillis = new int[2];
		fallStartMillis = new int[2];
		spawnState = new int[2];
		baseX = new int[2];
		baseY = new int[2];
		fallDuration = new int[2];
		spawnCountdown = new int[2];
		burstStartMillisArr = new int[4];
		burstXArr = new int[4];
		burstYArr = new int[4];
		lastSpawnMillisArr = new int[2];
		timeRemainderArr = new int[2];
		screenCount = 0;
		rankUpFlags = null;
		screenTypes = null;
		screenIds = null;
		releaseFlags = null;
		neverRandomFlags = null;
		currentIndex = -1;
		lastIndex = -1;
		effectsLoaded = false;
		leadOutIndex = 1;
		animsLoaded = false;
		winScript = null;
		animatedObjects = null;
		colorsRgb = new int[16][];
		for (int i = 0; i < 16; i++) {
			colorsRgb[i] = null;
		}
		colorsIndex = new int[16][];
		for (int i = 0; i < 16; i++) {
			colorsIndex[i] = null;
		}
		for (int slot = 0; slot < 16; slot++) {
			animObjects[slot] = null;
			colorCounts[slot] = 0;
			colorsRgb[slot] = null;
			colorsIndex[slot] = null;
		}
		youWinAnim = null;
		youWinSecondAnim = null;
	}

	// Draws the built-in (type 1) screens that come from youwin.anm and youwinN.anm.
	public final void drawBuiltInScreen() {
		GameApplet applet = GS60_Android_Main.applet;
		int width = applet.screenWidth;
		int height = applet.screenHeight;
		// Aspect ratio of the long side over the short side, as a 14-bit value, so 22937 is about
		// 1.4 and screens at or below it count as narrow. A 1920×1080 screen gives 29127 (not
		// narrow); a 1440×1080 screen gives 21845 (narrow).
		int aspect = width > height ? (width << 14) / height : (height << 14) / width;
		int cardHeight = applet.cardMetrics.height;
		int dpiMargin = applet.screenDpi * 8 / 96;
		boolean narrow;
		if (aspect <= 22937) {
			narrow = true;
		} else {
			narrow = false;
		}
		// Frame 4 of youWinAnim is the size reference for baseScale. getBounds packs 16-bit fields
		// into a long: bits 16–31 are read as the width and bits 0–15 as the height.
		applet.layout.setFrame(youWinAnim, 4);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		short frameWidth = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 16);
		short frameHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
		GameApplet applet1 = GS60_Android_Main.applet;
		int screenWidth = applet1.screenWidth;
		int screenHeight = applet1.screenHeight;
		// In landscape, baseSize is 30% of the screen height and baseScale maps the frame height
		// onto it: for 1920×1080 and a frame 200 tall, baseSize is 324 and baseScale is 26542,
		// about 1.62. In portrait, the width is cut to 70% on narrow screens, and baseScale maps
		// 72% of that width onto the frame width.
		if (screenWidth > screenHeight) {
			baseScale = ((baseSize = screenHeight * 30 / 100) << 14) / frameHeight;
		} else {
			if (narrow) {
				width = width * 7 / 10;
			}
			baseScale = (width * 72 / 100 << 14) / frameWidth;
			baseSize = gi.c(narrow ? 90 : 95, width, 100, frameHeight, frameWidth);
			int maxScale = (width * 95 / 100 << 14) / frameWidth;
		}
		// On the first call of a play both clocks start. A nonzero NetworkStatus.status() pushes
		// startMillis 500 ms later, so pieces driven by elapsed wait while particles driven by
		// sinceStart do not.
		int now = (int) SystemClock.uptimeMillis();
		if (startMillis == 0) {
			startMillis = now;
			timerBaseMillis = now;
			if (NetworkStatus.status() != 0) {
				startMillis += 500;
			}
			finished = false;
		}
		int elapsed = now - startMillis;
		int sinceStart = now - timerBaseMillis;
		// frameDelta is the time since the previous call. It becomes 100 if the clock appears to
		// go backwards and is capped at 100, so the first call of a play and any long stall
		// advance particles by at most 100 ms.
		int delta = now - prevFrameMillis;
		if (delta < 0) {
			delta = 100;
		}
		frameDelta = delta > 100 ? 100 : delta;
		prevFrameMillis = now;
		int screenId = this.stage;
		// Length of the intro during which the backdrop uses code 53001 and animSpeed is lowered:
		// 1325 ms for stage 1, 750 ms for stages 4, 5 and 6, and 1000 ms for any other stage.
		int introMillis;
		if (screenId != 4 && screenId != 5 && screenId != 6) {
			if (screenId == 1) {
				introMillis = 1325;
			} else {
				introMillis = 1000;
			}
		} else {
			if (screenId != 4 && screenId != 5 && screenId != 6) {
				if (screenId == 3) {
					introMillis = 3000;
				} else {
					introMillis = (screenId == 3 ? 0
							: (screenId == 1 ? (screenId == 2 ? 0 : 325) + 325
									: screenId == 2 || screenId == 2 ? 0 : 325) + 325) + 325 + 500;
				}
				introMillis += 300;
			} else {
				introMillis = 600;
			}
			introMillis += 150;
		}
		// Each drawFullRect call is followed by a popMatrix, and the same code is stored in
		// applet.dialogCode. The code switches from 53001 to 53002 once the intro is over.
		if (elapsed < introMillis) {
			GameApplet applet2 = GS60_Android_Main.applet;
			if (TIMER_PERIOD < applet2.animSpeed) {
				applet2.animSpeed = TIMER_PERIOD;
			}
			int rectHeight = applet2.screenHeight;
			applet2.drawFullRect(originX, 0, viewWidth, rectHeight, originX, 0, viewWidth, rectHeight, 53001, 50, 0);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.dialogCode = 53001;
		} else {
			GameApplet applet2 = GS60_Android_Main.applet;
			int rectHeight = applet2.screenHeight;
			applet2.drawFullRect(originX, 0, viewWidth, rectHeight, originX, 0, viewWidth, rectHeight, 53002, 50, 0);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.dialogCode = 53002;
		}
		// offsetY is rebuilt on every frame; only the branches below that need a portrait shift
		// give it a nonzero value.
		offsetY = 0;
		int screenId1 = this.stage;
		// Stage 1: a side burst, a sparkle ribbon and a frame plate hung on ropes, all laid out
		// from baseSize. bannerY is the anchor minus the top bound of frame 0 of the second
		// animation, scaled by 240/373 and by baseScale.
		if (screenId1 == 1) {
			GameApplet applet2 = GS60_Android_Main.applet;
			int height2 = applet2.screenHeight;
			int width2 = applet2.screenWidth;
			if (height2 > width2) {
				offsetY = baseSize * 50 / 100;
			}
			int halfHeight = height2 / 2;
			int anchorY = gi.w(baseSize, width2 > height2 ? 75 : 95, 100, halfHeight) + offsetY;
			applet2.layout.setFrame(youWinSecondAnim, 0);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			short boundsY = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 32);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			bannerY = anchorY - ((int) ((long) (boundsY * 240 / 373 << 14) * baseScale >> 14) >> 14);
			centerY = anchorY;
			int screenId2 = this.stage;
			// Particles start 1800 ms into stage 1 (325 + 650 + 325 + 500). The same expression
			// gives 1150 ms for stage 2 and 825 ms for stage 3.
			int emitStart = 325 + (screenId2 == 3 ? 0
					: (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325
							: screenId2 == 2 || screenId2 == 2 ? 0 : 325) + 325) + 500;
			int emitX = viewWidth / 2 + originX;
			anchorY += 0;
			// Particles are driven by sinceStart while the drawn pieces are driven by elapsed, so
			// the optional 500 ms delay shifts only the pieces. The three helpers reveal their
			// pieces at 975, 325 and 650 ms into stage 1.
			emitParticles(sinceStart, emitStart, emitX, anchorY);
			drawFrameStrip(elapsed);
			drawSideBurst(elapsed);
			drawSparkles(elapsed);
		} else if (screenId1 == 2) {
			GameApplet applet2 = GS60_Android_Main.applet;
			if (applet2.screenHeight > applet2.screenWidth) {
				offsetY = baseSize * 30 / 100;
			}
			applet2.layout.setFrame(youWinSecondAnim, 2);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			short boundsY = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 32);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			int frameBottom = (int) ((long) ((short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 0)
					+ boundsY << 14) * baseScale >> 14) >> 14;
			int size = baseSize;
			int top = gi.w(size, 15, 100, frameBottom);
			int signY = androidx.concurrent.futures.a_2.a(size, 35, 100, bannerY = top + 0);
			centerY = signY;
			int screenId2 = this.stage;
			int emitStart = 325 + (screenId2 == 3 ? 0
					: (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325
							: screenId2 == 2 || screenId2 == 2 ? 0 : 325) + 325) + 500;
			int emitX = viewWidth / 2 + originX;
			signY += 0;
			emitParticles(sinceStart, emitStart, emitX, signY);
			drawHangingBanner(elapsed);
		} else if (screenId1 == 3) {
			GameApplet applet2 = GS60_Android_Main.applet;
			int height2 = applet2.screenHeight;
			int width2 = applet2.screenWidth;
			if ((height2 > width2 ? (height2 << 14) / width2 : (width2 << 14) / height2) <= 22937) {
				offsetY = baseSize * (width2 > height2 ? 66 : 27) / 100;
			} else {
				applet2.layout.setFrame(youWinSecondAnim, 2);
				GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
				short boundsHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 0);
				GameApplet applet3 = GS60_Android_Main.applet;
				if (applet3.screenWidth > applet3.screenHeight) {
					offsetY = ((int) ((long) (boundsHeight << 14) * baseScale >> 14) >> 14) * 12 / 100;
				} else {
					offsetY = ((int) ((long) (boundsHeight << 14) * baseScale >> 14) >> 14) * 18 / 100;
				}
			}
			int screenId2 = this.stage;
			int emitStart = 325 + (screenId2 == 3 ? 0
					: (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325
							: screenId2 == 2 || screenId2 == 2 ? 0 : 325) + 325) + 500;
			// The particles use centerY as drawPopupMainFrame left it on the previous frame,
			// because that method runs after this call.
			emitParticles(sinceStart, emitStart, viewWidth / 2 + originX, centerY + 0);
			drawPopupMainFrame(elapsed);
		} else if (screenId1 == 4) {
			// Stage 4: the falling-star emitters sit one screen width above the top. After the
			// intro, a large sign swings on a pivot placed far off screen.
			emitParticles(sinceStart, 0, viewWidth / 2 + originX, -GS60_Android_Main.applet.screenWidth + 0);
			// signScale is baseScale doubled, because 32768 is 2.0 as a 14-bit value.
			int signScale = (int) (baseScale * 32768L >> 14);
			int screenId2 = this.stage;
			// swingDelay comes to 1150 ms for stage 4: the 750 ms intro plus 400.
			int swingDelay;
			if (screenId2 != 4 && screenId2 != 5 && screenId2 != 6) {
				if (screenId2 == 1) {
					swingDelay = 1325;
				} else {
					swingDelay = 1000;
				}
			} else {
				if (screenId2 != 4 && screenId2 != 5 && screenId2 != 6) {
					if (screenId2 == 3) {
						swingDelay = 3000;
					} else {
						swingDelay = (screenId2 == 3 ? 0
								: (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325
										: screenId2 == 2 || screenId2 == 2 ? 0 : 325) + 325) + 325 + 500;
					}
					swingDelay += 300;
				} else {
					swingDelay = 600;
				}
				swingDelay += 150;
			}
			swingDelay += 400;
			// Once past the delay, 400 is taken off and introEnd (750 for stage 4) is subtracted,
			// so swingTime starts at 0 when the swing begins. Each 5500 ms pass picks a phase
			// 0..3, and swingProgress runs from 0 to 4096, a quarter turn; at 2750 ms into a pass
			// it is 2048.
			if (sinceStart > swingDelay) {
				sinceStart -= 400;
				int introEnd;
				if (screenId2 != 4 && screenId2 != 5 && screenId2 != 6) {
					if (screenId2 == 1) {
						introEnd = 1325;
					} else {
						introEnd = 1000;
					}
				} else {
					if (screenId2 != 4 && screenId2 != 5 && screenId2 != 6) {
						introEnd = 300 + (screenId2 == 3 ? 3000
								: 325 + (screenId2 == 3 ? 0
										: (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325
												: screenId2 == 2 || screenId2 == 2 ? 0 : 325) + 325) + 500);
					} else {
						introEnd = 600;
					}
					introEnd += 150;
				}
				int swingTime = sinceStart - introEnd;
				int swingPhase = swingTime / 5500 % 4;
				int swingProgress = (int) ((swingTime % 5500 << 14) / 5500 * 4096L >> 14);
				int centerX = viewWidth / 2 + originX;
				GameApplet applet2 = GS60_Android_Main.applet;
				int height2 = applet2.screenHeight;
				int signY = height2 / 3;
				int width2 = applet2.screenWidth;
				// radius is ten times sqrtScaled of one hundredth of the squared screen diagonal
				// (163840 is 10.0 as a 14-bit value). The pivot lies this far from the sign's rest
				// point at (centerX, signY), one third of the way down the screen.
				int radius = (int) (GameApplet.sqrtScaled((height2 * height2 + width2 * width2) / 100 << 14) * 163840L >> 14);
				int portraitTilt = 63;
				int tilt;
				long radiusLong;
				int pivotX;
				int cosine;
				int pivotY;
				int rotation;
				int signAngle;
				// The phases alternate sides. Phases 0 and 2 put the pivot up and to the left and
				// turn the sign from tilt minus a quarter turn up to tilt; phases 1 and 3 mirror
				// that on the right. Phases 0 and 1 use 53° in landscape or 63° in portrait, and
				// phases 2 and 3 use 28° or 36°.
				if (swingPhase != 0) {
					long radiusLong1;
					int cosine1;
					if (swingPhase == 1) {
						GameApplet applet3 = GS60_Android_Main.applet;
						signAngle = (int) (((applet3.screenWidth > applet3.screenHeight ? 53 : portraitTilt) << 14) / 180 * 8192L >> 14);
						radiusLong1 = radius;
						pivotX = ((int) (GameApplet.sineTable(signAngle) * radiusLong1 >> 14) >> 14) + centerX;
						cosine1 = GameApplet.sineTable(signAngle + 4096);
						pivotY = signY - ((int) (radiusLong1 * cosine1 >> 14) >> 14);
						rotation = 4096 - swingProgress - signAngle;
					} else if (swingPhase == 2) {
						GameApplet applet3 = GS60_Android_Main.applet;
						tilt = (int) (((applet3.screenWidth > applet3.screenHeight ? 28 : 36) << 14) / 180 * 8192L >> 14);
						signAngle = -(4096 - tilt);
						radiusLong = radius;
						pivotX = centerX - ((int) (GameApplet.sineTable(tilt) * radiusLong >> 14) >> 14);
						cosine = GameApplet.sineTable(tilt + 4096);
						pivotY = signY - ((int) (radiusLong * cosine >> 14) >> 14);
						rotation = swingProgress + tilt - 4096;
					} else {
						GameApplet applet3 = GS60_Android_Main.applet;
						signAngle = (int) (((applet3.screenWidth > applet3.screenHeight ? 28 : 36) << 14) / 180 * 8192L >> 14);
						radiusLong1 = radius;
						pivotX = ((int) (GameApplet.sineTable(signAngle) * radiusLong1 >> 14) >> 14) + centerX;
						cosine1 = GameApplet.sineTable(signAngle + 4096);
						pivotY = signY - ((int) (radiusLong1 * cosine1 >> 14) >> 14);
						rotation = 4096 - swingProgress - signAngle;
					}
				} else {
					GameApplet applet3 = GS60_Android_Main.applet;
					tilt = (int) (((applet3.screenWidth > applet3.screenHeight ? 53 : portraitTilt) << 14) / 180 * 8192L >> 14);
					signAngle = -(4096 - tilt);
					radiusLong = radius;
					pivotX = centerX - ((int) (GameApplet.sineTable(tilt) * radiusLong >> 14) >> 14);
					cosine = GameApplet.sineTable(tilt + 4096);
					pivotY = signY - ((int) (radiusLong * cosine >> 14) >> 14);
					rotation = swingProgress + tilt - 4096;
				}
				// The rotation about the pivot is built as translate, rotate and translate back.
				// transformAt then scales by signScale and turns by signAngle about the sign
				// centre, and the two popMatrix calls undo both.
				GS60_Android_Main.applet.graphics.pushMatrix();
				GS60_Android_Main.applet.graphics.translate(pivotX << 14, pivotY << 14);
				GS60_Android_Main.applet.graphics.rotate(rotation);
				GS60_Android_Main.applet.graphics.translate(-pivotX << 14, -pivotY << 14);
				GS60_Android_Main.applet.graphics.transformAt(signScale, signScale, centerX << 14, signY << 14, signAngle);
				GS60_Android_Main.applet.layout.setFrame(youWinSecondAnim, 0);
				GS60_Android_Main.applet.layout.draw(youWinSecondAnim, centerX, signY, 3);
				GS60_Android_Main.applet.graphics.popMatrix();
				GS60_Android_Main.applet.graphics.popMatrix();
			}
			// The title is drawn on every stage 4 frame, whether or not the sign has started
			// swinging.
			drawTitleText(elapsed);
		} else if (screenId1 == 5) {
			drawPopupEffects(elapsed);
		} else if (screenId1 == 6) {
			// Stage 6 draws the title at once, but the suit bursts start only after 500 ms of
			// sinceStart.
			drawTitleText(elapsed);
			if (sinceStart >= 500) {
				drawSuitBursts();
			}
		}
		// After 3000 ms of elapsed, stats.cardHeight is moved from -1 to 0; any other value is
		// left unchanged.
		if (elapsed >= 3000) {
			GameOverlayScreen stats = GS60_Android_Main.applet.stats;
			if (stats.cardHeight == -1) {
				stats.cardHeight = 0;
			}
		}
	}

	/**
	 * Resets the timers and the skip count, parses you_win_master.json and picks a screen. If
	 * parsing gives null, no screen is chosen and currentIndex keeps its previous value, which is
	 * -1 after release().
	 */
	public final void load() {
		startMillis = 0;
		overlayStartMillis = 0;
		templateStartMillis = 0;
		this.screenCount = 0;
		leadOutIndex = -1;
		lowFpsMillis = -1;
		pauseFrames = 2;
		JsonNode master = new JsonParser().parseString("you_win_master.json");
		winScript = master;
		if (master != null) {
			long earlyExitFade = master.findChild("early_exit_fade_msec").longValue;
			// The longValue of you_win_screens is read as its entry count. It sizes the five
			// per-screen arrays, which are rebuilt on every load().
			JsonNode screens = winScript.findChild("you_win_screens");
			int count = (int) screens.longValue;
			this.screenCount = count;
			if (this.rankUpFlags != null) {
				this.rankUpFlags = null;
			}
			if (screenTypes != null) {
				screenTypes = null;
			}
			if (this.screenIds != null) {
				this.screenIds = null;
			}
			if (releaseFlags != null) {
				releaseFlags = null;
			}
			if (neverRandomFlags != null) {
				neverRandomFlags = null;
			}
			this.rankUpFlags = new boolean[count];
			screenTypes = new int[count];
			this.screenIds = new int[count];
			releaseFlags = new boolean[count];
			neverRandomFlags = new boolean[count];
			int index = 0;
			while (true) {
				int total = this.screenCount;
				boolean flag = true;
				if (index >= total) {
					break;
				}
				JsonNode screen = screens.getChildAt(index);
				// release and never_randomly_choose count as set only when the key is present and
				// nonzero. Only released screens have their rank_up, type and id read, so
				// unreleased entries keep false and 0.
				releaseFlags[index] = screen.hasChild("release") && (int) screen.findChild("release").longValue != 0;
				neverRandomFlags[index] = screen.hasChild("never_randomly_choose")
						&& (int) screen.findChild("never_randomly_choose").longValue != 0;
				if (releaseFlags[index]) {
					if (screen.hasChild("rank_up")) {
						boolean[] rankUp = this.rankUpFlags;
						if ((int) screen.findChild("rank_up").longValue == 0) {
							flag = false;
						}
						rankUp[index] = flag;
					} else {
						this.rankUpFlags[index] = false;
					}
					boolean isRankUp = this.rankUpFlags[index];
					screenTypes[index] = (int) screen.findChild("type").longValue;
					this.screenIds[index] = (int) screen.findChild("id").longValue;
				}
				index++;
			}
			// Pick a random screen, never the same one as last time.
			long seed = ((long) (int) SystemClock.uptimeMillis() << 32) + (int) (System.currentTimeMillis() / 1000L);
			int previous = this.lastIndex;
			int total = this.screenCount;
			long mixA = seed ^ seed >> 12;
			long mixB = mixA ^ mixA << 25;
			// With a previous pick, the random offset from it is 1..total-1, so the result can
			// never be that pick. For 5 screens, previous 2 and a random value whose remainder mod
			// 4 is 3, the index is (3 + 2 + 1) % 5 = 1. With no previous pick, any index
			// 0..total-1 can come out.
			this.currentIndex = ((0x7fffffff & (int) ((mixB ^ mixB >> 27) * 2685821657736338717L))
					% (previous == -1 ? total : total - 1) + previous + 1) % total;
			// From that start the scan steps forward, wrapping around, until it reaches a released
			// screen that is not flagged never_randomly_choose and differs from lastIndex.
			while (true) {
				boolean[] rankUp = this.rankUpFlags;
				int candidate = this.currentIndex;
				boolean isRankUp = rankUp[candidate];
				if (!neverRandomFlags[candidate] && candidate != this.lastIndex && releaseFlags[candidate]) {
					this.lastIndex = candidate;
					this.stage = this.screenIds[candidate];
					// Types above 1 are templated: their transition lengths, Hooray placement and
					// keyframes are read here. Optional keys that are absent keep the defaults set
					// earlier in load(): lowFpsMillis and leadOutIndex stay -1, and hoorayYLand
					// copies hoorayY.
					if (screenTypes[candidate] > 1) {
						exitRequested = false;
						JsonNode screen = screens.getChildAt(candidate);
						if (screen.hasChild("early_exit_strategy")) {
							long strategy = screen.findChild("early_exit_strategy").longValue;
						}
						transitionInMillis = (int) screen.findChild("transition_in_msec").longValue;
						transitionOutMillis = (int) screen.findChild("transition_out_msec").longValue;
						long earlyExitPeriod = screen.findChild("early_exit_period").longValue;
						hoorayYLand = this.hoorayY = (int) screen.findChild("hooray_y").longValue;
						if (screen.hasChild("hooray_y_land")) {
							hoorayYLand = (int) screen.findChild("hooray_y_land").longValue;
						}
						if (screen.hasChild("low_fps_msec")) {
							lowFpsMillis = (int) screen.findChild("low_fps_msec").longValue;
						}
						if (screen.hasChild("delayed_lead_out_index")) {
							leadOutIndex = (int) screen.findChild("delayed_lead_out_index").longValue;
						}
						animatedObjectCount = (int) (animatedObjects = screen.findChild("animated_objects")).longValue;
						// Colour tables left by the previous play are dropped before the objects
						// are read. Only slots with a nonzero count are touched.
						for (int slot = 0; slot < 16; slot++) {
							if (colorCounts[slot] > 0) {
								colorsRgb[slot] = null;
								colorsIndex[slot] = null;
								colorCounts[slot] = 0;
							}
						}
						for (int obj = 0; obj < animatedObjectCount; obj++) {
							JsonNode object = animatedObjects.getChildAt(obj);
							// Keys 0..2 of each track are read. Landscape tracks start as copies
							// of the portrait ones and are replaced only when a _land key exists.
							// Scale is given in thousandths, so 1500 becomes (1500 << 14) / 1000 =
							// 24576, that is 1.5. Without a scale track the scale is 16384 (1.0),
							// and alpha defaults to 255.
							for (int key = 0; key < 3; key++) {
								long keyIndex = key;
								xPosPortrait[obj][key] = (short) (int) object.findChild("x_pos").getChildAt(keyIndex).longValue;
								yPosPortrait[obj][key] = (short) (int) object.findChild("y_pos").getChildAt(keyIndex).longValue;
								xPosLandscape[obj][key] = xPosPortrait[obj][key];
								yPosLandscape[obj][key] = yPosPortrait[obj][key];
								if (object.hasChild("x_pos_land")) {
									xPosLandscape[obj][key] = (short) (int) object.findChild("x_pos_land").getChildAt(keyIndex).longValue;
								}
								if (object.hasChild("y_pos_land")) {
									yPosLandscape[obj][key] = (short) (int) object.findChild("y_pos_land").getChildAt(keyIndex).longValue;
								}
								scalePortrait[obj][key] = 16384;
								if (object.hasChild("scale")) {
									int permille = (int) object.findChild("scale").getChildAt(keyIndex).longValue;
									scalePortrait[obj][key] = (permille << 14) / 1000;
								}
								scaleLandscape[obj][key] = scalePortrait[obj][key];
								if (object.hasChild("scale_land")) {
									int permille = (int) object.findChild("scale_land").getChildAt(keyIndex).longValue;
									scaleLandscape[obj][key] = (permille << 14) / 1000;
								}
								alphaPortrait[obj][key] = 255;
								if (object.hasChild("alpha")) {
									alphaPortrait[obj][key] = (short) (int) object.findChild("alpha").getChildAt(keyIndex).longValue;
								}
								alphaLandscape[obj][key] = alphaPortrait[obj][key];
								if (object.hasChild("alpha_land")) {
									alphaLandscape[obj][key] = (short) (int) object.findChild("alpha_land").getChildAt(keyIndex).longValue;
								}
							}
							// Entry 3 holds the easing flags of each track.
							xPosPortrait[obj][3] = 0;
							yPosPortrait[obj][3] = 0;
							scalePortrait[obj][3] = 0;
							alphaPortrait[obj][3] = 0;
							// A track carries flags only when its longValue, read as its entry
							// count, is 4; otherwise entry 3 stays 0. Landscape x and y get no
							// flags of their own, and drawFrame reads the x and y flags from the
							// portrait tables in both orientations.
							if ((int) object.findChild("x_pos").longValue == 4) {
								xPosPortrait[obj][3] = (short) (int) object.findChild("x_pos").getChildAt(3L).longValue;
							}
							if ((int) object.findChild("y_pos").longValue == 4) {
								yPosPortrait[obj][3] = (short) (int) object.findChild("y_pos").getChildAt(3L).longValue;
							}
							if (object.hasChild("scale") && (int) object.findChild("scale").longValue == 4) {
								scalePortrait[obj][3] = (short) (int) object.findChild("scale").getChildAt(3L).longValue;
							}
							scaleLandscape[obj][3] = scalePortrait[obj][3];
							if (object.hasChild("scale_land") && (int) object.findChild("scale_land").longValue == 4) {
								scaleLandscape[obj][3] = (short) (int) object.findChild("scale_land").getChildAt(3L).longValue;
							}
							if (object.hasChild("alpha") && (int) object.findChild("alpha").longValue == 4) {
								alphaPortrait[obj][3] = (short) (int) object.findChild("alpha").getChildAt(3L).longValue;
							}
							alphaLandscape[obj][3] = alphaPortrait[obj][3];
							if (object.hasChild("alpha_land") && (int) object.findChild("alpha_land").longValue == 4) {
								alphaLandscape[obj][3] = (short) (int) object.findChild("alpha_land").getChildAt(3L).longValue;
							}
							// Objects without an orientation key get 3.
							orientations[obj] = 3;
							if (object.hasChild("orientation")) {
								orientations[obj] = (byte) (int) object.findChild("orientation").longValue;
							}
							// Each colour entry is read as [slot, [r, g, b]] and packed as (r <<
							// 16) + (g << 8) + b, so [255, 128, 0] gives 16744448.
							if (object.hasChild("colors")) {
								int colors = (int) object.findChild("colors").longValue;
								colorCounts[obj] = colors;
								colorsIndex[obj] = new int[colors];
								colorsRgb[obj] = new int[colors];
								for (int color = 0; color < colorCounts[obj]; color++) {
									long colorIndex = color;
									colorsIndex[obj][color] = (int) object.findChild("colors").getChildAt(colorIndex).getChildAt(0L).longValue;
									int red = (int) object.findChild("colors").getChildAt(colorIndex).getChildAt(1L).getChildAt(0L).longValue;
									int green = (int) object.findChild("colors").getChildAt(colorIndex).getChildAt(1L).getChildAt(1L).longValue;
									int blue = (int) object.findChild("colors").getChildAt(colorIndex).getChildAt(1L).getChildAt(2L).longValue;
									colorsRgb[obj][color] = (red << 16) + (green << 8) + blue;
								}
							}
						}
					}
					// Built-in screens get resets specific to their stage. Stage 2 clears
					// swingEndMillis so the sign swings again. Stage 5 lets burst 0 spawn at once,
					// while burst 1 waits until burst 0's spawn sets its countdown. Templated
					// screens start in lead-in.
					if (screenTypes[this.currentIndex] == 1) {
						int id = this.stage;
						if (id == 2) {
							swingEndMillis = 0;
							break;
						}
						if (id == 5) {
							SystemClock.uptimeMillis();
							spawnCountdown[0] = 0;
							spawnCountdown[1] = 9999999;
							spawnState[0] = 2;
							spawnState[1] = 2;
							spawnCounter = 0;
						}
						break;
					}
					leadState = 0;
					break;
				}
				candidate++;
				this.currentIndex = candidate % this.screenCount;
			}
		}
		// startMillis is cleared again, so the first drawBuiltInScreen call restarts the clock.
		startMillis = 0;
	}

	/**
	 * Ends play: isPlaying() turns false, the art and emitters are freed, and the per-screen
	 * arrays are dropped. lastIndex is kept, so the next load() still avoids this screen.
	 */
	public final void release() {
		currentIndex = -1;
		unloadAssets();
		if (rankUpFlags != null) {
			rankUpFlags = null;
		}
		if (screenTypes != null) {
			screenTypes = null;
		}
		if (screenIds != null) {
			screenIds = null;
		}
		if (releaseFlags != null) {
			releaseFlags = null;
		}
		if (neverRandomFlags != null) {
			neverRandomFlags = null;
		}
		winScript = null;
	}

	/**
	 * Stage 1 ribbon (frames 9, 5, 8, 10 and 11 of youWinAnim). It drops in from 650 ms over 325
	 * ms, swings after it lands and later wobbles the piece at its end.
	 */
	public final void drawSparkles(int elapsed) {
		int screenId = this.stage;
		// start is 650 ms for stage 1, which is the only caller, 0 for stage 2 and 325 for any
		// other stage.
		int start;
		if (screenId == 1) {
			if (screenId == 2) {
				start = 0;
			} else {
				start = 325;
			}
			start += 325;
		} else if (screenId == 2 || screenId == 2) {
			start = 0;
		} else {
			start = 325;
		}
		if (elapsed < start) {
			return;
		}
		// progress runs from 0 to 16384 over 325 ms. At 162 ms it is (162 << 14) / 325 = 8166,
		// about one half.
		int progress = elapsed < start + 325 ? (elapsed - start << 14) / 325 : 16384;
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		int capOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) * 58 / 136;
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		// Tiles are spaced by the scaled height of frame 5 times 930/938. This is slightly less
		// than one tile, so consecutive tiles overlap by under 1%.
		int tileStep = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14)
				* baseScale >> 14) >> 14) * 930 / 938;
		GameApplet applet = GS60_Android_Main.applet;
		int height = applet.screenHeight;
		int halfHeight = height / 2;
		int size = baseSize;
		int width = applet.screenWidth;
		// ribbonBottom is ribbonLength times progress, and ribbonTop is ribbonBottom minus
		// ribbonLength. The whole ribbon therefore slides down from above the screen and lands
		// with its top at 0.
		int ribbonLength = gi.w(width > height ? 40 : 60, size, 100, halfHeight) + offsetY;
		int ribbonX;
		if (width > height) {
			ribbonX = gi.w(size, 112, 100, viewWidth / 2 + originX);
		} else {
			ribbonX = originX + viewWidth / 7;
		}
		int ribbonBottom = (int) ((long) (ribbonLength << 14) * progress >> 14) >> 14;
		int ribbonTop = ribbonBottom - ribbonLength;
		int screenId1 = this.stage;
		int swing;
		// For stage 1 the swing runs from 975 to 2475 ms as a sine with an 800 ms period. Its
		// amplitude in degrees is 7 divided by one more than the number of whole 400 ms spans: 7°,
		// 3°, 2°, then 1°. (deg << 14) / 360 converts degrees to angle units.
		if (elapsed > (screenId1 == 1 ? 325 + (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325
				: screenId1 == 2 || screenId1 == 2 ? 0 : 325) : 0)
				&& elapsed <= (screenId1 == 1 ? (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325
						: screenId1 == 2 || screenId1 == 2 ? 0 : 325) + 325 : 0)
						+ (screenId1 == 1 ? 1500 : screenId1 == 2 ? 4000 : 20000)) {
			if (TIMER_PERIOD < applet.animSpeed) {
				applet.animSpeed = TIMER_PERIOD;
			}
			int swingTime = elapsed - (screenId1 == 1 ? (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325
					: screenId1 == 2 || screenId1 == 2 ? 0 : 325) + 325 : 0);
			int damping = swingTime / 400 + 1;
			swing = (int) ((long) GameApplet.sineTable((int) ((swingTime << 14) / 400 * 8192L >> 14))
					* ((7 / damping << 14) / 360) >> 14);
		} else {
			swing = 0;
		}
		// For stage 1 the wobble starts at 3150 ms and lasts until 6150 ms. Its amplitude of 682
		// units is about 15°, and its sine has a 200 ms half period measured from 650 ms.
		int screenId2 = this.stage;
		int wobbleStart;
		if (screenId2 == 1) {
			int base;
			if (screenId2 == 1) {
				int lead;
				if (screenId2 == 2) {
					lead = 0;
				} else {
					lead = 325;
				}
				lead += 325;
				base = lead + 2000;
			} else {
				base = 4000;
			}
			wobbleStart = base + 500;
		} else {
			wobbleStart = 0;
		}
		int wobble;
		if (elapsed > wobbleStart) {
			int wobbleFrom;
			if (screenId2 == 1) {
				int base;
				if (screenId2 == 1) {
					int lead;
					if (screenId2 == 2) {
						lead = 0;
					} else {
						lead = 325;
					}
					lead += 325;
					base = lead + 2000;
				} else {
					base = 4000;
				}
				wobbleFrom = 500 + base;
			} else {
				wobbleFrom = 0;
			}
			if (elapsed <= wobbleFrom + (screenId2 == 1 ? 3000 : screenId2 == 3 ? 20000 : 5000)) {
				GameApplet applet1 = GS60_Android_Main.applet;
				if (TIMER_PERIOD < applet1.animSpeed) {
					applet1.animSpeed = TIMER_PERIOD;
				}
				int lead;
				if (screenId2 == 2) {
					lead = 0;
				} else {
					lead = 325;
				}
				lead += 325;
				wobble = (int) (GameApplet.sineTable((int) ((elapsed - lead << 14) / 200 * 8192L >> 14)) * 682L >> 14);
			} else {
				wobble = 0;
			}
		} else {
			wobble = 0;
		}
		int ribbonXFixed = ribbonX << 14;
		int ribbonTopFixed = ribbonTop << 14;
		// The first transformAt rotates everything that follows about the ribbon top by swing, and
		// only the last popMatrix removes it. The second adds baseScale and the wobble about the
		// bottom, for frame 9 only.
		GS60_Android_Main.applet.graphics.transformAt(16384, 16384, ribbonXFixed, ribbonTopFixed, swing);
		int ribbonBottomFixed = ribbonBottom << 14;
		GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, ribbonBottomFixed, wobble);
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 9);
		GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonBottom, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		int clipHeight = ribbonBottom + 0;
		// The tiled body is clipped to the band from y 0 to ribbonBottom, so nothing shows below
		// the ribbon's end while it slides in. When ribbonBottom is 0 or less, the body and its
		// cap are skipped.
		if (clipHeight > 0) {
			GameApplet applet1 = GS60_Android_Main.applet;
			applet1.graphics.setScissor(0, 0, applet1.screenWidth, clipHeight, 0);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			short tileOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
			for (int tileY = ribbonTop; tileY < ribbonBottom; tileY += tileStep) {
				GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, tileY << 14, 0);
				GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, tileY + tileOffset, 3);
				GS60_Android_Main.applet.graphics.popMatrix();
			}
			GS60_Android_Main.applet.graphics.clearScissor();
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			short capHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, ribbonTopFixed, 0);
			// The cap is drawn at the ribbon top, shifted by half its height less 58/136 of its
			// height.
			GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, capHeight / 2 + ribbonTop - capOffset, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		// The knot (frame 10) is drawn without wobble; then the end piece (frame 11) is drawn with
		// the wobble about the same point.
		GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, ribbonBottomFixed, 0);
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 10);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		int knotHalfHeight = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14)
				* baseScale >> 14) >> 14) / 2;
		GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonBottom, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		int scaleX;
		int scaleY = scaleX = baseScale;
		GS60_Android_Main.applet.graphics.transformAt(scaleX, scaleY, ribbonXFixed, ribbonBottomFixed, wobble);
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 11);
		GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonBottom, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		GS60_Android_Main.applet.graphics.popMatrix();
	}

	/**
	 * Second stage 1 ribbon, laid out like drawSparkles but longer and ending in frames 12–14. It
	 * drops in from 325 ms, swings up to 10° from 650 to 2150 ms, and its end pieces wobble from
	 * 2650 to 5650 ms.
	 */
	public final void drawSideBurst(int elapsed) {
		int start;
		if (this.stage == 2) {
			start = 0;
		} else {
			start = 325;
		}
		if (elapsed < start) {
			return;
		}
		int progress = elapsed < start + 325 ? (elapsed - start << 14) / 325 : 16384;
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		int capOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) * 58 / 136;
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		int tileStep = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14)
				* baseScale >> 14) >> 14) * 930 / 938;
		GameApplet applet = GS60_Android_Main.applet;
		int height = applet.screenHeight;
		int halfHeight = height / 2;
		int size = baseSize;
		int width = applet.screenWidth;
		// ribbonLength is a larger share of baseSize than in drawSparkles (104% or 124%), plus
		// offsetY.
		int ribbonLength = gi.w(width > height ? 104 : 124, size, 100, halfHeight) + offsetY;
		int ribbonX;
		if (width > height) {
			ribbonX = androidx.concurrent.futures.a_2.a(size, 104, 100, viewWidth / 2 + originX);
		} else {
			ribbonX = androidx.concurrent.futures.a_2.a(viewWidth, 17, 20, originX);
		}
		int ribbonBottom = (int) ((long) (ribbonLength << 14) * progress >> 14) >> 14;
		int ribbonTop = ribbonBottom - ribbonLength;
		int screenId = this.stage;
		int swingStart;
		if (screenId == 2) {
			swingStart = 0;
		} else {
			swingStart = 325;
		}
		swingStart += 325;
		int swing;
		if (elapsed > swingStart) {
			int swingFrom;
			if (screenId == 2) {
				swingFrom = 0;
			} else {
				swingFrom = 325;
			}
			swingFrom += 325;
			if (elapsed <= swingFrom + 1500) {
				if (TIMER_PERIOD < applet.animSpeed) {
					applet.animSpeed = TIMER_PERIOD;
				}
				int swingBase;
				if (screenId == 2) {
					swingBase = 0;
				} else {
					swingBase = 325;
				}
				swingBase += 325;
				int swingTime = elapsed - swingBase;
				// Amplitude in degrees is 10 divided by one more than the number of whole 400 ms
				// spans: 10°, 5°, 3°, then 2°, over an 800 ms period.
				int damping = swingTime / 400 + 1;
				swing = (int) ((long) GameApplet.sineTable((int) ((swingTime << 14) / 400 * 8192L >> 14))
						* ((10 / damping << 14) / 360) >> 14);
			} else {
				swing = 0;
			}
		} else {
			swing = 0;
		}
		int screenId1 = this.stage;
		// For stage 1 the wobble window is 2650..5650 ms; for any other stage it is 4000..7000 ms.
		int wobbleEnd = 4000;
		int wobble;
		if (elapsed > (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325 + 2000 : 4000)) {
			if (screenId1 == 1) {
				wobbleEnd = (screenId1 == 2 ? 0 : 325) + 325 + 2000;
			}
			wobbleEnd += 3000;
			if (elapsed <= wobbleEnd) {
				GameApplet applet1 = GS60_Android_Main.applet;
				if (TIMER_PERIOD < applet1.animSpeed) {
					applet1.animSpeed = TIMER_PERIOD;
				}
				wobble = (int) (GameApplet.sineTable((int) ((elapsed - ((screenId1 == 2 ? 0 : 325) + 325) << 14) / 200
						* 8192L >> 14)) * 682L >> 14);
			} else {
				wobble = 0;
			}
		} else {
			wobble = 0;
		}
		int ribbonXFixed = ribbonX << 14;
		int ribbonTopFixed = ribbonTop << 14;
		GS60_Android_Main.applet.graphics.transformAt(16384, 16384, ribbonXFixed, ribbonTopFixed, swing);
		int ribbonBottomFixed = ribbonBottom << 14;
		GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, ribbonBottomFixed, wobble);
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 12);
		GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonBottom, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		int clipHeight = ribbonBottom + 0;
		if (clipHeight > 0) {
			GameApplet applet1 = GS60_Android_Main.applet;
			applet1.graphics.setScissor(0, 0, applet1.screenWidth, clipHeight, 0);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			short tileOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
			int tileY = ribbonTop;
			while (tileY < ribbonBottom) {
				GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, tileY << 14, 0);
				GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, tileY + tileOffset, 3);
				tileY += tileStep;
				GS60_Android_Main.applet.graphics.popMatrix();
			}
			GS60_Android_Main.applet.graphics.clearScissor();
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			short capHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, ribbonTopFixed, 0);
			GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, capHeight / 2 + ribbonTop - capOffset, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, ribbonBottomFixed, 0);
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 13);
		GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonBottom, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		// Frame 13 is drawn still, and frame 14 wobbles in the direction opposite to frame 12.
		GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, ribbonBottomFixed, -wobble);
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 14);
		GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonBottom, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		GS60_Android_Main.applet.graphics.popMatrix();
	}

	/**
	 * Stage 2: a sign drops into place on a hinge, then a tag fades in and a star cluster wobbles.
	 * A second ribbon hangs from the screen top with a long swing that dies away.
	 */
	public final void drawHangingBanner(int elapsed) {
		int screenId = this.stage;
		// For stage 2 this part starts at 325 ms.
		if (elapsed >= (screenId == 3 ? 0
				: (screenId == 1 ? (screenId == 2 ? 0 : 325) + 325 : screenId == 2 || screenId == 2 ? 0 : 325) + 325)) {
			GS60_Android_Main.applet.layout.setFrame(youWinSecondAnim, 0);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			GameApplet applet = GS60_Android_Main.applet;
			int width = applet.screenWidth;
			int height = applet.screenHeight;
			int signX;
			if (width > height) {
				int centerX = viewWidth / 2 + originX;
				signX = androidx.concurrent.futures.a_2.a(baseSize, 81, 100, centerX);
			} else {
				int centerX = viewWidth / 2 + originX;
				signX = androidx.concurrent.futures.a_2.a(baseSize,
						(height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 58 : 56, 100, centerX);
			}
			// The sign's position is kept in popupX and popupY, and the tag and star cluster below
			// are placed from it.
			popupX = signX;
			popupY = bannerY;
			// tilt starts at a quarter turn (4096) and, after 325 ms, follows 4096·cos(πt/2000),
			// which reaches 0 at t = 1000. At t = 500 it is about 2896, roughly 64°. The first
			// negative value, or t above 1000, snaps it to 0 and records swingEndMillis, after
			// which the sign stays level.
			int tilt;
			if (swingEndMillis == 0) {
				if (elapsed <= 325) {
					tilt = 4096;
				} else {
					if (TIMER_PERIOD < applet.animSpeed) {
						applet.animSpeed = TIMER_PERIOD;
					}
					int swingTime = elapsed - 325;
					tilt = (int) ((long) GameApplet.sineTable((int) ((swingTime << 14) / 2000 * 8192L >> 14) + 4096) * 4096 >> 14);
					if (tilt < 0 || swingTime > 1000) {
						swingEndMillis = elapsed;
						tilt = 0;
					}
				}
			} else {
				tilt = 0;
			}
			int centerX = viewWidth / 2 + originX;
			int size = baseSize;
			int pivotX = gi.w(size, 29, 100, centerX);
			GameApplet applet1 = GS60_Android_Main.applet;
			int height1 = applet1.screenHeight;
			int halfHeight = height1 / 2;
			// The hinge is at (pivotX, pivotY), and the sign turns about it through translate,
			// rotate and translate back.
			int pivotY = gi.w(size, applet1.screenWidth > height1 ? 447 : 417, 100, halfHeight);
			applet1.graphics.pushMatrix();
			GS60_Android_Main.applet.graphics.translate(pivotX << 14, pivotY << 14);
			GS60_Android_Main.applet.graphics.rotate(tilt);
			GS60_Android_Main.applet.graphics.translate(-pivotX << 14, -pivotY << 14);
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, popupX << 14, popupY << 14, 0);
			GS60_Android_Main.applet.layout.setFrame(youWinSecondAnim, 2);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			short signTop = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 32);
			GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
			short signHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 0);
			GS60_Android_Main.applet.layout.draw(youWinSecondAnim, popupX, popupY, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			// The tag fades in over 500 ms after the swing ends; 250 ms in, its alpha is 127.
			int swingEnd = swingEndMillis;
			int fade;
			if (swingEnd != 0 && elapsed >= swingEnd) {
				int sinceEnd = elapsed - swingEnd;
				if (sinceEnd >= 500) {
					fade = 255;
				} else {
					fade = sinceEnd * 255 / 500;
				}
			} else {
				fade = 0;
			}
			if (fade != 0) {
				int tagCenterX = viewWidth / 2 + originX;
				int tagSize = baseSize;
				GameApplet applet2 = GS60_Android_Main.applet;
				int width2 = applet2.screenWidth;
				int height2 = applet2.screenHeight;
				int tagX = gi.w(tagSize, 10, 100, tagCenterX);
				int tagY = popupY + ((int) ((long) (androidx.concurrent.futures.a_2.a(signHeight, width2 > height2 ? 78 : 79, 100,
						signTop) << 14) * baseScale >> 14) >> 14);
				applet2.graphics.alpha = fade;
				applet2.layout.setFrame(youWinSecondAnim, 3);
				// Bits 48–63 and 32–47 of the frame 3 bounds give the tag's pivot offset for its
				// fixed turn.
				short tagOffsetX = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 48);
				short tagOffsetY = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 32);
				GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
				GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, tagX << 14, tagY << 14, 0);
				GS60_Android_Main.applet.graphics.transformAt(16384, 16384, tagOffsetX + tagX << 14, tagOffsetY + tagY << 14, 16247);
				GS60_Android_Main.applet.layout.draw(youWinSecondAnim, tagX, tagY, 3);
				GS60_Android_Main.applet.graphics.popMatrix();
				GS60_Android_Main.applet.graphics.popMatrix();
				GS60_Android_Main.applet.graphics.alpha = 255;
			}
			int screenId1 = this.stage;
			int wobble;
			// For stage 2 the star cluster starts to wobble after 4000 ms and has no end time. Its
			// phase counts from 325 ms.
			if (elapsed > (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325 + 2000 : 4000)) {
				GameApplet applet2 = GS60_Android_Main.applet;
				if (TIMER_PERIOD < applet2.animSpeed) {
					applet2.animSpeed = TIMER_PERIOD;
				}
				wobble = (int) (GameApplet.sineTable((int) ((elapsed - ((screenId1 == 2 ? 0 : 325) + 325) << 14) / 200
						* 8192L >> 14)) * 682L >> 14);
			} else {
				wobble = 0;
			}
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 13);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			// The cluster is placed from the scaled height of frame 13 relative to popupX and
			// popupY. Frames 12, 13 and 14 share its centre, and 12 and 14 wobble in opposite
			// directions.
			long knotHeightFixed = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14;
			int scale = baseScale;
			int knotHeight = (int) (knotHeightFixed * scale >> 14) >> 14;
			int starX = androidx.concurrent.futures.a_2.a(knotHeight, 48, 100, popupX);
			int starY = gi.w(knotHeight, 23, 100, popupY);
			int starXFixed = starX << 14;
			int starYFixed = starY << 14;
			GS60_Android_Main.applet.graphics.transformAt(scale, scale, starXFixed, starYFixed, wobble);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 12);
			GS60_Android_Main.applet.layout.draw(youWinAnim, starX, starY, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, starXFixed, starYFixed, 0);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 13);
			GS60_Android_Main.applet.layout.draw(youWinAnim, starX, starY, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, starXFixed, starYFixed, -wobble);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 14);
			GS60_Android_Main.applet.layout.draw(youWinAnim, starX, starY, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		// Second part: a ribbon hanging from the screen top. For stage 2 it is drawn from elapsed
		// 0 at 14090/16384 of baseScale, about 0.86.
		int screenId2 = this.stage;
		if (elapsed >= (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325 : screenId2 == 2 || screenId2 == 2 ? 0 : 325)) {
			int ribbonScale = screenId2 == 2 ? 14090 : 16384;
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			int capOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) * 58 / 136;
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			int tileStep = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14)
					* baseScale >> 14) >> 14) * 930 / 938;
			GameApplet applet = GS60_Android_Main.applet;
			int height = applet.screenHeight;
			int width = applet.screenWidth;
			// Its length is 60% of the screen height on narrow screens and 55% otherwise. Its top
			// is fixed at 0, so it hangs from the screen edge.
			int ribbonLength = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 60 : 55)
					* height / 100;
			int ribbonX = originX + (width > height ? viewWidth / 4 : viewWidth / 5);
			int ribbonTop = ribbonLength - ribbonLength;
			int screenId3 = this.stage;
			int settleStart = (screenId3 == 1 ? (screenId3 == 1 ? (screenId3 == 2 ? 0 : 325) + 325
					: screenId3 == 2 || screenId3 == 2 ? 0 : 325) + 325 : 0)
					+ (screenId3 == 1 ? 1500 : screenId3 == 2 ? 4000 : 20000) + 1000;
			int swing;
			int flashWindow;
			int wobble;
			// For stage 2 the swing lasts the first 4000 ms: a cosine with a 1200 ms period whose
			// amplitude falls linearly from 45°. At 2000 ms the amplitude is (4000 − 2000) × 45 /
			// 4000 = 22°.
			if (elapsed > (screenId3 == 1 ? (screenId3 == 1 ? (screenId3 == 2 ? 0 : 325) + 325
					: screenId3 == 2 || screenId3 == 2 ? 0 : 325) + 325 : 0)
					&& elapsed <= (screenId3 == 1 ? (screenId3 == 1 ? (screenId3 == 2 ? 0 : 325) + 325
							: screenId3 == 2 || screenId3 == 2 ? 0 : 325) + 325 : 0)
							+ (screenId3 == 1 ? 1500 : screenId3 == 2 ? 4000 : 20000)) {
				if (TIMER_PERIOD < applet.animSpeed) {
					applet.animSpeed = TIMER_PERIOD;
				}
				int swingTime = elapsed - (screenId3 == 1 ? (screenId3 == 1 ? (screenId3 == 2 ? 0 : 325) + 325
						: screenId3 == 2 || screenId3 == 2 ? 0 : 325) + 325 : 0);
				int amplitude = ((screenId3 == 1 ? 1500 : screenId3 == 2 ? 4000 : 20000) - swingTime) * 45
						/ (screenId3 == 1 ? 1500 : screenId3 == 2 ? 4000 : 20000);
				swing = (int) ((long) GameApplet.sineTable((int) ((swingTime << 14) / 600 * 8192L >> 14) + 4096)
						* ((amplitude << 14) / 360) >> 14);
				flashWindow = 4000;
				wobble = 0;
			} else if (elapsed > settleStart && !finished) {
				if (TIMER_PERIOD < applet.animSpeed) {
					applet.animSpeed = TIMER_PERIOD;
				}
				int settleTime = elapsed - settleStart;
				int settleFixed = settleTime << 14;
				wobble = (int) (GameApplet.sineTable((int) (settleFixed / 150 * 8192L >> 14)) * 682L >> 14);
				int amplitude = 5 - settleTime / 1200;
				int angle = 8192 - (int) (settleFixed / 600 * 8192L >> 14);
				swing = (int) ((long) GameApplet.sineTable(angle) * ((amplitude << 14) / 360) >> 14);
				flashWindow = 4000;
				if (elapsed >= settleStart + 4000 && swing == 0) {
					finished = true;
				}
			} else {
				flashWindow = 4000;
				swing = 0;
				wobble = 0;
			}
			// The flash wobble replaces the wobble above until flashStart + flashWindow + 1000.
			// For stage 2 that is 5000 ms, so it covers the main swing and the quiet second after
			// it.
			int screenId4 = this.stage;
			if (elapsed > (screenId4 == 1 ? (screenId4 == 1 ? (screenId4 == 2 ? 0 : 325) + 325
					: screenId4 == 2 || screenId4 == 2 ? 0 : 325) + 325 : 0)) {
				int flashStart = screenId4 == 1 ? (screenId4 == 1 ? (screenId4 == 2 ? 0 : 325) + 325
						: screenId4 == 2 || screenId4 == 2 ? 0 : 325) + 325 : 0;
				if (screenId4 == 1) {
					flashWindow = 1500;
				} else if (screenId4 != 2) {
					flashWindow = 20000;
				}
				if (elapsed <= flashStart + flashWindow + 1000) {
					GameApplet applet1 = GS60_Android_Main.applet;
					if (TIMER_PERIOD < applet1.animSpeed) {
						applet1.animSpeed = TIMER_PERIOD;
					}
					int flashFrom;
					if (screenId4 == 1) {
						if (screenId4 == 1) {
							if (screenId4 == 2) {
								flashFrom = 0;
							} else {
								flashFrom = 325;
							}
							flashFrom += 325;
						} else if (screenId4 == 2 || screenId4 == 2) {
							flashFrom = 0;
						} else {
							flashFrom = 325;
						}
						flashFrom += 325;
					} else {
						flashFrom = 0;
					}
					wobble = (int) (GameApplet.sineTable((int) ((elapsed - flashFrom << 14) / 200 * 8192L >> 14)) * 682L >> 14);
				}
			}
			int ribbonXFixed = ribbonX << 14;
			// The outer transform turns the whole ribbon about its top at y 0. The second applies
			// the reduced scale and the wobble to frame 9 at the ribbon's end.
			GS60_Android_Main.applet.graphics.transformAt(16384, 16384, ribbonXFixed, 0, swing);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 9);
			long scaleLong = baseScale;
			long ribbonScaleLong = ribbonScale;
			int scaled = (int) (scaleLong * ribbonScaleLong >> 14);
			int ribbonLengthFixed = ribbonLength << 14;
			GS60_Android_Main.applet.graphics.transformAt(scaled, scaled, ribbonXFixed, ribbonLengthFixed, wobble);
			GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonLength, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			if (ribbonLength + 0 > 0) {
				GameApplet applet1 = GS60_Android_Main.applet;
				Graphics graphics = applet1.graphics;
				int clipWidth = applet1.screenWidth;
				// Adding a quarter turn makes sineTable give the cosine, so the clip height is the
				// ribbon's vertical extent, ribbonLength × cos(swing).
				swing += 4096;
				graphics.setScissor(0, 0, clipWidth, ((int) ((long) ribbonLengthFixed * GameApplet.sineTable(swing) >> 14) >> 14) + 0, 0);
				GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				short tileOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
				for (int tileY = ribbonTop; tileY < ribbonLength; tileY += tileStep) {
					GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, tileY << 14, 0);
					GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, tileY + tileOffset, 3);
					GS60_Android_Main.applet.graphics.popMatrix();
				}
				GS60_Android_Main.applet.graphics.clearScissor();
				GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				short capHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
				GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, ribbonXFixed, ribbonTop << 14, 0);
				GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, capHeight / 2 + ribbonTop - capOffset, 3);
				GS60_Android_Main.applet.graphics.popMatrix();
			}
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 10);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			long knotHeightFixed = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14;
			long scaleLong1 = baseScale;
			int knotHalfHeight = ((int) (knotHeightFixed * scaleLong1 >> 14) >> 14) / 2;
			int knotScaleX;
			// The knot and end piece use the same reduced scale; the end piece (frame 11) also
			// wobbles.
			int knotScaleY = knotScaleX = (int) (scaleLong1 * ribbonScaleLong >> 14);
			GS60_Android_Main.applet.graphics.transformAt(knotScaleX, knotScaleY, ribbonXFixed, ribbonLengthFixed, 0);
			GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonLength, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 11);
			int starScaleX;
			int starScaleY = starScaleX = (int) (baseScale * ribbonScaleLong >> 14);
			GS60_Android_Main.applet.graphics.transformAt(starScaleX, starScaleY, ribbonXFixed, ribbonLengthFixed, wobble);
			GS60_Android_Main.applet.layout.draw(youWinAnim, ribbonX, ribbonLength, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.popMatrix();
		}
	}

	/**
	 * Stage 3: two ribbons drop in from 325 ms and swing as mirror images. Then a pair of pillars
	 * rises, a title settles between them and a badge fades in.
	 */
	public final void drawPopupMainFrame(int elapsed) {
		int screenId = this.stage;
		int start;
		if (screenId == 1) {
			if (screenId == 2) {
				start = 0;
			} else {
				start = 325;
			}
			start += 325;
		} else if (screenId == 2 || screenId == 2) {
			start = 0;
		} else {
			start = 325;
		}
		if (elapsed >= start) {
			int progress = elapsed < start + 325 ? (elapsed - start << 14) / 325 : 16384;
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			int capOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) * 58 / 136;
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			int tileStep = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14)
					* baseScale >> 14) >> 14) * 930 / 938;
			GameApplet applet = GS60_Android_Main.applet;
			int width = applet.screenWidth;
			int height = applet.screenHeight;
			int ribbonBase;
			// The left ribbon's length depends on orientation and narrowness; portrait adds a 20%
			// share of baseSize through a_2.a, and offsetY is added in both cases.
			if (width > height) {
				int halfHeight = height / 2;
				ribbonBase = gi.w(baseSize, 28, 100, halfHeight);
			} else {
				ribbonBase = height / 2 - ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937
						? baseSize * 40 : baseSize * 20) / 100;
			}
			int ribbonLength = (height > width ? androidx.concurrent.futures.a_2.a(baseSize, 20, 100, ribbonBase) : ribbonBase)
					+ offsetY;
			int leftRibbonX;
			if (width > height) {
				int centerX = viewWidth / 2 + originX;
				leftRibbonX = gi.w(baseSize, 53, 100, centerX);
			} else {
				leftRibbonX = androidx.concurrent.futures.a_2.a(viewWidth, 33, 100, originX);
			}
			long progressLong = progress;
			int ribbonBottom = (int) ((ribbonLength << 14) * progressLong >> 14) >> 14;
			int ribbonTop = ribbonBottom - ribbonLength;
			int screenId1 = this.stage;
			int swing;
			// For stage 3 the swing starts at once, with an 800 ms period and an amplitude of 8°
			// divided by one more than the number of whole 800 ms spans, reaching 0° at 6400 ms.
			// finished is only set from 20000 ms, on a frame where swing is 0; the swing stays 0
			// after that.
			if (elapsed > (screenId1 == 1 ? (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325
					: screenId1 == 2 || screenId1 == 2 ? 0 : 325) + 325 : 0) && !finished) {
				if (TIMER_PERIOD < applet.animSpeed) {
					applet.animSpeed = TIMER_PERIOD;
				}
				int swingFrom;
				if (screenId1 == 1) {
					if (screenId1 == 1) {
						if (screenId1 == 2) {
							swingFrom = 0;
						} else {
							swingFrom = 325;
						}
						swingFrom += 325;
					} else if (screenId1 == 2 || screenId1 == 2) {
						swingFrom = 0;
					} else {
						swingFrom = 325;
					}
					swingFrom += 325;
				} else {
					swingFrom = 0;
				}
				int swingTime = elapsed - swingFrom;
				int damping = swingTime / 800 + 1;
				swing = (int) ((long) GameApplet.sineTable((int) ((swingTime << 14) / 400 * 8192L >> 14))
						* ((8 / damping << 14) / 360) >> 14);
				int screenId2 = this.stage;
				if (elapsed >= (screenId2 == 1 ? (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325
						: screenId2 == 2 || screenId2 == 2 ? 0 : 325) + 325 : 0)
						+ (screenId2 == 1 ? 1500 : screenId2 == 2 ? 4000 : 20000) && swing == 0) {
					finished = true;
				}
			} else {
				swing = 0;
			}
			int screenId2 = this.stage;
			int wobble;
			// For stage 3 the wobble runs from 0 to 20000 ms with a 200 ms half period.
			if (elapsed > (screenId2 == 1 ? (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325
					: screenId2 == 2 || screenId2 == 2 ? 0 : 325) + 325 : 0)) {
				int flashFrom;
				if (screenId2 == 1) {
					if (screenId2 == 1) {
						flashFrom = (screenId2 == 2 ? 0 : 325) + 325;
					} else if (screenId2 == 2 || screenId2 == 2) {
						flashFrom = 0;
					} else {
						flashFrom = 325;
					}
					flashFrom += 325;
				} else {
					flashFrom = 0;
				}
				if (elapsed <= flashFrom + (screenId2 == 1 ? 3000 : screenId2 == 3 ? 20000 : 5000)) {
					GameApplet applet1 = GS60_Android_Main.applet;
					if (TIMER_PERIOD < applet1.animSpeed) {
						applet1.animSpeed = TIMER_PERIOD;
					}
					wobble = (int) (GameApplet.sineTable((int) ((elapsed
							- (screenId2 == 1 ? (screenId2 == 1 ? (screenId2 == 2 ? 0 : 325) + 325
									: screenId2 == 2 || screenId2 == 2 ? 0 : 325) + 325 : 0)
							<< 14) / 200 * 8192L >> 14)) * 682L >> 14);
				} else {
					wobble = 0;
				}
			} else {
				wobble = 0;
			}
			int leftXFixed = leftRibbonX << 14;
			int leftTopFixed = ribbonTop << 14;
			GS60_Android_Main.applet.graphics.transformAt(16384, 16384, leftXFixed, leftTopFixed, swing);
			int leftBottomFixed = ribbonBottom << 14;
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, leftXFixed, leftBottomFixed, wobble);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 9);
			GS60_Android_Main.applet.layout.draw(youWinAnim, leftRibbonX, ribbonBottom, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			int clipHeight = ribbonBottom + 0;
			if (clipHeight > 0) {
				GameApplet applet1 = GS60_Android_Main.applet;
				applet1.graphics.setScissor(0, 0, applet1.screenWidth, clipHeight, 0);
				GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				short tileOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
				int tileY = ribbonTop;
				while (tileY < ribbonBottom) {
					GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, leftXFixed, tileY << 14, 0);
					GS60_Android_Main.applet.layout.draw(youWinAnim, leftRibbonX, tileY + tileOffset, 3);
					tileY += tileStep;
					GS60_Android_Main.applet.graphics.popMatrix();
				}
				GS60_Android_Main.applet.graphics.clearScissor();
				GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				short capHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
				GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, leftXFixed, leftTopFixed, 0);
				GS60_Android_Main.applet.layout.draw(youWinAnim, leftRibbonX, capHeight / 2 + ribbonTop - capOffset, 3);
				GS60_Android_Main.applet.graphics.popMatrix();
			}
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, leftXFixed, leftBottomFixed, 0);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 10);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			int knotHalfHeight = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14)
					* baseScale >> 14) >> 14) / 2;
			GS60_Android_Main.applet.layout.draw(youWinAnim, leftRibbonX, ribbonBottom, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			int negativeWobble = -wobble;
			// The end piece of the left ribbon turns opposite to its frame 9 piece.
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, leftXFixed, leftBottomFixed, negativeWobble);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 11);
			GS60_Android_Main.applet.layout.draw(youWinAnim, leftRibbonX, ribbonBottom, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.popMatrix();
			GameApplet applet1 = GS60_Android_Main.applet;
			int width1 = applet1.screenWidth;
			int height1 = applet1.screenHeight;
			int baseY;
			int lift;
			if (width1 > height1) {
				baseY = height1 / 2;
				lift = baseSize * 50 / 100;
			} else {
				baseY = height1 / 2;
				lift = baseSize * ((height1 > width1 ? (height1 << 14) / width1 : (width1 << 14) / height1) <= 22937 ? 57 : 37) / 100;
			}
			// The right ribbon is laid out separately from baseSize and offsetY, with its own
			// length and x.
			int rightLength = baseY - lift + offsetY;
			if (height1 > width1) {
				rightLength = androidx.concurrent.futures.a_2.a(baseSize, 20, 100, rightLength);
			}
			int rightRibbonX;
			if (width1 > height1) {
				int centerX = viewWidth / 2 + originX;
				rightRibbonX = androidx.concurrent.futures.a_2.a(baseSize, 42, 100, centerX);
			} else {
				rightRibbonX = androidx.concurrent.futures.a_2.a(viewWidth, 64, 100, originX);
			}
			int rightBottom = (int) ((rightLength << 14) * progressLong >> 14) >> 14;
			int rightTop = rightBottom - rightLength;
			int rightXFixed = rightRibbonX << 14;
			int rightTopFixed = rightTop << 14;
			// The right ribbon uses -swing, so the two ribbons swing as mirror images.
			applet1.graphics.transformAt(16384, 16384, rightXFixed, rightTopFixed, -swing);
			int rightBottomFixed = rightBottom << 14;
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, rightXFixed, rightBottomFixed, wobble);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 12);
			GS60_Android_Main.applet.layout.draw(youWinAnim, rightRibbonX, rightBottom, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			int rightClip = rightBottom + 0;
			if (rightClip > 0) {
				GameApplet applet2 = GS60_Android_Main.applet;
				applet2.graphics.setScissor(0, 0, applet2.screenWidth, rightClip, 0);
				GS60_Android_Main.applet.layout.setFrame(youWinAnim, 5);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				short tileOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
				int tileY = rightTop;
				while (tileY < rightBottom) {
					GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, rightXFixed, tileY << 14, 0);
					GS60_Android_Main.applet.layout.draw(youWinAnim, rightRibbonX, tileY + tileOffset, 3);
					tileY += tileStep;
					GS60_Android_Main.applet.graphics.popMatrix();
				}
				GS60_Android_Main.applet.graphics.clearScissor();
				GS60_Android_Main.applet.layout.setFrame(youWinAnim, 8);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				GS60_Android_Main.applet.layout.getBounds(youWinAnim);
				short capHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
				GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, rightXFixed, rightTopFixed, 0);
				GS60_Android_Main.applet.layout.draw(youWinAnim, rightRibbonX, capHeight / 2 + rightTop - capOffset, 3);
				GS60_Android_Main.applet.graphics.popMatrix();
			}
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, rightXFixed, rightBottomFixed, 0);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 13);
			GS60_Android_Main.applet.layout.draw(youWinAnim, rightRibbonX, rightBottom, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, rightXFixed, rightBottomFixed, negativeWobble);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 14);
			GS60_Android_Main.applet.layout.draw(youWinAnim, rightRibbonX, rightBottom, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		// On tall portrait screens (aspect above 1.4), the pillars use 80% of baseScale; otherwise
		// they use baseScale.
		GameApplet applet = GS60_Android_Main.applet;
		int height = applet.screenHeight;
		int width = applet.screenWidth;
		int pillarScale;
		if ((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && height > width) {
			pillarScale = (int) ((long) baseScale * (((width > height ? 107 : 80) << 14) / 100) >> 14);
		} else {
			pillarScale = baseScale;
		}
		// riseProgress runs from 0 to 16384 over the first 400 ms. The pillars move from hiddenY,
		// above the top by about 52% (983/1880) of their scaled height, down to restY.
		int riseProgress = elapsed < 400 ? (elapsed + 0 << 14) / 400 : 16384;
		applet.layout.setFrame(youWinSecondAnim, 2);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		short pillarWidth = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 16);
		short pillarHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 0);
		long pillarScaleLong = pillarScale;
		int hiddenY = -((int) ((pillarHeight << 14) * pillarScaleLong >> 14) >> 14) * 983 / 1880;
		// The left pillar is centred spread pixels left of the view centre (2.2 scaled pillar
		// widths), but never less than half a pillar width from originX, which keeps it inside the
		// view. The right pillar mirrors it across the view with a 109/106 stretch.
		int spread = ((int) ((pillarWidth << 14) * pillarScaleLong >> 14) >> 14) * 220 / 100;
		int left = this.originX;
		int centeredX = viewWidth / 2 + left - spread;
		int pillarX = left + ((int) ((pillarWidth / 2 << 14) * pillarScaleLong >> 14) >> 14);
		if (centeredX >= pillarX) {
			pillarX = centeredX;
		}
		GameApplet applet1 = GS60_Android_Main.applet;
		int width1 = applet1.screenWidth;
		int height1 = applet1.screenHeight;
		int restOffset;
		if (width1 > height1) {
			int halfHeight = height1 / 2;
			restOffset = gi.w(baseSize, 180, 100, halfHeight);
		} else {
			restOffset = baseSize * ((height1 > width1 ? (height1 << 14) / width1 : (width1 << 14) / height1) <= 22937 ? 20 : 50)
					/ 100;
		}
		int restY = offsetY + restOffset;
		int pillarY = ((int) ((long) (restY - hiddenY << 14) * riseProgress >> 14) >> 14) + hiddenY;
		int pillarYFixed = pillarY << 14;
		applet1.graphics.transformAt(pillarScale, pillarScale, pillarX << 14, pillarYFixed, 0);
		GS60_Android_Main.applet.layout.draw(youWinSecondAnim, pillarX, pillarY, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		int left1 = this.originX;
		int mirrorX = viewWidth + left1 - (pillarX - left1) * 109 / 106;
		GS60_Android_Main.applet.graphics.transformAt(pillarScale, pillarScale, mirrorX << 14, pillarYFixed, 0);
		GS60_Android_Main.applet.layout.draw(youWinSecondAnim, mirrorX, pillarY, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		int titleCenterX = viewWidth / 2 + originX;
		int size = baseSize;
		int titleX = gi.w(size, 7, 100, titleCenterX);
		GameApplet applet2 = GS60_Android_Main.applet;
		int width2 = applet2.screenWidth;
		int height2 = applet2.screenHeight;
		// The title follows the rising pillars but is capped at maxY. centerY, used by the next
		// frame's particles, is derived from the capped y.
		int maxY = restY - (width2 > height2 ? size * 35 / 100 : size * 27 / 100) - offsetY / 2;
		if (pillarY > maxY) {
			pillarY = maxY;
		}
		centerY = androidx.concurrent.futures.a_2.a(size, width2 > height2 ? 100 : 55, 100, pillarY);
		applet2.layout.setFrame(youWinSecondAnim, 3);
		GS60_Android_Main.applet.graphics.transformAt(pillarScale, pillarScale, titleX << 14, pillarY << 14, 0);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		short titleTop = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 32);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		short titleHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 0);
		GS60_Android_Main.applet.layout.draw(youWinSecondAnim, titleX, pillarY, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		// The badge fades in from 400 ms over 500 ms; at 650 ms its alpha is 127. It sits above
		// the title by 13/100 of the title bounds, scaled like the pillars.
		int fade;
		if (elapsed >= 400) {
			int sinceRise = elapsed - 400;
			if (sinceRise >= 500) {
				fade = 255;
			} else {
				fade = sinceRise * 255 / 500;
			}
		} else {
			fade = 0;
		}
		if (fade != 0) {
			int badgeCenterX = viewWidth / 2 + originX;
			int badgeX = gi.w(baseSize, 12, 100, badgeCenterX);
			int badgeY = pillarY - ((int) ((androidx.concurrent.futures.a_2.a(titleHeight, 13, 100, titleTop) << 14)
					* pillarScaleLong >> 14) >> 14);
			GameApplet applet3 = GS60_Android_Main.applet;
			applet3.graphics.alpha = fade;
			applet3.layout.setFrame(youWinSecondAnim, 0);
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, badgeX << 14, badgeY << 14, 91);
			GS60_Android_Main.applet.layout.draw(youWinSecondAnim, badgeX, badgeY, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.alpha = 255;
		}
	}

	/**
	 * Draws the "You Win!" text with an overshoot zoom. A negative elapsed returns early, and a
	 * zoom of 0 draws nothing.
	 */
	public final void drawTitleText(int elapsed) {
		if (elapsed < 0) {
			return;
		}
		int zoom;
		if (elapsed < 500) {
			// Zoom is sin(t/500 × 5734) / sin(5734), where 5734 units is about 126°. The text
			// grows past full size, peaking near 1.24 at about 357 ms, and reaches 16384 (1.0) at
			// 500 ms.
			int angle = (int) ((elapsed - 0 << 14) / 500 * 5734L >> 14);
			long sineFixed = (long) GameApplet.sineTable(angle) << 14;
			zoom = (int) (sineFixed / GameApplet.sineTable(5734));
		} else {
			zoom = 16384;
		}
		if (zoom != 0) {
			int size = baseSize;
			GameApplet applet = GS60_Android_Main.applet;
			int width = applet.screenWidth;
			int height = applet.screenHeight;
			// textHeight is 50% (landscape) or 45% (portrait) of baseSize times zoom. The box
			// spans the view width and is centred on 45% or 40% of the screen height.
			int textHeight = (int) ((long) (size * (width > height ? 50 : 45) / 100 << 14) * zoom >> 14) >> 14;
			int textY = height * (height > width ? 40 : 45) / 100 - textHeight / 2;
			applet.counterWa.setColor(0, 16777215);
			GS60_Android_Main.applet.drawText(originX, textY, viewWidth, textHeight, "You Win!", 1);
		}
	}

	/**
	 * Stage 5: two bursts of 28 sprites take turns. Each flies out from a point, then falls and
	 * fades, then waits until it is respawned.
	 */
	public final void drawPopupEffects(int elapsed) {
		GameApplet applet = GS60_Android_Main.applet;
		if (TIMER_PERIOD < applet.animSpeed) {
			applet.animSpeed = TIMER_PERIOD;
		}
		drawTitleText(elapsed);
		// Each image object is created once, and loadImage is called again on every frame where it
		// is not ready.
		if (this.starImageLarge == null || !this.starImageLarge.ready) {
			if (this.starImageLarge == null) {
				this.starImageLarge = new TiledImage();
			}
			this.starImageLarge.loadImage("/pe_img__youwin_star_lg.png");
		}
		if (this.starImageSmall == null || !this.starImageSmall.ready) {
			if (this.starImageSmall == null) {
				this.starImageSmall = new TiledImage();
			}
			this.starImageSmall.loadImage("/pe_img__youwin_star_sm.png");
		}
		if (this.sparkImage == null || !this.sparkImage.ready) {
			if (this.sparkImage == null) {
				this.sparkImage = new TiledImage();
			}
			this.sparkImage.loadImage("/pe_img__youwin_spark.png");
		}
		// Bursts only run after 500 ms of elapsed.
		if (elapsed > 500) {
			// Two bursts alternate: 0 = rising, 1 = falling, 2 = waiting to respawn.
			for (int burst = 0; burst < 2; burst++) {
				if (spawnState[burst] == 2) {
					// The countdown only runs while the burst waits. A spawn puts the origin at
					// 40% of the screen height, with x random in the middle half of the view, or
					// centred on the first spawn. For a view 1000 wide, halfWidth is 500 and shift
					// 0..499 puts x at 250..749.
					spawnCountdown[burst] -= frameDelta;
					int now = (int) SystemClock.uptimeMillis();
					if (spawnCountdown[burst] <= 0) {
						long seed = ((long) (int) SystemClock.uptimeMillis() << 32)
								+ (int) (System.currentTimeMillis() / 1000L);
						int halfWidth = viewWidth / 2;
						long mixA = seed ^ seed >> 12;
						long mixB = mixA ^ mixA << 25;
						long rng = mixB ^ mixB >> 27;
						int shift = (0x7fffffff & (int) (rng * 2685821657736338717L)) % halfWidth;
						if (spawnCounter == 0) {
							shift = halfWidth / 2;
						}
						baseY[burst] = GS60_Android_Main.applet.screenHeight * 40 / 100;
						baseX[burst] = originX + halfWidth - halfWidth / 2 + shift;
						// Sprites 0–15 form two rings of eight spokes 45° apart, the second ring
						// 22° further round, each jittered by −5..+4°; sprite 9, for example, aims
						// at 22 + 45 − 5 + jitter = 62..71°. Sprites 16–27 use sprite % 8 × 30°
						// with −4..+3° jitter, so some share directions.
						for (int sprite = 0; sprite < 28; sprite++) {
							spriteX[burst][sprite] = baseX[burst];
							spriteY[burst][sprite] = baseY[burst];
							long angleRng;
							int degrees;
							if (sprite >= 16) {
								long mix1 = rng ^ rng >> 12;
								long mix2 = mix1 ^ mix1 << 25;
								angleRng = mix2 ^ mix2 >> 27;
								int jitter = (0x7fffffff & (int) (angleRng * 2685821657736338717L)) % 8;
								degrees = sprite % 8 * 30 - 4 + jitter;
							} else {
								long mix1 = rng ^ rng >> 12;
								long mix2 = mix1 ^ mix1 << 25;
								angleRng = mix2 ^ mix2 >> 27;
								int jitter = (0x7fffffff & (int) (angleRng * 2685821657736338717L)) % 10;
								int spoke = sprite % 8 * 45;
								degrees = sprite / 8 * 22 + spoke - 5 + jitter;
							}
							spriteAngle[burst][sprite] = (int) ((degrees << 14) / 180 * 8192L >> 14);
							long mix3 = angleRng ^ angleRng >> 12;
							long mix4 = mix3 ^ mix3 << 25;
							long flipRng = mix4 ^ mix4 >> 27;
							int flip = (0x7fffffff & (int) (flipRng * 2685821657736338717L)) % 2;
							spriteFlipped[burst][sprite] = flip == 1;
							long mix5 = flipRng ^ flipRng >> 12;
							long mix6 = mix5 ^ mix5 << 25;
							long speedRng = mix6 ^ mix6 >> 27;
							// Each sprite also gets a spin direction, a speed equal to the long
							// screen side divided by 50..99 (1920 gives 19..38), and a scale of
							// 100..199%.
							int divisor = (0x7fffffff & (int) (speedRng * 2685821657736338717L)) % 50 + 50;
							GameApplet applet1 = GS60_Android_Main.applet;
							int longSide = applet1.screenWidth;
							int shortSide = applet1.screenHeight;
							if (longSide <= shortSide) {
								longSide = shortSide;
							}
							int speed = longSide / divisor;
							spriteSpeed[burst][sprite] = speed;
							long mix7 = speedRng ^ speedRng >> 12;
							long mix8 = mix7 ^ mix7 << 25;
							rng = mix8 ^ mix8 >> 27;
							int scalePercent = (0x7fffffff & (int) (rng * 2685821657736338717L)) % 100 + 100;
							spriteScale[burst][sprite] = (scalePercent << 14) / 100;
						}
						long mix9 = rng ^ rng >> 12;
						long mix10 = mix9 ^ mix9 << 25;
						long durationRng = mix10 ^ mix10 >> 27;
						// The fall lasts 3000..3499 ms. The other burst's countdown becomes that
						// minus 1500 minus 0..499, that is 1001..1999 ms, counted down only while
						// that burst waits.
						int duration = fallDuration[burst] = (0x7fffffff & (int) (durationRng * 2685821657736338717L)) % 500 + 3000;
						long mix11 = durationRng ^ durationRng >> 12;
						long mix12 = mix11 ^ mix11 << 25;
						spawnCountdown[1 - burst] = duration - 1500
								- (0x7fffffff & (int) ((mix12 ^ mix12 >> 27) * 2685821657736338717L)) % 500;
						spawnState[burst] = 0;
						spawnMillis[burst] = now;
						lastSpawnMillisArr[burst] = now;
						timeRemainderArr[burst] = 0;
						spawnCounter++;
					}
				}
				if (spawnState[burst] != 2) {
					// Movement time is the time since lastSpawnMillisArr plus the carried
					// remainder, rounded down to a multiple of 62 ms. The remainder is kept for
					// the next frame; 150 ms gives a step of 124 and a remainder of 26.
					int now = (int) SystemClock.uptimeMillis();
					int sinceSpawn = now - lastSpawnMillisArr[burst] + timeRemainderArr[burst];
					int step = sinceSpawn / 62 * 62;
					timeRemainderArr[burst] = sinceSpawn - step;
					boolean farEnough = false;
					int spin = 0;
					boolean allOffScreen = true;
					for (int sprite = 0; sprite < 28; sprite++) {
						// While falling, stars (0–15) take a vertical velocity from gi.x of the
						// time since the fall began, and spin grows with that time. While rising,
						// sprite 7 keeps a constant drift along its angle. All other sprites move
						// along their angle by a distance from gi.x of the time since spawn.
						if (spawnState[burst] == 1 && sprite < 16) {
							int driftFixed = GS60_Android_Main.applet.screenWidth / 500 << 14;
							int cosine = GameApplet.sineTable(spriteAngle[burst][7] + 4096);
							spriteVelY[burst][sprite] = gi.x(now, fallStartMillis[burst], 50, 10000,
									(int) ((long) driftFixed * cosine >> 14) >> 14);
							spin = (int) ((gi.b(now, fallStartMillis[burst], 360, 5000) << 14) / 180 * 8192L >> 14);
						} else if (sprite == 7) {
							spriteVelX[burst][sprite] = (int) ((long) (GS60_Android_Main.applet.screenWidth / 500 << 14)
									* GameApplet.sineTable(spriteAngle[burst][7] + 4096) >> 14) >> 14;
							spriteVelY[burst][sprite] = (int) ((long) (GS60_Android_Main.applet.screenWidth / 500 << 14)
									* GameApplet.sineTable(spriteAngle[burst][7]) >> 14) >> 14;
						} else {
							int speed = spriteSpeed[burst][sprite];
							int distance = gi.x(now, spawnMillis[burst], 400, 10000, speed);
							long distanceFixed = distance << 14;
							spriteVelX[burst][sprite] = (int) (GameApplet.sineTable(spriteAngle[burst][sprite] + 4096)
									* distanceFixed >> 14) >> 14;
							spriteVelY[burst][sprite] = (int) (distanceFixed * GameApplet.sineTable(spriteAngle[burst][sprite])
									>> 14) >> 14;
						}
						int[] xs = spriteX[burst];
						int oldX = xs[sprite];
						xs[sprite] = androidx.concurrent.futures.a_2.a(spriteVelX[burst][sprite], step, 1000, oldX);
						int[] ys = spriteY[burst];
						int oldY = ys[sprite];
						int newY = ys[sprite] = androidx.concurrent.futures.a_2.a(spriteVelY[burst][sprite], step, 1000, oldY);
						if (spawnState[burst] == 0) {
							ys[sprite] = gi.w(step, 20, 1000, newY);
						}
						GameApplet applet1 = GS60_Android_Main.applet;
						int width = applet1.screenWidth;
						int height = applet1.screenHeight;
						// farEnough becomes true once any sprite's squared distance from the
						// origin reaches the Easing.mulDiv bound on baseSize (350/100 in
						// landscape, 250/100 in portrait). A sprite counts as visible anywhere
						// inside the screen in landscape, but only in the top three quarters in
						// portrait.
						if (width > height) {
							int x = xs[sprite];
							int dx = x - baseX[burst];
							int y = ys[sprite];
							int dy = y - baseY[burst];
							int size = baseSize;
							if (dy * dy + dx * dx >= Easing.mulDiv(size, size, 350, 100)) {
								farEnough = true;
							}
							if (y < height && y > 0 && x > 0 && x < width) {
								allOffScreen = false;
							}
						} else {
							int x = xs[sprite];
							int dx = x - baseX[burst];
							int y = ys[sprite];
							int dy = y - baseY[burst];
							int size = baseSize;
							if (dy * dy + dx * dx >= Easing.mulDiv(size, size, 250, 100)) {
								farEnough = true;
							}
							if (y < height * 3 / 4 && y > 0 && x > 0 && x < width) {
								allOffScreen = false;
							}
						}
						int spriteScaleValue = spriteScale[burst][sprite];
						// Large stars use starSize, which is 20% of baseSize in landscape and 15%
						// in portrait; small stars and sparks use 60% of it. Flipped sprites turn
						// by +spin and the others by -spin.
						applet1.graphics.transformAt(spriteScaleValue, spriteScaleValue, xs[sprite] << 14, ys[sprite] << 14,
								spriteFlipped[burst][sprite] ? spin : -spin);
						GameApplet applet2 = GS60_Android_Main.applet;
						int width2 = applet2.screenWidth;
						int height2 = applet2.screenHeight;
						int starSize = (width2 > height2 ? baseSize * 20 : baseSize * 15) / 100;
						Graphics graphics = applet2.graphics;
						if (sprite < 8) {
							int half = starSize / 2;
							int drawX = spriteX[burst][sprite] - half;
							int drawY = spriteY[burst][sprite] - half;
							TiledImage image = starImageLarge;
							int imageWidth = image.width;
							int imageHeight = image.height;
							int alpha;
							// While falling, stars fade with height: alpha is (height − y) × 255 /
							// height, clamped at 0. A star halfway down a 1920-pixel screen (y
							// 960) gets 127.
							if (spawnState[burst] == 1) {
								if (drawY >= 0) {
									int scaledAlpha = (height2 - drawY) * 255;
									height2 += 0;
									alpha = scaledAlpha / height2;
								} else {
									alpha = 255;
								}
								if (alpha < 0) {
									alpha = 0;
								}
							} else {
								alpha = 255;
							}
							graphics.alpha = alpha;
							int x0 = drawX << 14;
							int y0 = drawY << 14;
							int x1 = drawX + starSize << 14;
							int y1 = drawY + starSize << 14;
							graphics.drawQuad(image, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imageWidth << 14,
									imageHeight << 14, 16777215);
							GS60_Android_Main.applet.graphics.alpha = 255;
						} else if (sprite < 16) {
							int smallSize = starSize * 60 / 100;
							int half = smallSize / 2;
							int drawX = spriteX[burst][sprite] - half;
							int drawY = spriteY[burst][sprite] - half;
							TiledImage image = starImageSmall;
							int imageWidth = image.width;
							int imageHeight = image.height;
							int alpha;
							if (spawnState[burst] == 1) {
								if (drawY >= 0) {
									int scaledAlpha = (height2 - drawY) * 255;
									height2 += 0;
									alpha = scaledAlpha / height2;
								} else {
									alpha = 255;
								}
								if (alpha < 0) {
									alpha = 0;
								}
							} else {
								alpha = 255;
							}
							graphics.alpha = alpha;
							int x0 = drawX << 14;
							int y0 = drawY << 14;
							int x1 = drawX + smallSize << 14;
							int y1 = drawY + smallSize << 14;
							graphics.drawQuad(image, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imageWidth << 14,
									imageHeight << 14, 16777215);
							GS60_Android_Main.applet.graphics.alpha = 255;
						} else {
							int sparkSize = starSize * 60 / 100;
							int half = sparkSize / 2;
							int drawX = spriteX[burst][sprite] - half;
							int drawY = spriteY[burst][sprite] - half;
							TiledImage image = sparkImage;
							int imageWidth = image.width;
							int imageHeight = image.height;
							int alpha;
							if (spawnState[burst] == 1) {
								// While falling, sparks take their alpha from gi.b over the first
								// 300 ms of the fall, and 0 after that.
								int fallTime = now - fallStartMillis[burst];
								alpha = fallTime < 300 ? gi.b(300, fallTime, 255, 300) : 0;
							} else {
								alpha = 255;
							}
							graphics.alpha = alpha;
							int x0 = drawX << 14;
							int y0 = drawY << 14;
							int x1 = drawX + sparkSize << 14;
							int y1 = drawY + sparkSize << 14;
							graphics.drawQuad(image, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imageWidth << 14,
									imageHeight << 14, 16777215);
							GS60_Android_Main.applet.graphics.alpha = 255;
						}
						GS60_Android_Main.applet.graphics.popMatrix();
					}
					// The first frame on which any sprite is far enough switches the burst to
					// falling, records the fall start, and zeroes the stars' velocities.
					if (spawnState[burst] == 0 && farEnough) {
						spawnState[burst] = 1;
						fallStartMillis[burst] = now;
						for (int sprite = 0; sprite < 16; sprite++) {
							spriteVelY[burst][sprite] = 0;
							spriteVelX[burst][sprite] = 0;
						}
					}
					// A burst goes back to waiting when its fall has outlasted fallDuration, or
					// when no sprite is left in the visible area.
					if (spawnState[burst] == 1 && now - fallStartMillis[burst] > fallDuration[burst]) {
						allOffScreen = true;
					}
					if (allOffScreen) {
						spawnState[burst] = 2;
					}
				}
			}
		}
	}

	/**
	 * Stage 1 plate hung on two ropes. The ropes (tiles of frame 6, capped by frame 7) and the
	 * plate slide down together from 975 ms over 325 ms, and frame 2 of the plate fades in
	 * afterwards.
	 */
	public final void drawFrameStrip(int elapsed) {
		int screenId = this.stage;
		int start;
		if (screenId == 3) {
			start = 0;
		} else {
			if (screenId == 1) {
				if (screenId == 2) {
					start = 0;
				} else {
					start = 325;
				}
				start += 325;
			} else if (screenId == 2 || screenId == 2) {
				start = 0;
			} else {
				start = 325;
			}
			start += 325;
		}
		if (elapsed < start) {
			return;
		}
		int progress = elapsed < start + 325 ? (elapsed - start << 14) / 325 : 16384;
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 7);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		int capOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) * 58 / 136;
		GS60_Android_Main.applet.layout.setFrame(youWinAnim, 6);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinAnim);
		// Unlike the ribbons, rope tiles step by their full scaled height.
		int tileStep = (int) ((long) ((short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0) << 14)
				* baseScale >> 14) >> 14;
		GameApplet applet = GS60_Android_Main.applet;
		int height = applet.screenHeight;
		int halfHeight = height / 2;
		int ropeLength = gi.w(baseSize, applet.screenWidth > height ? 75 : 95, 100, halfHeight) + offsetY;
		applet.layout.setFrame(youWinSecondAnim, 1);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		short plateWidth = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim) >> 16);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		int plateWidthScaled = (int) ((long) (plateWidth << 14) * baseScale >> 14) >> 14;
		int centerX = viewWidth / 2 + originX;
		// The rope x positions come from the scaled plate width at 185/797 and 268/797 around the
		// view centre.
		int leftRopeX = gi.w(plateWidthScaled, 185, 797, centerX);
		int rightRopeX = androidx.concurrent.futures.a_2.a(plateWidthScaled, 268, 797, centerX);
		int ropeBottom = (int) ((long) (ropeLength << 14) * progress >> 14) >> 14;
		int ropeTop = ropeBottom - ropeLength;
		GS60_Android_Main.applet.layout.setFrame(youWinSecondAnim, 0);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		GS60_Android_Main.applet.layout.getBounds(youWinSecondAnim);
		// The plate sits ropeLength − ropeBottom above bannerY, so it reaches bannerY exactly when
		// progress reaches 1.
		int plateY = bannerY - (ropeLength - ropeBottom);
		int plateXFixed = viewWidth / 2 + originX << 14;
		int plateYFixed = plateY << 14;
		GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, plateXFixed, plateYFixed, 0);
		GS60_Android_Main.applet.layout.draw(youWinSecondAnim, viewWidth / 2 + originX, plateY, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		int clipHeight = ropeBottom + 0;
		int fadeBase;
		if (clipHeight > 0) {
			GameApplet applet1 = GS60_Android_Main.applet;
			applet1.graphics.setScissor(0, 0, applet1.screenWidth, clipHeight, 0);
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 6);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			short tileOffset = (short) (int) (GS60_Android_Main.applet.layout.getBounds(youWinAnim) >> 0);
			// Each tile row draws both ropes at the same y, with one transform per rope.
			for (int tileY = ropeTop; tileY < ropeBottom; tileY += tileStep) {
				int tileYFixed = tileY << 14;
				GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, leftRopeX << 14, tileYFixed, 0);
				int drawY = tileY + tileOffset;
				GS60_Android_Main.applet.layout.draw(youWinAnim, leftRopeX, drawY, 3);
				GS60_Android_Main.applet.graphics.popMatrix();
				GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, rightRopeX << 14, tileYFixed, 0);
				GS60_Android_Main.applet.layout.draw(youWinAnim, rightRopeX, drawY, 3);
				GS60_Android_Main.applet.graphics.popMatrix();
			}
			GS60_Android_Main.applet.graphics.clearScissor();
			GS60_Android_Main.applet.layout.setFrame(youWinAnim, 7);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			long capBounds = GS60_Android_Main.applet.layout.getBounds(youWinAnim);
			fadeBase = 0;
			int ropeTopFixed = ropeTop << 14;
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, leftRopeX << 14, ropeTopFixed, 0);
			int capY = (short) (int) (capBounds >> 0) / 2 + ropeTop - capOffset;
			GS60_Android_Main.applet.layout.draw(youWinAnim, leftRopeX, capY, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, rightRopeX << 14, ropeTopFixed, 0);
			GS60_Android_Main.applet.layout.draw(youWinAnim, rightRopeX, capY, 3);
			GS60_Android_Main.applet.graphics.popMatrix();
		} else {
			fadeBase = 0;
		}
		GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, viewWidth / 2 + originX << 14, plateYFixed, 0);
		GS60_Android_Main.applet.layout.setFrame(youWinSecondAnim, 1);
		GS60_Android_Main.applet.layout.draw(youWinSecondAnim, viewWidth / 2 + originX, plateY, 3);
		GS60_Android_Main.applet.graphics.popMatrix();
		int screenId1 = this.stage;
		int fade;
		// For stage 1, frame 2 fades in from 1300 to 1800 ms; at 1550 ms its alpha is (1550 −
		// 1300) × 255 / 500 = 127. fadeBase rebuilds the same 975 ms start for the formula.
		if (elapsed > (screenId1 == 3 ? 0
				: (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325 : screenId1 == 2 || screenId1 == 2 ? 0 : 325) + 325)
				+ 325 + 500) {
			fade = 255;
		} else if (elapsed > (screenId1 == 3 ? 0
				: (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325 : screenId1 == 2 || screenId1 == 2 ? 0 : 325) + 325)
				+ 325
				&& elapsed <= (screenId1 == 3 ? 0
						: (screenId1 == 1 ? (screenId1 == 2 ? 0 : 325) + 325 : screenId1 == 2 || screenId1 == 2 ? 0 : 325)
								+ 325) + 325 + 500) {
			if (screenId1 != 3) {
				if (screenId1 == 1) {
					if (screenId1 != 2) {
						fadeBase = 325;
					}
					fadeBase += 325;
				} else if (screenId1 != 2 && screenId1 != 2) {
					fadeBase = 325;
				}
				fadeBase += 325;
			}
			fade = (elapsed - (325 + fadeBase)) * 255 / 500;
		} else {
			fade = 0;
		}
		if (fade != 0) {
			GS60_Android_Main.applet.layout.setFrame(youWinSecondAnim, 2);
			GS60_Android_Main.applet.graphics.transformAt(baseScale, baseScale, viewWidth / 2 + originX << 14, plateYFixed, 0);
			GameApplet applet1 = GS60_Android_Main.applet;
			applet1.graphics.alpha = fade;
			applet1.layout.draw(youWinSecondAnim, viewWidth / 2 + originX, plateY, 3);
			Graphics graphics = GS60_Android_Main.applet.graphics;
			graphics.alpha = 255;
			graphics.popMatrix();
		}
	}

	/**
	 * Once elapsed reaches startDelay, steps each emitter in particleIds by frameDelta and moves
	 * it to (x, y). An id whose emitter is not found is skipped.
	 */
	public final void emitParticles(int elapsed, int startDelay, int x, int y) {
		if (elapsed >= startDelay) {
			for (int index = 0; index < 2; index++) {
				SpriteInstance emitter = GS60_Android_Main.applet.particleSystem.findParticle(particleIds[index]);
				if (emitter != null) {
					// Falling stars are pre-simulated on the first frame so the sky is already full.
					if (stage == 4 && elapsed <= 0) {
						// The warm-up runs 15 steps in landscape or 10 in portrait, plus 100 ms
						// more for emitter 0, the big-star emitter. With startDelay 0 it only
						// happens when elapsed is exactly 0, on the first frame.
						int warmup = 0;
						GameApplet applet;
						while (true) {
							applet = GS60_Android_Main.applet;
							if (warmup >= (applet.screenWidth > applet.screenHeight ? 15 : 10)) {
								break;
							}
							applet.particleSystem.stepParticle(emitter, frameDelta);
							warmup++;
						}
						if (index == 0) {
							applet.particleSystem.stepParticle(emitter, 100);
						}
					}
					GS60_Android_Main.applet.particleSystem.stepParticle(emitter, frameDelta);
					emitter.setOffset(x, y);
				}
			}
		}
	}

	/**
	 * True while currentIndex names a screen, that is, after load() has chosen one and before
	 * release().
	 */
	public final boolean isPlaying() {
		return currentIndex >= 0;
	}

	/**
	 * Per-frame entry point; it does nothing unless a screen is playing. It draws the overlay,
	 * loads the chosen screen's art once, then draws either a built-in stage or the templated
	 * objects and the Hooray button.
	 */
	public final void drawFrame() {
		if (isPlaying()) {
			int frames = this.pauseFrames;
			if (frames > 0) {
				this.pauseFrames = frames - 1;
			}
			int now = (int) SystemClock.uptimeMillis();
			// Record the first-frame time once; fade-in happens over the first
			// 400 ms.
			if (overlayStartMillis == 0) {
				overlayStartMillis = now;
			}
			int sinceOverlay = now - overlayStartMillis;
			// Overlay alpha rises linearly to 192 over 400 ms; at 200 ms it is 96.
			int overlayAlpha = 192;
			if (sinceOverlay < 400) {
				overlayAlpha = sinceOverlay * 192 / 400;
				GameApplet applet = GS60_Android_Main.applet;
				if (TIMER_PERIOD < applet.animSpeed) {
					applet.animSpeed = TIMER_PERIOD;
				}
			}
			GameApplet applet = GS60_Android_Main.applet;
			applet.graphics.alpha = overlayAlpha;
			applet.drawOffset = 0;
			// applyAlignment returns the previous setting, which is restored after the full-screen
			// quad. overlayState and dialogCode are then cleared for this frame.
			int savedAlignment = applet.applyAlignment(0, false);
			GameApplet applet1 = GS60_Android_Main.applet;
			applet1.drawQuad(0, 0, applet1.screenWidth, applet1.screenHeight);
			GS60_Android_Main.applet.applyAlignment(savedAlignment, true);
			GameApplet applet2 = GS60_Android_Main.applet;
			applet2.graphics.alpha = 255;
			applet2.overlayState = 0;
			applet2.dialogCode = 0;
			int screenType = screenTypes[this.currentIndex];
			if (screenType == 1) {
				// Built-in art is youwin plus youwin1, youwin2 or youwin3 for stages 1–3, and
				// youwin4 for any other stage. Stage 6 resets its burst schedule. Every other
				// stage spawns two emitters: falling stars with direction y +1 for stage 4, and
				// all-direction dots and stars with y -1 otherwise.
				if (!effectsLoaded) {
					applet2.layout.loadSheet(4, "/youwin.anm");
					Animation anim = youWinAnim = GS60_Android_Main.applet.layout.createObject("youwin");
					GS60_Android_Main.applet.layout.setAnimationByName(anim, "youwin");
					int id = this.stage;
					if (id == 1) {
						GS60_Android_Main.applet.layout.loadSheet(4, "/youwin1.anm");
						Animation second = youWinSecondAnim = GS60_Android_Main.applet.layout.createObject("youwin1");
						GS60_Android_Main.applet.layout.setAnimationByName(second, "youwin1");
					} else if (id == 2) {
						GS60_Android_Main.applet.layout.loadSheet(4, "/youwin2.anm");
						Animation second = youWinSecondAnim = GS60_Android_Main.applet.layout.createObject("youwin2");
						GS60_Android_Main.applet.layout.setAnimationByName(second, "youwin2");
					} else if (id == 3) {
						GS60_Android_Main.applet.layout.loadSheet(4, "/youwin3.anm");
						Animation second = youWinSecondAnim = GS60_Android_Main.applet.layout.createObject("youwin3");
						GS60_Android_Main.applet.layout.setAnimationByName(second, "youwin3");
					} else {
						GS60_Android_Main.applet.layout.loadSheet(4, "/youwin4.anm");
						Animation second = youWinSecondAnim = GS60_Android_Main.applet.layout.createObject("youwin4");
						GS60_Android_Main.applet.layout.setAnimationByName(second, "youwin4");
					}
					int id1 = this.stage;
					if (id1 == 6) {
						nextBurstMillis = (int) SystemClock.uptimeMillis();
						faceIndex = 0;
						for (int i = 0; i < 4; i++) {
							burstStartMillisArr[i] = 0;
						}
					} else {
						if (id1 == 4) {
							particleIds[0] = GS60_Android_Main.applet.particleSystem.spawnParticle(2147483392,
									"/pe_type__you_win_popup__particle_falling_star_big.json");
							particleIds[1] = GS60_Android_Main.applet.particleSystem.spawnParticle(2147483392,
									"/pe_type__you_win_popup__particle_falling_star_small.json");
						} else {
							particleIds[0] = GS60_Android_Main.applet.particleSystem.spawnParticle(2147483392,
									"/pe_type__you_win_popup__particle_filled_dot_all_directions.json");
							particleIds[1] = GS60_Android_Main.applet.particleSystem.spawnParticle(2147483392,
									"/pe_type__you_win_popup__particle_star_all_directions.json");
						}
						GS60_Android_Main.applet.particleSystem.findParticle(particleIds[0]).setDirection(0, this.stage == 4 ? 1 : -1, 0);
						GS60_Android_Main.applet.particleSystem.findParticle(particleIds[1]).setDirection(0, this.stage == 4 ? 1 : -1, 0);
					}
					effectsLoaded = true;
				}
			} else if (!animsLoaded) {
				// Other screen types use the templated per-screen sheet.
				String sheetName = new StringBuffer(1024).append("/you_win__templatized_").append(this.stage).append(".anm")
						.toString();
				GS60_Android_Main.applet.layout.loadSheet(15, sheetName);
				// One object is created per animated object, named by its anim_obj_name, and its
				// colour slots are applied.
				for (int obj = 0; obj < animatedObjectCount; obj++) {
					animObjects[obj] = GS60_Android_Main.applet.layout.createObject(animatedObjects.getChildAt(obj).findChild("anim_obj_name").stringValue);
					for (int color = 0; color < colorCounts[obj]; color++) {
						AnimationPlayer.setColorSlot(animObjects[obj], colorsIndex[obj][color], colorsRgb[obj][color]);
					}
				}
				animsLoaded = true;
			}
			// Only the first frame after load() stops here, after the loading above.
			if (this.pauseFrames > 0) {
				GameApplet applet3 = GS60_Android_Main.applet;
				if (TIMER_PERIOD < applet3.animSpeed) {
					applet3.animSpeed = TIMER_PERIOD;
				}
				return;
			}
			int savedAlignment1 = GS60_Android_Main.applet.applyAlignment(0, false);
			GameApplet applet3 = GS60_Android_Main.applet;
			// originX and viewWidth are reset on every frame to the full screen width.
			this.originX = 0;
			this.viewWidth = applet3.screenWidth - 0;
			if (screenTypes[this.currentIndex] == 1) {
				drawBuiltInScreen();
			} else if (exitRequested) {
				exitRequested = false;
				release();
			} else {
				// The template clock starts on the first drawn frame. Objects start their lead_in
				// animation only when the screen begins in lead-in.
				if (templateStartMillis == 0) {
					templateStartMillis = (int) SystemClock.uptimeMillis();
					if (this.leadState == 0) {
						for (int obj = 0; obj < animatedObjectCount; obj++) {
							GS60_Android_Main.applet.layout.setAnimationByName(animObjects[obj], "lead_in");
						}
					}
				}
				int elapsed = (int) SystemClock.uptimeMillis() - templateStartMillis;
				GameApplet applet4 = GS60_Android_Main.applet;
				// frameTime comes from applet.selectionIndex, is treated as 0 outside 0..200, and
				// is passed to layout.update for each object.
				int frameTime = applet4.selectionIndex;
				if (frameTime < 0 || frameTime > 200) {
					frameTime = 0;
				}
				int phase = this.leadState;
				// Lead-in ends when elapsed reaches transitionInMillis. In lead-out, reaching
				// transitionOutMillis requests the exit and clamps elapsed, so that frame uses the
				// end keyframe.
				if (phase == 0 && elapsed >= transitionInMillis) {
					this.leadState = 1;
				} else if (phase == 2) {
					int outMillis = this.transitionOutMillis;
					if (elapsed >= outMillis) {
						exitRequested = true;
						elapsed = outMillis;
					}
				}
				int phase1 = this.leadState;
				int backdrop;
				// Lead-out draws no backdrop and passes 0 to the Hooray button. Lead-in and rest
				// draw the backdrop with code 53001 and lower animSpeed while within lowFpsMillis.
				if (phase1 != 0 && phase1 != 1) {
					if (TIMER_PERIOD < applet4.animSpeed) {
						applet4.animSpeed = TIMER_PERIOD;
					}
					backdrop = 0;
				} else {
					int lowFps = lowFpsMillis;
					if ((lowFps == -1 || elapsed <= lowFps) && TIMER_PERIOD < applet4.animSpeed) {
						applet4.animSpeed = TIMER_PERIOD;
					}
					if (elapsed >= 3000) {
						GameOverlayScreen stats = applet4.stats;
						if (stats.cardHeight == -1) {
							stats.cardHeight = 0;
						}
					}
					backdrop = 53001;
				}
				if (backdrop != 0) {
					int rectHeight = applet4.screenHeight;
					applet4.drawFullRect(originX, 0, viewWidth, rectHeight, originX, 0, viewWidth, rectHeight, backdrop, 50, 0);
					GS60_Android_Main.applet.graphics.popMatrix();
				}
				int drawX = 0;
				int drawY = 0;
				for (int obj = 0; obj < animatedObjectCount; obj++) {
					int sizeWidth = GS60_Android_Main.applet.layout.getCoord(animObjects[obj], "Size", 0);
					int sizeHeight = GS60_Android_Main.applet.layout.getCoord(animObjects[obj], "Size", 1);
					GameApplet applet5 = GS60_Android_Main.applet;
					int width = applet5.screenWidth;
					// fit is the smaller of screen size over object size in each axis, as a 14-bit
					// value. A 720×1280 object on a 1080×1920 screen gives 24576, that is 1.5,
					// which then multiplies the keyframe scale.
					int fit = (width << 14) / sizeWidth;
					int height = applet5.screenHeight;
					int fitHeight = (height << 14) / sizeHeight;
					if (fit > fitHeight) {
						fit = fitHeight;
					}
					int objPhase = this.leadState;
					int scale;
					int alpha;
					// At rest, keyframe 1 is used directly. Percentages map x onto the view width
					// plus originX, and y onto the screen height.
					if (objPhase == 1) {
						short xPercent = width > height ? xPosLandscape[obj][objPhase] : xPosPortrait[obj][objPhase];
						short yPercent = width > height ? yPosLandscape[obj][objPhase] : yPosPortrait[obj][objPhase];
						drawX = androidx.concurrent.futures.a_2.a(this.viewWidth, xPercent, 100, originX);
						drawY = yPercent * height / 100;
						scale = width > height ? scaleLandscape[obj][objPhase] : scalePortrait[obj][objPhase];
						alpha = width > height ? (int) alphaLandscape[obj][objPhase] : (int) alphaPortrait[obj][objPhase];
					} else {
						// Lead-in interpolates keyframe 0 to 1 using flag bits 0 and 1, and
						// lead-out interpolates 1 to 2 using bits 2 and 3. Both are driven by
						// elapsed over the transition length as a 14-bit progress, and
						// interpolateMargin receives the two flags as booleans.
						if (objPhase == 0) {
							int progress = (elapsed << 14) / transitionInMillis;
							short fromXPercent = width > height ? xPosLandscape[obj][0] : xPosPortrait[obj][0];
							int fromX = androidx.concurrent.futures.a_2.a(fromXPercent, this.viewWidth, 100, originX);
							int toX = androidx.concurrent.futures.a_2.a(this.viewWidth,
									width > height ? (int) xPosLandscape[obj][1] : (int) xPosPortrait[obj][1], 100, originX);
							short xFlags = xPosPortrait[obj][3];
							drawX = GameApplet.interpolateMargin(fromX << 14, (xFlags & 1) == 1, (xFlags >> 1 & 1) == 1, toX << 14,
									progress) >> 14;
							short fromYPercent = width > height ? yPosLandscape[obj][0] : yPosPortrait[obj][0];
							short toYPercent = width > height ? yPosLandscape[obj][1] : yPosPortrait[obj][1];
							int fromY = fromYPercent * height / 100;
							int toY = height * toYPercent / 100;
							short yFlags = yPosPortrait[obj][3];
							drawY = GameApplet.interpolateMargin(fromY << 14, (yFlags & 1) == 1, (yFlags >> 1 & 1) == 1, toY << 14,
									progress) >> 14;
							int fromScale = width > height ? scaleLandscape[obj][0] : scalePortrait[obj][0];
							int toScale = width > height ? scaleLandscape[obj][1] : scalePortrait[obj][1];
							scale = GameApplet.interpolateMargin(fromScale,
									((width > height ? scaleLandscape[obj][3] : scalePortrait[obj][3]) & 1) == 1,
									((width > height ? scaleLandscape[obj][3] : scalePortrait[obj][3]) >> 1 & 1) == 1, toScale,
									progress);
							short fromAlpha = width > height ? alphaLandscape[obj][0] : alphaPortrait[obj][0];
							short toAlpha = width > height ? alphaLandscape[obj][1] : alphaPortrait[obj][1];
							int alphaFixed = GameApplet.interpolateMargin(fromAlpha << 14,
									((width > height ? alphaLandscape[obj][3] : alphaPortrait[obj][3]) & 1) == 1,
									((width > height ? alphaLandscape[obj][3] : alphaPortrait[obj][3]) >> 1 & 1) == 1,
									toAlpha << 14, progress);
							alpha = alphaFixed >> 14;
						} else if (objPhase != 2) {
							alpha = 255;
							scale = 16384;
						} else {
							int progress = (elapsed << 14) / this.transitionOutMillis;
							short fromXPercent = width > height ? xPosLandscape[obj][1] : xPosPortrait[obj][1];
							int fromX = androidx.concurrent.futures.a_2.a(fromXPercent, this.viewWidth, 100, originX);
							int toX = androidx.concurrent.futures.a_2.a(this.viewWidth,
									width > height ? (int) xPosLandscape[obj][2] : (int) xPosPortrait[obj][2], 100, originX);
							short xFlags = xPosPortrait[obj][3];
							drawX = GameApplet.interpolateMargin(fromX << 14, (xFlags >> 2 & 1) == 1, (xFlags >> 3 & 1) == 1,
									toX << 14, progress) >> 14;
							short fromYPercent = width > height ? yPosLandscape[obj][1] : yPosPortrait[obj][1];
							short toYPercent = width > height ? yPosLandscape[obj][2] : yPosPortrait[obj][2];
							int fromY = fromYPercent * height / 100;
							int toY = height * toYPercent / 100;
							short yFlags = yPosPortrait[obj][3];
							drawY = GameApplet.interpolateMargin(fromY << 14, (yFlags >> 2 & 1) == 1, (yFlags >> 3 & 1) == 1,
									toY << 14, progress) >> 14;
							int fromScale = width > height ? scaleLandscape[obj][1] : scalePortrait[obj][1];
							int toScale = width > height ? scaleLandscape[obj][2] : scalePortrait[obj][2];
							scale = GameApplet.interpolateMargin(fromScale,
									((width > height ? scaleLandscape[obj][3] : scalePortrait[obj][3]) >> 2 & 1) == 1,
									((width > height ? scaleLandscape[obj][3] : scalePortrait[obj][3]) >> 3 & 1) == 1, toScale,
									progress);
							short fromAlpha = width > height ? alphaLandscape[obj][1] : alphaPortrait[obj][1];
							short toAlpha = width > height ? alphaLandscape[obj][2] : alphaPortrait[obj][2];
							int alphaFixed = GameApplet.interpolateMargin(fromAlpha << 14,
									((width > height ? alphaLandscape[obj][3] : alphaPortrait[obj][3]) >> 2 & 1) == 1,
									((width > height ? alphaLandscape[obj][3] : alphaPortrait[obj][3]) >> 3 & 1) == 1,
									toAlpha << 14, progress);
							alpha = alphaFixed >> 14;
						}
					}
					// The object is drawn about its own point with fit times the keyframe scale
					// and with its alpha. Alpha is then restored to 255 and the transform popped.
					int drawScale = (int) ((long) fit * scale >> 14);
					GS60_Android_Main.applet.graphics.transformAt(drawScale, drawScale, drawX << 14, drawY << 14, 0);
					GameApplet applet6 = GS60_Android_Main.applet;
					applet6.graphics.alpha = alpha;
					applet6.layout.update(animObjects[obj], frameTime);
					// Orientation 1 draws only in portrait, 2 only in landscape, 3 always.
					byte orientation = orientations[obj];
					if (orientation != 3) {
						GameApplet applet7;
						if (orientation == 1 && (applet7 = GS60_Android_Main.applet).screenWidth < applet7.screenHeight) {
							GS60_Android_Main.applet.layout.draw(animObjects[obj], drawX, drawY, 3);
						} else if (orientation == 2) {
							GameApplet applet8 = GS60_Android_Main.applet;
							if (applet8.screenWidth > applet8.screenHeight) {
								GS60_Android_Main.applet.layout.draw(animObjects[obj], drawX, drawY, 3);
							}
						}
					} else {
						GS60_Android_Main.applet.layout.draw(animObjects[obj], drawX, drawY, 3);
					}
					Graphics graphics = GS60_Android_Main.applet.graphics;
					graphics.alpha = 255;
					graphics.popMatrix();
				}
				GameApplet applet5 = GS60_Android_Main.applet;
				int width = applet5.screenWidth;
				int height = applet5.screenHeight;
				// The Hooray height is 12.9% of the screen height in landscape; otherwise it is
				// 17.5% of the width, cut to 70% on narrow screens. A 1080×1920 portrait screen
				// (aspect about 1.78) gives 189.
				int effectiveWidth = (height > width ? (height << 14) / width : (width << 14) / height) <= 22937
						? width * 7 / 10 : width;
				int hoorayHeight;
				if (width > height) {
					hoorayHeight = height * 129 / 1000;
				} else {
					hoorayHeight = effectiveWidth * 175 / 1000;
				}
				int centerX = this.viewWidth / 2 + originX;
				int hoorayTop = gi.b(height, hoorayHeight, width > height ? hoorayYLand : this.hoorayY, 100);
				applet5.counterWa.setColor(0, 5251842);
				// The button pops in with zoom sin(t/400 × 4915) / sin(4915), where 4915 units is
				// about 108°. It overshoots to about 1.05 near 333 ms, then stays at 1.0.
				int zoom;
				if (elapsed <= 400) {
					int angle = (int) ((elapsed << 14) / 400 * 4915L >> 14);
					long sineFixed = (long) GameApplet.sineTable(angle) << 14;
					zoom = (int) (sineFixed / GameApplet.sineTable(4915));
					GameApplet applet6 = GS60_Android_Main.applet;
					if (TIMER_PERIOD < applet6.animSpeed) {
						applet6.animSpeed = TIMER_PERIOD;
					}
				} else {
					zoom = 16384;
				}
				GS60_Android_Main.applet.graphics.transformAt(zoom, zoom, centerX << 14, hoorayHeight / 2 + hoorayTop << 14, 0);
				// The Hooray button, sized to its label and centred on centerX, takes the
				// backdrop's code, as the backdrop does.
				applet5.drawActionButton("Hooray", backdrop, 50, centerX, hoorayTop, 0, hoorayHeight, 0, 0, 0);
				GS60_Android_Main.applet.graphics.popMatrix();
				// dialogCode takes the same code as the backdrop: 53001 during lead-in and rest, 0
				// during lead-out.
				GS60_Android_Main.applet.dialogCode = backdrop;
			}
			GS60_Android_Main.applet.applyAlignment(savedAlignment1, true);
		}
	}

	/**
	 * Frees everything a play loaded. The loaded flags make repeated calls skip what is already
	 * freed.
	 */
	public final void unloadAssets() {
		boolean loaded = this.effectsLoaded;
		int obj = 0;
		if (loaded) {
			this.effectsLoaded = false;
			// Built-in art: the sprites of both animations, sheet group 4, the two emitters found
			// by id, and every active particle whose originX is 9. The next link is saved before
			// each particle is released.
			AnimationPlayer.releaseSpritesByPackId(youWinAnim);
			AnimationPlayer.releaseSpritesByPackId(youWinSecondAnim);
			youWinAnim = null;
			youWinSecondAnim = null;
			GS60_Android_Main.applet.layout.unloadGroup(4);
			for (int index = 0; index < 2; index++) {
				Effects particles = GS60_Android_Main.applet.particleSystem;
				SpriteInstance emitter = particles.findParticle(particleIds[index]);
				if (emitter != null) {
					particles.releaseParticle(emitter);
				}
			}
			Effects particles = GS60_Android_Main.applet.particleSystem;
			SpriteInstance following;
			for (SpriteInstance emitter = particles.activeParticles; emitter != null; emitter = following) {
				following = emitter.nextPooled;
				int type = emitter.originX;
				if (type >= 9 && type <= 9) {
					particles.releaseParticle(emitter);
				}
			}
		}
		// Template art: each object's sprites, then sheet group 15.
		if (animsLoaded) {
			animsLoaded = false;
			for (; obj < animatedObjectCount; obj++) {
				AnimationPlayer.releaseSpritesByPackId(animObjects[obj]);
				animObjects[obj] = null;
			}
			GS60_Android_Main.applet.layout.unloadGroup(15);
		}
		// The image objects are kept; only their tiles are released.
		if (this.starImageLarge != null) {
			this.starImageLarge.releaseTiles();
		}
		if (this.starImageSmall != null) {
			this.starImageSmall.releaseTiles();
		}
		if (this.sparkImage != null) {
			this.sparkImage.releaseTiles();
		}
		if (this.glowRedImage != null) {
			this.glowRedImage.releaseTiles();
		}
		if (this.glowBlackImage != null) {
			this.glowBlackImage.releaseTiles();
		}
	}

	/**
	 * Stage 6: every 200..1199 ms a burst of suit particles and a flash appears at a random point.
	 * A glow image under each recent burst swells and fades over 750 ms.
	 */
	public final void drawSuitBursts() {
		if (this.glowBlackImage == null || !this.glowBlackImage.ready) {
			if (this.glowBlackImage == null) {
				this.glowBlackImage = new TiledImage();
			}
			this.glowBlackImage.loadImage("/center_glow_blacks.png");
		}
		if (this.glowRedImage == null || !this.glowRedImage.ready) {
			if (this.glowRedImage == null) {
				this.glowRedImage = new TiledImage();
			}
			this.glowRedImage.loadImage("/center_glow_reds.png");
		}
		int now = (int) SystemClock.uptimeMillis();
		// A new burst advances faceIndex through 0..3, which picks suit files 1..4. Its x is
		// random in the middle half of the view, and its y lies within half a baseSize around 26%
		// of the screen height. For baseSize 300, halfSize is 150 and y ranges from 26% − 75 to
		// 26% + 74.
		int sinceNext = now - nextBurstMillis;
		if (sinceNext >= 0) {
			this.faceIndex = (this.faceIndex + 1) % 4;
			long seed = ((long) (int) SystemClock.uptimeMillis() << 32) + (int) (System.currentTimeMillis() / 1000L);
			int halfWidth = viewWidth / 2;
			long mixA = seed ^ seed >> 12;
			long mixB = mixA ^ mixA << 25;
			long xRng = mixB ^ mixB >> 27;
			int shiftX = ((int) (xRng * 2685821657736338717L) & 0x7fffffff) % halfWidth;
			int burstX = this.originX + halfWidth - halfWidth / 2 + shiftX;
			int halfSize = baseSize / 2;
			long mixC = xRng ^ xRng >> 12;
			long mixD = mixC ^ mixC << 25;
			long yRng = mixD ^ mixD >> 27;
			int shiftY = ((int) (yRng * 2685821657736338717L) & 0x7fffffff) % halfSize;
			int burstY = GS60_Android_Main.applet.screenHeight * 26 / 100 - halfSize / 2 + shiftY;
			long mixE = yRng ^ yRng >> 12;
			long mixF = mixE ^ mixE << 25;
			// The next burst is due 200..1199 ms from now.
			nextBurstMillis = ((int) ((mixF ^ mixF >> 27) * 2685821657736338717L) & 0x7fffffff) % 1000 + 200 + now;
			StringBuffer buffer = new StringBuffer(1024);
			buffer.setLength(0);
			String suitPath = buffer.append("/pe_type__you_win_6_suit_").append(this.faceIndex + 1).append(".json").toString();
			int suitId = GS60_Android_Main.applet.particleSystem.spawnParticle(9, suitPath);
			// A spawnParticle result of 0 means no emitter was created, so that emitter is not
			// positioned.
			if (suitId != 0) {
				SpriteInstance emitter = GS60_Android_Main.applet.particleSystem.findParticle(suitId);
				emitter.setOffset(burstX, burstY);
				emitter.pickSegment();
			}
			int flashId = GS60_Android_Main.applet.particleSystem.spawnParticle(9, "/pe_type__you_win_6_flash.json");
			if (flashId != 0) {
				SpriteInstance emitter = GS60_Android_Main.applet.particleSystem.findParticle(flashId);
				emitter.setOffset(burstX, burstY);
				emitter.pickSegment();
			}
			int face = this.faceIndex;
			burstStartMillisArr[face] = now;
			burstXArr[face] = burstX;
			burstYArr[face] = burstY;
		}
		// Each face slot keeps the start of its last burst. A slot with start 0, or with an age of
		// 750 ms or more, draws no glow.
		for (int slot = 0; slot < 4; slot++) {
			int startTime = burstStartMillisArr[slot];
			int age = now - startTime;
			if (startTime != 0 && age < 750) {
				TiledImage glowImage;
				if (slot != 0 && slot != 3) {
					glowImage = glowRedImage;
				} else {
					glowImage = glowBlackImage;
				}
				int x = burstXArr[slot];
				int y = burstYArr[slot];
				// Zoom is the sine of age/750 of a half turn: 0 at the start, full size at 375 ms
				// and 0 again at 750 ms.
				int angle = (int) ((age << 14) / 750 * 8192L >> 14);
				int zoom = GameApplet.sineTable(angle);
				GS60_Android_Main.applet.graphics.transformAt(zoom, zoom, x << 14, y << 14, 0);
				int imageWidth = glowImage.width;
				int imageHeight = glowImage.height;
				// The glow is twice baseSize tall, with its width in proportion to the image.
				int glowHeight = baseSize * 2;
				int glowWidth = imageWidth * glowHeight / imageHeight;
				int left = x - glowWidth / 2;
				int top = y - glowHeight / 2;
				int alpha;
				// Alpha rises to 128 over 125 ms, then falls over 625 ms; at 500 ms it is 128 −
				// 375 × 128 / 625 = 52.
				if (age <= 125) {
					alpha = age * 128 / 125;
				} else {
					age -= 125;
					alpha = 128 - age * 128 / 625;
				}
				Graphics graphics = GS60_Android_Main.applet.graphics;
				graphics.alpha = alpha;
				int x0 = left << 14;
				int y0 = top << 14;
				int x1 = left + glowWidth << 14;
				int y1 = top + glowHeight << 14;
				graphics.drawQuad(glowImage, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imageWidth << 14, imageHeight << 14,
						16777215);
				Graphics graphics1 = GS60_Android_Main.applet.graphics;
				graphics1.alpha = 255;
				graphics1.popMatrix();
			}
		}
		// Particles in the range 9..9 are stepped by frameDelta and rendered here, after the
		// glows.
		GS60_Android_Main.applet.particleSystem.stepParticles(9, 9, frameDelta);
		GS60_Android_Main.applet.particleSystem.renderParticles(9, 9, 0, 0);
	}
}
