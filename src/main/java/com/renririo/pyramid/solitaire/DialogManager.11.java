package com.renririo.pyramid.solitaire;

/**
 * Holds the tiled images and animations used by dialogs, along with a few values captured from the
 * alerts and animation queue.
 */
public final class DialogManager {

    /**
     * Releases tiles for every image field that is set and skips null ones, so it can run before
     * all images exist. The image references are not cleared here, so a later call reaches the
     * same objects again.
     */
    public final void releaseResources() {
        if (closeButton != null) {
            closeButton.releaseTiles();
        }
        if (frameImage != null) {
            frameImage.releaseTiles();
        }
        if (borderImage != null) {
            borderImage.releaseTiles();
        }
        if (closeImage != null) {
            closeImage.releaseTiles();
        }
        if (patternImage != null) {
            patternImage.releaseTiles();
        }
        if (arrowImage != null) {
            arrowImage.releaseTiles();
        }
        if (slotLowerZ != null) {
            slotLowerZ.releaseTiles();
        }
        if (fillImage != null) {
            fillImage.releaseTiles();
        }
        if (slotC != null) {
            slotC.releaseTiles();
        }
        if (leaderboardFillImage != null) {
            leaderboardFillImage.releaseTiles();
        }
        if (leaderboardStrokeImage != null) {
            leaderboardStrokeImage.releaseTiles();
        }
        if (loadingImage != null) {
            loadingImage.releaseTiles();
        }
        if (noNetIcon != null) {
            noNetIcon.releaseTiles();
        }
        if (boardImage != null) {
            boardImage.releaseTiles();
        }
        if (slotI != null) {
            slotI.releaseTiles();
        }
        if (outsideFillImage != null) {
            outsideFillImage.releaseTiles();
        }
        if (outsideStrokeImage != null) {
            outsideStrokeImage.releaseTiles();
        }
        if (slotN != null) {
            slotN.releaseTiles();
        }
        if (slotO != null) {
            slotO.releaseTiles();
        }
        if (fillColorImage != null) {
            fillColorImage.releaseTiles();
        }
        if (slotQ != null) {
            slotQ.releaseTiles();
        }
        if (rankPillStrokeImage != null) {
            rankPillStrokeImage.releaseTiles();
        }
        if (insideFillImage2 != null) {
            insideFillImage2.releaseTiles();
        }
        if (insideStrokeImage2 != null) {
            insideStrokeImage2.releaseTiles();
        }
        if (wallpaperImage != null) {
            wallpaperImage.releaseTiles();
        }
        if (outsideFillImage2 != null) {
            outsideFillImage2.releaseTiles();
        }
        if (outsideStrokeImage2 != null) {
            outsideStrokeImage2.releaseTiles();
        }
        if (benefitsTitleImage != null) {
            benefitsTitleImage.releaseTiles();
        }
        if (manageTitleImage != null) {
            manageTitleImage.releaseTiles();
        }
        if (ratingsTitleImage != null) {
            ratingsTitleImage.releaseTiles();
        }
        if (facebookSuccessText != null) {
            facebookSuccessText.releaseTiles();
        }
        if (coinsIcon != null) {
            coinsIcon.releaseTiles();
        }
        if (scoresIcon != null) {
            scoresIcon.releaseTiles();
        }
        if (securityIcon != null) {
            securityIcon.releaseTiles();
        }
        if (currentScreen != null) {
            currentScreen.releaseTiles();
        }
        if (facebookButton != null) {
            facebookButton.releaseTiles();
        }
        if (landscapeBg != null) {
            landscapeBg.releaseTiles();
        }
        if (portraitBottomBg != null) {
            portraitBottomBg.releaseTiles();
        }
        if (portraitTopBg != null) {
            portraitTopBg.releaseTiles();
        }
        if (buttonFill != null) {
            buttonFill.releaseTiles();
        }
        if (buttonStroke != null) {
            buttonStroke.releaseTiles();
        }
        if (flagStroke != null) {
            flagStroke.releaseTiles();
        }
        if (resultsBgImage != null) {
            resultsBgImage.releaseTiles();
        }
        if (portraitTopImage != null) {
            portraitTopImage.releaseTiles();
        }
        if (portraitBottomImage != null) {
            portraitBottomImage.releaseTiles();
        }
        if (landscapeImage != null) {
            landscapeImage.releaseTiles();
        }
        if (portraitTopImage2 != null) {
            portraitTopImage2.releaseTiles();
        }
        if (portraitBottomImage2 != null) {
            portraitBottomImage2.releaseTiles();
        }
        if (landscapeLeftImage != null) {
            landscapeLeftImage.releaseTiles();
        }
        if (landscapeRightImage != null) {
            landscapeRightImage.releaseTiles();
        }
        if (insideStrokeImage != null) {
            insideStrokeImage.releaseTiles();
        }
        if (insideFillImage != null) {
            insideFillImage.releaseTiles();
        }
        if (bankrollBar != null) {
            bankrollBar.releaseTiles();
        }
        if (facebookButton2 != null) {
            facebookButton2.releaseTiles();
        }
        if (slotLowerW0 != null) {
            slotLowerW0.releaseTiles();
        }
        if (slotLowerX0 != null) {
            slotLowerX0.releaseTiles();
        }
        if (slotLowerY0 != null) {
            slotLowerY0.releaseTiles();
        }
        if (ribbon1 != null) {
            ribbon1.releaseTiles();
        }
        if (ribbon2 != null) {
            ribbon2.releaseTiles();
        }
        if (ribbon3 != null) {
            ribbon3.releaseTiles();
        }
        if (ribbonN != null) {
            ribbonN.releaseTiles();
        }
        // Animation group 10 is only unloaded when it was loaded
        if (animationsLoaded) {
            // laye and the direct applet.layout access below refer to the same layout. Both
            // animations' effects are released before group 10 is unloaded.
            AnimationPlayer laye = GS60_Android_Main.applet.layout;
            laye.releaseEffects(birdAnim);
            GS60_Android_Main.applet.layout.releaseEffects(birdAnimCopy);
            birdAnim = null;
            birdAnimCopy = null;
            GS60_Android_Main.applet.layout.unloadGroup(10);
            // Clearing the flag and both animation references makes a repeated call skip this
            // block instead of unloading group 10 twice.
            animationsLoaded = false;
        }
    }

