/*
 * Tracks a two-axis scroll offset driven by touch, with dragging, flinging and an elastic return
 * from past the limits. setBounds fixes the view rectangle, start resets motion and stores the
 * flag bits, and initAxis then sets each axis's content length and limits. onTouch turns press
 * (0), move (1) and release (2 or 3) events into state 1 while dragging and state 2 just after
 * release. update runs each frame with the elapsed time, eases positions back into minPos..maxPos
 * and decays the fling velocity. Index 0 of each pair is x and index 1 is y.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import java.lang.reflect.Array;

public final class ScrollState
{
    public float anchorX;
    public float anchorY;
    public boolean active;
    public float extentX;
    public float extentY;
    /**
     * Bit 4<<axis lets a position stay outside its limits after update. Bit 16<<axis stops
     * initAxis centring short content. Bit 0x40 maps touches through the graphics transform.
     */
    public int flags;
    /**
     * Set per axis once update starts pulling the position back inside. While it is set, any frame
     * spent within the limits zeroes that axis's velocity. A press clears it.
     */
    public final boolean[] moving;
    public int state;
    /**
     * The average of screen width and height, set in start. It scales the spring-back step, so
     * bigger screens return faster.
     */
    public int centerY;

    public final double[] position = new double[2];

    public final int[] minPos = new int[2];

    public final int[] maxPos = new int[2];

    /**
     * Fling speed in pixels per millisecond. It is positive when the finger moved toward lower
     * coordinates, which matches the drag subtracting from position.
     */
    public final double[] velocity = new double[2];

    public final int[] startPos = new int[2];

    public final int[] size = new int[2];

    public final int[] dragOffset = new int[2];
    
    /**
     * A four-entry history of event times, with matching touch coordinates in samples[axis]. Index
     * 0 is the oldest, and the release measures velocity across the whole history.
     */
    public final int[] times = new int[4];
    
    public final int[][] samples;
    
    public ScrollState() {
        this.moving = new boolean[2];
        this.samples = (int[][])Array.newInstance(Integer.TYPE, new int[] { 2, 4 });
        this.active = false;
        this.state = 0;
    }
    
    public final void setBounds(final int n, final int n2, final int n3, final int n4) {
        this.startPos[0] = n;
        this.startPos[1] = n2;
        this.size[0] = n3;
        this.size[1] = n4;
        this.minPos[0] = 0;
        this.maxPos[0] = n3;
        this.minPos[1] = 0;
        this.maxPos[1] = n4;
    }
    
    public final void start(final int flags) {
        this.active = true;
        this.state = 0;
        this.flags = flags;
        for (int i = 0; i < 2; ++i) {
            this.position[i] = 0.0;
            this.velocity[i] = 0.0;
        }
        this.centerY = (GS60_Android_Main.applet.screenHeight + GS60_Android_Main.applet.screenWidth) / 2;
        this.extentX = 0.0f;
    }
    
    public final void initAxis(final int n, final int n2, final int n3) {
        this.position[n] = n3;
        this.minPos[n] = 0;
        // Example: a size of 400 with content of 1000 gives limits of 0..600.
        this.maxPos[n] = n2 - this.size[n];
        if (n2 < this.size[n]) {
            // Content smaller than the view: pin both limits to one (optionally centred) offset
            final int n4 = this.size[n] - n2;
            // Example: a size of 400 with content of 300 gives n4 = 100. Without bit 16<<n both
            // limits become -50; with it both stay 0. Either way the position is forced onto that
            // value.
            if ((this.flags & 16 << n) == 0x0) {
                this.minPos[n] -= n4 / 2;
            }
            this.maxPos[n] = this.minPos[n];
            if (this.position[n] < this.minPos[n]) {
                this.position[n] = this.minPos[n];
            }
            if (this.position[n] > this.minPos[n]) {
                this.position[n] = this.minPos[n];
            }
        }
    }
    
    public final int getPosition(final int n) {
        // Adds 0.5 and truncates, so 3.5 gives 4. A negative value such as -2.7 gives -2, because
        // the cast truncates toward zero.
        return (int)(this.position[n] + 0.5);
    }
    
    public final void onTouch(final int n) {
        if (!this.active) {
            return;
        }
        int touchX = GS60_Android_Main.applet.touchX;
        int touchY = GS60_Android_Main.applet.touchY;
        int n2 = GS60_Android_Main.applet.prevTouchX;
        int n3 = GS60_Android_Main.applet.prevTouchY;
        // With bit 0x40, screen coordinates are rescaled into the unscaled view rectangle using
        // the anchor and extent that update computed. start zeroes extentX, so touches are dropped
        // until update has run.
        if ((this.flags & 0x40) != 0x0) {
            if (this.extentX <= 0.01f) {
                return;
            }
            if (this.extentY <= 0.01f) {
                return;
            }
            final int n4 = this.startPos[0];
            final float anchorX = this.anchorX;
            final int n5 = this.startPos[1];
            final float anchorY = this.anchorY;
            n2 = (int)((n2 - anchorX) * this.size[0] / this.extentX) + n4;
            n3 = (int)((n3 - anchorY) * this.size[1] / this.extentY) + n5;
            touchX = (int)((touchX - anchorX) * this.size[0] / this.extentX) + n4;
            touchY = (int)((touchY - anchorY) * this.size[1] / this.extentY) + n5;
        }
        final int n6 = this.times[0];
        final int[] array = this.samples[0];
        switch (n) {
            default: {
                break;
            }
            case 2:
            case 3: {
                if (this.state == 1) {
                    // Velocity spans from the oldest sample to the newest, over the time since the
                    // oldest. If no time has passed, the earlier velocity is kept.
                    final int n8 = (int)SystemClock.uptimeMillis() - n6;
                    if (n8 > 0) {
                        this.velocity[0] = (array[0] - array[3]) / (double)n8;
                        this.velocity[1] = (this.samples[1][0] - this.samples[1][3]) / (double)n8;
                    }
                    this.state = 2;
                    break;
                }
                break;
            }
            case 1: {
                if (this.state == 1) {
                    this.dragOffset[0] = touchX - n2;
                    this.dragOffset[1] = touchY - n3;
                    // Shifts the history left and appends the new touch, so index 3 always holds
                    // the latest touch.
                    for (int i = 1; i < 4; ++i) {
                        this.times[i - 1] = this.times[i];
                        this.samples[0][i - 1] = this.samples[0][i];
                        this.samples[1][i - 1] = this.samples[1][i];
                    }
                    this.times[3] = GS60_Android_Main.applet.lastEventMs;
                    this.samples[0][3] = touchX;
                    this.samples[1][3] = touchY;
                    for (int j = 0; j < 2; ++j) {
                        if (this.position[j] < this.minPos[j] || this.position[j] > this.maxPos[j]) {
                            // Halving the drag outside the limits gives resistance: a 10 pixel
                            // move beyond maxPos shifts the position by 5.
                            this.dragOffset[j] /= 2;
                        }
                        final double[] position = this.position;
                        final int n9 = j;
                        position[n9] -= this.dragOffset[j];
                    }
                    break;
                }
                break;
            }
            case 0: {
                // A press starts a drag only inside the view rectangle, edges included. It fills
                // every history slot with the press point, so a release with no moves gives zero
                // velocity.
                if (touchX < this.startPos[0] || touchY < this.startPos[1]) {
                    break;
                }
                if (touchX > this.startPos[0] + this.size[0] || touchY > this.startPos[1] + this.size[1]) {
                    break;
                }
                this.state = 1;
                this.moving[1] = false;
                this.moving[0] = false;
                for (int k = 0; k < 4; ++k) {
                    this.times[k] = GS60_Android_Main.applet.lastEventMs;
                    this.samples[0][k] = touchX;
                    this.samples[1][k] = touchY;
                }
                break;
            }
        }
    }
    
    public final void update(int n) {
        if (!this.active) {
            return;
        }
        if ((this.flags & 0x40) != 0x0) {
            // Map the view rectangle through the current graphics transform
            final int top = GS60_Android_Main.applet.graphics.stackDepth;
            final int originX = GS60_Android_Main.applet.originX;
            final int originY = GS60_Android_Main.applet.originY;
            this.anchorX = GS60_Android_Main.applet.graphics.scaleXStack[top] * (this.startPos[0] + originX) + GS60_Android_Main.applet.graphics.translateXStack[top] - originX;
            this.anchorY = GS60_Android_Main.applet.graphics.scaleYStack[top] * (this.startPos[1] + originY) + GS60_Android_Main.applet.graphics.translateYStack[top] - originY;
            this.extentX = GS60_Android_Main.applet.graphics.scaleXStack[top] * this.size[0];
            this.extentY = GS60_Android_Main.applet.graphics.scaleYStack[top] * this.size[1];
        }
        // When the applet's dirty flag is clear, an ongoing drag is ended and both axes are
        // clamped into their limits.
        if (!GS60_Android_Main.applet.dirty) {
            if (this.state == 1) {
                this.state = 0;
                for (int i = 0; i < 2; ++i) {
                    if (this.position[i] > this.maxPos[i]) {
                        this.position[i] = this.maxPos[i];
                    }
                    if (this.position[i] < this.minPos[i]) {
                        this.position[i] = this.minPos[i];
                    }
                }
            }
        }
        // Caps applet.animSpeed at 16 whenever a drag, release, spring-back or fling is under way.
        if (this.state != 0 && 16 < GS60_Android_Main.applet.animSpeed) {
            GS60_Android_Main.applet.animSpeed = 16;
        }
        // The released state lasts for one update. After that the fling continues in state 0.
        if (this.state == 2) {
            this.state = 0;
        }
        // Clamping the elapsed time to 0..200 keeps the decay factor (400 - n) / 400 at 0.5 or
        // more, so it can never flip the velocity's sign.
        if (n < 0) {
            n = 0;
        }
        if (n > 200) {
            n = 200;
        }
        for (int j = 0; j < 2; ++j) {
            // While dragging, neither spring-back nor fling runs; only the optional clamp at the
            // end applies.
            if (this.state != 1) {
                double a = 0.0;
                if (this.position[j] < this.minPos[j]) {
                    a = this.minPos[j] - this.position[j];
                }
                if (this.position[j] > this.maxPos[j]) {
                    a = this.maxPos[j] - this.position[j];
                }
                // When minPos equals maxPos and less than a pixel remains, the axis snaps exactly
                // onto the fixed position.
                if (a <= 1.0 && a >= -1.0 && this.maxPos[j] == this.minPos[j]) {
                    this.position[j] = this.minPos[j];
                    a = 0.0;
                }
                boolean b = false;
                if (a != 0.0) {
                    if (16 < GS60_Android_Main.applet.animSpeed) {
                        GS60_Android_Main.applet.animSpeed = 16;
                    }
                    this.moving[j] = true;
                    b = true;
                    // Step back towards the limits, at least one pixel but never past them
                    double step = a * n * this.centerY / 70000.0;
                    if (step < 0.0) {
                        if (step > -1.0) {
                            step = -1.0;
                        }
                    }
                    else if (step < 1.0) {
                        step = 1.0;
                    }
                    if (a > 0.0 && step > a) {
                        step = a;
                    }
                    if (a < 0.0 && step < a) {
                        step = a;
                    }
                    final double[] position2 = this.position;
                    final int n3 = j;
                    position2[n3] += step;
                }
                else if (this.moving[j]) {
                    this.velocity[j] = 0.0;
                }
                if (this.velocity[j] != 0.0) {
                    if (16 < GS60_Android_Main.applet.animSpeed) {
                        GS60_Android_Main.applet.animSpeed = 16;
                    }
                    // Velocity decays by (400 - n) / 400 once per frame, or twice while springing
                    // back; at n = 16 that is 0.96, or about 0.92. A move of less than 0.1 pixel
                    // stops the fling.
                    for (int k = 0; k < (b ? 2 : 1); ++k) {
                        this.velocity[j] = this.velocity[j] * (400 - n) / 400.0;
                    }
                    a = this.velocity[j] * (double)n;
                    if (a < 0.10000000149011612 && a > -0.10000000149011612) {
                        this.velocity[j] = 0.0;
                        a = 0.0;
                    }
                    final double[] position3 = this.position;
                    final int n5 = j;
                    position3[n5] += a;
                }
            }
            // Without bit 4<<j the axis is clamped into its limits on every update, even mid-drag,
            // so overshoot only lasts when that bit is set.
            if ((this.flags & 4 << j) == 0x0) {
                if (this.position[j] < this.minPos[j]) {
                    this.position[j] = this.minPos[j];
                }
                if (this.position[j] > this.maxPos[j]) {
                    this.position[j] = this.maxPos[j];
                }
            }
        }
    }
}
