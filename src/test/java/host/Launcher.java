package host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the program as a device would (GameHost) and plays a script of user input:
 *
 *   mvn -q test -Dtest=Launcher -Dscript=scripts/home.txt
 *
 * Script commands, one a line ('#' starts a comment):
 *   frames N              run N frames, each after the game time the game asks for (5-100 ms)
 *   tap X Y               touch down and up at (X, Y), in surface pixels
 *   press ID              tap the middle of the hit area the last frame registered for command ID
 *   alert                 tap the first button of the alert that is up (e.g. the terms' "Agree")
 *   command N [SEED]      run command N of the game's router (401-416 tutorial rounds, 7 game select;
 *                         301-316 deal SEED)
 *   drag X1 Y1 X2 Y2      touch down at (X1, Y1), move to (X2, Y2) over 10 frames, touch up
 *   key NAME              press and release a key: back, enter, del, a, 1, ... (KeyEvent.KEYCODE_NAME)
 *   pause / resume        the activity goes to the background (onPause) / comes back (onResume)
 *   newsurface            the GL context is lost and a new one made (the textures must load again)
 *   solve [N]             play N (default all) of the touches that win the Pyramid or TriPeaks round
 *                         shown (host.Solver); fails when the deal cannot be won
 *   play                  play any play left (host.Solver.anyTouch), winning or not, until none is
 *                         left or the out-of-moves dialog is up
 *   winnable              until the Pyramid or TriPeaks deal shown can be won: the pause menu's New
 *                         Game, the pre-game panel's Start (at most 60 deals)
 *   screenshot NAME       save the surface as target/screenshots/NAME.png
 * After each command it prints the class of the screen shown (null while there is none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Launcher {
    GameHost host;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            System.out.println("Launcher: no script given (-Dscript=FILE)");
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get(script));
        host = GameHost.start();
        System.out.println("started " + host.gl.width + "x" + host.gl.height + " -> " + screen());
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            try {
                command(line.split("\\s+"));
            } catch (Exception | Error e) {
                throw new AssertionError(script + ":" + (n + 1) + ": " + line + " failed", e);
            }
            System.out.println(line + " -> " + screen());
        }
    }

    void command(String[] c) throws Exception {
        switch (c[0]) {
            case "frames":
                host.frames(Integer.parseInt(c[1]));
                break;
            case "tap":
                host.tap(Float.parseFloat(c[1]), Float.parseFloat(c[2]));
                break;
            case "press":
                host.tapCommand(Integer.parseInt(c[1]));
                break;
            case "alert":
                host.tapAlert();
                break;
            case "command":
                // A command of the game's router, as its screens send them (e.g. 401-416 start a
                // tutorial round, 7 opens the game-select grid); 301-316 deal the seed given.
                if (c.length > 2) {
                    host.applet().gameLauncher.seed = Integer.parseInt(c[2]);
                }
                host.applet().gameLauncher.handleCommand(Integer.parseInt(c[1]));
                break;
            case "drag":
                host.drag(Float.parseFloat(c[1]), Float.parseFloat(c[2]), Float.parseFloat(c[3]), Float.parseFloat(c[4]));
                break;
            case "key":
                host.key(c[1]);
                break;
            case "pause":
                host.pause();
                break;
            case "resume":
                host.resume();
                break;
            case "newsurface":
                host.newSurface();
                break;
            case "nextday":
                // The day the daily bonus was last dealt on is taken one back, as if a day passed.
                host.applet().bonusDay--;
                break;
            case "solve": {
                // Plays N (all when none given) of the touches that win the Pyramid or TriPeaks
                // round shown (host.Solver), a tap or a drag each, letting the cards land after
                // each; the way on is looked for again after each play.
                int limit = c.length > 1 ? Integer.parseInt(c[1]) : Integer.MAX_VALUE;
                int count = 0;
                for (List<float[]> touches; count < limit && !host.applet().currentGame.gameOver; count++) {
                    touches = Solver.touches(host.applet());
                    if (touches == null) throw new IllegalStateException("this deal cannot be won");
                    host.play(touches.get(0));
                }
                System.out.println("played " + count);
                break;
            }
            case "play": {
                // Any play (host.Solver.anyTouch) until none is left or the out-of-moves dialog
                // (GameOverlayScreen.isDragging) is up.
                int count = 0;
                for (float[] t; !host.applet().stats.isDragging && !host.applet().currentGame.gameOver
                        && (t = Solver.anyTouch(host.applet())) != null; count++) {
                    host.play(t);
                }
                System.out.println("played " + count);
                break;
            }
            case "winnable": {
                // New deals by the pause menu's New Game (51000, then 50003 once the menu has
                // scaled in) and the pre-game panel's Start (17201) until host.Solver finds a win.
                int deals = 0;
                for (; Solver.touches(host.applet()) == null; deals++) {
                    if (deals == 60) throw new IllegalStateException("no winnable deal in 60");
                    host.press(51000, 60);
                    host.frames(40);
                    host.press(50003, 60);
                    host.press(17201, 60);
                    host.framesUntil(com.renririo.pyramid.solitaire.GameOverlayScreen.class, 30);
                    host.frames(10);
                }
                System.out.println("new deals " + deals);
                break;
            }
            case "screenshot":
                host.screenshot(new File("target/screenshots/" + c[1] + ".png"));
                break;
            default:
                throw new IllegalArgumentException("unknown command " + c[0]);
        }
    }

    /** Class of the screen shown, null while there is none. */
    String screen() {
        Object s = host.screen();
        return s == null ? "null" : s.getClass().getName();
    }
}
