package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * Sticker catalog state, download sweeps, pick lists and the earned-stickers window.
 */
public final class StickerManager extends Screen {
    public Texture fillBarTexture;
    public Texture fillBarFillTexture;
    public Texture closeTexture;
    public int mode;
    public int uiScale;
    public int layoutWidth;
    public int patternSize;
    public boolean reloadRequested;
    public boolean reloadInProgress;
    public int nextStickerId;
    public boolean downloadsComplete;
    public int selectedIndex;
    public int hoverIndex;
    public boolean resetScroll;
    public int scrollOffset;
    public int scrollRatio;
    public int pageIndex;
    public Texture insideFillTexture;
    public Texture insideStrokeTexture;
    public Texture outsideFillTexture;
    public int dragStartY;
    public Texture outsideStrokeTexture;
    public int openTime;
    public int pickCount;
    public Texture wallpaperTexture;
    public Texture innerFrameTexture;
    public Texture innerFrameBottomTexture;
    public Texture cellStrokeTexture;
    public Texture wallpaper2Texture;
    /**
     * These 1024-entry arrays, localVersions and the masks are indexed by sticker id.
     */
    public final short[] stickerOrder = new short[1024];
    public final StickerNode[] stickers = new StickerNode[1024];
    /**
     * Like the masks below, 32 ints give one bit to each of the 1024 sticker ids: id n is bit n %
     * 32 of word n / 32.
     */
    public final int[] earnedMask = new int[32];
    // Bit per sticker id: available on the server.
    public final int[] remoteMask = new int[32];
    // Bit per sticker id: shown in the earned grid.
    public final int[] seenMask = new int[32];
    // Bit per sticker id: download already requested.
    public final int[] requestedMask = new int[32];
    public final short[] category1Ids = new short[64];
    public final short[] category0Ids = new short[64];
    public final short[] category2Ids = new short[64];
    public final int[] categoryCounts = new int[3];
    /**
     * 192 slots hold three category lists of 64, as pass 4 can drain all of them.
     */
    public final int[] pickIds = new int[192];
    public final byte[] pickCategories = new byte[192];
    /**
     * Compared with the catalog version to decide whether a sticker is downloaded again.
     */
    public final short[] localVersions = new short[1024];
    public final Scroller scroller;
    public boolean downloadsBlocked;
    public int screenState;
    public boolean offline;
    public boolean downloading;
    public boolean downloadDeferred;
    public boolean closing;
    public int activeDownloads;
    public boolean visible;
    public int catalogState;
    public int lastStickerId;
    public boolean initialized;
    public int activeSticker;
    public StickerNode catalog;
    public Resource activeResource;

