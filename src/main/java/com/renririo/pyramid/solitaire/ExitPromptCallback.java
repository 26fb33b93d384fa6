/*
 * A callback whose get() switches the applet to the currentScreen of the MainMenuScreen it was
 * built with.
 */
package com.renririo.pyramid.solitaire;

public final class ExitPromptCallback implements GS60_Android_SupplierVoid
{
    /**
     * Selects a case in get(), but every case, default included, sets the same screen, so the
     * value does not change the result.
     */
    public final int variant;
    public final MainMenuScreen dialog;

    public ExitPromptCallback(final MainMenuScreen rewardDialog, final int variant) {
        this.variant = variant;
        this.dialog = rewardDialog;
    }
    
    @Override
    public final void get() {
        // currentScreen is read when get() runs, not when the callback is built, so any later
        // change to the dialog's screen is used.
        final MainMenuScreen dialog = this.dialog;
        switch (this.variant) {
            case 0: {
                GS60_Android_Main.applet.setScreen(dialog.currentScreen);
                break;
            }
            case 1: {
                GS60_Android_Main.applet.setScreen(dialog.currentScreen);
                break;
            }
            case 2: {
                GS60_Android_Main.applet.setScreen(dialog.currentScreen);
                break;
            }
            case 3: {
                GS60_Android_Main.applet.setScreen(dialog.currentScreen);
                break;
            }
            case 4: {
                GS60_Android_Main.applet.setScreen(dialog.currentScreen);
                break;
            }
            default: {
                GS60_Android_Main.applet.setScreen(dialog.currentScreen);
                break;
            }
        }
    }
}
