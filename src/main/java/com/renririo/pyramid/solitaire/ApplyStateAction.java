/*
 * Sets the applet's screen to the owner menu's current screen when get() runs, falling back to the
 * applet's adManager2 when that screen is null. The owner's currentScreen is read at call time,
 * not when the action is built, so later changes to it are honoured.
 */
package com.renririo.pyramid.solitaire;

public final class ApplyStateAction implements GS60_Android_SupplierVoid {
    /**
     * Selects the switch branch in get(); every branch, including the default for values outside 0
     * to 4, runs the same screen selection.
     */
    public final int screenId;
    public final MainMenuScreen owner;

    public ApplyStateAction(MainMenuScreen owner, int screenId) {
        this.screenId = screenId;
        this.owner = owner;
    }

    @Override
    public final void get() {
        // Each case reads owner.currentScreen again and checks it for null, so a menu whose
        // current screen was cleared sends the applet to adManager2.
        switch (screenId) {
            case 0: {
                MainMenuScreen target = this.owner;
                GS60_Android_Main.applet.setScreen(target.currentScreen == null ?
                        GS60_Android_Main.applet.adManager2 : target.currentScreen);
                return;
            }
            case 1: {
                MainMenuScreen target = this.owner;
                GS60_Android_Main.applet.setScreen(target.currentScreen == null ?
                        GS60_Android_Main.applet.adManager2 : target.currentScreen);
                return;
            }
            case 2: {
                MainMenuScreen target = this.owner;
                GS60_Android_Main.applet.setScreen(target.currentScreen == null ?
                        GS60_Android_Main.applet.adManager2 : target.currentScreen);
                return;
            }
            case 3: {
                MainMenuScreen target = this.owner;
                GS60_Android_Main.applet.setScreen(target.currentScreen == null ?
                        GS60_Android_Main.applet.adManager2 : target.currentScreen);
                return;
            }
            case 4: {
                MainMenuScreen target = this.owner;
                GS60_Android_Main.applet.setScreen(target.currentScreen == null ?
                        GS60_Android_Main.applet.adManager2 : target.currentScreen);
                return;
            }
            default: {
                MainMenuScreen target = this.owner;
                GS60_Android_Main.applet.setScreen(target.currentScreen == null ?
                        GS60_Android_Main.applet.adManager2 : target.currentScreen);
                return;
            }
        }
    }
}
