/*
 * Runs a timed splash screen whose end is decided by time, activation and the applet's
 * bootCommand, then handed to a CommandRouter. onFrame draws one of three layouts chosen by bits
 * in flags; in the 0x10000 layout it draws orientation-specific splash art, a tip bubble whose
 * text is read once from saved files, and a loading spinner once the bubble has faded. onFrame
 * also counts frames toward a one-time activation and dispatches resumeMode once showMs has
 * passed. onTouchUp can end the splash earlier by dispatching backMode, resumeMode or lastMode
 * through the same router. Both paths read the shared startTime and activated fields, and only
 * onFrame sets activated, so no dispatch can happen before frames have run.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every field is public, and onFrame, onTouchUp, onPause, onTouchDown and onMessage all read and
 * write them without synchronization, so these callbacks must run on a single thread.
 */
public final class SplashScreen extends Screen {
    public TiledImage image;
    public int imageWidth;
    public int imageHeight;
    /**
     * Receives every mode dispatch; in the 0x10000 layout it also owns the two splash images, in
     * cachedState and host, and remembers their orientation in started.
     */
    public final CommandRouter holder;
    public final int backgroundColor;
    /**
     * Minimum milliseconds since startTime before a touch can end the splash, and before a touch
     * may shorten the timer in onFrame.
     */
    public final int delayMs;
    /**
     * Milliseconds since startTime after which onFrame dispatches resumeMode by itself. Under bit
     * 0x200 it is also the activation threshold.
     */
    public final int showMs;
    /**
     * Modes dispatched by key 2, key 1 and any other key respectively. All three are set to zero
     * after any dispatch, so a later tap passes 0 or does nothing. A backMode of -1 lets key 2
     * dispatch even before expiry.
     */
    public int backMode;
    public int resumeMode;
    public int lastMode;
    public final String imageName;
    /**
     * Starts true and is cleared only in onMessage once a .png has been loaded. It gates drawing
     * and tile handling of image.
     */
    public boolean noImage;
    /**
     * Fixed at 0x10000 by the constructor, so onFrame takes the tip-bubble layout and activation
     * uses the frame counter rather than the 0x200 timer.
     */
    public final int flags;
    /**
     * Uptime in milliseconds at the first onFrame. Zero means not yet set. onFrame subtracts
     * showMs from it to force early expiry after a touch.
     */
    public int startTime;
    public int elapsed;
    /**
     * Set by onTouchUp whenever a key is handled, even if nothing is dispatched. onFrame consumes
     * it to skip the rest of showMs.
     */
    public boolean inputReceived;
    public boolean ready;
    public int frameCount;
    /**
     * Set once in onFrame and never cleared. No dispatch from a touch or from the timer can happen
     * until it is true.
     */
    public boolean activated;

    /**
     * Takes the three mode values and the image name. The colour, flags and all timers get fixed
     * starting values, and enabled (an inherited field) is switched on.
     */
    public SplashScreen(CommandRouter state, int delayMs, int showMs, int resumeMode, int lastMode, String imageName) {
        this.holder = state;
        this.backgroundColor = 16777215;
        this.delayMs = delayMs;
        this.showMs = showMs;
        this.backMode = 0;
        this.resumeMode = resumeMode;
        this.lastMode = lastMode;
        this.imageName = imageName;
        this.noImage = true;
        this.flags = 65536;
        this.startTime = 0;
        this.elapsed = 0;
        this.inputReceived = false;
        this.ready = false;
        this.frameCount = 0;
        this.enabled = true;
        this.activated = false;
    }

    @Override
    public final void onPause() {
        // Reloads only a previously loaded image: nothing happens when no .png was given, the
        // image object is absent, or its tiles are not ready. Otherwise the tiles are freed and
        // loaded again from imageName.
        if ((this.noImage) || (this.image == null) || (!this.image.ready))
            return;
        if (this.image != null)
            this.image.releaseTiles();
        if (this.image == null)
            this.image = new TiledImage();
        this.image.loadImage(this.imageName);
    }

