package androidx.compose.ui.text.input;

import com.renririo.pyramid.solitaire.GS60_Android_Main;
import com.renririo.pyramid.solitaire.GS60_Android_SupplierVoid;

/**
 * The pause menu's interstitial callbacks, selected by kind:
 * <ul>
 * <li>19, 22, 24, 25: the game_exit ad was shown or failed; the game goes on to the lobby, as it
 * does when no ad is shown.</li>
 * <li>20, 27, 28: the game_resume ad was shown or failed; the menu already started closing before
 * the ad, so nothing follows.</li>
 * </ul>
 */
public final class b implements GS60_Android_SupplierVoid {
    public final int kind;

    public b(int kind) {
        this.kind = kind;
    }

    @Override
    public final void get() {
        switch (kind) {
            case 19:
            case 22:
            case 24:
            case 25:
                GS60_Android_Main.applet.setScreen(GS60_Android_Main.applet.lobbyScreen);
                break;
            case 20:
            case 27:
            case 28:
                break;
        }
    }
}