    // Fills pickIds/pickCategories from the three category lists in several passes,
    // then orders the first row by category.
    public final void pickStickers(int limit) {
        GameApplet applet = GS60_Android_Main.applet;
        int perRow;
        // Three stickers per row in portrait, four otherwise.
        if (applet.screenWidth < applet.screenHeight) {
            perRow = 3;
        } else {
            perRow = 4;
        }
        this.pickCount = 0;
        // Next unread position in each category list.
        int[] taken = {0, 0, 0};
        int pass = 0;
        int tookCategory2 = 0;
        int[] pickIds;
        byte[] pickCategories;
        while (true) {
            pickIds = this.pickIds;
            pickCategories = this.pickCategories;
            // Pass 0 takes one id from each category in order. Passes 1 and 2 top up from category
            // 0 and then category 1 until a row of perRow is filled. Pass 3 takes from category 2
            // only if none was taken yet. Pass 4 drains every remaining id. Once a pass leaves
            // pickCount at limit or more, later passes are skipped.
            if (pass >= 5) {
                break;
            }
            passBody: {
                int category;
                int lastCategory;
                if (pass == 1) {
                    category = 0;
                    lastCategory = 0;
                } else if (pass == 2) {
                    category = 1;
                    lastCategory = 1;
                } else {
                    if (pass == 3) {
                        if (tookCategory2 != 0) {
                            break passBody;
                        }
                        category = 2;
                    } else {
                        category = 0;
                    }
                    lastCategory = 2;
                }
                for (; category <= lastCategory; category++) {
                    int count;
                    do {
                        StickerManager manager = GS60_Android_Main.applet.stickerManager;
                        int available = manager.categoryCounts[category];
                        int next = taken[category];
                        if (available <= next) {
                            break;
                        }
                        short id;
                        if (category == 0) {
                            id = manager.category0Ids[next];
                        } else if (category == 2) {
                            id = manager.category2Ids[next];
                        } else {
                            id = manager.category1Ids[next];
                        }
                        next++;
                        taken[category] = next;
                        manager.stickers[id].getNode("img");
                        int index = this.pickCount;
                        pickIds[index] = id;
                        count = this.pickCount = index + 1;
                        pickCategories[index] = (byte) category;
                        if (category == 2) {
                            tookCategory2 = 1;
                        }
                    } while (pass == 4 || count < perRow && pass != 0);
                    // Outside pass 4, a full row ends the category loop early.
                    if (pass != 4 && this.pickCount >= perRow) {
                        break;
                    }
                }
                if (this.pickCount >= limit) {
                    break;
                }
            }
            pass++;
        }
        int nextStart;
        // Exchange sort of the first min(perRow, limit) picks by category, moving each id with its
        // category; for example, categories 2,0,1 become 0,1,2. Later picks keep their order.
        for (int first = 0; first < perRow - 1 && first < limit - 1; first = nextStart) {
            int other;
            nextStart = other = first + 1;
            for (; other < perRow && other < limit; other++) {
                byte firstCategory = pickCategories[first];
                byte otherCategory = pickCategories[other];
                if (firstCategory > otherCategory) {
                    pickCategories[other] = firstCategory;
                    pickCategories[first] = otherCategory;
                    int swap = pickIds[other];
                    pickIds[other] = pickIds[first];
                    pickIds[first] = swap;
                }
            }
        }
    }

    /**
     * -1 means no active sticker. Nulling activeResource after unloading keeps a second call from
     * unloading it again.
     */
    public final void clearActiveSticker() {
        activeSticker = -1;
        Resource resource = this.activeResource;
        if (resource != null) {
            ResourceManager.unload(resource);
            this.activeResource = null;
        }
    }