    @Override
    public final void onTouchDown(int reason) {
        // Frees the image tiles for any nonzero reason when a .png was loaded. Reason 0 keeps
        // them.
        if ((reason == 0) || (this.noImage))
            return;
        if (this.image != null)
            this.image.releaseTiles();
    }

    @Override
    public final void onTouchUp(int key) {
        // A touch ends the splash only when more than delayMs has passed since startTime, onFrame
        // has activated the splash, and the applet's bootCommand is back to zero.
        boolean expired = ((int) SystemClock.uptimeMillis() - this.startTime > this.delayMs) && (this.activated) && (GS60_Android_Main.applet.bootCommand == 0);
        CommandRouter holder = this.holder;
        // Key 2 also marks the router pending before dispatching. A backMode of -1 dispatches
        // without waiting for expiry.
        if (key == 2) {
            this.inputReceived = true;
            if ((expired) || (this.backMode == -1)) {
                holder.pending = true;
                holder.handleCommand(this.backMode);
                this.lastMode = 0;
                this.resumeMode = 0;
                this.backMode = 0;
            }
        } else if (key == 1) {
            this.inputReceived = true;
            if (expired) {
                holder.handleCommand(this.resumeMode);
                this.lastMode = 0;
                this.resumeMode = 0;
                this.backMode = 0;
            }
        } else if (this.lastMode != 0) {
            this.inputReceived = true;
            if (expired) {
                holder.handleCommand(this.lastMode);
                this.lastMode = 0;
                this.resumeMode = 0;
                this.backMode = 0;
            }
        }
    }

