/*
 * Runs a scripted tutorial over the solitaire board and draws its overlays. A JSON tree lists
 * pages. enterPage clears the previous page's state, runs that page's "shutdown" list, picks the
 * new page through the variant's "page_list", runs its "startup" list, then keeps its "idle" list.
 * render re-runs the idle list every frame through runCommands, which walks the shared cursor
 * cmdIdx and pauses on a wait, a delay or a running hand popup. Commands fill shared state (pile
 * arrows, pile frames, the hand target, the dialog group in the applet's deck), which render draws
 * with the navigation bar placed by layout.
 */
package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;

public final class HintPanel {
    /**
     * Index of the next command in the list runCommands is walking. The shutdown, startup and idle
     * lists all share it, so enterPage sets it to 0 before each list. Between frames it keeps the
     * idle list's paused position.
     */
    public int cmdIdx;
    /**
     * Deck id of the open dialog group. SHOW_POPUP removes the group with this id and stores the
     * new group's id here. layout and SHOW_POPUP pass it to updateEvent to place the group over
     * the panel.
     */
    public int dialogColor;
    /**
     * Set by layout when the height is greater than the width. checkOrientation compares the
     * screen against this to notice a turn.
     */
    public boolean portraitMode;
    /**
     * Set by LOCK_INTERACTION, cleared by UNLOCK_INTERACTION and on every page change.
     */
    public boolean inputBlocked;
    /**
     * Panel rectangle from layout, already grown by its padding; render places the buttons and
     * dots inside it.
     */
    public int zonePosX;
    public int zonePosY;
    public int zoneWidth;
    public int zoneHeight;
    /**
     * Board rectangle computed by layout from the chosen "gsize" entry and the bar margin.
     */
    public int boardMarginX;
    public int boardMarginY;
    public int boardWidth;
    public int boardHeight;
    /**
     * Height of the navigation bar along the bottom of the screen. layout sets it to 13.5% of the
     * shorter screen side (11% on tablets), and the button and dot sizes come from it.
     */
    public int scaleX;
    /**
     * Arrow strip made of four equal frames side by side, one per direction. This and the other
     * six images below are created and loaded lazily by render and freed by releaseSprites.
     */
    public TiledImage arrowImg;
    public TiledImage btnRight;
    public TiledImage btnLeft;
    public TiledImage btnClose;
    public TiledImage dotCurrent;
    public TiledImage dotOther;
    public TiledImage touchImg;
    /**
     * Number of frame groups added by CMD_COLORS since the last reset; render draws one frame per
     * group.
     */
    public int techCount;
    public int counter;
    /**
     * Next free slot in cur_arrows; each CMD_COLORS appends its piles from here.
     */
    public int cur_arrows_n;
    /**
     * Variant number tested against the "variant" lists of commands and popup elements.
     */
    public int variant;
    public JsonNode root;
    /**
     * Variant entry whose "page_list" maps a page number to an index in root's "pages".
     */
    public JsonNode variantNode;
    public JsonNode currentPage;
    /**
     * List of layout entries, each with "aspect", "gsize" and "psize" per-mille values, that
     * layout chooses from.
     */
    public JsonNode zoneTable;
    /**
     * The current page's "idle" list, re-run by render every frame with wrap-around enabled.
     */
    public JsonNode idleCommands;
    public int step;
    /**
     * Colour table; every "color" value in commands and popup elements is an index into it.
     */
    public int[] palette;
    /**
     * Milliseconds left before runCommands goes on. It is set by CMD_WAIT and "delay_after", and
     * counts down only while the game is idle.
     */
    public int delayTimer;
    /**
     * True while the hand animation runs. runCommands returns at once while it is set, so the
     * script waits for the simulated tap.
     */
    public boolean popupActive;
    /**
     * Hand animation clock. CMD_POPUP_INFO sets it to 1000 and render counts it down to 0 by the
     * frame delta.
     */
    public int displayCurrentTime;
    /**
     * Pile and card the hand points at. A pile of -1 puts the hand at the centre of the view.
     */
    public int focusPileIdx;
    public int focusCardIdx;
    /**
     * Last hand position. It is held fixed after the simulated tap so the hand does not follow
     * cards that then move.
     */
    public int bubbleX;
    public int bubbleY;
    /**
     * Palette index and node duration for popup titles. bodyColor and bodySize serve body text the
     * same way, and separatorSize is the duration given to separator and graphic nodes.
     */
    public int titleColor;
    public int titleSize;
    public int bodyColor;
    public int bodySize;
    public int separatorSize;
    public int pageCount;
    /**
     * Page on screen, or -1 before the first page, which makes enterPage skip the shutdown list.
     */
    public int currentPageIdx;
    /**
     * Per-pile arrow marks, indexed by pile number (50 slots): a flag, a colour, and a direction
     * from 0 to 3.
     */
    public final boolean[] colorIdx = new boolean[0x32];
    public final int[] colorByte = new int[0x32];
    public final int[] alphaByte = new int[0x32];
    /**
     * Per frame group (8 slots): the tint colour, then the start and length of its run of pile
     * numbers in cur_arrows.
     */
    public final int[] arrows = new int[0x8];
    public final int[] arrows_s = new int[0x8];
    public final int[] arrows_l = new int[0x8];
    /**
     * Pile numbers of all frame groups packed end to end (32 slots). For example, groups [2,3] and
     * [5] give 2,3,5 with starts 0 and 2.
     */
    public final int[] cur_arrows = new int[0x20];
    public JsonNode scriptNode = null;
    public boolean settingsChanged = false;
    public boolean allowedTuto = false;
    public boolean busy = false;
    public boolean active;
    public boolean showing;
    public boolean floatersAllowed;
    public boolean dealPending;
    public boolean initialized;
    public boolean finished;
    public int pageIndex;
    public int selectedItem;
    public int gameIndex;
    public JsonNode gameNode;
    public int colorCount;

