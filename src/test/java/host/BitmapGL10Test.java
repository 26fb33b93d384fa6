package host;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Draws through the GL stand-in with the calls Graphics makes and reads the pixels back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapGL10Test {
    final BitmapGL10 gl = new BitmapGL10(8, 8);
    final FloatBuffer vertices = floats(8), coords = floats(8);

    static FloatBuffer floats(int n) {
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** Top-left origin as GameRenderer.setProjection sets it, arrays as Graphics.resetGlState. */
    void setUp() {
        gl.glViewport(0, 0, 8, 8);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, 8, 8, 0, 0, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    /** A quad from (left, top) to (right, bottom) as the strip bottom-left, bottom-right, top-left, top-right. */
    void quad(float left, float top, float right, float bottom) {
        vertices.put(new float[] {left, bottom, right, bottom, left, top, right, top}).rewind();
        coords.put(new float[] {0, 1, 1, 1, 0, 0, 1, 0}).rewind();
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Test
    public void drawsTexturedTintedQuad() {
        setUp();
        int[] name = new int[1];
        gl.glGenTextures(1, name, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, name[0]);
        // 2x2 RGBA: red, green / blue, white.
        ByteBuffer pixels = ByteBuffer.allocateDirect(16);
        pixels.put(new byte[] {-1, 0, 0, -1, 0, -1, 0, -1, 0, 0, -1, -1, -1, -1, -1, -1}).rewind();
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, 2, 2, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        gl.glColor4f(1, 0.5f, 0.5f, 1);
        quad(2, 2, 6, 6);

        assertEquals(0xFFFF0000, gl.getPixel(2, 2));     // red, tint keeps red
        assertEquals(0xFF008000, gl.getPixel(5, 2));     // green halved
        assertEquals(0xFF000080, gl.getPixel(2, 5));     // blue halved
        assertEquals(0xFFFF8080, gl.getPixel(5, 5));     // white tinted
        assertEquals(0xFF000000, gl.getPixel(6, 6));     // right and bottom edges are outside
        assertEquals(0xFFFF0000, gl.getBitmap().getPixel(3, 3));
    }

    @Test
    public void blendsPremultipliedAndAdditive() {
        setUp();
        gl.glClearColor(0, 0, 1, 1);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_BLEND);
        // Premultiplied half-transparent red over blue: (0.5, 0, 0.5).
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(0.5f, 0, 0, 0.5f);
        quad(0, 0, 4, 8);
        // Additive half-weighted green onto blue: (0, 0.5, 1).
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        gl.glColor4f(0, 1, 0, 0.5f);
        quad(4, 0, 8, 8);

        assertEquals(0xFF800080, gl.getPixel(1, 1));
        assertEquals(0xFF0080FF, gl.getPixel(6, 1));
    }
}
