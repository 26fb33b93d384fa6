/*
 * Drives the OpenGL rendering of the game held in the static GS60_Android_Main.applet, and
 * rebuilds that game's GPU resources when the GL context is replaced. onSurfaceCreated and
 * onSurfaceChanged each compare the incoming GL10 object with the one last stored and set
 * contextRecreated when it differs. onSurfaceChanged then points Graphics at the new object,
 * updates the screen size and sets an orthographic projection; if the flag is set, it calls
 * reloadTextures and clears the flag. onDrawFrame sleeps toward the applet's next frame time, runs
 * a resume countdown, forwards user id changes to the ad and Firebase SDKs, deletes flagged
 * texture names and calls applet.update. All three callbacks do their main work while holding
 * main.sync, so a reload started from onSurfaceChanged never overlaps the update done in
 * onDrawFrame.
 */
package com.renririo.pyramid.solitaire;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {

    /**
     * Supplies the sync lock shared by every callback, the true screen size read by setProjection,
     * the resume countdown, and the orientation and termination calls used in onDrawFrame.
     */
    public final GS60_Android_Main main;
    /**
     * Set by either surface callback when a GL10 different from the stored one arrives. Once true
     * it stays true until onSurfaceChanged has run reloadTextures, so a create-then-change pair
     * cannot lose it.
     */
    public boolean contextRecreated;
    /**
     * Last GL10 seen by a surface callback. It is null before the first surface, which is why the
     * first surface never counts as a recreation.
     */
    public GL10 gl;
    /**
     * User id last pushed to the SDKs in onDrawFrame. Because it starts at 0, an applet userId of
     * 0 is never pushed.
     */
    public int lastUserId;
    /**
     * Number of update frames still to be preceded by a quad drawn with colorTint 0. It starts at
     * 100 and drops by one on each frame that reaches update.
     */
    public int redrawCountdown;

    public GameRenderer(GS60_Android_Main main) {
        this.main = main;
        this.lastUserId = 0;
        this.redrawCountdown = 100;
        this.contextRecreated = false;
    }

    // Releases and reloads every texture after the OpenGL context was lost.
    public static void reloadTextures() {
        // Records the calling thread as the OpenGL thread and raises the reload flag. The flag is
        // lowered again only as the last statement of this method.
        GS60_Android_Main.opengl_thread = Thread.currentThread();
        GS60_Android_Main.reloading_images_due_to_loss_of_opengl_context = true;
        // Clears texturesReady before any tile is released, so the flag is already false while the
        // releases and reloads below run.
        GS60_Android_Main.applet.graphics.texturesReady = false;
        AnimationPlayer animationPlayer = GS60_Android_Main.applet.layout;
        // Unloads layout groups 1 and 2. Near the end of this method, the textures of the
        // animation player's entries are rebuilt from their packed files.
        animationPlayer.unloadGroup(1);
        GS60_Android_Main.applet.layout.unloadGroup(2);
        // Any of these fields may be null, so every release is guarded. The images in this run are
        // only released; this method does not reload them.
        if (GS60_Android_Main.applet.softButtonsImage != null) {
            GS60_Android_Main.applet.softButtonsImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.overlayImage != null) {
            GS60_Android_Main.applet.overlayImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.hudImage != null) {
            GS60_Android_Main.applet.hudImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.navigationButtonsImage != null) {
            GS60_Android_Main.applet.navigationButtonsImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.pileNumbersImage != null) {
            GS60_Android_Main.applet.pileNumbersImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.heartSuitImage != null) {
            GS60_Android_Main.applet.heartSuitImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.spadeSuitImage != null) {
            GS60_Android_Main.applet.spadeSuitImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.diamondSuitImage != null) {
            GS60_Android_Main.applet.diamondSuitImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.clubSuitImage != null) {
            GS60_Android_Main.applet.clubSuitImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.cardShadowImage != null) {
            GS60_Android_Main.applet.cardShadowImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.cardBackImage != null) {
            GS60_Android_Main.applet.cardBackImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.cardFrontImage != null) {
            GS60_Android_Main.applet.cardFrontImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.cardGlowImage != null) {
            GS60_Android_Main.applet.cardGlowImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.foundationImage != null) {
            GS60_Android_Main.applet.foundationImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.stockImage != null) {
            GS60_Android_Main.applet.stockImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.wasteImage != null) {
            GS60_Android_Main.applet.wasteImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.pyramidBaseImage != null) {
            GS60_Android_Main.applet.pyramidBaseImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.pyramidTopImage != null) {
            GS60_Android_Main.applet.pyramidTopImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.scoreImage != null) {
            GS60_Android_Main.applet.scoreImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.movesImage != null) {
            GS60_Android_Main.applet.movesImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.timerImage != null) {
            GS60_Android_Main.applet.timerImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.undoImage != null) {
            GS60_Android_Main.applet.undoImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.hintImage != null) {
            GS60_Android_Main.applet.hintImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.menuImage != null) {
            GS60_Android_Main.applet.menuImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.settingsButton != null) {
            GS60_Android_Main.applet.settingsButton.releaseTiles();
        }
        if (GS60_Android_Main.applet.shopButton != null) {
            GS60_Android_Main.applet.shopButton.releaseTiles();
        }
        // The other images the screens keep on the applet; each is loaded again when next drawn.
        GameApplet app = GS60_Android_Main.applet;
        // Hands this whole group of images to the static helper as one array instead of guarding
        // each field one by one.
        GameApplet.releaseTiles(new TiledImage[] {app.moreGamesButton, app.stickersButton, app.leaderboardButton, app.titleIcon,
                app.tipBubble, app.tipDecor, app.actionBtnFill, app.actionBtnSprite, app.actionButtonFill, app.actionButtonImage,
                app.actionButtonStroke, app.actionFillImage, app.actionFillSprite, app.actionStrokeImage, app.actionStrokeSprite,
                app.background, app.backgroundBottom, app.backgroundRight, app.backgroundTop, app.boxImage, app.buttonImage,
                app.highlightRing, app.playerScoreBox,
                app.scoreBoxImage, app.scrollbarImage, app.tutorialBox, app.avatarFrame, app.avatarFrameImage, app.headerImage,
                app.layoutImage, app.marketBadge, app.progressBarImage, app.spinnerImage, app.tildeImage});
        if (GS60_Android_Main.applet.coinImage != null) {
            GS60_Android_Main.applet.coinImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.starImage != null) {
            GS60_Android_Main.applet.starImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.lockImage != null) {
            GS60_Android_Main.applet.lockImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.checkImage != null) {
            GS60_Android_Main.applet.checkImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.bonusImage != null) {
            GS60_Android_Main.applet.bonusImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.streakImage != null) {
            GS60_Android_Main.applet.streakImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.popupImage != null) {
            GS60_Android_Main.applet.popupImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.popupFrameImage != null) {
            GS60_Android_Main.applet.popupFrameImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.flipArrowImage != null) {
            GS60_Android_Main.applet.flipArrowImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.panelImage != null) {
            GS60_Android_Main.applet.panelImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.panelTopImage != null) {
            GS60_Android_Main.applet.panelTopImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.panelBottomImage != null) {
            GS60_Android_Main.applet.panelBottomImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.panelLeftImage != null) {
            GS60_Android_Main.applet.panelLeftImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.panelRightImage != null) {
            GS60_Android_Main.applet.panelRightImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.panelCornerImage != null) {
            GS60_Android_Main.applet.panelCornerImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.panelShadowImage != null) {
            GS60_Android_Main.applet.panelShadowImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.panelGlowImage != null) {
            GS60_Android_Main.applet.panelGlowImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.ribbonImage != null) {
            GS60_Android_Main.applet.ribbonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.badgeImage != null) {
            GS60_Android_Main.applet.badgeImage.releaseTiles();
        }
        // Uses fixed counts of 16 effect images and 6 icon images. Each array must be at least
        // that long, or the loop throws ArrayIndexOutOfBoundsException.
        int i = 0;
        while (i < 16) {
            if (GS60_Android_Main.applet.effectImages[i] != null) {
                GS60_Android_Main.applet.effectImages[i].releaseTiles();
            }
            i++;
        }
        i = 0;
        while (i < 6) {
            if (GS60_Android_Main.applet.iconImages[i] != null) {
                GS60_Android_Main.applet.iconImages[i].releaseTiles();
            }
            i++;
        }
        if (GS60_Android_Main.applet.frameTopImage != null) {
            GS60_Android_Main.applet.frameTopImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.frameBottomImage != null) {
            GS60_Android_Main.applet.frameBottomImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.frameLeftImage != null) {
            GS60_Android_Main.applet.frameLeftImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.frameRightImage != null) {
            GS60_Android_Main.applet.frameRightImage.releaseTiles();
        }
        // Unloads the sound groups along with the textures. Each sound field is passed as it
        // stands, with no null check.
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.moveGood2Sound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.moveGood1Sound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.moveUndoSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.moveScoreSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.backSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.launchSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.selectSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.boostOnSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.boostOffSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.applySound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.moveBadSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.buySound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.pauseSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.outOfMovesSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.extraSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.previewSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.drStopSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.drUpgradeSound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.drMove1Sound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.drMove2Sound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.drMove3Sound);
        GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.drMove4Sound);
        // Covers 7 pickup sounds and 19 release sounds, again as fixed counts that the arrays must
        // cover.
        i = 0;
        while (i < 7) {
            GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.pickupCardSounds[i]);
            i++;
        }
        i = 0;
        while (i < 19) {
            GS60_Android_Main.applet.soundPlayer.unloadGroup(GS60_Android_Main.applet.releaseCardSounds[i]);
            i++;
        }
        // Casts the current screen's host to TiledImage. A non-null host of any other type would
        // throw ClassCastException here.
        TiledImage TiledImage = (TiledImage) GS60_Android_Main.applet.currentScreen.host;
        if (TiledImage != null) {
            TiledImage.releaseTiles();
        }

        // Visits only the first assetCount2 grid cells and skips null cells.
        for (i = 0; i < GS60_Android_Main.applet.assetCount2; i++) {
            TiledImage ti = GS60_Android_Main.applet.gridCells[i];
            if (ti != null) {
                ti.releaseTiles();
            }
        }
        GS60_Android_Main.applet.releaseResources();
        if (GS60_Android_Main.applet.backButtonImage2 != null) {
            GS60_Android_Main.applet.backButtonImage2.releaseTiles();
        }
        if (GS60_Android_Main.applet.closeButtonImage != null) {
            GS60_Android_Main.applet.closeButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.okButtonImage != null) {
            GS60_Android_Main.applet.okButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.playButtonImage != null) {
            GS60_Android_Main.applet.playButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.replayButtonImage != null) {
            GS60_Android_Main.applet.replayButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.nextButtonImage != null) {
            GS60_Android_Main.applet.nextButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.watchButtonImage != null) {
            GS60_Android_Main.applet.watchButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.claimButtonImage != null) {
            GS60_Android_Main.applet.claimButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.buyButtonImage != null) {
            GS60_Android_Main.applet.buyButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.giftButtonImage != null) {
            GS60_Android_Main.applet.giftButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.infoButtonImage != null) {
            GS60_Android_Main.applet.infoButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.shareButtonImage != null) {
            GS60_Android_Main.applet.shareButtonImage.releaseTiles();
        }
        if (GS60_Android_Main.applet.alerts != null) {
            GS60_Android_Main.applet.alerts.releaseResources();
        }
        // Each screen object releases its own images. The main menu and the help screen reload
        // theirs at once when they are currentScreen2, so the screen on display has images again
        // before the next frame.
        MainMenuScreen MainMenuScreen = GS60_Android_Main.applet.menuNavigation;
        if (MainMenuScreen != null) {
            MainMenuScreen.releaseImages();
            Screen AbstractScreen = GS60_Android_Main.applet.currentScreen2;
            MainMenuScreen DialogScreen22 = GS60_Android_Main.applet.menuNavigation;
            if (AbstractScreen == DialogScreen22) {
                DialogScreen22.loadImages();
            }
        }
        // The pre-game, pause, score, dialog, tutorial and congratulations objects are only
        // released here. None of them is reloaded by this method.
        PreGameScreen ButtonGroup = GS60_Android_Main.applet.cardOptions;
        if (ButtonGroup != null) {
            ButtonGroup.releaseImages();
        }
        PauseMenuOverlay HudPanel = GS60_Android_Main.applet.pauseMenu;
        if (HudPanel != null) {
            HudPanel.releaseImages();
        }
        ScorePanel ScorePanel = GS60_Android_Main.applet.scorePanel;
        if (ScorePanel != null) {
            ScorePanel.releaseResources();
        }
        DialogManager DialogManager = GS60_Android_Main.applet.appState2;
        if (DialogManager != null) {
            DialogManager.releaseResources();
        }
        YouWinScreen TutorialPanel = GS60_Android_Main.applet.tutorialPanel;
        if (TutorialPanel != null) {
            TutorialPanel.unloadAssets();
        }
        CongratsPanel CongratsPanel = GS60_Android_Main.applet.adManager3;
        if (CongratsPanel != null) {
            CongratsPanel.releaseImages();
        }
        ConfirmDialog ConfirmDialog = GS60_Android_Main.applet.helpScreen;
        if (ConfirmDialog != null) {
            ConfirmDialog.releaseImages();
            Screen AbstractScreen = GS60_Android_Main.applet.currentScreen2;
            ConfirmDialog ConfirmDialog2 = GS60_Android_Main.applet.helpScreen;
            if (AbstractScreen == ConfirmDialog2) {
                ConfirmDialog2.loadImages();
            }
        }
        PostGameScreen PostGameScreen = GS60_Android_Main.applet.gameScreen;
        if (PostGameScreen != null) {
            PostGameScreen.releaseImages();
        }
        MainMenuScreen RewardDialog = GS60_Android_Main.applet.rewardDialog;
        if (RewardDialog != null) {
            RewardDialog.releaseImages();
        }
        if (GS60_Android_Main.applet.overlay != null) {
            if (GS60_Android_Main.applet.overlayImage != null) {
                GS60_Android_Main.applet.overlayImage.releaseTiles();
            }
        }
        NewsBanner NewsBanner = GS60_Android_Main.applet.profile;
        if (NewsBanner != null) {
            NewsBanner.releaseResources();
        }
        StickerManager StickerManager = GS60_Android_Main.applet.settings;
        if (StickerManager != null) {
            StickerManager.releaseSprites();
        }
        CardThemeScreen AbTestHandler = GS60_Android_Main.applet.abTestHandler;
        if (AbTestHandler != null) {
            AbTestHandler.releaseImages();
        }
        DialogScreen3 DialogScreen3 = GS60_Android_Main.applet.achievementScreen;
        if (DialogScreen3 != null) {
            DialogScreen3.releaseImages();
            // When the achievement screen is the current one, the applet rebuilds its buy-coin
            // layout rather than having that screen reload its own images.
            if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.achievementScreen) {
                GS60_Android_Main.applet.loadBuyCoinLayout();
            }
        }
        DailyBonus DailyBonus = GS60_Android_Main.applet.dailyBonus;
        if (DailyBonus != null) {
            DailyBonus.releaseImages();
        }
        GameOverlayScreen GameOverlayScreen = GS60_Android_Main.applet.stats;
        if (GameOverlayScreen != null) {
            GameOverlayScreen.releaseScreenResources();
        }
        HintPanel HintPanel = GS60_Android_Main.applet.hintPanel;
        // Releases the hint panel's images only while the panel is showing.
        if (HintPanel != null && HintPanel.showing) {
            HintPanel.releaseImages();
        }
        // Releases the counters and the bonus font without checks, so all six fields must be
        // non-null when a reload happens.
        GS60_Android_Main.applet.primaryCounter.release();
        GS60_Android_Main.applet.secondaryCounter.release();
        GS60_Android_Main.applet.tertiaryCounter.release();
        GS60_Android_Main.applet.bonusFont.release();
        GS60_Android_Main.applet.smallCounter.release();
        GS60_Android_Main.applet.largeCounter.release();

        // Uses a fixed count of four asset images, with null entries skipped.
        i = 0;
        while (i < 4) {
            if (GS60_Android_Main.applet.assetImages[i] != null) {
                GS60_Android_Main.applet.assetImages[i].releaseTiles();
            }
            i++;
        }
        if (GS60_Android_Main.applet.backgroundImage != null) {
            GS60_Android_Main.applet.backgroundImage.releaseTiles();
        }
        // Zeroes the three saved slot values before refreshSlots(true, true) runs further down in
        // this method.
        GS60_Android_Main.applet.leftSlotSaved = 0;
        GS60_Android_Main.applet.middleSlotSaved = 0;
        GS60_Android_Main.applet.rightSlotSaved = 0;
        // Also casts the current screen's cachedState and lastScreen to TiledImage and releases
        // them.
        TiledImage = (TiledImage) GS60_Android_Main.applet.currentScreen.cachedState;
        if (TiledImage != null) {
            TiledImage.releaseTiles();
        }
        TiledImage = (TiledImage) GS60_Android_Main.applet.currentScreen.lastScreen;
        if (TiledImage != null) {
            TiledImage.releaseTiles();
        }
        // From here on, an image is released and reloaded from its path only if it was non-null
        // and already ready. Images that had never finished loading are left untouched.
        if (GS60_Android_Main.applet.dividerImage != null && GS60_Android_Main.applet.dividerImage.ready) {
            GS60_Android_Main.applet.dividerImage.releaseTiles();
            if (GS60_Android_Main.applet.dividerImage == null) {
                GS60_Android_Main.applet.dividerImage = new TiledImage();
            }
            GS60_Android_Main.applet.dividerImage.loadImage("/m2_divider.png");
        }
        if (GS60_Android_Main.applet.hintPanel.arrowImg != null && GS60_Android_Main.applet.hintPanel.arrowImg.ready) {
            GS60_Android_Main.applet.hintPanel.arrowImg.releaseTiles();
            if (GS60_Android_Main.applet.hintPanel.arrowImg == null) {
                GS60_Android_Main.applet.hintPanel.arrowImg = new TiledImage();
            }
            GS60_Android_Main.applet.hintPanel.arrowImg.loadImage("/m2_tutorial_arrow.png");
        }
        if (GS60_Android_Main.applet.emptyPileImage != null && GS60_Android_Main.applet.emptyPileImage.ready) {
            GS60_Android_Main.applet.emptyPileImage.releaseTiles();
            if (GS60_Android_Main.applet.emptyPileImage == null) {
                GS60_Android_Main.applet.emptyPileImage = new TiledImage();
            }
            GS60_Android_Main.applet.emptyPileImage.loadImage("/g2_empty_pile.png");
        }
        if (GS60_Android_Main.applet.cardShadowImage != null && GS60_Android_Main.applet.cardShadowImage.ready) {
            GS60_Android_Main.applet.cardShadowImage.releaseTiles();
            if (GS60_Android_Main.applet.cardShadowImage == null) {
                GS60_Android_Main.applet.cardShadowImage = new TiledImage();
            }
            GS60_Android_Main.applet.cardShadowImage.loadImage("/g2_card_shadow.png");
        }
        if (GS60_Android_Main.applet.pileNumbersImage != null && GS60_Android_Main.applet.pileNumbersImage.ready) {
            GS60_Android_Main.applet.pileNumbersImage.releaseTiles();
            if (GS60_Android_Main.applet.pileNumbersImage == null) {
                GS60_Android_Main.applet.pileNumbersImage = new TiledImage();
            }
            GS60_Android_Main.applet.pileNumbersImage.loadImage("/g2_pile_numbers.png");
        }
        if (GS60_Android_Main.applet.heartSuitImage != null && GS60_Android_Main.applet.heartSuitImage.ready) {
            GS60_Android_Main.applet.heartSuitImage.releaseTiles();
            if (GS60_Android_Main.applet.heartSuitImage == null) {
                GS60_Android_Main.applet.heartSuitImage = new TiledImage();
            }
            GS60_Android_Main.applet.heartSuitImage.loadImage("/g2_suit_small_heart.png");
        }
        if (GS60_Android_Main.applet.spadeSuitImage != null && GS60_Android_Main.applet.spadeSuitImage.ready) {
            GS60_Android_Main.applet.spadeSuitImage.releaseTiles();
            if (GS60_Android_Main.applet.spadeSuitImage == null) {
                GS60_Android_Main.applet.spadeSuitImage = new TiledImage();
            }
            GS60_Android_Main.applet.spadeSuitImage.loadImage("/g2_suit_small_spade.png");
        }
        if (GS60_Android_Main.applet.diamondSuitImage != null && GS60_Android_Main.applet.diamondSuitImage.ready) {
            GS60_Android_Main.applet.diamondSuitImage.releaseTiles();
            if (GS60_Android_Main.applet.diamondSuitImage == null) {
                GS60_Android_Main.applet.diamondSuitImage = new TiledImage();
            }
            GS60_Android_Main.applet.diamondSuitImage.loadImage("/g2_suit_small_diamond.png");
        }
        if (GS60_Android_Main.applet.clubSuitImage != null && GS60_Android_Main.applet.clubSuitImage.ready) {
            GS60_Android_Main.applet.clubSuitImage.releaseTiles();
            if (GS60_Android_Main.applet.clubSuitImage == null) {
                GS60_Android_Main.applet.clubSuitImage = new TiledImage();
            }
            GS60_Android_Main.applet.clubSuitImage.loadImage("/g2_suit_small_club.png");
        }
        if (GS60_Android_Main.applet.softButtonsImage != null && GS60_Android_Main.applet.softButtonsImage.ready) {
            GS60_Android_Main.applet.softButtonsImage.releaseTiles();
            if (GS60_Android_Main.applet.softButtonsImage == null) {
                GS60_Android_Main.applet.softButtonsImage = new TiledImage();
            }
            GS60_Android_Main.applet.softButtonsImage.loadImage("/g2_softbuttons.png");
        }
        if (GS60_Android_Main.applet.flipArrowImage != null && GS60_Android_Main.applet.flipArrowImage.ready) {
            GS60_Android_Main.applet.flipArrowImage.releaseTiles();
            if (GS60_Android_Main.applet.flipArrowImage == null) {
                GS60_Android_Main.applet.flipArrowImage = new TiledImage();
            }
            GS60_Android_Main.applet.flipArrowImage.loadImage("/g2_fliparrow.png");
        }
        if (GS60_Android_Main.applet.hudImage != null && GS60_Android_Main.applet.hudImage.ready) {
            GS60_Android_Main.applet.hudImage.releaseTiles();
            if (GS60_Android_Main.applet.hudImage == null) {
                GS60_Android_Main.applet.hudImage = new TiledImage();
            }
            GS60_Android_Main.applet.hudImage.loadImage("/hud.png");
        }
        if (GS60_Android_Main.applet.navigationButtonsImage != null && GS60_Android_Main.applet.navigationButtonsImage.ready) {
            GS60_Android_Main.applet.navigationButtonsImage.releaseTiles();
            if (GS60_Android_Main.applet.navigationButtonsImage == null) {
                GS60_Android_Main.applet.navigationButtonsImage = new TiledImage();
            }
            GS60_Android_Main.applet.navigationButtonsImage.loadImage("/g2_navigation_buttons.png");
        }
        if (GS60_Android_Main.applet.softButtonsImage != null && GS60_Android_Main.applet.softButtonsImage.ready) {
            GS60_Android_Main.applet.softButtonsImage.releaseTiles();
            if (GS60_Android_Main.applet.softButtonsImage == null) {
                GS60_Android_Main.applet.softButtonsImage = new TiledImage();
            }
            GS60_Android_Main.applet.softButtonsImage.loadImage("/g2_softbuttons.png");
        }
        if (GS60_Android_Main.applet.nowButtonOffImage != null && GS60_Android_Main.applet.nowButtonOffImage.ready) {
            GS60_Android_Main.applet.nowButtonOffImage.releaseTiles();
            if (GS60_Android_Main.applet.nowButtonOffImage == null) {
                GS60_Android_Main.applet.nowButtonOffImage = new TiledImage();
            }
            GS60_Android_Main.applet.nowButtonOffImage.loadImage("A_button_now_off.png");
        }
        if (GS60_Android_Main.applet.laterButtonOffImage != null && GS60_Android_Main.applet.laterButtonOffImage.ready) {
            GS60_Android_Main.applet.laterButtonOffImage.releaseTiles();
            if (GS60_Android_Main.applet.laterButtonOffImage == null) {
                GS60_Android_Main.applet.laterButtonOffImage = new TiledImage();
            }
            GS60_Android_Main.applet.laterButtonOffImage.loadImage("A_button_later_off.png");
        }
        if (GS60_Android_Main.applet.nowButtonOnImage != null && GS60_Android_Main.applet.nowButtonOnImage.ready) {
            GS60_Android_Main.applet.nowButtonOnImage.releaseTiles();
            if (GS60_Android_Main.applet.nowButtonOnImage == null) {
                GS60_Android_Main.applet.nowButtonOnImage = new TiledImage();
            }
            GS60_Android_Main.applet.nowButtonOnImage.loadImage("A_button_now_on.png");
        }
        if (GS60_Android_Main.applet.laterButtonOnImage != null && GS60_Android_Main.applet.laterButtonOnImage.ready) {
            GS60_Android_Main.applet.laterButtonOnImage.releaseTiles();
            if (GS60_Android_Main.applet.laterButtonOnImage == null) {
                GS60_Android_Main.applet.laterButtonOnImage = new TiledImage();
            }
            GS60_Android_Main.applet.laterButtonOnImage.loadImage("A_button_later_on.png");
        }
        // Once the explicit reloads are done, the applet's own routines load the shared assets and
        // the fonts again.
        GS60_Android_Main.applet.loadAssets();
        GS60_Android_Main.applet.loadFonts();
        HomeScreen HomeScreen = GS60_Android_Main.applet.adManager2;
        if (HomeScreen != null) {
            HomeScreen.releaseButtonImages();
        }
        // Refreshes the slots and then calls onPause on the current screen, after all the
        // reloading above.
        GS60_Android_Main.applet.refreshSlots(true, true);
        Screen AbstractScreen = GS60_Android_Main.applet.currentScreen2;
        if (AbstractScreen != null) {
            AbstractScreen.onPause();
        }
        // Releases the ad manager's texture, if present, but does not reload it here.
        if (!(GS60_Android_Main.applet == null || GS60_Android_Main.applet.adManager == null)) {
            if (GS60_Android_Main.applet.adManager.texture != null) {
                GS60_Android_Main.applet.adManager.texture.releaseTiles();
            }
        }
        // Rebuilds each animation entry's textures from its packed file. The file is read again,
        // and from dataOffset onward it holds textureCount PNG images stored back to back; each
        // image is decoded and split into its own TiledImage.
        if (GS60_Android_Main.applet.layout != null) {
            AnimationPlayer animationPlayer2 = GS60_Android_Main.applet.layout;
            i = 0;
            // maxIndex is inclusive. Null entries are skipped, and so are entries whose file
            // returns null bytes.
            while (i <= animationPlayer2.maxIndex) {
                if (animationPlayer2.entries[i] != null) {
                    byte[] buf = ResourceLoader.loadBytes(animationPlayer2.entries[i].name, false);
                    if (buf != null) {
                        int startPos = animationPlayer2.entries[i].dataOffset;
                        for (int j = 0; j < animationPlayer2.entries[i].textureCount; j++) {
                            // Walk the PNG chunks until the IEND chunk closes the image
                            int endPos = startPos;
                            // endPos starts 16 bytes past startPos, which covers the 8-byte PNG
                            // signature plus the first chunk's 4-byte length and 4-byte type. On
                            // later passes, the big-endian 32-bit value 8 bytes before endPos is
                            // passed with 12 and endPos to q_2.C, and the result becomes the new
                            // endPos.
                            do {
                                if (endPos == startPos) {
                                    endPos += 16;
                                } else {
                                    // lengthPos is the start of the current chunk's length field,
                                    // which sits 8 bytes before the end of that chunk's type
                                    // field.
                                    int lengthPos = endPos - 8;
                                    endPos = android.support.v4.media.q_2.C(((buf[lengthPos + 0] & 255) << 24)
                                            + ((buf[lengthPos + 1] & 255) << 16) + ((buf[lengthPos + 2] & 255) << 8),
                                            (buf[lengthPos + 3] & 255) << 0, 12, endPos);
                                }
                            } while (73 != buf[endPos - 4] || 69 != buf[endPos - 3] || 78 != buf[endPos - 2] || 68 != buf[endPos - 1]);
                            // Releases any old tiles in the slot, and creates a TiledImage when
                            // the slot is empty, before the new bitmap is split into it.
                            if (animationPlayer2.entries[i].textures[j] != null) {
                                animationPlayer2.entries[i].textures[j].releaseTiles();
                            }
                            if (animationPlayer2.entries[i].textures[j] == null) {
                                animationPlayer2.entries[i].textures[j] = new TiledImage();
                            }
                            TiledImage tile = animationPlayer2.entries[i].textures[j];
                            // The extra 4 bytes take in the IEND chunk's CRC, because the loop
                            // stops right after that chunk's type field. For example, startPos 100
                            // and endPos 2000 give 1904 bytes, and the next image starts at 2004.
                            int imageLength = endPos - startPos + 4;
                            Bitmap bitmap = BitmapFactory.decodeByteArray(buf, startPos, imageLength);
                            // A bitmap that fails to decode leaves the tile released and empty.
                            // startPos still advances, so the images after it keep their correct
                            // offsets.
                            if (bitmap != null) {
                                tile.splitBitmap(bitmap);
                            }
                            startPos += imageLength;
                        }
                    }
                }
                i++;
            }
        }

        // Walks a node chain held by the analytics manager. For each node, the TiledImage in f is
        // released (or created when null) and reloaded from the path string in d; the walk moves
        // to the node in c and stops at null.
        com.google.common.reflect.o0_2 node = GS60_Android_Main.applet.analyticsManager.textureList;
        while (node != null) {
            if (((TiledImage) node.f) != null) {
                ((TiledImage) node.f).releaseTiles();
            }

            if (((TiledImage) node.f) == null) {
                node.f = new TiledImage();
            }
            ((TiledImage) node.f).loadImage((String) node.d);

            node = (com.google.common.reflect.o0_2) node.c;
        }
        // The animation queue, the second queue and the upsell popup are used without null checks,
        // so all three must exist when a reload happens. The queue releases its images with
        // argument 7, then its frame image.
        AnimationQueue AnimationQueue = GS60_Android_Main.applet.animationQueue;
        AnimationQueue.releaseImages(7);
        if (AnimationQueue.frameImage != null) {
            AnimationQueue.frameImage.releaseTiles();
        }
        EventQueue EventQueue = GS60_Android_Main.applet.animationQueue2;
        i = 0;
        // Uses a fixed count of six popup images, with null entries skipped.
        while (i < 6) {
            if (EventQueue.popupImages[i] != null) {
                EventQueue.popupImages[i].releaseTiles();
            }
            i++;
        }
        ButtonStates ButtonStates = GS60_Android_Main.applet.upsellPopup;
        if (ButtonStates.normalImage != null) {
            ButtonStates.normalImage.releaseTiles();
        }
        if (ButtonStates.pressedImage != null) {
            ButtonStates.pressedImage.releaseTiles();
        }
        if (ButtonStates.disabledImage != null) {
            ButtonStates.disabledImage.releaseTiles();
        }
        // Lowered only after every release and reload above has run.
        GS60_Android_Main.reloading_images_due_to_loss_of_opengl_context = false;
    }

    /**
     * Sets a full-surface viewport and a pixel orthographic projection, then returns to the
     * modelview matrix with flat shading. 5889, 5888 and 7424 are GL_PROJECTION, GL_MODELVIEW and
     * GL_FLAT. Graphics caches the matrix mode and the shade model, so each GL call is made only
     * when the cached value differs. The method does nothing while the applet is null.
     */
    public final void setProjection() {
        if (GS60_Android_Main.applet != null) {
            Graphics Graphics = GS60_Android_Main.applet.graphics;
            int w = this.main.true_screen_w;
            int h = this.main.true_screen_h;
            Graphics.gl.glViewport(0, 0, w, h);
            if (Graphics.matrixMode != 5889) {
                Graphics.matrixMode = 5889;
                Graphics.gl.glMatrixMode(5889);
            }
            // The identity is loaded into the projection matrix, since the mode was switched just
            // above. With bottom h and top 0, y grows downward; for example, a 1080x1920 surface
            // maps (0,0) to the top-left corner and (1080,1920) to the bottom-right.
            Graphics.gl.glLoadIdentity();
            Graphics.gl.glOrthof(0.0f, (float) w, (float) h, 0.0f, 0.0f, 1.0f);
            if (Graphics.matrixMode != 5888) {
                Graphics.matrixMode = 5888;
                Graphics.gl.glMatrixMode(5888);
            }
            if (Graphics.shadeModel != 7424) {
                Graphics.shadeModel = 7424;
                Graphics.gl.glShadeModel(7424);
            }
        }
    }

    /**
     * Runs once per frame. It first sleeps toward the applet's nextFrameTime. Then, holding
     * main.sync, it runs the resume countdown and pushes user id changes; when not resuming, it
     * deletes flagged textures, processes pending tiles and calls applet.update.
     */
    @Override
    public final void onDrawFrame(GL10 gl) {
        // The sleep is skipped when there is no applet, when exit has been requested, or while the
        // resume countdown is positive.
        if (!(GS60_Android_Main.applet == null || GS60_Android_Main.applet.exitRequested || this.main.resume_state_machine_countdown > 0)) {
            // The wait is clamped to 5..100 ms. A nextFrameTime 250 ms ahead sleeps 100 ms, and
            // one already 3 ms past (-3) still sleeps 5 ms.
            int millisec = (int) SystemClock.uptimeMillis();
            millisec = GS60_Android_Main.applet.nextFrameTime - millisec;
            if (millisec > 100) {
                millisec = 100;
            }
            try {
                if (millisec < 5) {
                    millisec = 5;
                }
                // If the sleep is interrupted or fails, the exception is ignored and the frame
                // goes on.
                Thread.sleep((long) millisec);
            } catch (Exception e) {
            }
        }

        synchronized (this.main.sync) {
            if (GS60_Android_Main.applet != null) {
                // adsEnabled is read here as the resume flag. Either that flag or a positive
                // countdown enters the resume path.
                boolean resuming = GS60_Android_Main.applet.adsEnabled;
                if (resuming || this.main.resume_state_machine_countdown > 0) {
                    // The countdown is decremented even when it was 0 and only the flag was set,
                    // so it can go below zero. The >= 1 test below then lets the frame continue.
                    this.main.resume_state_machine_countdown--;
                    // While at least 1 remains after the decrement, the frame only covers a square
                    // of the larger screen side with tint 0 and returns, skipping update. For
                    // example, a countdown of 3 gives two such frames, and the third frame
                    // continues.
                    if (this.main.resume_state_machine_countdown >= 1) {
                        // Keep clearing the screen while the resume countdown runs
                        int s = GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ? GS60_Android_Main.applet.screenHeight : GS60_Android_Main.applet.screenWidth;
                        GS60_Android_Main.applet.colorTint = 0;
                        GS60_Android_Main.applet.drawQuad(0, 0, s, s);
                        return;
                    }
                    // Only the flag actually resumes the game. busyLevel is raised to at least 8
                    // before onResumeGame. If the flag is still set afterwards, it is cleared, the
                    // state timer is zeroed, the current screen gets message 0, a frame is
                    // scheduled with 5 and a screen change is processed.
                    if (resuming) {
                        if (GS60_Android_Main.applet.busyLevel < 8) {
                            GS60_Android_Main.applet.busyLevel = 8;
                        }
                        GS60_Android_Main.applet.onResumeGame();
                        if (GS60_Android_Main.applet.adsEnabled) {
                            GS60_Android_Main.applet.adsEnabled = false;
                            GS60_Android_Main.applet.stateTimer = 0;
                            if (GS60_Android_Main.applet.currentScreen2 != null) {
                                GS60_Android_Main.applet.currentScreen2.onMessage(0);
                            }
                            GS60_Android_Main.applet.scheduleFrame(5);
                            GS60_Android_Main.applet.processScreenChange(true);
                        }
                        // After the resume steps, busyLevel is kept at no less than 4.
                        if (GS60_Android_Main.applet.busyLevel < 4) {
                            GS60_Android_Main.applet.busyLevel = 4;
                        }
                    }
                }
                // Runs on the first frame with a non-zero user id and again on every change after
                // that. AppLovin receives the id joined to keychain_swid with '&', while Firebase
                // Analytics and Crashlytics receive the plain id.
                if (this.lastUserId != GS60_Android_Main.applet.userId) {
                    this.lastUserId = GS60_Android_Main.applet.userId;
                    String sLocalId = "" + GS60_Android_Main.applet.userId;
                    String sRemoteId = GS60_Android_Main.applet.userId + "&" + GS60_Android_Main.keychain_swid;
                    AppLovinSdk.getInstance(GS60_Android_Main.gs60_android_main).setUserIdentifier(sRemoteId);
                    GS60_Android_Application.instance.firebaseAnalytics.setUserId(sLocalId);
                    FirebaseCrashlytics.getInstance().setUserId(sLocalId);
                }
                // The flag is read again because the resume path above may have cleared it. While
                // it is still set, no update runs in this frame.
                if (!GS60_Android_Main.applet.adsEnabled) {
                    // Terminate is called while the lock is held, and the frame ends without an
                    // update.
                    if (GS60_Android_Main.applet.exitRequested) {
                        this.main.Terminate();
                        return;
                    }

                    int tex_unit_id;
                    Graphics Graphics;
                    // onSurfaceChanged sets this flag, so updateScreenState runs on the first
                    // frame after a surface change, on the rendering thread and under the lock.
                    if (this.main.should_send_recalc_screen_dimension_message) {
                        this.main.should_send_recalc_screen_dimension_message = false;
                        GS60_Android_Main.applet.updateScreenState();
                    }
                    // forcedOrientation 1 triggers the call only when the screen is taller than it
                    // is wide, and 2 only when it is wider than it is tall. 0 and any other value
                    // do nothing.
                    if (GS60_Android_Main.applet.forcedOrientation != 0) {
                        if (GS60_Android_Main.applet.forcedOrientation == 1) {
                            if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth) {
                                this.main.GS60_forceOrientation(GS60_Android_Main.applet.forcedOrientation);
                            }
                        } else if (GS60_Android_Main.applet.forcedOrientation == 2 && GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight) {
                            this.main.GS60_forceOrientation(GS60_Android_Main.applet.forcedOrientation);
                        }
                    }

                    Graphics = GS60_Android_Main.applet.graphics;
                    // Deletes texture ids from textureCapacity up to and including textureCount
                    // whose bit is set in textureUsage. The bit for id n is in word n/32 at bit
                    // n%32; for example, id 70 is word 2, bit 6.
                    if (Graphics.textureCount > 0) {
                        for (tex_unit_id = Graphics.textureCapacity; tex_unit_id <= Graphics.textureCount; tex_unit_id++) {
                            if ((Graphics.textureUsage[tex_unit_id / 32] & (1 << (tex_unit_id % 32))) != 0) {
                                int[] iArr = Graphics.textureUsage;
                                // The bit is cleared in both textureUsage and textureBitmask, so
                                // neither mask still marks the deleted id. boundTexture becomes -1
                                // because the name just deleted may have been the one bound.
                                iArr[tex_unit_id / 32] = iArr[tex_unit_id / 32] & (~(1 << (tex_unit_id % 32)));
                                iArr = Graphics.textureBitmask;
                                iArr[tex_unit_id / 32] = iArr[tex_unit_id / 32] & (~(1 << (tex_unit_id % 32)));
                                // Deletes the single texture name stored in textureIds at offset
                                // tex_unit_id.
                                Graphics.gl.glDeleteTextures(1, Graphics.textureIds, tex_unit_id);
                                Graphics.boundTexture = -1;
                            }
                        }
                        // Resets the range to capacity 1024 and count 0, so this loop runs again
                        // only after textureCount rises above 0.
                        Graphics.textureCapacity = 1024;
                        Graphics.textureCount = 0;
                    }
                    // Processes pending tile work on every frame that is not resuming, before the
                    // optional quad and the update.
                    TiledImage.processPendingTiles();
                    // For the first 100 frames that reach this point, a quad with tint 0 is drawn
                    // before the update.
                    if (this.redrawCountdown > 0) {
                        this.redrawCountdown--;
                        GS60_Android_Main.applet.colorTint = 0;
                        GS60_Android_Main.applet.drawQuad(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth);
                    }
                    GS60_Android_Main.applet.update();
                }
            }
        }
    }

    /**
     * Called with the new surface size. While holding the lock, it notes whether the GL object
     * changed, binds Graphics to it, updates the screen dimensions, sets the projection, runs the
     * one-time init, and reloads every texture when the context was recreated.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (this.main.sync) {
            GS60_Android_Main.firebaseCrashlyticsLog("onSurfaceChanged gl:" + gl + " w:" + width + " h:" + height);
            // Here the flag can only be set, never cleared, so a recreation already seen by
            // onSurfaceCreated is kept. Because the comparison is with the previous GL10, the very
            // first surface, when this.gl is null, does not count.
            if (!this.contextRecreated) {
                this.contextRecreated = this.gl != null && this.gl != gl;
            }
            this.gl = gl;
            // The projection below is set on the new GL object, through a reset state cache.
            if (GS60_Android_Main.applet != null) {
                GS60_Android_Main.applet.graphics.gl = gl;
                GS60_Android_Main.applet.graphics.resetGlState();
            }
            // setProjection reads true_screen_w and true_screen_h, so the dimensions are updated
            // first.
            this.main.updateScreenDimensions(width, height);
            setProjection();
            this.main.HELPER_ConditionalOneTimeInit(gl);
            // The first surface makes the applet only now, so its projection is set here.
            setProjection();
            // Binds and resets Graphics again after the one-time init. The recalc flag makes the
            // next onDrawFrame call updateScreenState.
            if (GS60_Android_Main.applet != null) {
                Graphics Graphics = GS60_Android_Main.applet.graphics;
                Graphics.gl = gl;
                Graphics.resetGlState();
                GS60_Android_Main.gs60_android_main.should_send_recalc_screen_dimension_message = true;
            }
            // The reload runs last, after the projection is set, and the flag is cleared only once
            // the reload has returned.
            if (this.contextRecreated) {
                GameRenderer.reloadTextures();
                this.contextRecreated = false;
            }
        }
    }

    /**
     * Only records whether the GL object changed and stores the current thread as opengl_thread.
     * The texture reload is left to onSurfaceChanged, which GLSurfaceView calls after this with
     * the surface size.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        synchronized (this.main.sync) {
            // z ends up true only when a previous GL10 existed and differs from the one passed in.
            boolean z = true;
            GS60_Android_Main.firebaseCrashlyticsLog("onSurfaceCreated");
            if (!this.contextRecreated) {
                if (this.gl == null || this.gl == gl) {
                    z = false;
                }
                this.contextRecreated = z;
            }
            this.gl = gl;
            GS60_Android_Main.opengl_thread = Thread.currentThread();
        }
    }
}
