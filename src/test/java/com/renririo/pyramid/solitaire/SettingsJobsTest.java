package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The settings screen's jobs from the program's start: toggles, about, support, delete account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class SettingsJobsTest {
    GameHost host;

    @After
    public void end() {
        GameHost.end();
    }

    /** From a first start to the settings screen, the terms agreed on the way. */
    static GameHost startSettings() {
        GameHost host = HomeJobsTest.startHome(0);
        host.tapCommand(17107);
        host.frames(5);
        HomeJobsTest.tapAlertButton(host);
        assertSame(host.applet().mainMenu, host.screen());
        host.frames(3);
        return host;
    }

    static boolean darkGrey(int p) {
        return Math.abs((p >> 16 & 255) - 0x40) + Math.abs((p >> 8 & 255) - 0x3C) + Math.abs((p & 255) - 0x46) < 16;
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void consentIsGrantedWhereNotRequiredAndSettingsOffersTheFormWhereItIs() {
        ConsentInformation.privacyOptionsRequired = false;
        host = GameHost.start();
        host.frames(2);
        assertTrue(logged("Adjust", "trackThirdPartySharing"));
        GameHost.end();

        ConsentInformation.privacyOptionsRequired = true;
        try {
            host = startSettings();
            int shown = UserMessagingPlatform.privacyOptionsFormsShown;
            host.tapCommand(18010);
            assertEquals(shown + 1, UserMessagingPlatform.privacyOptionsFormsShown);
        } finally {
            ConsentInformation.privacyOptionsRequired = false;
        }
    }

    @Test
    public void theSettingsTogglesSurviveARestart() {
        host = startSettings();
        GameApplet applet = host.applet();
        assertTrue(applet.soundEnabled && applet.musicEnabled && !applet.notificationsOff);
        host.tapCommand(1056);
        host.tapCommand(1057);
        host.tapCommand(1062);
        assertFalse(applet.musicEnabled || applet.soundEnabled || applet.soundPlayer.enabled);
        assertTrue(applet.notificationsOff);
        boolean right = applet.paused3;
        host.tapCommand(1059);
        assertEquals(!right, applet.paused3);
        // Card speed is also kept as preference 50 (1 fast, 0 normal).
        boolean fast = applet.deadlockCheck;
        host.tapCommand(1066);
        assertEquals(fast ? 0 : 1, applet.getPreference(50));
        host.controller.pause().stop().destroy();

        host = GameHost.start();
        assertTrue(host.framesUntil(HomeScreen.class, 60));
        applet = host.applet();
        assertFalse(applet.musicEnabled || applet.soundEnabled);
        assertTrue(applet.notificationsOff);
        assertEquals(!right, applet.paused3);
        assertEquals(!fast, applet.deadlockCheck);
    }

    @Test
    public void fastCardSpeedDealsTheCardsInHalfTheTime() {
        host = startSettings();
        host.tapCommand(1066);
        host.key("back");
        assertTrue(host.framesUntil(HomeScreen.class, 30));
        host.tapCommand(17101);
        host.frames(30);
        host.press(17201, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        host.press(1051, 30);
        // A dealt card flies for 300 * 1.5 * 0.8 = 360 ms at normal speed, 180 ms at fast.
        int dealt = 0;
        for (TableauPile pile : host.applet().currentGame.tableau.columns) {
            for (int i = 0; i < pile.getCardCount(); i++) {
                if (pile.peekCard(i).animating) {
                    assertEquals(180, pile.peekCard(i).animDuration);
                    dealt++;
                }
            }
        }
        assertTrue(dealt > 0);
    }

    @Test
    public void rightHandednessPutsTheSpideretteStockOnTheRight() {
        host = startSettings();
        host.tapCommand(1059);
        host.key("back");
        assertTrue(host.framesUntil(HomeScreen.class, 30));
        // Spiderette (the grid's and the router's game 14).
        host.applet().currentLevel = 14;
        host.applet().gameLauncher.handleCommand(315);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        SolitaireGameBase game = host.applet().currentGame;
        // The stock (pile 1) stands right of the tableau (piles 2 to 8), not left of it.
        assertTrue(game.cardX(1, 0) > game.cardX(8, 0));
        // No to the tutorial offer; the pause menu's Settings, Handedness LEFT, and Back: the
        // round again, its stock on the left.
        host.press(1051, 30);
        host.press(51000, 30);
        assertTrue(host.framesUntilOffered(50005, 30));
        host.idle(400);
        host.frames(2);
        host.tapCommand(50005);
        assertTrue(host.framesUntil(MainMenuScreen.class, 30));
        assertTrue(host.framesUntilOffered(1059, 30));
        host.tapCommand(1059);
        host.key("back");
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        game = host.applet().currentGame;
        assertTrue(game.cardX(1, 0) < game.cardX(2, 0));
    }

    @Test
    public void supportLeadsToTheAboutPageAndToContactSupport() {
        host = startSettings();
        MainMenuScreen menu = host.applet().mainMenu;
        host.tapCommand(18006);
        host.frames(3);
        assertEquals(4, menu.menuState);
        host.tapCommand(18001);
        host.frames(3);
        assertEquals(2, menu.menuState);
        host.key("back");
        host.frames(3);
        assertEquals(4, menu.menuState);
        host.tapCommand(18003);
        assertTrue(logged("Helpshift", "faqs"));
        host.key("back");
        host.key("back");
        assertTrue(host.framesUntil(HomeScreen.class, 30));
    }

    @Test
    public void restorePurchasesWithRemoveAdsOwnedSaysSoAndATapClosesIt() {
        host = startSettings();
        GameApplet applet = host.applet();
        // Remove Ads bought earlier (its validation keeps preference 7 at 1).
        applet.setPreference(7, 1);
        host.tapCommand(1065);
        host.frames(3);
        assertTrue(applet.restorePopupVisible);
        assertEquals(1096, applet.dialogCode);
        host.tapCommand(1096);
        host.frames(3);
        assertFalse(applet.restorePopupVisible);
        assertSame(applet.mainMenu, host.screen());
        // Back with the message up leaves it up over home, where a tap closes it too.
        host.tapCommand(1065);
        host.frames(3);
        host.key("back");
        assertTrue(host.framesUntil(HomeScreen.class, 30));
        host.frames(10);
        host.tapCommand(1096);
        host.frames(3);
        assertFalse(applet.restorePopupVisible);
    }

    @Test
    public void deleteAccountAsksFirstAndCancelLeavesTheAccount() {
        host = startSettings();
        MainMenuScreen menu = host.applet().mainMenu;
        // Manage Logins opened from settings offers Delete Account under its window.
        host.tapCommand(1063);
        host.frames(10);
        host.tapCommand(18009);
        host.frames(3);
        assertEquals(8, menu.menuState);
        assertEquals(801, menu.dialogCode);
        // It is drawn again as it was after a lost GL context
        BackgroundJobsTest.assertDrawnAgainAfterALostContext(host);
        host.key("back");
        host.frames(3);
        assertEquals(0, host.applet().accountDeletionState);
        assertSame(menu, host.screen());
    }

    @Test
    public void thePlayerLevelPanelOpensTheProfilePopup() {
        host = startSettings();
        GameHost.drawing = true;
        host.tapCommand(17128);
        host.frames(10);
        DialogManager popup = host.applet().appState2;
        assertEquals(16, popup.frameCount);
        // The "Level 1" label above the XP bar lies on the panel, not on the bar: the rows above
        // Buy Coins with its letters (dark within the label's width) have the panel at the
        // label's left edge, as many as its capitals are high (a quarter of the label's height).
        int labelX = popup.originX + popup.panelWidth * (500 + 146) / 1000 - popup.panelWidth * 391 / 2000, labelRows = 0;
        for (int y = popup.originY; y < host.applet().cachedY[host.hitArea(17135)]; y++) {
            boolean glyph = false;
            for (int x = labelX + 4; x < labelX + popup.panelWidth * 391 / 1000 - 4; x++) {
                glyph |= darkGrey(host.gl.getPixel(x, y));
            }
            labelRows += glyph && !darkGrey(host.gl.getPixel(labelX + 2, y)) ? 1 : 0;
        }
        assertTrue(labelRows >= popup.panelWidth * 58 / 4000);
        // It is drawn again as it was after a lost GL context
        BackgroundJobsTest.assertDrawnAgainAfterALostContext(host);
        // Back closes it, as its close button does.
        host.key("back");
        host.frames(20);
        assertEquals(0, host.applet().appState2.frameCount);
        assertSame(host.applet().mainMenu, host.screen());
        // Its Stats (17133) shows the stats panel, centred across the screen.
        host.tapCommand(17128);
        host.frames(10);
        host.tapCommand(17133);
        host.frames(10);
        DialogManager dialog = host.applet().appState2;
        assertEquals(5, dialog.frameCount);
        assertEquals((host.applet().screenHeight - dialog.panelWidth) / 2, dialog.originX);
        // One page, Pyramid's one record (game type 4), so no arrows.
        assertEquals(1, dialog.pageCount);
        // Before any round it opens on the home deck's game, Pyramid; once the deck has stepped
        // on to TriPeaks, on TriPeaks'.
        assertEquals(4, host.applet().piles[dialog.cursorIndex].suitA);
        host.key("back");
        host.frames(20);
        host.press(18000, 30);
        assertTrue(host.framesUntil(HomeScreen.class, 30));
        host.press(17110, 30);
        host.frames(20);
        host.press(17107, 30);
        assertTrue(host.framesUntil(MainMenuScreen.class, 30));
        host.press(17128, 30);
        host.frames(10);
        host.tapCommand(17133);
        host.frames(10);
        assertEquals(5, host.applet().piles[dialog.cursorIndex].suitA);
    }

    /** Rules & Scoring opened again from settings starts at the top of its page. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void rulesAndScoringOpenedAgainStartsAtTheTop() {
        host = startSettings();
        MainMenuScreen menu = host.applet().mainMenu;
        host.tapCommand(18007);
        host.frames(5);
        ScrollState scroller = menu.scroller;
        int x = scroller.startPos[0] + scroller.size[0] / 2;
        int y = scroller.startPos[1] + scroller.size[1] - 5;
        for (int k = 0; k < 6; k++) {
            host.drag(x, y, x, y - scroller.size[1] / 2);
            host.frames(20);
        }
        assertTrue(scroller.getPosition(1) > 0);
        host.key("back");
        host.frames(5);
        assertEquals(0, menu.menuState);
        host.tapCommand(18007);
        host.frames(5);
        assertEquals(0, scroller.getPosition(1));
    }

    /** The profile popup's Support (17134) over the pre-game panel; Back returns to the panel. */
    @Test
    public void backFromTheSupportPageOpenedFromTheProfilePopupReturnsToThePreGamePanel() {
        host = HomeJobsTest.startHome(0);
        GameApplet applet = host.applet();
        host.tapCommand(17101);
        host.frames(5);
        HomeJobsTest.tapAlertButton(host);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        host.frames(15);
        host.tapCommand(17128);
        host.frames(10);
        host.tapCommand(17134);
        host.frames(5);
        assertSame(applet.mainMenu, host.screen());
        assertEquals(4, applet.mainMenu.menuState);
        host.key("back");
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
    }

    /** On a tablet the About page's Privacy Policy link reads as its words and opens the privacy page. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-port-xhdpi")
    public void theAboutPagesPrivacyLinkShowsItsWordsOnATablet() {
        host = startSettings();
        GameApplet applet = host.applet();
        host.press(1033, 30);
        host.frames(5);
        ScrollState scroller = applet.mainMenu.scroller;
        int x = scroller.startPos[0] + scroller.size[0] / 2;
        int y = scroller.startPos[1] + scroller.size[1] - 5;
        for (int k = 0; k < 40 && !host.offers(-8001); k++) {
            host.drag(x, y, x, y - scroller.size[1] / 3);
            host.frames(30);
        }
        // The links' areas span the words drawn for them: "Privacy Policy" is narrower than "Terms of Service".
        int terms = 0;
        int privacy = 0;
        for (int i = 0; i < applet.cardGapX; i++) {
            terms += applet.cardDepths[i] == -8000 ? applet.cardIndexes[i] : 0;
            privacy += applet.cardDepths[i] == -8001 ? applet.cardIndexes[i] : 0;
        }
        assertTrue("privacy link " + privacy + " px wide, terms " + terms, privacy > 0 && privacy < terms);
        host.tapCommand(-8001);
        Intent sent = shadowOf(host.activity).getNextStartedActivity();
        assertTrue(String.valueOf(sent), sent.getDataString().contains("privacy"));
        // A flick down begun on the link: the page coasts on after the release, and the link stays shut.
        int link = host.hitArea(-8001);
        int lx = applet.cachedX[link] + applet.cardIndexes[link] / 2;
        int ly = applet.cachedY[link] + applet.cardSuits[link] / 2;
        host.touch(MotionEvent.ACTION_DOWN, lx, ly);
        host.frames(1);
        for (int i = 1; i <= 4; i++) {
            host.touch(MotionEvent.ACTION_MOVE, lx, ly + 40 * i);
            host.frames(1);
        }
        host.touch(MotionEvent.ACTION_UP, lx, ly + 160);
        double released = scroller.position[1];
        host.frames(30);
        assertTrue("coasted " + (released - scroller.position[1]), released - scroller.position[1] > 100);
        assertEquals(null, shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void manageLoginsOffersAFacebookButtonWideEnoughForItsWordsAndBackClosesIt() {
        // The window keeps the baked button's aspect at a fixed height (DialogManager): a square
        // placeholder left its words a few pixels tall.
        host = startSettings();
        host.tapCommand(1063);
        host.frames(10);
        GameApplet applet = host.applet();
        int i = host.hitArea(17124);
        assertTrue("no Facebook button", i >= 0);
        assertTrue("the Facebook button is " + applet.cardIndexes[i] + "x" + applet.cardSuits[i],
                applet.cardIndexes[i] >= applet.cardSuits[i] * 3);
        // Back closes the window, back to the settings
        host.key("back");
        host.frames(30);
        assertEquals(0, applet.appState2.frameCount);
        assertSame(applet.mainMenu, host.screen());
    }

    /**
     * The FAQ page's Launch FAQ reads in its grey-brown (0x6D554A) on its button and opens
     * the help centre's FAQs.
     */
    @Test
    public void theFaqPagesLaunchFaqCanBeReadAndOpensTheFaqs() {
        host = startSettings();
        host.tapCommand(1034);
        host.frames(20);
        GameApplet applet = host.applet();
        int i = host.hitArea(18003);
        int y = applet.cachedY[i] + applet.cardSuits[i] / 4;
        int back = host.gl.getPixel(applet.cachedX[i] + applet.cardIndexes[i] / 2, y);
        double ratio = (luminance(back) + 0.05) / (luminance(0x6D554A) + 0.05);
        assertTrue("contrast " + ratio, ratio >= 4.5);
        host.tapCommand(18003);
        assertTrue(logged("Helpshift", "faqs"));
        assertFalse(logged("Helpshift", "conversation"));
    }

    static double luminance(int rgb) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int k = 0; k < 3; k++) {
            double v = (rgb >> (16 - 8 * k) & 255) / 255.0;
            sum += weights[k] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /**
     * On a landscape tablet the settings panel and its tabs, drawn after the player level
     * panel (17128), leave its "Level N" and coins uncovered.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void onALandscapeTabletTheSettingsPanelLeavesThePlayerLevelPanelUncovered() {
        GameHost host = startSettings();
        GameApplet applet = host.applet();
        applet.achievements.add(0, 52500);
        host.frames(10);
        int xp = host.hitArea(17128);
        int tab = host.hitArea(1034);
        MainMenuScreen menu = applet.mainMenu;
        int right = Math.max(menu.panelX + menu.panelWidth, applet.cachedX[tab] + applet.cardIndexes[tab]);
        assertTrue("level panel from x " + applet.cachedX[xp] + ", settings to x " + right, applet.cachedX[xp] >= right);
    }
}
