package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import host.BitmapGL10;
import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The program started the launcher's way: splash, home screen, saved session, Back on home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartToHomeTest {
    /** Fill of the splash art and of the home screen's "More Games" button (placeholders). */
    static final int SPLASH_FELT = 0x185E38, HOME_BUTTON_BLUE = 0x2866BE;

    GameHost host;

    @After
    public void end() {
        GameHost.end();
    }

    /** Runs frames until the home screen shows, at most limit of them. */
    void framesUntilHome(int limit) {
        assertTrue("home screen, got " + host.screen(), host.framesUntil(HomeScreen.class, limit));
    }

    /**
     * On a first start the home screen opens the theme picker over itself; picking a table, a card
     * back and a card front closes it, back to home.
     */
    void pickStarterTheme() {
        assertTrue("theme picker, got " + host.screen(), host.framesUntil(CardThemeScreen.class, 20));
        assertSame(host.applet().introScreen, host.screen());
        host.frames(3);
        host.tapCommand(100003);
        host.tapCommand(100006);
        host.tapCommand(100009);
        framesUntilHome(40);
    }

    /** Whether some pixel of the surface has colour rgb, give or take a little per channel. */
    static boolean shows(BitmapGL10 gl, int rgb) {
        for (int y = 0; y < gl.height; y += 2) {
            for (int x = 0; x < gl.width; x += 2) {
                int p = gl.getPixel(x, y);
                if (Math.abs((p >> 16 & 255) - (rgb >> 16 & 255)) <= 4 && Math.abs((p >> 8 & 255) - (rgb >> 8 & 255)) <= 4
                        && Math.abs((p & 255) - (rgb & 255)) <= 4) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean oneColour(BitmapGL10 gl) {
        int first = gl.getPixel(0, 0);
        for (int y = 0; y < gl.height; y++) {
            for (int x = 0; x < gl.width; x++) {
                if (gl.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void startShowsTheSplashThenTheHomeScreen() {
        host = GameHost.start();
        assertTrue(host.screen() instanceof SplashScreen);
        host.frames(3);
        assertTrue(host.screen() instanceof SplashScreen);
        assertFalse(oneColour(host.gl));
        assertTrue("splash art on screen", shows(host.gl, SPLASH_FELT));

        pickStarterTheme();
        assertSame(host.applet().adManager2, host.screen());
        // Past the fade the home screen comes in with.
        host.idle(200);
        host.frames(1);
        assertFalse(oneColour(host.gl));
        assertTrue("home buttons on screen", shows(host.gl, HOME_BUTTON_BLUE));
    }

    @Test
    public void aPauseSavesTheInstallKeyAndTheNextStartCountsOneSessionMore() throws Exception {
        host = GameHost.start();
        pickStarterTheme();
        GameApplet applet = host.applet();
        // The sign-up's answer, which gives the user id the save holds, is in before the pause.
        ServerSyncTest.framesUntil(host, () -> applet.userId > 0);
        String installKey = GS60_Android_Main.install_key;
        int sessions = applet.cacheCounter;
        assertNotNull(installKey);

        host.controller.pause();
        try (BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(host.activity.getFileStreamPath("gs60applet.sav")))) {
            assertEquals(1, GameApplet.readFileVersion(in));
            assertEquals(5, GameApplet.readInt(in));
            assertEquals(applet.userId, GameApplet.readInt(in));
            assertTrue(GameApplet.readBoolean(in));
            StringBuilder key = new StringBuilder();
            for (int c = GameApplet.readByte(in); c != 0; c = GameApplet.readByte(in)) {
                key.append((char) c);
            }
            assertEquals(installKey, key.toString());
            assertEquals(sessions, GameApplet.readInt(in));
        }
        host.controller.stop().destroy();

        host = GameHost.start();
        assertEquals(installKey, host.applet().bannerMessage);
        assertEquals(sessions + 1, host.applet().cacheCounter);
        // The picker was shown on the first start only: this one goes straight home.
        framesUntilHome(20);
    }

    @Test
    public void theLevelReachedComesBackOnTheNextStart() {
        // Offline both times: no server sync brings the level back from the XP
        host = GameHost.startOffline();
        pickStarterTheme();
        GameApplet applet = host.applet();
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            applet.achievements.add(6, applet.cumulativeOffsets[1]);
            applet.advanceLevel(false);
        }
        assertEquals(2, applet.coinCount2);
        host.controller.pause().stop().destroy();

        host = GameHost.startOffline();
        assertEquals(2, host.applet().coinCount2);
    }

    @Test
    public void backOnTheHomeScreenDoesWhatItsDialogCodeSays() {
        host = GameHost.start();
        pickStarterTheme();
        host.frames(3);
        Screen home = host.screen();
        // No popup or dialog is open, so Back stands for dialogCode 0, which home leaves alone.
        host.key("back");
        host.frames(3);
        assertSame(home, host.screen());
        assertFalse(host.activity.isFinishing());

        // The what's-new popup maps Back to its close command 17112: it slides out and is gone.
        host.applet().whatsNewPending = true;
        host.applet().paused2 = true;
        host.frames(12);
        assertEquals(1, host.applet().profile.state);
        assertEquals(17112, host.applet().dialogCode);
        host.key("back");
        assertTrue(host.applet().profile.closing);
        host.idle(700);
        host.frames(2);
        assertEquals(0, host.applet().profile.state);
        assertSame(home, host.screen());
    }
}
