/*
 * Lays out and draws a square popup with two animated cards, a button under each and a third
 * button, and routes touches on them by numeric id. onFrame runs once per frame. It loads the flip
 * animation sheet and the background image on first use, sizes the panel from the shorter screen
 * side, registers hit areas and draws everything under nested transforms whose pushes and pops
 * must stay balanced. onTouchUp acts on ids 140006 to 140008, and onTouchDown with id 1 calls
 * releaseResources to free the loaded assets.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import androidx.concurrent.futures.a_2;
import com.google.common.collect.gi;

/**
 * Popup offering to flip 3 cards or 1 card, plus a "See All" button.
 * Touch ids: 140006 = flip 3, 140007 = flip 1, 140008 = see all.
 */
public final class ScorePanel extends Screen {
    public Animation flipAnim1 = null;
    public Animation flipAnim2 = null;
    public int panelWidth, panelHeight;
    public int originX, originY;
    public boolean started = false;
    public int startTime;
    public TiledImage background;
    public int flip1Elapsed, flip2Elapsed;

    @Override
    public final void onTouchDown(int tx) {
        if (tx == 1)
            releaseResources();
    }

    @Override
    public final void onTouchUp(int tx) {
        // Ids 140006 and 140007 differ only in the value stored in handCounters[0] (0 here, 3
        // below). Both then mark the tap handled, play the select sound, zero currentLevel and
        // reconfigure cardOptions.
        if (tx == 140006) {
            GS60_Android_Main.applet.handCounters[0] = 0;
            GS60_Android_Main.applet.tapHandled = true;
            GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
            GS60_Android_Main.applet.currentLevel = 0;
            GS60_Android_Main.applet.cardOptions.configure(false, false, (short) 0);
            return;
        }
        if (tx == 140007) {
            GS60_Android_Main.applet.handCounters[0] = 3;
            GS60_Android_Main.applet.tapHandled = true;
            GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
            GS60_Android_Main.applet.currentLevel = 0;
            GS60_Android_Main.applet.cardOptions.configure(false, false, (short) 0);
            return;
        }
        // Stores this panel as the help screen's backTarget before switching to it.
        if (tx == 140008) {
            GS60_Android_Main.applet.reset(4, 300, 0);
            GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
            ConfirmDialog help = GS60_Android_Main.applet.helpScreen;
            help.backTarget = this;
            GS60_Android_Main.applet.tapHandled = true;
            GS60_Android_Main.applet.setScreen(help);
        }
    }

    @Override
    public final void onTouchMove(int ty) {
    }

    @Override
    public final void onMessage(int msg) {
        // Message 1 always clears the promo code and flag, but zeroes startTime only when started
        // is already true.
        if (msg == 1) {
            if (started) {
                started = true;
                startTime = 0;
            }
            GS60_Android_Main.applet.promoCode = 0;
            GS60_Android_Main.applet.promoActive = false;
        }
    }

