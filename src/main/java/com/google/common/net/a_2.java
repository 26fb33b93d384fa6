package com.google.common.net;

/**
 * One sound of the SoundPlayer: the SoundPool id once loaded (0 when not), and the asset path
 * that is played through a MediaPlayer when the pool does not hold it.
 */
public final class a_2 {
    public int b;
    public String c;
}
