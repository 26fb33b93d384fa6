package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's jobs from the program's start: splash tip, terms, decks, what's new, picker, stickers, links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class HomeJobsTest {
    GameHost host;

    @After
    public void end() {
        GameHost.end();
    }

    /** Starts the program and answers the first-run theme picker with table index table; ends on home. */
    static GameHost startHome(int table) {
        GameHost host = GameHost.start();
        assertTrue(host.framesUntil(CardThemeScreen.class, 60));
        host.frames(3);
        host.tapCommand(100003 + table);
        host.tapCommand(100006);
        host.tapCommand(100009);
        assertTrue("home, got " + host.screen(), host.framesUntil(HomeScreen.class, 60));
        host.idle(300);
        host.frames(3);
        return host;
    }

    /** From home: Play, the terms alert, Start and no to the tutorial offer; a Pyramid round is dealt. */
    static void startRound(GameHost host) {
        host.tapCommand(17101);
        host.frames(30);
        host.tapCommand(-9999);
        host.frames(15);
        host.press(17201, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        host.press(1051, 30);
    }

    /** Taps the button of the alert that is up (its ids run from -9999 up). */
    static void tapAlertButton(GameHost host) {
        GameApplet applet = host.applet();
        assertNotNull("an alert is up", applet.animationQueue2.activeGroup);
        host.tapCommand(applet.cardDepths[alertButton(applet)]);
        host.idle(300);
        host.frames(3);
    }

    /** The hit area of the alert's last button (its ids run from -9999 to -9002). */
    static int alertButton(GameApplet applet) {
        for (int i = applet.cardGapX - 1; i >= 0; i--) {
            if (applet.cardDepths[i] <= -9002 && applet.cardDepths[i] >= -9999) {
                return i;
            }
        }
        throw new AssertionError("no alert button");
    }

    @Test
    public void theSplashShowsTheOverrideTipAndCountsTheShowing() throws Exception {
        try (BufferedOutputStream out = new BufferedOutputStream(
                RuntimeEnvironment.getApplication().openFileOutput("SPLASH_Tip_Text_override_save.sav", 0))) {
            GameApplet.writeBoolean(out, true);
            for (char c : "Tap two cards that make 13.".toCharArray()) {
                GameApplet.writeUint16(out, (short) c);
            }
            GameApplet.writeUint16(out, 0);
            GameApplet.writeInt32(out, 3);
            GameApplet.writeInt32(out, 1);
        }
        host = GameHost.start();
        host.frames(3);
        assertTrue(host.screen() instanceof SplashScreen);
        assertEquals("Tap two cards that make 13.", host.applet().tipText);
        try (BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(host.activity.getFileStreamPath("SPLASH_Tip_Text_override_save.sav")))) {
            assertTrue(GameApplet.readBoolean(in));
            while (GameApplet.readUint16(in) != 0) {
            }
            assertEquals(3, GameApplet.readInt32(in));
            assertEquals(2, GameApplet.readInt32(in));
        }
    }

    @Test
    public void leavingHomeAsksForTheTermsOnceAndAgreeingIsSaved() throws Exception {
        host = startHome(0);
        host.tapCommand(17107);
        host.frames(5);
        assertNotNull(host.applet().animationQueue2.activeGroup);
        // Held, the button shows pressed: drawn, and its area registered, at 94%.
        GameApplet applet = host.applet();
        int i = alertButton(applet);
        int width = applet.cardIndexes[i];
        int x = applet.cachedX[i] + width / 2;
        int y = applet.cachedY[i] + applet.cardSuits[i] / 2;
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.frames(1);
        assertEquals(width * 15442 / 16384, applet.cardIndexes[host.hitArea(applet.cardDepths[i])], 1);
        host.touch(MotionEvent.ACTION_UP, x, y);
        host.idle(300);
        host.frames(3);
        assertTrue(host.applet().animationQueue2.activeGroup == null);
        try (BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(host.activity.getFileStreamPath("gs60_gdpr.sav")))) {
            assertEquals(1, GameApplet.readByte(in));
            assertEquals(1, GameApplet.readInt32(in));
            assertEquals(GameApplet.readInt32(in), GameApplet.readInt32(in));
        }
        host.key("back");
        assertTrue(host.framesUntil(HomeScreen.class, 30));
        host.idle(300);
        host.frames(3);
        host.tapCommand(17107);
        host.frames(5);
        assertTrue("agreed: no second alert", host.applet().animationQueue2.activeGroup == null);
    }

    @Test
    public void theArrowsAndADragStepThroughTheDecks() {
        host = startHome(0);
        GameApplet applet = host.applet();
        int first = applet.currentLevel;
        host.tapCommand(17110);
        host.frames(3);
        assertEquals((first + 1) % 16, applet.currentLevel);
        host.tapCommand(17111);
        host.frames(3);
        assertEquals(first, applet.currentLevel);
        // A drag steps the decks when it starts at the screen's left edge (HomeScreen.onKeyPressed).
        host.drag(0, 600, 400, 600);
        host.frames(5);
        assertEquals((first + 15) % 16, applet.currentLevel);
    }

    @Test
    public void theWhatsNewPopupShowsOnceAndLetsPlayClosesIt() {
        host = startHome(0);
        GameApplet applet = host.applet();
        applet.whatsNewPending = true;
        host.frames(12);
        assertEquals(1, applet.profile.state);
        // A lost GL context while it is up lets go of its texts with its images: it goes on
        host.newSurface();
        host.frames(10);
        host.tapCommand(17112);
        host.idle(700);
        host.frames(3);
        assertEquals(0, applet.profile.state);
        assertFalse(applet.whatsNewPending);
        assertSame(applet.adManager2, host.screen());
    }

    /**
     * The what's-new popup's medallion (youwin.anm frame 9, scaled by cardScale about mascotX, 9% of
     * the panel's width in) ends, at rest, left of where the news lines start (HomeScreen's lineX,
     * laid out in thousandths of the panel's width around its centre).
     */
    @Test
    public void theWhatsNewMedallionEndsLeftOfTheNewsLines() {
        host = startHome(0);
        GameApplet applet = host.applet();
        applet.whatsNewPending = true;
        host.frames(200);
        NewsBanner news = applet.profile;
        assertEquals(1, news.state);
        applet.layout.setFrame(news.winAnim, 9);
        long bounds = applet.layout.getBounds(news.winAnim);
        long xy = (bounds - (bounds & 0xFFFFFFFFL)) >> 32;
        int left = (int) ((xy - (short) xy) >> 16);
        int right = left + (int) (bounds >> 16 & 0xFFFF);
        int mascotX = news.panelX + news.panelWidth * 9 / 100;
        int medallionRight = mascotX + (int) ((long) right * news.cardScale >> 14);
        applet.font.setColors(16777215, 8328756);
        int widest = 0;
        for (int i = 0; i < news.messageCount; i++) {
            applet.drawScaledText(false, news.messages[i], 0, 0, 568, 999999, -7, 0, 0, 52);
            widest = Math.max(widest, applet.lastTextWidth);
        }
        int lineX = news.panelX + news.panelWidth / 2 + (int) ((long) ((568 - widest) / 2 - 283) * news.panelWidth / 1000);
        assertTrue("medallion ends at " + medallionRight + ", text starts at " + lineX, medallionRight <= lineX);
    }

    /** On a landscape phone: the what's-new popup's Let's Play! lies on the screen. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onALandscapePhoneTheWhatsNewPopupsButtonLiesOnTheScreen() {
        host = startHome(0);
        GameApplet applet = host.applet();
        applet.whatsNewPending = true;
        host.frames(40);
        int buttons = 0;
        for (int i = 0; i < applet.cardGapX; i++) {
            if (applet.cardDepths[i] == 17112) {
                buttons++;
                assertTrue(applet.cachedY[i] + applet.cardSuits[i] <= host.gl.height);
            }
        }
        assertEquals(2, buttons);
    }

    /** On a landscape tablet: the home title, drawn in the header's left, is not covered by the deck drawn after it. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void onALandscapeTabletTheDeckLeavesTheHomeTitleUncovered() {
        host = startHome(0);
        GameApplet applet = host.applet();
        TiledImage title = applet.adManager2.titleImage;
        assertTrue(title.ready);
        // From ratio 1.7 up the title is as tall as the header (HomeScreen.layoutScreen).
        int titleRight = applet.headerY + applet.headerHeight * 11 / 169 + applet.headerHeight * title.width / title.height;
        // The deck's left edge is the middle of its left arrow (HomeScreen.drawDeckArea).
        int arrow = host.hitArea(17111);
        int deckLeft = applet.cachedX[arrow] + applet.cardIndexes[arrow] / 2;
        assertTrue("title ends at " + titleRight + ", deck starts at " + deckLeft, titleRight <= deckLeft);
    }

    @Test
    public void theThemePickerPopsInAtAFrameEach16Ms() {
        host = GameHost.start();
        assertTrue(host.framesUntil(CardThemeScreen.class, 60));
        host.frames(1);
        CardThemeScreen picker = (CardThemeScreen) host.screen();
        // The pop-in's own 300 ms (its cap on frameDelay) outlasts the screen transition's.
        assertTrue(SystemClock.uptimeMillis() - picker.animStartTime < 280);
        while (SystemClock.uptimeMillis() - picker.animStartTime < 280) {
            assertEquals(16, host.applet().nextFrameTime - (int) SystemClock.uptimeMillis());
            host.frames(1);
        }
    }

    @Test
    @Config(qualifiers = "w768dp-h1024dp-port-mdpi")
    public void onAFourByThreeTabletInPortraitTheHomeScreenShowsItsLogo() {
        host = startHome(0);
        // Up to 1.4:1 the logo panel is 95% of headerX wide, the whole width in portrait: the
        // logo's fill shows above the deck, not the wallpaper.
        assertEquals(0x771727, host.gl.getPixel(384, 260) & 0xFFFFFF);
    }

    @Test
    public void theTablePickedOnFirstStartIsTheTableDrawnAndIsKept() {
        host = startHome(1);
        GameApplet applet = host.applet();
        int table = applet.abTestHandler.tableIds[1];
        assertEquals(table, applet.themeTableId);
        assertSame(applet.skinImages[applet.skinIndexForId(table)], applet.backgroundImage);
        host.controller.pause().stop().destroy();
        host = GameHost.start();
        assertTrue(host.framesUntil(HomeScreen.class, 60));
        assertEquals(table, host.applet().themeTableId);
    }

    @Test
    public void leftWhileTheFirstRunPickerIsUpTheGameDrawsThePickersFirstTable() {
        host = GameHost.start();
        assertTrue(host.framesUntil(CardThemeScreen.class, 60));
        host.controller.pause().stop().destroy();
        host = GameHost.start();
        assertTrue(host.framesUntil(HomeScreen.class, 60));
        host.frames(3);
        assertTrue(host.applet().backgroundImage.ready);
    }

    @Test
    public void theStickersButtonOpensTheAlbumAndBackReturnsHome() {
        host = startHome(0);
        host.tapCommand(17106);
        host.frames(3);
        tapAlertButton(host);
        GameApplet applet = host.applet();
        assertSame(applet.settings, host.screen());
        assertEquals(6, applet.settings.stickerTotal);
        // The window's wallpaper tiles reach below its title bar and the daily timer stays in the
        // header: under the timer, above the grid, a tile shows as over the title (5 tiles left, 1 up).
        assertEquals(host.gl.getPixel(355, 205), host.gl.getPixel(635, 274));
        // The daily timer's info, closed by a tap.
        host.tapCommand(55009);
        host.frames(3);
        assertTrue(applet.settings.hasNewTags);
        // It stands in the middle of the screen: its OK (the 55009 area before the last) is centred.
        int ok = host.hitArea(55009);
        while (applet.cardDepths[--ok] != 55009) { }
        assertEquals(host.gl.width / 2, applet.cachedX[ok] + applet.cardIndexes[ok] / 2, 2);
        host.tapCommand(55009);
        host.frames(3);
        assertFalse(applet.settings.hasNewTags);
        host.key("back");
        assertTrue("home, got " + host.screen(), host.framesUntil(HomeScreen.class, 20));
    }

    @Test
    public void theDailyBoxOpensAGamesRecordAndTheDaily3Info() {
        host = startHome(0);
        GameApplet applet = host.applet();
        host.tapCommand(1103 + 4);
        host.frames(3);
        assertEquals(4, applet.selectedDailyGame);
        assertEquals(1102, applet.dialogCode);
        // A tap on the popup's text, above its OK (the deck's Play area lies behind it), closes it.
        int ok = 0;
        while (applet.cardDepths[ok] != 1102) {
            ok++;
        }
        host.tap(applet.cachedX[ok] + applet.cardIndexes[ok] / 2, applet.cachedY[ok] - applet.cardSuits[ok] / 2);
        host.frames(3);
        assertEquals(-1, applet.selectedDailyGame);
        assertSame(applet.adManager2, host.screen());
        host.tapCommand(17113);
        host.frames(3);
        assertTrue(applet.showDaily3Info);
        for (int i = 0; i < applet.cardGapX; i++) {
            // The info box's OK button, the first of its two areas (the second is the whole screen).
            if (applet.cardDepths[i] == 17114) {
                host.tap(applet.cachedX[i] + applet.cardIndexes[i] / 2, applet.cachedY[i] + applet.cardSuits[i] / 2);
                break;
            }
        }
        host.frames(3);
        assertFalse(applet.showDaily3Info);
        assertSame(applet.adManager2, host.screen());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void aLandscapeStartReachesHomeWithItsDailyBox() throws Exception {
        host = startHome(0);
        host.tapCommand(1103 + 1);
        host.frames(3);
        assertEquals(1, host.applet().selectedDailyGame);
        host.screenshot(new java.io.File("target/screenshots/daily-landscape.png"));
    }

    /** On a landscape phone: a tap on the deck whose finger moves 7 and 6 px opens its panel, as in portrait. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onALandscapePhoneATapThatMovesAFewPixelsOpensTheDecksPanel() {
        host = startHome(0);
        GameApplet applet = host.applet();
        int deck = host.hitArea(17101);
        host.tap(applet.cachedX[deck] + applet.cardIndexes[deck] / 2, applet.cachedY[deck] + applet.cardSuits[deck] / 2, 7, 6);
        host.frames(5);
        tapAlertButton(host);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
    }

    @Test
    public void aTurnedSurfaceTurnsTheScreens() {
        host = startHome(0);
        // The device turns: the surface changes to landscape, and the game lays out across it.
        host.renderer.onSurfaceChanged(host.gl, 1168, 720);
        host.frames(3);
        assertEquals(1168, host.applet().screenHeight);
        assertEquals(720, host.applet().screenWidth);
    }

    @Test
    public void thePreGamePanelTurnedIsLaidOutForTheNewShape() {
        host = startHome(0);
        host.tapCommand(17101);
        host.frames(5);
        tapAlertButton(host);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        host.frames(15);
        host.turn(1280, 608);
        host.frames(30);
        // The top bar of a landscape screen, and Start on the screen
        GameApplet applet = host.applet();
        assertEquals(608 * 80 / 768, applet.topBarHeight);
        int start = host.hitArea(17201);
        assertTrue(applet.cachedY[start] + applet.cardSuits[start] <= host.gl.height);
    }

    @Test
    public void aFreeCellRoundTurnedKeepsItsTable() {
        host = startHome(0);
        GameApplet applet = host.applet();
        applet.gameLauncher.seed = 12345;
        applet.gameLauncher.handleCommand(303);
        host.frames(30);
        host.press(1051, 30);
        host.frames(30);
        // FreeCell has no face-down card, whose drawing loaded the theme the turn released
        int table = host.gl.getPixel(host.gl.width - 4, host.gl.height - 4);
        host.turn(1280, 608);
        host.frames(30);
        assertEquals(Integer.toHexString(table), Integer.toHexString(host.gl.getPixel(host.gl.width - 4, host.gl.height - 4)));
    }

    @Test
    public void moreGamesOpensTheStoreSearch() {
        host = startHome(0);
        host.tapCommand(17105);
        Intent sent = shadowOf(host.activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertTrue(sent.getDataString(), sent.getDataString().startsWith("market://"));
    }

    /**
     * The day after the last one, home opens the daily bonus; the card picked gives its
     * percentage times the days in a row (2) on every win of the day, which a restart keeps without
     * opening the bonus again, and Collect returns home.
     */
    @Test
    public void onANewDayTheDailyBonusCardPickedCountsForTheDaysWins() {
        host = startHome(0);
        GameApplet applet = host.applet();
        applet.bonusDay--;
        assertTrue(host.framesUntil(DailyBonus.class, 30));
        assertEquals(5, applet.dailyBonus.entryMode);
        host.press(DailyBonus.CARD_COMMAND + 4, 30);
        int percent = 2 * applet.bonusPercents[4];
        assertEquals(percent, applet.dailyReturnPct);
        assertTrue(applet.dailyBonusDisabled);
        host.press(DailyBonus.COLLECT_COMMAND, 30);
        assertTrue(host.framesUntil(HomeScreen.class, 30));
        host.controller.pause().stop().destroy();
        host = GameHost.start();
        assertTrue(host.framesUntil(HomeScreen.class, 60));
        host.frames(30);
        assertSame(host.applet().adManager2, host.screen());
        assertEquals(percent, host.applet().dailyReturnPct);
        assertTrue(host.applet().dailyBonusDisabled);
    }
}
