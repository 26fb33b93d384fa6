package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import host.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On landscape phones and tablets, text that placeholder art is sized around stays uncovered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
public class LandscapeLayoutTest extends ServerStandInTest {

    /** No rating prompt (remote config promo_id -1) covers the post-game screen these tests tap. */
    @Before
    public void noRatingPrompt() {
        FirebaseRemoteConfig.serverValues.put("promo_id", "-1");
    }

    /**
     * The sticker congrats panel's title (its image's aspect at 1456/1300 of the panel's
     * width, CongratsPanel.draw) ends above the "You've earned" line (324/1300 down the panel).
     */
    @Test
    public void onALandscapeTabletTheCongratsTitleEndsAboveItsText() throws Exception {
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        CongratsPanel panel = applet.congratsPanel;
        synchronized (panel.lock) {
            panel.roundId++;
            panel.recordSticker(477, false);
        }
        host.frames(60);
        assertTrue(panel.isActive());
        TiledImage title = panel.instantTitleImage;
        assertTrue(title.ready);
        int titleW = panel.panelSize * 1456 / 1300;
        int titleBottom = panel.top + panel.panelSize * (applet.screenHeight < applet.screenWidth ? 80 : 88) / 1300 + titleW * title.height / title.width;
        int textTop = panel.top + panel.panelSize * 324 / 1300;
        assertTrue("title ends at " + titleBottom + ", text starts at " + textTop, titleBottom <= textTop);
    }

    /**
     * On a 20:9 phone home's Themes box (17104), sized from the side column's width
     * (HomeScreen.drawSidePanel), ends above the row of home buttons under it.
     */
    @Test
    @Config(qualifiers = "w800dp-h360dp-land-xxhdpi")
    public void onAWideLandscapePhoneTheThemesBoxEndsAboveTheHomeButtons() throws Exception {
        host = HomeJobsTest.startHome(0);
        host.frames(10);
        GameApplet applet = host.applet();
        int promo = host.hitArea(17104);
        int promoBottom = applet.cachedY[promo] + applet.cardSuits[promo];
        for (int id : new int[] {17105, 17106, 1087, 17107}) {
            int button = host.hitArea(id);
            assertTrue(id + " starts at " + applet.cachedY[button] + ", the Themes box ends at " + promoBottom,
                    promoBottom <= applet.cachedY[button]);
        }
    }

