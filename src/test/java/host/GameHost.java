package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.facebook.TestUsers;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renririo.pyramid.solitaire.GS60_Android_Main;
import com.renririo.pyramid.solitaire.GameApplet;
import com.renririo.pyramid.solitaire.GameRenderer;
import com.renririo.pyramid.solitaire.EventDispatchTask;
import com.renririo.pyramid.solitaire.HttpRequest;
import com.renririo.pyramid.solitaire.GS60_Android_View;
import com.renririo.pyramid.solitaire.Screen;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import server.GameServer;
import org.robolectric.android.controller.ActivityController;

/**
 * The program started as a device starts it, for the launcher and the tests: Robolectric creates
 * the Application named in the manifest and takes GS60_Android_Main through its lifecycle; this
 * class then does the GL thread's part (GameRenderer's onSurfaceCreated, onSurfaceChanged and one
 * onDrawFrame per frame, drawing into a BitmapGL10) and delivers touches and keys through
 * GS60_Android_View as Android would.
 */
public final class GameHost {
    /** Game time of a frame is what the game asks for (GameApplet.nextFrameTime), at least this. */
    public static final int MIN_FRAME_MS = 5;

    public final ActivityController<GS60_Android_Main> controller;
    public final GS60_Android_Main activity;
    public final GameRenderer renderer;
    public final GS60_Android_View view;
    public final BitmapGL10 gl;
    long downTime;
    /**
     * Off for tests that take no screenshot: the frames then run their GL calls without filling
     * pixels (triangles are the most of a frame's time), and are otherwise the same. Read at each
     * draw, so a test may turn it on for its last frames.
     */
    public static boolean drawing = true;

