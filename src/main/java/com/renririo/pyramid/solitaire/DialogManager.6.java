package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Holds the login dialog's images and layout and draws it with an open and close animation.
 */
public final class DialogManager
{
    /**
     * When true, the ramp runs in reverse; once it ends, resources are released and state is set
     * to 0.
     */
    public boolean closing;
    public TiledImage windowInsideStroke;
    public TiledImage windowInsideFill;
    public TiledImage wallpaperPattern;
    public TiledImage windowOutsideFill;
    public TiledImage windowOutsideStroke;
    public TiledImage loginBenefitsTitle;
    public TiledImage manageLoginsTitle;
    public TiledImage facebookSuccessText;
    public TiledImage coinsIcon;
    public TiledImage scoresIcon;
    public TiledImage securityIcon;
    public TiledImage successBar;
    public TiledImage facebookButton;
    public String message;
    public int areaWidth;
    public int windowX;
    public int windowY;
    public int windowWidth;
    public int windowHeight;
    public TiledImage closeButton;
    public int state;
    public int mode;
    /**
     * Zero means not started; the first drawn frame stores the truncated uptime here.
     */
    public int animationStartTime;
    
    /**
     * Draws one frame of the login dialog and drives its open and close animation. The layout
     * follows the screen size, and images load lazily. The bottom shows the success bar and Log
     * Out, or the Facebook button, depending on LoginState.isLoggedIn().
     */
    public final void drawLoginWindow() {
        int now = (int)SystemClock.uptimeMillis();
        if (this.animationStartTime == 0) {
            this.animationStartTime = now;
        }
        // Computed in int, so the difference stays right even when the truncated uptime wraps.
        final int elapsed = now - this.animationStartTime;
        // open/close animation scale in 14-bit fixed point (16384 = 1.0)
        int scale;
        if (elapsed < 300) {
            // animSpeed is held at 16 or less while the 300 ms animation runs.
            if (16 < GS60_Android_Main.applet.animSpeed) {
                GS60_Android_Main.applet.animSpeed = 16;
            }
            final int progress = GameApplet.rampUp(elapsed, 300);
            // Closing runs the same ramp in reverse against 16384.
            scale = this.closing ? 16384 - progress : progress;
        }
        else {
            // After 300 ms a closing dialog frees its images and sets state 0 without drawing this
            // frame.
            if (this.closing) {
                this.releaseResources();
                this.state = 0;
                return;
            }
            scale = 16384;
        }
        final int screenHeight = GS60_Android_Main.applet.screenHeight;
        final int screenWidth = GS60_Android_Main.applet.screenWidth;
        int baseSize;
        if (screenHeight > screenWidth) {
            int aspect;
            // In this branch screenHeight is the larger side, so aspect is long side over short
            // side and at least 16384. 22937 is about 1.4 in 14-bit fixed point. Example:
            // screenHeight 1280 and screenWidth 720 give 29127, so the 960 factor applies. 1024 by
            // 768 gives 21845, so 705 applies.
            if (screenWidth > screenHeight) {
                aspect = (screenWidth << 14) / screenHeight;
            }
            else {
                aspect = (screenHeight << 14) / screenWidth;
            }
            // Height comes from screenWidth, and width follows at ratio 1.102. If that width
            // passes 95% of screenHeight, both shrink by the same factor so the ratio holds.
            // Example: screenWidth 720 with aspect 29127 gives height 691 and width 761, under the
            // 1216 cap for screenHeight 1280.
            final int fitHeight = screenWidth * (aspect <= 22937 ? 705 : 960) / 1000;
            this.windowHeight = fitHeight;
            final int fitWidth = fitHeight * 1102 / 1000;
            this.windowWidth = fitWidth;
            final int maxWidth = screenHeight * 95 / 100;
            if (fitWidth > maxWidth) {
                this.windowHeight = fitHeight * maxWidth / fitWidth;
                this.windowWidth = maxWidth;
            }
            // baseSize is the length every later layout constant scales from. It is windowHeight
            // in this branch and windowWidth in the other, taken after any cap.
            baseSize = this.windowHeight;
        }
        else {
            int aspect;
            if (screenWidth > screenHeight) {
                aspect = (screenWidth << 14) / screenHeight;
            }
            else {
                aspect = (screenHeight << 14) / screenWidth;
            }
            // Width comes from screenHeight here. Logged-in windows are taller (699 rather than
            // 655 per 577 of width). Height is capped at 90% of screenWidth, with width shrunk by
            // the same factor. Example: screenHeight 720 with aspect 29127 gives width 648 and
            // logged-out height 735.
            this.windowWidth = screenHeight * (aspect <= 22937 ? 680 : 900) / 1000;
            if (LoginState.isLoggedIn()) {
                this.windowHeight = this.windowWidth * 699 / 577;
            }
            else {
                this.windowHeight = this.windowWidth * 655 / 577;
            }
            final int maxHeight = GS60_Android_Main.applet.screenWidth * 90 / 100;
            final int fitHeight = this.windowHeight;
            if (fitHeight > maxHeight) {
                this.windowWidth = this.windowWidth * maxHeight / fitHeight;
                this.windowHeight = maxHeight;
            }
            baseSize = this.windowWidth;
        }
        this.windowX = android.support.v4.media.q_2.d(this.areaWidth, this.windowWidth, 2, 0);
        final int areaHeight = GS60_Android_Main.applet.screenWidth;
        // Vertical centering uses screenWidth as the vertical extent, the same value used for the
        // scale pivot and the touch area height.
        this.windowY = (areaHeight - this.windowHeight) / 2;
        // Registered under 17115, the same id the close button's hit area uses; keep the two in
        // step.
        GS60_Android_Main.applet.graphics.addTouchArea(0, 0, GS60_Android_Main.applet.screenHeight, areaHeight, 17115, 792);
        // Each image is created once, and loadImage is called again on every frame while isReady()
        // is false. Drawing below does not wait for it.
        if (this.windowInsideFill == null || !this.windowInsideFill.isReady()) {
            if (this.windowInsideFill == null) {
                this.windowInsideFill = new TiledImage();
            }
            this.windowInsideFill.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.windowInsideStroke == null || !this.windowInsideStroke.isReady()) {
            if (this.windowInsideStroke == null) {
                this.windowInsideStroke = new TiledImage();
            }
            this.windowInsideStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.wallpaperPattern == null || !this.wallpaperPattern.isReady()) {
            if (this.wallpaperPattern == null) {
                this.wallpaperPattern = new TiledImage();
            }
            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_4.png");
        }
        if (this.windowOutsideFill == null || !this.windowOutsideFill.isReady()) {
            if (this.windowOutsideFill == null) {
                this.windowOutsideFill = new TiledImage();
            }
            this.windowOutsideFill.loadImage("/m2_window_outside_fill_color.png");
        }
        if (this.windowOutsideStroke == null || !this.windowOutsideStroke.isReady()) {
            if (this.windowOutsideStroke == null) {
                this.windowOutsideStroke = new TiledImage();
            }
            this.windowOutsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }
        // Every later draw in this frame is scaled about (areaWidth / 2, screenWidth / 2), so the
        // window grows from and shrinks toward that point.
        GS60_Android_Main.applet.graphics.pushScale(scale, scale, this.areaWidth / 2 << 14, GS60_Android_Main.applet.screenWidth / 2 << 14, 0);
        final int outerFillWidth = this.windowOutsideFill.getWidth();
        final int outerFillHeight = this.windowOutsideFill.getHeight();
        final int outerWidth = this.windowWidth;
        final int currentHeight = this.windowHeight;
        // portrait is true when screenHeight < screenWidth, the opposite of the test that chose
        // baseSize. On a non-square screen it is true exactly when baseSize is windowWidth.
        boolean portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        final int outerHeight = gi.w(portrait ? 35 : 34, baseSize, 1000, currentHeight);
        final int outerX = this.windowX;
        final int outerY = androidx.concurrent.futures.a_2.a(portrait ? 35 : 34, baseSize, 1000, this.windowY);
        // Maps the outer fill image width onto 19.6% of baseSize, in 14-bit fixed point. All
        // window nine-slices share it, so their corners match. Example: baseSize 691 gives 135 px,
        // and (135 << 14) / 90 = 24576, i.e. 1.5 for a 90 px wide image. This divides by the image
        // width, so that width must be nonzero.
        final int sliceScale = (baseSize * 196 / 1000 << 14) / outerFillWidth;
        // Each fill is drawn before its stroke, so the stroke lies on top.
        GS60_Android_Main.applet.drawNineSlice(this.windowOutsideFill, outerX, outerY, outerWidth, outerHeight, outerFillWidth, outerFillHeight, outerFillWidth / 3, outerFillHeight / 3, 0, 1, 15308583, sliceScale);
        final int outerStrokeWidth = this.windowOutsideStroke.getWidth();
        final int outerStrokeHeight = this.windowOutsideStroke.getHeight();
        GS60_Android_Main.applet.drawNineSlice(this.windowOutsideStroke, outerX, outerY, outerWidth, outerHeight, outerStrokeWidth, outerStrokeHeight, outerStrokeWidth / 3, outerStrokeHeight / 3, 0, 1, 16102497, sliceScale);
        final int innerFillWidth = this.windowInsideFill.getWidth();
        final int innerFillHeight = this.windowInsideFill.getHeight();
        final int currentWidth = this.windowWidth;
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        final int innerWidth = gi.w(portrait ? 52 : 50, baseSize, 1000, currentWidth);
        final int innerHeight = gi.w(portrait ? 87 : 84, baseSize, 1000, this.windowHeight);
        final int innerX = androidx.concurrent.futures.a_2.a(portrait ? 26 : 25, baseSize, 1000, this.windowX);
        final int innerY = androidx.concurrent.futures.a_2.a(portrait ? 61 : 59, baseSize, 1000, this.windowY);
        GS60_Android_Main.applet.drawNineSlice(this.windowInsideFill, innerX, innerY, innerWidth, innerHeight, innerFillWidth, innerFillHeight, innerFillWidth / 3, innerFillHeight / 3, 0, 1, 15776883, sliceScale);
        final long borderBase = this.windowInsideFill.getHeight() * 9 / 90 << 14;
        final long sliceScaleLong = sliceScale;
        // Two 14-bit values are multiplied here, so the product is taken in long. The first shift
        // drops one scale factor and the second returns whole pixels. Example: a fill height of 90
        // gives 9, and 9 << 14 = 147456. Times a sliceScale of 24576 that is about 3.6e9, past int
        // range. After both shifts, border = 13.
        final int border = (int)(borderBase * sliceScaleLong >> 14) >> 14;
        // The clip is inset by the border on every side so the pattern stays inside the inner
        // stroke. That stroke is drawn afterwards and covers the tile edges.
        GS60_Android_Main.applet.graphics.pushClip(innerX + border, innerY + border, innerWidth - border * 2, innerHeight - border * 2, 0);
        // Alpha is shared graphics state and must go back to 255, or every later element would be
        // drawn faint.
        GS60_Android_Main.applet.graphics.alpha = 32;
        final int patternWidth = this.wallpaperPattern.getWidth();
        final int patternHeight = this.wallpaperPattern.getHeight();
        // tileSize must be positive. An innerWidth below 11 (or 12) makes it zero, and the loops
        // below then never advance. Tiles run past the inner edge and rely on the clip pushed
        // above to cut them off.
        final int tileSize = innerWidth / (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 11 : 12);
        for (int y = innerY; y < innerY + innerHeight; y += tileSize) {
            for (int x = innerX; x < innerX + innerWidth; x += tileSize) {
                GS60_Android_Main.applet.graphics.drawQuad(this.wallpaperPattern, x << 14, y << 14, x + tileSize << 14, y << 14, x << 14, y + tileSize << 14, x + tileSize << 14, y + tileSize << 14, 0, 0, patternWidth << 14, patternHeight << 14, 16777215);
            }
        }
        GS60_Android_Main.applet.graphics.alpha = 255;
        GS60_Android_Main.applet.graphics.popClip();
        final int innerStrokeWidth = this.windowInsideStroke.getWidth();
        final int innerStrokeHeight = this.windowInsideStroke.getHeight();
        GS60_Android_Main.applet.drawNineSlice(this.windowInsideStroke, innerX, innerY, innerWidth, innerHeight, innerStrokeWidth, innerStrokeHeight, innerStrokeWidth / 3, innerStrokeHeight / 3, 0, 1, 16377289, sliceScale);
        TiledImage title;
        if (LoginState.isLoggedIn()) {
            if (this.manageLoginsTitle == null || !this.manageLoginsTitle.isReady()) {
                if (this.manageLoginsTitle == null) {
                    this.manageLoginsTitle = new TiledImage();
                }
                this.manageLoginsTitle.loadImage("/m__login_title_managelogins.png");
            }
            title = this.manageLoginsTitle;
        }
        else {
            if (this.loginBenefitsTitle == null || !this.loginBenefitsTitle.isReady()) {
                if (this.loginBenefitsTitle == null) {
                    this.loginBenefitsTitle = new TiledImage();
                }
                this.loginBenefitsTitle.loadImage("/m__login_title_loginbenefits.png");
            }
            title = this.loginBenefitsTitle;
        }
        final int titleImageWidth = title.getWidth();
        final int titleImageHeight = title.getHeight();
        final int titleWidth = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 777 : 750) * baseSize / 1000;
        // Keeps the title image's aspect ratio; this divides by the image width.
        final int titleHeight = titleWidth * titleImageHeight / titleImageWidth;
        final int windowLeft = this.windowX;
        final int titleX = android.support.v4.media.q_2.d(this.windowWidth, titleWidth, 2, windowLeft);
        final int titleY = this.windowY;
        GS60_Android_Main.applet.graphics.drawQuad(title, titleX << 14, titleY << 14, titleX + titleWidth << 14, titleY << 14, titleX << 14, titleY + titleHeight << 14, titleX + titleWidth << 14, titleY + titleHeight << 14, 0, 0, titleImageWidth << 14, titleImageHeight << 14, 16777215);
        if (this.closeButton == null || !this.closeButton.isReady()) {
            if (this.closeButton == null) {
                this.closeButton = new TiledImage();
            }
            this.closeButton.loadImage("/m2_close_x.png");
        }
        final int closeSize = baseSize * 135 / 1000;
        // Uses the same border inset as the clip, placing the button's center that far in from the
        // window's right edge.
        int closeX = this.windowX + this.windowWidth - ((int)((this.windowInsideFill.getHeight() * 9 / 90 << 14) * sliceScaleLong >> 14) >> 14) - closeSize / 2;
        final int rightEdge = GS60_Android_Main.applet.screenHeight;
        // keep the close button on screen
        if (closeX + closeSize > rightEdge) {
            // Only the right side is clamped; closeY stays at windowY.
            closeX = rightEdge - closeSize;
        }
        final int closeY = this.windowY;
        final int closeImageWidth = this.closeButton.getWidth();
        final int closeImageHeight = this.closeButton.getHeight();
        // The hit area matches the drawn rectangle exactly.
        GS60_Android_Main.applet.addHitArea(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17115, 150, 0);
        GS60_Android_Main.applet.graphics.drawQuad(this.closeButton, closeX << 14, closeY << 14, closeX + closeSize << 14, closeY << 14, closeX << 14, closeY + closeSize << 14, closeX + closeSize << 14, closeY + closeSize << 14, 0, 0, closeImageWidth << 14, closeImageHeight << 14, 16777215);
        GS60_Android_Main.applet.graphics.flush();
        final int panelFillWidth = this.windowInsideFill.getWidth();
        final int panelFillHeight = this.windowInsideFill.getHeight();
        int panelWidth;
        int panelHeight;
        if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth) {
            panelWidth = baseSize * 1001 / 1000;
            panelHeight = gi.w(baseSize, 185, 1000, this.windowHeight);
        }
        else {
            panelWidth = gi.w(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth ? 104 : 100, baseSize, 1000, this.windowWidth);
            panelHeight = panelWidth * 544 / 517;
            if (LoginState.isLoggedIn()) {
                panelHeight = androidx.concurrent.futures.a_2.a(this.windowWidth, 46, 577, panelHeight);
            }
        }
        final int panelLeft = this.windowX;
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        final int panelX = androidx.concurrent.futures.a_2.a(baseSize, portrait ? 52 : 50, 1000, panelLeft);
        final int panelY = androidx.concurrent.futures.a_2.a(portrait ? 139 : 135, baseSize, 1000, this.windowY);
        // The panel fill is translucent; the stroke after it is drawn at full alpha.
        GS60_Android_Main.applet.graphics.alpha = 140;
        GS60_Android_Main.applet.drawNineSlice(this.windowInsideFill, panelX, panelY, panelWidth, panelHeight, panelFillWidth, panelFillHeight, panelFillWidth / 3, panelFillHeight / 3, 0, 1, 16777215, sliceScale);
        GS60_Android_Main.applet.graphics.alpha = 255;
        final int panelStrokeWidth = this.windowInsideStroke.getWidth();
        final int panelStrokeHeight = this.windowInsideStroke.getHeight();
        GS60_Android_Main.applet.drawNineSlice(this.windowInsideStroke, panelX, panelY, panelWidth, panelHeight, panelStrokeWidth, panelStrokeHeight, panelStrokeWidth / 3, panelStrokeHeight / 3, 0, 1, 16777215, sliceScale);
        if (this.securityIcon == null || !this.securityIcon.isReady()) {
            if (this.securityIcon == null) {
                this.securityIcon = new TiledImage();
            }
            this.securityIcon.loadImage("/m__login_icon_security.png");
        }
        final int securityImageWidth = this.securityIcon.getWidth();
        final int securityImageHeight = this.securityIcon.getHeight();
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int securityWidth;
        if (portrait) {
            securityWidth = baseSize * 174 / 1000;
        }
        else {
            securityWidth = baseSize * 99 / 599;
        }
        final int securityHeight = securityWidth * securityImageHeight / securityImageWidth;
        final int securityX = this.windowX + (portrait ? baseSize * 14 / 577 : baseSize * 15 / 599);
        final int securityY = this.windowY + (portrait ? baseSize * 125 / 577 : baseSize * 110 / 599);
        GS60_Android_Main.applet.graphics.drawQuad(this.securityIcon, securityX << 14, securityY << 14, securityX + securityWidth << 14, securityY << 14, securityX << 14, securityY + securityHeight << 14, securityX + securityWidth << 14, securityY + securityHeight << 14, 0, 0, securityImageWidth << 14, securityImageHeight << 14, 16777215);
        GS60_Android_Main.applet.counterWa.reset(0, 0);
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int securityTextWidth;
        if (portrait) {
            securityTextWidth = baseSize * 676 / 1000;
        }
        else {
            securityTextWidth = baseSize * 430 / 599;
        }
        if (portrait) {
            int textHeight = securityTextWidth * 117 / 391;
        }
        else {
            int textHeight = baseSize * 77 / 599;
        }
        // One font size, derived from baseSize, serves all three text rows.
        final int fontSize = (portrait ? baseSize * 72 : baseSize * 58) / 1000;
        final int securityTextX = this.windowX + (portrait ? baseSize * 218 / 1000 : baseSize * 123 / 599);
        final int securityTextTop = this.windowY;
        final int securityTextY = (portrait ? baseSize * 175 / 577 : baseSize * 169 / 599) + securityTextTop;
        // The pass with false at the origin is used only for its returned height, which centers
        // the real pass on securityTextY. Both passes must use the same text, width and fontSize,
        // or the centering drifts.
        final int securityTextHeight = GS60_Android_Main.applet.drawScaledText(false, "Keep your coins, cards, stickers, and rank on any device you use!", 0, 0, securityTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        GS60_Android_Main.applet.drawScaledText(true, "Keep your coins, cards, stickers, and rank on any device you use!", securityTextX, securityTextY - securityTextHeight / 2, securityTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        if (this.scoresIcon == null || !this.scoresIcon.isReady()) {
            if (this.scoresIcon == null) {
                this.scoresIcon = new TiledImage();
            }
            this.scoresIcon.loadImage("/m__login_icon_scores.png");
        }
        final int scoresImageWidth = this.scoresIcon.getWidth();
        final int scoresImageHeight = this.scoresIcon.getHeight();
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int scoresWidth;
        if (portrait) {
            scoresWidth = baseSize * 174 / 1000;
        }
        else {
            scoresWidth = baseSize * 99 / 599;
        }
        final int scoresHeight = scoresWidth * scoresImageHeight / scoresImageWidth;
        final int scoresX = this.windowX + (portrait ? baseSize * 14 / 577 : baseSize * 15 / 599);
        final int scoresY = this.windowY + (portrait ? baseSize * 261 / 577 : baseSize * 228 / 599);
        GS60_Android_Main.applet.graphics.drawQuad(this.scoresIcon, scoresX << 14, scoresY << 14, scoresX + scoresWidth << 14, scoresY << 14, scoresX << 14, scoresY + scoresHeight << 14, scoresX + scoresWidth << 14, scoresY + scoresHeight << 14, 0, 0, scoresImageWidth << 14, scoresImageHeight << 14, 16777215);
        GS60_Android_Main.applet.counterWa.reset(0, 0);
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int scoresTextWidth;
        if (portrait) {
            scoresTextWidth = baseSize * 676 / 1000;
        }
        else {
            scoresTextWidth = baseSize * 430 / 599;
        }
        if (portrait) {
            int textHeight = scoresTextWidth * 117 / 391;
        }
        else {
            int textHeight = baseSize * 77 / 599;
        }
        final int scoresTextX = this.windowX + (portrait ? baseSize * 218 / 1000 : baseSize * 123 / 599);
        final int scoresTextY = this.windowY + (portrait ? baseSize * 311 / 577 : baseSize * 278 / 599);
        final int scoresTextHeight = GS60_Android_Main.applet.drawScaledText(false, "Play on the World and Friend Leaderboards!", 0, 0, scoresTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        GS60_Android_Main.applet.drawScaledText(true, "Play on the World and Friend Leaderboards!", scoresTextX, scoresTextY - scoresTextHeight / 2, scoresTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        if (this.coinsIcon == null || !this.coinsIcon.isReady()) {
            if (this.coinsIcon == null) {
                this.coinsIcon = new TiledImage();
            }
            this.coinsIcon.loadImage("/m__login_icon_coins.png");
        }
        final int coinsImageWidth = this.coinsIcon.getWidth();
        final int coinsImageHeight = this.coinsIcon.getHeight();
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int coinsWidth;
        if (portrait) {
            coinsWidth = baseSize * 174 / 1000;
        }
        else {
            coinsWidth = baseSize * 99 / 599;
        }
        final int coinsHeight = coinsWidth * coinsImageHeight / coinsImageWidth;
        final int coinsX = this.windowX + (portrait ? baseSize * 14 / 577 : baseSize * 15 / 599);
        final int coinsY = this.windowY + (portrait ? baseSize * 397 / 577 : baseSize * 343 / 599);
        GS60_Android_Main.applet.graphics.drawQuad(this.coinsIcon, coinsX << 14, coinsY << 14, coinsX + coinsWidth << 14, coinsY << 14, coinsX << 14, coinsY + coinsHeight << 14, coinsX + coinsWidth << 14, coinsY + coinsHeight << 14, 0, 0, coinsImageWidth << 14, coinsImageHeight << 14, 16777215);
        GS60_Android_Main.applet.counterWa.reset(0, 0);
        portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
        int coinsTextWidth;
        if (portrait) {
            coinsTextWidth = baseSize * 676 / 1000;
        }
        else {
            // When portrait is false, this row's text box is wider than the other two (477 rather
            // than 430 per 599).
            coinsTextWidth = baseSize * 477 / 599;
        }
        if (portrait) {
            int textHeight = coinsTextWidth * 117 / 391;
        }
        else {
            int textHeight = baseSize * 77 / 599;
        }
        final int coinsTextX = this.windowX + (portrait ? baseSize * 218 / 1000 : baseSize * 123 / 599);
        final int coinsTextY = this.windowY + (portrait ? baseSize * 444 / 577 : baseSize * 393 / 599);
        final int coinsTextHeight = GS60_Android_Main.applet.drawScaledText(false, "Earn more COINS everyday when you and your friends play!", 0, 0, coinsTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        GS60_Android_Main.applet.drawScaledText(true, "Earn more COINS everyday when you and your friends play!", coinsTextX, coinsTextY - coinsTextHeight / 2, coinsTextWidth, GS60_Android_Main.applet.screenWidth, -GS60_Android_Main.applet.getScreenHeight() >> 8, 0, 0, fontSize);
        if (LoginState.isLoggedIn()) {
            if (this.facebookSuccessText == null || !this.facebookSuccessText.isReady()) {
                if (this.facebookSuccessText == null) {
                    this.facebookSuccessText = new TiledImage();
                }
                this.facebookSuccessText.loadImage("/m__login_successtext_facebook.png");
            }
            if (this.successBar == null || !this.successBar.isReady()) {
                if (this.successBar == null) {
                    this.successBar = new TiledImage();
                }
                this.successBar.loadImage("/m__login_successbar.png");
            }
            // Same scaled-inset math as the border, using 7/90 of the fill height; the bar is
            // inset this far on both sides of the panel.
            final int barInset = (int)((this.windowInsideFill.getHeight() * 7 / 90 << 14) * sliceScaleLong >> 14) >> 14;
            final int barImageWidth = this.successBar.getWidth();
            final int barImageHeight = this.successBar.getHeight();
            portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
            final int barHeight = portrait ? baseSize * 55 / 577 : baseSize * 50 / 599;
            final int barWidth = panelWidth - barInset * 2;
            final int barX = panelX + barInset;
            final int barY = this.windowY + (portrait ? baseSize * 527 / 577 : baseSize * 447 / 599);
            // The slice scale comes from the bar's own height rather than sliceScale, so its caps
            // fit that height. Example: barHeight 66 with a 44 px image gives (66 << 14) / 44 =
            // 24576, i.e. 1.5.
            GS60_Android_Main.applet.drawNineSlice(this.successBar, barX, barY, barWidth, barHeight, barImageWidth, barImageHeight, barImageWidth / 3, barImageHeight / 3, 0, 1, 16777215, (barHeight << 14) / barImageHeight);
            final int successImageWidth = this.facebookSuccessText.getWidth();
            final int successImageHeight = this.facebookSuccessText.getHeight();
            // The text fills the bar height and keeps its image aspect ratio.
            final int successWidth = barHeight * successImageWidth / successImageHeight;
            final int successX = android.support.v4.media.q_2.d(panelWidth, successWidth, 2, panelX);
            GS60_Android_Main.applet.graphics.drawQuad(this.facebookSuccessText, successX << 14, barY << 14, successX + successWidth << 14, barY << 14, successX << 14, barY + barHeight << 14, successX + successWidth << 14, barY + barHeight << 14, 0, 0, successImageWidth << 14, successImageHeight << 14, 16777215);
            portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
            // Log Out sits just under the bar, with a gap of 1.1% of baseSize only when portrait
            // is true.
            final int logoutY = barHeight + (portrait ? baseSize * 11 / 1000 : 0) + barY;
            final int logoutWidth = (portrait ? baseSize * 306 : baseSize * 295) / 1000;
            final int logoutHeight = (portrait ? baseSize * 94 : baseSize * 90) / 1000;
            GS60_Android_Main.applet.drawButton("Log Out", 17126, 50, android.support.v4.media.q_2.d(panelWidth, logoutWidth, 2, panelX), logoutY, logoutWidth, logoutHeight, logoutWidth * 8 / 10, logoutHeight * 6 / 10, 0);
        }
        else {
            if (this.facebookButton == null || !this.facebookButton.isReady()) {
                if (this.facebookButton == null) {
                    this.facebookButton = new TiledImage();
                }
                this.facebookButton.loadImage("/m__login_bakedbutton_facebook.png");
            }
            final int buttonImageWidth = this.facebookButton.getWidth();
            final int buttonImageHeight = this.facebookButton.getHeight();
            portrait = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenWidth;
            final int buttonHeight = portrait ? baseSize * 69 / 577 : baseSize * 71 / 599;
            // Width follows from the height and the image aspect ratio, so the button image is
            // never stretched.
            final int buttonWidth = buttonHeight * buttonImageWidth / buttonImageHeight;
            final int buttonX = android.support.v4.media.q_2.d(panelWidth, buttonWidth, 2, panelX);
            final int buttonY = this.windowY + (portrait ? baseSize * 527 / 577 : baseSize * 463 / 599);
            // Registered under 17124 with exactly the rectangle drawn below.
            GS60_Android_Main.applet.addHitArea(buttonX, buttonY, buttonWidth, buttonHeight, buttonX, buttonY, buttonWidth, buttonHeight, 17124, 70, 0);
            GS60_Android_Main.applet.graphics.drawQuad(this.facebookButton, buttonX << 14, buttonY << 14, buttonX + buttonWidth << 14, buttonY << 14, buttonX << 14, buttonY + buttonHeight << 14, buttonX + buttonWidth << 14, buttonY + buttonHeight << 14, 0, 0, buttonImageWidth << 14, buttonImageHeight << 14, 16777215);
            GS60_Android_Main.applet.graphics.flush();
        }
        GS60_Android_Main.applet.graphics.flush();
    }
}