    @Override
    public final void onFrame() {
        // uptimeMillis is cut to int. startTime 0 serves as the unset marker, so dt stays 0 until
        // the first frame where active2 is false.
        int now = (int) SystemClock.uptimeMillis();
        int dt = 0;
        if (startTime == 0 && !GS60_Android_Main.applet.active2)
            startTime = now;
        if (startTime != 0)
            dt = now - startTime;
        int zoom = 16384;
        // For the first 300 ms the panel zooms in through rampFraction, and animSpeed is capped at
        // 16. Afterwards zoom stays 16384, which is 1.0 in the 14-bit fixed point used throughout.
        if (dt < 300) {
            if (16 < GS60_Android_Main.applet.animSpeed)
                GS60_Android_Main.applet.animSpeed = 16;
            zoom = GameApplet.rampFraction(dt, 300, true);
        }
        GS60_Android_Main.applet.fitBoardToView(0);
        int savedAlign = GS60_Android_Main.applet.applyAlignment(15, false);
        // The panel is square, 98% of the shorter side, or 85% when dividerDirty is set. Example:
        // at 1080x1920 with dividerDirty false, side 1058, originX (1080-1058)/2 = 11 and originY
        // (1920-1058)/2 = 431.
        if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth) {
            panelWidth = (GS60_Android_Main.applet.dividerDirty ? 85 : 98) * GS60_Android_Main.applet.screenHeight / 100;
            panelHeight = panelWidth;
        } else {
            panelHeight = (GS60_Android_Main.applet.dividerDirty ? 85 : 98) * GS60_Android_Main.applet.screenWidth / 100;
            panelWidth = panelHeight;
        }
        originX = (GS60_Android_Main.applet.screenWidth - panelWidth) / 2;
        originY = (GS60_Android_Main.applet.screenHeight - panelHeight) / 2;
        // This zoom about the panel centre is the outermost transform and is popped only at the
        // end of onFrame, so everything below scales with it.
        GS60_Android_Main.applet.graphics.transformAt(zoom, zoom, (originX + panelWidth / 2) << 14,
                (originY + panelHeight / 2) << 14, 0);
        // selectionIndex serves as the per-frame step for both animations and both elapsed
        // counters. It is forced to 0 on the frame that creates the animations.
        int frame = GS60_Android_Main.applet.selectionIndex;
        // Both animations are created and released together, so flipAnim1 alone tells whether
        // sheet group 20 is loaded. The elapsed counters start at 500, past the pulse window
        // checked below.
        if (flipAnim1 == null) {
            GS60_Android_Main.applet.layout.loadSheet(20, "/ftue_flip_cards.anm");
            flipAnim1 = GS60_Android_Main.applet.layout.createAnimation("ftue_flip_cards");
            GS60_Android_Main.applet.layout.setSequence(flipAnim1, "lead_in_3");
            flipAnim2 = GS60_Android_Main.applet.layout.createAnimation("ftue_flip_cards");
            GS60_Android_Main.applet.layout.setSequence(flipAnim2, "lead_in_1");
            flip1Elapsed = flip2Elapsed = 500;
            frame = 0;
        }
        // The background load is retried each frame, on the same TiledImage, until its ready flag
        // is set.
        if (background == null || !background.ready) {
            if (background == null)
                background = new TiledImage();
            background.loadImage("/m_ftue_direct_to_game_pop.png");
        }
        GS60_Android_Main.applet.graphics.drawQuad(background, originX << 14, originY << 14, (originX + panelWidth) << 14, originY << 14, originX << 14, (originY + panelHeight) << 14, (originX + panelWidth) << 14, (originY + panelHeight) << 14, 0, 0,
                background.width << 14, background.height << 14, 0xFFFFFF);
        // Size and Pivot come from flipAnim1 only and are reused for the second card.
        int size = GS60_Android_Main.applet.layout.getProperty(flipAnim1, "Size", 0);
        int px = GS60_Android_Main.applet.layout.getProperty(flipAnim1, "Pivot", 0);
        int py = GS60_Android_Main.applet.layout.getProperty(flipAnim1, "Pivot", 1);
        // Card width is 346/1000 of panel width; for a 1058 panel that is 366.
        int cardW = panelWidth * 346 / 1000;
        int cardX1 = a_2.a(panelWidth, 130, 1000, originX);
        int cardY = a_2.a(panelHeight, 370, 1000, originY);
        // The hit area uses panelWidth for both sides: 365/1000 wide and 316/1000 tall, 386 by 334
        // for a 1058 panel. Its id 140006 matches the first button, so tapping the card or the
        // button reaches the same onTouchUp branch.
        GS60_Android_Main.applet.graphics.registerHitArea(
                gi.w(panelWidth, 9, 1000, cardX1),
                gi.w(panelWidth, 5, 1000, cardY), panelWidth * 365 / 1000, panelWidth
                        * 316 / 1000, 140006, 24);
        // Pointer over the hit area of the first card
        boolean over1 = false;
        // Hover is tested only while dirty is set. The hit-area origin is shifted by offsetX and
        // offsetY before being compared with touchX and touchY.
        if (GS60_Android_Main.applet.dirty) {
            int left = gi.w(panelWidth, 9, 1000, cardX1) - GS60_Android_Main.applet.offsetX;
            if (GS60_Android_Main.applet.touchX >= left
                    && GS60_Android_Main.applet.touchX <= a_2.a(panelWidth, 365, 1000, left)) {
                int top = gi.w(panelWidth, 5, 1000, cardY) - GS60_Android_Main.applet.offsetY;
                over1 = GS60_Android_Main.applet.touchY >= top
                        && GS60_Android_Main.applet.touchY <= a_2.a(panelWidth, 316, 1000, top);
            }
        }
        // touchOverButton is shared state. It is set here for card 1, read by the two scale
        // choices that follow, then overwritten for card 2.
        GS60_Android_Main.applet.touchOverButton = over1;
        // Maps the animation's Size onto the card width in fixed point. For example, cardW 366 and
        // Size 183 give 32768, a 2x scale.
        int scale = (cardW << 14) / size;
        GS60_Android_Main.applet.graphics.transformAt(scale, scale, cardX1 << 14, cardY << 14, 0);
        // Shrink to about 95 % while the pointer is over the card
        int scale3 = GS60_Android_Main.applet.touchOverButton ? (int) (16384 * 15564L >> 14) : 16384;
        GS60_Android_Main.applet.graphics.transformAt(scale3, scale3, (cardX1 + px) << 14,
                (cardY + py) << 14, 0);
        GS60_Android_Main.applet.layout.update(flipAnim1, frame);
        GS60_Android_Main.applet.layout.draw(flipAnim1, cardX1 + px, cardY + py, 3);
        // These two pops undo the card's scale and hover transforms, leaving the panel zoom in
        // place.
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.popMatrix();
        flip1Elapsed += GS60_Android_Main.applet.selectionIndex;
        // A hovered button is drawn at 15564 (about 0.95). Otherwise, while its elapsed counter is
        // under 500, sineScaled is applied with parameter 1638 (10% of 16384). Once the counter
        // reaches 500 the scale is 16384.
        int scale1 = GS60_Android_Main.applet.touchOverButton ? 15564
                : (flip1Elapsed < 500 ? GameApplet.sineScaled(flip1Elapsed, 500, 10 * 16384 / 100)
                        : 16384);
        // Both button sides derive from panelWidth, so the buttons keep their proportions on
        // either orientation.
        int buttonW1 = panelWidth * 346 / 1000, buttonH1 = panelWidth * 118
                / 1000;
        // x is moved left by half the button width so the button is centred on its anchor point.
        int x = a_2.a(panelWidth, 309, 1000, originX) - buttonW1 / 2, y = a_2.a(panelHeight, 688, 1000,
                originY);
        GS60_Android_Main.applet.labelFont.setColor(0, 4471353);
        GS60_Android_Main.applet.graphics.transformAt(scale1, scale1, (x + buttonW1 / 2) << 14,
                (y + buttonH1 / 2) << 14, 0);
        GS60_Android_Main.applet.drawFilledButton("Flip 3 cards", 140006, 50, x, y, buttonW1,
                buttonH1, 0, -80, 0, true, 16115065);
        // Undoes the pulse transform for the first button only.
        GS60_Android_Main.applet.graphics.popMatrix();
        // The second card repeats the first card's steps with its own position, hit area id 140007
        // and hover result.
        int cardX2 = a_2.a(panelWidth, 514, 1000, originX);
        int cardY2 = a_2.a(panelHeight, 370, 1000, originY);
        GS60_Android_Main.applet.graphics.registerHitArea(
                gi.w(panelWidth, 9, 1000, cardX2),
                gi.w(panelWidth, 5, 1000, cardY2), panelWidth * 365 / 1000, panelWidth
                        * 316 / 1000, 140007, 24);
        // Pointer over the hit area of the second card
        boolean over2 = false;
        if (GS60_Android_Main.applet.dirty) {
            int left = gi.w(panelWidth, 9, 1000, cardX2) - GS60_Android_Main.applet.offsetX;
            if (GS60_Android_Main.applet.touchX >= left
                    && GS60_Android_Main.applet.touchX <= a_2.a(panelWidth, 365, 1000, left)) {
                int top = gi.w(panelWidth, 5, 1000, cardY2) - GS60_Android_Main.applet.offsetY;
                over2 = GS60_Android_Main.applet.touchY >= top
                        && GS60_Android_Main.applet.touchY <= a_2.a(panelWidth, 316, 1000, top);
            }
        }
        GS60_Android_Main.applet.touchOverButton = over2;
        // buttonW1 and cardW use the same expression, panelWidth*346/1000, so both cards get the
        // same scale.
        int scale2 = (buttonW1 << 14) / size;
        GS60_Android_Main.applet.graphics.transformAt(scale2, scale2, cardX2 << 14, cardY2 << 14, 0);
        int scale4 = GS60_Android_Main.applet.touchOverButton ? (int) (16384 * 15564L >> 14) : 16384;
        GS60_Android_Main.applet.graphics.transformAt(scale4, scale4, (cardX2 + px) << 14,
                (cardY2 + py) << 14, 0);
        GS60_Android_Main.applet.layout.update(flipAnim2, frame);
        GS60_Android_Main.applet.layout.draw(flipAnim2, cardX2 + px, cardY2 + py, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.labelFont.setColor(0, 4471353);
        // flip2Elapsed advances by the same step as flip1Elapsed, so the two pulses stay in step.
        flip2Elapsed += GS60_Android_Main.applet.selectionIndex;
        int scale5 = GS60_Android_Main.applet.touchOverButton ? 15564
                : (flip2Elapsed < 500 ? GameApplet.sineScaled(flip2Elapsed, 500, 10 * 16384 / 100)
                        : 16384);
        // x2 is written out in full: 694/1000 of panel width past originX, less half the button
        // width. For a 1058 panel at originX 11 that is 734 + 11 - 183 = 562.
        int x2 = panelWidth * 694 / 1000 + originX - buttonW1 / 2, y2 = a_2.a(
                panelHeight, 688, 1000, originY);
        GS60_Android_Main.applet.graphics.transformAt(scale5, scale5, (buttonW1 / 2 + x2) << 14,
                (buttonH1 / 2 + y2) << 14, 0);
        GS60_Android_Main.applet.drawFilledButton("Flip 1 card", 140007, 50, x2, y2, buttonW1,
                buttonH1, 0, -80, 0, true, 16115065);
        GS60_Android_Main.applet.graphics.popMatrix();
        GS60_Android_Main.applet.labelFont.setColor(0, 16777215);
        int buttonW2 = panelWidth * 227 / 1000, buttonH2 = panelWidth * 118
                / 1000;
        // y3 is derived from y2, so this button follows the row of flip buttons. It is drawn
        // without its own pulse transform.
        int x3 = a_2.a(panelWidth, 674, 1000, originX), y3 = a_2.a(panelHeight, 130, 1000, y2);
        GS60_Android_Main.applet.drawFilledButton("See All", 140008, 50, x3, y3, buttonW2, buttonH2,
                buttonW2 * 9 / 10, -80, 0, true, 9156235);
        // This final pop removes the panel zoom pushed earlier, leaving seven pushes matched by
        // seven pops across the frame.
        GS60_Android_Main.applet.graphics.popMatrix();
        // Restores the alignment returned by the applyAlignment call before the layout.
        GS60_Android_Main.applet.applyAlignment(savedAlign, true);
        GS60_Android_Main.applet.updateBannerLayout();
    }

    /**
     * Nulling flipAnim1 makes the next onFrame reload the sheet and recreate both animations. The
     * background object is kept and only its tiles are released.
     */
    public final void releaseResources() {
        if (background != null)
            background.releaseTiles();
        if (flipAnim1 != null) {
            GS60_Android_Main.applet.layout.release(flipAnim1);
            flipAnim1 = null;
            GS60_Android_Main.applet.layout.release(flipAnim2);
            flipAnim2 = null;
            GS60_Android_Main.applet.layout.unloadGroup(20);
        }
    }
}
