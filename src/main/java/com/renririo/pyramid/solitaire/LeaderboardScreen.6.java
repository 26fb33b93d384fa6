/*
 * Polls a server for leaderboard data on throttled timers and draws a framed leaderboard panel
 * with tiled wallpaper, tabs, content and a loading spinner. requestLeaderboardData is the polling
 * entry point and may hand off to requestFullLeaderboard. Each of the four request kinds
 * (high-level, previous, intermediate, full) sets its own pending flag and stores its own
 * timestamp in epoch seconds. None of those flags are cleared here, so a second request of the
 * same kind stays blocked until other code resets it. drawLeaderboard reads three of the same
 * flags to decide whether to show the spinner, and does its layout in 14-bit fixed point.
 */
package com.renririo.pyramid.solitaire;

public final class LeaderboardScreen
extends Screen {

    /**
     * Sent as game_type with the intermediate request only when it is zero or positive.
     */
    public int gameType;
    public TiledImage frameWhiteOuter;
    public TiledImage frameOutlineStroke;
    public TiledImage fillFrameImage;
    public int hintCount;
    /**
     * Base panel width in half units; drawLeaderboard turns it into pixels as layoutUnit *
     * applet.index / 2.
     */
    public int layoutUnit;
    /**
     * Base panel height in the same half units as layoutUnit.
     */
    public int panelHeight;
    /**
     * Overwritten by every drawLeaderboard call with the panel width in pixels, margins included;
     * the header-height formulas read it back.
     */
    public int layoutUnit2;
    public int headerHeight;
    /**
     * Selects the layout with tabs, menu buttons and the blacklist overlay, and blocks the
     * team-details header.
     */
    public boolean showPrevious;
    public int drawPhase;
    public int loadedWeeks;
    public boolean active;
    public SpriteState animStart;
    /**
     * Zoom in 14-bit fixed point. Every banner-offset expression divides 2^28 by it, so it must
     * not be zero or the division throws ArithmeticException.
     */
    public int zoomFactor;
    public SpriteState animMiddle;
    public int viewMode;
    public SpriteState animLoop;
    public TiledImage frameImage2;
    public SpriteState auxAnimation;
    public TiledImage innerImage;
    public TiledImage circleImage;
    public boolean disabled;
    public boolean hasSelection;
    public final short[][] shortTable;
    public final int[][] cellOffsets;
    public final int[] bestRanks;
    public final int[][][] cardGrid3d;
    public boolean dirty3;
    public boolean hasUpdate;
    public boolean animating2;
    public boolean intermediateEnabled;
    /**
     * Pending flag for the high-level request; while it is set, no further high-level request is
     * sent and the spinner is shown.
     */
    public boolean isLoaded;
    public boolean fullRequested;
    public boolean intermediateRequested;
    public boolean loaded;
    public boolean previousRequested;
    public boolean offlineNotice;
    /**
     * The inactive tab is drawn as 1 - selectedTab, which pairs values 0 and 1.
     */
    public int selectedTab;
    public int animationFrame;
    public int killVersion;
    public int blacklistLevel;
    public int lastTouchTime;
    public int lastOnlineTime;
    public Screen owner;
    /**
     * Epoch seconds of the last high-level request. Each of these four timestamps is compared
     * against a 180-second minimum gap.
     */
    public int lastHighLevelFetch;
    public int lastIntermediateFetch;
    public int changedState;
    public int dailyTimerStart;
    public boolean highlighted;
    public int animFrame;
    /**
     * Must be positive before a high-level request is sent.
     */
    public int entryCount;
    public int toast;
    /**
     * True while the last high-level request is under 5 s old when online, or under 185 s old when
     * offline; cleared as soon as a request goes out. finished and dirty follow the same rule for
     * the intermediate and full requests.
     */
    public boolean dirtyFlag;
    public boolean dirty;
    public boolean finished;
    public JsonNode stringTable;

    /**
     * Gates each request on a pending flag, elapsed time, login, network type and buffer-pool
     * mode. A request is sent only when all of them allow it, and after sending it records the
     * flag and the time.
     */
    public final void requestLeaderboardData() {
        // The return leaves the whole method, so while dataChanged is set no request of any kind
        // is made, including the intermediate and full requests further down.
        if (GS60_Android_Main.applet.dataChanged) {
            return;
        } else {
            if (this.dirty3) {
                // Epoch seconds truncated to int, the same unit as the stored timestamps.
                int now = (int)(System.currentTimeMillis() / 1000L);
                int elapsed = now - this.lastHighLevelFetch;
                // Example: online with elapsed 3 gives true; offline with elapsed 100 also gives
                // true because the window widens to 185.
                this.dirtyFlag = elapsed <= (NetworkStatus.getType() != 0 ? 5 : 185);
                // A negative elapsed value, meaning the clock moved back, also allows a request so
                // the throttle cannot stall. The request additionally needs a logged-in user
                // (userId > 0) and a network connection.
                if ((elapsed >= 180 || elapsed < 0) && GS60_Android_Main.applet.userId > 0 && NetworkStatus.getType() != 0) {
                    // Passes when the buffer pool is off, or when the animation queue is in mode
                    // 1. It also needs no high-level request pending and at least one entry.
                    if ((!BufferPool.isEnabled() || GS60_Android_Main.applet.animationQueue.getMode() == 1) && !this.isLoaded && this.entryCount > 0) {
                        // requestState is reset before each send.
                        GS60_Android_Main.applet.appState.requestState = 0;
                        StringBuffer buffer = new StringBuffer(32767);
                        buffer.setLength(0);
                        buffer.append("&cmd=cq_get_ldb_high_level");
                        appendBlacklistParams(buffer);
                        appendTeamVersion(buffer);
                        appendTeamParams(buffer);
                        appendFriendList(buffer);
                        StringBuffer request = buffer.append("&breakout_id=").append(4);
                        // The second argument differs for each command: 23 here, 26 for previous
                        // data, 25 for intermediate and 24 for full.
                        GS60_Android_Main.applet.appState.sendRequest(3, 23, request.toString());
                        this.isLoaded = true;
                        this.lastHighLevelFetch = now;
                        this.dirtyFlag = false;
                    }
                }
            }

            // The previous-data check reads killVersion and disabled from the shared alerts
            // screen, not from this instance. It compares killVersion against a fixed limit.
            if (this.hasUpdate) {
                LeaderboardScreen leaderboard = GS60_Android_Main.applet.alerts;
                if (leaderboard.killVersion <= 73663232 && !leaderboard.disabled && NetworkStatus.getType() != 0) {
                    GameApplet applet = GS60_Android_Main.applet;
                    if (applet.userId > 0) {
                        if ((!BufferPool.isEnabled() || GS60_Android_Main.applet.animationQueue.getMode() == 1) && !this.previousRequested) {
                            int now = (int)(System.currentTimeMillis() / 1000L);
                            // Needs 180 s since dailyTimerStart. The request sends only the
                            // blacklist parameters, with no team or friend data.
                            if (now - this.dailyTimerStart >= 180) {
                                GS60_Android_Main.applet.appState.requestState = 0;
                                StringBuffer buffer = new StringBuffer(32767);
                                buffer.setLength(0);
                                buffer.append("&cmd=cq_get_ldb_previous_data");
                                appendBlacklistParams(buffer);
                                GS60_Android_Main.applet.appState.sendRequest(3, 26, buffer.toString());
                                this.previousRequested = true;
                                this.dailyTimerStart = now;
                            }
                        }
                    }
                }
            }

        }
        // Runs whether or not the high-level and previous blocks sent anything; only a dataChanged
        // return skips it.
        if (this.intermediateEnabled && this.loaded) {
            GameApplet applet = GS60_Android_Main.applet;
            // && binds tighter than ||. The alerts screen or the game screen qualifies on its own,
            // while the settings screen qualifies only with layout 2 and showPrevious false.
            if (applet.currentScreen2 == applet.alerts || applet.currentScreen2 == applet.gameScreen || applet.currentScreen2 == applet.settingsScreen && applet.settingsScreen.layout == 2 && !this.showPrevious) {
                if (applet.alerts.killVersion <= 73663232 && !applet.alerts.disabled) {
                    int now = (int)(System.currentTimeMillis() / 1000L);
                    int elapsed = now - this.lastIntermediateFetch;
                    // Same 5 s or 185 s window as dirtyFlag, measured from lastIntermediateFetch.
                    this.finished = elapsed <= (NetworkStatus.getType() != 0 ? 5 : 185);
                    if (NetworkStatus.getType() != 0 && (elapsed >= 180 || elapsed < 0) && !this.intermediateRequested) {
                        // Unlike the high-level request, this one needs the buffer pool to be
                        // enabled and the queue to be in mode 1.
                        if (BufferPool.isEnabled() && GS60_Android_Main.applet.animationQueue.getMode() == 1) {
                            GS60_Android_Main.applet.appState.requestState = 0;
                            StringBuffer buffer = new StringBuffer(32767);
                            buffer.setLength(0);
                            buffer.append("&cmd=cq_get_ldb_intermediate");
                            appendBlacklistParams(buffer);
                            if (this.gameType >= 0) {
                                buffer.append("&game_type=");
                                buffer.append(this.gameType);
                            }

                            appendTeamVersion(buffer);
                            appendTeamParams(buffer);
                            GS60_Android_Main.applet.appState.sendRequest(3, 25, buffer.toString());
                            this.intermediateRequested = true;
                            this.lastIntermediateFetch = now;
                            this.finished = false;
                        }
                    }
                }
            }
        }

        // Runs only on the settings screen; requestFullLeaderboard applies its own throttle, so
        // calling it every time is harmless.
        if (this.animating2 && this.loaded) {
            GameApplet applet = GS60_Android_Main.applet;
            if (applet.currentScreen2 == applet.settingsScreen) {
                this.requestFullLeaderboard();
            }
        }

    }

    /**
     * Draws in layers: outer frame, scissored faint wallpaper, decorations, outer stroke, inactive
     * tab, inner background and pattern, three inner frame layers, active tab, content, extras and
     * spinner. The order sets what overlaps what.
     */
    public final void drawLeaderboard(int viewMode, int layer) {
        this.viewMode = viewMode;
        // Lazy load: the image is created when null and loadImage is called again on every draw
        // until ready becomes true. The same pattern repeats for each frame image.
        if (this.frameImage2 == null || !this.frameImage2.ready) {
            if (this.frameImage2 == null) {
                this.frameImage2 = new TiledImage();
            }

            this.frameImage2.loadImage("/m2_window_outside_fill_color.png");
        }

        if (this.innerImage == null || !this.innerImage.ready) {
            if (this.innerImage == null) {
                this.innerImage = new TiledImage();
            }

            this.innerImage.loadImage("/m2_window_outside_stroke_color.png");
        }

        if (this.circleImage == null || !this.circleImage.ready) {
            if (this.circleImage == null) {
                this.circleImage = new TiledImage();
            }

            this.circleImage.loadImage("/m2_wallpaper_pattern_1.png");
        }

        TiledImage frame = this.frameImage2;
        int frameWidth = frame.width;
        int frameHeight = frame.height;
        // Border is 18/180, a tenth, of the fill image width; a 90-pixel-wide image gives 9.
        int border = frameWidth * 18 / 180;
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        // Margins depend on the orientation and the aspect ratio (fixed point with 14 fraction bits, 22937 is about 1.4)
        int marginX = screenHeight < screenWidth
                ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? -48 : -31
                : -39;
        // applet.index is a scale counted in halves, so base sizes become pixels by multiplying by
        // index and halving; index 2 leaves them unchanged.
        int scale = applet.index;
        // Example: on a 1920x1080 screen the ratio is about 1.78, which is above the threshold, so
        // marginX is -31; with index 2, left is -31 and top is -90.
        int left = marginX * scale / 2;
        int top = (screenHeight < screenWidth
                ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? -106 : -90
                : -89) * scale / 2;
        // left is negative, so subtracting it twice widens the panel past both sides. Example:
        // layoutUnit 400, index 2 and left -31 give 462.
        int panelWidth = this.layoutUnit * scale / 2 - left * 2;
        this.layoutUnit2 = panelWidth;
        int panelHeightPx = this.panelHeight * scale / 2 - top * 2 + border;
        AdManager adManager = applet.adManager;
        // The banner offset equals banner height * 2 / zoom. The shifted height is multiplied by
        // the 14-bit reciprocal 2^28 / zoomFactor, then shifted down twice. Example: banner 50
        // with zoomFactor 16384 (1.0) gives 100. The same expression recurs below each time a
        // height must reach past the banner.
        int panelBottom = panelHeightPx + (adManager.bannerVisible ? (int) ((long) (adManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0);
        // A third of the source size is passed for both axes. The last argument of each drawing
        // call comes from getRankFor with an index specific to that element.
        applet.drawSpriteRotated(frame, left, top, panelWidth, panelBottom, frameWidth, frameHeight, frameWidth / 3, frameHeight / 3, 1, this.getRankFor(29));

        GameApplet scissorApplet = GS60_Android_Main.applet;
        Renderer graphics = scissorApplet.graphics;
        int doubleBorder = border * 2;
        AdManager scissorAdManager = scissorApplet.adManager;
        int bannerOffset;
        if (scissorAdManager.bannerVisible) {
            bannerOffset = (int) ((long) (scissorAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            bannerOffset = 0;
        }

        // The scissor is inset by the border on all sides so the wallpaper and decorations stay
        // inside the frame. It is cleared before the stroke is drawn over the edges.
        graphics.setScissor(left + border, top + border, panelWidth - doubleBorder, panelHeightPx + bannerOffset - doubleBorder, 1);

        // Tiled wallpaper pattern behind the panel
        GameApplet patternApplet = GS60_Android_Main.applet;
        Renderer patternGraphics = patternApplet.graphics;
        // Alpha 26 makes the pattern faint; it is reset to 255 after the pattern is drawn.
        patternGraphics.alpha = 26;
        // Landscape fits about 8.5 tiles across (width * 10 / 85) and portrait fits 15.
        int tileSize = patternApplet.screenHeight < patternApplet.screenWidth ? panelWidth * 10 / 85 : panelWidth / 15;
        int patternScaleBase = patternApplet.index;
        int patternScale = LayoutMath.scaledQuotient(this.circleImage.width, patternScaleBase, 2, tileSize * patternScaleBase / 2 << 14);
        int originX = left << 14;
        int originY = top << 14;
        // transformAt pushes a scale about the panel corner, and the popMatrix after the quad must
        // pair with it.
        patternGraphics.transformAt(patternScale, patternScale, originX, originY, 0);
        // 2^28 / patternScale is the reciprocal in 14-bit fixed point, used to convert the panel
        // size into the unscaled pattern space.
        long inverseScale = (int) (268435456L / patternScale);
        // Dividing by the scale makes the quad, once the scale is applied, cover exactly the panel
        // width. The texture coordinates use the same unscaled size, so the image repeats instead
        // of stretching.
        int patternWidth = (int) ((panelWidth << 14) * inverseScale >> 14) >> 14;
        AdManager patternAdManager = GS60_Android_Main.applet.adManager;
        int patternHeight = (int) ((panelHeightPx + (patternAdManager.bannerVisible ? (int) ((long) (patternAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0)
                << 14) * inverseScale >> 14) >> 14;
        int patternRight = left + patternWidth << 14;
        int patternBottom = top + patternHeight << 14;
        GS60_Android_Main.applet.graphics.drawTexturedQuad(this.circleImage, originX, originY, patternRight, originY, originX, patternBottom, patternRight, patternBottom, 0, 0, patternWidth << 14, patternHeight << 14, this.getRankFor(30));
        GS60_Android_Main.applet.graphics.popMatrix();
        GameApplet decorationApplet = GS60_Android_Main.applet;
        decorationApplet.graphics.alpha = 255;
        AdManager decorationAdManager = decorationApplet.adManager;
        if (decorationAdManager.bannerVisible) {
            decorationAdManager.getVisibleBannerHeight();
            long inverseZoom = 268435456L / this.zoomFactor;
        }

        // Decorations are drawn while the outer scissor is still active, so they are clipped to
        // the inner area.
        this.drawDecorations(left, top, panelWidth);
        GS60_Android_Main.applet.graphics.clearScissor();

        // The stroke is drawn after the scissor is cleared, so it lies on top of the frame border.
        TiledImage stroke = this.innerImage;
        int strokeWidth = stroke.width;
        int strokeHeight = stroke.height;
        GameApplet strokeApplet = GS60_Android_Main.applet;
        AdManager strokeAdManager = strokeApplet.adManager;
        strokeApplet.drawSpriteRotated(stroke, left, top, panelWidth,
                panelHeightPx + (strokeAdManager.bannerVisible ? (int) ((long) (strokeAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0), strokeWidth, strokeHeight,
                strokeWidth / 3, strokeHeight / 3, 1, this.getRankFor(33));
        if (this.frameWhiteOuter == null || !this.frameWhiteOuter.ready) {
            if (this.frameWhiteOuter == null) {
                this.frameWhiteOuter = new TiledImage();
            }

            this.frameWhiteOuter.loadImage("/m2_leaderboard_frame_white_outer.png");
        }

        if (this.frameOutlineStroke == null || !this.frameOutlineStroke.ready) {
            if (this.frameOutlineStroke == null) {
                this.frameOutlineStroke = new TiledImage();
            }

            this.frameOutlineStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
        }

        if (this.fillFrameImage == null || !this.fillFrameImage.ready) {
            if (this.fillFrameImage == null) {
                this.fillFrameImage = new TiledImage();
            }

            this.fillFrameImage.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
        }

        int innerFrameWidth = this.frameImage2.width;
        // The inner border is 9/128 of the outer fill image width.
        int innerBorder = innerFrameWidth * 9 / 128;
        int currentViewMode = this.viewMode;
        GameApplet headerApplet;
        int headerTop;
        // The assignment runs only when viewMode is 0, because of short-circuiting. Three header
        // heights are possible: 10 units for this about-screen case, 45 for the tab view without
        // previous data, and 72 in landscape or 70 in portrait otherwise.
        if (currentViewMode == 0 && (headerApplet = GS60_Android_Main.applet).aboutScreen.state == 1) {
            int height = headerApplet.screenHeight;
            int width = headerApplet.screenWidth;
            int headerUnits;
            if (height < width) {
                // Example: layoutUnit2 462, 45 units, index 2 and a ratio at or below the
                // threshold give 462 * 45 / 795 = 26 after truncation, so headerTop is 26.
                headerUnits = this.layoutUnit2 * 10 / (((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? headerApplet.index * 795
                        : headerApplet.index * 765) / 2);
            } else {
                int scaled = this.layoutUnit2 * 10;
                headerUnits = LayoutMath.scaledQuotient(headerApplet.index, 996, 2, scaled);
            }
            headerTop = headerUnits * headerApplet.index / 2;
        } else if (currentViewMode == 0 && !this.showPrevious) {
            GameApplet tabApplet = GS60_Android_Main.applet;
            int height = tabApplet.screenHeight;
            int width = tabApplet.screenWidth;
            int headerUnits;
            if (height < width) {
                headerUnits = this.layoutUnit2 * 45 / (((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? tabApplet.index * 795
                        : tabApplet.index * 765) / 2);
            } else {
                int scaled = this.layoutUnit2 * 45;
                headerUnits = LayoutMath.scaledQuotient(tabApplet.index, 996, 2, scaled);
            }
            headerTop = headerUnits * tabApplet.index / 2;
        } else {
            GameApplet tabApplet = GS60_Android_Main.applet;
            int height = tabApplet.screenHeight;
            int width = tabApplet.screenWidth;
            int headerUnits;
            if (height < width) {
                headerUnits = this.layoutUnit2 * 72 / (((width > height ? (width << 14) / height : (height << 14) / width) <= 22937 ? tabApplet.index * 795
                        : tabApplet.index * 765) / 2);
            } else {
                int scaled = this.layoutUnit2 * 70;
                headerUnits = LayoutMath.scaledQuotient(tabApplet.index, 996, 2, scaled);
            }
            headerTop = headerUnits * tabApplet.index / 2;
        }

        this.headerHeight = headerTop;
        int innerScale = GS60_Android_Main.applet.index;
        int innerWidth = this.layoutUnit * innerScale / 2;
        // The inner area starts from the panel height below the header, which
        // LayoutMath.scaledProduct combines with the frame width and 18/128.
        int innerHeight = LayoutMath.scaledProduct(innerFrameWidth, 18, 128, this.panelHeight * innerScale / 2 - headerTop, 0);
        // The inactive tab is drawn before the inner frame so the frame covers its lower edge; the
        // active tab is drawn after the frame so it stays on top.
        if (currentViewMode != 0 || this.showPrevious) {
            this.drawTab(1 - this.selectedTab);
        }

        GameApplet innerApplet = GS60_Android_Main.applet;
        Renderer innerGraphics = innerApplet.graphics;
        int doubleInnerBorder = innerBorder * 2;
        AdManager innerAdManager = innerApplet.adManager;
        int innerBannerOffset;
        if (innerAdManager.bannerVisible) {
            innerBannerOffset = (int) ((long) (innerAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            innerBannerOffset = 0;
        }

        // The inner scissor starts at x 0 because the inner frame sits on the left edge, unlike
        // the outer frame, which starts at left.
        innerGraphics.setScissor(innerBorder, headerTop + innerBorder, innerWidth - doubleInnerBorder, innerHeight - doubleInnerBorder + innerBannerOffset, 1);
        // Sets the fill for the background quad drawn next, underneath the inner pattern.
        GS60_Android_Main.applet.fillColor = this.getRankFor(1);
        GameApplet quadApplet = GS60_Android_Main.applet;
        AdManager quadAdManager = quadApplet.adManager;
        quadApplet.drawQuad(0, headerTop, innerWidth,
                (quadAdManager.bannerVisible ? (int) ((long) (quadAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0) + innerHeight);

        // Tiled wallpaper pattern inside the leaderboard frame
        GameApplet innerPatternApplet = GS60_Android_Main.applet;
        Renderer innerPattern = innerPatternApplet.graphics;
        innerPattern.alpha = 255;
        // Inner tiles are larger than the outer ones: landscape fits about 6.5 across (width * 10
        // / 65) and portrait fits 9.
        int innerTileSize = innerPatternApplet.screenHeight < innerPatternApplet.screenWidth ? innerWidth * 10 / 65 : innerWidth / 9;
        int innerPatternScaleBase = innerPatternApplet.index;
        int innerPatternScale = LayoutMath.scaledQuotient(this.circleImage.width, innerPatternScaleBase, 2, innerTileSize * innerPatternScaleBase / 2 << 14);
        int innerOriginY = headerTop << 14;
        // The pattern is scaled about the header's bottom-left corner, and the popMatrix after the
        // quad undoes it.
        innerPattern.transformAt(innerPatternScale, innerPatternScale, 0, innerOriginY, 0);
        long innerInverseScale = (int) (268435456L / innerPatternScale);
        int innerPatternWidth = (int) ((innerWidth << 14) * innerInverseScale >> 14) >> 14;
        AdManager scaledAdManager = GS60_Android_Main.applet.adManager;
        int scaledPatternHeight = (int) (((scaledAdManager.bannerVisible ? (int) ((long) (scaledAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0) + innerHeight
                << 14) * innerInverseScale >> 14) >> 14;
        AdManager extraAdManager = GS60_Android_Main.applet.adManager;
        int innerPatternHeight = scaledPatternHeight + (extraAdManager.bannerVisible ? (int) ((long) (extraAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0);
        int innerRight = innerPatternWidth << 14;
        int innerBottom = headerTop + innerPatternHeight << 14;
        GS60_Android_Main.applet.graphics.drawTexturedQuad(this.circleImage, 0, innerOriginY, innerRight, innerOriginY, 0, innerBottom, innerRight, innerBottom, 0, 0, innerPatternWidth << 14, innerPatternHeight << 14, this.getRankFor(2));
        GS60_Android_Main.applet.graphics.popMatrix();
        Renderer restoredGraphics = GS60_Android_Main.applet.graphics;
        restoredGraphics.alpha = 255;
        // Alpha and scissor are restored before the three inner frame layers, so those layers draw
        // unclipped and fully opaque.
        restoredGraphics.clearScissor();

        TiledImage whiteOuter = this.frameWhiteOuter;
        int whiteWidth = whiteOuter.width;
        int whiteHeight = whiteOuter.height;
        GameApplet whiteApplet = GS60_Android_Main.applet;
        AdManager whiteAdManager = whiteApplet.adManager;
        int whiteBannerOffset;
        if (whiteAdManager.bannerVisible) {
            whiteBannerOffset = (int) ((long) (whiteAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            whiteBannerOffset = 0;
        }

        whiteApplet.drawSpriteRotated(whiteOuter, 0, headerTop, innerWidth, innerHeight + whiteBannerOffset, whiteWidth, whiteHeight, whiteWidth / 3, whiteHeight / 3, 1, this.getRankFor(0));
        TiledImage outlineStroke = this.frameOutlineStroke;
        int outlineWidth = outlineStroke.width;
        int outlineHeight = outlineStroke.height;
        GameApplet outlineApplet = GS60_Android_Main.applet;
        AdManager outlineAdManager = outlineApplet.adManager;
        outlineApplet.drawSpriteRotated(outlineStroke, 0, headerTop, innerWidth,
                innerHeight + (outlineAdManager.bannerVisible ? (int) ((long) (outlineAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0), outlineWidth, outlineHeight,
                outlineWidth / 3, outlineHeight / 3, 1, this.getRankFor(4));
        TiledImage outlineFill = this.fillFrameImage;
        int fillWidth = outlineFill.width;
        int fillHeight = outlineFill.height;
        GameApplet fillApplet = GS60_Android_Main.applet;
        AdManager fillAdManager = fillApplet.adManager;
        // The fill layer's color index depends on the tab: 3 when selectedTab is 0, 8 otherwise.
        fillApplet.drawSpriteRotated(outlineFill, 0, headerTop, innerWidth,
                innerHeight + (fillAdManager.bannerVisible ? (int) ((long) (fillAdManager.getVisibleBannerHeight() * 2 << 14) * (int) (268435456L / this.zoomFactor) >> 14) >> 14 : 0), fillWidth, fillHeight,
                fillWidth / 3, fillHeight / 3, 1, this.getRankFor(this.selectedTab == 0 ? 3 : 8));
        if (this.viewMode != 0 || this.showPrevious) {
            this.drawTab(this.selectedTab);
        }

        // The content is drawn after all frame layers so it lies on top of them.
        this.drawLeaderboard2(layer);
        // With showPrevious set, menu buttons are drawn, plus the blacklist overlay whenever
        // blacklistLevel is nonzero. Team details appear only in the about-screen header layout
        // chosen above.
        if (this.showPrevious) {
            this.drawMenuButtons(layer);
            if (this.blacklistLevel != 0) {
                this.drawBlacklistOverlay(layer);
            }
        } else if (this.viewMode == 0 && GS60_Android_Main.applet.aboutScreen.state == 1) {
            this.drawTeamDetails();
        }

        // Loading indicator while a leaderboard request is pending
        if (this.fullRequested || this.isLoaded || this.intermediateRequested) {
            GameApplet spinnerApplet = GS60_Android_Main.applet;
            TiledImage spinner = spinnerApplet.loadingSpinner;
            int spinnerCenterX = panelWidth / 2 + left;
            int width = spinnerApplet.screenWidth;
            int height = spinnerApplet.screenHeight;
            // The spinner side is the shorter screen side * 128 / 1536, a twelfth; 1080 gives 90.
            // Half of that is subtracted so the spinner is centered in the panel.
            GameApplet.drawRotatingSprite(spinner, spinnerCenterX - (width > height ? height : width) * 128 / 1536 / 2,
                    panelHeightPx / 2 + top - (width > height ? height : width) * 128 / 1536 / 2, (width > height ? height : width) * 128 / 1536,
                    (width > height ? height : width) * 128 / 1536, 16777215);
        }

    }

    /**
     * Throttled by changedState: it needs 180 s, or a negative elapsed time, and no full request
     * pending. It then sends only when the buffer pool is enabled and a network is present.
     */
    public final void requestFullLeaderboard() {
        LeaderboardScreen leaderboard = GS60_Android_Main.applet.alerts;
        if (leaderboard.killVersion <= 73663232 && !leaderboard.disabled) {
            int now = (int)(System.currentTimeMillis() / 1000L);
            int elapsed = now - this.changedState;
            // Same 5 s or 185 s window as the other requests; it is cleared once a request goes
            // out.
            this.dirty = elapsed <= (NetworkStatus.getType() != 0 ? 5 : 185);
            if ((elapsed >= 180 || elapsed < 0) && !this.fullRequested) {
                if (BufferPool.isEnabled()) {
                    if (NetworkStatus.getType() != 0) {
                        GS60_Android_Main.applet.appState.requestState = 0;
                        StringBuffer buffer = new StringBuffer(32767);
                        buffer.setLength(0);
                        buffer.append("&cmd=cq_get_ldb_full");
                        appendBlacklistParams(buffer);
                        appendTeamVersion(buffer);
                        appendTeamParams(buffer);
                        GS60_Android_Main.applet.appState.sendRequest(3, 24, buffer.toString());
                        this.fullRequested = true;
                        this.changedState = now;
                        this.dirty = false;
                    } else {
                        // With no network, the selection is dropped and the offline notice is
                        // raised. changedState is not updated here, so this branch runs again on
                        // every call while offline.
                        this.hasSelection = false;
                        this.offlineNotice = true;
                    }
                }

            }
        }
    }
}
