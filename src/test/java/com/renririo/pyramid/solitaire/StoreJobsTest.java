package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import host.GameHost;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.GameServer;

/** The theme store and the coin shop from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StoreJobsTest {
    GameHost host;

    @After
    public void end() {
        BillingClient.nextPurchasePays = false;
        BillingClient.signer = null;
        GameHost.end();
    }

    /** From a first start to the theme store (home's Shop), the terms agreed on the way. */
    static GameHost startStore() {
        GameHost host = HomeJobsTest.startHome(0);
        host.tapCommand(17103);
        host.frames(20);
        HomeJobsTest.tapAlertButton(host);
        assertSame(host.applet().storeScreen, host.screen());
        host.frames(3);
        return host;
    }

    /** A drag that scrolls the store, begun on a table's Apply, applies nothing; a tap does. */
    @Test
    public void aDragThatScrollsTheStoreFromAnApplyButtonAppliesNothing() {
        host = startStore();
        GameApplet applet = host.applet();
        assertEquals(1, applet.themeTableId);
        int i = host.hitArea(17611);
        int x = applet.cachedX[i] + applet.cardIndexes[i] / 2;
        int y = applet.cachedY[i] + applet.cardSuits[i] / 2;
        host.drag(x, y, x, y - applet.screenWidth / 12);
        host.frames(3);
        assertTrue(applet.storeScreen.scrollY > 0);
        assertEquals(1, applet.themeTableId);
        host.tapCommand(17611);
        host.frames(3);
        assertEquals(2, applet.themeTableId);
    }

    @Test
    public void aTableBoughtWithCoinsIsOwnedAppliedAndSynced() throws Exception {
        host = startStore();
        GameApplet applet = host.applet();
        // A new player is short of the purple table's 2000 coins: the coin shop opens.
        host.tapCommand(17602);
        host.frames(2);
        host.tapCommand(17625);
        assertSame(applet.achievementDialog, host.screen());
        assertTrue(applet.achievementDialog.notEnoughCoins);
        host.tapCommand(17400);
        host.frames(3);
        assertSame(applet.storeScreen, host.screen());

        // The sign-up's answer (which merges the counters and gives the sync its user id) is in.
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0);
        applet.achievements.add(0, 2500);
        host.tapCommand(17625);
        host.frames(3);
        assertEquals(500, applet.achievements.getValue(0));
        assertEquals(16, applet.themeTableId);
        assertSame(applet.skinImages[16], applet.backgroundImage);
        assertTrue(CustomizationScreen.owned(15));
        // The bought item's store flag goes to the server with the user-data sync.
        for (int i = 0; i < 100 && (GameServer.account(applet.userId).store[93] & 1L << 16) == 0; i++) {
            host.idle(50);
            host.frames(1);
            ServicesJobsTest.sleep(20);
        }
        assertTrue((GameServer.account(applet.userId).store[93] & 1L << 16) != 0);

        // The gold table (store index 18) is sold through Play Billing, whose stand-in ends unpaid.
        host.tapCommand(17628);
        host.frames(3);
        assertFalse(CustomizationScreen.owned(18));
        assertEquals(16, applet.themeTableId);
        assertEquals(500, applet.achievements.getValue(0));

        // The table bought stays owned over a restart without the server.
        host.controller.pause().stop().destroy();
        host = GameHost.startOffline();
        assertTrue(CustomizationScreen.owned(15));
    }

    @Test
    public void aCardFrontAppliedFromTheGamesStoreIsTheFaceTheRoundDraws() {
        host = HomeJobsTest.startHome(0);
        GameApplet applet = host.applet();
        HomeJobsTest.startRound(host);
        host.frames(20);
        // A blank spot of the bottom row's last card, right of its rank: the first front's grey-white.
        PyramidGame game = (PyramidGame) applet.currentGame;
        int x = (int) (applet.stats.marginX + game.pileX(27, 0) + game.cardWidth * 0.85f);
        int y = (int) (applet.stats.marginY + game.pileY(27, 0) + game.cardHeight * 0.15f);
        assertEquals(host.gl.getPixel(x, y) & 0xFF, host.gl.getPixel(x, y) >> 16 & 0xFF);
        // The HUD's store, Card Fronts, Apply on the blue-white front 15, back to the round.
        host.press(51002, 30);
        assertTrue(host.framesUntil(CustomizationScreen.class, 60));
        host.frames(5);
        host.tapCommand(17604);
        host.frames(3);
        host.tapCommand(17610 + 14);
        host.frames(3);
        assertEquals(15, applet.themeCardFrontId);
        host.tapCommand(17600);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 60));
        host.frames(20);
        int drawn = host.gl.getPixel(x, y);
        assertTrue(String.format("%06x", drawn & 0xFFFFFF), (drawn & 0xFF) - (drawn >> 16 & 0xFF) >= 15);
    }

    @Test
    public void theCoinShopSellsPacksThroughBillingAndPaysForAnAd() {
        host = SettingsJobsTest.startSettings();
        GameApplet applet = host.applet();
        // The profile popup (the settings' XP panel) offers Buy Coins.
        host.tapCommand(17128);
        host.frames(10);
        host.tapCommand(17135);
        host.frames(5);
        assertSame(applet.achievementDialog, host.screen());
        // It is drawn again as it was after a lost GL context (whose new surface lays it out again)
        BackgroundJobsTest.assertDrawnAgainAfterALostContext(host);
        // The middle of the first pack's area is its yellow box.
        int pack = host.hitArea(17410);
        int x = applet.cachedX[pack] + applet.cardIndexes[pack] / 2;
        int y = applet.cachedY[pack] + applet.cardSuits[pack] / 2;
        int drawn = host.gl.getPixel(x, y);
        host.tapCommand(17410);
        host.frames(3);
        assertEquals(0, applet.achievements.getValue(0));
        // A pack that test code lets the billing stand-in pay (taps within 5 s are ignored) is
        // validated, consumed and credited.
        host.idle(5000);
        BillingClient.nextPurchasePays = true;
        BillingClient.signer = GameServer::sign;
        host.tapCommand(17410);
        for (int i = 0; i < 200 && applet.achievements.getValue(0) == 0; i++) {
            ServicesJobsTest.sleep(50);
            host.frames(1);
        }
        assertEquals(2500, applet.achievements.getValue(0));
        // The purchase's user-data sync is answered: the packs' pictures are still drawn.
        for (int i = 0; i < 60; i++) {
            ServicesJobsTest.sleep(50);
            host.frames(1);
        }
        assertEquals(drawn, host.gl.getPixel(x, y));
        List<GameServer.Request> validations = GameServer.received(ServicesJobsTest.VALIDATE);
        assertTrue(validations.get(validations.size() - 1).params.get("signed_data").contains(DialogScreen3.PRODUCTS[0]));
        host.tapCommand(17414);
        for (int i = 0; i < 100 && applet.achievements.getValue(0) == 2500; i++) {
            host.idle(50);
            host.frames(1);
        }
        assertEquals(2500 + applet.achievementDialog.coinReward, applet.achievements.getValue(0));
        host.tapCommand(17400);
        host.frames(3);
        assertSame(applet.mainMenu, host.screen());
    }

    /** Settings, the profile popup's Buy Coins: every pack (image, coins, price: its touch area) lies on the screen. */
    void openTheCoinShopWithItsPacksOnTheScreen() {
        host = SettingsJobsTest.startSettings();
        GameApplet applet = host.applet();
        host.tapCommand(17128);
        host.frames(10);
        host.tapCommand(17135);
        host.frames(5);
        assertSame(applet.achievementDialog, host.screen());
        for (int i = 0; i < applet.cardGapX; i++) {
            if (applet.cardDepths[i] >= 17410 && applet.cardDepths[i] <= 17414) {
                String area = applet.cardDepths[i] + " at " + applet.cachedX[i] + "," + applet.cachedY[i];
                assertTrue(area, applet.cachedX[i] >= 0 && applet.cachedX[i] + applet.cardIndexes[i] <= host.gl.width);
                assertTrue(area, applet.cachedY[i] >= 0 && applet.cachedY[i] + applet.cardSuits[i] <= host.gl.height);
            }
        }
        host.tapCommand(17410);
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void onAFourByThreeTabletInLandscapeTheCoinShopsPacksStandOnTheScreen() {
        openTheCoinShopWithItsPacksOnTheScreen();
    }

    @Test
    @Config(qualifiers = "w768dp-h1024dp-port-mdpi")
    public void onAFourByThreeTabletInPortraitTheCoinShopsPacksStandOnTheScreen() {
        openTheCoinShopWithItsPacksOnTheScreen();
    }
}
