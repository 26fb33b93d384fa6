package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;

public final class GameOverlayScreen extends GameActivityMonitor {

    public final void drawScoreBox(int score, int centerY) {
        StringBuffer t = new StringBuffer((int) Short.MAX_VALUE);
        
        AnimationPlayer anim = GS60_Android_Main.applet.layout;
        int a1 = 0;
        int a2 = 0;
        int a3 = 0;
        if (score < 0) { score = -score; }
        int val = score;
        do {
            val /= 10;
        } while (val != 0);

        int fontSize = cardSpacingY;
        int left = cardWidth / 2;
        GameState app = GS60_Android_Main.applet;
        int right = app.stats.width / 2;
        
        // fade alpha of the box
        if (fadeIn) {
            // Fade-in maps dragStartX 0..499 linearly to alpha, so 250 gives 127. At 500 or more
            // the box is opaque.
            if (dragStartX < 500) a1 = dragStartX*255/500;
            else a1 = 255;
        }
        else {
            if (dragStartX < 500) a1 = gi.w(dragStartX, 255, 500, 255);
            else a1 = 0;
        }
        // Slot 2 pairs with the score text and slot 3 with the time text, and only one is shown.
        if (isInputEnabled) {
            a2 = 255; a3 = 0;
        }
        else {
            a2 = 0; a3 = 255;
        }
        // The slot flash runs only once the box fade has settled at fully hidden or fully opaque.
        if (a1 <= 0 || a1 >= 255) {
            // The flash lasts 700 ticks in two 350-tick halves. The slot not matching
            // isInputEnabled animates first, then the matching slot.
            if (flashing && fadeIn && accumulatedTicks < 700) {
                if (isInputEnabled) {
                    if (accumulatedTicks < 350) {
                        a2 = 0;
                        a3 = gi.w(accumulatedTicks, 255, 350, 255);
                    }
                    else {
                        a2 = gi.b(accumulatedTicks, 350, 255, 350);
                        a3 = 0;
                    }
                }
                else {
                    if (accumulatedTicks < 350) {
                        a2 = gi.w(accumulatedTicks, 255, 350, 255);
                        a3 = 0;
                    }
                    else {
                        a2 = 0;
                        a3 = gi.b(accumulatedTicks, 350, 255, 350);
                    }
                }
            }
            // This is cleared only after 700 and only while the box fade is settled. At exactly
            // 700 neither half animates.
            if (accumulatedTicks > 700) flashing = false;
        }
        anim.setAlphaSlot(drawSprite, 1,a1);
        anim.setAlphaSlot(drawSprite, 2,a2);
        anim.setAlphaSlot(drawSprite, 3,a3);
        // Any partly transparent slot caps animSpeed at 16. Fully hidden or opaque slots leave it
        // unchanged.
        if ((a1 > 0 && a1 < 255) || (a2 > 0 && a2 < 255) || (a3 > 0 && a3 < 255)) {
            if (16 < GS60_Android_Main.applet.animSpeed) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
        }
        int x = left; int y = centerY;
        int d = anim.getCoord(drawSprite, "Height", 0);
        // Layout units become pixels as value*fontSize/Height.
        a2 = anim.getCoord(drawSprite, "Box", 1)*fontSize/d;
        // scale in 14-bit fixed point
        a1 = (fontSize << 14)/d;
        y -= a2;
        GS60_Android_Main.applet.graphics.transformAt(a1, a1, x << 14, y << 14, 0);
        anim = GS60_Android_Main.applet.layout;
        anim.update(drawSprite, GS60_Android_Main.applet.selectionIndex);
        anim.draw(drawSprite, x, y, 3);
        // Pops the transform pushed above, so the text below is placed in unscaled screen pixels.
        GS60_Android_Main.applet.graphics.popMatrix();
        
        a1 = androidx.concurrent.futures.a_2.a(anim.getCoord(drawSprite, "Score_Time_Textbox", 0), fontSize, d, x);
        a2 = androidx.concurrent.futures.a_2.a(anim.getCoord(drawSprite, "Score_Time_Textbox", 1), fontSize, d, y);
        int w = anim.getCoord(drawSprite, "Score_Time_Textbox", 2)*fontSize/d;
        int h = anim.getCoord(drawSprite, "Score_Time_Textbox", 3)*fontSize/d;
        // Vertical centre of the text box: its top plus half its height.
        GS60_Android_Main.applet.currentGame.dealCount = h/2+a2;
        t.setLength(0);
        // Score mode shows the amount. Otherwise it shows the elapsed time, converted from
        // milliseconds to whole seconds.
        if (isInputEnabled) GS60_Android_Main.applet.alerts.appendAmount(t, score);
        else GS60_Android_Main.applet.alerts.appendDuration(GS60_Android_Main.applet.currentGame.elapsedTime/1000, t, true);
        GS60_Android_Main.applet.textFont.setColor(0, 0xFFFFFF);
        GS60_Android_Main.applet.drawText(a1, a2, w, h, t.toString(), 1);
    }
    
