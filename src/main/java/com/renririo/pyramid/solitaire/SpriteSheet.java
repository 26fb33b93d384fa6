package com.renririo.pyramid.solitaire;

/**
 * One loaded .anm sprite sheet of AnimationPlayer.entries: the part table, the texture pages and
 * the JSON object definitions. Part arrays are indexed by part number.
 */
public final class SpriteSheet {
    /** The group that unloadGroup releases it with. */
    public int group;
    /** The asset path it was loaded from. */
    public String name;
    public short id;
    public int textureCount;
    public short[] textureIndex;
    public short[] pivotX;
    public short[] pivotY;
    public short[] width;
    public short[] height;
    public short[] offsetX;
    public short[] offsetY;
    /** The part drawn after this one, or 0 for none. */
    public short[] nextPart;
    /** Byte offset in the file of the first embedded PNG page. */
    public int dataOffset;
    public TiledImage[] textures;
    public JsonNode root;
    public JsonNode objects;
    /** 16384, or 1638400 / Shrink when the sheet sets Shrink (a percentage). */
    public int scale;
}
