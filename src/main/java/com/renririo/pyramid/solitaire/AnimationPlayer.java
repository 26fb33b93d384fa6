package com.renririo.pyramid.solitaire;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

/**
 * The sprite/animation engine: loads sprite sheets (part tables, texture pages
 * and animation data), runs keyframed and sequence animations with their
 * particle effects and completion actions, and draws them through the renderer.
 */
public final class AnimationPlayer {
    public SpriteSheet[] entries;  // loaded sprite sheets by slot (slot 0 is never assigned)
    public int maxIndex;           // highest slot ever assigned (search bound)
    public short nextId;           // next sprite sheet id to assign
    public int capacity;           // current table capacity

    /** Nested draw-alpha stack of keyed animations; slot 0 holds the alpha at draw start. */
    public final int[] alphaStack = new int[32];
    public int globalAlpha; // fade applied to the next draw; reset to 255 after each draw
    public long randomState; // xorshift state for completion-action rolls

    public AnimationPlayer() {
        int slot = 0;
        maxIndex = 0;
        nextId = 1;
        globalAlpha = 255;
        capacity = 64;
        entries = new SpriteSheet[64];
        for (; slot < capacity; slot++) {
            entries[slot] = null;
        }
    }

    /**
     * Samples a keyframed track at the given time, with optional sine easing
     * in and out between keys, and returns its value.
     */
    public static int interpolate(JsonNode track, int time) {
        boolean easeOut = false;
        int index = 0;
        while (true) {
            JsonNode key = track.getChildAtOffset(index);
            int keyTime = (int) key.getChildAt(0L).longValue;
            if (keyTime < 0) {
                return (int) key.getChildAt(1L).longValue;
            }
            if (time < keyTime) {
                JsonNode previous = track.getChildAtOffset(index - 1);
                int previousTime = (int) previous.getChildAt(0L).longValue;
                int from = (int) previous.getChildAt(1L).longValue;
                int to = (int) key.getChildAt(1L).longValue;
                if (from == to) {
                    return to;
                }
                int previousFlags = (int) previous.longValue >= 3 ? (int) previous.getChildAt(2L).longValue : 0;
                int keyFlags = (int) key.longValue >= 3 ? (int) key.getChildAt(2L).longValue : 0;
                boolean easeIn = (previousFlags & 2) != 0;
                if ((keyFlags & 1) != 0) {
                    easeOut = true;
                }
                int progress = (time - previousTime << 14) / (keyTime - previousTime);
                if (easeIn) {
                    if (easeOut) {
                        progress = (16384 - GS60_Android_Main.applet.sineTable(progress / 2 + 4096)) / 2;
                    } else {
                        progress = 16384 - GS60_Android_Main.applet.sineTable(progress / 4 + 4096);
                    }
                } else if (easeOut) {
                    progress = GS60_Android_Main.applet.sineTable(progress / 4);
                }
                return from + (int) ((long) (to - from) * progress >> 14);
            }
            index++;
        }
    }

    /** Fires the particle events of a keyed track that fall into the given time window. */
    public static void fireEvents(Animation sprite, int from, int length) {
        JsonNode control = sprite.activeTrack.findChild("PE_Control");
        if (control != null) {
            int count = (int) control.longValue;
            int end = length + from;
            if (from == 0) {
                from = -1;
            }
            for (int index = 0; index < count; index++) {
                JsonNode event = control.getChildAtOffset(index);
                int time = (int) event.getChildAt(0L).longValue;
                if (time > end) {
                    return;
                }
                if (time > from) {
                    int effect = (int) event.getChildAt(1L).longValue;
                    int action = (int) event.getChildAt(2L).longValue;
                    if (action == 0) {
                        SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(sprite.tempBuffer[effect]);
                        if (instance != null) {
                            instance.setFlag(1, true);
                        }
                    } else if (action == 1) {
                        SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(sprite.tempBuffer[effect]);
                        if (instance != null) {
                            instance.setFlag(1, false);
                        }
                    } else if (action == 2) {
                        SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(sprite.tempBuffer[effect]);
                        if (instance != null) {
                            instance.pickSegment();
                        }
                    }
                }
            }
        }
    }

    /** Release a state's spawned particle effects and clear its per-instance refs. */
    public static void releaseEffects(Animation sprite) {
        if (sprite != null) {
            for (int index = 0; index < sprite.stepIndex; index++) {
                Effects particles = GS60_Android_Main.applet.analyticsManager;
                SpriteInstance instance = particles.findParticle(sprite.tempBuffer[index]);
                if (instance != null) {
                    particles.releaseParticle(instance);
                }
            }
            sprite.tempBuffer = null;
            sprite.stepIndex = 0;
            sprite.phase = 0;
            sprite.pendingTrack = null;
            sprite.activeTrack = null;
        }
    }

    /** Set one of the sprite state's alpha slots. */
    public static void setAlphaSlot(Animation sprite, int slot, int value) {
        if (sprite != null) {
            sprite.keyFrames[slot] = (short) value;
        }
    }

    /** Set one of the sprite state's tint color slots. */
    public static void setColorSlot(Animation sprite, int slot, int value) {
        if (sprite != null) {
            sprite.keyAlpha[slot] = value;
        }
    }

    /** Allocate and initialise a fresh sprite state for the named object. */
    public final Animation createObject(String name) {
        Animation sprite = new Animation();
        initObject(sprite, name);
        return sprite;
    }

