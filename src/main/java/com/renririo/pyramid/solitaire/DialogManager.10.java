package com.renririo.pyramid.solitaire;

import com.facebook.login.LoginManager;
import com.google.common.collect.gi;

public final class DialogManager {

    public int frameCount;
    public boolean closing;
    public String title;
    public int doneTime;
    public int elapsedTime;
    public int animTimeAccum;
    public int startTime2;
    public int leftPanelY;
    public int panelWidth;
    public int cursorIndex;
    public int pendingY;
    public int pendingStep;
    public int bannerHeight;
    public boolean exitRequested;
    public boolean awaitingReply;
    public int pendingSlot;
    public boolean loginFlowStarted;
    public boolean leaderboardRequested;
    public TiledImage frameImage;
    public TiledImage closeButton;
    public TiledImage currentScreen;

    /**
     * Dispatches a dialog command. The set of commands accepted depends on frameCount: state 16
     * has its own set, and every other state shares the rest. Codes not matched here are ignored.
     */
    public final void handleCommand(int cmd) {
        if (cmd == 2) {
            // Command 2 stands for whatever code the applet last stored in dialogCode. After this,
            // 2 only reaches the later branches if dialogCode itself is 2.
            cmd = GS60_Android_Main.applet.dialogCode;
        }

        if (frameCount == 16) {
            if (cmd == 17130) {
                // A network status of 0 is handled as offline, so the action is replaced by the
                // no-connection notice.
                if (NetworkStatus.getStatus() == 0) {
                    GS60_Android_Main.applet.adManager2.showNoConnection();
                } else {
                    setState(10);
                }
            } else if (cmd == 17131) {
                if (NetworkStatus.getStatus() == 0) {
                    GS60_Android_Main.applet.adManager2.showNoConnection();
                } else {
                    GS60_Android_Main.applet.animationQueue.connect();
                }
            } else if (cmd == 17132) {
                GameApplet applet = GS60_Android_Main.applet;
                // While the app is paused, only the alert is shown. The return keeps frameCount at
                // 16 and skips the sound.
                if (applet.appPaused) {
                    applet.showAlert(applet.appVersion);
                    return;
                }

                frameCount = 0;
                applet.soundPlayer.play(applet.selectSound, 1);
                GS60_Android_Main.applet.alerts.onKeyAction(1);
            } else if (cmd == 17133) {
                setState(5);
            } else if (cmd == 17134) {
                frameCount = 0;
                GameApplet applet = GS60_Android_Main.applet;
                applet.soundPlayer.play(applet.selectSound, 1);
                GS60_Android_Main.applet.reset(4, 300, 0);
                GameApplet ap2 = GS60_Android_Main.applet;
                // If the menu is already showing, its state changes in place. Otherwise the state
                // is stored as savedState and the menu is switched in.
                if (ap2.currentScreen2 == ap2.menuNavigation) {
                    ap2.menuNavigation.menuState = 4;
                } else {
                    ap2.menuNavigation.savedState = 4;
                    ap2.setScreen(ap2.menuNavigation);
                    GameApplet applet2 = GS60_Android_Main.applet;
                    applet2.menuNavigation.previousScreen = applet2.currentScreen2;
                    applet2.menuNavigation.backPending = true;
                }
            } else if (cmd == 17129) {
                // The !closing guards stop a repeated command from restarting the close and
                // resetting pendingY mid-animation.
                if (!closing) {
                    pendingY = 0;
                    startTime2 = 0;
                    closing = true;
                }
            } else if (cmd != 17136) {
                if (cmd == 17135) {
                    if (NetworkStatus.getStatus() == 0) {
                        GS60_Android_Main.applet.adManager2.showNoConnection();
                    } else {
                        GameApplet applet = GS60_Android_Main.applet;
                        if (applet.downloadStarted) {
                            // Only one pending event is queued, so repeated presses do not stack
                            // events.
                            if (applet.eventQueue.size() == 0) {
                                GS60_Android_Main.applet.eventQueue.addElement(new PendingEvent());
                                GameApplet applet1 = GS60_Android_Main.applet;
                                applet1.eventPending = true;
                                int w = applet1.screenWidth;
                                // Shift binds looser than +, so this is ((w + 2*height) << 14) /
                                // (2*w), a 14-bit fixed-point value where 16384 is 1.0. For w=480
                                // and height=120, it is 720*16384/960 = 12288, which is 0.75. The
                                // shift overflows int once w + 2*height reaches 131072.
                                int h = (w + applet1.layoutCounter.height * 2 << 14) / (w * 2);
                                // 8192 is 0.5 in the same 14-bit scale.
                                applet1.activeAnimCount = 8192;
                                applet1.scaleR = h;
                                applet1.cacheSizeS = 8192;
                                applet1.cacheSizeT = h;
                                applet1.scaleActive = true;
                            }
                        } else {
                            DialogScreen3 dialog = applet.achievementDialog;
                            // The current screen is remembered so the dialog can return to it.
                            dialog.previousScreen = applet.currentScreen2;
                            dialog.finished = false;
                            applet.setScreen(dialog);
                        }
                    }
                }
            }
        } else if (cmd == 17128) {
            GS60_Android_Main.applet.appState2.setState(16);
        } else if (cmd != 53004 && cmd != 17133) {
            // 53006, 1151 and 2 share the branch at the end of this chain.
            if (cmd != 53006 && cmd != 1151 && cmd != 2) {
                if (cmd == 17506) {
                    // This command is ignored while a close is running or awaitingReply is set.
                    // Nothing in this method clears awaitingReply.
                    if (!closing && !awaitingReply) {
                        pendingY = 0;
                        closing = true;
                        awaitingReply = true;
                        animTimeAccum = 0;
                    }
                } else if (cmd == 17123) {
                    GS60_Android_Main.applet.adManager2.openContentStore(true);
                } else if (cmd != 17115 && cmd != 17122 && cmd != 17124 && cmd != 17125 && cmd != 17126 && cmd != 17127) {
                    if (cmd == 53007) {
                        if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 2) {
                            ++cursorIndex;
                        } else if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 3) {
                            cursorIndex -= 2;
                        } else if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 2 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 0) {
                            cursorIndex -= 2;
                        } else {
                            // Adding 23 before the modulo keeps the index non-negative, so 0 wraps
                            // to 22.
                            cursorIndex = (cursorIndex + 23 - 1) % 23;
                        }

                        // step backwards until a pile of type 4 is reached
                        while (true) {
                            // At least one of the 23 piles must have suitA 4. Otherwise neither
                            // search loop ends.
                            if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 4) {
                                return;
                            }

                            cursorIndex = (cursorIndex + 23 - 1) % 23;
                        }
                    } else if (cmd == 53008) {
                        if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 2) {
                            cursorIndex += 2;
                        } else if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 3) {
                            --cursorIndex;
                        } else if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 1 && GS60_Android_Main.applet.piles[cursorIndex].suitC == 1) {
                            cursorIndex += 2;
                        } else {
                            cursorIndex = (cursorIndex + 1) % 23;
                        }

                        // step forwards until a pile of type 4 is reached
                        while (true) {
                            if (GS60_Android_Main.applet.piles[cursorIndex].suitA == 4) {
                                return;
                            }

                            cursorIndex = (cursorIndex + 1) % 23;
                        }
                    } else if (cmd == 1150) {
                        if (bannerHeight == 1) {
                            Alerts alerts = GS60_Android_Main.applet.alerts;
                            alerts.dirty3 = true;
                            // This is seconds since the epoch, truncated to int and set 180
                            // seconds in the past.
                            alerts.lastHighLevelFetch = (int) (System.currentTimeMillis() / 1000L) - 180;
                        }
                    } else if (cmd == 17117) {
                        if (!closing) {
                            GameApplet applet = GS60_Android_Main.applet;
                            applet.buildNumber = 0;
                            GameApplet applet3 = GS60_Android_Main.applet;
                            applet3.curStateCapped = true;
                            // buildNumber was just set to 0, so this always passes level 0.
                            applet3.alerts.setLevel(applet3.buildNumber);
                            GS60_Android_Main.applet.alerts.resortEntry(false);
                            GameApplet applet4 = GS60_Android_Main.applet;
                            applet4.linkCount = 0;
                            Alerts alerts = applet4.alerts;
                            alerts.dirty3 = true;
                            alerts.lastHighLevelFetch = (int) (System.currentTimeMillis() / 1000L) - 180;
                            pendingY = 0;
                            startTime2 = 0;
                            closing = true;
                            loginFlowStarted = true;
                        }
                    } else if (cmd == 17118) {
                        if (!closing) {
                            pendingY = 0;
                            startTime2 = 0;
                            closing = true;
                        }
                    } else if (cmd == 17119) {
                        if (!closing) {
                            pendingY = 0;
                            startTime2 = 0;
                            closing = true;
                            leaderboardRequested = true;
                        }
                    } else if (cmd != 17120 && cmd != 17121 && cmd != 51004) {
                        if (cmd == 140000) {
                            startTime2 = 0;
                            closing = true;
                        } else if (cmd == 140001) {
                            GameApplet.handleSelection(pendingStep);
                        } else if (cmd != 1083 && cmd != 1084) {
                            if (cmd == 51005) {
                                GameApplet applet = GS60_Android_Main.applet;
                                // Unlike 17132, a paused app does not stop this command. It shows
                                // the alert and still opens the store.
                                if (applet.appPaused) {
                                    applet.showAlert(applet.appVersion);
                                }

                                GS60_Android_Main.applet.reset(4, 300, 0);
                                GameApplet applet5 = GS60_Android_Main.applet;
                                applet5.animator2.currentScreen = applet5.currentScreen2;
                                applet5.animator2.dirtyTabBits = 15;
                                applet5.setScreen(applet5.animator2);
                                GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Content_Store", null, null);
                            }
                        } else {
                            GS60_Android_Main.applet.openScreen(3);
                        }
                    } else if (!closing) {
                        pendingY = 0;
                        startTime2 = 0;
                        closing = true;
                        if (cmd == 17121) {
                            exitRequested = true;
                        }
                    }
                } else if (!closing) {
                    pendingY = 0;
                    startTime2 = 0;
                    closing = true;
                    if (cmd != 17115) {
                        if (cmd == 17124) {
                            GS60_Android_Main.applet.startFacebookLogin(pendingSlot);
                        } else if (cmd == 17126) {
                            // Facebook logout: report the click, reset the cached session state and log out
                            BufferPool pool = GS60_Android_Main.applet.animationQueue;
                            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "button:clicked", "feature",
                                    "social");
                            event.i("popup_type", "");
                            event.i("action", "fb_log_out");
                            event.c();
                            GameApplet applet = GS60_Android_Main.applet;
                            BufferPool pool2 = applet.animationQueue;
                            int[] primary = BufferPool.primaryIds;
                            // Only indices 0 and 2 are set to 10006. Index 1 keeps its value.
                            primary[2] = 10006;
                            primary[0] = 10006;
                            int[] secondary = BufferPool.secondaryIds;
                            secondary[2] = 10006;
                            secondary[0] = 10006;
                            pool.dirty = true;
                            // This sets bits 31, 30, 29 and 3 of dirtyFlags, leaving the other
                            // bits as they were.
                            applet.dirtyFlags |= 0xe0000008;
                            BufferPool.cachedProfile = null;
                            BufferPool.cachedToken = null;
                            BufferPool.cachedIndex = -1;
                            pool2.clear();
                            GS60_Android_Main.applet.collectedCoins = 0;
                            pool.resetSession();
                            pool.clearCache();

                            // The slot is released and its reference cleared under the same lock.
                            // Other code holding BufferPool.lock therefore never sees a released
                            // slot still set as active.
                            synchronized (BufferPool.lock) {
                                TextureSlot slot = pool.activeSlot;
                                if (slot != null) {
                                    slot.release();
                                }

                                pool.activeSlot = null;
                            }

                            // The SDK logout runs after the local session and cache are cleared.
                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            } else {
                if (cmd == 1151) {
                    GS60_Android_Main.applet.alerts.highlighted2 = false;
                }

                // State 5 keeps its resources and only rewinds the animation if no close is
                // running. Every other state releases its resources and drops to state 0.
                if (frameCount == 5) {
                    if (!closing) {
                        pendingY = 0;
                        elapsedTime = 0;
                    }
                } else {
                    releaseResources();
                    frameCount = 0;
                }

                // The dialog is marked as closing regardless of which path ran above.
                closing = true;
            }
        } else {
            setState(5);
        }
    }
}