    /**
     * The post-game sticker list's section label (drawn at 118% of the list title image's
     * aspect height, StickerManager.drawPanel, centred in the box from 5% of the list's width)
     * starts right of the section's collapse button (55010).
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onALandscapePhoneTheStickerListsCollapseButtonLeavesItsLabelUncovered() throws Exception {
        host = PyramidRoundTest.winTheDealOfSeed52ToThePostGameScreen();
        host.frames(120);
        host.press(17508, 60);
        host.frames(30);
        GameApplet applet = host.applet();
        StickerManager stickers = applet.settings;
        int unit = ((PostGameScreen) host.screen()).unitSize;
        // The list's place, as StickerManager.drawPanel lays it out from the post-game unit.
        int across = applet.screenHeight;
        int down = applet.screenWidth;
        int panelWidth;
        if (across < down) {
            int aspect = down > across ? (down << 14) / across : (across << 14) / down;
            panelWidth = (aspect <= 22937 ? 113 : 96) * unit / 100;
            int panelHeight = unit * 1872 / 1000;
            if (panelHeight > down * 95 / 100) {
                panelWidth = panelWidth * (down * 95 / 100) / panelHeight;
            }
        } else {
            panelWidth = unit * 1032 / 1000;
        }
        int listWidth = across < down ? panelWidth * 1011 / 1130 : panelWidth * 918 / 1032;
        int listX = (across - panelWidth) / 2 + (panelWidth - listWidth) / 2;
        int headerHeight = listWidth * 95 / 1000;
        int iconSize = headerHeight * 7 / 10;
        int buttonRight = listX + (headerHeight - iconSize) / 2 * 3 + iconSize;
        assertTrue(host.offers(55010));
        TiledImage header = stickers.achievementsHeaderImage;
        int labelHeight = (applet.screenHeight < applet.screenWidth ? 390 : 449) * unit / 1000 * header.height / header.width * 118 / 100;
        String label = "New Stickers (" + stickers.bucketSizes[0] + ")";
        BitmapFont font = applet.font;
        int textWidth = (int) ((long) font.measureWidth(0, label.length(), label) * labelHeight / font.height);
        int box = listWidth * 90 / 100;
        int textLeft = listX + listWidth * 5 / 100 + (box - Math.min(textWidth, box)) / 2;
        assertTrue("label starts at " + textLeft + ", button ends at " + buttonRight, textLeft >= buttonRight);
    }

    static boolean near(int p, int rgb) {
        return Math.abs((p >> 16 & 255) - (rgb >> 16 & 255)) <= 2 && Math.abs((p >> 8 & 255) - (rgb >> 8 & 255)) <= 2
                && Math.abs((p & 255) - (rgb & 255)) <= 2;
    }

    /**
     * The round summary's record stamps (PostGameScreen.drawStamp: the stamp image's aspect
     * at the item's width, centred 223/269 down the stat's cell) leave the digits of the values
     * above them showing: a won first round's Score and Time are All-Time Bests.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onALandscapePhoneTheSummarysRecordStampsLeaveItsValuesUncovered() throws Exception {
        PyramidRoundTest round = new PyramidRoundTest();
        try {
            round.winTheDealOfSeed52();
            host = round.host;
        } finally {
            GameHost.drawing = true;
        }
        GameApplet applet = host.applet();
        for (int i = 0; i < 600 && !applet.resultDialog.isOpen; i++) {
            host.frames(1);
        }
        // The counters have run and the stamps have popped in.
        host.frames(420);
        assertTrue(applet.scoreRank >= 0);
        // The stamps' top: their yellow rim (0xE8B228) in the stats' row (below the dialog's top
        // rim, which lies above 20% of the height, and inside its side rims).
        int width = host.gl.width;
        int rowTop = host.gl.height * 20 / 100;
        int stampTop = Integer.MAX_VALUE;
        int left = width;
        int right = 0;
        for (int y = rowTop; y < host.gl.height * 50 / 100; y++) {
            for (int x = width * 15 / 100; x < width * 85 / 100; x++) {
                if (near(host.gl.getPixel(x, y), 0xE8B228)) {
                    stampTop = Math.min(stampTop, y);
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue(stampTop < Integer.MAX_VALUE);
        // The lowest row of the values' colour (15487060, as the glyphs' tint draws it) above it
        int valueBottom = -1;
        for (int y = rowTop; y < stampTop; y++) {
            for (int x = left; x <= right; x++) {
                if (near(host.gl.getPixel(x, y), 0xEC5054)) {
                    valueBottom = y;
                }
            }
        }
        assertTrue("stamps at row " + stampTop + ", columns " + left + "-" + right, valueBottom > 0);
        // A stamp laid over the digits cuts them at its top edge; a gap shows they end above it.
        assertTrue("values end at row " + valueBottom + ", stamps start at row " + stampTop, valueBottom < stampTop - 1);
    }

    /**
     * Beside the suggestions the pause menu's five icon buttons, as wide as the settings
     * button image's aspect makes them (PauseMenuOverlay.drawButtonRow), do not overlap.
     */
    @Test
    public void onALandscapeTabletThePauseMenusIconsBesideTheSuggestionsDoNotOverlap() throws Exception {
        FirebaseRemoteConfig.serverValues.put(GameApplet.PREFERENCE + 34, "2");
        try {
            PyramidRoundTest round = new PyramidRoundTest();
            try {
                round.startRound(false);
                host = round.host;
            } finally {
                GameHost.drawing = true;
            }
            host.press(51000, 30);
            assertTrue(host.framesUntilOffered(50000, 30));
            host.idle(400);
            host.frames(2);
            GameApplet applet = host.applet();
            int[] row = {50010, 50011, 50008, 50007, 50005};
            for (int i = 0; i + 1 < row.length; i++) {
                int a = host.hitArea(row[i]);
                int b = host.hitArea(row[i + 1]);
                int end = applet.cachedX[a] + applet.cardIndexes[a];
                assertTrue(row[i] + " ends at " + end + ", " + row[i + 1] + " starts at " + applet.cachedX[b], end <= applet.cachedX[b]);
            }
        } finally {
            FirebaseRemoteConfig.serverValues.remove(GameApplet.PREFERENCE + 34);
        }
    }

    /**
     * The leaderboards' welcome (the banner, the window at its image's aspect and Let's Go!,
     * centred one over the other, LeaderboardScreen.computePanelLayout) ends on the screen.
     */
    @Test
    public void onALandscapeTabletTheLeaderboardsWelcomesLetsGoIsOnTheScreen() throws Exception {
        host = ServerSyncTest.startHome();
        GameApplet applet = host.applet();
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0);
        host.frames(10);
        host.tapCommand(1087);
        ServerSyncTest.framesUntil(host, () -> host.screen() == applet.alerts);
        host.frames(10);
        ServerSyncTest.tapAlert(host, "Agree");
        host.idle(1000);
        host.frames(10);
        int button = host.hitArea(70120);
        int bottom = applet.cachedY[button] + applet.cardSuits[button];
        assertTrue("Let's Go! ends at " + bottom + ", the screen at " + host.gl.height, bottom <= host.gl.height);
    }
}
