package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import host.GameHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.GameServer;

/**
 * Through the program's start with the game server's stand-in: the sticker catalogue
 * update, the sticker sheet downloaded from the CDN overriding the assets, and the sticker state
 * synced both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StickerServerTest extends ServerStandInTest {

    static byte[] asset(String name) throws Exception {
        return Files.readAllBytes(Paths.get("src/main/assets", name));
    }

    /** No rating prompt (remote config promo_id -1) covers the post-game screen these tests tap. */
    @Before
    public void noRatingPrompt() {
        FirebaseRemoteConfig.serverValues.put("promo_id", "-1");
    }

    @Test
    public void aNewCatalogueIsTakenAndItsNewStickerSheetDownloaded() throws Exception {
        // Version 2 of the catalogue adds sticker 5, whose sheet (image 5, version 1) only the CDN has
        JSONObject catalogue = new JSONObject(new String(asset("builtin_sticker_json.json"), StandardCharsets.UTF_8));
        catalogue.getJSONArray("sticker_info").getJSONArray(4).put(new JSONObject().put("id", 5).put("img", 5)
                .put("type", 1).put("name", "Lucky Five").put("desc", "Win five games of Pyramid."));
        catalogue.getJSONArray("img_ver").put(5, 1);
        GameServer.putStickerCatalogue(2, catalogue.toString());
        byte[] sheet = asset("stickers_0001.anm");
        GameServer.putFile("stickers/v1/4/dl_stickers_0005.bin", GameServer.archive("stickers_0005.anm", sheet));
        assertFalse(new File("src/main/assets/stickers_0005.anm").exists());

        host = ServerSyncTest.startHome();
        StickerManager stickers = host.applet().settings;
        ServerSyncTest.framesUntil(host, () -> stickers.downloadedFlags[5] == 1 && !stickers.active);
        assertEquals("0", GameServer.received("/sticker/update").get(0).params.get("json_ver"));
        assertEquals(2, stickers.cardCount);
        assertNotNull(stickers.achievements[5]);
        File files = host.activity.getFilesDir();
        assertEquals(catalogue.toString(), new String(Files.readAllBytes(new File(files, "sticker.bin").toPath()), StandardCharsets.UTF_8));
        // The sheet came from this build's sheet folder and is read as the sticker's asset
        assertEquals(1, GameServer.received("/cdn/stickers/v1/4/dl_stickers_0005.bin").size());
        assertTrue(new File(files, "dl_stickers_0005.bin").exists());
        assertArrayEquals(sheet, ResourceLoader.loadBytes("stickers_0005.anm", false));
    }

    @Test
    public void theStickerStateIsSyncedBothWays() throws Exception {
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0);
        // Sticker 2 was earned on another device, sticker 3 here; the round's end asks for the sync
        GameServer.account(applet.userId).awarded[0] |= 1 << 2;
        applet.settings.awarded[0] |= 1 << 3;
        // A card front won here (the third list, bonusTable) goes up and comes back
        applet.settings.bonusTable[applet.settings.cfCount++] = 101;
        // Under the game's lock, as a frame asks for it: the answer is not handed over before
        // the request is marked as sent.
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            applet.submitScore(false);
        }
        ServerSyncTest.framesUntil(host, () -> !GameServer.received("/sticker/sync").isEmpty() && !applet.settings.active);
        GameServer.Request sync = GameServer.received("/sticker/sync").get(0);
        assertEquals(String.valueOf(applet.userId), sync.params.get("uid"));
        assertTrue((GameServer.account(applet.userId).awarded[0] & 1 << 3) != 0);
        assertTrue(applet.settings.isEarned(2));
        assertTrue(applet.settings.isEarned(3));
        assertEquals("101", sync.params.get("cf"));
        assertEquals(101, applet.settings.bonusTable[0]);
    }

    @Test
    public void aRefusedStickerSyncKeepsTheStickerStateAndIsTriedAgain() throws Exception {
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        StickerManager stickers = applet.settings;
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0 && !GameServer.received("/sticker/update").isEmpty() && !stickers.showHint);
        GameServer.answerNext("/sticker/sync", "done=0~~~");
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            stickers.awarded[0] |= 1 << 3;
            stickers.cbIds[stickers.cbCount++] = 201;
            applet.submitScore(false);
        }
        ServerSyncTest.framesUntil(host, () -> !GameServer.received("/sticker/sync").isEmpty() && !stickers.active);
        assertTrue(stickers.isEarned(3));
        assertEquals(1, stickers.cbCount);
        assertEquals(3, stickers.mode);
    }

    @Test
    public void aStickerSyncAnswerThatOverwritesLocalReplacesTheStickersEarnedHere() throws Exception {
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        StickerManager stickers = applet.settings;
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0 && !GameServer.received("/sticker/update").isEmpty() && !stickers.showHint);
        // The server's copy, one word with sticker 2, replaces stickers 3 and 32 earned here
        GameServer.answerNext("/sticker/sync", "done=1~~~fm_overwrite_local=1~~~sticker_count=1~~~sticker=4~~~");
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            stickers.awarded[0] |= 1 << 3;
            stickers.awarded[1] |= 1;
            applet.submitScore(false);
        }
        ServerSyncTest.framesUntil(host, () -> !GameServer.received("/sticker/sync").isEmpty() && !stickers.active);
        assertTrue(stickers.isEarned(2));
        assertFalse(stickers.isEarned(3));
        assertFalse(stickers.isEarned(32));
    }

    @Test
    public void theEarnedStickersWindowScrollsUnderTheFinger() throws Exception {
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        // Two stickers of one award (as a leaderboard period's are) wait in the panel's queue; it
        // takes them as one batch and comes up over home
        CongratsPanel panel = applet.congratsPanel;
        synchronized (panel.lock) {
            panel.roundId++;
            panel.recordSticker(476, false);
            panel.recordSticker(477, false);
        }
        host.frames(10);
        assertEquals(2, panel.newStickerCount);
        // Go To Stickers opens the window of the earned stickers; a drag up its grid scrolls it
        host.press(80002, 30);
        host.frames(30);
        // Once up, it is drawn again as it was after a lost GL context
        host.frames(30);
        BackgroundJobsTest.assertDrawnAgainAfterALostContext(host);
        int cell = host.hitArea(55201 + 476);
        float x = applet.cachedX[cell] + applet.cardIndexes[cell] / 2;
        float y = applet.cachedY[cell] + applet.cardSuits[cell] / 2;
        host.drag(x, y, x, y - 200);
        host.frames(10);
        assertTrue(applet.settings.scrollOffset < 0);
        // Back closes it, as its close button (17504) does
        host.key("back");
        assertTrue(applet.settings.closing);
    }

    /** On a landscape phone the Stickers Earned window draws its stickers inside it. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onALandscapePhoneTheEarnedStickersAreInsideTheirWindow() throws Exception {
        host = ServerSyncTest.startHome();
        CongratsPanel panel = host.applet().congratsPanel;
        synchronized (panel.lock) {
            panel.roundId++;
            panel.recordSticker(476, false);
            panel.recordSticker(477, false);
        }
        host.frames(10);
        host.press(80002, 30);
        host.frames(30);
        assertTrue(host.applet().cachedY[host.hitArea(55201 + 476)] >= 0);
    }

    /**
     * The post-game screen's sticker collection scrolls under the finger, and More stickers
     * opens it at its top again after it was closed scrolled down (a catalogue of more Pyramid
     * stickers than its window shows; a won Pyramid deal earns them).
     */
    @Test
    public void theStickerCollectionScrollsAndOpensAtItsTopEachTime() throws Exception {
        host = PyramidRoundTest.winTheDealOfSeed52ToThePostGameScreen();
        host.frames(120);
        StickerManager stickers = host.applet().settings;
        host.press(17508, 60);
        host.frames(30);
        host.drag(360, 800, 360, 20);
        host.frames(30);
        assertTrue(stickers.flipCount < 0);
        host.press(17504, 30);
        host.frames(30);
        host.press(17508, 60);
        host.frames(1);
        assertEquals(0, stickers.flipCount);
    }

    /** The server's catalogue (version 2): the built-in one and 25 more Pyramid win stickers. */
    static void serveTwentyFiveMorePyramidStickers() throws Exception {
        JSONObject catalogue = new JSONObject(new String(asset("builtin_sticker_json.json"), StandardCharsets.UTF_8));
        for (int id = 5; id < 30; id++) {
            catalogue.getJSONArray("sticker_info").getJSONArray(4).put(new JSONObject().put("id", id).put("img", 1)
                    .put("type", 1).put("name", "Winner " + id).put("desc", "Win a game of Pyramid."));
        }
        GameServer.putStickerCatalogue(2, catalogue.toString());
    }

    /** The album, longer than the screen, follows the finger and coasts on after a fling. */
    @Test
    public void theAlbumScrollsAndCoastsAfterAFling() throws Exception {
        serveTwentyFiveMorePyramidStickers();
        host = ServerSyncTest.startHome();
        StickerManager stickers = host.applet().settings;
        ServerSyncTest.framesUntil(host, () -> stickers.cardCount == 2 && !stickers.active);
        host.press(17106, 30);
        host.frames(5);
        host.tapAlert();
        host.frames(30);
        host.touch(MotionEvent.ACTION_DOWN, 360, 900);
        host.frames(1);
        for (int i = 1; i <= 3; i++) {
            host.touch(MotionEvent.ACTION_MOVE, 360, 900 - 80 * i);
            host.frames(1);
        }
        host.touch(MotionEvent.ACTION_UP, 360, 660);
        host.frames(1);
        int released = stickers.scrollOffset;
        assertTrue(released < 0);
        // The drag began and ended on a sticker that moved with it: no tap, so no details.
        assertEquals(-1, stickers.activeSticker);
        host.frames(10);
        assertTrue(stickers.scrollOffset < released);
    }

    /**
     * The program goes to the background, which keeps the sticker state in sticker_mgr.sav, ends
     * and starts again without the server, so what it holds comes from that file alone.
     */
    GameApplet saveAndRestartOffline() {
        host.controller.pause().stop().destroy();
        host = GameHost.startOffline();
        return host.applet();
    }

    /** The lists applyRules counts: table 301, card backs 201-202, card fronts 101-103. */
    static void useOneTableTwoBacksThreeFronts(StickerManager stickers) {
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            stickers.bgIds[stickers.bgCount++] = 301;
            stickers.cbIds[stickers.cbCount++] = 201;
            stickers.cbIds[stickers.cbCount++] = 202;
            stickers.bonusTable[stickers.cfCount++] = 101;
            stickers.bonusTable[stickers.cfCount++] = 102;
            stickers.bonusTable[stickers.cfCount++] = 103;
        }
    }

    @Test
    public void theOwnedTablesCardBacksAndFrontsComeBackFromTheSave() throws Exception {
        host = ServerSyncTest.startHome();
        StickerManager stickers = host.applet().settings;
        ServerSyncTest.framesUntil(host, () -> !GameServer.received("/sticker/update").isEmpty() && !stickers.active);
        // Rounds were won with one table, two card backs and three card fronts
        useOneTableTwoBacksThreeFronts(stickers);
        StickerManager loaded = saveAndRestartOffline().settings;
        assertEquals(1, loaded.bgCount);
        assertEquals(301, loaded.bgIds[0]);
        assertEquals(2, loaded.cbCount);
        assertEquals(202, loaded.cbIds[1]);
        assertEquals(3, loaded.cfCount);
        assertEquals(103, loaded.bonusTable[2]);
    }

    @Test
    public void theDailyResetTimeTheServerGaveComesBackFromTheSave() throws Exception {
        // The server's day turns an hour after midnight UTC, the time the device falls back on
        GameServer.clockBehind = 3600;
        host = ServerSyncTest.startHome();
        StickerManager stickers = host.applet().settings;
        ServerSyncTest.framesUntil(host, () -> !GameServer.received("/sticker/update").isEmpty() && !stickers.active);
        int resetTime = stickers.nextResetTime;
        assertEquals(1, resetTime % 86400 / 3600);
        assertEquals(resetTime, saveAndRestartOffline().settings.nextResetTime);
    }

    @Test
    public void theStickerDaysResetTimePassingBringsAStickerSync() throws Exception {
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        StickerManager stickers = applet.settings;
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0 && !GameServer.received("/sticker/update").isEmpty() && !stickers.showHint);
        assertTrue(GameServer.received("/sticker/sync").isEmpty());
        // The sticker day ends: its reset time has just passed
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            stickers.nextResetTime = (int) (System.currentTimeMillis() / 1000L) - 1;
        }
        ServerSyncTest.framesUntil(host, () -> !GameServer.received("/sticker/sync").isEmpty() && !stickers.active);
        assertEquals(null, GameServer.received("/sticker/sync").get(0).params.get("from_postgame"));
        assertTrue(stickers.nextResetTime > System.currentTimeMillis() / 1000L);
    }

    /**
     * The "use N tables / card backs / card fronts" stickers (types 8, 6, 7) show the
     * progress of the list their rule (applyRules) counts.
     */
    @Test
    public void theBacksFrontsAndTablesStickersShowTheirOwnListsProgress() throws Exception {
        JSONObject catalogue = new JSONObject(new String(asset("builtin_sticker_json.json"), StandardCharsets.UTF_8));
        for (int type = 6; type <= 8; type++) {
            catalogue.getJSONArray("sticker_info").getJSONArray(4).put(new JSONObject().put("id", type - 1).put("img", 1)
                    .put("type", type).put("count", 5).put("name", "Type " + type).put("desc", "type " + type));
        }
        GameServer.putStickerCatalogue(2, catalogue.toString());
        host = ServerSyncTest.startHome();
        StickerManager stickers = host.applet().settings;
        ServerSyncTest.framesUntil(host, () -> stickers.cardCount == 2 && !stickers.active);
        useOneTableTwoBacksThreeFronts(stickers);
        assertEquals(2, stickers.getTypeValue(5));
        assertEquals(3, stickers.getTypeValue(6));
        assertEquals(1, stickers.getTypeValue(7));
    }
}