    // Requests up to four sticker downloads at a time for stickers that are newer on the server
    // or missing locally.
    public final void downloadStickers() {
        if (Network.connectionType() != 0 && catalogState != 0 && !downloadsBlocked && !GS60_Android_Main.applet.paused) {
            int stickerId;
            int lastId;
            while (true) {
                stickerId = this.nextStickerId;
                lastId = this.lastStickerId;
                // At four downloads in flight the loop stops without advancing nextStickerId, so
                // the next call resumes at the same id. lastStickerId is inclusive.
                if (stickerId > lastId || activeDownloads >= 4) {
                    break;
                }
                // If the connection reports 0 mid-sweep, the ids reached meanwhile are still
                // stepped past below and are not requested in this sweep.
                if (Network.connectionType() != 0) {
                    int version = (int) catalog.childAt(stickerId).version;
                    if (version != 0) {
                        int word = stickerId / 32;
                        int mask = remoteMask[word];
                        int bit = stickerId % 32;
                        if ((mask >> bit & 1) != 0) {
                            StringBuffer url = new StringBuffer(32767);
                            StringBuffer fileName = new StringBuffer(1024);
                            url.setLength(0);
                            fileName.setLength(0);
                            StringBuffer base = url.append(GS60_Android_Main.applet.getConfig("CDN_Root_Stickers", ""))
                                    .append("v1/").append(GS60_Android_Main.applet.assetVersion).append("/");
                            fileName.append("dl_stickers_");
                            // Zero-pads the id to four digits: id 7 gives "dl_stickers_0007.bin",
                            // and id 1234 gets no padding.
                            if (stickerId < 1000) {
                                fileName.append("0");
                            }
                            if (stickerId < 100) {
                                fileName.append("0");
                            }
                            if (stickerId < 10) {
                                fileName.append("0");
                            }
                            fileName.append(stickerId);
                            fileName.append(".bin");
                            StringBuffer fullUrl = base.append(fileName.toString());
                            int[] requestedMask = this.requestedMask;
                            // Requests an id only if it was not requested before and either the
                            // server version is newer than localVersions or loadStickerAnimation
                            // returns false. Because of short-circuiting, the local load is tried
                            // only for ids that are not newer.
                            if ((requestedMask[word] >> bit & 1) != 1
                                    && (version > localVersions[stickerId] || !loadStickerAnimation(stickerId))) {
                                Downloader download = new Downloader();
                                activeDownloads++;
                                String address = fullUrl.toString();
                                // Flag 1 is always set; 32 is added only while downloadsComplete
                                // is false.
                                download.open((downloadsComplete ? 0 : 32) | 1, address);
                                // Tag packs the sticker id and its version.
                                download.queue(20, stickerId << 16 | version & 0xffff, fileName.toString());
                                // Setting the bit after queueing keeps later sweeps from
                                // requesting this id again. In the tag above, id 5 at version 3
                                // gives 0x00050003, and only the low 16 bits of the version fit.
                                requestedMask[word] |= 1 << bit;
                            }
                        }
                    }
                }
                this.nextStickerId++;
            }
            // Completion runs only once every id through lastStickerId has been scanned and no
            // download is still running. When this screen is current, it also recalculates and
            // requests a reload.
            if (stickerId > lastId && activeDownloads == 0) {
                downloading = false;
                downloadsComplete = true;
                downloadListener.onComplete();
                GameApplet applet = GS60_Android_Main.applet;
                if (applet.currentScreen == applet.stickerManager) {
                    recalculateAvailable();
                    reloadRequested = true;
                    reloadInProgress = false;
                    clearInputState();
                }
            }
            return;
        }
        // Reached when a precondition above failed. With a connection the run is deferred; without
        // one it is marked offline. Either way, downloading is cleared.
        if (Network.connectionType() != 0) {
            downloadDeferred = true;
        } else {
            offline = true;
        }
        downloading = false;
    }