    GameHost() {
        controller = Robolectric.buildActivity(GS60_Android_Main.class).setup();
        activity = controller.get();
        renderer = activity.gs60_android_renderer;
        view = activity.gs60_android_view;
        int w = view.getWidth() > 0 ? view.getWidth() : 720;
        int h = view.getHeight() > 0 ? view.getHeight() : 1280;
        gl = new Surface(w, h);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, w, h);
    }

    /** A surface that fills its triangles while drawing is on. */
    static final class Surface extends BitmapGL10 {
        Surface(int width, int height) {
            super(width, height);
        }

        Surface(BitmapGL10 lost) {
            super(lost);
        }

        @Override public void glDrawArrays(int mode, int first, int count) {
            if (drawing) {
                super.glDrawArrays(mode, first, count);
            }
        }
    }

    /**
     * Starts the program in a fresh process: a game object left by an earlier start in this JVM
     * is ended first, as the end of its process would end it. The game server's stand-in runs on
     * this machine and the server settings point at it before the activity is made (the remote
     * config the game fetches at start activates them), as do the Facebook stand-in's pictures.
     */
    public static GameHost start() {
        startServer();
        return new GameHost();
    }

    static void startServer() {
        end();
        try {
            GameServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("game server stand-in", e);
        }
        FirebaseRemoteConfig.serverValues.putAll(GameServer.settings());
        // A deal an earlier start won would be this start's first deal (a winnable deal)
        GameServer.forgetWinnableReports();
        TestUsers.pictureBaseUrl = GameServer.url() + "/facebook/picture/";
    }

    /**
     * start() with the game server's stand-in stopped, as on a device without a connection: the
     * settings point at it, but nothing answers there.
     */
    public static GameHost startOffline() {
        startServer();
        GameServer.stop();
        return new GameHost();
    }

    /** Ends the game object of the last start the way its process ending would: it is gone. */
    public static void end() {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet != null) {
            applet.stopWorker = true;
            if (applet.worker != null) {
                try {
                    applet.worker.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // What the ended process's background threads (the ADID hand-over) still give the UI
            // thread runs while its game object exists, not in the next start.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof com.facebook.ads.internal.dynamicloading.a_2) {
                    try {
                        thread.join(1000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // So do the requests it sent (sendsRequest): their answers are delivered to it,
            // and an answer may send the next request.
            for (int round = 0; round < 5; round++) {
                boolean waited = false;
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (sendsRequest(thread)) {
                        try {
                            thread.join(15000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        waited = true;
                    }
                }
                if (!waited) {
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            GS60_Android_Main.applet = null;
        }
    }

    /**
     * Whether thread runs a request of the game's (HttpRequest.run, or EventDispatchTask.run off the
     * UI thread: the sign-up that ServerSync sends).
     */
    static boolean sendsRequest(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (frame.getClassName().equals(HttpRequest.class.getName()) && frame.getMethodName().equals("run")
                    || thread != Thread.currentThread() && frame.getClassName().equals(EventDispatchTask.class.getName())
                    && frame.getMethodName().equals("run")) {
                return true;
            }
        }
        return false;
    }

    public GameApplet applet() {
        return GS60_Android_Main.applet;
    }

    /** The screen shown, null while there is none. */
    public Screen screen() {
        return applet() == null ? null : applet().currentScreen2;
    }

    /** Runs n frames, each after the game time the game asked for. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            int wait = applet() == null ? MIN_FRAME_MS : applet().nextFrameTime - (int) SystemClock.uptimeMillis();
            idle(Math.max(wait, MIN_FRAME_MS));
            renderer.onDrawFrame(gl);
        }
    }

    /** Runs frames until a screen of class type shows, at most limit of them; whether it does. */
    public boolean framesUntil(Class<?> type, int limit) {
        for (int i = 0; i < limit && !type.isInstance(screen()); i++) {
            frames(1);
        }
        return type.isInstance(screen());
    }

    /** Lets ms of game time pass on the main thread, running what falls due. */
    public void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Touch down and up at (x, y), with a frame after each. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** A tap whose finger moves by (dx, dy) before it lifts, as a finger does. */
    public void tap(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        frames(1);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        frames(1);
    }

    /** Touch down at (x1, y1), move to (x2, y2) over 10 frames, touch up. */
    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    /** A touch as host.Solver gives them, a tap (x, y) or a drag (x1, y1, x2, y2); then the cards land. */
    public void play(float[] t) {
        if (t.length == 2) {
            tap(t[0], t[1]);
        } else {
            drag(t[0], t[1], t[2], t[3]);
        }
        frames(20);
    }

    /** Plays the Pyramid or TriPeaks round shown out, looking for the way on (host.Solver) again after each play. */
    public void solve() {
        while (!applet().currentGame.gameOver) {
            List<float[]> touches = Solver.touches(applet());
            if (touches == null) {
                throw new IllegalStateException("this deal cannot be won");
            }
            play(touches.get(0));
        }
    }

    /** The index of the last hit area the last frame registered for command, -1 when there is none. */
    public int hitArea(int command) {
        int i = applet().cardGapX - 1;
        while (i >= 0 && applet().cardDepths[i] != command) {
            i--;
        }
        return i;
    }

    /** Whether the last frame registered a hit area for command. */
    public boolean offers(int command) {
        return hitArea(command) >= 0;
    }

    /** Runs frames until a hit area for command shows, at most limit of them; whether it shows. */
    public boolean framesUntilOffered(int command, int limit) {
        for (int i = 0; i < limit && !offers(command); i++) {
            frames(1);
        }
        return offers(command);
    }

    /** Runs frames until a hit area for command shows (at most limit of them), then taps it. */
    public void press(int command, int limit) {
        framesUntilOffered(command, limit);
        tapCommand(command);
    }

    /** Taps the middle of the hit area that the last frame registered for command. */
    public void tapCommand(int command) {
        GameApplet applet = applet();
        int i = hitArea(command);
        if (i < 0) {
            throw new IllegalStateException("no hit area for command " + command + " on " + screen());
        }
        tap(applet.cachedX[i] + applet.cardIndexes[i] / 2, applet.cachedY[i] + applet.cardSuits[i] / 2);
    }

    /** Taps the first button of the alert that is up (GS60_Android_Main.createAlert; its ids run from -9999 up). */
    public void tapAlert() {
        GameApplet applet = applet();
        for (int i = 0; i < applet.cardGapX; i++) {
            if (applet.cardDepths[i] <= -9002 && applet.cardDepths[i] >= -9999) {
                tapCommand(applet.cardDepths[i]);
                return;
            }
        }
        throw new IllegalStateException("no alert button");
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent ev = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.onTouchEvent(ev);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses and releases key NAME (back, enter, del, a, 1, ...: KeyEvent.KEYCODE_NAME). */
    public void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
        if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("unknown key " + name);
        long now = SystemClock.uptimeMillis();
        view.onKeyDown(code, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        frames(1);
        view.onKeyUp(code, new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        frames(1);
    }

    /** The activity goes to the background (onPause) and comes back (onResume). */
    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
    }

    /**
     * The GL context is lost and a new one made, as after the device let the game's surface go:
     * the renderer gets onSurfaceCreated and onSurfaceChanged with a new GL10 on the same surface
     * (none of the old context's textures), and later frames draw with it.
     */
    public void newSurface() {
        BitmapGL10 fresh = new Surface(gl);
        renderer.onSurfaceCreated(fresh, null);
        renderer.onSurfaceChanged(fresh, fresh.width, fresh.height);
    }

    /** The device turns: the display's qualifiers, the configuration, then the surface's size. */
    public void turn(int w, int h) {
        org.robolectric.RuntimeEnvironment.setQualifiers(w > h ? "+land" : "+port");
        controller.configurationChange(activity.getResources().getConfiguration());
        for (int i = 0; i < 10 && (view.getWidth() > view.getHeight()) != (w > h); i++) {
            view.getRootView().requestLayout();
            idle(16);
        }
        w = view.getWidth();
        h = view.getHeight();
        gl.resize(w, h);
        renderer.onSurfaceChanged(gl, w, h);
    }

    public void screenshot(File file) throws IOException {
        gl.savePng(file);
    }
}
