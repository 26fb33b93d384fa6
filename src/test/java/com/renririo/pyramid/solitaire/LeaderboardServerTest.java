package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.TestUsers;
import com.facebook.login.LoginManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import host.GameHost;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.GameServer;

/**
 * The leaderboards, the teams and the score post, through the program's start with the
 * game server's stand-in: what the game asks and sends, and what the boards then show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class LeaderboardServerTest extends ServerStandInTest {
    /** No rating prompt (remote config promo_id -1) covers the post-game screen these tests tap. */
    @Before
    public void noRatingPrompt() {
        FirebaseRemoteConfig.serverValues.put("promo_id", "-1");
    }

    @After
    public void forgetTheSignIn() {
        LoginManager.getInstance().logOut();
        AnimationQueue.cachedToken = null;
        GameHost.drawing = true;
    }

    /**
     * Another device's player posts a score on world (the board of game type world - 1), as the
     * game's sticker-state sync posts one.
     */
    static void otherPlayerPosts(int uid, String facebookId, int world, long score) throws Exception {
        String body = "uid=" + uid + "&facebook_id=" + facebookId + "&postscore=1&game_type=" + (world - 1) + "&score=" + score;
        HttpRequest.exchange(GameServer.url() + "/sticker/sync", true, new Hashtable(), body.getBytes());
    }

    /**
     * Home, signed up; the player is signed in with Facebook (the stand-in's test account), which
     * the World and Friends boards need. The sign-in itself is the Facebook job's: here
     * its outcome is set, the access token and profile the game keeps.
     */
    void startSignedIn() throws Exception {
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        // The social manager, started with the game, is stopped, so that it does not sign in itself.
        host.applet().animationQueue.shutdown();
        host.applet().animationQueue.callbackManager = null;
        AnimationQueue.cachedToken = TestUsers.signIn().getToken();
        host.applet().saveLabel = TestUsers.ACCOUNT_ID;
        host.applet().animationQueue.mode = 1;
        host.applet().animationQueue.state = 1;
    }

    /** Opens the leaderboards from home (1087) and waits for their first answer. */
    void openLeaderboards() throws Exception {
        host.frames(10);
        host.tapCommand(1087);
        ServerSyncTest.framesUntil(host, () -> host.screen() == host.applet().alerts);
        host.frames(10);
        ServerSyncTest.tapAlert(host, "Agree");
        // The welcome, until the player has seen it: a tap plays it on, and once it has played
        // a tap ("Let's Go!") ends it
        for (int i = 0; i < 5 && host.applet().bonusRule < 2; i++) {
            host.tapCommand(70120);
        }
        assertEquals(2, host.applet().bonusRule);
    }

    /** A first start, the sign-up's answer in, then the leaderboards past their welcome. */
    GameApplet signUpAndOpenLeaderboards() throws Exception {
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        openLeaderboards();
        return host.applet();
    }

    /**
     * The Pyramid round that just ended with 2000 points (the game screen records it so at game
     * over) is posted with the sticker-state sync that submitScore asks for, under the game's lock
     * as a frame asks for it: the answer is not handed over before the request is marked as sent.
     */
    void postAPyramidRoundOf2000() {
        GameApplet applet = host.applet();
        applet.filterParamA = 4;
        applet.score2 = 2000;
        applet.nonceString = "round-1";
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            applet.submitScore(false);
        }
    }

    /** The names drawn on the rows of the board shown (the Graph profiles the rows name). */
    static String names(GameHost host) {
        StringBuilder names = new StringBuilder();
        AnimationQueue profiles = host.applet().animationQueue;
        for (int i = 0; i < profiles.loadedCount; i++) {
            names.append(profiles.friends[i].title).append(';');
        }
        return names.toString();
    }

    /**
     * Signed in from the leaderboards' Log In (70011), the friends go to the server with
     * the boards' next request, and the Friends board lists a friend's score.
     */
    @Test
    public void aSignInFromTheLeaderboardsListsTheFriendsOnTheFriendsBoard() throws Exception {
        GameHost.drawing = false;
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        GameApplet applet = signUpAndOpenLeaderboards();
        host.frames(10);
        host.tapCommand(70011);
        host.frames(30);
        host.tapCommand(17124);
        ServerSyncTest.framesUntil(host, () -> applet.animationQueue.friendCount == 3 && host.offers(70006));
        host.tapCommand(70006);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        host.idle(6000);
        host.frames(30);
        ServerSyncTest.framesUntil(host, () -> GameServer.account(applet.userId).friendIds.size() == 3);
        ServerSyncTest.framesUntil(host, () -> "100000000000002".equals(applet.alerts.altLabels[0][4][0]));
    }

    @Test
    public void theWorldBoardListsThePostedScoresAndTheRoundJustPlayed() throws Exception {
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        otherPlayerPosts(502, "100000000000003", 5, 3000);
        startSignedIn();
        GameApplet applet = host.applet();
        postAPyramidRoundOf2000();
        ServerSyncTest.framesUntil(host, () -> GameServer.received("/sticker/sync").size() > 2 && !applet.scorePostPending);
        GameServer.Request post = GameServer.received("/sticker/sync").get(2);
        assertEquals("1", post.params.get("postscore"));
        assertEquals("2000", post.params.get("score"));
        assertEquals("round-1", post.params.get("nonce"));
        assertEquals(1, GameServer.account(applet.userId).scoresPosted);

        openLeaderboards();
        assertTrue(GameServer.received("/ldb/sync").stream().anyMatch(r -> "cq_get_ldb_high_level".equals(r.params.get("cmd"))));
        // World (70005): the full boards are asked for and board 5's rows show, best first
        host.tapCommand(70005);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen && applet.alerts.codeCountsA[0][4] == 3);
        assertTrue(GameServer.received("/ldb/sync").stream().anyMatch(r -> "cq_get_ldb_full".equals(r.params.get("cmd"))));
        assertEquals(4, applet.alerts.boardIndex);
        ServerSyncTest.framesUntil(host, () -> names(host).contains("Bob S.") && names(host).contains("Ann L."));
        // in the World board's colours (its palette, 1), not the Teams board's (0)
        host.idle(300);
        assertEquals(applet.alerts.paletteTable[1][11], applet.alerts.getRankFor(11));
        // The post-game rank of the round's 2000 on the day's board, from the percentiles the game
        // samples from the full board (best 3000 for the top 1-3%, the lowest 1000 from 4% on)
        assertEquals(4, applet.alerts.rankFor(0, 4, 2000));
        assertEquals(1, applet.alerts.rankFor(0, 4, 3000));

        // The weekly period (70016) shows once the board has switched (a frame draws what the
        // last answer changed before the tap)
        host.frames(2);
        host.tapCommand(70016);
        host.idle(300);
        ServerSyncTest.framesUntil(host, () -> applet.alerts.selectedTab == 1);
        assertEquals(4, applet.alerts.boardIndex);

        // Friends (70006), back on the leaderboards' first page
        host.tapCommand(70000);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.alerts);
        host.frames(5);
        host.tapCommand(70006);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        host.frames(5);
        // The friends' rows, and, the player being signed in, the box that invites more friends
        assertEquals(2, applet.settingsScreen.layout);
        ServerSyncTest.framesUntil(host, () -> names(host).contains("Bob S.") && names(host).contains("Ann L."));
        assertTrue(host.offers(70012) && !host.offers(70011));
        // The board picker over the board: board 7's tile (70107) slides its board in
        ServerSyncTest.framesUntil(host, () -> applet.alerts.pendingRankSlotIndex == 0 && host.offers(70107));
        host.tapCommand(70107);
        ServerSyncTest.framesUntil(host, () -> applet.alerts.boardIndex == 7);
        assertEquals(2, applet.settingsScreen.layout);
    }

    /**
     * The rows of a board name players whose profiles were not loaded when the board came: the
     * game looks them up through Graph, and once Graph answers the rows' ids are resolved again
     * (the leaderboards' refreshFriends), with no further board from the server.
     */
    @Test
    public void theRowsNameThePlayersLookedUpOnceGraphAnswers() throws Exception {
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        otherPlayerPosts(502, "100000000000003", 5, 3000);
        GameServer.account(501).team = 1;
        startSignedIn();
        GameApplet applet = host.applet();
        host.frames(10);
        host.tapCommand(1087);
        ServerSyncTest.framesUntil(host, () -> applet.animationQueue.loadedCount == 2);
        host.frames(1);
        // The names the board's rows draw (best first)
        LeaderboardScreen boards = applet.alerts;
        assertEquals("Bob S.", applet.animationQueue.getAvatarLabel(2, boards.cardCodesA[0][4][0]));
        assertEquals("Ann L.", applet.animationQueue.getAvatarLabel(2, boards.cardCodesA[0][4][1]));
        // and the one team 1's details list among its players this week
        assertEquals("Ann L.", applet.animationQueue.getPlayerName(2, boards.bonusCodesA[0][0]));
    }

    /**
     * The signed-in player's won round (TriPeaks' first deal, game type 5, world 6) beats a
     * friend's score of the day, and the post-game screen shows "You've passed 1 friend!" from the
     * score post's answer. The server knows the friends from the leaderboards' request.
     * The passed-friends dialog's Hooray (17506) zooms it out over 400 ms; the post-game buttons
     * come back (start their fade-in) as it closes, not only once it has gone. Gone, it lets its
     * birds' sprite sheet go.
     */
    @Test
    public void thePostGameButtonsReturnWhileThePassedFriendsDialogCloses() throws Exception {
        winARoundThatBeatsAFriend(false);
        DialogManager dialogs = host.applet().dialogs;
        PostGameScreen postGame = (PostGameScreen) host.screen();
        host.frames(30);
        assertFalse(postGame.buttonsVisible);
        assertTrue(birdsLoaded(host.applet()));
        host.tapCommand(17506);
        assertTrue(dialogs.frameCount == 9 && dialogs.closing);
        assertTrue(postGame.buttonsVisible);
        ServerSyncTest.framesUntil(host, () -> dialogs.frameCount == 0);
        assertFalse(birdsLoaded(host.applet()));
    }

    /**
     * The round passed Ann and leads today's TriPeaks friends board, so the post-game Friends
     * panel (70006) draws the player's rank ribbon (dark gold 8f6b00, under its white "1st") in
     * its middle; the World panel's day rank (white, in 70007) lies on a dark box (6b3a1e), not on
     * the cream frame.
     */
    @Test
    public void thePostGamePanelsDrawThePlayersRanks() throws Exception {
        winARoundThatBeatsAFriend(false);
        GameApplet applet = host.applet();
        host.frames(30);
        host.tapCommand(17506);
        ServerSyncTest.framesUntil(host, () -> applet.dialogs.frameCount == 0);
        GameHost.drawing = true;
        host.frames(200);
        assertTrue(pixelsOf(0x8F6B00, 70006, 45, 55) > 500);
        assertTrue(pixelsOf(0x6B3A1E, 70007, 55, 95) > 500);
    }

    /** Pixels within 12 of rgb in the middle half of hit area id, between top% and bottom% of its height. */
    int pixelsOf(int rgb, int id, int top, int bottom) {
        GameApplet applet = host.applet();
        int area = host.hitArea(id), w = applet.cardIndexes[area], h = applet.cardSuits[area], count = 0;
        for (int y = applet.cachedY[area] + h * top / 100; y < applet.cachedY[area] + h * bottom / 100; y++) {
            for (int x = applet.cachedX[area] + w / 4; x < applet.cachedX[area] + w * 3 / 4; x++) {
                int p = host.gl.getPixel(x, y);
                count += Math.abs((p >> 16 & 255) - (rgb >> 16)) + Math.abs((p >> 8 & 255) - (rgb >> 8 & 255)) + Math.abs((p & 255) - (rgb & 255)) < 12 ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * The post-game screen's panels open the boards of the round's game, the day's friends
     * board (70006) and the week's world board (70008), and each comes back to the post-game screen.
     */
    @Test
    public void thePostGamePanelsOpenTheRoundsBoards() throws Exception {
        winARoundThatBeatsAFriend(false);
        GameApplet applet = host.applet();
        // The round's game: first of the day and of the week on its world board (Ann has 10)
        assertEquals(1, applet.alerts.dailyRank);
        assertEquals(1, applet.alerts.weeklyRank);
        PostGameScreen postGame = (PostGameScreen) host.screen();
        host.frames(30);
        host.tapCommand(17506);
        ServerSyncTest.framesUntil(host, () -> applet.dialogs.frameCount == 0);
        host.frames(30);
        host.tapCommand(70006);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        host.frames(10);
        assertEquals(2, applet.settingsScreen.layout);
        assertEquals(0, applet.alerts.selectedTab);
        assertEquals(applet.gameMode, applet.alerts.boardIndex);
        host.tapCommand(70000);
        ServerSyncTest.framesUntil(host, () -> host.screen() == postGame);
        host.frames(30);
        host.tapCommand(70008);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        host.frames(10);
        assertEquals(1, applet.settingsScreen.layout);
        assertEquals(1, applet.alerts.selectedTab);
        assertEquals(applet.gameMode, applet.alerts.boardIndex);
        // The teams the team list names are still all counted
        assertEquals(8, applet.alerts.entryCount);
    }

    /**
     * After the score post: the leaderboards, opened before a Pyramid round (so not fetched again
     * for a while), show its score on their first page, and the Friends board (70006) the
     * friends' rows, the player's and Bob's, on Pyramid's board.
     */
    @Test
    public void afterARoundTheLeaderboardsShowItsScoreAndTheFriendsRows() throws Exception {
        otherPlayerPosts(502, "100000000000003", 5, 500);
        otherPlayerPosts(503, "999", 5, 99999);
        signInAndListTheFriends();
        GameApplet applet = host.applet();
        host.tapCommand(70000);
        assertTrue(host.framesUntil(HomeScreen.class, 40));
        postAPyramidRoundOf2000();
        ServerSyncTest.framesUntil(host, () -> !applet.scorePostPending);
        host.frames(10);
        host.tapCommand(1087);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.alerts);
        host.frames(30);
        assertEquals(2000, applet.alerts.cellCounts[0][4]);
        assertFalse(applet.alerts.hideRanks);
        host.tapCommand(70006);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        // The Friends board's own request is answered
        host.idle(6000);
        host.frames(30);
        assertEquals(4, applet.alerts.boardIndex);
        assertEquals(2, applet.alerts.altRowRanks[0][4]);
        assertEquals(TestUsers.ACCOUNT_ID, applet.alerts.altLabels[0][4][0]);
        assertEquals("100000000000003", applet.alerts.altLabels[0][4][1]);
        assertEquals(500, applet.alerts.altKeys[0][4][1]);
        // Leaving the Teams board for home asks for the friends again; the own row keeps its name
        host.tapCommand(70000);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.alerts);
        openTeamListFromSettings();
        host.key("back");
        assertTrue(host.framesUntil(MainMenuScreen.class, 20));
        host.frames(10);
        assertEquals("Sam T.", applet.animationQueue.getAvatarLabel(2, applet.alerts.altFlags[0][4][0]));
    }

    /** A player twelve others beat finds the own row, ranked 13th, under the World board's top ten. */
    @Test
    public void aPlayerBelowTheTopTenFindsTheOwnRowAndRankOnTheWorldBoard() throws Exception {
        for (int i = 0; i < 12; i++) {
            otherPlayerPosts(600 + i, "1000000000001" + (10 + i), 5, 10000 + 1000 * i);
        }
        otherPlayerPosts(700, "100000000000200", 5, 50);
        startSignedIn();
        GameApplet applet = host.applet();
        postAPyramidRoundOf2000();
        ServerSyncTest.framesUntil(host, () -> !applet.scorePostPending);
        openLeaderboards();
        host.tapCommand(70005);
        LeaderboardScreen boards = applet.alerts;
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen && boards.codeCountsA[0][4] > 10);
        assertEquals(21000, boards.friendScores[0][4][0]);
        int own = 10;
        while (own < boards.codeCountsA[0][4] - 1 && !TestUsers.ACCOUNT_ID.equals(boards.cardLabelsA[0][4][own])) {
            own++;
        }
        assertEquals(TestUsers.ACCOUNT_ID, boards.cardLabelsA[0][4][own]);
        assertEquals(2000, boards.friendScores[0][4][own]);
        assertEquals(13, boards.entryValues[0][4][own]);
    }

    static boolean birdsLoaded(GameApplet applet) {
        for (SpriteSheet sheet : applet.layout.entries) {
            if (sheet != null && "/passing_friends__bird.anm".equals(sheet.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Home, signed up; Settings, Manage Logins (1063), Facebook (17124): the test account and its
     * friends; then the leaderboards, whose request lists the friends to the server.
     */
    void signInAndListTheFriends() throws Exception {
        GameHost.drawing = false;
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0);
        host.press(17107, 100);
        assertTrue(host.framesUntil(MainMenuScreen.class, 20));
        host.frames(20);
        ServerSyncTest.tapAlert(host, "Agree");
        host.press(1063, 100);
        host.frames(20);
        host.tapCommand(17124);
        ServerSyncTest.framesUntil(host, () -> applet.animationQueue.friendCount == 3);
        host.frames(20);
        host.press(18000, 60);
        assertTrue(host.framesUntil(HomeScreen.class, 40));
        openLeaderboards();
        assertEquals(3, GameServer.account(applet.userId).friendIds.size());
    }

    /**
     * Up to the passed-friends dialog; offline, the round is played with the server stopped
     * and its score posted by the post-game's Retry (1150).
     */
    void winARoundThatBeatsAFriend(boolean offline) throws Exception {
        // Ann, a friend of the Facebook test account, scored 10 on TriPeaks today
        otherPlayerPosts(501, "100000000000002", 6, 10);
        signInAndListTheFriends();
        GameApplet applet = host.applet();
        // Home, TriPeaks, Play, Start, no tutorial; the round is played out and won
        host.tapCommand(70000);
        assertTrue(host.framesUntil(HomeScreen.class, 40));
        host.frames(10);
        host.tapCommand(17110);
        host.frames(20);
        host.tapCommand(17101);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        host.frames(20);
        host.press(17201, 100);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        host.press(1051, 100);
        host.frames(10);
        if (offline) {
            GameServer.stop();
            host.frames(33);
        }
        host.solve();
        // The last cards' points rise to the score before the win's dialog opens.
        host.frames(100);
        ServerSyncTest.framesUntil(host, () -> applet.resultDialog.isOpen);
        host.frames(300);
        host.press(140003, 100);
        assertTrue(host.framesUntil(PostGameScreen.class, 100));
        if (offline) {
            host.frames(10);
            GameServer.start();
            host.press(1150, 30);
        }
        // The score post's answer finds Ann, whom the round passed, on the day's TriPeaks board,
        // and the post-game screen shows her in the passed-friends dialog (9)
        ServerSyncTest.framesUntil(host, () -> applet.alerts.hasRankChange);
        assertEquals(5, applet.dialogs.entryIndex);
        ServerSyncTest.framesUntil(host, () -> applet.dialogs.frameCount == 9);
    }

    /**
     * After the post-game's connection panel (its wallpaper the red pattern 3), the passed-friends
     * dialog tiles its own pattern 1, tinted light blue.
     */
    @Test
    public void aRoundWonOfflineShowsThePassedFriendsOnItsOwnWallpaperOnceRetryPostsIt() throws Exception {
        winARoundThatBeatsAFriend(true);
        GameHost.drawing = true;
        host.frames(40);
        int pixel = host.gl.getPixel(360, 745);
        assertTrue((pixel & 255) > (pixel >> 16 & 255) + 20);
    }

    @Test
    public void playNowOnABoardThePlayerHasNoScoreOnOpensItsGame() throws Exception {
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        startSignedIn();
        GameApplet applet = host.applet();
        GameHost.drawing = true;
        openLeaderboards();
        // The first page's World box says "No scores posted" on a light box, not on the navy
        host.frames(5);
        assertTrue(pixelsOf(0xFFF5E6, 70005, 55, 75) > 500);
        host.tapCommand(70005);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen && applet.alerts.codeCountsA[0][4] == 1);
        assertEquals(4, applet.alerts.boardIndex);
        // "Join the Fun!": Play Now (70118) opens the board's game (board 4 is game 3) on its
        // pre-game screen
        ServerSyncTest.framesUntil(host, () -> host.offers(70118));
        // The one row, drawn again each frame, keeps its rank 1
        host.frames(2);
        assertEquals(1, applet.alerts.lastRank);
        host.tapCommand(70118);
        host.frames(5);
        assertTrue(host.screen() == applet.cardOptions);
        assertEquals(9, applet.cardOptions.mode);
        assertEquals(3, applet.currentLevel);
    }

    /** Whether friend index's picture is loaded, while its download runs. */
    boolean pictureShows(int index) throws Exception {
        AnimationQueue social = host.applet().animationQueue;
        for (int i = 0; i < 100; i++) {
            synchronized (AnimationQueue.lock) {
                if (social.friends[index].image != null && social.friends[index].image.ready) {
                    return true;
                }
            }
            Thread.sleep(30);
            host.frames(1);
        }
        return false;
    }

    /** A friend's picture on the Friends board shows again after the boards were left for a game. */
    @Test
    public void aFriendsPictureShowsAgainWhenTheFriendsBoardIsOpenedAfterAGamesPanel() throws Exception {
        // Ann, a friend of the test account, has a score on Pyramid's board
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        signInAndListTheFriends();
        GameApplet applet = host.applet();
        host.frames(10);
        host.tapCommand(70006);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        assertTrue(pictureShows(0));
        // Play Now (the player has no score on the board) leaves the boards for the pre-game panel
        ServerSyncTest.framesUntil(host, () -> host.offers(70117) || host.offers(70118) || host.offers(70119));
        host.tapCommand(host.offers(70118) ? 70118 : host.offers(70117) ? 70117 : 70119);
        host.frames(5);
        assertTrue(host.screen() == applet.cardOptions);
        for (int i = 0; i < 4 && !(host.screen() instanceof HomeScreen); i++) {
            host.key("back");
            host.frames(20);
        }
        host.frames(10);
        host.tapCommand(1087);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.alerts && host.offers(70006));
        host.tapCommand(70006);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        assertTrue(pictureShows(0));
    }

    @Test
    public void thePreviousScoresListTheBoardsPlayedAndEachOpensItsBoard() throws Exception {
        // Yesterday (the stand-in's clock a day back) another player and the player posted on
        // world 5, the player also on world 8
        GameServer.clockBehind = 86400;
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        GameServer.clockBehind = 0;
        startSignedIn();
        GameApplet applet = host.applet();
        GameServer.clockBehind = 86400;
        otherPlayerPosts(applet.userId, TestUsers.ACCOUNT_ID, 5, 2500);
        otherPlayerPosts(applet.userId, TestUsers.ACCOUNT_ID, 8, 700);
        // and the day's Daily 3 (world 1, board 0)
        otherPlayerPosts(applet.userId, TestUsers.ACCOUNT_ID, 1, 300);
        GameServer.clockBehind = 0;
        // The leaderboards' welcome was seen before ("Let's Go!" 70120 sets bonusRule 2)
        applet.bonusRule = 2;
        openLeaderboards();

        // "See Previous Scores" (70014), on the screen with the panel it is drawn in, asks for the
        // previous periods and lists the boards played
        int previous = host.hitArea(70014);
        assertTrue(applet.cachedY[previous] + applet.cardSuits[previous] <= host.gl.height);
        host.tapCommand(70014);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        ServerSyncTest.framesUntil(host, () -> GameServer.received("/ldb/sync").stream().anyMatch(r -> "cq_get_ldb_previous_data".equals(r.params.get("cmd"))));
        host.frames(3);
        assertEquals(1, applet.settingsScreen.layout);
        // The Previous Day pill tells the time since that day ended (not a date's worth of seconds)
        int ago = (int) (System.currentTimeMillis() / 1000L) - applet.alerts.previousStart + applet.alerts.previousOffsets[0];
        assertTrue(ago >= 0 && ago <= 2 * 86400);
        // In portrait the other boards' buttons (70019 + board) stand in a row above the list
        int row = host.hitArea(70019);
        assertTrue(row >= 0 && applet.cachedY[row] == applet.cachedY[host.hitArea(70021)]);
        ServerSyncTest.framesUntil(host, () -> host.offers(72002));
        assertTrue(host.offers(72000) && host.offers(72001) && host.offers(72002) && !host.offers(72003));
        // The Daily 3 row comes first, its tile badged with the Daily 3 icon (17)
        assertEquals(0, applet.alerts.altRowOrder[0][0]);
        assertTrue(applet.iconImages[0].ready);
        // on a dark tile, under its cream "Daily 3"
        host.frames(30);
        int daily = host.hitArea(72000), tile = host.gl.getPixel(applet.cachedX[daily] + applet.cardSuits[daily] / 2, applet.cachedY[daily] + applet.cardSuits[daily] / 20);
        assertTrue(Integer.toHexString(tile), (tile >> 8 & 255) < 128);

        // A board's row opens its detail over the list, with yesterday's two players on it
        host.tapCommand(72001);
        assertEquals(4, applet.alerts.boardIndex);
        host.frames(3);
        assertTrue(host.offers(74007) && !host.offers(72002));
        ServerSyncTest.framesUntil(host, () -> applet.alerts.cachedCounts[0][4] == 2);
        // Open, it spans the board: its close button stands by the right edge
        host.idle(500);
        host.frames(1);
        assertTrue(applet.cachedX[host.hitArea(74007)] > host.gl.width * 3 / 4);
        // The panel under its tabs is a nine-patch at the leaderboards' corner scale (uiScale): its
        // stroke's dark top edge is drawn over the light fill, and its rounded corner leaves the
        // yellow around it showing.
        assertEquals(0x261514, host.gl.getPixel(372, 296) & 0xFFFFFF);
        assertEquals(host.gl.getPixel(84, 290), host.gl.getPixel(84, 292));
        // A tap anywhere closes it, and the list takes taps again
        host.tapCommand(74007);
        host.idle(500);
        host.frames(3);
        assertTrue(host.offers(72002) && !host.offers(74007));
        host.tapCommand(72002);
        assertEquals(7, applet.alerts.boardIndex);
        // Its Team button (70019), picked, shows the selected Team image (green), not the info
        // button that the board picker loads (blue)
        int x = applet.cachedX[row] + applet.cardIndexes[row] / 2, y = applet.cachedY[row] + applet.cardSuits[row] / 5;
        host.frames(3);
        host.tapCommand(74007);
        host.idle(500);
        host.frames(3);
        host.tapCommand(70019);
        ServerSyncTest.framesUntil(host, () -> applet.settingsScreen.layout == 0);
        host.idle(500);
        host.frames(3);
        int pixel = host.gl.getPixel(x, y);
        assertTrue((pixel >> 8 & 255) > (pixel & 255) + 40);
    }

    /** The player card shows the team's place, its score and the player's part this week. */
    @Test
    public void thePlayerCardShowsTheTeamsStanding() throws Exception {
        // Another team leads with 5000; the player's team has the player's 1200
        otherPlayerPosts(501, "100000000000002", 5, 5000);
        GameServer.account(501).team = 1;
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        GameApplet applet = host.applet();
        String post = "uid=" + applet.userId + "&postscore=1&game_type=4&score=1200";
        HttpRequest.exchange(GameServer.url() + "/sticker/sync", true, new Hashtable(), post.getBytes());
        openLeaderboards();
        ServerSyncTest.framesUntil(host, () -> applet.buildNumber != 0 && applet.alerts.loaded);
        host.tapCommand(70000);
        assertTrue(host.framesUntil(HomeScreen.class, 20));
        host.frames(10);
        host.tapCommand(17107);
        host.frames(5);
        ServerSyncTest.tapAlert(host, "Agree");
        host.tapCommand(17128);
        host.frames(20);
        // Second place: its own ribbon
        DialogManager card = applet.appState2;
        assertTrue(card.ribbon2 != null && card.ribbon2.isReady());
    }

    /** Last week's team rows count the players each team had (state_count_W1). */
    @Test
    public void lastWeeksTeamRowsCountTheirPlayers() throws Exception {
        // A week ago two players of team 1 scored
        GameServer.clockBehind = 7 * 86400;
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        otherPlayerPosts(502, "100000000000003", 6, 800);
        GameServer.clockBehind = 0;
        GameServer.account(501).team = 1;
        GameServer.account(502).team = 1;
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        GameApplet applet = host.applet();
        applet.bonusRule = 2;
        openLeaderboards();
        // "See Previous Scores" (70014): team 1's row says "2 played"
        host.tapCommand(70014);
        ServerSyncTest.framesUntil(host, () -> GameServer.received("/ldb/sync").stream().anyMatch(r -> "cq_get_ldb_previous_data".equals(r.params.get("cmd"))));
        ServerSyncTest.framesUntil(host, () -> applet.alerts.indexTable[1] > 0);
        assertEquals(2, applet.alerts.playedCounts[0]);
    }

    /** From the leaderboards, home, then Settings' Change Team (18008): the team list. */
    void openTeamListFromSettings() {
        host.tapCommand(70000);
        assertTrue(host.framesUntil(HomeScreen.class, 20));
        host.frames(10);
        host.tapCommand(17107);
        host.frames(20);
        host.tapCommand(18008);
        host.frames(5);
        assertTrue(host.screen() == host.applet().aboutScreen);
    }

    /** Joins team from the team list; the pixels of the lines of its joined message (dialog 13). */
    long joinAndReadTheMessage(int team) {
        host.tapCommand(71000 + team - 1);
        host.frames(2);
        host.tapCommand(70017);
        host.idle(600);
        host.frames(30);
        DialogManager d = host.applet().appState2;
        assertEquals(13, d.frameCount);
        long hash = 17;
        for (int y = d.originY + d.boxWidth * 107 / 1000; y < d.originY + d.boxWidth * 347 / 1000; y++) {
            for (int x = d.originX + d.boxWidth / 10; x < d.originX + d.boxWidth * 9 / 10; x++) {
                hash = hash * 31 + host.gl.getPixel(x, y);
            }
        }
        // Its close (17120)
        host.tapCommand(17120);
        host.idle(600);
        host.frames(20);
        return hash;
    }

    @Test
    public void theJoinedMessageNamesTheTeamJoined() throws Exception {
        GameApplet applet = signUpAndOpenLeaderboards();
        ServerSyncTest.framesUntil(host, () -> applet.buildNumber != 0);
        openTeamListFromSettings();
        // Teams 5 and 6 (the player's is 2): two names, two flags
        assertNotEquals(joinAndReadTheMessage(5), joinAndReadTheMessage(6));
    }

    /**
     * The Teams board's place ribbons, sized from their image's aspect, are taller than wide:
     * from the 4th place on, the place is written in black on the row's own ribbon (its left fifth).
     */
    @Test
    public void theTeamsBoardWritesEachPlaceOnItsRowsRibbon() throws Exception {
        for (int t = 1; t <= 7; t++) {
            otherPlayerPosts(500 + t, "10000000000001" + t, 5, 9000 - 1000 * t);
            GameServer.account(500 + t).team = t;
        }
        GameApplet applet = signUpAndOpenLeaderboards();
        ServerSyncTest.framesUntil(host, () -> host.offers(70004));
        host.tapCommand(70004);
        ServerSyncTest.framesUntil(host, () -> host.offers(73003));
        host.frames(30);
        int fourth = host.hitArea(73003), black = 0;
        for (int x = applet.cachedX[fourth]; x < applet.cachedX[fourth] + applet.cardIndexes[fourth] / 5; x++) {
            for (int y = applet.cachedY[fourth]; y < applet.cachedY[fourth] + applet.cardSuits[fourth]; y++) {
                int p = host.gl.getPixel(x, y);
                black += (p >> 16 & 255) < 40 && (p >> 8 & 255) < 40 && (p & 255) < 40 ? 1 : 0;
            }
        }
        assertTrue("black pixels of the 4th place " + black, black > 20);
    }

    @Test
    public void aTeamsDetailsWithoutTopFinishesKeepTheirLowerPanels() throws Exception {
        GameApplet applet = signUpAndOpenLeaderboards();
        ServerSyncTest.framesUntil(host, () -> host.offers(70004));
        host.tapCommand(70004);
        ServerSyncTest.framesUntil(host, () -> host.offers(73001));
        host.tapCommand(73001);
        host.frames(30);
        // Down to the info buttons of the top finishes' graph (74005), whose bars are short, and
        // of the all-time best (74006)
        // (again while the details' answer, which lengthens them, is still coming)
        for (int i = 0; i < 5 && !(host.offers(74005) && host.offers(74006)); i++) {
            host.drag(applet.screenHeight / 2, applet.screenWidth * 3 / 4, applet.screenHeight / 2, applet.screenWidth / 4);
            host.frames(30);
        }
        assertTrue(host.offers(74005) && host.offers(74006));
    }

    @Test
    public void theTeamListFromSettingsKeepsItsWayBackAcrossTheProfilesLeaderboards() throws Exception {
        GameApplet applet = signUpAndOpenLeaderboards();
        ServerSyncTest.framesUntil(host, () -> applet.buildNumber != 0);
        // Settings' Change Team, the profile popup (17128) and its Leaderboards (17132), Back:
        // the team list; its Back: the settings page.
        openTeamListFromSettings();
        host.press(17128, 30);
        host.press(17132, 30);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.alerts);
        host.key("back");
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.aboutScreen);
        host.key("back");
        assertTrue(host.framesUntil(MainMenuScreen.class, 20));
    }

    /** A tap on the World box's right end, beside the Teams box's See More, opens the World board. */
    @Test
    public void aTapOnTheWorldBoxOpensTheWorldBoard() throws Exception {
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        startSignedIn();
        GameApplet applet = host.applet();
        openLeaderboards();
        host.frames(5);
        int world = 0;
        while (applet.cardDepths[world] != 70005) {
            world++;
        }
        host.tap(applet.cachedX[world] + applet.cardIndexes[world] - 10, applet.cachedY[world] + applet.cardSuits[world] * 8 / 10);
        host.frames(10);
        assertTrue(host.screen() == applet.settingsScreen);
    }

    @Test
    public void aTeamChangeIsSentAndTheLeaderboardsShowTheNewTeam() throws Exception {
        // Another player is in team 1 and has its week's 1000 points
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        GameServer.account(501).team = 1;
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        GameApplet applet = host.applet();
        // The leaderboards open on their welcome, over the whole screen
        host.frames(10);
        host.tapCommand(1087);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.alerts);
        host.frames(3);
        assertTrue(host.offers(70120) && !host.offers(70004));
        // Its "Let's Go!" (the last area of 70120) stands below the window (the one before)
        int button = host.hitArea(70120);
        int window = button - 1;
        while (applet.cardDepths[window] != 70120) {
            window--;
        }
        assertTrue(applet.cachedY[button] >= applet.cachedY[window] + applet.cardSuits[window]);
        host.frames(7);
        ServerSyncTest.tapAlert(host, "Agree");
        for (int i = 0; i < 5 && applet.bonusRule < 2; i++) {
            host.tapCommand(70120);
        }
        host.frames(3);
        assertTrue(host.offers(70004) && !host.offers(70120));
        // The server placed the new player in a team; the leaderboards' answer says which
        ServerSyncTest.framesUntil(host, () -> applet.buildNumber != 0);
        int placed = GameServer.account(applet.userId).team;
        assertEquals(placed, applet.buildNumber);
        // The info button (70018) shows the leaderboards' help page, and Back returns to them
        host.tapCommand(70018);
        host.frames(5);
        assertEquals(7, applet.mainMenu.menuState);
        host.key("back");
        host.frames(10);
        assertTrue(host.screen() == applet.alerts);

        // Settings, "Change Team" (18008): the team list, a team picked (71000 + index) and joined (70017)
        openTeamListFromSettings();
        // It opens on the player's team (2): its details, with its rank (#2, behind team 1's
        // points) and "My Team" where another team's details offer Join (70017)
        assertEquals(2, placed);
        assertEquals(1, applet.alerts.myTeamIndex);
        assertEquals(2, applet.alerts.listScroll);
        host.frames(2);
        assertFalse(host.offers(70017));
        // The picked team's row is the one that takes no pick (71000 + index)
        assertTrue(!host.offers(71000 + placed - 1) && host.offers(71000));
        // The team's details stand above the list and cover none of its rows
        int details = host.hitArea(70122);
        assertTrue(applet.cachedY[host.hitArea(71000)] >= applet.cachedY[details] + applet.cardSuits[details]);
        int team = placed == 5 ? 6 : 5;
        host.tapCommand(71000 + team - 1);
        host.frames(2);
        assertTrue(!host.offers(71000 + team - 1) && host.offers(71000 + placed - 1) && host.offers(70017));
        // Its Join Team (70017) tapped where it is drawn: the green button on the details
        host.idle(500);
        host.frames(5);
        details = host.hitArea(70122);
        long sumX = 0, sumY = 0, n = 0;
        for (int y = applet.cachedY[details]; y < applet.cachedY[details] + applet.cardSuits[details]; y++) {
            for (int x = applet.cachedX[details]; x < applet.cachedX[details] + applet.cardIndexes[details]; x++) {
                int p = host.gl.getPixel(x, y);
                if ((p >> 8 & 255) > 130 && (p >> 16 & 255) < 80 && (p & 255) < 100) {
                    sumX += x;
                    sumY += y;
                    n++;
                }
            }
        }
        assertTrue(n > 500);
        host.tap(sumX / n, sumY / n);
        host.idle(600);
        host.frames(30);
        assertEquals(team, applet.buildNumber);
        // "View Leaderboard" on the joined message opens the leaderboards, whose request tells the server
        // A score the player posts (as the round's sticker-state sync posts it) counts for the new team
        String post = "uid=" + applet.userId + "&postscore=1&game_type=4&score=1200";
        HttpRequest.exchange(GameServer.url() + "/sticker/sync", true, new Hashtable(), post.getBytes());
        host.tapCommand(17121);
        ServerSyncTest.framesUntil(host, () -> !applet.curStateCapped);
        assertTrue(host.screen() == applet.alerts);
        assertEquals(team, GameServer.account(applet.userId).team);
        // The player's points for the team this week, which the post-game team panel counts up from
        ServerSyncTest.framesUntil(host, () -> applet.alerts.teamScores[1][team - 1] == 1200);
        GameServer.Request change = null;
        for (GameServer.Request request : GameServer.received("/ldb/sync")) {
            if ("1".equals(request.params.get("team_update"))) {
                change = request;
            }
        }
        assertEquals(String.valueOf(team), change.params.get("team"));
        // The Teams board (70004) lists every team of the week, the player's new team first
        ServerSyncTest.framesUntil(host, () -> host.offers(70004));
        host.tapCommand(70004);
        host.frames(10);
        assertTrue(host.screen() == applet.aboutScreen);
        ServerSyncTest.framesUntil(host, () -> applet.alerts.scoreCount == 8);
        assertEquals(team, applet.alerts.cellGrid[1][0]);
        // The player's team's row is drawn in the player's colours (fill 18), the others in 11
        host.frames(2);
        int mine = host.hitArea(73000), other = host.hitArea(73001);
        int probeX = applet.cachedX[mine] + applet.cardIndexes[mine] * 7 / 10, probeDy = applet.cardSuits[mine] / 5;
        assertNotEquals(host.gl.getPixel(probeX, applet.cachedY[other] + probeDy),
                host.gl.getPixel(probeX, applet.cachedY[mine] + probeDy));
        // and opens its box under it, whose Play Now (70117) plays for the team
        ServerSyncTest.framesUntil(host, () -> host.offers(70117));
        assertTrue(applet.cachedY[host.hitArea(70117)] >= applet.cachedY[mine] + applet.cardSuits[mine]);
        // Its row (73000) opens the team's details over the board: the week's contributors (the
        // player's 1200), its players and its favourite game (board 4, world 5), from the answer
        host.frames(2);
        host.tapCommand(73000);
        host.frames(10);
        assertEquals(team, applet.alerts.columnIndex);
        assertTrue(host.offers(74000));
        assertEquals(1200, applet.alerts.contribCounts[team - 1][0]);
        assertEquals(1, applet.alerts.statePlrCountsLast[team - 1]);
        assertEquals(4, applet.alerts.bytesBuffer[0]);
        // and from the teams' history, its best week's points (this week's)
        assertEquals(1200, applet.alerts.bestScores[team - 1]);
        // They run past the screen's foot and follow the finger
        host.drag(applet.screenHeight / 2, applet.screenWidth * 3 / 4, applet.screenHeight / 2, applet.screenWidth / 4);
        assertTrue(applet.alerts.contribProgress != 0);
        // The all-time best's points, white, lie on a dark box: left of its info button (74006), no
        // white pixel has the panel's cream beside it
        for (int i = 0; i < 5 && !host.offers(74006); i++) {
            host.drag(applet.screenHeight / 2, applet.screenWidth * 3 / 4, applet.screenHeight / 2, applet.screenWidth / 4);
            host.frames(30);
        }
        host.idle(500);
        host.frames(5);
        int whiteOnCream = 0, info = host.hitArea(74006);
        for (int y = applet.cachedY[info]; y < applet.cachedY[info] + 2 * applet.cardSuits[info]; y++) {
            for (int x = 8; x < applet.cachedX[info] - 10; x++) {
                int white = host.gl.getPixel(x, y);
                for (int side = x - 8; (white >> 16 & 255) >= 250 && (white >> 8 & 255) >= 250 && (white & 255) >= 250 && side <= x + 8; side += 16) {
                    int p = host.gl.getPixel(side, y), r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
                    whiteOnCream += r > 245 && g > 238 && g < 252 && b > 215 && b < 240 ? 1 : 0;
                }
            }
        }
        assertEquals(0, whiteOnCream);
        // Back closes them, as their close button (74000) does, and the rows take taps again
        host.key("back");
        host.idle(500);
        host.frames(5);
        assertEquals(0, applet.alerts.columnIndex);
        assertTrue(host.screen() == applet.aboutScreen && host.offers(73001));
        // A second change from Settings, whose board sends its fetch at once, then its Teams board:
        // a row's details open again
        for (int i = 0; i < 5 && host.screen() != applet.mainMenu; i++) {
            host.key("back");
            host.frames(15);
        }
        host.tapCommand(18008);
        host.frames(5);
        int again = team == 3 ? 4 : 3;
        host.tapCommand(71000 + again - 1);
        host.frames(2);
        host.tapCommand(70017);
        host.framesUntilOffered(17121, 30);
        host.frames(30);
        host.tapCommand(17121);
        ServerSyncTest.framesUntil(host, () -> host.offers(70004));
        host.tapCommand(70004);
        ServerSyncTest.framesUntil(host, () -> host.offers(73000));
        host.tapCommand(73000);
        host.frames(10);
        assertTrue(host.offers(74000));
    }

    /** Pixels of the NEW tag's red where it juts out right of home's Leaderboard button (1087). */
    int newTag() {
        GameApplet applet = host.applet();
        int button = host.hitArea(1087);
        int top = applet.cachedY[button], right = applet.cachedX[button] + applet.cardIndexes[button];
        int red = 0;
        for (int y = top; y < top + 45; y++) {
            for (int x = right + 2; x < right + 15; x++) {
                int pixel = host.gl.getPixel(x, y);
                red += (pixel >> 16 & 255) > 150 && (pixel >> 8 & 255) < 100 ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void homesLeaderboardButtonLosesItsNewTagOnceTheTeamsBoardIsSeenAndHomeKeepsTheBoardsLoaded() throws Exception {
        host = ServerSyncTest.startHome();
        host.frames(10);
        assertTrue(newTag() > 0);
        // The leaderboards, their Teams board (70004), back home
        openLeaderboards();
        ServerSyncTest.framesUntil(host, () -> host.offers(70004));
        host.tapCommand(70004);
        host.frames(20);
        host.tapCommand(70000);
        host.frames(20);
        host.tapCommand(70000);
        assertTrue(host.framesUntil(HomeScreen.class, 40));
        host.frames(10);
        assertEquals(0, newTag());
        // Home keeps the leaderboards' animations loaded for their next opening
        assertTrue(host.applet().alerts.auxLoaded);
        // The tag and the welcome stay gone over a restart
        host.controller.pause().stop().destroy();
        host = GameHost.startOffline();
        assertTrue(host.framesUntil(HomeScreen.class, 100));
        host.frames(10);
        assertEquals(0, newTag());
        assertEquals(2, host.applet().bonusRule);
    }

    /** The World's Daily 3 board asks for its three games only until the player has played all three. */
    @Test
    public void theDaily3BoardsPromptLeavesOnceThePlayerHasADaily3Place() throws Exception {
        startSignedIn();
        GameApplet applet = host.applet();
        otherPlayerPosts(applet.userId, TestUsers.ACCOUNT_ID, 2, 300);
        otherPlayerPosts(applet.userId, TestUsers.ACCOUNT_ID, 5, 2000);
        otherPlayerPosts(applet.userId, TestUsers.ACCOUNT_ID, 6, 500);
        openLeaderboards();
        host.tapCommand(70005);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen && applet.alerts.codeCountsA[0][0] == 1);
        assertEquals(2800, applet.alerts.cellCounts[0][0]);
        host.frames(10);
        // The board picker's tiles, from board 4 back to board 0
        for (int i = 0; i < 4 && applet.alerts.boardIndex != 0; i++) {
            host.tapCommand(70100 + (host.offers(70100) ? 0 : applet.alerts.boardIndex - 1));
            host.frames(20);
        }
        assertEquals(0, applet.alerts.boardIndex);
        host.idle(500);
        int promptText = 0;
        for (int y = 0; y < host.gl.height; y++) {
            for (int x = 0; x < host.gl.width; x++) {
                promptText += (host.gl.getPixel(x, y) & 0xffffff) == 6765338 ? 1 : 0;
            }
        }
        assertEquals(0, promptText);
    }

    /** After a lost GL context the World board is drawn again as it was. */
    @Test
    public void aLostGlContextOnTheWorldBoardDrawsItAgain() throws Exception {
        // The board's "left" pill counts down by the real clock: the server's day ends 10h 30m
        // 59s after its time, so the pill shows 10h 30m for the whole test.
        GameServer.clockBehind = Math.floorMod((int) (System.currentTimeMillis() / 1000L) - (86400 - 37859), 86400);
        otherPlayerPosts(501, "100000000000002", 5, 1000);
        startSignedIn();
        GameApplet applet = host.applet();
        openLeaderboards();
        host.tapCommand(70005);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen && names(host).contains("Ann L."));
        BackgroundJobsTest.assertDrawnAgainAfterALostContext(host);
    }

    /** A board longer than the screen scrolls under the finger. */
    @Test
    public void aLongBoardsRowsScrollUnderTheFinger() throws Exception {
        for (int i = 0; i < 30; i++) {
            otherPlayerPosts(600 + i, "1000000000001" + (10 + i), 5, 1000 + 100 * i);
        }
        startSignedIn();
        GameApplet applet = host.applet();
        openLeaderboards();
        host.tapCommand(70005);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen && applet.alerts.codeCountsA[0][4] >= 10);
        host.frames(30);
        assertEquals(0, applet.alerts.scrollOffset);
        host.drag(360, 900, 360, 400);
        host.frames(10);
        assertTrue(applet.alerts.scrollOffset < -100);
    }

    @Test
    public void onceTheWelcomeEndsTheFooterPulsesItsButtonsInTurn() throws Exception {
        signUpAndOpenLeaderboards();
        LeaderboardScreen board = host.applet().alerts;
        host.frames(1);
        assertEquals(0, board.countdown);
        // Five seconds after the welcome the first See More pulses (step 7), each step a pulse
        // later the next; signed out, the Friends step (9) is passed over
        host.idle(5000);
        host.frames(1);
        assertEquals(7, board.countdown);
        host.idle(700);
        host.frames(1);
        assertEquals(8, board.countdown);
        // Step 8 pulses Log In (70011) over its step: half a step on, its edge has moved out
        int button = host.hitArea(70011);
        int y = host.applet().cachedY[button] + host.applet().cardSuits[button] / 2;
        int atRest = leftEdge(host.applet().cachedX[button] - 30, y);
        host.idle(340);
        host.frames(1);
        assertTrue(leftEdge(host.applet().cachedX[button] - 30, y) < atRest - 4);
        host.idle(400);
        host.frames(1);
        assertEquals(10, board.countdown);
        // The World box's globe plays, a step each frame
        int globeFrame = board.playersAnimation.frameIndex;
        host.frames(2);
        assertNotEquals(globeFrame, board.playersAnimation.frameIndex);
    }

    /** The first x from x on, along row y, where the drawing differs from the pixel at x. */
    int leftEdge(int x, int y) {
        int edge = x;
        while (host.gl.getPixel(edge, y) == host.gl.getPixel(x, y)) {
            edge++;
        }
        return edge;
    }

    @Test
    public void maintenanceWhileABoardIsOpenTakesThePlayerHomeWithTheNotice() throws Exception {
        startSignedIn();
        GameApplet applet = host.applet();
        openLeaderboards();
        host.tapCommand(70005);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.settingsScreen);
        // A sync's answer tells of maintenance while the World board is open
        GameServer.maintenance("Back in an hour!");
        applet.appState.startSync(2);
        ServerSyncTest.framesUntil(host, () -> ServerSyncTest.alert(host).contains("Leaderboards are unavailable due to server maintenance"));
        assertTrue(host.screen() instanceof HomeScreen);
        assertFalse(applet.destroyCalled);
    }

    @Test
    public void offlineTheLeaderboardsAskForAConnection() throws Exception {
        host = ServerSyncTest.startHome();
        ServerSyncTest.framesUntil(host, () -> host.applet().userId > 0);
        GameServer.stop();
        ServerSyncTest.framesUntil(host, () -> NetworkStatus.getStatus() == 0);
        host.frames(10);
        host.tapCommand(1087);
        host.frames(10);
        // The leaderboard dialog says a connection is needed, with Retry (1150) and Cancel (1151)
        assertEquals(7, host.applet().appState2.frameCount);
        assertFalse(host.screen() == host.applet().alerts);
        host.tapCommand(1151);
        host.frames(10);
        assertTrue(host.screen() instanceof HomeScreen);
    }

    @Test
    public void offlineOnTheBoardTheConnectionDialogsRetryOpensTheBoardsOnceOnlineAgain() throws Exception {
        GameHost.drawing = false;
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0);
        // Home's Play, the terms alert, the pre-game panel's Start, no to the tutorial offer
        host.frames(10);
        host.tapCommand(17101);
        assertTrue(host.framesUntil(PreGameScreen.class, 30));
        if (host.offers(-9999)) {
            host.tapCommand(-9999);
        }
        host.frames(15);
        host.press(17201, 30);
        assertTrue(host.framesUntil(GameOverlayScreen.class, 30));
        if (!applet.tutorialDeclined[applet.currentGame.gameType]) {
            host.press(1051, 30);
        }
        // On the board the boards' data is fetched (and asked again by itself 180 s later)
        ServerSyncTest.framesUntil(host, () -> applet.alerts.loaded);
        GameServer.stop();
        ServerSyncTest.framesUntil(host, () -> NetworkStatus.getStatus() == 0);
        host.frames(5);
        // The HUD's leaderboards: offline, the connection dialog comes up over the board
        host.press(51003, 30);
        host.frames(10);
        assertEquals(7, applet.appState2.frameCount);
        assertTrue(host.screen() instanceof GameOverlayScreen);
        // Online again, its Retry: the boards are asked for, the dialog closes, the boards show
        GameServer.start();
        ServerSyncTest.framesUntil(host, () -> NetworkStatus.getStatus() != 0);
        host.frames(5);
        assertTrue(System.currentTimeMillis() / 1000 - applet.alerts.lastHighLevelFetch < 120);
        int asked = GameServer.received("/ldb/sync").size();
        host.press(1150, 30);
        for (int i = 0; i < 100 && host.screen() != applet.alerts; i++) {
            host.frames(1);
            Thread.sleep(10);
        }
        assertEquals("the connection dialog is still up", 0, applet.appState2.frameCount);
        assertTrue("the boards show", host.screen() == applet.alerts);
        assertTrue(GameServer.received("/ldb/sync").stream().skip(asked).anyMatch(r -> "cq_get_ldb_high_level".equals(r.params.get("cmd"))));
    }
}
