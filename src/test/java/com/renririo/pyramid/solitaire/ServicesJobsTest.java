package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.facebook.TestUsers;
import com.facebook.login.LoginManager;

import host.GameHost;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/**
 * Ads, purchases and Facebook sign-in from the settings screen, started the launcher's way: the ad
 * config is loaded at start and its ads are loaded through the AppLovin stand-in, leaving settings
 * for home shows the popup_exit interstitial, Remove Ads ends cancelled with the billing stand-in
 * (or paid, validated and ad-free when the test makes it pay), Manage Logins signs the Facebook
 * stand-in's test account in and out (signed in, the profile popup shows its picture and invites
 * its friends), and a round shows its ads; the analytics events of these jobs
 * reach the logging endpoint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class ServicesJobsTest {
    static final String VALIDATE = "/www.iap-server.example/cgi-bin/shared/iap_validate.php";
    static final String LOGGING = "/logging.analytics-host.example/releases/stable/api.php";

    GameHost host;

    /** The stand-ins' test settings and the Facebook sign-in do not outlast the test. */
    @After
    public void end() {
        BillingClient.nextPurchasePays = false;
        BillingClient.signer = null;
        if (host != null && host.applet() != null) {
            host.applet().animationQueue.shutdown();
        }
        LoginManager.getInstance().logOut();
        AnimationQueue.cachedToken = null;
        GameHost.end();
        GameHost.drawing = true;
        GameServer.maintenance(null);
    }

    /** First start to home (theme picker), then settings, with the terms alert agreed to. */
    void startInSettings() {
        host = VariantMenusTest.startHome();
        host.frames(10);
        host.tapCommand(17107);
        assertTrue(host.framesUntil(MainMenuScreen.class, 20));
        host.frames(20);
        assertTrue(ServerSyncTest.tapAlert(host, "Agree"));
        // The page's buttons are laid out once the alert has gone.
        assertTrue(host.framesUntilOffered(1064, 20));
    }

    /** Settings, then Manage Logins' Facebook sign-in with the stand-in's test account. */
    void signInFromSettings() {
        // Each test's install is a new player: the server forgets the earlier tests' players, one
        // of whom would hold the test account's Facebook id
        GameServer.reset();
        startInSettings();
        host.tapCommand(1063);
        host.frames(20);
        host.tapCommand(17124);
        host.frames(20);
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Whether the logging endpoint was sent an event of that name whose JSON holds text; the
     * batches are posted off the frame thread, so some frames of real time are let pass for them.
     */
    boolean logged(String name, String text) {
        for (int i = 0; i < 200; i++) {
            for (GameServer.Request request : GameServer.received(LOGGING)) {
                for (String event : request.params.get("docs").split("\\{\"event\":")) {
                    if (event.startsWith("\"" + name + "\"") && event.contains(text)) {
                        return true;
                    }
                }
            }
            sleep(50);
            host.frames(1);
        }
        return false;
    }

    @Test
    public void removeAdsEndsCancelledAndLeavingSettingsShowsThePopupExitAd() {
        startInSettings();
        AdConfig ads = host.applet().adManager;
        // Both waterfalls of gs60_ad_mgr_json.bin hold a loaded ad.
        assertEquals(2, ads.waterfallCount);
        assertTrue(ads.canShowPlacement("popup_exit"));
        assertTrue(ads.canShowPlacement("rewarded_PG_double"));

        int validations = GameServer.received(VALIDATE).size();
        host.tapCommand(1064);
        host.frames(10);
        assertEquals("Purchase canceled", ShadowToast.getTextOfLatestToast());
        assertNotEquals(1, host.applet().getPreference(7));
        assertEquals(validations, GameServer.received(VALIDATE).size());

        host.tapCommand(18000);
        assertTrue(host.framesUntil(HomeScreen.class, 40));
        assertEquals(1, ads.adEventCount);
        assertEquals("popup_exit", ads.currentPlacement);

        // Within the popup_exit point's cooldown (30 s of the clock, remote config) the next exit
        // from settings shows no ad, though one is loaded. (Right away: the waits for the logging
        // endpoint below would eat into the cooldown.)
        host.tapCommand(17107);
        assertTrue(host.framesUntil(MainMenuScreen.class, 20));
        host.frames(10);
        assertTrue(ads.canShowPlacement("popup_exit"));
        host.tapCommand(18000);
        assertTrue(host.framesUntil(HomeScreen.class, 40));
        assertEquals(1, ads.adEventCount);
        // The analytics events of the purchase and the ad went to the logging endpoint.
        assertTrue(logged("payment:clicked", "\"sku\":\"com.renririo.pyramid.solitaire.removeads\""));
        assertTrue(logged("ad:show:started", "\"show_reason\":\"popup_exit\""));

        // A rewarded ad for coins (the coin shop's watch-ad item, kind 3) pays them once watched.
        GameApplet applet = host.applet();
        long coins = applet.achievements.getValue(0);
        applet.showRewardedAd(250, 3, "rewarded_coins");
        host.frames(10);
        assertEquals(coins + 250, applet.achievements.getValue(0));
        assertEquals(0, applet.cardSlot);
        assertTrue(logged("reward:collected", "\"reward_reason\":\"rewarded_coins\""));
        // A placement the ad config does not hold shows no ad: the reward waiting for it is
        // dropped and nothing is paid.
        applet.showRewardedAd(250, 3, "rewarded_unknown");
        assertEquals(0, applet.cardSlot);
        assertEquals(coins + 250, applet.achievements.getValue(0));

        // The ad state is saved when the game goes to the background (gs60_ad_mgr2/3.sav) and
        // read back by the next start: the two ads shown are still counted.
        assertEquals(2, ads.adEventCount);
        host.pause();
        host = GameHost.start();
        assertEquals(2, host.applet().adManager.adEventCount);
    }

    /** During the server's maintenance no purchase starts: Remove Ads shows the server's message. */
    @Test
    public void duringMaintenanceRemoveAdsShowsTheServersMessage() throws Exception {
        GameServer.maintenance("Back in an hour!");
        startInSettings();
        ServerSyncTest.framesUntil(host, () -> host.applet().appPaused);
        host.frames(2);
        host.tapCommand(1064);
        host.frames(10);
        assertTrue(ServerSyncTest.alert(host).contains("Back in an hour!"));
        assertFalse(host.applet().purchaseInProgress);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidRemoveAdsIsValidatedAndNoAdShowsAfterIt() {
        startInSettings();
        int before = GameServer.received(VALIDATE).size();
        BillingClient.nextPurchasePays = true;
        BillingClient.signer = GameServer::sign;
        host.tapCommand(1064);
        // Validation runs on its own thread, against the server stand-in, in real time.
        for (int i = 0; i < 200 && host.applet().getPreference(7) != 1; i++) {
            sleep(50);
            host.frames(1);
        }
        List<GameServer.Request> validations = GameServer.received(VALIDATE);
        assertEquals(before + 1, validations.size());
        assertTrue(validations.get(before).params.get("signed_data").contains("com.renririo.pyramid.solitaire.removeads"));
        assertEquals(1, host.applet().getPreference(7));
        assertTrue(host.applet().removeAdsPurchased);

        host.tapCommand(18000);
        assertTrue(host.framesUntil(HomeScreen.class, 40));
        assertEquals(0, host.applet().adManager.adEventCount);
    }

    @Test
    public void manageLoginsSignsTheTestAccountInWithItsFriendsAndOut() {
        startInSettings();
        host.tapCommand(1063);
        host.frames(20);
        // Its close zooms the window out for 300 ms: a frame on, it is still up
        host.tapCommand(17115);
        host.frames(1);
        assertEquals(10, host.applet().appState2.frameCount);
        host.frames(30);
        assertEquals(0, host.applet().appState2.frameCount);
        host.tapCommand(1063);
        host.frames(20);
        host.tapCommand(17124);
        host.frames(20);
        AnimationQueue social = host.applet().animationQueue;
        assertTrue(AnimationQueue.isLoggedIn());
        assertEquals("Sam Tester", social.getPlayerName(0, 0));
        assertEquals(3, social.friendCount);
        assertEquals("Ann L.", social.getPlayerName(1, 0));
        assertEquals("100000000000002", social.getFriend(0));
        assertTrue(logged("auth:login:complete", "\"email\":\"sam.tester@example.com\""));
        // The player's Facebook id, which the server syncs (facebook_id) and the events carry.
        assertEquals(TestUsers.ACCOUNT_ID, host.applet().saveLabel);
        assertTrue(logged("auth:login:complete", "\"auth_platform\":\"FB\",\"auth_id\":\"" + TestUsers.ACCOUNT_ID + "\""));

        // Signed in, the profile popup (the settings' XP panel) shows the player's picture and
        // offers Invite Friends: the game request goes out and earns the invite sticker.
        GameApplet applet = host.applet();
        assertFalse(applet.flags.isEarned(477));
        host.press(17128, 60);
        host.frames(10);
        for (int i = 0; i < 100 && !social.slot.image.ready; i++) {
            sleep(50);
            host.frames(1);
        }
        assertTrue(social.slot.image.ready);
        // The picture the server stand-in serves for the account (plain blue) shows inside its
        // frame, at the left of the popup's header (17136)
        host.frames(2);
        int header = host.hitArea(17136);
        int shown = 0;
        for (int y = applet.cachedY[header]; y < applet.cachedY[header] + applet.cardSuits[header]; y++) {
            for (int x = applet.cachedX[header]; x < applet.cachedX[header] + applet.cardIndexes[header] / 3; x++) {
                int p = host.gl.getPixel(x, y);
                shown += Math.abs((p >> 16 & 255) - 0x3A) + Math.abs((p >> 8 & 255) - 0x7B) + Math.abs((p & 255) - 0xD5) < 12 ? 1 : 0;
            }
        }
        assertTrue("the picture's pixels shown: " + shown, shown > 1000);
        host.tapCommand(17131);
        host.frames(10);
        assertTrue(applet.flags.isEarned(477));
        host.key("back");
        host.frames(10);

        // Manage Logins again: Log Out forgets the account and its friends.
        host.frames(20);
        host.tapCommand(1063);
        host.frames(20);
        // Its bar says so in words drawn at the bar's height in their image's aspect (DialogManager)
        TiledImage words = applet.appState2.facebookSuccessText;
        assertTrue("the words are " + words.width + "x" + words.height, words.ready && words.width >= words.height * 4);
        host.tapCommand(17126);
        host.frames(20);
        assertFalse(AnimationQueue.isLoggedIn());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(0, social.friendCount);
        assertNull(applet.saveLabel);
        assertTrue(logged("button:clicked", "\"action\":\"fb_log_out\""));
    }

    /** On a landscape tablet, signed in: the post-game board's Team column opens the team board wherever it is tapped. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
    public void onALandscapeTabletTheTeamColumnOfThePostGameBoardsOpensTheTeamBoard() throws Exception {
        // No friends that earlier tests left on the server: their "passed" dialog would cover the boards.
        GameServer.reset();
        signInFromSettings();
        // A won Pyramid round (seed 52 can be cleared), then the summary's Continue.
        GameHost.drawing = false;
        GameApplet applet = host.applet();
        applet.gameLauncher.seed = 52;
        applet.gameLauncher.handleCommand(304);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.press(1051, 60);
        host.frames(20);
        host.solve();
        for (int i = 0; i < 600 && !applet.resultDialog.isOpen; i++) {
            host.frames(1);
        }
        host.frames(420);
        host.press(140003, 100);
        assertTrue(host.framesUntil(PostGameScreen.class, 100));
        host.frames(300);
        // The right of the team name, in the team column (its first 70004 area), beside the score column (70005)
        ServerSyncTest.framesUntil(host, () -> host.offers(70004) && host.offers(70005));
        host.frames(60);
        int team = host.applet().cardGapX - 1;
        for (int i = team; i >= 0; i--) {
            team = applet.cardDepths[i] == 70004 ? i : team;
        }
        assertEquals(70004, applet.commandAt(applet.cachedX[team] + applet.cardIndexes[team] * 3 / 4, applet.cachedY[team] + applet.cardSuits[team] * 35 / 100));
    }

    /** Signed in, the leaderboards ask Graph for the friends once, not at each frame they draw. */
    @Test
    public void signedInTheLeaderboardsKeepTheFriendsTheyWereGiven() throws Exception {
        signInFromSettings();
        for (int i = 0; i < 4 && !(host.screen() instanceof HomeScreen); i++) {
            host.key("back");
            host.frames(20);
        }
        host.tapCommand(1087);
        ServerSyncTest.framesUntil(host, () -> host.screen() == host.applet().alerts);
        host.frames(30);
        AnimationQueue social = host.applet().animationQueue;
        Object friends = social.friends;
        for (int i = 0; i < 30; i++) {
            host.frames(1);
            sleep(10);
        }
        assertSame(friends, social.friends);
        assertEquals(3, social.friendCount);
    }

    /** A player signed in with Facebook is signed in again, with the friends, on the next start. */
    @Test
    public void aPlayerSignedInIsSignedInAgainOnTheNextStart() throws Exception {
        signInFromSettings();
        host.controller.pause().stop().destroy();
        // The game's statics end with its process; Facebook keeps the token.
        AnimationQueue.cachedToken = null;
        host = GameHost.start();
        host.frames(20);
        assertTrue(AnimationQueue.isLoggedIn());
        assertEquals("Sam Tester", host.applet().animationQueue.getPlayerName(0, 0));
        assertEquals(3, host.applet().animationQueue.friendCount);
        // Started signed in, the player has "Social Star" (476, "Log in with Facebook.").
        assertTrue(host.applet().flags.isEarned(476));
        // Signed in, the leaderboards ask for the boards' overview.
        assertTrue(host.framesUntil(HomeScreen.class, 100));
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        // Home announces the sticker; a tap beside the panel closes it.
        assertTrue(host.framesUntilOffered(80000, 60));
        assertEquals(476, host.applet().congratsPanel.newStickerIds[0]);
        host.tap(10, 10);
        host.frames(30);
        host.tapCommand(1087);
        ServerSyncTest.framesUntil(host, () -> GameServer.received("/ldb/sync").stream().anyMatch(r -> "cq_get_ldb_high_level".equals(r.params.get("cmd"))));
    }

    /**
     * A sticker earned away from a round (the invite sticker) is announced by the congrats
     * panel once home shows, and its View Collection opens the sticker book.
     */
    @Test
    public void theInviteStickerIsAnnouncedBackHomeAndItsButtonOpensTheBook() {
        signInFromSettings();
        host.press(17128, 60);
        host.frames(10);
        host.tapCommand(17131);
        host.frames(10);
        CongratsPanel panel = host.applet().congratsPanel;
        for (int i = 0; i < 4 && !(host.screen() instanceof HomeScreen); i++) {
            assertFalse(panel.isActive());
            host.key("back");
            host.frames(20);
        }
        assertTrue(host.screen() instanceof HomeScreen);
        host.frames(10);
        assertTrue(panel.isActive());
        assertEquals("1 new sticker!", panel.subline);
        host.tapCommand(80003);
        host.frames(20);
        assertTrue(host.screen() == host.applet().settings);
        assertFalse(panel.isActive());
    }

    /**
     * A round started from home: round:started goes to the logging endpoint and the arcade_start
     * interstitial shows; after the inactive_in_game cooldown (30 s of play time) without a move,
     * the "Commercial Break" brings the inactive_in_game ad.
     */
    @Test
    public void aRoundStartShowsItsAdAndIdlePlayBringsTheCommercialBreak() {
        host = VariantMenusTest.startHome();
        host.frames(10);
        host.tapCommand(17101);
        assertTrue(host.framesUntil(PreGameScreen.class, 20));
        host.frames(20);
        assertTrue(ServerSyncTest.tapAlert(host, "Agree"));
        host.tapCommand(17201);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        host.frames(10);
        assertTrue(logged("round:started", "\"game_type\":"));
        // The round's events carry its own deal (Pyramid's fixed first deal)
        assertTrue(logged("round:started", "\"deck_id\":933803"));
        AdConfig ads = host.applet().adManager;
        assertEquals(1, ads.adEventCount);
        assertEquals("arcade_start", ads.currentPlacement);

        // The tutorial offer of a first round is declined; then no move is made.
        host.tapCommand(1051);
        for (int i = 0; i < 200 && ads.adEventCount < 2; i++) {
            host.idle(250);
            host.frames(1);
        }
        assertEquals(2, ads.adEventCount);
        assertEquals("inactive_in_game", ads.currentPlacement);
        assertTrue(host.screen() instanceof GameOverlayScreen);
        // The pause menu's Restart is the deal's second attempt, and the events' rnd is the
        // signed-up player's id modulo 100
        host.idle(500);
        host.press(51000, 30);
        host.frames(40);
        host.press(50002, 30);
        assertTrue(logged("round:started", "\"attempt_num\":2"));
        assertTrue(host.applet().userId > 0);
        assertTrue(logged("round:started", "\"rnd\":" + host.applet().userId % 100 + ","));
    }

    /**
     * A won round that ends a level: the summary's Continue shows the level_up interstitial, and
     * the post-game screen after it with its level-up sprites. The round is TriPeaks' fixed first deal of a first session,
     * played by host.Solver; the player has 150 XP before it, so its 100 XP end level 1 (250).
     */
    @Test
    public void aWonRoundThatEndsALevelShowsTheLevelUpAd() {
        GameHost.drawing = false;
        host = VariantMenusTest.startHome();
        host.frames(10);
        // The home deck's TriPeaks, Play, the terms alert (a tap away from it), Start, and no to
        // the tutorial offer.
        host.tapCommand(17110);
        host.frames(20);
        host.tapCommand(17101);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        host.frames(20);
        host.tapCommand(-9999);
        host.frames(15);
        host.press(17201, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        host.press(1051, 30);
        host.frames(10);
        GameApplet applet = host.applet();
        PyramidGame game = (PyramidGame) applet.currentGame;
        assertEquals(180823, game.dealSeed);
        applet.achievements.addStat(6, 150);
        host.solve();
        for (int i = 0; i < 600 && !applet.resultDialog.isOpen; i++) {
            host.frames(1);
        }
        assertEquals(1, applet.levelUps);
        assertEquals(1, applet.coinCount2);
        int shows = applet.adManager.adEventCount;
        // The summary's buttons take taps once its counters have run.
        host.frames(300);
        host.press(140003, 100);
        assertEquals("level_up", applet.adManager.currentPlacement);
        assertEquals(shows + 1, applet.adManager.adEventCount);
        // Its events carry the player's XP, 150 and the round's 100.
        assertTrue(logged("ad:requested", "\"xp\":250,"));
        assertTrue(host.framesUntil(PostGameScreen.class, 100));
        // The post-game screen's level-up sprites come from the loaded level_up sheet, and its
        // frames draw them, advancing their animation.
        assertTrue(applet.pivotSprite.phase > 0);
        int left = applet.pivotSprite.frameIndex;
        host.frames(1);
        assertNotEquals(left, applet.pivotSprite.frameIndex);
    }
}
