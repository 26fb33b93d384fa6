package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

/**
 * Draws the team-choice dialog and registers its three buttons. Layout fields are recomputed on
 * every paint from the current screen size and image sizes. Coordinates handed to the renderer are
 * 14-bit fixed point (value << 14), and 16384 stands for 1.0.
 */
public final class DialogManager {
    public int viewWidth;
    public int extraValue;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public GameImage landscapeBg;
    public GameImage portraitBottomBg;
    public GameImage portraitTopBg;
    public GameImage buttonFill;
    public boolean closing;
    public GameImage buttonStroke;
    /**
     * 0 means the open/close animation has not started yet; paint() then takes the current time as
     * its start.
     */
    public int animStartTime;
    public int selection;
    public GameImage flagStroke;
    public final String[] labels = new String[4];
    public final int[] itemValues = new int[4];
    public final int[] itemOffsets = new int[4];
    public int state;
    public boolean openLeaderboardOnClose;
    public boolean notifyOnClose;
    public String message;

    /** Draws the "pick your team" dialog with its open/close scale animation and three choice buttons. */
    public final void paint() {
        int currentTeam = GS60_Android_Main.applet.currentTeamId;
        // The cast wraps after about 24 days of uptime, but now - animStartTime is still correct
        // in int arithmetic as long as the real gap stays below 2^31 ms.
        int now = (int) SystemClock.uptimeMillis();
        if (animStartTime == 0) {
            animStartTime = now;
        }
        int elapsed = now - animStartTime;
        int scale;
        if (elapsed < 300) {
            GameApplet applet = GS60_Android_Main.applet;
            // While the 300 ms animation runs, the frame interval is lowered to 16 if it is
            // higher, so the scale change is not drawn at a slower rate.
            if (16 < applet.frameInterval) {
                applet.frameInterval = 16;
            }
            int progress = GameApplet.ease(elapsed, 300, true);
            // Opening grows from 0 to 16384 and closing shrinks from 16384 to 0, both over the
            // same 300 ms.
            scale = closing ? 16384 - progress : progress;
        } else {
            // The close finishes only after 300 ms from animStartTime. If closing is set without
            // resetting animStartTime to 0, elapsed is already past 300 and the dialog vanishes on
            // the next paint with no shrink.
            if (closing) {
                hide();
                state = 0;
                // Both on-close flags are cleared before they act, so each fires once per close.
                if (notifyOnClose) {
                    notifyOnClose = false;
                    GS60_Android_Main.applet.messageQueue.post(12);
                }
                if (openLeaderboardOnClose) {
                    openLeaderboardOnClose = false;
                    GameApplet applet = GS60_Android_Main.applet;
                    applet.leaderboardScreen.mode = 1;
                    GameSession session = applet.session;
                    // currentTeam was read at the top of paint. The session stores it minus one,
                    // while loadLeaderboard gets the unshifted value back (team + 1).
                    int team = currentTeam - 1;
                    session.leaderboardTeam = team;
                    session.selectedTeam = team;
                    // The load uses friendsOnly as it stands now. The flag is reset to false only
                    // after this call, so keep this order.
                    session.leaderboardCount = session.loadLeaderboard(team + 1, session.leaderboardType, session.friendsOnly);
                    GameApplet applet1 = GS60_Android_Main.applet;
                    GameSession session1 = applet1.session;
                    session1.leaderboardDirty = true;
                    session1.friendsOnly = false;
                    applet1.startTransition(4, 300, 0);
                    GameApplet applet2 = GS60_Android_Main.applet;
                    LeaderboardScreen leaderboard = applet2.leaderboardScreen;
                    // The current screen is recorded before setScreen so the leaderboard knows
                    // which screen to go back to.
                    leaderboard.returnScreen = applet2.currentScreen;
                    applet2.setScreen(leaderboard);
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Team_Leaderboards", null, null);
                }
                // Nothing is drawn once the close has finished.
                return;
            }
            scale = 16384;
        }
        GameApplet applet = GS60_Android_Main.applet;
        // The scale is applied about the centre of the view: x = viewWidth / 2, y = screenHeight /
        // 2, both shifted to fixed point.
        applet.renderer.pushTransform(scale, scale, viewWidth / 2 + 0 << 14, applet.screenHeight / 2 << 14, 0);
        GameApplet applet1 = GS60_Android_Main.applet;
        if (applet1.screenWidth > applet1.screenHeight) {
            GameImage bg = this.landscapeBg;
            // Each image is created once and then reloaded on every paint until its loaded flag is
            // set.
            if (bg == null || !bg.loaded) {
                if (bg == null) {
                    this.landscapeBg = new GameImage();
                }
                this.landscapeBg.load("/m2_pick_your_team_bg_landscape.png");
            }
            GameImage background = this.landscapeBg;
            int imageWidth = background.width;
            int imageHeight = background.height;
            GameApplet applet2 = GS60_Android_Main.applet;
            int screenHeight = applet2.screenHeight;
            int screenWidth = applet2.screenWidth;
            // 22937 is an aspect ratio of 1.4 in 14-bit fixed point
            int width = this.panelWidth = (panelHeight = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 800 : 950) * screenHeight / 1000)
                    * imageWidth / imageHeight;
            // If the 98% width cap is hit, the height is recomputed from the capped width, keeping
            // the image aspect ratio. Example: a 1280x720 screen gives a ratio of 29127 > 22937,
            // so 950 per mille and panelHeight 684. A 1000x600 image then gives width 1140, under
            // the cap of 1254, and y = (720 - 684) / 2 = 18.
            int maxWidth = screenWidth * 98 / 100;
            if (width > maxWidth) {
                this.panelWidth = maxWidth;
                panelHeight = maxWidth * imageHeight / imageWidth;
            }
            int viewW = viewWidth;
            int panelW = this.panelWidth;
            int x = android.support.v4.media.q_2.d(viewW, panelW, 2, 0);
            this.panelX = x;
            int panelH = panelHeight;
            int y = (screenHeight - panelH) / 2;
            this.panelY = y;
            Renderer renderer = applet2.renderer;
            int left = x << 14;
            int top = y << 14;
            int right = x + panelW << 14;
            int bottom = y + panelH << 14;
            renderer.drawQuad(background, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, 16777215);
        } else {
            // Portrait stacks two images vertically, top above bottom, and panelHeight is the
            // height of one half.
            GameImage bottomBg = this.portraitBottomBg;
            if (bottomBg == null || !bottomBg.loaded) {
                if (bottomBg == null) {
                    this.portraitBottomBg = new GameImage();
                }
                this.portraitBottomBg.load("/m2_pick_your_team_bg_portrait_b.png");
            }
            GameImage topBg = this.portraitTopBg;
            if (topBg == null || !topBg.loaded) {
                if (topBg == null) {
                    this.portraitTopBg = new GameImage();
                }
                this.portraitTopBg.load("/m2_pick_your_team_bg_portrait_t.png");
            }
            // The size is taken from two different images (bottom width, top height), and that one
            // source rectangle is used for both halves, so the two images are expected to share
            // dimensions.
            int imageWidth = this.portraitBottomBg.width;
            GameImage topImage = this.portraitTopBg;
            int imageHeight = topImage.height;
            GameApplet applet2 = GS60_Android_Main.applet;
            int screenWidth = applet2.screenWidth;
            int screenHeight = applet2.screenHeight;
            // 22937 is an aspect ratio of 1.4 in 14-bit fixed point
            int height = panelHeight = (this.panelWidth = screenWidth * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 800 : 950) / 1000)
                    * imageHeight / imageWidth;
            // Each half is capped at 45% of screen height, so the stacked pair never exceeds 90%.
            // Example: 720x1280 with 1000x600 halves gives width 684, half height 410 (cap 576)
            // and y = (1280 - 820) / 2 = 230.
            int maxHeight = screenHeight * 45 / 100;
            if (height > maxHeight) {
                panelHeight = maxHeight;
                this.panelWidth = maxHeight * imageWidth / imageHeight;
            }
            int viewW = viewWidth;
            int panelW = this.panelWidth;
            int x = android.support.v4.media.q_2.d(viewW, panelW, 2, 0);
            this.panelX = x;
            int panelH = panelHeight;
            // Centres the pair vertically, so it subtracts both halves.
            int y = (screenHeight - panelH * 2) / 2;
            this.panelY = y;
            Renderer renderer = applet2.renderer;
            int left = x << 14;
            int top = y << 14;
            int right = x + panelW << 14;
            int bottom = y + panelH << 14;
            int sourceWidth = imageWidth << 14;
            int sourceHeight = imageHeight << 14;
            renderer.drawQuad(topImage, left, top, right, top, left, bottom, right, bottom, 0, 0, sourceWidth, sourceHeight, 16777215);
            Renderer renderer1 = GS60_Android_Main.applet.renderer;
            GameImage bottomImage = this.portraitBottomBg;
            int lowerX = this.panelX;
            int lowerLeft = lowerX << 14;
            int upperY = this.panelY;
            int halfHeight = panelHeight;
            // The bottom half starts exactly where the top half ends.
            int lowerTop = upperY + halfHeight << 14;
            int lowerRight = lowerX + this.panelWidth << 14;
            int lowerBottom = halfHeight * 2 + upperY << 14;
            renderer1.drawQuad(bottomImage, lowerLeft, lowerTop, lowerRight, lowerTop, lowerLeft, lowerBottom, lowerRight, lowerBottom, 0, 0, sourceWidth, sourceHeight, 16777215);
        }
        GameApplet applet2 = GS60_Android_Main.applet;
        int suggestedScreenW = applet2.screenWidth;
        int suggestedScreenH = applet2.screenHeight;
        int suggestedPanelW = this.panelWidth;
        // Every text block and button below is sized and placed in per mille of panelWidth,
        // vertical offsets included, so the layout follows the panel size. In landscape the blocks
        // sit at 48.6% to 47.7% of the width from panelX, and in portrait they are centred
        // horizontally.
        int suggestedWidth = (suggestedScreenW > suggestedScreenH ? suggestedPanelW * 457 : suggestedPanelW * 773) / 1000;
        int suggestedAreaHeight = (suggestedScreenW > suggestedScreenH ? suggestedPanelW * 118 : suggestedPanelW * 204) / 1000;
        int suggestedX = this.panelX + (suggestedScreenW > suggestedScreenH ? suggestedPanelW * 486 / 1000 : (suggestedPanelW - suggestedWidth) / 2);
        int suggestedBaseY;
        int suggestedOffset;
        if (suggestedScreenW > suggestedScreenH) {
            suggestedBaseY = this.panelY;
            suggestedOffset = suggestedPanelW * 54;
        } else {
            suggestedBaseY = this.panelY;
            // Portrait offsets above 1000 are expected: y is measured in panel widths from panelY,
            // and the stacked halves reach down to panelY + 2 * panelHeight.
            suggestedOffset = suggestedPanelW * 424;
        }
        // Example: landscape with panelWidth 1140 gives a text width of 520, an area height of 134
        // (three lines of 44), x = panelX + 554 and y = panelY + 61.
        int suggestedY = suggestedOffset / 1000 + suggestedBaseY;
        int suggestedLineHeight = suggestedAreaHeight / 3;
        applet2.font.setColor(0, 7162669);
        GS60_Android_Main.applet.drawText(suggestedX, suggestedY, suggestedWidth, suggestedLineHeight, "Suggested:", 1);
        int suggestedSecondLineY = suggestedY + suggestedLineHeight;
        GS60_Android_Main.applet.drawText(suggestedX, suggestedSecondLineY, suggestedWidth, suggestedLineHeight, "'I would like to switch to", 1);
        // One buffer is reused for every label, and each later use starts with setLength(0).
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append("Team ");
        DataTable teamNames = GS60_Android_Main.applet.session.database.getTable("TeamNames");
        // The suggested team is always row 0 of TeamNames, and both the label and the button text
        // read that row.
        long suggestedTeamRow = 0;
        buffer.append(teamNames.getRow(suggestedTeamRow).name);
        buffer.append("'");
        GS60_Android_Main.applet.drawText(suggestedX, suggestedSecondLineY + suggestedLineHeight, suggestedWidth, suggestedLineHeight, buffer.toString(), 1);

        GameApplet applet3 = GS60_Android_Main.applet;
        int switchScreenW = applet3.screenWidth;
        int switchScreenH = applet3.screenHeight;
        int switchPanelW = this.panelWidth;
        int switchWidth = (switchScreenW > switchScreenH ? switchPanelW * 476 : switchPanelW * 773) / 1000;
        int switchHeight = (switchScreenW > switchScreenH ? switchPanelW * 107 : switchPanelW * 167) / 1000;
        int switchX = this.panelX + (switchScreenW > switchScreenH ? switchPanelW * 477 / 1000 : (switchPanelW - switchWidth) / 2);
        int switchBaseY;
        int switchOffset;
        if (switchScreenW > switchScreenH) {
            switchBaseY = this.panelY;
            switchOffset = switchPanelW * 163;
        } else {
            switchBaseY = this.panelY;
            switchOffset = switchPanelW * 618;
        }
        int switchY = switchOffset / 1000 + switchBaseY;
        GameImage fill = buttonFill;
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                buttonFill = new GameImage();
            }
            buttonFill.load("/m2_action_btn_fill.png");
        }
        GameImage stroke = buttonStroke;
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                buttonStroke = new GameImage();
            }
            buttonStroke.load("/m2_action_btn_stroke.png");
        }
        // All three buttons are registered on every paint with the same rectangle they are drawn
        // in. The calls differ only in the rectangle and in the values 17117, 17118 and 17119.
        GS60_Android_Main.applet.addButton(switchX, switchY, switchWidth, switchHeight, switchX, switchY, switchWidth, switchHeight, 17117, 70, 0);
        GameImage switchFill = buttonFill;
        int switchFillW = switchFill.width;
        int switchFillH = switchFill.height;
        GameApplet applet4 = GS60_Android_Main.applet;
        // Nine-patch insets are one third of the source image in each direction. The fill is
        // tinted per button, and the stroke is drawn over it with the same rectangle.
        applet4.drawNinePatch(switchFill, switchX, switchY, switchWidth, switchHeight, switchFillW, switchFillH, switchFillW / 3, switchFillH / 3, 0, 1, 16756270, applet4.uiScale);
        GameImage switchStroke = buttonStroke;
        int switchStrokeW = switchStroke.width;
        int switchStrokeH = switchStroke.height;
        GameApplet applet5 = GS60_Android_Main.applet;
        applet5.drawNinePatch(switchStroke, switchX, switchY, switchWidth, switchHeight, switchStrokeW, switchStrokeH, switchStrokeW / 3, switchStrokeH / 3, 0, 1, 16777215, applet5.uiScale);
        int switchFlag = GS60_Android_Main.applet.session.flagIndex(0);
        // The stroke border is 8/60 of the stroke image width vertically and 4/60 horizontally,
        // scaled by uiScale. The long product keeps a 14-bit value times a 14-bit value from
        // overflowing int, and the two >> 14 remove both fixed-point factors. Example: a stroke
        // width of 60 at uiScale 16384 gives borders of 8 and 4.
        long switchBorderFixed = switchStrokeW * 8 / 60 << 14;
        GameApplet applet6 = GS60_Android_Main.applet;
        long switchScale = applet6.uiScale;
        int switchBorderY = (int) (switchBorderFixed * switchScale >> 14) >> 14;
        int switchBorderX = (int) ((switchStrokeW * 4 / 60 << 14) * switchScale >> 14) >> 14;
        // With a button height of 121 and border 8: inner height 105, padding 10, flag height 85,
        // text height 68.
        int switchInnerH = switchHeight - switchBorderY * 2;
        int switchPadding = switchInnerH * 10 / 100;
        int switchFlagH = switchInnerH - switchPadding * 2;
        int switchFlagX = switchBorderX + switchPadding + switchX;
        int switchFlagY = switchBorderY + switchPadding + switchY;
        GameImage switchFlagImage = applet6.session.flagImages[switchFlag];
        // The flag width keeps the flag image aspect ratio at the computed height.
        int switchFlagW = switchFlagImage.width * switchFlagH / switchFlagImage.height;
        GameImage flagBorder = this.flagStroke;
        if (flagBorder == null || !flagBorder.loaded) {
            if (flagBorder == null) {
                this.flagStroke = new GameImage();
            }
            this.flagStroke.load("/menu__flag_stroke_color.png");
        }
        GameApplet.drawFlag(GS60_Android_Main.applet.session.flagImages[switchFlag], this.flagStroke, switchFlagX << 14, switchFlagY << 14, switchFlagW << 14, switchFlagH << 14, 12825942, 0, 0,
                -1);
        GS60_Android_Main.applet.font.setColor(0, 16777215);
        buffer.setLength(0);
        buffer.append("Team ");
        DataTable teamNames1 = GS60_Android_Main.applet.session.database.getTable("TeamNames");
        buffer.append(teamNames1.getRow(suggestedTeamRow).name);
        // The text is 80% of the flag height. It starts one padding right of the flag, and its
        // width is what remains after both borders, the flag and three paddings.
        int switchTextH = switchFlagH * 8 / 10;
        GameApplet applet7 = GS60_Android_Main.applet;
        String switchText = buffer.toString();
        applet7.drawText(switchPadding + switchFlagW + switchFlagX, android.support.v4.media.q_2.d(switchFlagH, switchTextH, 2, switchFlagY), switchWidth - switchBorderX * 2 - switchFlagW - switchPadding * 3,
                switchTextH, switchText, 1);
        GS60_Android_Main.applet.renderer.popTransform();

        GameApplet applet8 = GS60_Android_Main.applet;
        int currentScreenW = applet8.screenWidth;
        int currentScreenH = applet8.screenHeight;
        int currentPanelW = this.panelWidth;
        int currentWidth = (currentScreenW > currentScreenH ? currentPanelW * 457 : currentPanelW * 773) / 1000;
        int currentAreaHeight = (currentScreenW > currentScreenH ? currentPanelW * 118 : currentPanelW * 204) / 1000;
        int currentX = this.panelX + (currentScreenW > currentScreenH ? currentPanelW * 486 / 1000 : (currentPanelW - currentWidth) / 2);
        int currentBaseY;
        int currentOffset;
        if (currentScreenW > currentScreenH) {
            currentBaseY = this.panelY;
            currentOffset = currentPanelW * 302;
        } else {
            currentBaseY = this.panelY;
            currentOffset = currentPanelW * 845;
        }
        int currentY = currentOffset / 1000 + currentBaseY;
        int currentLineHeight = currentAreaHeight / 3;
        applet8.font.setColor(0, 7162669);
        GS60_Android_Main.applet.drawText(currentX, currentY, currentWidth, currentLineHeight, "Current:", 1);
        int currentSecondLineY = currentY + currentLineHeight;
        GS60_Android_Main.applet.drawText(currentX, currentSecondLineY, currentWidth, currentLineHeight, "'I would like to remain on", 1);
        buffer.setLength(0);
        buffer.append("Team World!'");
        GS60_Android_Main.applet.drawText(currentX, currentSecondLineY + currentLineHeight, currentWidth, currentLineHeight, buffer.toString(), 1);

        GameApplet applet9 = GS60_Android_Main.applet;
        int stayScreenW = applet9.screenWidth;
        int stayScreenH = applet9.screenHeight;
        int stayPanelW = this.panelWidth;
        int stayWidth = (stayScreenW > stayScreenH ? stayPanelW * 476 : stayPanelW * 773) / 1000;
        int stayHeight = (stayScreenW > stayScreenH ? stayPanelW * 107 : stayPanelW * 167) / 1000;
        int stayPanelX = this.panelX;
        int stayX = (stayScreenW > stayScreenH ? stayPanelW * 477 / 1000 : (stayPanelW - stayWidth) / 2) + stayPanelX;
        int stayBaseY;
        int stayOffset;
        if (stayScreenW > stayScreenH) {
            stayBaseY = this.panelY;
            stayOffset = stayPanelW * 411;
        } else {
            stayBaseY = this.panelY;
            stayOffset = stayPanelW * 1041;
        }
        int stayY = stayOffset / 1000 + stayBaseY;
        GameImage fill1 = buttonFill;
        if (fill1 == null || !fill1.loaded) {
            if (fill1 == null) {
                buttonFill = new GameImage();
            }
            buttonFill.load("/m2_action_btn_fill.png");
        }
        GameImage stroke1 = buttonStroke;
        if (stroke1 == null || !stroke1.loaded) {
            if (stroke1 == null) {
                buttonStroke = new GameImage();
            }
            buttonStroke.load("/m2_action_btn_stroke.png");
        }
        GS60_Android_Main.applet.addButton(stayX, stayY, stayWidth, stayHeight, stayX, stayY, stayWidth, stayHeight, 17118, 70, 0);
        GameImage stayFill = buttonFill;
        int stayFillW = stayFill.width;
        int stayFillH = stayFill.height;
        GameApplet applet10 = GS60_Android_Main.applet;
        applet10.drawNinePatch(stayFill, stayX, stayY, stayWidth, stayHeight, stayFillW, stayFillH, stayFillW / 3, stayFillH / 3, 0, 1, 15828544, applet10.uiScale);
        GameImage stayStroke = buttonStroke;
        int stayStrokeW = stayStroke.width;
        int stayStrokeH = stayStroke.height;
        GameApplet applet11 = GS60_Android_Main.applet;
        applet11.drawNinePatch(stayStroke, stayX, stayY, stayWidth, stayHeight, stayStrokeW, stayStrokeH, stayStrokeW / 3, stayStrokeH / 3, 0, 1, 16777215, applet11.uiScale);
        // The stay button shows the flag for currentTeam, while the other two buttons use
        // flagIndex(0).
        int stayFlag = GS60_Android_Main.applet.session.flagIndex(currentTeam);
        long stayBorderFixed = stayStrokeW * 8 / 60 << 14;
        GameApplet applet12 = GS60_Android_Main.applet;
        long stayScale = applet12.uiScale;
        int stayBorderY = (int) (stayBorderFixed * stayScale >> 14) >> 14;
        int stayBorderX = (int) ((stayStrokeW * 4 / 60 << 14) * stayScale >> 14) >> 14;
        int stayInnerH = stayHeight - stayBorderY * 2;
        int stayPadding = stayInnerH * 10 / 100;
        int stayFlagH = stayInnerH - stayPadding * 2;
        int stayFlagX = stayBorderX + stayPadding + stayX;
        int stayFlagY = stayBorderY + stayPadding + stayY;
        GameImage stayFlagImage = applet12.session.flagImages[stayFlag];
        int stayFlagW = stayFlagImage.width * stayFlagH / stayFlagImage.height;
        GameImage flagBorder1 = this.flagStroke;
        if (flagBorder1 == null || !flagBorder1.loaded) {
            if (flagBorder1 == null) {
                this.flagStroke = new GameImage();
            }
            this.flagStroke.load("/menu__flag_stroke_color.png");
        }
        GameApplet.drawFlag(GS60_Android_Main.applet.session.flagImages[stayFlag], this.flagStroke, stayFlagX << 14, stayFlagY << 14, stayFlagW << 14, stayFlagH << 14, 16758056, 0, 0,
                -1);
        GS60_Android_Main.applet.font.setColor(0, 16777215);
        buffer.setLength(0);
        buffer.append("Team World");
        int stayTextH = stayFlagH * 8 / 10;
        GameApplet applet13 = GS60_Android_Main.applet;
        String stayText = buffer.toString();
        applet13.drawText(stayPadding + stayFlagW + stayFlagX, android.support.v4.media.q_2.d(stayFlagH, stayTextH, 2, stayFlagY), stayWidth - stayBorderX * 2 - stayFlagW - stayPadding * 3,
                stayTextH, stayText, 1);
        GS60_Android_Main.applet.renderer.popTransform();

        GameApplet applet14 = GS60_Android_Main.applet;
        int newScreenW = applet14.screenWidth;
        int newScreenH = applet14.screenHeight;
        int newPanelW = this.panelWidth;
        int newWidth = (newScreenW > newScreenH ? newPanelW * 457 : newPanelW * 773) / 1000;
        // This single line of text gets the height of one line rather than three, at 39 or 69 per
        // mille of the width.
        int newHeight = (newScreenW > newScreenH ? newPanelW * 39 : newPanelW * 69) / 1000;
        int newPanelX = this.panelX;
        int newX = (newScreenW > newScreenH ? newPanelW * 486 / 1000 : (newPanelW - newWidth) / 2) + newPanelX;
        int newBaseY;
        int newOffset;
        if (newScreenW > newScreenH) {
            newBaseY = this.panelY;
            newOffset = newPanelW * 548;
        } else {
            newBaseY = this.panelY;
            newOffset = newPanelW * 1267;
        }
        int newY = newOffset / 1000 + newBaseY;
        applet14.font.setColor(0, 7162669);
        GS60_Android_Main.applet.drawText(newX, newY, newWidth, newHeight, "Pick a new Team entirely!", 1);

        GameApplet applet15 = GS60_Android_Main.applet;
        int changeScreenW = applet15.screenWidth;
        int changeScreenH = applet15.screenHeight;
        int changePanelW = this.panelWidth;
        int changeWidth = (changeScreenW > changeScreenH ? changePanelW * 476 : changePanelW * 773) / 1000;
        int changeHeight = (changeScreenW > changeScreenH ? changePanelW * 107 : changePanelW * 167) / 1000;
        int changePanelX = this.panelX;
        int changeX = (changeScreenW > changeScreenH ? changePanelW * 477 / 1000 : (changePanelW - changeWidth) / 2) + changePanelX;
        int changeBaseY;
        int changeOffset;
        if (changeScreenW > changeScreenH) {
            changeBaseY = this.panelY;
            changeOffset = changePanelW * 580;
        } else {
            changeBaseY = this.panelY;
            changeOffset = changePanelW * 1330;
        }
        int changeY = changeOffset / 1000 + changeBaseY;
        GameImage fill2 = buttonFill;
        if (fill2 == null || !fill2.loaded) {
            if (fill2 == null) {
                buttonFill = new GameImage();
            }
            buttonFill.load("/m2_action_btn_fill.png");
        }
        GameImage stroke2 = buttonStroke;
        if (stroke2 == null || !stroke2.loaded) {
            if (stroke2 == null) {
                buttonStroke = new GameImage();
            }
            buttonStroke.load("/m2_action_btn_stroke.png");
        }
        GS60_Android_Main.applet.addButton(changeX, changeY, changeWidth, changeHeight, changeX, changeY, changeWidth, changeHeight, 17119, 70, 0);
        GameImage changeFill = buttonFill;
        int changeFillW = changeFill.width;
        int changeFillH = changeFill.height;
        GameApplet applet16 = GS60_Android_Main.applet;
        applet16.drawNinePatch(changeFill, changeX, changeY, changeWidth, changeHeight, changeFillW, changeFillH, changeFillW / 3, changeFillH / 3, 0, 1, 13589827, applet16.uiScale);
        GameImage changeStroke = buttonStroke;
        int changeStrokeW = changeStroke.width;
        int changeStrokeH = changeStroke.height;
        GameApplet applet17 = GS60_Android_Main.applet;
        applet17.drawNinePatch(changeStroke, changeX, changeY, changeWidth, changeHeight, changeStrokeW, changeStrokeH, changeStrokeW / 3, changeStrokeH / 3, 0, 1, 16777215, applet17.uiScale);
        int changeFlag = GS60_Android_Main.applet.session.flagIndex(0);
        long changeBorderFixed = changeStrokeW * 8 / 60 << 14;
        GameApplet applet18 = GS60_Android_Main.applet;
        long changeScale = applet18.uiScale;
        int changeBorderY = (int) (changeBorderFixed * changeScale >> 14) >> 14;
        int changeBorderX = (int) ((changeStrokeW * 4 / 60 << 14) * changeScale >> 14) >> 14;
        int changeInnerH = changeHeight - changeBorderY * 2;
        int changePadding = changeInnerH * 10 / 100;
        int changeFlagH = changeInnerH - changePadding * 2;
        int changeFlagX = changeBorderX + changePadding + changeX;
        int changeFlagY = changeBorderY + changePadding + changeY;
        GameImage changeFlagImage = applet18.session.flagImages[changeFlag];
        int changeFlagW = changeFlagImage.width * changeFlagH / changeFlagImage.height;
        GameImage flagBorder2 = this.flagStroke;
        if (flagBorder2 == null || !flagBorder2.loaded) {
            if (flagBorder2 == null) {
                this.flagStroke = new GameImage();
            }
            this.flagStroke.load("/menu__flag_stroke_color.png");
        }
        GameApplet.drawFlag(GS60_Android_Main.applet.session.flagImages[changeFlag], this.flagStroke, changeFlagX << 14, changeFlagY << 14, changeFlagW << 14, changeFlagH << 14, 16097601, 0, 0,
                -1);
        GS60_Android_Main.applet.font.setColor(0, 16777215);
        buffer.setLength(0);
        StringBuffer changeBuffer = buffer.append("Change Team");
        int changeTextH = changeFlagH * 8 / 10;
        GameApplet applet19 = GS60_Android_Main.applet;
        String changeText = changeBuffer.toString();
        applet19.drawText(changePadding + changeFlagW + changeFlagX, android.support.v4.media.q_2.d(changeFlagH, changeTextH, 2, changeFlagY), changeWidth - changeBorderX * 2 - changeFlagW - changePadding * 3,
                changeTextH, changeText, 1);
        GS60_Android_Main.applet.renderer.popTransform();
        GS60_Android_Main.applet.renderer.popTransform();
    }
}
