package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the program as a device would: Robolectric creates the Application named in the manifest
 * and takes GS60_Android_Main through its lifecycle; this class then does the GL thread's part
 * (GameRenderer's onSurfaceCreated, onSurfaceChanged and one onDrawFrame per frame, drawing into
 * a BitmapGL10) and plays a script of user input through GS60_Android_View.
 *
 *   mvn -q test -Dtest=Launcher -Dscript=scripts/home.txt
 *
 * Script commands, one a line ('#' starts a comment):
 *   frames N              run N frames (20 ms of game time each)
 *   tap X Y               touch down and up at (X, Y), in surface pixels
 *   drag X1 Y1 X2 Y2      touch down at (X1, Y1), move to (X2, Y2) over 10 frames, touch up
 *   key NAME              press and release a key: back, enter, del, a, 1, ... (KeyEvent.KEYCODE_NAME)
 *   screenshot NAME       save the surface as target/screenshots/NAME.png
 * After each command it prints the class of the screen shown (null while there is none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Launcher {
    static final String PACKAGE = "com.renririo.pyramid.solitaire";
    /** The applet's field holding the screen being shown. */
    static final String SCREEN_FIELD = "currentScreen2";
    static final int FRAME_MS = 20;

    Class<?> mainClass;
    GLSurfaceView.Renderer renderer;
    View view;
    BitmapGL10 gl;
    long downTime;

    @BeforeClass
    public static void checkBuild() {
        // Robolectric creates the manifest's Application before each test; say plainly when the
        // classes are not in the build rather than failing inside Robolectric.
        for (String name : new String[] {"GS60_Android_Application", "GS60_Android_Main"}) {
            try {
                Class.forName(PACKAGE + "." + name);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(name + " is not in the build yet (see the excludes in pom.xml)");
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            System.out.println("Launcher: no script given (-Dscript=FILE)");
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get(script));
        mainClass = Class.forName(PACKAGE + ".GS60_Android_Main");
        Activity activity = Robolectric.buildActivity((Class<Activity>) mainClass).setup().get();
        renderer = (GLSurfaceView.Renderer) mainClass.getField("gs60_android_renderer").get(activity);
        view = (View) mainClass.getField("gs60_android_view").get(activity);
        int w = view.getWidth() > 0 ? view.getWidth() : 720;
        int h = view.getHeight() > 0 ? view.getHeight() : 1280;
        gl = new BitmapGL10(w, h);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, w, h);
        System.out.println("started " + w + "x" + h + " -> " + screen());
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
                frames(Integer.parseInt(c[1]));
                break;
            case "tap":
                touch(MotionEvent.ACTION_DOWN, c[1], c[2]);
                frames(1);
                touch(MotionEvent.ACTION_UP, c[1], c[2]);
                frames(1);
                break;
            case "drag": {
                float x1 = Float.parseFloat(c[1]), y1 = Float.parseFloat(c[2]);
                float x2 = Float.parseFloat(c[3]), y2 = Float.parseFloat(c[4]);
                touch(MotionEvent.ACTION_DOWN, x1, y1);
                frames(1);
                for (int i = 1; i <= 10; i++) {
                    touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
                    frames(1);
                }
                touch(MotionEvent.ACTION_UP, x2, y2);
                frames(1);
                break;
            }
            case "key": {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + c[1].toUpperCase());
                if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("unknown key " + c[1]);
                long now = SystemClock.uptimeMillis();
                view.onKeyDown(code, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
                frames(1);
                view.onKeyUp(code, new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
                frames(1);
                break;
            }
            case "screenshot":
                gl.savePng(new File("target/screenshots/" + c[1] + ".png"));
                break;
            default:
                throw new IllegalArgumentException("unknown command " + c[0]);
        }
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            renderer.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        }
    }

    void touch(int action, String x, String y) {
        touch(action, Float.parseFloat(x), Float.parseFloat(y));
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent ev = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.onTouchEvent(ev);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Class of the screen shown, read from GS60_Android_Main.applet; null while there is none. */
    String screen() throws Exception {
        Object applet = mainClass.getField("applet").get(null);
        if (applet == null) return "null";
        for (Class<?> k = applet.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(SCREEN_FIELD);
                f.setAccessible(true);
                Object s = f.get(applet);
                return s == null ? "null" : s.getClass().getName();
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(applet.getClass().getName() + "." + SCREEN_FIELD);
    }
}