    public boolean hasTrail = false;
    public boolean isInputEnabled = true;
    
    /**
     * Types 1, 6, 7 and 4 have icon sprites. Any other type draws the plain button image as a
     * square of the button size.
     */
    public final void drawButton(int x, int y, int type) {
        SpriteState spriteObj = null;
        switch (type) {
            case 1: spriteObj = layoutRef; break;
            case 6: spriteObj = foundationSprite; break;
            case 7: spriteObj = scoresButton; break;
            case 4: spriteObj = pyramidSprite; break;
        }
        GameState app = GS60_Android_Main.applet;
        if (spriteObj == null) {
            // no sprite for this button type: draw the plain button image instead
            app.graphics.drawQuad(app.buttonImage,
                x << 14, y << 14,
                (x + (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                        : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)) << 14,
                y << 14,
                x << 14,
                (y + (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                        : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)) << 14,
                (x + (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                        : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)) << 14,
                (y + (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                        : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)) << 14,
                0, 0, GS60_Android_Main.applet.buttonImage.width << 14, GS60_Android_Main.applet.buttonImage.height << 14, 0xFFFFFF);
            return;
        }
        
        AnimationPlayer anim = GS60_Android_Main.applet.layout;
        int a1 = 0;
        
        if (fadeIn) {
            if (dragStartX < 500) {
                a1 = dragStartX*255/500;
            }
            else {
                a1 = 255;
            }
        }
        else {
            if (dragStartX < 500) {
                a1 = gi.w(dragStartX, 255, 500, 255);
            }
            else {
                a1 = 0;
            }
        }
        int d = anim.getCoord(spriteObj, "Height", 0);
        int top = gi.w(anim.getCoord(spriteObj, "Icon", 1), iconSize, d, y);
        // Icon scale in 14-bit fixed point, iconSize over Height.
        int sz = (this.iconSize << 14)/d;
        // Adds half the button size so the icon is centred in the button.
        int left = (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768) / 2 + x;
        GS60_Android_Main.applet.graphics.transformAt(sz, sz, left << 14, top << 14, 0);
        anim.update(spriteObj, GS60_Android_Main.applet.selectionIndex);
        anim.setAlphaSlot(spriteObj, 1,a1);
        if (a1 > 0 && a1 < 255) {
            if (16 < GS60_Android_Main.applet.animSpeed) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
        }
        anim.draw(spriteObj, left, top, 3);
        GS60_Android_Main.applet.graphics.popMatrix();
    }
    
    public int iconSize;
    
    public int foundationCount;
    public int margin;
    public int cardWidth;
    public int cardSpacingY;
    public int boxWidth;
    
    public int dragStartX;
    public int accumulatedTicks;
    public boolean fadeIn;
    public boolean flashing;
    public boolean isUndoAvailable;
    
    public TiledImage backgroundImage2;
    
    public TiledImage leftSprite;
    
    public TiledImage cupSprite;
    
    public TiledImage decor33Image;
    
    public TiledImage bronzeSprite;
    
    public SpriteState layoutRef;
    
    public SpriteState scoresButton;
    
    public SpriteState foundationSprite;
    
    public SpriteState pyramidSprite;
    
    public SpriteState drawSprite;
    
    public int blockCount = 0;
    
