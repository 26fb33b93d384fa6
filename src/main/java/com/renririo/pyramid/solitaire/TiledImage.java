/*
 * Loads an image from resources, trying .png and then .jpg, or hands http and https paths to a
 * separately started object. splitBitmap decodes the pixels into premultiplied RGBA, pads them to
 * power-of-two sizes and cuts them into tiles of at most tileSize square. Each tile is loaded into
 * its own Frame. A static list of pending Frames, guarded by pendingLock, is drained by
 * processPendingTiles, which uploads each frame. releaseTiles frees the tile textures and clears
 * frame data so queued frames are skipped. ready is true only between a finished split and the
 * next release.
 */
package com.renririo.pyramid.solitaire;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class TiledImage {
    /**
     * Both imageExists and loadImage try exactly these two suffixes, in this order.
     */
    public static final String[] imageSuffixes = new String[] { ".png", ".jpg" };
    /**
     * Shared by every instance and used as a divisor, so it must be positive before splitBitmap
     * runs.
     */
    public static int tileSize;

    public boolean ready = false;

    public int width;
    public int height;

    public int tilesAcross;
    public int tilesDown;

    public Frame[] tiles = null;

    public int tileCount = 0;

    /**
     * Head of a singly linked list through Frame.next, read and changed only while holding
     * pendingLock.
     */
    public static Frame pendingTiles = null;
    public static final Object pendingLock = new Object();

    /**
     * Pops one frame under the lock and uploads it outside the lock, so other threads are not
     * blocked during the upload. Frames whose data was cleared are dropped. Returns once the list
     * is empty.
     */
    public static void processPendingTiles() {
        while (true) {
            Frame frame;
            synchronized(pendingLock) {
                frame = pendingTiles;
                if (frame == null) {
                    return;
                }
                pendingTiles = frame.next;
                frame.next = null;
            }

            if (frame.data == null) continue;

            frame.upload();
        }
    }

    public static boolean imageExists(final String path) {
        // The path's own extension is dropped. For example "/img/card.gif" is tried as
        // "img/card.png" and then "img/card.jpg". A path without a dot makes substring throw.
        int cut = path.charAt(0) == '/' ? 1 : 0;
        String base = path.substring(cut, path.lastIndexOf('.'));
        for (int i = 0; i < 2; i++) {
            String name = androidx.concurrent.futures.a_2.s(base).append(TiledImage.imageSuffixes[i]).toString();
            if (ResourceLoader.exists(name)) {
                return true;
            }
        }
        return false;
    }

    public final void loadImage(final String path) {
        // Old tiles are freed first, so a failed load leaves the image empty with ready false.
        releaseTiles();

        if (path.startsWith("http://") || path.startsWith("https://")) {
            // remote images are handled on a separate thread
            new com.facebook.ads.internal.dynamicloading.a_2(3, this, path).start();
            return;
        }

        int cut = path.charAt(0) == '/' ? 1 : 0;
        String base = path.substring(cut, path.lastIndexOf('.'));
        for (int i = 0; i < 2; i++) {
            String name = androidx.concurrent.futures.a_2.s(base).append(TiledImage.imageSuffixes[i]).toString();
            byte[] data = ResourceLoader.loadBytes(name, false);
            if (data == null) continue;
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, GS60_Android_Main.applet.getThreadValue());
            if (bmp != null) {
                splitBitmap(bmp);
            }
            // Stops at the first suffix whose bytes load, even when decoding fails, so .jpg is not
            // tried after a .png that exists.
            break;
        }
    }

    public final void splitBitmap(Bitmap bitmap) {
        final int bmpW = bitmap.getWidth(), bmpH = bitmap.getHeight();
        // Each side is a power of two, at least 8.
        int alignW = (GS60_Android_Main.applet.nextPowerOfTwo(bmpW) >= 8) ? GS60_Android_Main.applet.nextPowerOfTwo(bmpW) : 8;
        int alignH = (GS60_Android_Main.applet.nextPowerOfTwo(bmpH) >= 8) ? GS60_Android_Main.applet.nextPowerOfTwo(bmpH) : 8;
        // Wider than one tile: full tile columns plus the rounded-up remainder. For example,
        // tileSize 256 and width 300 give 256 plus nextPowerOfTwo(299 % 256 + 1 = 44).
        if (bmpW > TiledImage.tileSize) alignW = (bmpW - 1) / TiledImage.tileSize * TiledImage.tileSize + GS60_Android_Main.applet.nextPowerOfTwo((bmpW - 1) % TiledImage.tileSize + 1);
        if (bmpH > TiledImage.tileSize) alignH = (bmpH - 1) / TiledImage.tileSize * TiledImage.tileSize + GS60_Android_Main.applet.nextPowerOfTwo((bmpH - 1) % TiledImage.tileSize + 1);
        // Four bytes per pixel; big-endian order puts the repacked R, G, B, A bytes in that order
        // in memory.
        ByteBuffer whBuf = ByteBuffer.allocateDirect(alignW * alignH * 4);
        whBuf.order(ByteOrder.BIG_ENDIAN);
        IntBuffer intBuf = whBuf.asIntBuffer();
        int[] row = new int[alignW];
        int py = alignW;
        // Columns beyond bmpW stay zero because getPixels fills only the first bmpW entries of
        // each row.
        while (--py >= 0) { row[py] = 0; }
        int px;
        for (py = 0; py < bmpH; py++) {
            bitmap.getPixels(row, 0, bmpW, 0, py, bmpW, 1);
            px = bmpW;
            while (--px >= 0) {
                int pixel = row[px];
                int alpha = (pixel >> 24) & 0xff;
                // premultiply by alpha and repack ARGB as RGBA
                row[px] = ((pixel & 0xff) * alpha & 0xff00) | ((0xff0000 & (pixel & 0xff00) * alpha) | ((pixel & 0xff0000) * alpha & ~0xffffff)) | alpha;
            }
            intBuf.put(row);
        }
        // The row is cleared fully so the padding rows below bmpH are transparent.
        for (px = bmpW; px < alignW; px++) {
            row[px] = 0;
        }
        for (py = bmpH; py < alignH; py++) {
            intBuf.put(row);
        }
        // The bitmap is recycled here, so callers must not use it afterwards.
        bitmap.recycle();

        // --- end CPU processing

        releaseTiles();

        width = bmpW;
        height = bmpH;

        // Ceiling division: width 300 with tileSize 256 gives 2 tiles across.
        tilesAcross = ((bmpW - 1) / tileSize) + 1;
        tilesDown = ((bmpH - 1) / tileSize) + 1;
        tileCount = tilesAcross * tilesDown;
        tiles = new Frame[tileCount];

        if (tileCount != 1) {
            byte[] buf = new byte[tileSize * 4];
            py = 0;
            while (py < tilesDown) {
                // The last row of tiles keeps only the remainder, for example 44 for height 300,
                // which becomes a texture height of 64.
                int th = (py == tilesDown - 1 ? (height % tileSize != 0 ? (height % tileSize) : tileSize) : tileSize);
                int srcY = py * tileSize;
                int tx = 0;
                while (tx < tilesAcross) {
                    int tw = (tx == tilesAcross - 1 ? (width % tileSize != 0 ? (width % tileSize) : tileSize) : tileSize);
                    int srcX = tx * tileSize;
                    int rawW2 = tileSize, rawH2 = tileSize;
                    if (tw != 0) {
                        rawW2 = tw;
                    }
                    if (th != 0) {
                        rawH2 = th;
                    }
                    int texW = GS60_Android_Main.applet.nextPowerOfTwo(rawW2);
                    int texH = GS60_Android_Main.applet.nextPowerOfTwo(rawH2);
                    int idx = (py * tilesAcross) + tx;
                    tiles[idx] = new Frame();
                    ByteBuffer dstBuf = ByteBuffer.allocateDirect(texW * texH * 4);
                    dstBuf.order(ByteOrder.BIG_ENDIAN);
                    // The source rows stay inside the padded buffer because its last tile was
                    // rounded up the same way. With width 300, srcX 256 and texW 64 end exactly at
                    // alignW 320. buf holds tileSize*4 bytes, so texW*4 must not exceed that.
                    for (int row2 = 0; row2 < texH; row2++) {
                        ((Buffer) whBuf).position((((srcY + row2) * alignW) + srcX) * 4);
                        whBuf.get(buf, 0, texW * 4);
                        dstBuf.put(buf, 0, texW * 4);
                    }
                    tiles[idx].load(dstBuf, texW, texH, srcX, srcY, tw, th, 0);
                    tx++;
                }
                py++;
            }
        } else {
            // One tile uses the whole padded buffer directly, with no copy.
            tiles[0] = new Frame();
            tiles[0].load(whBuf, alignW, alignH, 0, 0, bmpW, bmpH, 0);
        }

        ready = true;
    }

    /**
     * On the GL thread the texture is freed at once. On any other thread its id is marked in
     * textureUsage and the textureCapacity..textureCount range is widened. During a context-loss
     * reload the id is simply dropped. Clearing data under pendingLock makes processPendingTiles
     * skip a tile that is still queued.
     */
    public final void releaseTiles() {
        if (tiles != null) {
            for (int i = 0; i < tileCount; i++) {
                Frame tile = tiles[i];
                if (tile != null) {
                    synchronized(pendingLock) {
                        if (tile.textureId != 0) {
                            if (!GS60_Android_Main.reloading_images_due_to_loss_of_opengl_context) {
                                if (Thread.currentThread() == GS60_Android_Main.opengl_thread) {
                                    // free the texture slot and delete the GL texture right away
                                    Graphics renderer = GS60_Android_Main.applet.graphics;
                                    int id = tile.textureId;
                                    int[] allocated = renderer.textureBitmask;
                                    // Clears bit id in the allocation mask; id 37 is word 1, bit
                                    // 5.
                                    allocated[id / 32] = ~(1 << (id % 32)) & allocated[id / 32];
                                    renderer.gl.glDeleteTextures(1, renderer.textureIds, id);
                                    renderer.boundTexture = -1;
                                } else {
                                    // mark the texture for deletion on the GL thread
                                    Graphics renderer = GS60_Android_Main.applet.graphics;
                                    int id = tile.textureId;
                                    int[] pending = renderer.textureUsage;
                                    // Sets the same word and bit in textureUsage, so the GL thread
                                    // can find ids to delete.
                                    pending[id / 32] = 1 << (id % 32) | pending[id / 32];
                                    if (id < renderer.textureCapacity) {
                                        renderer.textureCapacity = id;
                                    }
                                    if (id > renderer.textureCount) {
                                        renderer.textureCount = id;
                                    }
                                }
                            }
                            // A textureId of 0 means no texture, so a second release skips this
                            // block.
                            tile.textureId = 0;
                            tile.textureState = 0;
                        }
                        tile.data = null;
                    }
                    tiles[i] = null;
                }
            }
        }
        // isReady reports false from here until the next splitBitmap finishes.
        tiles = null;
        tileCount = 0;
        ready = false;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final boolean isReady() {
        return ready;
    }
}