    /**
     * Draws the earned-stickers modal with a 400 ms zoom in and out: dimmed backdrop, framed
     * window, close button, scrolling sticker grid and "View Collection" button.
     */
    public final void drawEarnedWindow(int delta) {
        GameApplet applet = GS60_Android_Main.applet;
        // Products with scale are shifted right by 14, so 16384 is 1.0. Portrait uses 1.5 ×
        // uiScale (24576 / 16384).
        int scale = applet.screenWidth < applet.screenHeight ? (int) (uiScale * 24576L >> 14) : uiScale;
        applet.hoverId = 0;
        applet.modalId = 0;
        int elapsed = (int) SystemClock.uptimeMillis() - openTime;
        // uptimeMillis truncated to int can make elapsed negative, which restarts the animation
        // clock.
        if (elapsed < 0) {
            openTime = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        boolean closing = this.closing;
        int dimAlpha;
        if (closing) {
            dimAlpha = 0;
        } else {
            dimAlpha = 192;
        }
        // Backdrop alpha ramps from 0 to 192 over 400 ms when opening and from 192 to 0 when
        // closing; at 100 ms that is 48 or 144.
        if (elapsed < 400) {
            dimAlpha = elapsed * 192 / 400;
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        GameApplet applet1 = GS60_Android_Main.applet;
        applet1.renderer.alpha = dimAlpha;
        applet1.layerIndex = 0;
        int savedLayer = applet1.swapLayer(0, false);
        GameApplet applet2 = GS60_Android_Main.applet;
        applet2.drawBackground(0, 0, applet2.screenWidth, applet2.screenHeight);
        GS60_Android_Main.applet.swapLayer(savedLayer, true);
        GameApplet applet3 = GS60_Android_Main.applet;
        applet3.renderer.alpha = 255;
        int width = applet3.screenWidth;
        int areaWidth = width;
        int height = applet3.screenHeight;
        int areaHeight = height;
        int windowWidth;
        if (width > height) {
            windowWidth = areaHeight * 565 / 640;
        } else if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
            windowWidth = areaWidth * 101 / 150;
        } else {
            windowWidth = areaWidth * 101 / 113;
        }
        // Portrait subtracts nothing. Landscape keeps 300/1024 or 300/1136 of the width free,
        // chosen by the same ratio test.
        int maxWidth = areaWidth - (height > width ? 0
                : (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 300 / 1024 : width * 300 / 1136);
        int topInset = applet3.topInset;
        int bottomInset = applet3.bottomInset;
        int maxHeight = gi.b(height - topInset, bottomInset, 96, 100);
        // Width is clamped before height is derived, so height follows the clamped width. The
        // later height clamp can change the aspect.
        if (windowWidth > maxWidth) {
            windowWidth = maxWidth;
        }
        int windowHeight;
        if (width > height) {
            windowHeight = windowWidth * 1000 / 1180;
        } else {
            windowHeight = windowWidth * 166 / 101;
        }
        if (windowHeight > maxHeight) {
            windowHeight = maxHeight;
        }
        int windowX = android.support.v4.media.q_2.d(layoutWidth, windowWidth, 2, 0);
        int windowY = (height - windowHeight + topInset + bottomInset) / 2;
        Texture innerFrame = this.innerFrameTexture;
        if (innerFrame == null || !innerFrame.loaded) {
            if (innerFrame == null) {
                this.innerFrameTexture = new Texture();
            }
            this.innerFrameTexture.load("/m2_window_sticker_inner_frame.png");
        }
        Texture frameBottom = this.innerFrameBottomTexture;
        if (frameBottom == null || !frameBottom.loaded) {
            if (frameBottom == null) {
                this.innerFrameBottomTexture = new Texture();
            }
            this.innerFrameBottomTexture.load("/m2_window_sticker_inner_frame_bottom_thick.png");
        }
        Texture cellStroke = this.cellStrokeTexture;
        if (cellStroke == null || !cellStroke.loaded) {
            if (cellStroke == null) {
                this.cellStrokeTexture = new Texture();
            }
            this.cellStrokeTexture.load("/m2_sticker_cell_stroke.png");
        }
        Texture wallpaper2 = this.wallpaper2Texture;
        if (wallpaper2 == null || !wallpaper2.loaded) {
            if (wallpaper2 == null) {
                this.wallpaper2Texture = new Texture();
            }
            this.wallpaper2Texture.load("/m2_wallpaper_pattern_2.png");
        }
        Texture fillBar = fillBarTexture;
        if (fillBar == null || !fillBar.loaded) {
            if (fillBar == null) {
                fillBarTexture = new Texture();
            }
            fillBarTexture.load("/m2_sticker_fillbar_small.png");
        }
        Texture fillBarFill = fillBarFillTexture;
        if (fillBarFill == null || !fillBarFill.loaded) {
            if (fillBarFill == null) {
                fillBarFillTexture = new Texture();
            }
            fillBarFillTexture.load("/m2_sticker_fillbar_small_fill.png");
        }
        Texture insideFill = this.insideFillTexture;
        if (insideFill == null || !insideFill.loaded) {
            if (insideFill == null) {
                this.insideFillTexture = new Texture();
            }
            this.insideFillTexture.load("/m2_window_inside_fill_color.png");
        }
        Texture insideStroke = insideStrokeTexture;
        if (insideStroke == null || !insideStroke.loaded) {
            if (insideStroke == null) {
                insideStrokeTexture = new Texture();
            }
            insideStrokeTexture.load("/m2_window_inside_stroke_color.png");
        }
        Texture outsideFill = this.outsideFillTexture;
        if (outsideFill == null || !outsideFill.loaded) {
            if (outsideFill == null) {
                this.outsideFillTexture = new Texture();
            }
            this.outsideFillTexture.load("/m2_window_outside_fill_color.png");
        }
        Texture outsideStroke = outsideStrokeTexture;
        if (outsideStroke == null || !outsideStroke.loaded) {
            if (outsideStroke == null) {
                outsideStrokeTexture = new Texture();
            }
            outsideStrokeTexture.load("/m2_window_outside_stroke_color.png");
        }
        Texture wallpaper = this.wallpaperTexture;
        if (wallpaper == null || !wallpaper.loaded) {
            if (wallpaper == null) {
                this.wallpaperTexture = new Texture();
            }
            this.wallpaperTexture.load("/m2_wallpaper_pattern_1.png");
        }
        int zoom;
        // Once 400 ms have passed, a closing window clears closing and stickerCollection.shown and
        // draws nothing more.
        if (this.closing) {
            if (elapsed >= 400) {
                this.closing = false;
                GS60_Android_Main.applet.stickerCollection.shown = false;
                return;
            }
            GameApplet applet4 = GS60_Android_Main.applet;
            if (16 < applet4.frameDelay) {
                applet4.frameDelay = 16;
            }
            zoom = GameApplet.ease(elapsed, 400, false);
        } else if (elapsed < 400) {
            GameApplet applet4 = GS60_Android_Main.applet;
            if (16 < applet4.frameDelay) {
                applet4.frameDelay = 16;
            }
            zoom = GameApplet.ease(elapsed, 400, true);
        } else {
            // 16384 is zoom 1.0. The transform scales about the window center.
            zoom = 16384;
        }
        GS60_Android_Main.applet.renderer.setTransform(zoom, zoom, windowWidth / 2 + windowX << 14, windowHeight / 2 + windowY << 14, 0);
        Texture outerFill = this.outsideFillTexture;
        int outerFillWidth = outerFill.width;
        int outerFillHeight = outerFill.height;
        GS60_Android_Main.applet.drawNinePatch(outerFill, windowX, windowY, windowWidth, windowHeight, outerFillWidth, outerFillHeight,
                outerFillWidth / 3, outerFillHeight / 3, 0, 1, 14019046, scale);
        Texture outerStroke = outsideStrokeTexture;
        int outerStrokeWidth = outerStroke.width;
        int outerStrokeHeight = outerStroke.height;
        GS60_Android_Main.applet.drawNinePatch(outerStroke, windowX, windowY, windowWidth, windowHeight, outerStrokeWidth, outerStrokeHeight,
                outerStrokeWidth / 3, outerStrokeHeight / 3, 0, 1, 16577767, scale);
        GameApplet applet4 = GS60_Android_Main.applet;
        // The full-screen area uses 17504, the same id as the close button and modalId. The
        // window's own area is given id 0.
        applet4.renderer.addHitArea(0, 0, applet4.screenWidth, applet4.screenHeight, 17504, 24);
        GS60_Android_Main.applet.renderer.addHitArea(windowX, windowY, windowWidth, windowHeight, 0, 24);
        long border = outsideStrokeTexture.width * 9 / 90 << 14;
        long scaleLong = scale;
        // The border inset is 9/90 of the stroke texture width, scaled by scale and then by zoom,
        // dropping fractions between steps.
        int inset = (int) ((long) ((int) (border * scaleLong >> 14) >> 14 << 14) * zoom >> 14) >> 14;
        Renderer renderer = GS60_Android_Main.applet.renderer;
        int innerY = windowY + inset;
        int doubleInset = inset * 2;
        renderer.setClip(windowX + inset, innerY, windowWidth - doubleInset, windowHeight - doubleInset, 1);
        Texture tiles = this.wallpaperTexture;
        int tilesWidth = tiles.width;
        int tilesHeight = tiles.height;
        // Wallpaper tiles are drawn at alpha 26 inside the inner clip; alpha and clip are restored
        // after the loop.
        GS60_Android_Main.applet.renderer.alpha = 26;
        int tileY = windowY;
        int windowBottom;
        while (true) {
            windowBottom = windowY + windowHeight;
            if (tileY >= windowBottom) {
                break;
            }
            for (int tileX = windowX; tileX < windowX + windowWidth; tileX = androidx.concurrent.futures.a_2.a(patternSize, 90, 1147, tileX)) {
                Renderer tileRenderer = GS60_Android_Main.applet.renderer;
                Texture tile = this.wallpaperTexture;
                int left = tileX << 14;
                int top = tileY << 14;
                int tileSize = patternSize * 90 / 1147;
                int right = tileSize + tileX << 14;
                int bottom = tileSize + tileY << 14;
                tileRenderer.drawQuad(tile, left, top, right, top, left, bottom, right, bottom, 0, 0, tilesWidth << 14, tilesHeight << 14, 7116174);
            }
            tileY = androidx.concurrent.futures.a_2.a(patternSize, 90, 1147, tileY);
        }
        Renderer patternRenderer = GS60_Android_Main.applet.renderer;
        patternRenderer.alpha = 255;
        patternRenderer.resetClip();
        Texture closeIcon = closeTexture;
        if (closeIcon == null || !closeIcon.loaded) {
            if (closeIcon == null) {
                closeTexture = new Texture();
            }
            closeTexture.load("/m2_x2.png");
        }
        GameApplet applet5 = GS60_Android_Main.applet;
        int closeSize = (applet5.screenWidth < applet5.screenHeight ? 120 : 90) * windowWidth / 985;
        int closeX = gi.w(closeSize, 6, 10, windowX + windowWidth - inset);
        int closeY = gi.w(closeSize, 4, 10, innerY);
        applet5.addButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17504, 50, 0);
        Renderer closeRenderer = GS60_Android_Main.applet.renderer;
        Texture closeImage = closeTexture;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + closeSize << 14;
        int closeBottom = closeY + closeSize << 14;
        closeRenderer.drawQuad(closeImage, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom,
                0, 0, closeImage.width << 14, closeImage.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.resetTransform();
        GameApplet applet6 = GS60_Android_Main.applet;
        applet6.modalId = 17504;
        int panelWidth = windowWidth * 1104 / 1180;
        int screenWidth = applet6.screenWidth;
        int screenHeight = applet6.screenHeight;
        int panelHeight = screenWidth < screenHeight ? windowHeight * 760 / 1000 : windowHeight * 687 / 1000;
        int footerHeight = screenWidth < screenHeight ? windowHeight * 109 / 1000
                : (int) ((this.innerFrameBottomTexture.height << 14) * scaleLong >> 14) >> 14;
        int margin = (windowWidth - panelWidth) / 2;
        int panelX = windowX + margin;
        int panelY = windowBottom - panelHeight - footerHeight - margin;
        Texture frame = this.innerFrameTexture;
        int frameWidth = frame.width;
        int padLeft = (int) ((frameWidth * 10 / 90 << 14) * scaleLong >> 14) >> 14;
        int padRight = (int) ((frameWidth * 21 / 90 << 14) * scaleLong >> 14) >> 14;
        int padTop = (int) ((frame.height * 10 / 90 << 14) * scaleLong >> 14) >> 14;
        int padBottom = (int) ((this.innerFrameBottomTexture.height * 8 / 73 << 14) * scaleLong >> 14) >> 14;
        int titleHeight = (screenWidth < screenHeight ? 118 : 98) * windowWidth / 985;
        applet6.font.setColor(0, 4875359);
        GS60_Android_Main.applet.drawText(windowX, androidx.concurrent.futures.a_2.a(inset, 7, 10, (windowY + panelY - titleHeight) / 2),
                windowWidth, titleHeight, "Stickers Earned", 1);
        int gridX = panelX + padLeft;
        int gridY = panelY + padTop;
        int gridWidth = panelWidth - padLeft - padRight;
        GameApplet applet7 = GS60_Android_Main.applet;
        int gridScreenWidth = applet7.screenWidth;
        int gridScreenHeight = applet7.screenHeight;
        int cellSize = gridWidth / (gridScreenWidth > gridScreenHeight ? 3 : 2);
        int footerY = panelY + panelHeight;
        int gridBottom = footerY + padBottom;
        int iconSize = cellSize * 290 / 343;
        int viewHeight = gridBottom - gridY;
        // Rows are count over columns rounded up. A count of 0 still gives one row, because (0 -
        // 1) / n is 0 in Java integer division.
        int contentHeight = ((applet7.stickerCollection.count - 1) / (gridScreenWidth > gridScreenHeight ? 3 : 2) + 1) * cellSize + padTop;
        // Content that fits is stretched to 110% of the view, so overflow is negative and the
        // scrollbar is drawn anyway.
        if (contentHeight <= viewHeight) {
            contentHeight = viewHeight * 110 / 100;
        }
        // View height minus content height; negative when there is something to scroll.
        int overflow = -(contentHeight - viewHeight);
        int barWidth = panelWidth * 20 / 1098;
        this.scrollOffset = 0;
        int thumbPosition;
        int thumbSize;
        if (overflow < 0) {
            // Thumb size is view² / content: a 500-pixel view over 1000 of content gives 250.
            thumbSize = viewHeight * viewHeight / (viewHeight - overflow);
            boolean resetScroll = this.resetScroll;
            Scroller scroller = this.scroller;
            if (resetScroll) {
                // scrollRatio holds the position as a 14-bit fraction of the scroll range, so a
                // re-layout restores the same relative position. A ratio of magnitude 8192 over a
                // range of 500 gives an offset of 250.
                this.scrollOffset = (int) ((long) scrollRatio * (-overflow << 14) >> 14) >> 14;
                this.resetScroll = false;
                scroller.setFriction(72);
                scroller.setBounds(gridX, gridY, gridWidth, viewHeight);
                scroller.setContent(1, contentHeight, -this.scrollOffset);
            }
            scroller.update(delta);
            int offset = -scroller.getPosition(1);
            this.scrollOffset = offset;
            scrollRatio = (offset << 14) / -overflow;
            thumbPosition = gi.b(viewHeight, thumbSize, offset, overflow);
        } else {
            this.scrollOffset = 0;
            thumbSize = 0;
            thumbPosition = 0;
        }
        GS60_Android_Main.applet.renderer.setClip(gridX, gridY, gridWidth, viewHeight, 1);
        // First pass draws cell backgrounds and stickers, second pass the earned overlays.
        int pass = 0;
        while (pass < 2) {
            int index = 0;
            while (true) {
                GameApplet cellApplet = GS60_Android_Main.applet;
                StickerCollection collection = cellApplet.stickerCollection;
                short stickerId;
                if (index < collection.count) {
                    stickerId = collection.ids[index];
                } else {
                    stickerId = -1;
                }
                int cellScreenWidth = cellApplet.screenWidth;
                int cellScreenHeight = cellApplet.screenHeight;
                int row = index / (cellScreenWidth > cellScreenHeight ? 3 : 2);
                int column = index % (cellScreenWidth > cellScreenHeight ? 3 : 2);
                int cellX = column * cellSize + gridX;
                int cellY = this.scrollOffset + (row * cellSize + gridY);
                // A cell more than one cell below the grid ends the pass. Cells lying wholly
                // beyond one cell above it are skipped without drawing.
                if (cellY > gridBottom + cellSize) {
                    pass++;
                    break;
                }
                int cellBottom = cellY + cellSize;
                if (cellBottom < gridY - cellSize) {
                    index++;
                } else {
                    if (pass == 0) {
                        cellApplet.renderer.setClip(gridX, gridY, gridWidth, viewHeight, 1);
                        // Row and column parity alternate the two colors as a checkerboard.
                        drawBoard(cellX, cellY, cellSize, row % 2 != column % 2 ? 13757412 : 11851469);
                    }
                    GS60_Android_Main.applet.renderer.setClip(gridX, gridY, gridWidth, viewHeight, 1);
                    // An index past count gives id -1, so empty slots get only a background. Ids
                    // must be below 1024 to index stickers and the masks.
                    if (stickerId >= 0 && stickerId < 1024) {
                        int visibleTop;
                        if (cellY > gridY) {
                            visibleTop = cellY;
                        } else {
                            visibleTop = gridY;
                        }
                        int visibleHeight;
                        if (cellBottom < gridBottom) {
                            visibleHeight = cellBottom - visibleTop;
                        } else {
                            visibleHeight = gridBottom - visibleTop;
                        }
                        stickers[stickerId].getNode("img");
                        if (pass == 0) {
                            Renderer cellRenderer = GS60_Android_Main.applet.renderer;
                            // Hit id is sticker id + 55201. The area covers only the visible part
                            // of the cell.
                            int hitId = stickerId + 55201;
                            cellRenderer.addHitArea(cellX, visibleTop, cellSize, visibleHeight, hitId, 24);
                            loadStickerImage(false, stickerId, false);
                            int half = cellSize / 2;
                            drawCard(stickerId, false, false, cellX + half, cellY + half, iconSize, hitId, visibleTop,
                                    visibleTop + visibleHeight, 1, this.activeSticker >= 0);
                        } else if (isEarned(stickerId)) {
                            int half = cellSize / 2;
                            int centerX = cellX + half;
                            int centerY = cellY + half;
                            int hitId = stickerId + 55201;
                            int visibleBottom = visibleTop + visibleHeight;
                            drawCard(stickerId, false, false, centerX, centerY, iconSize, hitId, visibleTop, visibleBottom, 2,
                                    this.activeSticker >= 0);
                        }
                        int word = stickerId / 32;
                        // Marks each sticker drawn in view as seen; both passes set the same bit.
                        seenMask[word] |= 1 << stickerId % 32;
                    }
                    index++;
                }
            }
        }
        GS60_Android_Main.applet.renderer.resetClip();
        Texture frameTexture = this.innerFrameTexture;
        int frameTextureWidth = frameTexture.width;
        int frameTextureHeight = frameTexture.height;
        GS60_Android_Main.applet.drawNinePatch(frameTexture, panelX, panelY, panelWidth, panelHeight, frameTextureWidth, frameTextureHeight,
                frameTextureWidth / 3, frameTextureHeight / 3, 0, 1, 16777215, scale);
        Texture footerFrame = this.innerFrameBottomTexture;
        int footerFrameWidth = footerFrame.width;
        int footerFrameHeight = footerFrame.height;
        // The footer starts 3 pixels higher and is 3 taller, overlapping the panel's bottom edge.
        // It passes a quarter of the texture height where the other frames pass a third.
        GS60_Android_Main.applet.drawNinePatch(footerFrame, panelX, footerY - 3, panelWidth, footerHeight + 3, footerFrameWidth,
                footerFrameHeight, footerFrameWidth / 3, footerFrameHeight / 4, 0, 1, 16777215, scale);
        GameApplet buttonApplet = GS60_Android_Main.applet;
        int buttonWidth = (buttonApplet.screenWidth < buttonApplet.screenHeight ? 709 : 449) * windowWidth / 1180;
        int buttonHeight = buttonWidth * 126 / 539;
        int buttonX = android.support.v4.media.q_2.d(windowWidth, buttonWidth, 2, windowX);
        int buttonY = androidx.concurrent.futures.a_2.a(footerHeight, 40, 73, footerY) - buttonHeight / 2;
        buttonApplet.font.setColor(0, 5251842);
        GS60_Android_Main.applet.drawButton("View Collection", 55003, 50, buttonWidth / 2 + buttonX, buttonY, 0, buttonHeight, 0, 0, 0);
        if (overflow < 0) {
            int barX = android.support.v4.media.q_2.d(padRight, barWidth, 2, gridX + gridWidth);
            GS60_Android_Main.applet.drawScrollBar(barX, gridY, viewHeight, thumbSize, thumbPosition, barWidth, 14704729, 16115065);
        }
        int index = 0;
        while (true) {
            GameApplet rowApplet = GS60_Android_Main.applet;
            StickerCollection collection = rowApplet.stickerCollection;
            if (index < collection.count) {
                short stickerId = collection.ids[index];
            }
            int row = index / 3;
            int column = index % 3;
            if (row * cellSize + gridY + this.scrollOffset > gridBottom) {
                rowApplet.renderer.resetClip();
                GS60_Android_Main.applet.renderer.resetTransform();
                GameApplet frameApplet = GS60_Android_Main.applet;
                if (16 < frameApplet.frameDelay) {
                    frameApplet.frameDelay = 16;
                }
                return;
            }
            index++;
        }
    }
}
