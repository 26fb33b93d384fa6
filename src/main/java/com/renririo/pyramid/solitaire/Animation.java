/*
 * Holds the mutable playback state of one animation: six fixed eight-entry key tables, frame and
 * timing counters, two JSON track references and placement fields. Every field is public and is
 * written and read by outside code.
 */
package com.renririo.pyramid.solitaire;

/** Playback state of one animation instance. */
public final class Animation {
    public int frameIndex;
    public final int[] keyFrames = new int[8];
    public final int[] keyTimes = new int[8];
    public final int[] keyX = new int[8];
    public final int[] keyY = new int[8];
    public final int[] keyScaleX = new int[8];
    public final int[] keyAlpha = new int[8];
    public int duration;
    public int elapsed;
    public short phase = 0;
    public int loopCount;
    public JsonNode activeTrack;
    public JsonNode pendingTrack;
    public int stepIndex = 0;
    public short width, height;
    public short left, top;
    public short scale;
    public short angle;
    public int[] tempBuffer = null;

    public Animation() {
        this.activeTrack = null;
        this.pendingTrack = null;
    }
}
