/*
 * Simulates and draws one particle emitter described by a Pile definition, either as a group that
 * only forwards calls to its child instances or as a leaf that owns a list of particles. setup
 * builds the instance and its children from the definition, then setOffset and pickSegment
 * (together in spawn) place it and arm its first burst. Each frame the caller runs update with
 * elapsed milliseconds, which steps the simulation at 60 ticks per second and returns true once
 * the instance is spent, and then render with the screen origin. Spent particles and instances go
 * back onto free lists held by analyticsManager, linked through Particle.next and nextPooled.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;
import waypoint.CardSlot;
import affector.Affector;

// Particle emitter instance; positions, directions and factors are fixed point with 14 fractional bits.
public final class SpriteInstance {

    /**
     * A 3x4 matrix stored row by row: entries 0-2, 4-6 and 8-10 hold the three basis columns, and
     * entries 3, 7 and 11 hold the translation that setOffset and effect spawning write.
     */
    public final int[] transform = new int[12];

    /**
     * Emitter description that every rate, range, style row and flag read here comes from.
     */
    public Pile definition;

    /**
     * Child instances built by setup; while this list is non-empty the instance acts as a group,
     * and update, render and pickSegment only recurse into it.
     */
    public SpriteInstance childHead = null;

    /**
     * Passed on to obtainParticle whenever this instance creates child or effect instances.
     */
    public int originX, originY;

    /**
     * Instances started when a particle of this leaf enters a style row that names a child Pile;
     * they are updated and drawn before this leaf's own particles.
     */
    public SpriteInstance effectChildHead = null;

    /**
     * Timeline state: segmentIndex picks the current slot, segmentStep counts ticks inside it,
     * elapsedTime carries milliseconds between update calls, spawnCountdown is the burst length
     * left, and spawnRemainder holds the fractional spawn count in 14 fractional bits.
     */
    public int segmentIndex, segmentStep, elapsedTime, spawnCountdown, spawnRemainder, seedFactor;

    /**
     * Head of the live particle list, linked through Particle.next.
     */
    public Particle particles;

    /**
     * finished stops the slot timeline from advancing; stopping ends spawning and lets update
     * report completion once nothing is left alive.
     */
    public boolean finished, stopping;

    /**
     * Xorshift generator state shared by every random draw of this instance, so the order of draws
     * fixes the sequence each call sees.
     */
    public long randomState;

    /**
     * Any nonzero bit suspends both spawning and the slot timeline while existing particles keep
     * moving.
     */
    public int flagBits;

    /**
     * Serves as the sibling link inside a parent's child or effect list and as the link in the
     * freeParticles pool, so an instance must be unlinked before it is pushed onto the pool.
     */
    public SpriteInstance nextPooled;

    /**
     * Tint channels, each 0 to 255, used only while tinted is true.
     */
    public int tintRed, tintGreen, tintBlue;

    public boolean tinted;

    /**
     * Returns the whole subtree to the pools: particles to spriteCache, then each child and effect
     * instance through its own recycle, and finally this instance to freeParticles.
     */
    public final void recycle() {
        while (this.particles != null) {
            Particle p = this.particles;
            this.particles = p.next;
            p.next = GS60_Android_Main.applet.analyticsManager.spriteCache;
            GS60_Android_Main.applet.analyticsManager.spriteCache = p;
        }
        while (this.childHead != null) {
            // The next sibling is read before recursing because recycle overwrites nextPooled when
            // the child joins freeParticles.
            SpriteInstance c = this.childHead;
            this.childHead = c.nextPooled;
            c.recycle();
        }
        while (this.effectChildHead != null) {
            SpriteInstance e = this.effectChildHead;
            this.effectChildHead = e.nextPooled;
            e.recycle();
        }
        // Pushing this instance last keeps nextPooled untouched while the loops above still walk
        // the lists through it.
        this.nextPooled = GS60_Android_Main.applet.analyticsManager.freeParticles;
        GS60_Android_Main.applet.analyticsManager.freeParticles = this;
    }

    /**
     * A group re-arms every child. A leaf sets the countdown to burstDurationMin + 1 plus a draw in [0,
     * burstDurationInc), so burstDurationMin 4 and burstDurationInc 3 give 5 to 7 ticks.
     */
    public final void pickSegment() {
        if (this.childHead != null) {
            for (SpriteInstance c = this.childHead; c != null; c = c.nextPooled) {
                c.pickSegment();
            }
        } else {
            CardSlot slot = this.definition.slots[this.segmentIndex];
            this.spawnCountdown = slot.burstDurationMin + 1;
            // Starting the remainder at 16383 makes the first tick with any positive rate spawn at
            // once, since 16383 + 1 shifted right by 14 gives one particle.
            this.spawnRemainder = 16383;
            if (slot.burstDurationInc > 1) {
                // xorshift step of the instance's random generator
                this.randomState ^= this.randomState >> 12;
                this.randomState ^= this.randomState << 25;
                this.randomState ^= this.randomState >> 27;
                // Masking with 0x7fffffff makes the draw nonnegative, so the remainder below stays
                // in [0, burstDurationInc).
                int r = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                this.spawnCountdown = this.spawnCountdown + (r % slot.burstDurationInc);
            }
        }
    }

    /**
     * Resets every piece of per-run state so an instance reused from the pool starts fresh, then
     * builds one child instance for each non-null entry in definition.children.
     */
    public final void setup(Pile def, int ox, int oy, int seed) {
        this.definition = def;
        this.originX = ox;
        this.seedFactor = seed;
        this.originY = oy;
        this.childHead = null;
        this.effectChildHead = null;
        this.segmentIndex = 0;
        this.segmentStep = 0;
        this.elapsedTime = (int) 0;
        this.spawnCountdown = 0;
        // A locked definition starts finished, so its slot timeline never advances and the
        // instance never reaches stopping on its own.
        this.finished = def.locked;
        this.stopping = false;
        this.particles = null;
        // The seed times the uptime in milliseconds gives each instance its own random sequence.
        this.randomState = seed * (int) SystemClock.uptimeMillis();
        this.spawnRemainder = 0;
        this.flagBits = (int) 0;
        this.tinted = false;
        // The default basis has columns (0, 0, 1), (1, 0, 0) and (0, 1, 0) in units of 16384, with
        // zero translation.
        this.transform[0] = (int) 0;
        this.transform[1] = (int) 16384;
        this.transform[2] = (int) 0;
        this.transform[3] = (int) 0;
        this.transform[4] = (int) 0;
        this.transform[5] = (int) 0;
        this.transform[6] = (int) 16384;
        this.transform[7] = (int) 0;
        this.transform[8] = (int) 16384;
        this.transform[9] = (int) 0;
        this.transform[10] = (int) 0;
        this.transform[11] = (int) 0;
        // Walking from the last definition entry down while pushing at the head leaves the child
        // list in definition order.
        for (int ci = this.definition.childCount - 1; ci >= 0; ci--) {
            Pile cd = this.definition.children[ci];
            if (cd != null) {
                SpriteInstance c = GS60_Android_Main.applet.analyticsManager.obtainParticle(cd, this.originX, this.originY);
                // obtainParticle may return null; that child is then left out and the group simply
                // has fewer members.
                if (c != null) {
                    int ry = this.definition.childIndexes[ci];
                    // Integer.MAX_VALUE in childIndexes marks a child that keeps its own colours;
                    // any other value is unpacked by setTint as 0xRRGGBB.
                    if (ry != Integer.MAX_VALUE) {
                        c.setTint(ry);
                    }
                    c.nextPooled = this.childHead;
                    this.childHead = c;
                }
            }
        }
    }

    /**
     * Advances the instance by dt milliseconds and returns true when it has nothing left to do: a
     * group when every child has ended, a leaf when it is stopping and has no particles or effect
     * instances left.
     */
    public final boolean update(int dt) {
        boolean retval = false;
        if (this.childHead != null) {
            SpriteInstance prev = null;
            for (SpriteInstance c = this.childHead; c != null; ) {
                SpriteInstance cnext = c.nextPooled;
                // A child that reports completion is unlinked and pushed onto freeParticles; prev
                // only moves past children that stay, so removal works at any list position.
                if (c.update(dt)) {
                    if (this.childHead == c) {
                        this.childHead = c.nextPooled;
                    } else {
                        prev.nextPooled = c.nextPooled;
                    }
                    c.nextPooled = GS60_Android_Main.applet.analyticsManager.freeParticles;
                    GS60_Android_Main.applet.analyticsManager.freeParticles = c;
                } else {
                    prev = c;
                }
                c = cnext;
            }
            // A group's completion depends only on its children; it has no particles or timeline
            // of its own.
            retval = (this.childHead == null);
        } else {
            if (this.effectChildHead != null) {
                SpriteInstance ePrev = null;
                for (SpriteInstance e = this.effectChildHead; e != null; ) {
                    SpriteInstance eNext = e.nextPooled;
                    // Effect instances follow the same unlink-and-pool rule as group children.
                    if (e.update(dt)) {
                        if (this.effectChildHead == e) {
                            this.effectChildHead = e.nextPooled;
                        } else {
                            ePrev.nextPooled = e.nextPooled;
                        }
                        e.nextPooled = GS60_Android_Main.applet.analyticsManager.freeParticles;
                        GS60_Android_Main.applet.analyticsManager.freeParticles = e;
                    } else {
                        ePrev = e;
                    }
                    e = eNext;
                }
            }
            // simulation runs in fixed steps of 60 per second
            this.elapsedTime += dt;
            // For example 50 ms gives 3000 / 1000 = 3 ticks, and 10 ms gives 0 ticks, so a short
            // frame can move nothing at all.
            int framesToTick = this.elapsedTime * 60 / 1000;
            this.elapsedTime = gi.w(framesToTick, 1000, 60, this.elapsedTime);
            for (int frame = 0; frame < framesToTick; frame++) {
                Particle prevP = null;
                Particle p = this.particles;
                while (p != null) {
                    Particle pNext = p.next;
                    // Positions advance by one velocity step per tick, all in 14-bit fixed point.
                    p.posX += p.velX;
                    p.posY += p.velY;
                    p.posZ += p.velZ;
                    // With an animated sheet of limitW frames, frameTimer counts down from limitY
                    // - 1, so each frame shows for limitY ticks; flag bit 1 plays frames
                    // backwards, wrapping from 0 to limitW - 1.
                    if (this.definition.limitW > 0
                            && --p.frameTimer < 0) {
                        p.frameTimer = this.definition.limitY - 1;
                        if ((p.flags & 0x1) != 0) {
                            if (--p.frameIndex < 0) {
                                p.frameIndex = this.definition.limitW - 1;
                            }
                        } else if (++p.frameIndex >= this.definition.limitW) {
                            p.frameIndex = 0;
                        }
                    }
                    if ((p.flags & 0x2) != 0) {
                        // Flag bit 2 makes sizeValue fall instead of rise; the step grows with age
                        // by countC and starts at maxBranch, divided by 32.
                        p.sizeValue -= (this.definition.rows[p.styleIndex].countC * p.age + this.definition.rows[p.styleIndex].maxBranch) / 32;
                    } else {
                        p.sizeValue += (this.definition.rows[p.styleIndex].countC * p.age + this.definition.rows[p.styleIndex].maxBranch) / 32;
                    }
                    // Each affector's magnitude is scaled by its weight in cardFlags; type 0 adds
                    // that to velY every tick and type 1 damps velocity, and other types have no
                    // effect here.
                    for (int zi = 0; zi < this.definition.cardCount; zi++) {
                        Affector ak = this.definition.cards[zi];
                        int ui = (int) ((long) ak.magnitude * (long) this.definition.cardFlags[zi] >> 14);
                        switch (ak.type) {
                            case 0:
                                p.velY += ui;
                                continue;
                            case 1:
                                // Damping multiplies by (16384 - ui) / 16384, so ui 4096 keeps
                                // three quarters of each velocity component per tick.
                                p.velX = (int) ((long) p.velX * (long) (16384 - ui) >> 14);
                                p.velY = (int) ((long) p.velY * (long) (16384 - ui) >> 14);
                                p.velZ = (int) ((long) p.velZ * (long) (16384 - ui) >> 14);
                                continue;
                        }
                    }
                    // A particle spends minCost + 1 ticks in a row: with minCost 3 the test sees
                    // ages 0, 1, 2 and 3 and only the last passes.
                    boolean advance = p.age++ >= this.definition.rows[p.styleIndex].minCost;
                    if (advance) {
                        advance = false;
                        // Entering a row resets age and may start that row's effect; rows with
                        // minCost 0 are entered and left in the same tick, and running past
                        // rowCount ends the particle.
                        do {
                            p.age = 0;
                            p.styleIndex++;
                            if (p.styleIndex >= this.definition.rowCount) {
                                advance = true;
                                break;
                            }
                            Pile childDef = this.definition.rows[p.styleIndex].parent;
                            if (childDef != null) {
                                SpriteInstance c = GS60_Android_Main.applet.analyticsManager.obtainParticle(childDef, this.originX, this.originY);
                                if (c != null) {
                                    // The effect copies this instance's basis and is then placed
                                    // at the particle's current position.
                                    for (int ti = 0; ti < 12; ti++) {
                                        c.transform[ti] = this.transform[ti];
                                    }
                                    c.transform[3] = p.posX;
                                    c.transform[7] = p.posY;
                                    c.transform[11] = p.posZ;
                                    // Flag 0x400 on the effect's definition points it along
                                    // negative z, which gives the same basis setMatrix forces for
                                    // that flag.
                                    if ((c.definition.flags & 0x400) != 0) {
                                        c.setDirection(0, 0, -16384);
                                    }
                                    if (this.tinted && (c.definition.flags & 0x20) != 0) {
                                        // Only effects whose definition sets flag 0x20 inherit
                                        // this instance's tint, repacked as 0xRRGGBB.
                                        c.setTint((this.tintRed << 16) + (this.tintGreen << 8) + this.tintBlue);
                                    }
                                    c.nextPooled = this.effectChildHead;
                                    this.effectChildHead = c;
                                }
                            }
                        } while (this.definition.rows[p.styleIndex].minCost == 0);
                    }
                    // A particle that ran past the last row is unlinked and pushed onto
                    // spriteCache; prevP stays on the last surviving particle.
                    if (advance) {
                        if (this.particles == p) {
                            this.particles = p.next;
                        } else {
                            prevP.next = p.next;
                        }
                        p.next = GS60_Android_Main.applet.analyticsManager.spriteCache;
                        GS60_Android_Main.applet.analyticsManager.spriteCache = p;
                    } else {
                        prevP = p;
                    }
                    p = pNext;
                }
                // Spawning and the slot timeline run only while not stopping and no flag bits are
                // set.
                if (!this.stopping && this.flagBits == 0) {
                    if (--this.spawnCountdown <= 0) {
                        CardSlot seg = this.definition.slots[this.segmentIndex];
                        // A chance of 16384 or more always re-arms with the longest delay.
                        // Otherwise pickSegment re-arms with probability burstChance / 16384. On a
                        // miss the countdown stays at or below zero, so nothing spawns and the
                        // test repeats next tick.
                        if (seg.burstChance >= 16384) {
                            // burstDurationMin + burstDurationInc is one tick past the largest
                            // value pickSegment can choose for the same slot.
                            this.spawnCountdown = seg.burstDurationMin + seg.burstDurationInc;
                        } else {
                            this.randomState ^= this.randomState >> 12;
                            this.randomState ^= this.randomState << 25;
                            this.randomState ^= this.randomState >> 27;
                            int pick = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                            if (pick % 16384 < seg.burstChance) {
                                pickSegment();
                            }
                        }
                    }
                    if (this.spawnCountdown > 0) {
                        CardSlot seg = this.definition.slots[this.segmentIndex];
                        int rate = seg.spawnRate;
                        if (this.definition.slotCount > 1) {
                            // The next slot exists because stopping is set when segmentIndex
                            // reaches the last slot, and spawning is skipped from the following
                            // tick on. duration must be nonzero for the division below.
                            int nextRate = this.definition.slots[this.segmentIndex + 1].spawnRate;
                            if (rate != nextRate) {
                                // The rate moves linearly toward the next slot's rate across the
                                // segment: rate 8192, next 16384, step 5 of duration 10 gives
                                // 12288, that is 0.75 particles per tick.
                                rate = rate + (nextRate - rate) * this.segmentStep / seg.duration;
                            }
                        }
                        // The integer part of the running sum is spawned and the fraction kept, so
                        // 0.75 per tick yields three particles every four ticks.
                        this.spawnRemainder += rate;
                        int spawnCount = this.spawnRemainder >> 14;
                        this.spawnRemainder &= 16383;
                        int flags = this.definition.flags;
                        for (int s = 0; s < spawnCount; s++) {
                            // When the particle pool is empty it is grown by 32 new Particle
                            // objects, each built around the previous pool head.
                            if (GS60_Android_Main.applet.analyticsManager.spriteCache == null) {
                                for (int i = 32; i > 0; i--) {
                                    GS60_Android_Main.applet.analyticsManager.spriteCache = new Particle(GS60_Android_Main.applet.analyticsManager.spriteCache);
                                }
                            }
                            Particle np = GS60_Android_Main.applet.analyticsManager.spriteCache;
                            GS60_Android_Main.applet.analyticsManager.spriteCache = np.next;
                            // The new particle goes at the head of the live list, so it is first
                            // drawn and first stepped from the next tick on.
                            np.next = this.particles;
                            this.particles = np;
                            np.flags = 0;
                            np.styleIndex = 0;
                            np.age = 0;
                            np.frameIndex = 0;
                            np.frameTimer = this.definition.limitY;
                            if (this.definition.limitW > 0) {
                                // Flag 0x80 starts about half of the particles on the last frame
                                // with bit 1 set, so they animate backwards.
                                if ((flags & 0x80) != 0) {
                                    this.randomState ^= this.randomState >> 12;
                                    this.randomState ^= this.randomState << 25;
                                    this.randomState ^= this.randomState >> 27;
                                    int rnd = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                    if ((rnd & 65536) != 0) {
                                        np.frameIndex = this.definition.limitW - 1;
                                        np.flags = (int) 1;
                                    }
                                }
                                // Flag 0x40 gives each particle a random start frame in [0,
                                // limitW) and a random timer phase in [0, limitY).
                                if ((flags & 0x40) != 0) {
                                    this.randomState ^= this.randomState >> 12;
                                    this.randomState ^= this.randomState << 25;
                                    this.randomState ^= this.randomState >> 27;
                                    np.frameIndex = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                    np.frameIndex = np.frameIndex % this.definition.limitW;
                                    this.randomState ^= this.randomState >> 12;
                                    this.randomState ^= this.randomState << 25;
                                    this.randomState ^= this.randomState >> 27;
                                    np.frameTimer = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                    np.frameTimer = np.frameTimer % this.definition.limitY;
                                }
                            }
                            // scaleFactor is limitQ plus a draw in [0, limitR), or exactly limitQ
                            // when limitR is 0.
                            if (this.definition.limitR != 0) {
                                this.randomState ^= this.randomState >> 12;
                                this.randomState ^= this.randomState << 25;
                                this.randomState ^= this.randomState >> 27;
                                np.scaleFactor = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                np.scaleFactor = np.scaleFactor % this.definition.limitR;
                            } else {
                                np.scaleFactor = (int) 0;
                            }
                            np.scaleFactor += this.definition.limitQ;
                            // Flag 0x8 starts sizeValue at 0; otherwise it is random in [0,
                            // 16384), the range render keeps by masking with 0x3fff.
                            if ((flags & 0x8) != 0) {
                                np.sizeValue = (int) 0;
                            } else {
                                this.randomState ^= this.randomState >> 12;
                                this.randomState ^= this.randomState << 25;
                                this.randomState ^= this.randomState >> 27;
                                np.sizeValue = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                np.sizeValue = np.sizeValue % 16384;
                            }
                            int dxI = 0, dyI = 0, dzI = 0;
                            int sx = (int) 16384, sy = (int) 0, sz = (int) 0;
                            // A nonzero limitI emits straight along the first basis column with no
                            // start offset.
                            if (this.definition.limitI != 0) {
                                sx = (int) 16384;
                                sy = (int) 0;
                                sz = (int) 0;
                                dxI = (int) 0;
                                dyI = (int) 0;
                                dzI = (int) 0;
                            } else {
                                int yaw;
                                // The spread value is limitL plus a draw in [0, limitM); when it
                                // is nonzero, the first direction component comes from the table
                                // at spread + 4096 and the other two from the table at spread,
                                // split by a random value and that value + 4096, so directions are
                                // spun around the first axis.
                                if (this.definition.limitM != 0) {
                                    this.randomState ^= this.randomState >> 12;
                                    this.randomState ^= this.randomState << 25;
                                    this.randomState ^= this.randomState >> 27;
                                    int r = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                    yaw = r % this.definition.limitM;
                                } else {
                                    yaw = (int) 0;
                                }
                                int pitch = yaw + this.definition.limitL;
                                if (pitch != 0) {
                                    int sPitch = GameApplet.sineTable(pitch);
                                    sx = GameApplet.sineTable(pitch + 4096);
                                    this.randomState ^= this.randomState >> 12;
                                    this.randomState ^= this.randomState << 25;
                                    this.randomState ^= this.randomState >> 27;
                                    int r = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                    int mAngle = r % 16384;
                                    int sMid = GameApplet.sineTable(mAngle);
                                    int cMid = GameApplet.sineTable(mAngle + 4096);
                                    sz = (int) ((long) sMid * (long) sPitch >> 14);
                                    sy = (int) ((long) sPitch * (long) cMid >> 14);
                                }
                                // impulse, limitJ plus a draw in [0, limitK), is how far along the
                                // chosen direction the particle starts from the emitter.
                                int impulse;
                                if (this.definition.limitK != 0) {
                                    this.randomState ^= this.randomState >> 12;
                                    this.randomState ^= this.randomState << 25;
                                    this.randomState ^= this.randomState >> 27;
                                    int r = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                    impulse = r % this.definition.limitK;
                                } else {
                                    impulse = (int) 0;
                                }
                                impulse += this.definition.limitJ;
                                dzI = (int) ((long) sz * (long) impulse >> 14);
                                dxI = (int) ((long) sx * (long) impulse >> 14);
                                dyI = (int) ((long) sy * (long) impulse >> 14);
                            }
                            // The start offset is rotated by the basis columns and then moved by
                            // the translation in entries 3, 7 and 11.
                            np.posX = (int) ((long) this.transform[0] * (long) dxI >> 14);
                            np.posX += (int) ((long) this.transform[1] * (long) dyI >> 14);
                            np.posX += (int) ((long) this.transform[2] * (long) dzI >> 14);
                            np.posX = np.posX + this.transform[3];
                            np.posY = (int) ((long) this.transform[4] * (long) dxI >> 14);
                            np.posY += (int) ((long) this.transform[5] * (long) dyI >> 14);
                            np.posY += (int) ((long) this.transform[6] * (long) dzI >> 14);
                            np.posY += this.transform[7];
                            np.posZ = (int) ((long) this.transform[8] * (long) dxI >> 14);
                            np.posZ += (int) ((long) this.transform[9] * (long) dyI >> 14);
                            np.posZ += (int) ((long) this.transform[10] * (long) dzI >> 14);
                            np.posZ += this.transform[11];
                            // speed is limitO plus a draw in [0, limitP) and scales the unit
                            // direction into a velocity.
                            int speed = 0;
                            if (this.definition.limitP != 0) {
                                this.randomState ^= this.randomState >> 12;
                                this.randomState ^= this.randomState << 25;
                                this.randomState ^= this.randomState >> 27;
                                speed = ((int) (this.randomState * 2685821657736338717L) & 0x7fffffff) % this.definition.limitP;
                            }
                            speed += this.definition.limitO;
                            // limitN 0 rotates the spread direction into world space; limitN 1
                            // uses the first basis column and ignores the spread.
                            if (this.definition.limitN == 0) {
                                np.velX = (int) ((long) this.transform[0] * (long) sx >> 14);
                                np.velX += (int) ((long) this.transform[1] * (long) sy >> 14);
                                np.velX += (int) ((long) this.transform[2] * (long) sz >> 14);
                                np.velY = (int) ((long) this.transform[4] * (long) sx >> 14);
                                np.velY += (int) ((long) this.transform[5] * (long) sy >> 14);
                                np.velY += (int) ((long) this.transform[6] * (long) sz >> 14);
                                np.velZ = (int) ((long) this.transform[8] * (long) sx >> 14);
                                np.velZ += (int) ((long) this.transform[9] * (long) sy >> 14);
                                np.velZ += (int) ((long) this.transform[10] * (long) sz >> 14);
                            } else {
                                if (this.definition.limitN == 1) {
                                    np.velX = this.transform[0];
                                    np.velY = this.transform[4];
                                    np.velZ = this.transform[8];
                                }
                            }
                            np.velX = (int) ((long) np.velX * (long) speed >> 14);
                            np.velY = (int) ((long) np.velY * (long) speed >> 14);
                            np.velZ = (int) ((long) np.velZ * (long) speed >> 14);
                            // Flag 0x10 reverses the velocity so particles move toward the emitter
                            // side opposite the spread direction.
                            if ((flags & 0x10) != 0) {
                                np.velX = -np.velX;
                                np.velY = -np.velY;
                                np.velZ = -np.velZ;
                            }
                            // Flag 0x200 sets bit 2 on about half of the particles, making their
                            // sizeValue run downward.
                            if ((flags & 0x200) != 0) {
                                this.randomState ^= this.randomState >> 12;
                                this.randomState ^= this.randomState << 25;
                                this.randomState ^= this.randomState >> 27;
                                int coin = (int) (this.randomState * 2685821657736338717L) & 0x7fffffff;
                                if ((coin & 65536) != 0) {
                                    np.flags |= (int) 2;
                                }
                            }
                        }
                    }
                    if (!this.finished) {
                        this.segmentStep++;
                        // Zero-duration slots are skipped; reaching index slotCount - 1 sets
                        // stopping, so with 3 slots the run covers slots 0 and 1 and slot 2 only
                        // supplies the end rate for interpolation.
                        if (this.segmentStep >= this.definition.slots[this.segmentIndex].duration) {
                            this.segmentStep = 0;
                            do {
                                this.segmentIndex++;
                                if (this.segmentIndex >= this.definition.slotCount - 1) {
                                    this.stopping = true;
                                    break;
                                }
                            } while (this.definition.slots[this.segmentIndex].duration == 0);
                        }
                    }
                }
            }
            // A leaf completes only after spawning has stopped and every particle and effect
            // instance has ended.
            if (this.stopping && this.particles == null && this.effectChildHead == null) {
                retval = true;
            }
        }
        return retval;
    }

    /**
     * Draws the subtree at screen origin (cx, cy) in pixels; a leaf draws its effect instances
     * first, so its own particles come out on top of them.
     */
    public final void render(int cx, int cy) {
        if (this.childHead != null) {
            for (SpriteInstance c = this.childHead; c != null; c = c.nextPooled) {
                c.render(cx, cy);
            }
        } else {
            for (SpriteInstance e = this.effectChildHead; e != null; e = e.nextPooled) {
                e.render(cx, cy);
            }
            Particle p = this.particles;
            if (p != null) {
                // The current global alpha is saved here and restored after the loop, and every
                // particle's alpha is scaled by it.
                int clipped = GS60_Android_Main.applet.graphics.alpha;
                // Flag 0x100 turns on additive blending for this leaf's particles only; it is
                // switched off again after drawing.
                if ((this.definition.flags & 0x100) != 0) {
                    GS60_Android_Main.applet.graphics.additiveBlend = true;
                }
                // animSpeed is capped at 16 before any particle is drawn.
                if (GS60_Android_Main.applet.animSpeed > 16) {
                    GS60_Android_Main.applet.animSpeed = 16;
                }
                while (p != null) {
                    ParticleStyle style = this.definition.rows[p.styleIndex];
                    int er, eg, eb;
                    if (this.tinted) {
                        int a;
                        // A tinted style ramps one brightness from bestScore by sumA per age step,
                        // or holds bestScore when visited is set, and scales each tint channel by
                        // it: tint 200 at brightness 128 gives 200 * 128 / 255 = 100.
                        if (style.visited) {
                            a = style.bestScore;
                        } else {
                            a = style.bestScore + (style.sumA * p.age >> 14);
                            // The mask test finds values outside 0 to 255 with one check before
                            // clamping.
                            if ((a & 0xffffff00) != 0) {
                                if (a < 0) {
                                    a = 0;
                                }
                                if (a > 255) {
                                    a = 255;
                                }
                            }
                        }
                        er = this.tintRed * a / 255;
                        eg = this.tintGreen * a / 255;
                        eb = a * this.tintBlue / 255;
                    } else {
                        // Untinted colours ramp each channel separately from bestScore, worstScore
                        // and bestMove by sumA, sumB and sumC, or hold the start values when
                        // visited is set.
                        if (style.visited) {
                            er = style.bestScore;
                            eg = style.worstScore;
                            eb = style.bestMove;
                        } else {
                            er = ((style.sumA * p.age) >> 14) + style.bestScore;
                            eg = style.worstScore + ((style.sumB * p.age) >> 14);
                            eb = ((style.sumC * p.age) >> 14) + style.bestMove;
                            if (((er | eg | eb) & 0xffffff00) != 0) {
                                if (er < 0) {
                                    er = 0;
                                }
                                if (er > 255) {
                                    er = 255;
                                }
                                if (eg < 0) {
                                    eg = 0;
                                }
                                if (eg > 255) {
                                    eg = 255;
                                }
                                if (eb < 0) {
                                    eb = 0;
                                }
                                if (eb > 255) {
                                    eb = 255;
                                }
                            }
                        }
                    }
                    // Alpha starts at minBranch and changes by countA per age step, is clamped to
                    // 0 to 255, and is then scaled by the saved global alpha: 200 at global 128
                    // becomes 100.
                    int alpha = style.minBranch + (style.countA * p.age >> 14);
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    if (clipped != 255) {
                        alpha = alpha * clipped / 255;
                    }
                    // Drawn size is countB per age step plus minDepth, scaled by the particle's
                    // scaleFactor.
                    int size = (int) ((long) (style.countB * p.age + style.minDepth) * (long) p.scaleFactor >> 14);
                    // The screen origin is moved into 14-bit fixed point so it can be added to
                    // particle positions directly.
                    int fx = cx << 14;
                    int fy = cy << 14;
                    fx += p.posX;
                    fy += p.posY;
                    int sz = this.definition.badgeValue;
                    int sx = 0, sy = 0;
                    // badgeValue is split into limitX cells per row, and the frame index picks the
                    // cell: badgeValue 256, limitX 4 and frame 6 give 64-pixel cells at column 2,
                    // row 1, that is sx 128 and sy 64.
                    if (this.definition.limitW > 0) {
                        sz /= this.definition.limitX;
                        sy = p.frameIndex / this.definition.limitX * sz;
                        sx = p.frameIndex % this.definition.limitX * sz;
                    }
                    GS60_Android_Main.applet.graphics.alpha = alpha;
                    if (this.definition.badge != null) {
                        // With a badge image, a transform scaled by size and turned by the low 14
                        // bits of sizeValue is applied, a unit quad from -8192 to 8192 around the
                        // particle is drawn, and the transform is popped.
                        GS60_Android_Main.applet.graphics.transformAt(size, size, fx, fy, p.sizeValue & 0x3fff);
                        GS60_Android_Main.applet.graphics.drawQuad(this.definition.badge, fx - 8192, fy - 8192, fx + 8192, fy - 8192, fx - 8192, fy + 8192, fx + 8192, fy + 8192, sx, sy, sz, sz, (er << 16) + (eg << 8) + eb);
                        GS60_Android_Main.applet.graphics.popMatrix();
                    } else {
                        // Without a badge the size is rounded to whole pixels with a minimum of 1,
                        // and a square centred on the particle is filled in the packed colour.
                        size += 8192;
                        size >>= 14;
                        if (size < 1) {
                            size = 1;
                        }
                        GS60_Android_Main.applet.colorTint = (er << 16) + (eg << 8) + eb;
                        GS60_Android_Main.applet.drawQuad((fx >> 14) - (size >> 1), (fy >> 14) - (size >> 1), size, size);
                    }
                    p = p.next;
                }
                if ((this.definition.flags & 0x100) != 0) {
                    GS60_Android_Main.applet.graphics.additiveBlend = false;
                }
                GS60_Android_Main.applet.graphics.alpha = clipped;
            }
        }
    }

    // Builds an orthonormal basis whose first axis points along the given direction.
    public final void setDirection(int dx, int dy, int dz) {
        // The largest absolute component is found first so the direction can be rescaled before it
        // is squared.
        int lx = (dx < 0) ? -dx : dx;
        int ly = (dy < 0) ? -dy : dy;
        int magnitude = (dz < 0) ? -dz : dz;
        if (lx <= ly) {
            lx = ly;
        }
        if (magnitude <= lx) {
            magnitude = lx;
        }
        // Components whose largest value lies outside 8192 to 163840 are rescaled so that value
        // becomes 16384, which keeps the squared sums from overflowing or losing all precision.
        if (magnitude != 0 && (magnitude < 8192 || magnitude > 163840)) {
            dx = (int) ((long) dx * (long) 16384 / (long) magnitude);
            dy = (int) ((long) dy * (long) 16384 / (long) magnitude);
            dz = (int) ((long) dz * (long) 16384 / (long) magnitude);
        }
        int len = (int) ((long) dx * (long) dx >> 14);
        len += (int) ((long) dy * (long) dy >> 14);
        len += (int) ((long) dz * (long) dz >> 14);
        // Multiplying the fixed-point sum of squares by 16384 before the root gives the length in
        // 14 fractional bits.
        len = (int) Math.sqrt((double) len * 16384.0);
        if (len != 0) {
            int x0 = (int) ((((long) dx) << 14) / (long) len);
            int y0 = (int) ((((long) dy) << 14) / (long) len);
            int z0 = (int) ((((long) dz) << 14) / (long) len);
            int x1, y1, z1;
            int ax = (x0 < 0) ? (-x0) : x0;
            int ay = (y0 < 0) ? (-y0) : y0;
            int az = (z0 < 0) ? (-z0) : z0;
            // A perpendicular is made by zeroing the smallest component and swapping and negating
            // the other two; for (0, 0, -16384) this gives (16384, 0, 0).
            if (ax < ay && ax < az) {
                x1 = 0;
                y1 = z0;
                z1 = -y0;
            } else if (ay < az) {
                x1 = -z0;
                y1 = 0;
                z1 = x0;
            } else {
                x1 = y0;
                y1 = -x0;
                z1 = 0;
            }
            len = (int) ((long) x1 * (long) x1 >> 14);
            len += (int) ((long) y1 * (long) y1 >> 14);
            len += (int) ((long) z1 * (long) z1 >> 14);
            len = (int) Math.sqrt((double) len * 16384.0);
            x1 = (int) ((((long) x1) << 14) / (long) len);
            y1 = (int) ((((long) y1) << 14) / (long) len);
            z1 = (int) ((((long) z1) << 14) / (long) len);
            // The third axis is the cross product of the first two; for the example above it is
            // (0, -16384, 0).
            int x2 = (int) ((long) y0 * (long) z1 >> 14) - (int) ((long) z0 * (long) y1 >> 14);
            int y2 = (int) ((long) z0 * (long) x1 >> 14) - (int) ((long) x0 * (long) z1 >> 14);
            int z2 = (int) ((long) x0 * (long) y1 >> 14) - (int) ((long) y0 * (long) x1 >> 14);
            this.setMatrix(x0, y0, z0, x1, y1, z1, x2, y2, z2);
            // Only direct children get the new basis, and setMatrix applies each child's own 0x400
            // rule.
            for (SpriteInstance c = this.childHead; c != null; c = c.nextPooled) {
                c.setMatrix(x0, y0, z0, x1, y1, z1, x2, y2, z2);
            }
        }
    }

    /**
     * Writes the three axes into the basis columns and leaves the translation unchanged.
     */
    public final void setMatrix(int x0, int y0, int z0, int x1, int y1, int z1, int x2, int y2, int z2) {
        // Flag 0x400 ignores the arguments and fixes the columns to (0, 0, -1), (1, 0, 0) and (0,
        // -1, 0) in units of 16384, the basis setDirection(0, 0, -16384) also produces.
        if (0 != (this.definition.flags & 1024)) {
            this.transform[0] = (int) 0;
            this.transform[4] = (int) 0;
            this.transform[8] = -16384;
            this.transform[1] = (int) 16384;
            this.transform[5] = (int) 0;
            this.transform[9] = (int) 0;
            this.transform[2] = (int) 0;
            this.transform[6] = -16384;
            this.transform[10] = (int) 0;
        } else {
            this.transform[0] = x0;
            this.transform[4] = y0;
            this.transform[8] = z0;
            this.transform[1] = x1;
            this.transform[5] = y1;
            this.transform[9] = z1;
            this.transform[2] = x2;
            this.transform[6] = y2;
            this.transform[10] = z2;
        }
    }

    /**
     * Unpacks 0xRRGGBB into channels of 0 to 255; it only affects render and effects spawned
     * later.
     */
    public final void setTint(int rgb) {
        this.tinted = true;
        this.tintRed = rgb >> 16 & 0xff;
        this.tintGreen = rgb >> 8 & 0xff;
        this.tintBlue = rgb & 0xff;
    }

    /**
     * Takes whole pixels and stores them with 14 fractional bits, so newly spawned particles start
     * from there while existing ones keep their positions.
     */
    public final void setOffset(int ox, int oy) {
        for (SpriteInstance c = this.childHead; c != null; c = c.nextPooled) {
            c.setOffset(ox, oy);
        }
        this.transform[3] = (int) (ox << 14);
        this.transform[7] = (int) (oy << 14);
    }

    /**
     * Moves the instance to (x, y) and starts its first burst at once.
     */
    public final void spawn(int x, int y) {
        setOffset(x, y);
        pickSegment();
    }

    /**
     * Sets or clears the bits on this instance and every descendant, so one call pauses or resumes
     * spawning across a whole group.
     */
    public final void setFlag(int flag, boolean enable) {
        for (SpriteInstance c = this.childHead; c != null; c = c.nextPooled) {
            c.setFlag(flag, enable);
        }
        if (enable) {
            this.flagBits = (int) this.flagBits | flag;
        } else {
            this.flagBits = (int) this.flagBits & ~flag;
        }
    }
}