    /**
     * Copies a few values out of the animation queue and the alerts tables into this dialog's
     * fields. Each copy runs only when its guards hold; otherwise the field keeps its previous
     * value, so it may be stale or still at its default.
     */
    public final void captureState() {
        boolean flag = AnimationQueue.isReady();
        if (flag) {
            AnimationQueue qu = GS60_Android_Main.applet.animationQueue;
            // The title is taken only when the queue is ready and its state is 1. In any other
            // case the earlier title stays.
            flag = qu.state == 1;
            if (flag) {
                title = qu.getEntry(0, 0);
            }
        }
        // The buildNumber > 0 guard keeps the index buildNumber - 1 below from being -1. The value
        // must also not exceed the length of ghostScores[1], or the lookup throws.
        if (GS60_Android_Main.applet.buildNumber > 0) {
            Alerts thealerts = GS60_Android_Main.applet.alerts;
            // If the alerts are not loaded, the three last fields are left unchanged.
            if (thealerts.loaded) {
                lastValue = thealerts.rowSizes[1];
                // sortIndexA[1] chooses the column, so it must be a valid index into bitBoards[1].
                // All three values come from row 1 of the alerts tables.
                lastKey = thealerts.bitBoards[1][thealerts.sortIndexA[1]];
                // buildNumber is one-based here: with buildNumber 3 this reads ghostScores[1][2].
                lastCount = thealerts.ghostScores[1][GS60_Android_Main.applet.buildNumber - 1];
            }
        }
    }

    public TiledImage closeButton;
    public TiledImage frameImage;
    public TiledImage borderImage;
    public TiledImage closeImage;
    public TiledImage patternImage;
    public TiledImage arrowImage;
    public TiledImage slotLowerZ;
    public TiledImage fillImage;
    public TiledImage slotC;
    public TiledImage leaderboardFillImage;
    public TiledImage leaderboardStrokeImage;
    public TiledImage loadingImage;
    public TiledImage noNetIcon;
    public TiledImage boardImage;
    public TiledImage slotI;
    public TiledImage outsideFillImage;
    public TiledImage outsideStrokeImage;
    public TiledImage slotN;
    public TiledImage slotO;
    public TiledImage fillColorImage;
    public TiledImage slotQ;
    public TiledImage rankPillStrokeImage;
    public TiledImage insideFillImage2;
    public TiledImage insideStrokeImage2;
    public TiledImage wallpaperImage;
    public TiledImage outsideFillImage2;
    public TiledImage outsideStrokeImage2;
    public TiledImage benefitsTitleImage;
    public TiledImage manageTitleImage;
    public TiledImage ratingsTitleImage;
    public TiledImage facebookSuccessText;
    public TiledImage coinsIcon;
    public TiledImage scoresIcon;
    public TiledImage securityIcon;
    public TiledImage currentScreen;
    public TiledImage facebookButton;
    public TiledImage landscapeBg;
    public TiledImage portraitBottomBg;
    public TiledImage portraitTopBg;
    public TiledImage buttonFill;
    public TiledImage buttonStroke;
    public TiledImage flagStroke;
    public TiledImage resultsBgImage;
    public TiledImage portraitTopImage;
    public TiledImage portraitBottomImage;
    public TiledImage landscapeImage;
    public TiledImage portraitTopImage2;
    public TiledImage portraitBottomImage2;
    public TiledImage landscapeLeftImage;
    public TiledImage landscapeRightImage;
    public TiledImage insideStrokeImage;
    public TiledImage insideFillImage;
    public TiledImage bankrollBar;
    public TiledImage facebookButton2;
    public TiledImage slotLowerW0;
    public TiledImage slotLowerX0;
    public TiledImage slotLowerY0;
    public TiledImage ribbon1;
    public TiledImage ribbon2;
    public TiledImage ribbon3;
    public TiledImage ribbonN;
    /**
     * lastValue, lastKey and lastCount are written only by captureState when the alerts are
     * loaded.
     */
    public int lastValue;
    public long lastKey;
    public int lastCount;
    public String title;
    public Animation birdAnim;
    public Animation birdAnimCopy;
    /**
     * Controls whether releaseResources unloads animation group 10. It is reset to false there
     * together with birdAnim and birdAnimCopy.
     */
    public boolean animationsLoaded;
}
