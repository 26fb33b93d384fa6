package com.renririo.pyramid.solitaire;

/**
 * One particle of a SpriteInstance, linked through next either into its emitter's list or into
 * the free pool Effects.spriteCache. Positions and velocities are 14-bit fixed point per tick.
 */
public final class Particle {
    public Particle next;
    public int posX;
    public int posY;
    public int posZ;
    public int velX;
    public int velY;
    public int velZ;
    /** Ticks spent in the current style row. */
    public int age;
    /** The emitter's style row (ParticleStyle) the particle is in. */
    public int styleIndex;
    public int frameIndex;
    public int frameTimer;
    /** Rotation angle. */
    public int sizeValue;
    public int scaleFactor;
    /** Bit 0 plays the frames backwards, bit 1 turns the other way. */
    public int flags;

    public Particle(Particle next) {
        this.next = next;
    }
}
