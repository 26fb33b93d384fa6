package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void turningSoundAndMusicOffSurvivesARestart() {
        host = startSettings();
        GameApplet applet = host.applet();
        assertTrue(applet.soundEnabled && applet.musicEnabled && !applet.notificationsOff);
        host.tapCommand(1056);
        host.tapCommand(1057);
        host.tapCommand(1062);
        assertFalse(applet.musicEnabled || applet.soundEnabled || applet.soundPlayer.enabled);
        assertTrue(applet.notificationsOff);
        boolean right = applet.rightHanded;
        host.tapCommand(1059);
        assertEquals(!right, applet.rightHanded);
        host.controller.pause().stop().destroy();

        host = GameHost.start();
        assertTrue(host.framesUntil(HomeScreen.class, 60));
        applet = host.applet();
        assertFalse(applet.musicEnabled || applet.soundEnabled);
        assertTrue(applet.notificationsOff);
        assertEquals(!right, applet.rightHanded);
    }

    @Test
    public void cardSpeedIsAlsoKeptAsPreference50() {
        host = startSettings();
        GameApplet applet = host.applet();
        boolean fast = applet.fastCardSpeed;
        host.tapCommand(1066);
        assertEquals(!fast, applet.fastCardSpeed);
        assertEquals(fast ? 0 : 1, applet.getPreference(50));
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
        assertTrue(logged("Helpshift", "conversation"));
        host.key("back");
        host.key("back");
        assertTrue(host.framesUntil(HomeScreen.class, 30));
    }

    @Test
    public void deleteAccountAsksFirstAndCancelLeavesTheAccount() {
        host = startSettings();
        MainMenuScreen menu = host.applet().mainMenu;
        host.tapCommand(18009);
        host.frames(3);
        assertEquals(8, menu.menuState);
        assertEquals(801, menu.dialogCode);
        host.key("back");
        host.frames(3);
        assertEquals(0, host.applet().accountDeletionState);
        assertSame(menu, host.screen());
    }

    @Test
    public void thePlayerLevelPanelOpensTheProfilePopup() {
        host = startSettings();
        host.tapCommand(17128);
        host.frames(10);
        assertEquals(16, host.applet().appState2.frameCount);
    }
}