    /**
     * Switches to page pageNum. Game and overlay state is reset first, and the old page's shutdown
     * list then runs against that cleared state. Next the new page's startup list runs, queued
     * events are discarded, and the idle list runs once at once.
     */
    public final void enterPage(int pageNum) {
        // busy is true only while the previous page is torn down; it is cleared before any page
        // command runs.
        this.busy = true;
        inputBlocked = false;
        SolitaireGameBase g = GS60_Android_Main.applet.game;
        // A restore in progress is aborted before onMoveComplete finishes the current move, so no
        // animation carries into the next page.
        if (g.restoreActive) {
            g.abortMove();
        }
        GS60_Android_Main.applet.game.onMoveComplete(true);
        g = GS60_Android_Main.applet.game;
        // Unlinks every node from the score floater list and then from the free list, leaving both
        // empty.
        while (true) {
            SolitaireGameBase.ScoreFloater f = g.scoreFloaters;
            if (f == null) {
                break;
            }
            g.scoreFloaters = f.next;
        }
        while (true) {
            SolitaireGameBase.ScoreFloater f = g.freeFloaters;
            if (f == null) {
                break;
            }
            g.freeFloaters = f.next;
        }
        GS60_Android_Main.applet.game.tableau.solvedCount = 0;
        settingsChanged = false;
        // Clears all 50 arrow marks, the frame groups and any pending delay, so no highlight from
        // the old page stays on screen.
        for (int i = 0; i < 0x32; i++) {
            colorIdx[i] = false;
        }
        techCount = 0;
        cur_arrows_n = 0;
        delayTimer = 0;
        if (popupActive) {
            popupActive = false;
        }
        this.busy = false;
        // The shutdown list runs only for a real previous page. With restart false it stops at the
        // end of the list or at its first pause.
        if (currentPageIdx >= 0 && currentPage.hasChild("shutdown")) {
            cmdIdx = 0;
            runCommands(currentPage.findChild("shutdown"), false);
        }
        GS60_Android_Main.applet.game.restoreActive = false;
        currentPageIdx = pageNum;
        // page_list holds indexes into root's "pages". For example, page_list [4,7] with pageNum 1
        // opens pages[7].
        currentPage = root.findChild("pages").getChildAt((int) variantNode.findChild("page_list").getChildAt(currentPageIdx).longValue);
        if (currentPage.hasChild("startup")) {
            cmdIdx = 0;
            runCommands(currentPage.findChild("startup"), false);
        }
        // drop any events queued while the page was being set up
        while (GS60_Android_Main.applet.eventQueue.size() != 0) {
            // Each discarded entry also sets messageChanged.
            if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                GameApplet gs = GS60_Android_Main.applet;
                gs.messageChanged = true;
                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
            }
        }
        // The idle list runs here with restart true and then again from render each frame,
        // starting at cmdIdx 0.
        idleCommands = currentPage.findChild("idle");
        cmdIdx = 0;
        runCommands(idleCommands, true);
    }

    /**
     * Re-lays the screen when its orientation no longer matches portraitMode. Both fields are read
     * in the same order as in layout, so the test matches layout's portrait rule.
     */
    public final void checkOrientation() {
        GameApplet gs = GS60_Android_Main.applet;
        if (gs.screenWidth > gs.screenHeight != portraitMode) {
            layout();
        }
    }

    /**
     * Draws frame type (0 to 3) of the arrow strip at (x, y), tinted c. It is sized to 1.3 times
     * the frame scaled by cardWidth/currentWidth horizontally and cardHeight/currentHeight
     * vertically. For example, a 64 px frame with cardWidth equal to currentWidth draws 83 px
     * wide.
     */
    public final void displayArrow(int type, int x, int y, int c) {
        TiledImage img = arrowImg;
        int w = img.width / 4;
        int h = img.height;
        GameApplet gs = GS60_Android_Main.applet;
        SolitaireGameBase game = gs.game;
        int scaledW = (int) (w * 1.3F * game.cardWidth / gs.currentWidth);
        int scaledH = (int) (h * 1.3F * game.cardHeight / gs.currentHeight);
        Graphics renderer = gs.renderer;
        // Corner and texture coordinates go to drawQuad shifted left by 14 bits. Addition binds
        // tighter than the shift, so x1 is (x + scaledW) << 14.
        int x0 = x << 14;
        int y0 = y << 14;
        int x1 = x + scaledW << 14;
        int y1 = y + scaledH << 14;
        renderer.drawQuad(img, x0, y0, x1, y0, x0, y1, x1, y1, type * w << 14, 0, w << 14, h << 14, c);
    }

    /**
     * A node with no "variant" list applies to every variant. With a list, it applies only if the
     * current variant is in it, so an empty list excludes it. The list node's longValue is used as
     * its length, as for every list in this class.
     */
    public final boolean isVariantExcluded(JsonNode nd) {
        if (nd.hasChild("variant")) {
            JsonNode jo = nd.findChild("variant");
            for (int i = (int) jo.longValue - 1; i >= 0; i--) {
                if ((int) jo.getChildAt(i).longValue == variant) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Per-frame update and draw. It first advances the idle commands, so a change they make shows
     * in the same frame. It then draws pile frames, pile arrows, the first queued message box, the
     * hand popup and its simulated tap, and the navigation bar with page dots.
     */
    public final void render() {
        runCommands(idleCommands, true);
        // An image is created once. loadImage is called again on every frame until its ready flag
        // is set.
        if (arrowImg == null || !arrowImg.ready) {
            if (arrowImg == null) {
                arrowImg = new TiledImage();
            }
            arrowImg.loadImage("/m2_tutorial_arrow.png");
        }
        if (btnRight == null || !btnRight.ready) {
            if (btnRight == null) {
                btnRight = new TiledImage();
            }
            btnRight.loadImage("/m2_tutorial_button_forward.png");
        }
        if (btnLeft == null || !btnLeft.ready) {
            if (btnLeft == null) {
                btnLeft = new TiledImage();
            }
            btnLeft.loadImage("/m2_tutorial_button_back.png");
        }
        if (btnClose == null || !btnClose.ready) {
            if (btnClose == null) {
                btnClose = new TiledImage();
            }
            btnClose.loadImage("/m2_tutorial_button_x.png");
        }
        if (dotCurrent == null || !dotCurrent.ready) {
            if (dotCurrent == null) {
                dotCurrent = new TiledImage();
            }
            dotCurrent.loadImage("/m2_tutorial_pagedot_current_page.png");
        }
        if (dotOther == null || !dotOther.ready) {
            if (dotOther == null) {
                dotOther = new TiledImage();
            }
            dotOther.loadImage("/m2_tutorial_pagedot_other_page.png");
        }
        if (touchImg == null || !touchImg.ready) {
            if (touchImg == null) {
                touchImg = new TiledImage();
            }
            touchImg.loadImage("/m2_tutorial_hand.png");
        }
        // Device parameter 15 is read here and written back by the last line of render.
        int origAlign = GS60_Android_Main.applet.nDeviceParam(15, false);
        // frames around highlighted pile groups
        if (techCount > 0) {
            GameApplet gs = GS60_Android_Main.applet;
            SolitaireGameBase sgb = gs.game;
            GameBoard board = sgb.tableau;
            com.unity3d.scar.adapter.v2300.scarads.c_2 ar = sgb.layout;
            int prX = sgb.cardWidth;
            int prY = sgb.cardHeight;
            // Frame thickness is 8% of the card width.
            int jLeng = prX * 8 / 100;
            GameOverlayScreen au = gs.gridSettings;
            int nN = au.marginX;
            int nN1 = au.marginY;
            // Each group's box covers the first card and the last card of every pile in its
            // cur_arrows run. getXY packs x into the high 32 bits and y into the low 32 bits.
            for (int index = 0; index < techCount; index++) {
                int maxX = -9999999;
                int minY = 9999999;
                int maxY = -9999999;
                int minX = 9999999;
                for (int c = 0; c < arrows_l[index]; c++) {
                    int neCID = arrows_s[index] + c;
                    int nL = cur_arrows[neCID];
                    TableauPile card = board.columns[nL];
                    long a = card.getXY(GS60_Android_Main.applet.game, nL, ar.b(nL), 0);
                    int nX = (int) (a >> 32);
                    int nY = (int) a;
                    if (nX < minX) {
                        minX = nX;
                    }
                    if (nY < minY) {
                        minY = nY;
                    }
                    if (nX + prX > maxX) {
                        maxX = nX + prX;
                    }
                    if (nY + prY > maxY) {
                        maxY = nY + prY;
                    }
                    // For a pile of several cards, the last card may reach past the first, so its
                    // position widens the box too.
                    int cnt = card.getCardCount();
                    if (cnt > 1) {
                        a = card.getXY(GS60_Android_Main.applet.game, nL, ar.b(nL), cnt - 1);
                        nX = (int) (a >> 32);
                        nY = (int) a;
                        if (nX < minX) {
                            minX = nX;
                        }
                        if (nY < minY) {
                            minY = nY;
                        }
                        if (nX + prX > maxX) {
                            maxX = nX + prX;
                        }
                        if (nY + prY > maxY) {
                            maxY = nY + prY;
                        }
                    }
                }
                GameApplet gs1 = GS60_Android_Main.applet;
                gs1.colorTint = arrows[index];
                // The top and bottom bars reach one thickness past the box on each side to fill
                // the corners. For example, thickness 8 with minX 10 and maxX 310 gives a bar
                // starting at marginX + 2 and 316 wide.
                int frameX = nN + minX - jLeng;
                int frameY = nN1 + minY;
                int frameW = jLeng * 2 + (maxX - minX);
                // The top bar sits just above minY and the bottom bar starts at maxY. The side
                // bars span only the box height.
                gs1.drawQuad(frameX, frameY - jLeng, frameW, jLeng);
                GS60_Android_Main.applet.drawQuad(frameX, nN1 + maxY, frameW, jLeng);
                int frameH = maxY - minY;
                GS60_Android_Main.applet.drawQuad(frameX, frameY, jLeng, frameH);
                GS60_Android_Main.applet.drawQuad(nN + maxX, frameY, jLeng, frameH);
            }
        }
        GameApplet gs = GS60_Android_Main.applet;
        SolitaireGameBase sgb = gs.game;
        GameBoard board = sgb.tableau;
        com.unity3d.scar.adapter.v2300.scarads.c_2 ar = sgb.layout;
        // For each marked pile, the arrow is anchored at the centre of its top card (card 0 when
        // the pile is empty), shifted by the board margins.
        for (int index = 0; index < board.columnCount; index++) {
            if (colorIdx[index]) {
                TableauPile card = board.columns[index];
                int cb2 = card.getCardCount();
                SolitaireGameBase game = GS60_Android_Main.applet.game;
                int prX = game.cardWidth;
                int prY = game.cardHeight;
                long a = card.getXY(game, index, ar.b(index), cb2 == 0 ? 0 : cb2 - 1);
                GameApplet gs1 = GS60_Android_Main.applet;
                GameOverlayScreen au = gs1.gridSettings;
                int a4 = prX / 2 + au.marginX + (int) (a >> 32);
                int a5 = prY / 2 + au.marginY + (int) a;
                // The arrow's size is computed the same way displayArrow computes it, so it can be
                // placed against the card with a gap of cardWidth/8.
                int a1 = arrowImg.width / 4;
                int a2 = arrowImg.height;
                a1 = (int) (a1 * 1.3F * prX / gs1.currentWidth);
                a2 = (int) (a2 * 1.3F * prY / gs1.currentHeight);
                int a6 = prX / 8;
                int dir = alphaByte[index];
                // Direction 0 puts the arrow above the anchor, 1 to its right, 2 below and 3 to
                // its left. Any other value draws nothing.
                if (dir == 0) {
                    displayArrow(0, a4 - a1 / 2, a5 - a2 - a6, colorByte[index]);
                } else if (dir == 1) {
                    displayArrow(1, a4 + a6, a5 - a2 / 2, colorByte[index]);
                } else if (dir == 2) {
                    displayArrow(2, a4 - a1 / 2, a5 + a6, colorByte[index]);
                } else if (dir == 3) {
                    displayArrow(3, a4 - a1 - a6, a5 - a2 / 2, colorByte[index]);
                }
            }
        }
        if (GS60_Android_Main.applet.eventQueue.size() != 0) {
            ((MessageBox) GS60_Android_Main.applet.eventQueue.firstElement()).update();
        }
        // animated hand pointing at the focused pile
        if (popupActive) {
            GameApplet gs1 = GS60_Android_Main.applet;
            // animSpeed is capped at 16 while the hand animation runs.
            if (16 < gs1.animSpeed) {
                gs1.animSpeed = 16;
            }
            int prevTime = this.displayCurrentTime;
            // The clock runs from 1000 down to 0 and then holds at 0. At 0 the popup ends only
            // when no move is active, so the script stays paused until the tap's move is done.
            if (prevTime > 0) {
                if ((this.displayCurrentTime = prevTime - gs1.dT) < 0) {
                    this.displayCurrentTime = 0;
                }
                int now = this.displayCurrentTime;
                // Phases of the clock: below 400 is after the tap, sinkAlpha is the one frame that
                // crosses 400, and between 400 and 600 the hand is drawn pressed.
                boolean über = now < 400;
                boolean sinkAlpha = prevTime > 400 && now <= 400;
                boolean am_i_here_normally = now < 600 && now > 400;
                int curX;
                int curY;
                // After the tap frame, the hand stays at the saved position.
                if (über && !sinkAlpha) {
                    curX = bubbleX;
                    curY = bubbleY;
                } else if (focusPileIdx < 0) {
                    curX = bubbleX = gs1.viewWidth / 2 + gs1.viewX;
                    curY = bubbleY = gs1.viewHeight / 2 + gs1.viewY;
                } else {
                    SolitaireGameBase game = gs1.game;
                    int rA = game.cardWidth;
                    int rB = game.cardHeight;
                    GameBoard PB = game.tableau;
                    com.unity3d.scar.adapter.v2300.scarads.c_2 ir = game.layout;
                    TableauPile iP = PB.columns[focusPileIdx];
                    long pos = iP.getXY(game, focusPileIdx, ir.b(focusPileIdx), focusCardIdx);
                    int iX = (int) (pos >> 32);
                    int iY = (int) pos;
                    // When a card lies on the focused one, the width and height become the offset
                    // to that next card, so the hand aims at the visible strip. For example, with
                    // a 140 px card overlapped every 30 px down, the target is y + 15, not y + 70.
                    if (iP.getCardCount() > focusCardIdx + 1) {
                        pos = iP.getXY(GS60_Android_Main.applet.game, focusPileIdx, ir.b(focusPileIdx), focusCardIdx + 1);
                        int re1 = (int) (pos >> 32);
                        int re2 = (int) pos;
                        if (re1 != iX) {
                            rA = re1 - iX;
                        }
                        if (re2 != iY) {
                            rB = re2 - iY;
                        }
                    }
                    int rC = rA / 2 + iX;
                    int rD = rB / 2 + iY;
                    GameOverlayScreen au = GS60_Android_Main.applet.gridSettings;
                    curX = au.marginX + rC;
                    curY = au.marginY + rD;
                    bubbleX = curX;
                    bubbleY = curY;
                }
                GameApplet gs2 = GS60_Android_Main.applet;
                // The hand's scale, with 14 fractional bits, makes the image 1.4 card widths wide.
                // For example, cardWidth 100 and a 200 px image give 8192*140/100 = 11468 (about
                // 0.7), so the hand is 140 px wide.
                int scale = (gs2.game.cardWidth << 14) / touchImg.width * 140 / 100;
                // While pressed, the hand shrinks to 15073/16384 of that scale, about 0.92.
                int handScale = am_i_here_normally ? (int) (scale * 15073L >> 14) : scale;
                int a_I = this.displayCurrentTime;
                int alphabadh;
                // Over the last 166 ms the hand fades out linearly, for example a clock of 83
                // gives alpha 127. Above 834 the alpha comes from gi.b, and in between it is fully
                // opaque.
                if (a_I < 166) {
                    alphabadh = a_I * 255 / 166;
                } else if (a_I > 834) {
                    alphabadh = gi.b(1000, a_I, 255, 166);
                } else {
                    alphabadh = 255;
                }
                if (alphabadh != 255) {
                    gs2.renderer.alpha = alphabadh;
                }
                // Scales about the hand position, then draws the image so that its horizontal
                // centre, at 11/122 of its height from the top, sits on that point. popMatrix
                // removes the transform.
                gs2.renderer.transformAt(handScale, handScale, curX << 14, curY << 14, 0);
                Graphics renderer = GS60_Android_Main.applet.renderer;
                TiledImage hand = touchImg;
                renderer.drawImage(hand, curX - hand.width / 2, curY - hand.height * 11 / 122, 0xFFFFFF);
                GS60_Android_Main.applet.renderer.popMatrix();
                if (alphabadh != 255) {
                    GS60_Android_Main.applet.renderer.alpha = 255;
                }
                // The tap happens once, on the frame the clock crosses 400, at the hand's current
                // position.
                if (sinkAlpha) {
                    // simulate a tap at the hand position
                    GameApplet ga = GS60_Android_Main.applet;
                    // The player's touch state is saved and restored around the synthetic events,
                    // so a real touch in progress is kept.
                    boolean savedDown = ga.touchDown;
                    int savedX = ga.touchX;
                    int savedY = ga.touchY;
                    ga.touchDown = true;
                    ga.touchX = curX;
                    ga.touchY = curY;
                    SolitaireGameBase jko = ga.game;
                    // Input is unlocked just long enough to pass phase 0 and then phase 2 to the
                    // game's handleTouch; afterwards userInputLocked is left true.
                    jko.userInputLocked = false;
                    jko.handleTouch(0);
                    GS60_Android_Main.applet.game.handleTouch(2);
                    GameApplet ga2 = GS60_Android_Main.applet;
                    ga2.game.userInputLocked = true;
                    ga2.touchDown = savedDown;
                    ga2.touchX = savedX;
                    ga2.touchY = savedY;
                }
            } else if (!gs1.game.moveActive) {
                popupActive = false;
            }
        }
        // navigation buttons and page dots
        double szrodi = scaleX * 0.85;
        int fade_in_size = this.btnRight.width;
        int hdl = this.dotCurrent.width;
        int neL = this.zonePosX;
        int neW = this.zoneWidth;
        int GP = (int) szrodi;
        int GP2 = GP / 2;
        // Dots start at half the button size plus one. The loop shrinks them at least once, and
        // keeps shrinking while the space left between dots would be under a sixth of a dot.
        int Ns2 = (int) (szrodi * 50.0 / 100.0) + 1;
        int dotGap = Ns2 / 2;
        int last_dot_size;
        // For example: bar 100, panel 600 wide and 5 pages give button 85, dot 43 then 42, free
        // width 600 - 84 - 170 = 346, spacing (346 - 210)/6 = 22, which is enough, so the gap
        // stays 21.
        do {
            Ns2--;
            int wid = neW - GP2 * 2 - GP * 2;
            last_dot_size = (wid - pageCount * Ns2) / (pageCount + 1);
        } while (last_dot_size < Ns2 / 6);
        // The gap between dots is half the starting dot size, but never more than the spacing the
        // loop left.
        if (last_dot_size <= dotGap) {
            dotGap = last_dot_size;
        }
        GameApplet gs2 = GS60_Android_Main.applet;
        int screenH = gs2.screenWidth;
        int bar = scaleX;
        // The bar occupies the bottom scaleX pixels of the screen; layout keeps the panel above
        // it.
        int barTop = screenH - bar;
        int btnY = android.support.v4.media.q_2.d(bar, GP, 2, barTop);
        int dotY = android.support.v4.media.q_2.d(bar, Ns2, 2, barTop);
        // The left half of the whole screen is one hit area with id 140100 and the right half is
        // one with id 140101. These are the same ids the back and forward or close buttons use, so
        // a tap anywhere on either side counts as that button.
        gs2.renderer.registerHitArea(0, 0, gs2.screenHeight / 2, screenH, 140100, 24);
        GameApplet gs3 = GS60_Android_Main.applet;
        Graphics areaRenderer = gs3.renderer;
        int halfW = gs3.screenHeight / 2;
        areaRenderer.registerHitArea(halfW, 0, halfW, gs3.screenWidth, 140101, 24);
        // The back button is drawn on every page but the first.
        if (currentPageIdx > 0) {
            GameApplet gs01 = GS60_Android_Main.applet;
            int bx = neL + GP2;
            gs01.drawButton(bx, btnY, GP, GP, bx, btnY, GP, GP, 140100, 50, GP / 3);
            Graphics renderer = GS60_Android_Main.applet.renderer;
            int x0 = bx << 14;
            int y0 = btnY << 14;
            int x1 = bx + GP << 14;
            int y1 = btnY + GP << 14;
            // All three button images are drawn with btnRight's width as their source size.
            int tex = fade_in_size << 14;
            renderer.drawQuad(btnLeft, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, tex, tex, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        // The right slot shows forward before the last page and the close image on the last page.
        // Both carry id 140101.
        if (currentPageIdx < pageCount - 1) {
            GameApplet gs01 = GS60_Android_Main.applet;
            int bx = neL + neW - (GP2 + GP);
            gs01.drawButton(bx, btnY, GP, GP, bx, btnY, GP, GP, 140101, 50, GP / 3);
            Graphics renderer = GS60_Android_Main.applet.renderer;
            int x0 = bx << 14;
            int y0 = btnY << 14;
            int x1 = bx + GP << 14;
            int y1 = btnY + GP << 14;
            int tex = fade_in_size << 14;
            renderer.drawQuad(btnRight, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, tex, tex, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
        } else {
            GameApplet gs01 = GS60_Android_Main.applet;
            int bx = neL + neW - (GP2 + GP);
            gs01.drawButton(bx, btnY, GP, GP, bx, btnY, GP, GP, 140101, 50, GP / 3);
            Graphics renderer = GS60_Android_Main.applet.renderer;
            int x0 = bx << 14;
            int y0 = btnY << 14;
            int x1 = bx + GP << 14;
            int y1 = btnY + GP << 14;
            int tex = fade_in_size << 14;
            renderer.drawQuad(btnClose, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, tex, tex, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        // Centres the dot row in the panel. The row is pageCount dots plus pageCount - 1 gaps;
        // with the example numbers, 5*42 + 4*21 = 294, so it starts (600 - 294)/2 = 153 past
        // zonePosX.
        int bT1 = (neW - ((pageCount - 1) * dotGap + pageCount * Ns2)) / 2 + neL;
        for (int index = 0; index < pageCount; index++) {
            int bT3 = androidx.compose.foundation.gestures.a_2.b(Ns2, dotGap, index, bT1);
            // The current page's dot uses the dotCurrent image and every other dot uses dotOther.
            TiledImage bT4 = index == currentPageIdx ? dotCurrent : dotOther;
            Graphics renderer = GS60_Android_Main.applet.renderer;
            int x0 = bT3 << 14;
            int y0 = dotY << 14;
            int size = Ns2 << 14;
            int x1 = x0 + size;
            int y1 = y0 + size;
            int tex = hdl << 14;
            renderer.drawQuad(bT4, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, tex, tex, 0xFFFFFF);
        }
        if (GS60_Android_Main.applet.adManager.isShowing()) {
            GS60_Android_Main.applet.drawShadow();
        }
        GS60_Android_Main.applet.nDeviceParam(origAlign, true);
    }

    /**
     * Lays the board and the panel out. The applet keeps the surface's width in screenHeight and
     * its height in screenWidth (GS60_Android_Main.setScreenDimensions), as this class reads them.
     */
    public final void layout() {
        int apI = GS60_Android_Main.applet.nDeviceParam(15, false);
        GameApplet gs = GS60_Android_Main.applet;
        int screenH = gs.screenWidth;
        int screenW = gs.screenHeight;
        boolean portrait;
        if (screenH > screenW) {
            portrait = true;
        } else {
            portrait = false;
        }
        portraitMode = portrait;
        // The per-mille factor applies to the shorter side: the width in portrait and the height
        // in landscape. For example, a 720 px wide portrait phone gets a 97 px bar.
        int tabletSize = 110;
        if (portrait) {
            scaleX = (!gs.isTablet ? 135 : tabletSize) * screenW / 1000;
        } else {
            scaleX = (!gs.isTablet ? 135 : tabletSize) * screenH / 1000;
        }
        // Width-to-height ratio in thousandths. For example, 1080 x 1920 portrait gives 562.
        int aspect = screenW * 1000 / screenH;
        int gameSize = 199;
        int panelSize = 199;
        int bestAspect = -1;
        // pick the layout entry with the largest aspect not above the screen's
        for (int i = 0; i < (int) zoneTable.longValue; i++) {
            JsonNode entry = zoneTable.getChildAt(i);
            int entryAspect = (int) entry.findChild("aspect").longValue;
            if (entryAspect <= aspect && entryAspect > bestAspect) {
                gameSize = (int) entry.findChild("gsize").longValue;
                panelSize = (int) entry.findChild("psize").longValue;
                bestAspect = entryAspect;
            }
        }
        int bar = scaleX;
        int margin = bar * 20 / 100;
        boolean vertical = portraitMode;
        // Portrait: the board takes gsize thousandths of the height above the bar and its margin,
        // and the panel spans the full width just above the bar. Landscape: the board takes gsize
        // thousandths of the width and the panel is a psize-wide column on the right, above the
        // bar.
        if (vertical) {
            GameApplet gs1 = GS60_Android_Main.applet;
            int w = gs1.screenHeight;
            boardWidth = w - margin * 2;
            boardMarginX = margin;
            int h = gs1.screenWidth;
            boardHeight = (h - bar - margin) * gameSize / 1000;
            boardMarginY = margin;
            zoneWidth = w;
            zonePosX = 0;
            zonePosY = h - bar - (zoneHeight = gi.b(h, bar, panelSize, 1000));
        } else {
            GameApplet gs1 = GS60_Android_Main.applet;
            int w = gs1.screenHeight;
            boardWidth = gameSize * w / 1000 - margin;
            boardMarginX = margin;
            int h = gs1.screenWidth;
            boardHeight = h - margin * 2;
            boardMarginY = margin;
            zonePosX = w - (zoneWidth = panelSize * w / 1000);
            zoneHeight = h - bar;
            zonePosY = 0;
        }
        int padX;
        int padY;
        // Padding is 4% across and 2% down of the shorter screen side. It widens the panel by that
        // much on every side.
        if (vertical) {
            int w = GS60_Android_Main.applet.screenHeight;
            padX = w * 40 / 1000;
            padY = w * 20 / 1000;
        } else {
            int h = GS60_Android_Main.applet.screenWidth;
            padX = h * 40 / 1000;
            padY = h * 20 / 1000;
        }
        zonePosX -= padX;
        zonePosY -= padY;
        zoneWidth = padX * 2 + zoneWidth;
        zoneHeight = padY * 2 + zoneHeight;
        // Moves the open dialog group into the new panel rectangle.
        GS60_Android_Main.applet.deck.updateEvent(dialogColor, zonePosX, zonePosY, zoneWidth, zoneHeight);
        GS60_Android_Main.applet.nDeviceParam(apI, true);
    }

    /**
     * Runs commands from val starting at cmdIdx. It stops when delayTimer is positive or the hand
     * popup is active, leaving cmdIdx on the next command so a later call resumes there. Each call
     * runs each command at most once. With restart false it also stops when the index wraps to 0;
     * with restart true it wraps around.
     */
    public final void runCommands(JsonNode val, boolean restart) {
        int count = (int) val.longValue;
        if (count == 0) {
            return;
        }
        // The delay is held while hasMove reports true or a move or restore is active.
        boolean flag = GS60_Android_Main.applet.game.hasMove();
        GameApplet gs = GS60_Android_Main.applet;
        SolitaireGameBase sgb = gs.game;
        if (sgb.moveActive) {
            flag = true;
        }
        if (sgb.restoreActive) {
            flag = true;
        }
        // the delay only runs down while the game is idle
        if (!popupActive && !flag) {
            int remaining = delayTimer;
            // elapsedMs is subtracted once per call, not once per command. The result is clamped
            // at 0.
            if (remaining > 0 && (delayTimer = remaining - gs.elapsedMs) < 0) {
                delayTimer = 0;
            }
        }
        int ran = 0;
        do {
            if (delayTimer > 0) {
                return;
            }
            if (popupActive) {
                return;
            }
            ran++;
            int idx = cmdIdx;
            // solvedCount is reset each time a list starts from its first command.
            if (idx == 0) {
                GS60_Android_Main.applet.game.tableau.solvedCount = 0;
            }
            JsonNode jo = val.getChildAt(idx);
            // Each command starts with no delay of its own, so only its "msec" or "delay_after"
            // can pause the list after it.
            delayTimer = 0;
            // An excluded command still counts as run and moves cmdIdx on, but it adds no delay.
            if (!isVariantExcluded(jo)) {
                int command_number = (int) jo.findChild("cmd").longValue;
                int dir = 2;
                switch (command_number) {
                    case TutoCommands.CMD_WAIT:
                        delayTimer = (int) jo.findChild("msec").longValue;
                        break;
                    case TutoCommands.CMD_DEALCARDS: {
                        String str2 = jo.findChild("cards").stringValue;
                        SolitaireGameBase g = GS60_Android_Main.applet.game;
                        // For example, "AhKS;" gives a pile holding an ace of suit 3 face down,
                        // then a face-up king of suit 4. Every pile is emptied first, and piles
                        // past the end of the string stay empty.
                        int length = str2.length();
                        int pos = 0;
                        // one group of rank/suit pairs per pile, each group ends with ';'
                        for (int pile = 0; pile < g.tableau.columnCount; pile++) {
                            TableauPile p = g.tableau.columns[pile];
                            p.cards.removeAllElements();
                            if (pos < length) {
                                while (str2.charAt(pos) != ';') {
                                    char rankChar = str2.charAt(pos);
                                    pos++;
                                    char suitChar = str2.charAt(pos);
                                    pos++;
                                    int rank;
                                    switch (rankChar) {
                                        case 'A':
                                            rank = 1;
                                            break;
                                        case 'T':
                                            rank = 10;
                                            break;
                                        case 'J':
                                            rank = 11;
                                            break;
                                        case 'Q':
                                            rank = 12;
                                            break;
                                        case 'K':
                                            rank = 13;
                                            break;
                                        case '2':
                                        case '3':
                                        case '4':
                                        case '5':
                                        case '6':
                                        case '7':
                                        case '8':
                                        case '9':
                                            // Unknown rank letters become 1.
                                            rank = rankChar - '0';
                                            break;
                                        default:
                                            rank = 1;
                                            break;
                                    }
                                    // upper case suit letters are face up cards
                                    boolean faceUp;
                                    int suit;
                                    switch (suitChar) {
                                        case 'C':
                                            faceUp = true;
                                            suit = 1;
                                            break;
                                        case 'D':
                                            faceUp = true;
                                            suit = 2;
                                            break;
                                        case 'H':
                                            faceUp = true;
                                            suit = 3;
                                            break;
                                        case 'S':
                                            faceUp = true;
                                            suit = 4;
                                            break;
                                        case 'c':
                                            faceUp = false;
                                            suit = 1;
                                            break;
                                        case 'd':
                                            faceUp = false;
                                            suit = 2;
                                            break;
                                        case 'h':
                                            faceUp = false;
                                            suit = 3;
                                            break;
                                        case 's':
                                            faceUp = false;
                                            suit = 4;
                                            break;
                                        // Unknown suit letters give a face-up card of suit 3.
                                        default:
                                            faceUp = true;
                                            suit = 3;
                                            break;
                                    }
                                    p.cards.addElement(new Card(faceUp, (byte) rank, (byte) suit));
                                }
                                pos++;
                            }
                        }
                        // The board is re-laid and onCardsDealt runs once, after every pile is
                        // filled.
                        GS60_Android_Main.applet.game.updateLayout(false);
                        GS60_Android_Main.applet.game.onCardsDealt();
                        break;
                    }
                    // Marks each listed pile for an arrow with a palette colour and a direction.
                    // Without "dir" the direction is 2, which draws the arrow below the card.
                    case TutoCommands.CMD_UPDATE: {
                        if (jo.hasChild("dir")) {
                            dir = (int) jo.findChild("dir").longValue;
                        }
                        int color = palette[(int) jo.findChild("color").longValue];
                        JsonNode jo2 = jo.findChild("piles");
                        for (int i = 0; i < (int) jo2.longValue; i++) {
                            int pile = (int) jo2.getChildAt(i).longValue;
                            colorIdx[pile] = true;
                            colorByte[pile] = color;
                            alphaByte[pile] = dir;
                        }
                        break;
                    }
                    // With a "piles" list, only those arrows are removed; otherwise all 50 marks
                    // are cleared.
                    case TutoCommands.CMD_CLEAR_ALL:
                        if (jo.hasChild("piles")) {
                            JsonNode jo2 = jo.findChild("piles");
                            for (int i = 0; i < (int) jo2.longValue; i++) {
                                colorIdx[(int) jo2.getChildAt(i).longValue] = false;
                            }
                            break;
                        }
                        for (int i = 0; i < 0x32; i++) {
                            colorIdx[i] = false;
                        }
                        break;
                    case TutoCommands.CMD_MARK_PILES: {
                        GameBoard board = GS60_Android_Main.applet.game.tableau;
                        // With a non-empty pile list, every pile gets sourceIndex -1 and the listed
                        // piles get 0. Without one, every pile gets -2.
                        if (jo.hasChild("piles") && (int) jo.findChild("piles").longValue != 0) {
                            JsonNode jo2 = jo.findChild("piles");
                            for (int i = 0; i < board.columnCount; i++) {
                                board.columns[i].sourceIndex = -1;
                            }
                            for (int i = 0; i < (int) jo2.longValue; i++) {
                                board.columns[(int) jo2.getChildAt(i).longValue].sourceIndex = 0;
                            }
                            break;
                        }
                        for (int i = 0; i < board.columnCount; i++) {
                            board.columns[i].sourceIndex = -2;
                        }
                        break;
                    }
                    // Points the hand at "pile" and at "card", or at the pile's top card when
                    // "card" is absent (0 for an empty pile). Starting the 1000 ms clock pauses
                    // the list until render finishes the tap.
                    case TutoCommands.CMD_POPUP_INFO:
                        focusPileIdx = -1;
                        focusCardIdx = -1;
                        if (jo.hasChild("pile")) {
                            focusPileIdx = (int) jo.findChild("pile").longValue;
                            if (jo.hasChild("card")) {
                                focusCardIdx = (int) jo.findChild("card").longValue;
                            } else {
                                GameBoard iP2 = GS60_Android_Main.applet.game.tableau;
                                int iY = iP2.columns[focusPileIdx].getCardCount();
                                focusCardIdx = iY == 0 ? 0 : iY - 1;
                            }
                        }
                        popupActive = true;
                        displayCurrentTime = 1000;
                        break;
                    // Adds a frame group: its colour goes in the next slot, and its piles are
                    // appended to cur_arrows after those of earlier groups.
                    case TutoCommands.CMD_COLORS: {
                        int index = techCount;
                        arrows[index] = palette[(int) jo.findChild("color").longValue];
                        JsonNode jo2 = jo.findChild("piles");
                        arrows_s[index] = cur_arrows_n;
                        arrows_l[index] = (int) jo2.longValue;
                        for (int c = 0; c < (int) jo2.longValue; c++) {
                            int j = cur_arrows_n++;
                            int card = (int) jo2.getChildAt(c).longValue;
                            cur_arrows[j] = card;
                        }
                        techCount++;
                        break;
                    }
                    // Dropping the counts is enough; stale slots are overwritten by the next
                    // CMD_COLORS.
                    case TutoCommands.CMD_COLORS_RESET:
                        techCount = 0;
                        cur_arrows_n = 0;
                        break;
                    // Builds a dialog: flags come from the command, else from the popup entry,
                    // else 0. The previous group is removed, a new id is taken from deck.nextId,
                    // and the new group is created with bits 0x10 to 0x100 OR'd onto the flags.
                    // Elements excluded by variant and unknown types add nothing.
                    case TutoCommands.CMD_SHOW_POPUP: {
                        int popupIndex = (int) jo.findChild("index").longValue;
                        int val1;
                        boolean hasFlags;
                        if (jo.hasChild("flags")) {
                            val1 = (int) jo.findChild("flags").longValue;
                            hasFlags = true;
                        } else {
                            hasFlags = false;
                            val1 = 0;
                        }
                        JsonNode jn13 = root.findChild("popups").getChildAt(popupIndex);
                        if (!hasFlags && jn13.hasChild("flags")) {
                            val1 = (int) jn13.findChild("flags").longValue;
                        }
                        JsonNode jetons = jn13.findChild("elements");
                        GS60_Android_Main.applet.deck.removeEvent(dialogColor, val1 | 0x10);
                        EventQueue deck = GS60_Android_Main.applet.deck;
                        int id = deck.nextId;
                        deck.nextId = id + 1;
                        BannerLayout group = new BannerLayout(id, val1 | 0x20 | 0x10 | 0x40 | 0x80 | 0x100);
                        deck.tailGroup = group;
                        dialogColor = id;
                        group.spaceBelow = 0;
                        group.spaceAbove = 300;
                        int elementCount = (int) jetons.longValue;
                        for (int aB = 0; aB < elementCount; aB++) {
                            JsonNode aa = jetons.getChildAt(aB);
                            if (!isVariantExcluded(aa)) {
                                String type = aa.findChild("type").stringValue;
                                // Text elements take their own palette colour, an "fj" that
                                // defaults to 1, and their own flags. An optional "size" is stored
                                // as the node's duration.
                                if (type.compareTo("text") == 0) {
                                    String text = aa.findChild("text").stringValue;
                                    BitmapFont f = GS60_Android_Main.applet.textFont;
                                    int fj;
                                    if (aa.hasChild("fj")) {
                                        fj = (int) aa.findChild("fj").longValue;
                                    } else {
                                        fj = 1;
                                    }
                                    int color = palette[(int) aa.findChild("color").longValue];
                                    int textFlags = aa.hasChild("flags") ? (int) aa.findChild("flags").longValue : 0;
                                    GS60_Android_Main.applet.deck.addSimpleEvent(text, f, color, fj, textFlags);
                                    if (aa.hasChild("size")) {
                                        int ecart = (int) aa.findChild("size").longValue;
                                        GS60_Android_Main.applet.deck.currentNode.duration = ecart;
                                    }
                                } else if (type.compareTo("title") == 0) {
                                    String text = aa.findChild("text").stringValue;
                                    BitmapFont f = GS60_Android_Main.applet.textFont;
                                    int fj = aa.hasChild("fj") ? (int) aa.findChild("fj").longValue : 1;
                                    // Titles always use titleColor and text flag 8, then get a
                                    // separator image node (index 4) whose duration is
                                    // separatorSize.
                                    GS60_Android_Main.applet.deck.addSimpleEvent(text, f, palette[titleColor], fj, 8);
                                    if (aa.hasChild("size")) {
                                        int ecart = (int) aa.findChild("size").longValue;
                                        GS60_Android_Main.applet.deck.currentNode.duration = ecart;
                                    } else {
                                        GS60_Android_Main.applet.deck.currentNode.duration = titleSize;
                                    }
                                    // separator graphic below the title
                                    EventQueue titleDeck = GS60_Android_Main.applet.deck;
                                    TimedEffect separator = new ImageLayoutNode(4, 0);
                                    titleDeck.currentNode = separator;
                                    BannerLayout titleGroup = titleDeck.tailGroup;
                                    // Elements are prepended while the group is built, and
                                    // flushEvents below puts them back in JSON order.
                                    separator.next = titleGroup.firstChild;
                                    titleGroup.firstChild = separator;
                                    GS60_Android_Main.applet.deck.currentNode.duration = separatorSize;
                                } else if (type.compareTo("body") == 0) {
                                    String text = aa.findChild("text").stringValue;
                                    BitmapFont f = GS60_Android_Main.applet.textFont;
                                    int fj = aa.hasChild("fj") ? (int) aa.findChild("fj").longValue : 1;
                                    // Body text defaults to the palette index bodyColor; a "color"
                                    // entry gives a palette index too.
                                    int color = bodyColor;
                                    if (aa.hasChild("color")) {
                                        color = (int) aa.findChild("color").longValue;
                                    }
                                    GS60_Android_Main.applet.deck.addSimpleEvent(text, f, palette[color], fj, 0);
                                    if (aa.hasChild("size")) {
                                        int ecart = (int) aa.findChild("size").longValue;
                                        GS60_Android_Main.applet.deck.currentNode.duration = ecart;
                                    } else {
                                        GS60_Android_Main.applet.deck.currentNode.duration = bodySize;
                                    }
                                } else if (type.compareTo("graphic") == 0) {
                                    // Graphic elements default to image index 3 and take
                                    // separatorSize as their duration.
                                    int index = aa.hasChild("index") ? (int) aa.findChild("index").longValue : 3;
                                    int gfxFlags = aa.hasChild("flags") ? (int) aa.findChild("flags").longValue : 0;
                                    EventQueue gfxDeck = GS60_Android_Main.applet.deck;
                                    TimedEffect graphic = new ImageLayoutNode(index, gfxFlags);
                                    gfxDeck.currentNode = graphic;
                                    BannerLayout gfxGroup = gfxDeck.tailGroup;
                                    graphic.next = gfxGroup.firstChild;
                                    gfxGroup.firstChild = graphic;
                                    GS60_Android_Main.applet.deck.currentNode.duration = separatorSize;
                                } else if (type.compareTo("spacer") == 0) {
                                    // Spacer elements default to size 500 and get no duration.
                                    int size = aa.hasChild("size") ? (int) aa.findChild("size").longValue : 500;
                                    int spacerFlags = aa.hasChild("flags") ? (int) aa.findChild("flags").longValue : 0;
                                    EventQueue spacerDeck = GS60_Android_Main.applet.deck;
                                    TimedEffect spacer = new ScaledDelayCalculator(size, spacerFlags);
                                    spacerDeck.currentNode = spacer;
                                    BannerLayout spacerGroup = spacerDeck.tailGroup;
                                    spacer.next = spacerGroup.firstChild;
                                    spacerGroup.firstChild = spacer;
                                }
                            }
                        }
                        // After flushing, the group is placed in the current panel rectangle.
                        GS60_Android_Main.applet.deck.flushEvents();
                        GS60_Android_Main.applet.deck.updateEvent(dialogColor, zonePosX, zonePosY, zoneWidth, zoneHeight);
                        break;
                    }
                    // Changes one value through setPileByte, sets settingsChanged, then re-lays
                    // and refreshes the game.
                    case TutoCommands.CMD_RESET: {
                        GS60_Android_Main.applet.game.setPileByte((int) jo.findChild("index").longValue, (int) jo.findChild("value").longValue);
                        settingsChanged = true;
                        GS60_Android_Main.applet.game.updateLayout(false);
                        GS60_Android_Main.applet.game.refreshState();
                        break;
                    }
                    // Writes a byte straight into cardFaces, then refreshes layout, state, moves
                    // and the grid settings.
                    case TutoCommands.CMD_RESET_ALL: {
                        GS60_Android_Main.applet.game.cardFaces[(int) jo.findChild("index").longValue] = (byte) (int) jo.findChild("value").longValue;
                        GS60_Android_Main.applet.game.updateLayout(false);
                        GS60_Android_Main.applet.game.refreshState();
                        GS60_Android_Main.applet.game.refreshMoves();
                        GS60_Android_Main.applet.gridSettings.recalculate();
                        break;
                    }
                    case TutoCommands.LOCK_INTERACTION:
                        inputBlocked = true;
                        break;
                    case TutoCommands.UNLOCK_INTERACTION:
                        inputBlocked = false;
                        break;
                    default:
                        break;
                }
                // Adds to any delay the command set itself. For example, CMD_WAIT with msec 500
                // and delay_after 200 pauses 700 ms.
                if (jo.hasChild("delay_after")) {
                    delayTimer += (int) jo.findChild("delay_after").longValue;
                }
            }
        } while (((cmdIdx = (cmdIdx + 1) % count) != 0 || restart) && ran < count);
    }

    /**
     * Frame draw entry. Drawing and running the idle commands both happen in render.
     */
    public final void draw() {
        render();
    }

    /**
     * Layout entry; the work happens in layout.
     */
    public final void layoutPages() {
        layout();
    }

    /** Opens page pageNum of a tutorial just started, when no page has been entered yet. */
    public final void showPage(int pageNum) {
        currentPageIdx = -1;
        enterPage(pageNum);
    }

    /**
     * The game screen's call each frame of a tutorial: a turn of the screen lays the board and the
     * panel out again.
     */
    public final void start() {
        checkOrientation();
    }

    /**
     * A pointer phase (0 down, 1 move, 2 up) from the settings' Tutorial tab that its scroller
     * did not take. The tab's games and its Start button come as commands, and no tutorial page
     * is shown over the settings, so the phase changes nothing here.
     */
    public final void onKeyPressed(int keyCode) {
    }

    /**
     * Frees the image tiles. render's loader calls loadImage again for any image whose ready flag
     * is false.
     */
    public final void releaseImages() {
        releaseSprites();
    }

    public final void releaseSprites() {
        // An image that was never created is skipped.
        if (arrowImg != null) {
            arrowImg.releaseTiles();
        }
        if (btnRight != null) {
            btnRight.releaseTiles();
        }
        if (btnLeft != null) {
            btnLeft.releaseTiles();
        }
        if (btnClose != null) {
            btnClose.releaseTiles();
        }
        if (dotCurrent != null) {
            dotCurrent.releaseTiles();
        }
        if (dotOther != null) {
            dotOther.releaseTiles();
        }
        if (touchImg != null) {
            touchImg.releaseTiles();
        }
    }

    /**
     * Values of a command's "cmd" field, as matched by the switch in runCommands. A value with no
     * case does nothing, though its "delay_after" still applies.
     */
    public static class TutoCommands {

        public static final int CMD_WAIT = 0x1;
        public static final int CMD_DEALCARDS = 0x2;
        public static final int CMD_UPDATE = 0x3;
        public static final int CMD_CLEAR_ALL = 0x4;
        public static final int CMD_MARK_PILES = 0x5;
        public static final int CMD_POPUP_INFO = 0x6;
        public static final int CMD_COLORS = 0x7;
        public static final int CMD_COLORS_RESET = 0x8;
        public static final int CMD_SHOW_POPUP = 0x9;
        public static final int CMD_RESET = 0xb;
        public static final int CMD_RESET_ALL = 0xc;
        public static final int LOCK_INTERACTION = 0xd;
        public static final int UNLOCK_INTERACTION = 0xe;

    }
}
