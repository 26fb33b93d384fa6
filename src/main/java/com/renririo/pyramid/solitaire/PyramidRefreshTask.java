/*
 * Wraps a StickerManager and an int into a no-argument callback that, when run, switches the
 * applet's screen to the owner's activeLayer. Every index value, including those outside 0–4,
 * takes that same path.
 */
package com.renririo.pyramid.solitaire;

public final class PyramidRefreshTask implements GS60_Android_SupplierVoid {
    public final int index;
    public final StickerManager owner;

    public PyramidRefreshTask(StickerManager instance, int i) {
        this.index = i;
        this.owner = instance;
    }

    @Override
    public final void get() {
        switch (this.index) {
            case 0: {
                // The discarded getClass call throws NullPointerException when owner is null,
                // before the screen is touched; the same check comes before each setScreen below.
                this.owner.getClass();
                GS60_Android_Main.applet.setScreen(this.owner.activeLayer);
                break;
            }
            case 1: {
                this.owner.getClass();
                GS60_Android_Main.applet.setScreen(this.owner.activeLayer);
                break;
            }
            case 2: {
                this.owner.getClass();
                GS60_Android_Main.applet.setScreen(this.owner.activeLayer);
                break;
            }
            case 3: {
                this.owner.getClass();
                GS60_Android_Main.applet.setScreen(this.owner.activeLayer);
                break;
            }
            case 4: {
                this.owner.getClass();
                GS60_Android_Main.applet.setScreen(this.owner.activeLayer);
                break;
            }
            default: {
                this.owner.getClass();
                GS60_Android_Main.applet.setScreen(this.owner.activeLayer);
            }
        }
    }
}
