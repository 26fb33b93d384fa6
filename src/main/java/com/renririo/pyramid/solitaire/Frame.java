package com.renririo.pyramid.solitaire;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * One GL texture tile of a TiledImage. The RGBA pixels wait in data until the GL thread uploads
 * them into a texture slot of Graphics; textureId is that slot, 0 while there is none.
 */
public final class Frame {
    /** Next frame waiting in TiledImage.pendingTiles. */
    public Frame next;
    public ByteBuffer data;
    public int textureId;
    /** 1 once the pixels are in the texture, 0 before and after release. */
    public int textureState;
    /** The padded texture size in pixels, which texture coordinates are divided by. */
    public float scaleX;
    public float scaleY;
    /** Where the tile sits in its image, and the visible part of the texture. */
    public int originX;
    public int originY;
    public int frameWidth;
    public int frameHeight;

    /**
     * Takes texWidth by texHeight premultiplied RGBA pixels for the tile at x, y of its image, of
     * which width by height show. On the GL thread they are uploaded at once; any other thread
     * queues the frame for TiledImage.processPendingTiles.
     */
    public final void load(ByteBuffer pixels, int texWidth, int texHeight, int x, int y, int width, int height, int flags) {
        scaleX = texWidth;
        scaleY = texHeight;
        originX = x;
        originY = y;
        frameWidth = width;
        frameHeight = height;
        synchronized (TiledImage.pendingLock) {
            data = pixels;
            if (Thread.currentThread() != GS60_Android_Main.opengl_thread) {
                next = TiledImage.pendingTiles;
                TiledImage.pendingTiles = this;
                return;
            }
        }
        upload();
    }

    /**
     * Puts the pixels into a free texture slot and drops them. Does nothing once uploaded, or
     * when the tile was released or every slot is taken.
     */
    public final void upload() {
        ByteBuffer pixels = data;
        if (textureState != 0 || pixels == null) {
            return;
        }
        Graphics graphics = GS60_Android_Main.applet.graphics;
        int slot = graphics.allocateTexture();
        if (slot == 0) {
            return;
        }
        graphics.bindTexture(graphics.textureIds[slot]);
        ((Buffer) pixels).position(0);
        graphics.gl.glTexImage2D(3553, 0, 6408, (int) scaleX, (int) scaleY, 0, 6408, 5121, pixels);
        textureId = slot;
        textureState = 1;
        data = null;
    }

    /**
     * The GL texture name to bind, uploading the pixels first if they still wait.
     */
    public final int textureId() {
        if (textureState == 0) {
            upload();
        }
        return GS60_Android_Main.applet.graphics.textureIds[textureId];
    }
}