    /**
     * The per-frame sprite draw: render a state's current animation frame at
     * (x, y) — its keyed pose or sequence frame and its particle children —
     * through the renderer. Bit 0 of flags draws the sprite, bit 1 its effects.
     */
    public final void draw(Animation sprite, int x, int y, int flags) {
        if (sprite != null) {
            short sheetIndex = sprite.phase;
            if (sheetIndex > 0) {
                SpriteSheet sheet = entries[sheetIndex];
                if (sheet != null && sheet.id == sprite.width) {
                    short frameStep = sprite.angle;
                    if (frameStep != 0) {
                        GameApplet applet = GS60_Android_Main.applet;
                        if (frameStep < applet.animSpeed) {
                            applet.animSpeed = frameStep;
                        }
                    }
                    if (sprite.activeTrack != null) {
                        JsonNode animation = sheet.objects.getChildAt(sprite.height).findChild("Animations").getChildAtOffset(sprite.left);
                        int savedAlpha = GS60_Android_Main.applet.graphics.alpha;
                        this.alphaStack[0] = savedAlpha;
                        JsonNode track = sprite.activeTrack;
                        JsonNode drawList = track.findChild("Draw");
                        int drawCount = (int) drawList.longValue;
                        long unit = 16384;
                        int offset = (int) (0 * unit >> 14);
                        int originX = x + offset;
                        int originY = y + offset;
                        short facing = sprite.scale;
                        JsonNode facings = animation.findChild("Facings");
                        JsonNode facingNode = facings.getChildAtOffset(facing);
                        boolean mirrored;
                        if (facingNode.hasChild("XMirror")) {
                            facingNode = facings.getChildAtOffset((int) facingNode.findChild("XMirror").longValue);
                            mirrored = true;
                        } else {
                            mirrored = false;
                        }
                        int scaleY = (int) (unit * sprite.duration >> 14);
                        int scaleX;
                        if (mirrored) {
                            scaleX = -scaleY;
                        } else {
                            scaleX = scaleY;
                        }
                        boolean transformed;
                        if (scaleX == 16384 && scaleY == 16384) {
                            transformed = false;
                        } else {
                            transformed = true;
                        }
                        if (transformed) {
                            GS60_Android_Main.applet.graphics.transformAt(scaleX, scaleY, originX << 14, originY << 14, 0);
                        }
                        int sheetScale = sheet.scale;
                        if (sheetScale != 16384) {
                            GS60_Android_Main.applet.graphics.transformAt(sheetScale, sheetScale, originX << 14, originY << 14, 0);
                        }
                        JsonNode imageBase = facingNode.findChild("ImgBaseIndex");

                        // Tint base: the current fade applied to white (0x00RRGGBB).
                        int fade = this.globalAlpha;
                        int tint = (fade << 16) + (fade << 8) + fade;

                        int duration = (int) track.findChild("Duration").longValue;
                        int time = duration - sprite.frameIndex;
                        if (time < 0) {
                            time = 0;
                        }
                        if (time >= duration) {
                            time = duration - 1;
                        }
                        int alphaDepth = 0;
                        for (int drawIndex = 0; drawIndex < drawCount; drawIndex++) {
                            JsonNode command = drawList.getChildAtOffset(drawIndex);
                            int op = (int) command.getChildAt(0L).longValue;
                            JsonNode frames = null;
                            switch (op) {
                                case 1:
                                    if ((flags & 1) != 0) {
                                        frames = command.getChildAtOffset(1L);
                                    }
                                    break;
                                case 2:
                                    if ((flags & 1) != 0) {
                                        JsonNode keys = command.getChildAtOffset(1L);
                                        int keyCount = (int) keys.longValue;
                                        JsonNode key = null;
                                        for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
                                            key = keys.getChildAtOffset(keyIndex);
                                            if (time < (int) key.getChildAt(0L).longValue) {
                                                break;
                                            }
                                        }
                                        frames = key.getChildAtOffset(1L);
                                    }
                                    break;
                                case 3:
                                case 4: {
                                    boolean render = op == 4 ? (flags & 2) != 0 : (flags & 1) != 0;
                                    if (render) {
                                        int effectScale = sheet.scale;
                                        if (effectScale != 16384) {
                                            int inverse = (int) (268435456L / effectScale);
                                            GS60_Android_Main.applet.graphics.transformAt(inverse, inverse, originX << 14, originY << 14, 0);
                                        }
                                        JsonNode targets = command.getChildAtOffset(1L);
                                        int targetCount = (int) targets.longValue;
                                        for (int targetIndex = 0; targetIndex < targetCount; targetIndex++) {
                                            int target = (int) targets.getChildAt(targetIndex).longValue;
                                            if (target < 0) {
                                                // A negative target renders every effect of the sprite.
                                                for (int effect = 0; effect < sprite.stepIndex; effect++) {
                                                    int handle = sprite.tempBuffer[effect];
                                                    if (handle != 0) {
                                                        SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(handle);
                                                        if (instance != null) {
                                                            instance.render(originX, originY);
                                                        }
                                                    }
                                                }
                                            } else {
                                                int handle = sprite.tempBuffer[target];
                                                if (handle != 0) {
                                                    SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(handle);
                                                    if (instance != null) {
                                                        instance.render(originX, originY);
                                                    }
                                                }
                                            }
                                        }
                                        if (sheet.scale != 16384) {
                                            GS60_Android_Main.applet.graphics.popMatrix();
                                        }
                                    }
                                    break;
                                }
                                case 5:
                                    if ((flags & 1) != 0) {
                                        int textX = (int) command.getChildAt(1L).longValue;
                                        int textY = (int) command.getChildAt(2L).longValue;
                                        int textWidth = (int) command.getChildAt(3L).longValue;
                                        int textHeight = (int) command.getChildAt(4L).longValue;
                                        String textId = command.getChildAt(5L).stringValue;
                                        if ((int) command.longValue > 6) {
                                            command.getChildAt(6L);
                                        }
                                        GameApplet applet = GS60_Android_Main.applet;
                                        int left = originX + textX;
                                        int top = originY + textY;
                                        StringBuffer text = new StringBuffer(32767);
                                        if (textId.compareTo("new_level") == 0) {
                                            applet.counterFont.setColor(0, 4471879);
                                            long level = applet.currentLevel3 + 1;
                                            GS60_Android_Main.applet.appendGrouped(text, level);
                                            GS60_Android_Main.applet.drawText(left, top, textWidth, textHeight, text.toString(), 1);
                                        } else if (textId.compareTo("bonus_ammount") != 0) {
                                            if (textId.compareTo("bonus_percent") == 0) {
                                                DailyBonus bonus = applet.dailyBonus;
                                                StringBuffer percentText = new StringBuffer(32767);
                                                synchronized (bonus.lock) {
                                                    int cardIndex;
                                                    if (sprite != bonus.bonusState) {
                                                        GS60_Android_Main.applet.bonusFont.setColor(0, 16707395);
                                                        percentText.append("+");
                                                        for (cardIndex = 0; cardIndex < 12; cardIndex++) {
                                                            if (sprite == bonus.cardStates[cardIndex]) {
                                                                int basePercent = GS60_Android_Main.applet.bonusPercents[cardIndex];
                                                                GS60_Android_Main.applet.appendGrouped(percentText, (bonus.streak + 1) * basePercent);
                                                                break;
                                                            }
                                                        }
                                                        if (cardIndex >= 12) {
                                                            cardIndex = -1;
                                                        }
                                                        percentText.append("%");
                                                    } else {
                                                        GS60_Android_Main.applet.bonusFont.setColor(0, 16707395);
                                                        percentText.append(GS60_Android_Main.applet.collectedCoins);
                                                        cardIndex = -1;
                                                    }
                                                    int pulse;
                                                    if (bonus.pendingFlag && bonus.selectedIndex == cardIndex) {
                                                        int mode = bonus.bonusMode;
                                                        if (mode == 2 || mode == 3) {
                                                            int progress = (bonus.bonusValue + (mode == 3 ? 500 : 0) << 14) / 1000 / 2;
                                                            if (progress < 0) {
                                                                progress = 0;
                                                            }
                                                            if (progress > 8192) {
                                                                progress = 8192;
                                                            }
                                                            pulse = GS60_Android_Main.applet.sineTable(progress) * 50 / 100 + 16384;
                                                        } else {
                                                            pulse = 16384;
                                                        }
                                                    } else {
                                                        pulse = 16384;
                                                    }
                                                    if (pulse != 16384) {
                                                        GS60_Android_Main.applet.graphics.transformAt(pulse, pulse,
                                                                (left << 14) + (textWidth << 14) / 2,
                                                                (top << 14) + (textHeight << 14) / 2, 0);
                                                    }
                                                    GS60_Android_Main.applet.drawText(left, top, textWidth, textHeight, percentText.toString(), 1);
                                                    if (pulse != 16384) {
                                                        GS60_Android_Main.applet.graphics.popMatrix();
                                                    }
                                                }
                                            }
                                        } else {
                                            applet.counterFont.setColor(0, 4471879);
                                            long amount = applet.bonusAmount;
                                            GS60_Android_Main.applet.appendGrouped(text, amount);
                                            StringBuffer withCoin = text.append('\u0001');
                                            GS60_Android_Main.applet.drawText(left, top, textWidth, textHeight, withCoin.toString(), 1);
                                        }
                                    }
                                    break;
                                case 10:
                                    GS60_Android_Main.applet.graphics.popMatrix();
                                    break;
                                case 11:
                                    alphaDepth--;
                                    GS60_Android_Main.applet.graphics.alpha = this.alphaStack[alphaDepth];
                                    break;
                                case 20:
                                case 21: {
                                    JsonNode source = command.getChildAtOffset(1L);
                                    int shift;
                                    if (source.type == 4) {
                                        if (op == 20) {
                                            shift = sprite.keyTimes[(int) source.longValue];
                                        } else {
                                            shift = sprite.keyX[(int) source.longValue];
                                        }
                                    } else {
                                        shift = interpolate(source, time);
                                    }
                                    int shiftY = 0;
                                    if (op != 20) {
                                        shiftY = shift;
                                        shift = 0;
                                    }
                                    GS60_Android_Main.applet.graphics.pushMatrix();
                                    GS60_Android_Main.applet.graphics.translate(shift << 14, shiftY << 14);
                                    break;
                                }
                                case 22: {
                                    int pivotX = (int) command.getChildAt(1L).longValue;
                                    int pivotY = (int) command.getChildAt(2L).longValue;
                                    JsonNode source = command.getChildAtOffset(3L);
                                    int rotation = source.type == 4 ? sprite.keyY[(int) source.longValue]
                                            : interpolate(source, time);
                                    GS60_Android_Main.applet.graphics.transformAt(16384, 16384,
                                            pivotX + originX << 14, pivotY + originY << 14, rotation);
                                    break;
                                }
                                case 23:
                                case 24:
                                case 25: {
                                    int pivotX = (int) command.getChildAt(1L).longValue;
                                    int pivotY = (int) command.getChildAt(2L).longValue;
                                    JsonNode source = command.getChildAtOffset(3L);
                                    int scaleValue;
                                    if (source.type == 4) {
                                        scaleValue = sprite.keyScaleX[(int) source.longValue];
                                    } else {
                                        scaleValue = interpolate(source, time);
                                    }
                                    int scaleValueY;
                                    if (op == 23) {
                                        scaleValueY = 16384;
                                    } else if (op == 24) {
                                        scaleValueY = scaleValue;
                                        scaleValue = 16384;
                                    } else {
                                        scaleValueY = scaleValue;
                                    }
                                    GS60_Android_Main.applet.graphics.transformAt(scaleValue, scaleValueY,
                                            pivotX + originX << 14, pivotY + originY << 14, 16384);
                                    break;
                                }
                                case 26: {
                                    JsonNode source = command.getChildAtOffset(1L);
                                    int alphaValue;
                                    if (source.type == 4) {
                                        alphaValue = sprite.keyFrames[(int) source.longValue];
                                    } else {
                                        alphaValue = interpolate(source, time);
                                    }
                                    if (alphaValue < 0) {
                                        alphaValue = 0;
                                    }
                                    if (alphaValue > 255) {
                                        alphaValue = 255;
                                    }
                                    alphaDepth++;
                                    int[] stack = this.alphaStack;
                                    int combined = stack[alphaDepth] = stack[alphaDepth - 1] * alphaValue / 255;
                                    GS60_Android_Main.applet.graphics.alpha = combined;
                                    break;
                                }
                                default:
                                    break;
                            }

                            if (frames != null) {
                                int frameCount = (int) frames.longValue;
                                for (int frameIndex = 0; frameIndex < frameCount; frameIndex++) {
                                    JsonNode frame = frames.getChildAtOffset(frameIndex);
                                    int fileIndex = (int) frame.getChildAt(0L).longValue; // file index
                                    int frameOffset = (int) frame.getChildAt(1L).longValue; // frame offset
                                    int base = (int) imageBase.getChildAt(fileIndex).longValue; // image base
                                    int frameFlags = (int) frame.longValue > 2 ? (int) frame.getChildAt(2L).longValue : 0;
                                    // Tile draw color (0x00RRGGBB): a color slot faded by the global alpha, or the tint base.
                                    int color;
                                    if ((int) frame.longValue > 3) {
                                        int colorSlot = (int) frame.getChildAt(3L).longValue;
                                        color = sprite.keyAlpha[colorSlot];
                                        int colorFade = this.globalAlpha;
                                        if (colorFade != 255) {
                                            color = (color & 0xFF) * colorFade / 255
                                                    + (((color >> 16 & 0xFF) * colorFade / 255 << 16)
                                                    + ((color >> 8 & 0xFF) * colorFade / 255 << 8));
                                        }
                                    } else {
                                        color = tint;
                                    }
                                    int part = frameOffset + base;
                                    boolean additive = (frameFlags & 1) != 0;
                                    if (additive) {
                                        GS60_Android_Main.applet.graphics.additiveBlend = true;
                                    }
                                    GameApplet applet;
                                    do {
                                        TiledImage texture = sheet.textures[sheet.textureIndex[part]];
                                        int drawX = originX + sheet.offsetX[part];
                                        int drawY = originY + sheet.offsetY[part];
                                        GS60_Android_Main.applet.graphics.drawTile(texture, drawX, drawY, sheet.width[part], sheet.height[part],
                                                drawX - sheet.pivotX[part], drawY - sheet.pivotY[part], color);
                                        applet = GS60_Android_Main.applet;
                                        applet.drawPending = false;
                                        part = sheet.nextPart[part];
                                    } while (part != 0);
                                    if (additive) {
                                        applet.graphics.additiveBlend = false;
                                    }
                                }
                            }
                        }

                        if (sheet.scale != 16384) {
                            GS60_Android_Main.applet.graphics.popMatrix();
                        }
                        if (transformed) {
                            GS60_Android_Main.applet.graphics.popMatrix();
                        }
                        this.globalAlpha = 255;
                        GS60_Android_Main.applet.graphics.alpha = savedAlpha;
                        return;
                    }

                    JsonNode animation = sheet.objects.getChildAt(sprite.height).findChild("Animations").getChildAtOffset(sprite.left);
                    int savedAlpha = GS60_Android_Main.applet.graphics.alpha;
                    short sequenceFrame = sprite.top;
                    short sequenceIndex = sequenceFrame == -1 ? (short) 0 : sequenceFrame;
                    JsonNode sequence = animation.findChild("SequenceData").getChildAtOffset(sequenceIndex);
                    JsonNode files = sequence.findChild("Files");
                    int fileCount = (int) files.longValue;
                    long unit = 16384;
                    int offset = (int) (0 * unit >> 14);
                    int originX = x + offset;
                    int originY = y + offset;
                    JsonNode frames = sequence.findChild("Frames");
                    JsonNode alphaSlots = sequence.findChild("Alpha");
                    JsonNode alphaValues = sequence.findChild("DAlpha");
                    JsonNode colorSlots = sequence.findChild("Color");
                    JsonNode shiftsX = sequence.findChild("DDX");
                    JsonNode shiftSlotsX = sequence.findChild("IDX");
                    JsonNode shiftsY = sequence.findChild("DDY");
                    JsonNode shiftSlotsY = sequence.findChild("IDY");
                    JsonNode scales = sequence.findChild("DSC");
                    JsonNode scaleSlots = sequence.findChild("ISC");
                    JsonNode rotations = sequence.findChild("DROT");
                    JsonNode rotationSlots = sequence.findChild("IROT");
                    JsonNode pivots = sequence.findChild("PP");
                    JsonNode partFlagsTrack = sequence.findChild("Flags");
                    short facing = sprite.scale;
                    JsonNode facings = animation.findChild("Facings");
                    JsonNode facingNode = facings.getChildAtOffset(facing);
                    boolean mirrored;
                    if (facingNode.hasChild("XMirror")) {
                        facingNode = facings.getChildAtOffset((int) facingNode.findChild("XMirror").longValue);
                        mirrored = true;
                    } else {
                        mirrored = false;
                    }
                    int scaleY = (int) (unit * sprite.duration >> 14);
                    int scaleX;
                    if (mirrored) {
                        scaleX = -scaleY;
                    } else {
                        scaleX = scaleY;
                    }
                    boolean transformed;
                    if (scaleX == 16384 && scaleY == 16384) {
                        transformed = false;
                    } else {
                        transformed = true;
                    }
                    if (transformed) {
                        GS60_Android_Main.applet.graphics.transformAt(scaleX, scaleY, originX << 14, originY << 14, 0);
                    }
                    if ((flags & 1) != 0) {
                        int sheetScale = sheet.scale;
                        if (sheetScale != 16384) {
                            GS60_Android_Main.applet.graphics.transformAt(sheetScale, sheetScale, originX << 14, originY << 14, 0);
                        }
                        JsonNode imageBase = facingNode.findChild("ImgBaseIndex");
                        int fade = this.globalAlpha;
                        int tint = (fade << 16) + (fade << 8) + fade;
                        for (int fileIndex = 0; fileIndex < fileCount; fileIndex++) {
                            long index = fileIndex;
                            int file = (int) files.getChildAt(index).longValue;
                            int frameOffset = (int) frames.getChildAt(index).longValue;
                            int base = (int) imageBase.getChildAt(file).longValue;
                            int partFlags;
                            if (partFlagsTrack != null) {
                                partFlags = (int) partFlagsTrack.getChildAt(index).longValue;
                            } else {
                                partFlags = 0;
                            }
                            int part = frameOffset + base;
                            if (alphaSlots != null || alphaValues != null) {
                                int alpha;
                                if (alphaSlots != null) {
                                    int alphaSlot = (int) alphaSlots.getChildAt(index).longValue;
                                    alpha = sprite.keyFrames[alphaSlot];
                                    if (alpha > 255) {
                                        alpha = 255;
                                    }
                                    if (alpha <= 0) {
                                        continue;
                                    }
                                } else {
                                    alpha = 255;
                                }
                                int drawAlpha = alpha * (alphaValues != null ? (int) alphaValues.getChildAt(index).longValue : 255) * savedAlpha / 255 / 255;
                                if (drawAlpha <= 0) {
                                    continue;
                                }
                                GS60_Android_Main.applet.graphics.alpha = drawAlpha;
                            }
                            if (colorSlots != null) {
                                int colorSlot = (int) colorSlots.getChildAt(index).longValue;
                                tint = sprite.keyAlpha[colorSlot];
                                int colorFade = this.globalAlpha;
                                if (colorFade != 255) {
                                    tint = (tint & 0xFF) * colorFade / 255
                                            + (((tint >> 16 & 0xFF) * colorFade / 255 << 16)
                                            + ((tint >> 8 & 0xFF) * colorFade / 255 << 8));
                                }
                            }
                            int shiftX;
                            if (shiftsX != null) {
                                shiftX = (int) shiftsX.getChildAt(index).longValue + 0;
                            } else {
                                shiftX = 0;
                            }
                            int shiftY;
                            if (shiftsY != null) {
                                shiftY = (int) shiftsY.getChildAt(index).longValue + 0;
                            } else {
                                shiftY = 0;
                            }
                            if (shiftSlotsX != null) {
                                int slot = (int) shiftSlotsX.getChildAt(index).longValue;
                                shiftX += sprite.keyTimes[slot];
                            }
                            if (shiftSlotsY != null) {
                                int slot = (int) shiftSlotsY.getChildAt(index).longValue;
                                shiftY += sprite.keyX[slot];
                            }
                            int partScale;
                            if (scales != null) {
                                partScale = (int) scales.getChildAt(index).longValue;
                            } else {
                                partScale = 16384;
                            }
                            int rotation;
                            if (rotations != null) {
                                rotation = (int) rotations.getChildAt(index).longValue;
                            } else {
                                rotation = 0;
                            }
                            if (scaleSlots != null) {
                                int slot = (int) scaleSlots.getChildAt(index).longValue;
                                partScale = (int) ((long) partScale * sprite.keyScaleX[slot] >> 14);
                            }
                            if (rotationSlots != null) {
                                int slot = (int) rotationSlots.getChildAt(index).longValue;
                                rotation += sprite.keyY[slot];
                            }
                            boolean rotated;
                            if (rotation == 0 && partScale == 16384) {
                                rotated = false;
                            } else {
                                rotated = true;
                            }
                            if (rotated) {
                                JsonNode pivot;
                                int pivotY;
                                boolean hasPivot;
                                int pivotX;
                                if (pivots != null && (pivot = pivots.getChildAtOffset(index)).type == 2) {
                                    pivotX = (int) pivot.getChildAt(0L).longValue;
                                    pivotY = (int) pivot.getChildAt(1L).longValue;
                                    hasPivot = true;
                                } else {
                                    hasPivot = false;
                                    pivotY = 0;
                                    pivotX = 0;
                                }
                                if (!hasPivot) {
                                    // No explicit pivot: use the center of the frame's part chain.
                                    short minX = sheet.offsetX[part];
                                    short minY = sheet.offsetY[part];
                                    int maxX = sheet.width[part] + minX;
                                    int maxY = sheet.height[part] + minY;
                                    for (short next = sheet.nextPart[part]; next != 0; next = sheet.nextPart[next]) {
                                        short nextX = sheet.offsetX[next];
                                        minX = minX > nextX ? nextX : minX;
                                        short nextY = sheet.offsetY[next];
                                        minY = minY > nextY ? nextY : minY;
                                        int right = nextX + sheet.width[next];
                                        if (maxX < right) {
                                            maxX = right;
                                        }
                                        int bottom = nextY + sheet.height[next];
                                        if (maxY < bottom) {
                                            maxY = bottom;
                                        }
                                    }
                                    pivotX = (minX + maxX) / 2;
                                    pivotY = (minY + maxY) / 2;
                                }
                                GS60_Android_Main.applet.graphics.transformAt(partScale, partScale,
                                        originX + shiftX + pivotX << 14, originY + shiftY + pivotY << 14, rotation);
                            }
                            boolean additive = (partFlags & 1) != 0;
                            if (additive) {
                                GS60_Android_Main.applet.graphics.additiveBlend = true;
                            }
                            while (true) {
                                TiledImage texture = sheet.textures[sheet.textureIndex[part]];
                                int drawX = originX + shiftX + sheet.offsetX[part];
                                int drawY = originY + shiftY + sheet.offsetY[part];
                                GS60_Android_Main.applet.graphics.drawTile(texture, drawX, drawY, sheet.width[part], sheet.height[part],
                                        drawX - sheet.pivotX[part], drawY - sheet.pivotY[part], tint);
                                GameApplet applet = GS60_Android_Main.applet;
                                applet.drawPending = false;
                                part = sheet.nextPart[part];
                                if (part == 0) {
                                    if (additive) {
                                        applet.graphics.additiveBlend = false;
                                    }
                                    if (rotated) {
                                        applet.graphics.popMatrix();
                                    }
                                    GS60_Android_Main.applet.graphics.alpha = savedAlpha;
                                    break;
                                }
                            }
                        }
                        if (sheet.scale != 16384) {
                            GS60_Android_Main.applet.graphics.popMatrix();
                        }
                    }
                    if ((flags & 2) != 0) {
                        for (int effect = 0; effect < sprite.stepIndex; effect++) {
                            int handle = sprite.tempBuffer[effect];
                            if (handle != 0) {
                                SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(handle);
                                if (instance != null) {
                                    instance.render(originX, originY);
                                }
                            }
                        }
                    }
                    if (transformed) {
                        GS60_Android_Main.applet.graphics.popMatrix();
                    }
                    this.globalAlpha = 255;
                    GS60_Android_Main.applet.graphics.alpha = savedAlpha;
                }
            }
        }
    }

    public final int getCoord(Animation sprite, String name, int index) {
        if (sprite != null) {
            short sheetIndex = sprite.phase;
            if (sheetIndex > 0) {
                SpriteSheet sheet = entries[sheetIndex];
                if (sheet != null && sheet.id == sprite.width) {
                    JsonNode coords = sheet.objects.getChildAt(sprite.height).findChild("Coords").findChild(name);
                    if (coords == null) {
                        return 0;
                    }
                    return (int) coords.getChildAt(index).longValue;
                }
            }
        }
        return 0;
    }

    /** Returns the current frame's bounds packed as x, y, width and height in 16-bit fields. */
    public final long getBounds(Animation sprite) {
        if (sprite != null) {
            short sheetIndex = sprite.phase;
            if (sheetIndex > 0) {
                SpriteSheet sheet = entries[sheetIndex];
                if (sheet != null && sheet.id == sprite.width) {
                    short sequenceFrame = sprite.top;
                    short sequenceIndex = sequenceFrame == -1 ? (short) 0 : sequenceFrame;
                    JsonNode animation = sheet.objects.getChildAt(sprite.height).findChild("Animations").getChildAtOffset(sprite.left);
                    JsonNode sequence = animation.findChild("SequenceData").getChildAtOffset(sequenceIndex);
                    JsonNode files = sequence.findChild("Files");
                    JsonNode frames = sequence.findChild("Frames");
                    short facing = sprite.scale;
                    JsonNode imageBase = animation.findChild("Facings").getChildAtOffset(facing).findChild("ImgBaseIndex");
                    int fileCount = (int) files.longValue;
                    int maxX = -999999;
                    int maxY = -999999;
                    int minX = 9999999;
                    int minY = 9999999;
                    for (int fileIndex = 0; fileIndex < fileCount; fileIndex++) {
                        long index = fileIndex;
                        int file = (int) files.getChildAt(index).longValue;
                        int part = (int) frames.getChildAt(index).longValue + (int) imageBase.getChildAt(file).longValue;
                        do {
                            short left = sheet.offsetX[part];
                            if (minX > left) {
                                minX = left;
                            }
                            short top = sheet.offsetY[part];
                            if (minY > top) {
                                minY = top;
                            }
                            short partWidth = sheet.width[part];
                            if (maxX < left + partWidth) {
                                maxX = left + partWidth;
                            }
                            short partHeight = sheet.height[part];
                            if (maxY < top + partHeight) {
                                maxY = top + partHeight;
                            }
                            part = sheet.nextPart[part];
                        } while (part != 0);
                    }
                    return ((long) minX << 48) + ((long) minY << 32) + ((long) (maxX - minX) << 16) + ((long) (maxY - minY) << 0);
                }
            }
        }
        return 0L;
    }

    public final int getDuration(Animation sprite, int frame) {
        if (sprite != null) {
            short sheetIndex = sprite.phase;
            if (sheetIndex > 0) {
                SpriteSheet sheet = entries[sheetIndex];
                if (sheet != null && sheet.id == sprite.width) {
                    if (sprite.activeTrack != null) {
                        return sprite.loopCount;
                    }
                    return (int) sprite.pendingTrack.getChildAt(frame).findChild("Duration").longValue;
                }
            }
        }
        return 1000;
    }

    public final void initObject(Animation sprite, String name) {
        releaseEffects(sprite);
        sprite.getClass();
        sprite.duration = 16384;
        sprite.left = 0;
        sprite.scale = 0;
        sprite.phase = 0;
        sprite.width = 0;
        sprite.height = 0;
        sprite.frameIndex = 0;
        sprite.top = -1;
        sprite.elapsed = 0;
        sprite.pendingTrack = null;
        sprite.activeTrack = null;
        for (int slot = 0; slot < 8; slot++) {
            sprite.keyFrames[slot] = 255;
        }
        for (int slot = 0; slot < 8; slot++) {
            sprite.keyTimes[slot] = 0;
        }
        for (int slot = 0; slot < 8; slot++) {
            sprite.keyX[slot] = 0;
        }
        for (int slot = 0; slot < 8; slot++) {
            sprite.keyY[slot] = 0;
        }
        for (int slot = 0; slot < 8; slot++) {
            sprite.keyScaleX[slot] = 16384;
        }
        for (int slot = 0; slot < 8; slot++) {
            sprite.keyAlpha[slot] = 16777215;
        }
        for (int sheetIndex = 0; sheetIndex <= this.maxIndex; sheetIndex++) {
            SpriteSheet sheet = entries[sheetIndex];
            if (sheet != null) {
                int objectCount = (int) sheet.objects.longValue;
                for (int objectIndex = 0; objectIndex < objectCount; objectIndex++) {
                    JsonNode objects = entries[sheetIndex].objects;
                    long index = objectIndex;
                    if (objects.getChildAt(index).findChild("Name").stringValue.compareTo(name) == 0) {
                        sprite.phase = (short) sheetIndex;
                        SpriteSheet found = entries[sheetIndex];
                        sprite.width = found.id;
                        sprite.height = (short) objectIndex;
                        if (found.objects.getChildAt(index).hasChild("Formula")) {
                            sprite.elapsed |= 1;
                        }
                        sprite.stepIndex = 0;
                        JsonNode effects = entries[sheetIndex].objects.getChildAt(index).findChild("PE");
                        if (effects != null) {
                            sprite.tempBuffer = new int[sprite.stepIndex = (int) effects.longValue];
                            for (int effect = 0; effect < sprite.stepIndex; effect++) {
                                JsonNode effectNode = effects.getChildAtOffset(effect);
                                String fileName = effectNode.findChild("Fname").stringValue;
                                sprite.tempBuffer[effect] = GS60_Android_Main.applet.analyticsManager.spawnParticle(2147483392, fileName);
                                SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(sprite.tempBuffer[effect]);
                                if (instance != null) {
                                    instance.setOffset((int) effectNode.findChild("Loc").getChildAt(0L).longValue,
                                            (int) effectNode.findChild("Loc").getChildAt(1L).longValue);
                                    instance.setDirection((int) effectNode.findChild("Dir").getChildAt(0L).longValue,
                                            (int) effectNode.findChild("Dir").getChildAt(1L).longValue,
                                            (int) effectNode.findChild("Dir").getChildAt(2L).longValue);
                                    JsonNode rgb = effectNode.findChild("RGB");
                                    if (rgb != null) {
                                        instance.setTint(((int) rgb.getChildAt(0L).longValue << 16)
                                                + ((int) rgb.getChildAt(1L).longValue << 8)
                                                + (int) rgb.getChildAt(2L).longValue);
                                    }
                                }
                            }
                        }
                        setAnimation(sprite, 0);
                        return;
                    }
                }
            }
        }
    }

    public final void loadSheet(int group, String path) {
        int slot = this.capacity - 1;
        int freeSlot = -1;
        // Reuse an existing slot for the same sheet, tracking the first empty slot.
        for (; slot > 0; slot--) {
            SpriteSheet existing = this.entries[slot];
            if (existing == null) {
                freeSlot = slot;
            } else if (path.compareTo(existing.name) == 0) {
                // Already loaded — nothing to do.
                return;
            }
        }
        if (freeSlot < 0) {
            // No free slot: grow the table.
            freeSlot = this.capacity;
            int grownCapacity = freeSlot + 64;
            SpriteSheet[] grown = new SpriteSheet[grownCapacity];
            for (int j = 0; j < grownCapacity; j++) {
                grown[j] = null;
            }
            for (int j = 0; j < this.capacity; j++) {
                grown[j] = this.entries[j];
            }
            this.entries = grown;
            this.capacity = grownCapacity;
        }
        if (freeSlot > this.maxIndex) {
            this.maxIndex = freeSlot;
        }
        byte[] data = ResourceLoader.loadBytes(path, false);
        if (data != null) {
            int threadValue = GS60_Android_Main.applet.getThreadValue();
            SpriteSheet sheet = new SpriteSheet();
            sheet.group = group;
            sheet.name = path;
            sheet.id = nextId++;
            BitReader reader = new BitReader();
            reader.setBuffer(data);
            reader.readBits(8);

            // Header chunk: its length, then the chunk itself, which is skipped.
            int skipLen = reader.readBits(8);
            int chunkStart = reader.bitPosition() / 8;
            reader.readBits(16);
            reader.alignToByte();
            while (reader.bitPosition() / 8 - (chunkStart + skipLen) < 0) {
                reader.readBits(8);
            }

            // Part-table header: counts + per-field bit widths.
            sheet.textureCount = reader.readBits(16);
            int partCount = reader.readBits(16);
            int bitsTexture = reader.readBits(4);
            int bitsPivotX = reader.readBits(4);
            int bitsPivotY = reader.readBits(4);
            int bitsWidth = reader.readBits(4);
            int bitsHeight = reader.readBits(4);
            int bitsOffsetX = reader.readBits(4);
            int bitsOffsetY = reader.readBits(4);
            int bitsNext = reader.readBits(4);

            sheet.textureIndex = new short[partCount];
            sheet.pivotX = new short[partCount];
            sheet.pivotY = new short[partCount];
            sheet.width = new short[partCount];
            sheet.height = new short[partCount];
            sheet.offsetX = new short[partCount];
            sheet.offsetY = new short[partCount];
            sheet.nextPart = new short[partCount];
            for (int p = 0; p < partCount; p++) {
                sheet.textureIndex[p] = (short) reader.readBits(bitsTexture);
                sheet.pivotX[p] = (short) reader.readBits(bitsPivotX);
                sheet.pivotY[p] = (short) reader.readBits(bitsPivotY);
                sheet.width[p] = (short) reader.readBits(bitsWidth);
                sheet.height[p] = (short) reader.readBits(bitsHeight);
                sheet.offsetX[p] = (short) reader.readSignedBits(bitsOffsetX);
                sheet.offsetY[p] = (short) reader.readSignedBits(bitsOffsetY);
                sheet.nextPart[p] = 0;
                if (reader.readBits(1) != 0) {
                    sheet.nextPart[p] = (short) reader.readBits(bitsNext);
                }
            }
            reader.alignToByte();
            sheet.dataOffset = reader.bytePos;
            // Texture pages are embedded PNGs: walk their chunks up to IEND to find
            // each page's length, then decode it.
            sheet.textures = new TiledImage[sheet.textureCount];
            for (int t = 0; t < sheet.textureCount; t++) {
                sheet.textures[t] = new TiledImage();
            }
            for (int t = 0; t < sheet.textureCount; t++) {
                int pageStart = reader.bytePos;
                int scan = pageStart;
                do {
                    if (scan == pageStart) {
                        scan += 16;
                    } else {
                        int k = scan - 8;
                        scan = ((data[k + 0] & 0xFF) << 24) + ((data[k + 1] & 0xFF) << 16)
                                + ((data[k + 2] & 0xFF) << 8) + ((data[k + 3] & 0xFF) << 0) + 12 + scan;
                    }
                } while (!('I' == data[scan - 4] && 'E' == data[scan - 3]
                        && 'N' == data[scan - 2] && 'D' == data[scan - 1]));
                if (sheet.textures[t] == null) {
                    sheet.textures[t] = new TiledImage();
                }
                TiledImage texture = sheet.textures[t];
                int pageLength = scan - pageStart + 4;
                Bitmap page = BitmapFactory.decodeByteArray(data, pageStart, pageLength);
                if (page != null) {
                    texture.splitBitmap(page);
                }
                reader.skipBits(pageLength * 8);
            }
            // Trailing JSON chunk: the animation/object/coord definitions.
            sheet.objects = (sheet.root = new JsonParser().parseBytes(reader.bitPosition() / 8, threadValue, data)).findChild("Objects");
            if (sheet.root.hasChild("Shrink")) {
                sheet.scale = 1638400 / (int) sheet.root.findChild("Shrink").longValue;
            } else {
                sheet.scale = 16384;
            }
            this.entries[freeSlot] = sheet;
        }
    }

    public final void setFrame(Animation sprite, int frame) {
        if (sprite != null) {
            short sheetIndex = sprite.phase;
            if (sheetIndex > 0) {
                SpriteSheet sheet = entries[sheetIndex];
                if (sheet != null) {
                    short sheetId = sheet.id;
                    short spriteSheetId = sprite.width;
                    if (sheetId == spriteSheetId
                            && frame < (sheetIndex > 0 && sheetId == spriteSheetId && sprite.activeTrack == null ? (int) sprite.pendingTrack.longValue : 1)
                            && frame >= 0) {
                        sprite.top = (short) frame;
                        sprite.frameIndex = getDuration(sprite, frame);
                    }
                }
            }
        }
    }

    /** Release all sprite sheets belonging to a group. */
    public final void unloadGroup(int group) {
        for (int slot = 0; slot <= maxIndex; slot++) {
            SpriteSheet sheet = this.entries[slot];
            if (sheet != null && sheet.group == group) {
                sheet.root = null;
                int texture = 0;
                SpriteSheet released;
                while (true) {
                    released = this.entries[slot];
                    if (texture >= released.textureCount) {
                        break;
                    }
                    TiledImage image = released.textures[texture];
                    if (image != null) {
                        image.releaseTiles();
                    }
                    texture++;
                }
                released.textureIndex = null;
                released.pivotX = null;
                released.pivotY = null;
                released.width = null;
                released.height = null;
                released.offsetX = null;
                released.offsetY = null;
                released.nextPart = null;
                released.textures = null;
                this.entries[slot] = null;
            }
        }
    }

    public final void setAnimation(Animation sprite, int animIndex) {
        sprite.left = (short) animIndex;
        JsonNode anim = entries[sprite.phase].objects.getChildAt(sprite.height).findChild("Animations").getChildAt(animIndex);
        sprite.frameIndex = 0;
        sprite.top = -1;
        short sheetIndex = sprite.phase;
        SpriteSheet sheet;
        int facings;
        if (sheetIndex > 0 && (sheet = entries[sheetIndex]) != null && sheet.id == sprite.width) {
            facings = (int) sheet.objects.getChildAt(sprite.height).findChild("Animations").getChildAt(sprite.left).findChild("Facings").longValue;
        } else {
            facings = 1;
        }
        if (facings > 0) {
            sprite.scale = 0;
        } else {
            sprite.scale = 0;
        }
        sprite.activeTrack = null;
        sprite.pendingTrack = null;
        if (anim.hasChild("SequenceData2")) {
            sprite.loopCount = (int) (sprite.activeTrack = anim.findChild("SequenceData2")).findChild("Duration").longValue;
        } else {
            sprite.pendingTrack = anim.findChild("SequenceData");
        }
        sprite.angle = 0;
        if (anim.hasChild("FPS")) {
            int fps = (int) anim.findChild("FPS").longValue;
            if (fps != 15) {
                if (fps != 20) {
                    if (fps != 30) {
                        if (fps == 60) {
                            sprite.angle = 16;
                        }
                    } else {
                        sprite.angle = 32;
                    }
                } else {
                    sprite.angle = 48;
                }
            } else {
                sprite.angle = 64;
            }
        }
    }

    /** Switch a sprite state to the named animation (falls back to the first one). */
    public final void setAnimationByName(Animation sprite, String name) {
        if (sprite != null) {
            short sheetIndex = sprite.phase;
            if (sheetIndex > 0) {
                SpriteSheet sheet = entries[sheetIndex];
                if (sheet != null && sheet.id == sprite.width) {
                    JsonNode animations = sheet.objects.getChildAt(sprite.height).findChild("Animations");
                    int count = (int) animations.longValue;
                    int fallback = 0;
                    int found = 0;
                    while (true) {
                        if (found >= count) {
                            found = -1;
                            break;
                        }
                        if (name.compareTo(animations.getChildAt(found).findChild("Name").stringValue) == 0) {
                            break;
                        }
                        found++;
                    }
                    setAnimation(sprite, found >= 0 ? found : fallback);
                    return;
                }
            }
        }
    }

    /** Advances a sprite state by the elapsed milliseconds: frames, events, completion actions and formulas. */
    public final void update(Animation sprite, int elapsed) {
        if (sprite != null) {
            short sheetIndex = sprite.phase;
            if (sheetIndex > 0) {
                SpriteSheet sheet = this.entries[sheetIndex];
                if (sheet != null && sheet.id == sprite.width) {
                    int step = 10000;
                    if (elapsed <= 10000) {
                        step = elapsed;
                    }
                    if (sprite.activeTrack != null) {
                        fireEvents(sprite, sprite.loopCount - sprite.frameIndex, step);
                    }
                    sprite.frameIndex -= step;
                    for (int effect = sprite.stepIndex - 1; effect >= 0; effect--) {
                        int handle = sprite.tempBuffer[effect];
                        if (handle != 0) {
                            Effects particles = GS60_Android_Main.applet.analyticsManager;
                            SpriteInstance instance = particles.findParticle(handle);
                            if (instance != null) {
                                particles.stepParticle(instance, step);
                            }
                        }
                    }
                    SpriteSheet current = this.entries[sprite.phase];
                    if (sprite.frameIndex <= 0) {
                        boolean reload = true;
                        JsonNode animation = null;
                        JsonNode keyedTrack = null;
                        int sequenceCount = 0;
                        JsonNode sequenceList = null;
                        while (sprite.frameIndex <= 0) {
                            if (reload) {
                                animation = current.objects.getChildAt(sprite.height).findChild("Animations").getChildAtOffset(sprite.left);
                                keyedTrack = sprite.activeTrack;
                                if (keyedTrack != null) {
                                    sequenceCount = 1;
                                    sequenceList = null;
                                } else {
                                    sequenceList = sprite.pendingTrack;
                                    sequenceCount = (int) sequenceList.longValue;
                                    keyedTrack = null;
                                }
                                reload = false;
                            }
                            if (sprite.activeTrack != null) {
                                fireEvents(sprite, 0, -sprite.frameIndex);
                            }
                            short next = (short) (sprite.top + 1);
                            sprite.top = next;
                            if (next >= sequenceCount) {
                                int overrun = sprite.frameIndex;
                                long state = this.randomState;
                                long shifted = state ^ state >> 12;
                                long mixed = shifted ^ shifted << 25;
                                int roll = (0x7FFFFFFF & (int) ((this.randomState = mixed ^ mixed >> 27) * 2685821657736338717L)) % 1000;
                                JsonNode actions = animation.findChild("CompletionAction");
                                int actionCount;
                                if (actions != null) {
                                    actionCount = (int) actions.longValue;
                                } else {
                                    actionCount = 0;
                                }
                                boolean switched = false;
                                for (int action = 0; action < actionCount; action++) {
                                    long actionIndex = action;
                                    roll -= (int) actions.getChildAt(actionIndex).findChild("ChanceIn1000").longValue;
                                    if (roll < 0) {
                                        setAnimationByName(sprite, actions.getChildAt(actionIndex).findChild("Name").stringValue);
                                        switched = true;
                                        break;
                                    }
                                }
                                if (!switched) {
                                    setAnimation(sprite, sprite.left);
                                }
                                sprite.frameIndex = overrun;
                                GameApplet applet = GS60_Android_Main.applet;
                                String animationName = current.objects.getChildAt(sprite.height).findChild("Animations").getChildAt(sprite.left).findChild("Name").stringValue;
                                YouWinScreen youWin = applet.youWinScreen;
                                int leadOut;
                                if (youWin != null && (leadOut = youWin.leadOutIndex) >= 0 && sprite == youWin.animObjects[leadOut]) {
                                    GameOverlayScreen overlay = GS60_Android_Main.applet.stats;
                                    if (overlay.cardHeight == -1) {
                                        overlay.cardHeight = 0;
                                    }
                                } else if (sprite == applet.cardFlip.flipAnim1) {
                                    if (animationName.charAt(0) == 'f') {
                                        applet.cardFlip.flip1Elapsed = 0;
                                    }
                                } else if (sprite == applet.cardFlip.flipAnim2 && animationName.charAt(0) == 'f') {
                                    applet.cardFlip.flip2Elapsed = 0;
                                }
                                if (sprite.frameIndex <= 0) {
                                    // Wrap a large overrun back into one loop of the new animation.
                                    AnimationPlayer player = GS60_Android_Main.applet.animationPlayer;
                                    short playerSheetIndex = sprite.phase;
                                    int total;
                                    if (playerSheetIndex > 0) {
                                        SpriteSheet playerSheet = player.entries[playerSheetIndex];
                                        if (playerSheet != null && playerSheet.id == sprite.width) {
                                            if (sprite.activeTrack != null) {
                                                total = sprite.loopCount;
                                            } else {
                                                int frameCount = (int) sprite.pendingTrack.longValue;
                                                total = 0;
                                                for (int frame = 0; frame < frameCount; frame++) {
                                                    total += (int) sprite.pendingTrack.getChildAt(frame).findChild("Duration").longValue;
                                                }
                                            }
                                        } else {
                                            total = 1000;
                                        }
                                    } else {
                                        total = 1000;
                                    }
                                    while (true) {
                                        int remaining = sprite.frameIndex;
                                        if (remaining >= -total) {
                                            break;
                                        }
                                        sprite.frameIndex = remaining + total;
                                    }
                                }
                                reload = true;
                            } else if (keyedTrack != null) {
                                sprite.frameIndex += (int) keyedTrack.findChild("Duration").longValue;
                            } else {
                                sprite.frameIndex += (int) sequenceList.getChildAt(next).findChild("Duration").longValue;
                            }
                            if (sequenceList != null) {
                                short frame = sprite.top;
                                if (frame >= 0) {
                                    JsonNode events = sequenceList.getChildAt(frame).findChild("PE");
                                    if (events != null) {
                                        for (int event = 0; event < (int) events.longValue; event++) {
                                            long eventIndex = event;
                                            int effect = (int) events.getChildAt(eventIndex).getChildAt(0L).longValue;
                                            int action = (int) events.getChildAt(eventIndex).getChildAt(1L).longValue;
                                            if (action == 0) {
                                                SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(sprite.tempBuffer[effect]);
                                                if (instance != null) {
                                                    instance.setFlag(1, true);
                                                }
                                            } else if (action == 1) {
                                                SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(sprite.tempBuffer[effect]);
                                                if (instance != null) {
                                                    instance.setFlag(1, false);
                                                }
                                            } else if (action == 2) {
                                                SpriteInstance instance = GS60_Android_Main.applet.analyticsManager.findParticle(sprite.tempBuffer[effect]);
                                                if (instance != null) {
                                                    instance.pickSegment();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((sprite.elapsed & 1) != 0) {
                        JsonNode formulas = current.objects.getChildAt(sprite.height).findChild("Formula");
                        int formulaCount = (int) formulas.longValue;
                        for (int formulaIndex = 0; formulaIndex < formulaCount; formulaIndex++) {
                            JsonNode formula = formulas.getChildAtOffset(formulaIndex);
                            int operation = (int) formula.getChildAt(0L).longValue;
                            int target = (int) formula.getChildAt(1L).longValue;
                            int slot = (int) formula.getChildAt(2L).longValue;
                            int wave = (int) formula.getChildAt(3L).longValue;
                            int value = (int) formula.getChildAt(4L).longValue;
                            if (wave != 0) {
                                if (wave == 1) {
                                    int timeShift = (int) formula.longValue > 6 ? (int) formula.getChildAt(6L).longValue : 0;
                                    int angle = (int) ((SystemClock.uptimeMillis() + timeShift - 0) * 16384 / (int) formula.getChildAt(5L).longValue);
                                    value = GS60_Android_Main.applet.sineTable(angle) * value >> 14;
                                } else if (wave == 2) {
                                    int timeShift = (int) formula.longValue > 6 ? (int) formula.getChildAt(6L).longValue : 0;
                                    int angle = (int) ((SystemClock.uptimeMillis() + timeShift - 0) * 16384 / (int) formula.getChildAt(5L).longValue) + 4096;
                                    value = GS60_Android_Main.applet.sineTable(angle) * value >> 14;
                                } else if (wave == 3) {
                                    int timeShift = (int) formula.longValue > 5 ? (int) formula.getChildAt(5L).longValue : 0;
                                    value = (int) ((SystemClock.uptimeMillis() + timeShift - 0) * 16384 / (int) formula.getChildAt(4L).longValue);
                                } else {
                                    value = 0;
                                }
                            }
                            int[] keyX = sprite.keyX;
                            int[] keyTimes = sprite.keyTimes;
                            int[] keyY = sprite.keyY;
                            int[] keyScaleX = sprite.keyScaleX;
                            int[] keyFrames = sprite.keyFrames;
                            int currentValue;
                            if (target == 0) {
                                currentValue = keyFrames[slot];
                            } else if (target == 1) {
                                currentValue = keyScaleX[slot];
                            } else if (target == 2) {
                                currentValue = keyY[slot];
                            } else if (target == 3) {
                                currentValue = keyTimes[slot];
                            } else if (target == 4) {
                                currentValue = keyX[slot];
                            } else {
                                currentValue = 0;
                            }
                            if (operation != 0) {
                                if (operation == 1) {
                                    value += currentValue;
                                } else if (operation == 2) {
                                    value = currentValue - value;
                                } else {
                                    value = currentValue;
                                }
                            }
                            if (target == 0) {
                                keyFrames[slot] = value;
                            } else if (target == 1) {
                                keyScaleX[slot] = value;
                            } else if (target == 2) {
                                keyY[slot] = value;
                            } else if (target == 3) {
                                keyTimes[slot] = value;
                            } else if (target == 4) {
                                keyX[slot] = value;
                            }
                        }
                    }
                }
            }
        }
    }

    // Other names callers use for createObject, loadSheet, unloadGroup, draw, getCoord,
    // setAnimationByName, update and releaseEffects.
    public final Animation create(String name) {
        return createObject(name);
    }

    public final Animation createAnimation(String name) {
        return createObject(name);
    }

    public final Animation get(String name) {
        return createObject(name);
    }

    public final Animation getSprite(String name) {
        return createObject(name);
    }

    public final void load(int group, String path) {
        loadSheet(group, path);
    }

    public final void loadAnimation(int group, String path) {
        loadSheet(group, path);
    }

    public final void loadBank(int group, String path) {
        loadSheet(group, path);
    }

    public final void registerFile(int group, String path) {
        loadSheet(group, path);
    }

    public final void unloadBank(int group) {
        unloadGroup(group);
    }

    public final void render(Animation sprite, int x, int y, int flags) {
        draw(sprite, x, y, flags);
    }

    public final void drawAnimation(Animation sprite, int x, int y, int flags) {
        draw(sprite, x, y, flags);
    }

    public final int getInt(Animation sprite, String name, int index) {
        return getCoord(sprite, name, index);
    }

    public final int getIntProperty(Animation sprite, String name, int index) {
        return getCoord(sprite, name, index);
    }

    public final int getProperty(Animation sprite, String name, int index) {
        return getCoord(sprite, name, index);
    }

    public final void play(Animation sprite, String name) {
        setAnimationByName(sprite, name);
    }

    public final void playAnimation(Animation sprite, String name) {
        setAnimationByName(sprite, name);
    }

    public final void startAnimation(Animation sprite, String name) {
        setAnimationByName(sprite, name);
    }

    public final void setSequence(Animation sprite, String name) {
        setAnimationByName(sprite, name);
    }

    public final void setStorage(Animation sprite, String name) {
        setAnimationByName(sprite, name);
    }

    public final void setAnimation(Animation sprite, String name) {
        setAnimationByName(sprite, name);
    }

    public final void seek(Animation sprite, int elapsed) {
        update(sprite, elapsed);
    }

    /**
     * Starts the sprite's animation over from its first frame (at time, the applet's clock; the
     * frames then advance by update).
     */
    public final void startAnimation(Animation sprite, int time) {
        if (sprite != null && sprite.phase > 0 && entries[sprite.phase] != null && entries[sprite.phase].id == sprite.width) {
            setAnimation(sprite, sprite.left);
        }
    }

    public static void release(Animation sprite) {
        releaseEffects(sprite);
    }

    public static void destroy(Animation sprite) {
        releaseEffects(sprite);
    }

    public static void unloadSprite(Animation sprite) {
        releaseEffects(sprite);
    }

    public static void releaseSpritesByPackId(Animation sprite) {
        releaseEffects(sprite);
    }
}