    public long adStartMs = 0L;
    
    public final void resetTimer() {
        blockCount = 0;
        adStartMs = 0L;
        GS60_Android_Main.applet.currentGame.pendingSlides = GS60_Android_Main.applet.currentGame.seedValue;
    }
    
    public final boolean loadLayout() {
        // Sprites are created only once. Later calls only recompute the sizes.
        if (!hasTrail) {
            GS60_Android_Main.applet.layout.loadSheet(17, "/ingame_hud.anm");
            // Card value 36 picks the first button: 1 gives pause, 2 gives play, anything else
            // gives menu.
            if (GS60_Android_Main.applet.getCardValue(36) == 1) {
                layoutRef = GS60_Android_Main.applet.layout.createObject("ingame_hud_pause");
            }
            else if (GS60_Android_Main.applet.getCardValue(36) == 2) {
                layoutRef = GS60_Android_Main.applet.layout.createObject("ingame_hud_play");
            }
            else layoutRef = GS60_Android_Main.applet.layout.createObject("ingame_hud_menu");
            GS60_Android_Main.applet.layout.setAnimationByName(layoutRef, "icon_button");
            foundationSprite = GS60_Android_Main.applet.layout.createObject("ingame_hud_themes");
            GS60_Android_Main.applet.layout.setAnimationByName(foundationSprite, "icon_button");
            scoresButton = GS60_Android_Main.applet.layout.createObject("ingame_hud_scores");
            GS60_Android_Main.applet.layout.setAnimationByName(scoresButton, "icon_button");
            pyramidSprite = GS60_Android_Main.applet.layout.createObject("ingame_hud_undo");
            GS60_Android_Main.applet.layout.setAnimationByName(pyramidSprite, "icon_button");
            drawSprite = GS60_Android_Main.applet.layout.createObject("ingame_hud_scorebox");
            GS60_Android_Main.applet.layout.setAnimationByName(drawSprite, "score_time_box");
            hasTrail = true;
        }
        int d = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Height", 0);
        int a1 = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Item_Margins", 2);
        int a2 = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Item_Margins", 3);
        int b2 = GS60_Android_Main.applet.layout.getCoord(layoutRef, "Icon", 3);
        // A zero Height or Icon height would divide by zero below. The method then returns false
        // and leaves the old sizes, while the sprites stay loaded.
        if (d == 0) return false;
        if (b2 == 0) return false;
        GameState app = GS60_Android_Main.applet;
        // Scales the button size by Height/Icon height so the Icon region fills the button. For
        // example, a size of 66 with Height 120 and Icon 60 gives 132. iconSize and cardSpacingY
        // always share this value.
        iconSize = cardSpacingY = (app.screenHeight > app.screenWidth ? gi.d(app.hudScale, app.screenWidth, 66, 768)
                : ((app.screenWidth > app.screenHeight ? (app.screenWidth << 14) / app.screenHeight : (app.screenHeight << 14) / app.screenWidth) <= 22937 ? app.screenHeight * 66 : app.screenHeight * 84) / 768)*d/b2;
        margin = a1*iconSize/d;
        foundationCount = a2*iconSize/d;
        d = GS60_Android_Main.applet.layout.getCoord(drawSprite, "Height", 0);
        a1 = GS60_Android_Main.applet.layout.getCoord(drawSprite, "Item_Margins", 2)*cardSpacingY/d;
        boxWidth = a1;
        return true;
    }
    
    public boolean adShowing = false;
    
    public final void closeLevel(boolean b) {
        // currentLevel must be set before loadGame, which receives it.
        GS60_Android_Main.applet.currentLevel = GS60_Android_Main.applet.savedLevel;
        GS60_Android_Main.applet.loadGame(GS60_Android_Main.applet.currentLevel);
        isUndoAvailable = false;
        GS60_Android_Main.applet.refreshSlots(false, false);
        adShowing = b;
        // Drops the first queued event and flags it as dispatched. An empty queue is left alone.
        if (GS60_Android_Main.applet.eventQueue.size() != 0) {
            if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                GS60_Android_Main.applet.eventDispatched = true;
                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
            }
        }
    }
}