    @Override
    public final void onFrame() {
        // Captures the current alignment while applying 0; the last step of onFrame restores it.
        int alignment = GS60_Android_Main.applet.applyAlignment(0, false);
        // Registers a full-screen hit area. Throughout this method screenHeight is the horizontal
        // span and screenWidth the vertical one.
        GS60_Android_Main.applet.graphics.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth, 1, 24);
        GameApplet applet = GS60_Android_Main.applet;
        // Timers and activation advance only while the applet's active2 is false.
        boolean running = !applet.active2;
        int showMs = this.showMs;
        CommandRouter holder = this.holder;
        int runtimeFlags = this.flags;
        if (running) {
            // A touch received after delayMs moves startTime back by showMs, so the final check
            // sees elapsed past showMs. Example: showMs 3000, delayMs 1000, tap at elapsed 1200:
            // startTime drops by 3000, elapsed becomes about 4200, and the splash ends on that
            // frame if activated and bootCommand is zero.
            if ((this.inputReceived) && (this.elapsed >= this.delayMs)) {
                this.startTime -= showMs;
                this.inputReceived = false;
            }
            boolean timeoutReached;
            if ((runtimeFlags & 0x200) != 0)
                timeoutReached = this.elapsed > showMs;
            else {
                // Without bit 0x200, activation needs four running frames, and ready is forced
                // true.
                timeoutReached = ++this.frameCount >= 4;
                this.ready = true;
            }
            if ((timeoutReached) && (!this.activated) && (this.ready)) {
                // Activation happens once. The expiry checks then also wait for bootCommand to
                // return to zero before any mode is dispatched.
                applet.bootCommand = holder.lastCommand;
                this.activated = true;
            }
        }
        // Tip-bubble layout. The drawing depends on the router's lastCommand: 1 draws the splash
        // art and tips, 23 fits the board to the view.
        if ((runtimeFlags & 0x10000) != 0) {
            int state = holder.lastCommand;
            if (state == 1) {
                // Orientation flag compared against holder.started, so the art is reloaded only
                // when the orientation changes or the top image is missing or not ready.
                boolean portrait = applet.screenWidth > applet.screenHeight;
                int savedAlignment = applet.applyAlignment(0, false);
                // Reapplies the alignment read on the previous line.
                GS60_Android_Main.applet.applyAlignment(savedAlignment, true);
                if ((portrait != holder.started) || (holder.cachedState == null) || (!((TiledImage) holder.cachedState).ready)) {
                    if ((TiledImage) holder.cachedState != null)
                        ((TiledImage) holder.cachedState).releaseTiles();
                    if ((TiledImage) holder.host != null)
                        ((TiledImage) holder.host).releaseTiles();
                    // When card value 40 equals 4002, the _4002 variants are tried first. The next
                    // block loads the plain images whenever the top image is still missing or not
                    // ready, so it also acts as the fallback.
                    if (GS60_Android_Main.applet.getCardValue(40) == 4002) {
                        if ((TiledImage) holder.cachedState == null)
                            holder.cachedState = new TiledImage();
                        ((TiledImage) holder.cachedState).loadImage(portrait ? "m2_splashscreen_portrait_t_4002.png" : "m2_splashscreen_landscape_l_4002.png");
                        if ((TiledImage) holder.host == null)
                            holder.host = new TiledImage();
                        ((TiledImage) holder.host).loadImage(portrait ? "m2_splashscreen_portrait_b_4002.png" : "m2_splashscreen_landscape_r_4002.png");
                    }
                    if (((TiledImage) holder.cachedState == null) || (!((TiledImage) holder.cachedState).ready)) {
                        if ((TiledImage) holder.cachedState == null)
                            holder.cachedState = new TiledImage();
                        ((TiledImage) holder.cachedState).loadImage(portrait ? "m2_splashscreen_portrait_t.png" : "m2_splashscreen_landscape_l.png");
                        if ((TiledImage) holder.host == null)
                            holder.host = new TiledImage();
                        ((TiledImage) holder.host).loadImage(portrait ? "m2_splashscreen_portrait_b.png" : "m2_splashscreen_landscape_r.png");
                    }
                }
                // Returns a 14-bit fixed-point scale (16384 is 1.0) used below to offset the
                // bubble by a share of the top image's height.
                int scale = GameApplet.layoutSprites((TiledImage) holder.cachedState, (TiledImage) holder.host);
                holder.started = portrait;
                // Set only while zero, so the fade timing starts at the first splash frame.
                // Loading the tip text resets it again.
                if (GS60_Android_Main.applet.startTimeMillis == 0)
                    GS60_Android_Main.applet.startTimeMillis = (int) SystemClock.uptimeMillis();
                GameApplet tips = GS60_Android_Main.applet;
                // Recorded every frame so the 0x40 block can detect a change in screenHeight.
                tips.lastScreenHeight = tips.screenHeight;
                StringBuffer buffer = new StringBuffer(1024);
                if ((tips.tipBubble == null) || (!tips.tipBubble.ready)) {
                    if (tips.tipBubble == null)
                        tips.tipBubble = new TiledImage();
                    tips.tipBubble.loadImage("/m2_tips_talk_bubble.png");
                }
                int sw = GS60_Android_Main.applet.screenWidth;
                int sh = GS60_Android_Main.applet.screenHeight;
                // Long side over short side in 14-bit fixed point. 22937 over 16384 is about 1.4,
                // which separates the two size rule sets below.
                int aspect = ((sw > sh) ? (sw << 14) / sh : (sh << 14) / sw);

                // Example with sh 1920 and sw 1080: aspect is 29127, above 22937, so bubbleWidth =
                // 1920*473/1136 = 799, bubbleHeight = 1080*138/640 = 232, bubbleX = (1920-799)/2 =
                // 560 and tail = 232*17/120 = 32.
                int bubbleWidth = ((aspect <= 22937) ? ((sh > sw) ? sh * 959 / 2048 : sh * 936 / 1536) : ((sh > sw) ? sh * 473 / 1136 : sh * 343 / 640));
                int bubbleHeight;
                if (aspect <= 22937) {
                    if (sh > sw)
                        bubbleHeight = (sw * 276) / 1537;
                    else
                        bubbleHeight = (sw * 276) / 2048;
                } else if (sh > sw)
                    bubbleHeight = (sw * 138) / 640;
                else
                    bubbleHeight = (bubbleWidth * 173) / 372;
                int bubbleX = (sh - bubbleWidth) / 2;
                int tail = (bubbleHeight * 17) / 120;
                int bubbleY;
                // Uses the height of the current screen's cachedState image, which need not be
                // holder's.
                int topHeight = ((TiledImage) tips.currentScreen.cachedState).height;
                if (sh > sw) {
                    int space = sw - bubbleHeight;
                    // Adds topHeight*257/1024 scaled by the fixed-point scale to the centred
                    // position. If the bubble would then cross the far edge sw, it is pinned to
                    // that edge instead.
                    int y = space / 2 + ((int) ((long) (topHeight * 257 / 1024 << 14) * scale >> 14) >> 14);
                    bubbleY = (y + bubbleHeight > sw) ? space : y;
                } else
                    bubbleY = (sw - bubbleHeight) / 2 + ((int) ((long) (topHeight * 300 / 1024 << 14) * scale >> 14) >> 14);
                // Bubble scale from the short span relative to the bubble image width, capped at
                // 16384 so it never exceeds 1.0.
                int scaleRaw = ((sh > sw) ? sw * 120 / tips.tipBubble.width << 14 : sh * 120 / tips.tipBubble.width << 14) / 768;
                int bubbleScale = scaleRaw > 16384 ? 16384 : scaleRaw;
                int sinceStart = (int) SystemClock.uptimeMillis() - tips.startTimeMillis;
                // Fade starts discardSize milliseconds after startTimeMillis and lasts 500 ms.
                // Example: 250 ms into the fade, alpha = 255 - 250*255/500 = 128. fadeDone is what
                // allows the spinner to be drawn.
                int fadeDelay = tips.discardSize;
                int alpha;
                boolean fadeDone;
                if (sinceStart > fadeDelay) {
                    int fade = sinceStart - fadeDelay;
                    alpha = 255 - (fade < 500 ? fade * 255 / 500 : 255);
                    fadeDone = fade >= 500;
                } else {
                    alpha = 255;
                    fadeDone = false;
                }
                GS60_Android_Main.applet.graphics.alpha = alpha;
                TiledImage bubble = tips.tipBubble;
                int bubbleImageWidth = bubble.width;
                int bubbleImageHeight = bubble.height;
                // Drawn from bubbleX - tail with width widened by tail, so the tail sticks out to
                // the left of the text area.
                tips.drawRotatingSprite(bubble, bubbleX - tail, bubbleY, bubbleWidth + tail, bubbleHeight, bubbleImageWidth, bubbleImageHeight, bubbleImageWidth / 3, bubbleImageHeight / 3, 0, 1, 16777215, bubbleScale);
                if ((tips.tipDecor == null) || (!tips.tipDecor.ready)) {
                    if (tips.tipDecor == null)
                        tips.tipDecor = new TiledImage();
                    tips.tipDecor.loadImage("/m2_decor_17.png");
                }
                int decorHeight = bubbleHeight;
                // Only wide landscape shrinks the decor, to 138/173 of the bubble height. Its
                // width keeps the image's own proportions.
                if ((aspect > 22937) && (sh <= sw))
                    decorHeight = (bubbleHeight * 138) / 173;
                TiledImage decor = tips.tipDecor;
                int decorImageWidth = decor.width;
                int decorImageHeight = decor.height;
                int decorWidth = (decorImageWidth * decorHeight) / decorImageHeight;
                // Sits left of the bubble and its tail, with a gap of 15/218 of its own width.
                int decorX = bubbleX - decorWidth - (decorWidth * 15) / 218 - tail;
                Graphics graphics = GS60_Android_Main.applet.graphics;
                int left = decorX << 14;
                int top = bubbleY << 14;
                int right = decorX + decorWidth << 14;
                int bottom = decorHeight + bubbleY << 14;
                // Corners are passed in 14-bit fixed point as top-left, top-right, bottom-left,
                // bottom-right, followed by the full source rectangle.
                graphics.drawQuad(decor, left, top, right, top, left, bottom, right, bottom, 0, 0, decorImageWidth << 14, decorImageHeight << 14, 16777215);
                int marginX = (bubbleWidth * 15) / 508;
                int marginY = (bubbleHeight * 5) / 106;
                int fontSize;
                if (aspect <= 22937)
                    fontSize = (bubbleHeight * 71) / 276;
                else
                    fontSize = (bubbleHeight * 32) / 138;
                // textScale is the font size over the font height in fixed point. wrapWidth is the
                // inner width divided by that scale, so wrapping works in unscaled font units.
                // Example: inner width 799 - 2*23 = 753 and fontSize 53; with a font height of 32,
                // textScale is 27136 and wrapWidth 454.
                int textScale = (fontSize << 14) / GS60_Android_Main.applet.fontMetrics.height;
                long textWidthFixed = (long) (bubbleWidth - marginX * 2 << 14) << 14;
                int wrapWidth = (int) (textWidthFixed / textScale) >> 14;
                GS60_Android_Main.applet.textStyle.setColors(2561557, 16777215);
                // The tip is loaded only once, while tipText is null. Loading also restarts
                // startTimeMillis, so the fade begins after the text is chosen.
                if (tips.tipText == null) {
                    tips.startTimeMillis = (int) SystemClock.uptimeMillis();
                    StringBuffer stringBuffer = new StringBuffer(32767);
                    // Override record layout: a boolean, UTF-16 chars ending at a zero char, then
                    // a 32-bit show limit and a 32-bit show count.
                    String overrideName = "SPLASH_Tip_Text" + ("") + "_override_save.sav";
                    String savedTip = null;
                    BufferedInputStream input = null;
                    try {
                        // A missing file leaves input null; the read helpers below are still
                        // called with it.
                        input = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(overrideName));
                    } catch (Exception e) {
                    }
                    String tip;
                    if (GameApplet.readBoolean(input)) {
                        stringBuffer.setLength(0);
                        stringBuffer.setLength(0);
                        for (;;) {
                            char c = (char) GameApplet.readUint16(input);
                            if (c == '\0')
                                break;
                            stringBuffer.append(c);
                        }
                        tip = stringBuffer.toString();
                    } else
                        tip = null;
                    int showLimit = GameApplet.readInt32(input);
                    int showCount = GameApplet.readInt32(input);
                    if (input != null)
                        try {
                            input.close();
                        } catch (Exception e) {
                        }
                    if ((tip != null) && (("").compareTo(tip) != 0) && (showCount < showLimit)) {
                        // The override tip is shown a limited number of times; store the updated count.
                        BufferedOutputStream output = null;
                        File tempFile = null;
                        try {
                            File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
                            try {
                                // Written to a temp file in the cache dir and then renamed onto
                                // the target, so a failed write does not replace the existing
                                // record.
                                tempFile = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
                            } catch (IOException e) {
                                GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: " + overrideName);
                                tempFile = null;
                            }
                            if (tempFile != null) {
                                output = new BufferedOutputStream(new FileOutputStream(tempFile));
                                ResourceLoader.reset();
                            }
                        } catch (Exception e) {
                            output = null;
                            gi.z(e, android.support.v4.media.q_2.x("Exception save opening: ", overrideName, " exception: "), "GS60");
                        }
                        GameApplet.writeBoolean(output, true);
                        stringBuffer.setLength(0);
                        stringBuffer.append(tip);
                        for (int index = 0; index < stringBuffer.length(); ++index) {
                            GameApplet.writeUint16(output, (short) stringBuffer.charAt(index));
                        }
                        GameApplet.writeUint16(output, 0);
                        GameApplet.writeInt32(output, showLimit);
                        GameApplet.writeInt32(output, showCount + 1);
                        if ((output != null) && (tempFile != null)) {
                            boolean flushed = true;
                            try {
                                output.flush();
                            } catch (Exception e) {
                                flushed = false;
                                gi.z(e, android.support.v4.media.q_2.x("Exception flush: ", overrideName, " exception: "), "GS60");
                            }
                            try {
                                output.close();
                            } catch (Exception e) {
                                gi.z(e, android.support.v4.media.q_2.x("Exception close: ", overrideName, " exception: "), "GS60");
                            }
                            File target = GS60_Android_Main.gs60_android_main.getFileStreamPath(overrideName);
                            boolean exists = target.exists();
                            // Renames only if the flush succeeded. The delete afterwards discards
                            // the temp file when the rename did not happen.
                            if (flushed && !tempFile.renameTo(target)) {
                                gi.u(new StringBuilder("Failed rename save temp file: ").append(tempFile.getPath()).append(" to: ").append(target).append(" exist: "), exists, "GS60");
                            }
                            tempFile.delete();
                        }
                    } else {
                        // Tip list layout: an unused 32-bit value, the tip count (stored in
                        // boardHeight4), then one optional string per tip in the override format.
                        String saveName = "SPLASH_Tip_Text" + ("") + "_save.sav";
                        BufferedInputStream tipsInput = null;
                        try {
                            tipsInput = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(saveName));
                        } catch (Exception e) {
                        }
                        GameApplet.readInt32(tipsInput);
                        if ((tips.boardHeight4 = GameApplet.readInt32(tipsInput)) > 0) {
                            // Pick a random tip with an xorshift seeded from uptime and wall clock.
                            long seed = ((long) (int) SystemClock.uptimeMillis() << 32) + (int) (System.currentTimeMillis() / 1000L);
                            seed ^= seed >> 12;
                            seed ^= seed << 25;
                            // Clears the sign bit before the modulo, so the index stays in 0 to
                            // count-1.
                            tips.boardWidth3 = ((int) ((seed ^ seed >> 27) * 2685821657736338717L) & 0x7fffffff) % tips.boardHeight4;
                            // Reads entries up to and including the chosen index. savedTip keeps
                            // the last string found, so an entry without a string falls back to an
                            // earlier one.
                            for (int index = 0; index <= tips.boardWidth3; ++index) {
                                if (GameApplet.readBoolean(tipsInput)) {
                                    stringBuffer.setLength(0);
                                    stringBuffer.setLength(0);
                                    for (;;) {
                                        char c = (char) GameApplet.readUint16(tipsInput);
                                        if (c == '\0') {
                                            savedTip = stringBuffer.toString();
                                            break;
                                        }
                                        stringBuffer.append(c);
                                    }
                                }
                            }
                        }
                        if (tipsInput != null)
                            try {
                                tipsInput.close();
                            } catch (Exception e) {
                            }
                        tip = savedTip;
                    }
                    // Without any tip, a built-in message is used and tipIndex -1 makes the label
                    // read Default. Otherwise tipIndex takes boardWidth3.
                    tips.tipText = tip;
                    if (tip == null) {
                        tips.tipText = "We hope you feel this is the highest quality solitaire, so if you need anything, tell us:)";
                        tips.tipIndex = -1;
                    } else {
                        tips.tipIndex = tips.boardWidth3;
                    }
                }
                // Shrink the font until the tip text fits inside the bubble.
                while (true) {
                    int textX = bubbleWidth / 2 + bubbleX;
                    // The first pass only measures. marginY becomes the vertical centring margin
                    // for the scaled text, and the text is drawn only when that margin is
                    // positive; otherwise the font shrinks by a tenth, for example 53, 47, 42, and
                    // the loop repeats.
                    long textHeight = GS60_Android_Main.applet.wrapText(false, tips.tipText, textX, bubbleY + marginY, wrapWidth, 99999, 0, 0, 1, -1) << 14;
                    long scaleLong = textScale;
                    marginY = (bubbleHeight - ((int) (textHeight * scaleLong >> 14) >> 14)) / 2;
                    if (marginY > 0) {
                        int drawWrapWidth = (int) (textWidthFixed / scaleLong) >> 14;
                        int textY = marginY + bubbleY;
                        // Scales about the text anchor so the text is centred at textX. The matrix
                        // is popped right after drawing.
                        GS60_Android_Main.applet.graphics.transformAt(textScale, textScale, textX << 14, textY << 14, 0);
                        GS60_Android_Main.applet.wrapText(true, tips.tipText, textX, textY, drawWrapWidth, 99999, 0, 0, 1, -1);
                        GS60_Android_Main.applet.graphics.popMatrix();
                        // While the applet's active flag is false, a label such as Tip #: 3/12 is
                        // drawn using the one-based index and the tip count.
                        if (!GS60_Android_Main.applet.active) {
                            tips.textStyle.setColors(0, 16777215);
                            buffer.setLength(0);
                            buffer.append("Tip #: ");
                            if (tips.tipIndex == -1) {
                                buffer.append("Default");
                            } else {
                                buffer.append(tips.boardWidth3 + 1);
                                buffer.append("/");
                                buffer.append(tips.boardHeight4);
                            }
                            String label = buffer.toString();
                            int labelWidth = GS60_Android_Main.applet.screenWidth;
                            int labelHeight = GS60_Android_Main.applet.screenHeight;
                            GS60_Android_Main.applet.drawText(0, gi.w(labelWidth > labelHeight ? labelHeight : labelWidth, 5, 100, labelWidth), labelHeight, (labelWidth > labelHeight ? labelHeight : labelWidth) * 5 / 100, label, 2);
                        }
                        GameApplet current = GS60_Android_Main.applet;
                        // Alpha goes back to opaque so the spinner and later drawing are not
                        // faded.
                        current.graphics.alpha = 255;
                        if (fadeDone) {
                            int spinnerW = current.screenWidth;
                            int spinnerH = current.screenHeight;
                            int spinnerAspect = ((spinnerW > spinnerH) ? (spinnerW << 14) / spinnerH : (spinnerH << 14) / spinnerW);
                            // Spinner size is about a sixth of the short side, or 24.8 percent of
                            // it on wide screens. It is centred on the bubble.
                            int spinnerSize = (spinnerAspect <= 22937) ? ((spinnerW > spinnerH) ? spinnerH : spinnerW) * 1667 / 10000 : ((spinnerW > spinnerH) ? spinnerH : spinnerW) * 248 / 1000;
                            int spinnerX = spinnerH / 2;
                            int spinnerY = bubbleHeight / 2 + bubbleY;
                            Animation spinner = tips.spinner;
                            // Recreated with the lead_in animation whenever it is missing or its
                            // phase is not positive.
                            if (!((spinner != null) && (spinner.phase > 0))) {
                                GS60_Android_Main.applet.layout.loadSheet(16, "/loading_spinner.anm");
                                Animation created = tips.spinner = GS60_Android_Main.applet.layout.createObject("loading_spinner");
                                GS60_Android_Main.applet.layout.setAnimationByName(created, "lead_in");
                            }
                            GS60_Android_Main.applet.layout.getBounds(tips.spinner);
                            GS60_Android_Main.applet.layout.getBounds(tips.spinner);
                            // The spinner's height is taken from the upper 16 bits of getBounds. A
                            // zero height skips drawing, which avoids dividing by zero.
                            short spinnerHeight = (short) (int) (GS60_Android_Main.applet.layout.getBounds(tips.spinner) >> 16);
                            GS60_Android_Main.applet.layout.getBounds(tips.spinner);
                            if (spinnerHeight != 0) {
                                int spinnerScale = (spinnerSize << 14) / spinnerHeight;
                                GS60_Android_Main.applet.graphics.transformAt(spinnerScale, spinnerScale, spinnerX << 14, spinnerY << 14, 0);
                                GS60_Android_Main.applet.layout.update(tips.spinner, tips.selectionIndex);
                                GS60_Android_Main.applet.layout.draw(tips.spinner, spinnerX, spinnerY, 3);
                                GS60_Android_Main.applet.graphics.popMatrix();
                            }
                        }
                        GS60_Android_Main.applet.checkStartupReady();
                        break;
                    }
                    fontSize = fontSize * 9 / 10;
                    textScale = (fontSize << 14) / GS60_Android_Main.applet.fontMetrics.height;
                    wrapWidth = (int) (textWidthFixed / textScale) >> 14;
                }
            } else if (state == 23) {
                // State 23 only fits the board to the view and draws no splash art.
                applet.fitBoardToView(0);
            }
        } else if ((runtimeFlags & 0x10) != 0) {
            TiledImage img = this.image;
            if ((img != null) && (img.ready)) {
                int width = img.width;
                int height = img.height;
                int iw = width << 14;
                int screenH = applet.screenHeight;
                int ix1 = screenH << 14;
                int imageRatio = (int) (((long) iw << 14) / ix1);
                int ih = height << 14;
                int screenW = applet.screenWidth;
                int iy1 = screenW << 14;
                int ix0, iy0;
                // Scale the image to cover the screen, centered.
                if (imageRatio > (int) (((long) ih << 14) / iy1)) {
                    int scaled = width * screenW / height << 14;
                    ix0 = (ix1 - scaled) / 2;
                    ix1 = (ix1 + scaled) / 2;
                    iy0 = 0;
                } else {
                    int scaled = height * screenH / width << 14;
                    iy0 = (iy1 - scaled) / 2;
                    iy1 = (iy1 + scaled) / 2;
                    ix0 = 0;
                }
                applet.graphics.drawQuad(img, ix0, iy0, ix1, iy0, ix0, iy1, ix1, iy1, 0, 0, iw, ih, 16777215);
            } else {
                // Until the image is ready, a tint-0 quad fills the screen.
                applet.colorTint = 0;
                applet.drawQuad(0, 0, applet.screenHeight, applet.screenWidth);
            }
        } else {
            int screenH = applet.screenHeight;
            int imageX = screenH - imageWidth >> 1;
            // With bit 0x100, an image taller than the vertical span is pinned to the top instead
            // of being centred.
            int imageY = ((runtimeFlags & 0x100) != 0) && (applet.screenWidth < imageHeight) ? 0 : applet.screenWidth - imageHeight >> 1;
            applet.colorTint = this.backgroundColor;
            applet.drawQuad(0, 0, screenH, applet.screenWidth);
            if (!noImage) {
                GS60_Android_Main.applet.graphics.drawImage(this.image, imageX, imageY, 16777215);
            }
        }
        if ((runtimeFlags & 0x40) != 0) {
            GameApplet owner = GS60_Android_Main.applet;
            GameApplet screen = GS60_Android_Main.applet;
            // Overlays a tint-128 quad unless the current screen's last command is 1. In that case
            // a change in screenHeight redispatches command 1.
            if (screen.currentScreen.lastCommand != 1) {
                screen.colorTint = 128;
                screen.drawQuad(0, 0, screen.screenHeight, screen.screenWidth);
            } else if (owner.lastScreenHeight != screen.screenHeight) {
                owner.lastScreenHeight = screen.screenHeight;
                owner.currentScreen.handleCommand(1);
            }
        }
        // The first frame fixes startTime, so elapsed is measured from the first drawn frame.
        if (startTime == 0)
            startTime = (int) SystemClock.uptimeMillis();
        // The splash ends only once showMs has passed, activation has happened and bootCommand
        // is empty.
        if (((elapsed = (int) SystemClock.uptimeMillis() - startTime) > showMs) && (activated) && (GS60_Android_Main.applet.bootCommand == 0))
            holder.handleCommand(resumeMode);
        else {
            GameApplet current = GS60_Android_Main.applet;
            // While the splash lasts, animSpeed is capped at 32, or at 16 in the tip-bubble
            // layout.
            if (32 < current.animSpeed)
                current.animSpeed = 32;
            if (((runtimeFlags & 0x10000) != 0) && (16 < current.animSpeed))
                current.animSpeed = 16;
        }
        // Restores the alignment captured at the top of onFrame.
        GS60_Android_Main.applet.applyAlignment(alignment, true);
        // Runs after the alignment is restored, on every frame, including the one that dispatches
        // resumeMode.
        GS60_Android_Main.applet.updateBannerLayout();
    }

    @Override
    public final void onMessage(int stage) {
        // Stage 1 loads the image only when bit 0x10000 is clear. With the constructor's flags it
        // is set, so noImage stays true and image is never loaded here.
        if ((stage == 1) && (flags & 0x10000) == 0) {
            String imageName = this.imageName;
            // Only names ending in .png are loaded, and only these clear noImage. Any other name
            // leaves the stored size at zero.
            if (imageName.endsWith(".png")) {
                if (image == null)
                    image = new TiledImage();
                image.loadImage(imageName);
                TiledImage loaded = this.image;
                imageWidth = loaded.width;
                imageHeight = loaded.height;
                noImage = false;
            } else {
                imageHeight = 0;
                imageWidth = 0;
            }
        }
    }
}
