/*
 * GL calls here mostly record state in fields: caps, array pointers, the texture bound to each
 * unit and the matrix stacks. Pixels are written only by glClear and glDrawArrays. glDrawArrays
 * maps each vertex through projection times modelview into window coordinates and splits the
 * primitive into triangles. triangle then rasterises each one, samples textures through
 * applyTexture and blends into the int frame. getBitmap and savePng copy that frame out.
 */
package host;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.x context (javax.microedition.khronos.opengles.GL10), which
 * Robolectric does not have. It draws in software what the game's GL calls draw onto an
 * android.graphics.Bitmap: triangles from float vertex, texture coordinate and colour arrays,
 * textures uploaded with glTexImage2D/glTexSubImage2D (unsigned byte RGBA, RGB, ALPHA, LUMINANCE,
 * LUMINANCE_ALPHA), nearest or linear sampling with clamp or repeat, the MODULATE and REPLACE
 * texture environments on two texture units (the second one modulates the first), blending,
 * scissor, viewport, clear and the matrix stacks. The surface is opaque (no destination alpha),
 * like the default GLSurfaceView configuration. Every other GL10 call does nothing.
 */
public class BitmapGL10 implements GL10 {
    public int width, height;
    /** The colour buffer, ARGB, row 0 at the top. */
    private int[] frame;
    private Bitmap bitmap;

    private float clearR, clearG, clearB, clearA;
    private final float[] color = {1, 1, 1, 1};
    private boolean blend, scissorTest, smooth = true;
    private int blendSrc = GL_ONE, blendDst = GL_ZERO;
    private int viewX, viewY, viewW, viewH;
    private int scissorX, scissorY, scissorW, scissorH;
    private int unpackAlignment = 4;

    /** Modelview, projection and texture stacks; index = mode - GL_MODELVIEW. */
    private final float[][][] stacks = new float[3][32][];
    private final int[] depth = new int[3];
    private int matrixMode;

    private static final class Texture {
        int w, h;
        int[] argb;
        boolean hasColor = true, hasAlpha = true;
        int minFilter = GL_NEAREST_MIPMAP_LINEAR, magFilter = GL_LINEAR, wrapS = GL_REPEAT, wrapT = GL_REPEAT;
    }

    private static final class Unit {
        boolean enabled, coordArray;
        int bound, env = GL_MODULATE;
        Buffer coords;
        int coordSize, coordStride;
    }

    private final HashMap<Integer, Texture> textures = new HashMap<>();
    private int nextName = 1;
    private final Unit[] units = {new Unit(), new Unit()};
    private int activeUnit, clientUnit;
    private boolean vertexArray, colorArray;
    private Buffer vertices, colors;
    private int vertexSize, vertexStride, colorSize, colorStride;

    public BitmapGL10(int width, int height) {
        this.width = width;
        this.height = height;
        frame = new int[width * height];
        java.util.Arrays.fill(frame, 0xFF000000);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        viewW = scissorW = width;
        viewH = scissorH = height;
        for (int m = 0; m < 3; m++) {
            stacks[m][0] = identity();
        }
    }

    /**
     * A new context on the surface of lost, as after the device took lost away: it draws into the
     * same colour buffer but has none of lost's textures or state.
     */
    public BitmapGL10(BitmapGL10 lost) {
        this.width = lost.width;
        this.height = lost.height;
        frame = lost.frame;
        bitmap = lost.bitmap;
        viewW = scissorW = width;
        viewH = scissorH = height;
        for (int m = 0; m < 3; m++) {
            stacks[m][0] = identity();
        }
    }

    /** The same context on a surface of a new size (the device turned): textures and state kept. */
    public void resize(int w, int h) {
        width = w;
        height = h;
        frame = new int[w * h];
        java.util.Arrays.fill(frame, 0xFF000000);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /** The colour buffer as drawn so far. */
    public Bitmap getBitmap() {
        bitmap.setPixels(frame, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One pixel of the colour buffer, ARGB, with (0, 0) at the top left. */
    public int getPixel(int x, int y) {
        return frame[y * width + x];
    }

    public void savePng(java.io.File file) throws java.io.IOException {
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- state ----

    @Override public void glEnable(int cap) { setCap(cap, true); }
    @Override public void glDisable(int cap) { setCap(cap, false); }

    private void setCap(int cap, boolean on) {
        // Only blending, scissor and 2D texturing are tracked. Other caps such as depth test,
        // alpha test, culling, lighting and fog are ignored here, though GL honours them.
        if (cap == GL_BLEND) blend = on;
        else if (cap == GL_SCISSOR_TEST) scissorTest = on;
        else if (cap == GL_TEXTURE_2D) units[activeUnit].enabled = on;
    }

    @Override public void glEnableClientState(int array) { setArray(array, true); }
    @Override public void glDisableClientState(int array) { setArray(array, false); }

    private void setArray(int array, boolean on) {
        if (array == GL_VERTEX_ARRAY) vertexArray = on;
        else if (array == GL_COLOR_ARRAY) colorArray = on;
        else if (array == GL_TEXTURE_COORD_ARRAY) units[clientUnit].coordArray = on;
    }

    /**
     * The low bit folds any unit onto unit 0 or 1, so GL_TEXTURE2 acts as GL_TEXTURE0. GL instead
     * reports GL_INVALID_ENUM for units beyond those supported.
     */
    @Override public void glActiveTexture(int texture) { activeUnit = (texture - GL_TEXTURE0) & 1; }
    @Override public void glClientActiveTexture(int texture) { clientUnit = (texture - GL_TEXTURE0) & 1; }
    @Override public void glBlendFunc(int sfactor, int dfactor) { blendSrc = sfactor; blendDst = dfactor; }
    @Override public void glShadeModel(int mode) { smooth = mode != GL_FLAT; }
    @Override public void glViewport(int x, int y, int w, int h) { viewX = x; viewY = y; viewW = w; viewH = h; }
    @Override public void glScissor(int x, int y, int w, int h) { scissorX = x; scissorY = y; scissorW = w; scissorH = h; }
    @Override public void glPixelStorei(int pname, int param) { if (pname == GL_UNPACK_ALIGNMENT) unpackAlignment = param; }

    @Override public void glColor4f(float r, float g, float b, float a) {
        color[0] = r; color[1] = g; color[2] = b; color[3] = a;
    }

    @Override public void glColor4x(int r, int g, int b, int a) { glColor4f(r / 65536f, g / 65536f, b / 65536f, a / 65536f); }

    @Override public void glClearColor(float r, float g, float b, float a) { clearR = r; clearG = g; clearB = b; clearA = a; }
    @Override public void glClearColorx(int r, int g, int b, int a) { glClearColor(r / 65536f, g / 65536f, b / 65536f, a / 65536f); }

    @Override public void glClear(int mask) {
        // Only the colour buffer is cleared. Depth and stencil bits are ignored, and clearA is
        // dropped because every pixel is stored opaque.
        if ((mask & GL_COLOR_BUFFER_BIT) == 0) return;
        int[] box = clipBox(false);
        int c = pack(clearR, clearG, clearB);
        for (int y = box[1]; y < box[3]; y++) {
            java.util.Arrays.fill(frame, y * width + box[0], y * width + Math.max(box[0], box[2]), c);
        }
    }

    @Override public void glTexEnvf(int target, int pname, float param) {
        if (pname == GL_TEXTURE_ENV_MODE) units[activeUnit].env = (int) param;
    }

    @Override public void glTexEnvx(int target, int pname, int param) { glTexEnvf(target, pname, param); }

    @Override public void glTexParameterf(int target, int pname, float param) {
        Texture t = texture(units[activeUnit].bound);
        int p = (int) param;
        if (pname == GL_TEXTURE_MIN_FILTER) t.minFilter = p;
        else if (pname == GL_TEXTURE_MAG_FILTER) t.magFilter = p;
        else if (pname == GL_TEXTURE_WRAP_S) t.wrapS = p;
        else if (pname == GL_TEXTURE_WRAP_T) t.wrapT = p;
    }

    @Override public void glTexParameterx(int target, int pname, int param) { glTexParameterf(target, pname, param); }

    // ---- textures ----

    private Texture texture(int name) {
        Texture t = textures.get(name);
        if (t == null) {
            t = new Texture();
            textures.put(name, t);
        }
        return t;
    }

    @Override public void glGenTextures(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) names[offset + i] = nextName++;
    }

    @Override public void glGenTextures(int n, IntBuffer names) {
        for (int i = 0; i < n; i++) names.put(names.position() + i, nextName++);
    }

    @Override public void glDeleteTextures(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++) deleteTexture(names[offset + i]);
    }

    @Override public void glDeleteTextures(int n, IntBuffer names) {
        for (int i = 0; i < n; i++) deleteTexture(names.get(names.position() + i));
    }

    private void deleteTexture(int name) {
        textures.remove(name);
        for (Unit u : units) if (u.bound == name) u.bound = 0;
    }

    @Override public void glBindTexture(int target, int name) { units[activeUnit].bound = name; }

    @Override public void glTexImage2D(int target, int level, int internalformat, int w, int h, int border, int format, int type, Buffer pixels) {
        // Levels above 0 are dropped, so uploaded mipmap chains are never sampled. internalformat
        // is ignored, and format alone decides how the texels are read.
        if (level != 0) return;
        Texture t = texture(units[activeUnit].bound);
        t.w = w;
        t.h = h;
        t.argb = new int[w * h];
        t.hasColor = format != GL_ALPHA;
        t.hasAlpha = format == GL_RGBA || format == GL_ALPHA || format == GL_LUMINANCE_ALPHA;
        if (pixels != null) upload(t, 0, 0, w, h, format, type, pixels);
    }

    @Override public void glTexSubImage2D(int target, int level, int x, int y, int w, int h, int format, int type, Buffer pixels) {
        Texture t = texture(units[activeUnit].bound);
        if (level == 0 && t.argb != null) upload(t, x, y, w, h, format, type, pixels);
    }

    private void upload(Texture t, int x0, int y0, int w, int h, int format, int type, Buffer pixels) {
        // Only GL_UNSIGNED_BYTE data is read. Packed types that GL accepts, such as
        // GL_UNSIGNED_SHORT_5_6_5, leave the texels as they were, which is all 0 after
        // glTexImage2D.
        if (type != GL_UNSIGNED_BYTE) return;
        int bpp = format == GL_RGBA ? 4 : format == GL_RGB ? 3 : format == GL_LUMINANCE_ALPHA ? 2 : 1;
        int row = (w * bpp + unpackAlignment - 1) / unpackAlignment * unpackAlignment;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * row + x * bpp, r, g, b, a;
                switch (format) {
                    case GL_RGBA: r = byteAt(pixels, o); g = byteAt(pixels, o + 1); b = byteAt(pixels, o + 2); a = byteAt(pixels, o + 3); break;
                    case GL_RGB: r = byteAt(pixels, o); g = byteAt(pixels, o + 1); b = byteAt(pixels, o + 2); a = 255; break;
                    case GL_ALPHA: r = g = b = 255; a = byteAt(pixels, o); break;
                    case GL_LUMINANCE_ALPHA: r = g = b = byteAt(pixels, o); a = byteAt(pixels, o + 1); break;
                    default: r = g = b = byteAt(pixels, o); a = 255;
                }
                int tx = x0 + x, ty = y0 + y;
                if (tx >= 0 && ty >= 0 && tx < t.w && ty < t.h) t.argb[ty * t.w + tx] = a << 24 | r << 16 | g << 8 | b;
            }
        }
    }

    /** Byte i of the data that starts at the buffer's position, in memory order. */
    private static int byteAt(Buffer buf, int i) {
        if (buf instanceof ByteBuffer) return ((ByteBuffer) buf).get(buf.position() + i) & 255;
        IntBuffer ib = (IntBuffer) buf;
        int v = ib.get(ib.position() + i / 4), k = i % 4;
        return v >> (ib.order() == ByteOrder.LITTLE_ENDIAN ? 8 * k : 8 * (3 - k)) & 255;
    }

    // ---- arrays ----

    @Override public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
        // The type argument is ignored here and in glColorPointer and glTexCoordPointer: the data
        // is always read as GL_FLOAT. GL also accepts GL_FIXED, GL_SHORT and GL_BYTE, and
        // GL_UNSIGNED_BYTE for colours.
        vertices = pointer; vertexSize = size; vertexStride = stride;
    }

    @Override public void glColorPointer(int size, int type, int stride, Buffer pointer) {
        colors = pointer; colorSize = size; colorStride = stride;
    }

    @Override public void glTexCoordPointer(int size, int type, int stride, Buffer pointer) {
        Unit u = units[clientUnit];
        u.coords = pointer; u.coordSize = size; u.coordStride = stride;
    }

    /** Component k of element i of a float array (GL_FLOAT data at the buffer's position). */
    private static float component(Buffer buf, int size, int stride, int i, int k) {
        int offset = i * (stride == 0 ? size * 4 : stride) + k * 4;
        if (buf instanceof FloatBuffer) return ((FloatBuffer) buf).get(buf.position() + offset / 4);
        return ((ByteBuffer) buf).getFloat(buf.position() + offset);
    }

    // ---- matrices ----

    private static float[] identity() {
        float[] m = new float[16];
        m[0] = m[5] = m[10] = m[15] = 1;
        return m;
    }

    private static float[] multiply(float[] a, float[] b) {
        float[] r = new float[16];
        for (int c = 0; c < 4; c++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++) r[c * 4 + row] += a[k * 4 + row] * b[c * 4 + k];
        return r;
    }

    private float[] current() { return stacks[matrixMode][depth[matrixMode]]; }
    private void setCurrent(float[] m) { stacks[matrixMode][depth[matrixMode]] = m; }
    private void multiplyCurrent(float[] m) { setCurrent(multiply(current(), m)); }

    @Override public void glMatrixMode(int mode) { matrixMode = mode == GL_PROJECTION ? 1 : mode == GL_TEXTURE ? 2 : 0; }
    @Override public void glLoadIdentity() { setCurrent(identity()); }

    @Override public void glPushMatrix() {
        if (depth[matrixMode] + 1 < 32) {
            float[] top = current();
            stacks[matrixMode][++depth[matrixMode]] = top.clone();
        }
    }

    @Override public void glPopMatrix() { if (depth[matrixMode] > 0) depth[matrixMode]--; }

    @Override public void glLoadMatrixf(float[] m, int offset) { setCurrent(java.util.Arrays.copyOfRange(m, offset, offset + 16)); }
    @Override public void glMultMatrixf(float[] m, int offset) { multiplyCurrent(java.util.Arrays.copyOfRange(m, offset, offset + 16)); }

    @Override public void glOrthof(float l, float r, float b, float t, float n, float f) {
        float[] m = identity();
        m[0] = 2 / (r - l); m[5] = 2 / (t - b); m[10] = -2 / (f - n);
        m[12] = -(r + l) / (r - l); m[13] = -(t + b) / (t - b); m[14] = -(f + n) / (f - n);
        multiplyCurrent(m);
    }

    @Override public void glTranslatef(float x, float y, float z) {
        float[] m = identity();
        m[12] = x; m[13] = y; m[14] = z;
        multiplyCurrent(m);
    }

    @Override public void glScalef(float x, float y, float z) {
        float[] m = identity();
        m[0] = x; m[5] = y; m[10] = z;
        multiplyCurrent(m);
    }

    @Override public void glRotatef(float angle, float x, float y, float z) {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        x /= len; y /= len; z /= len;
        float c = (float) Math.cos(Math.toRadians(angle)), s = (float) Math.sin(Math.toRadians(angle)), d = 1 - c;
        float[] m = identity();
        m[0] = x * x * d + c;     m[4] = x * y * d - z * s; m[8] = x * z * d + y * s;
        m[1] = y * x * d + z * s; m[5] = y * y * d + c;     m[9] = y * z * d - x * s;
        m[2] = x * z * d - y * s; m[6] = y * z * d + x * s; m[10] = z * z * d + c;
        multiplyCurrent(m);
    }

    @Override public void glOrthox(int l, int r, int b, int t, int n, int f) { glOrthof(l / 65536f, r / 65536f, b / 65536f, t / 65536f, n / 65536f, f / 65536f); }
    @Override public void glTranslatex(int x, int y, int z) { glTranslatef(x / 65536f, y / 65536f, z / 65536f); }
    @Override public void glScalex(int x, int y, int z) { glScalef(x / 65536f, y / 65536f, z / 65536f); }
    @Override public void glRotatex(int a, int x, int y, int z) { glRotatef(a / 65536f, x / 65536f, y / 65536f, z / 65536f); }

    // ---- drawing ----

    /** Pixel box that may be written: the viewport (for drawing) cut by the scissor box; {x0, y0, x1, y1}, rows top down. */
    private int[] clipBox(boolean viewport) {
        int x0 = viewport ? viewX : 0, x1 = viewport ? viewX + viewW : width, y0 = viewport ? viewY : 0, y1 = viewport ? viewY + viewH : height;
        if (scissorTest) {
            x0 = Math.max(x0, scissorX); x1 = Math.min(x1, scissorX + scissorW);
            y0 = Math.max(y0, scissorY); y1 = Math.min(y1, scissorY + scissorH);
        }
        return new int[] {Math.max(0, x0), Math.max(0, height - y1), Math.min(width, x1), Math.min(height, height - y0)};
    }

    @Override public void glDrawArrays(int mode, int first, int count) {
        if (!vertexArray || vertices == null || count < 3) return;
        // Only projection and modelview are applied. The texture matrix stack is kept but never
        // applied to texture coordinates. Vertices are not clipped before the divide by w, as GL
        // would clip them.
        float[] mvp = multiply(stacks[1][depth[1]], stacks[0][depth[0]]);
        // Per vertex: window x, y (top down), r, g, b, a, s0, t0, s1, t1.
        float[][] v = new float[count][10];
        for (int i = 0; i < count; i++) {
            int e = first + i;
            float x = component(vertices, vertexSize, vertexStride, e, 0), y = component(vertices, vertexSize, vertexStride, e, 1);
            float z = vertexSize > 2 ? component(vertices, vertexSize, vertexStride, e, 2) : 0;
            float w = vertexSize > 3 ? component(vertices, vertexSize, vertexStride, e, 3) : 1;
            float cx = mvp[0] * x + mvp[4] * y + mvp[8] * z + mvp[12] * w;
            float cy = mvp[1] * x + mvp[5] * y + mvp[9] * z + mvp[13] * w;
            float cw = mvp[3] * x + mvp[7] * y + mvp[11] * z + mvp[15] * w;
            v[i][0] = viewX + (cx / cw + 1) * viewW / 2;
            v[i][1] = height - (viewY + (cy / cw + 1) * viewH / 2);
            for (int k = 0; k < 4; k++) {
                v[i][2 + k] = colorArray && colors != null ? (k < colorSize ? component(colors, colorSize, colorStride, e, k) : 1) : color[k];
            }
            for (int u = 0; u < 2; u++) {
                Unit unit = units[u];
                boolean has = unit.coordArray && unit.coords != null;
                // A unit without an enabled coordinate array gets (0, 0), not a current texture
                // coordinate, because glMultiTexCoord4f is ignored.
                v[i][6 + 2 * u] = has ? component(unit.coords, unit.coordSize, unit.coordStride, e, 0) : 0;
                v[i][7 + 2 * u] = has ? component(unit.coords, unit.coordSize, unit.coordStride, e, 1) : 0;
            }
        }
        int[] box = clipBox(true);
        // Only the three triangle modes draw. GL_POINTS, GL_LINES, GL_LINE_STRIP and GL_LINE_LOOP
        // draw nothing here.
        if (mode == GL_TRIANGLES) {
            for (int i = 0; i + 2 < count; i += 3) triangle(v[i], v[i + 1], v[i + 2], box);
        } else if (mode == GL_TRIANGLE_STRIP) {
            for (int i = 0; i + 2 < count; i++) triangle(v[i], v[i + 1], v[i + 2], box);
        } else if (mode == GL_TRIANGLE_FAN) {
            for (int i = 1; i + 1 < count; i++) triangle(v[0], v[i], v[i + 1], box);
        }
    }

    /**
     * Fills the pixels whose centres lie inside the triangle. Positions are snapped to 1/256 pixel
     * and pixels on an edge follow the top-left rule, so two triangles sharing an edge never both
     * draw a pixel. With flat shading the colour is that of the last vertex.
     */
    private void triangle(float[] a, float[] b, float[] c, int[] box) {
        float[] provoking = c;
        long ax = Math.round(a[0] * 256), ay = Math.round(a[1] * 256);
        long bx = Math.round(b[0] * 256), by = Math.round(b[1] * 256);
        long cx = Math.round(c[0] * 256), cy = Math.round(c[1] * 256);
        long area = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
        if (area == 0) return;
        if (area < 0) {
            float[] f = b; b = c; c = f;
            long t = bx; bx = cx; cx = t;
            t = by; by = cy; cy = t;
            area = -area;
        }
        int x0 = (int) Math.max(box[0], Math.floorDiv(Math.min(ax, Math.min(bx, cx)), 256));
        int x1 = (int) Math.min(box[2] - 1, Math.floorDiv(Math.max(ax, Math.max(bx, cx)), 256));
        int y0 = (int) Math.max(box[1], Math.floorDiv(Math.min(ay, Math.min(by, cy)), 256));
        int y1 = (int) Math.min(box[3] - 1, Math.floorDiv(Math.max(ay, Math.max(by, cy)), 256));
        if (x0 > x1 || y0 > y1) return;
        Texture[] tex = new Texture[2];
        boolean[] linear = new boolean[2];
        for (int u = 0; u < 2; u++) {
            Texture t = units[u].enabled ? textures.get(units[u].bound) : null;
            if (t == null || t.argb == null || t.w == 0 || t.h == 0) continue;
            tex[u] = t;
            int s = 6 + 2 * u;
            double texels = Math.abs((b[s] - a[s]) * (c[s + 1] - a[s + 1]) - (b[s + 1] - a[s + 1]) * (c[s] - a[s])) * t.w * t.h;
            int filter = texels > area / 65536.0 ? t.minFilter : t.magFilter;
            linear[u] = filter == GL_LINEAR || filter == GL_LINEAR_MIPMAP_NEAREST || filter == GL_LINEAR_MIPMAP_LINEAR;
        }
        // Flat shading, or three equal colours, give one colour for the whole triangle.
        boolean flat = !smooth;
        if (smooth) {
            flat = true;
            for (int k = 2; k < 6; k++) flat &= a[k] == b[k] && a[k] == c[k];
        }
        float[] src = new float[4], out = new float[3];
        float invArea = 1f / area;
        // Edge values change by these amounts from one pixel centre to the next along a row.
        long step0 = -(cy - by) * 256, step1 = -(ay - cy) * 256, step2 = -(by - ay) * 256;
        boolean premultipliedOver = blend && blendSrc == GL_ONE && blendDst == GL_ONE_MINUS_SRC_ALPHA;
        // An edge value of 0 counts as inside only on a top or a left edge.
        long need0 = topLeft(bx, by, cx, cy) ? 0 : 1, need1 = topLeft(cx, cy, ax, ay) ? 0 : 1, need2 = topLeft(ax, ay, bx, by) ? 0 : 1;
        // Colours and texture coordinates change by these amounts from one pixel to the next.
        float[] perPixel = new float[10], rowStart = new float[10];
        for (int k = 2; k < 10; k++) perPixel[k] = (a[k] * step0 + b[k] * step1 + c[k] * step2) * invArea;
        for (int py = y0; py <= y1; py++) {
            long sy = py * 256L + 128, sx = x0 * 256L + 128;
            long e0 = edge(bx, by, cx, cy, sx, sy), e1 = edge(cx, cy, ax, ay, sx, sy), e2 = edge(ax, ay, bx, by, sx, sy);
            // The pixels of the row inside all three edges: each edge value grows by a fixed step
            // per pixel, so each edge keeps one run of them.
            long[] span = {0, x1 - x0};
            clip(span, e0, step0, need0);
            clip(span, e1, step1, need1);
            clip(span, e2, step2, need2);
            if (span[0] > span[1]) continue;
            float l0 = (e0 + step0 * span[0]) * invArea, l1 = (e1 + step1 * span[0]) * invArea, l2 = 1 - l0 - l1;
            for (int k = 2; k < 10; k++) rowStart[k] = a[k] * l0 + b[k] * l1 + c[k] * l2;
            for (int n = 0, px = x0 + (int) span[0]; px <= x0 + span[1]; n++, px++) {
                for (int k = 0; k < 4; k++) src[k] = flat ? provoking[2 + k] : rowStart[2 + k] + perPixel[2 + k] * n;
                for (int u = 0; u < 2; u++) {
                    if (tex[u] == null) continue;
                    int s = 6 + 2 * u;
                    applyTexture(tex[u], units[u].env, linear[u], rowStart[s] + perPixel[s] * n, rowStart[s + 1] + perPixel[s + 1] * n, src);
                }
                int i = py * width + px;
                if (premultipliedOver) {
                    int d = frame[i];
                    float keep = (1 - src[3]) * (1 / 255f);
                    frame[i] = pack(src[0] + (d >> 16 & 255) * keep, src[1] + (d >> 8 & 255) * keep, src[2] + (d & 255) * keep);
                } else if (blend) {
                    int d = frame[i];
                    float[] dst = {(d >> 16 & 255) / 255f, (d >> 8 & 255) / 255f, (d & 255) / 255f, 1};
                    for (int k = 0; k < 3; k++) out[k] = src[k] * factor(blendSrc, k, src, dst) + dst[k] * factor(blendDst, k, src, dst);
                    frame[i] = pack(out[0], out[1], out[2]);
                } else {
                    frame[i] = pack(src[0], src[1], src[2]);
                }
            }
        }
    }

    private static long edge(long ax, long ay, long bx, long by, long px, long py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    /** The edge a-b is a top or a left edge (rows grow downwards). */
    private static boolean topLeft(long ax, long ay, long bx, long by) {
        return by < ay || by == ay && bx > ax;
    }

    /** Cuts span {first, last} (pixel steps) to those where value + step * k is at least need. */
    private static void clip(long[] span, long value, long step, long need) {
        if (step > 0) {
            span[0] = Math.max(span[0], Math.floorDiv(need - value + step - 1, step));
        } else if (step < 0) {
            span[1] = Math.min(span[1], Math.floorDiv(value - need, -step));
        } else if (value < need) {
            span[1] = -1;
        }
    }

    private final float[] texel = new float[4];

    /** Samples the texture (mipmap filters sample the one level) and combines it with the fragment. */
    private void applyTexture(Texture t, int env, boolean linear, float s, float tc, float[] frag) {
        if (linear) {
            float u = s * t.w - 0.5f, v = tc * t.h - 0.5f;
            int i0 = floor(u), j0 = floor(v);
            // Weights in 1/256 steps, as GPUs filter.
            int fu = (int) ((u - i0) * 256), fv = (int) ((v - j0) * 256), gu = 256 - fu, gv = 256 - fv;
            int i1 = wrap(i0 + 1, t.w, t.wrapS), j1 = wrap(j0 + 1, t.h, t.wrapT);
            i0 = wrap(i0, t.w, t.wrapS);
            j0 = wrap(j0, t.h, t.wrapT);
            int p00 = t.argb[j0 * t.w + i0], p10 = t.argb[j0 * t.w + i1], p01 = t.argb[j1 * t.w + i0], p11 = t.argb[j1 * t.w + i1];
            for (int k = 0, shift = 16; k < 4; k++, shift -= 8) {
                int sh = k == 3 ? 24 : shift;
                int top = (p00 >>> sh & 255) * gu + (p10 >>> sh & 255) * fu, bottom = (p01 >>> sh & 255) * gu + (p11 >>> sh & 255) * fu;
                texel[k] = (top * gv + bottom * fv) * (1f / (255 * 65536));
            }
        } else {
            int p = t.argb[wrap(floor(tc * t.h), t.h, t.wrapT) * t.w + wrap(floor(s * t.w), t.w, t.wrapS)];
            texel[0] = (p >> 16 & 255) / 255f;
            texel[1] = (p >> 8 & 255) / 255f;
            texel[2] = (p & 255) / 255f;
            texel[3] = (p >>> 24) / 255f;
        }
        // Only GL_REPLACE is told apart. Every other mode, such as GL_DECAL, GL_BLEND or GL_ADD,
        // is treated as GL_MODULATE, unlike GL, and the environment colour from glTexEnvfv is
        // never used.
        if (env == GL_REPLACE) {
            if (t.hasColor) {
                frag[0] = texel[0];
                frag[1] = texel[1];
                frag[2] = texel[2];
            }
            if (t.hasAlpha) frag[3] = texel[3];
        } else {
            for (int k = 0; k < 4; k++) frag[k] *= texel[k];
        }
    }

    private static int wrap(int i, int n, int mode) {
        if (mode == GL_REPEAT) return (n & n - 1) == 0 ? i & n - 1 : Math.floorMod(i, n);
        return i < 0 ? 0 : i < n ? i : n - 1;
    }

    private static int floor(float f) {
        int i = (int) f;
        return f < i ? i - 1 : i;
    }

    private static float factor(int f, int k, float[] s, float[] d) {
        switch (f) {
            case GL_ZERO: return 0;
            case GL_SRC_COLOR: return s[k];
            case GL_ONE_MINUS_SRC_COLOR: return 1 - s[k];
            case GL_SRC_ALPHA: return s[3];
            case GL_ONE_MINUS_SRC_ALPHA: return 1 - s[3];
            case GL_DST_ALPHA: return d[3];
            case GL_ONE_MINUS_DST_ALPHA: return 1 - d[3];
            case GL_DST_COLOR: return d[k];
            case GL_ONE_MINUS_DST_COLOR: return 1 - d[k];
            case GL_SRC_ALPHA_SATURATE: return Math.min(s[3], 1 - d[3]);
            default: return 1;
        }
    }

    private static int pack(float r, float g, float b) {
        return 0xFF000000 | to8(r) << 16 | to8(g) << 8 | to8(b);
    }

    private static int to8(float v) {
        int i = (int) (v * 255 + 0.5f);
        return i < 0 ? 0 : i > 255 ? 255 : i;
    }

    // ---- everything else: no effect on the picture ----

    @Override public int glGetError() { return GL_NO_ERROR; }
    /**
     * Fixed answers: an empty extension string, and "BitmapGL10" for vendor, renderer and version
     * alike.
     */
    @Override public String glGetString(int name) { return name == GL_EXTENSIONS ? "" : "BitmapGL10"; }
    /**
     * Every query except GL_MAX_TEXTURE_SIZE, which is fixed at 4096, yields 0 instead of the
     * context's actual state.
     */
    @Override public void glGetIntegerv(int pname, int[] params, int offset) { params[offset] = pname == GL_MAX_TEXTURE_SIZE ? 4096 : 0; }
    @Override public void glGetIntegerv(int pname, IntBuffer params) { params.put(params.position(), pname == GL_MAX_TEXTURE_SIZE ? 4096 : 0); }
    @Override public void glFinish() {}
    @Override public void glFlush() {}
    @Override public void glAlphaFunc(int func, float ref) {}
    @Override public void glAlphaFuncx(int func, int ref) {}
    @Override public void glClearDepthf(float depth) {}
    @Override public void glClearDepthx(int depth) {}
    @Override public void glClearStencil(int s) {}
    /**
     * Write masks are ignored, so every colour channel is always written.
     */
    @Override public void glColorMask(boolean r, boolean g, boolean b, boolean a) {}
    /**
     * Compressed uploads and copies from the framebuffer leave the texture unchanged here, unlike
     * GL.
     */
    @Override public void glCompressedTexImage2D(int target, int level, int internalformat, int w, int h, int border, int size, Buffer data) {}
    @Override public void glCompressedTexSubImage2D(int target, int level, int x, int y, int w, int h, int format, int size, Buffer data) {}
    @Override public void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int w, int h, int border) {}
    @Override public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int w, int h) {}
    @Override public void glCullFace(int mode) {}
    @Override public void glDepthFunc(int func) {}
    @Override public void glDepthMask(boolean flag) {}
    @Override public void glDepthRangef(float n, float f) {}
    @Override public void glDepthRangex(int n, int f) {}
    /**
     * Indexed drawing does nothing here, while GL draws through the index list as glDrawArrays
     * does.
     */
    @Override public void glDrawElements(int mode, int count, int type, Buffer indices) {}
    @Override public void glFogf(int pname, float param) {}
    @Override public void glFogfv(int pname, float[] params, int offset) {}
    @Override public void glFogfv(int pname, FloatBuffer params) {}
    @Override public void glFogx(int pname, int param) {}
    @Override public void glFogxv(int pname, int[] params, int offset) {}
    @Override public void glFogxv(int pname, IntBuffer params) {}
    @Override public void glFrontFace(int mode) {}
    /**
     * No perspective matrix is multiplied in, unlike GL, so the current matrix stays as it was.
     */
    @Override public void glFrustumf(float l, float r, float b, float t, float n, float f) {}
    @Override public void glFrustumx(int l, int r, int b, int t, int n, int f) {}
    @Override public void glHint(int target, int mode) {}
    @Override public void glLightModelf(int pname, float param) {}
    @Override public void glLightModelfv(int pname, float[] params, int offset) {}
    @Override public void glLightModelfv(int pname, FloatBuffer params) {}
    @Override public void glLightModelx(int pname, int param) {}
    @Override public void glLightModelxv(int pname, int[] params, int offset) {}
    @Override public void glLightModelxv(int pname, IntBuffer params) {}
    @Override public void glLightf(int light, int pname, float param) {}
    @Override public void glLightfv(int light, int pname, float[] params, int offset) {}
    @Override public void glLightfv(int light, int pname, FloatBuffer params) {}
    @Override public void glLightx(int light, int pname, int param) {}
    @Override public void glLightxv(int light, int pname, int[] params, int offset) {}
    @Override public void glLightxv(int light, int pname, IntBuffer params) {}
    @Override public void glLineWidth(float width) {}
    @Override public void glLineWidthx(int width) {}
    /**
     * Only the float[] forms of glLoadMatrixf and glMultMatrixf change the matrix. The FloatBuffer
     * and fixed-point forms leave it as it is.
     */
    @Override public void glLoadMatrixf(FloatBuffer m) {}
    @Override public void glLoadMatrixx(int[] m, int offset) {}
    @Override public void glLoadMatrixx(IntBuffer m) {}
    @Override public void glLogicOp(int opcode) {}
    @Override public void glMaterialf(int face, int pname, float param) {}
    @Override public void glMaterialfv(int face, int pname, float[] params, int offset) {}
    @Override public void glMaterialfv(int face, int pname, FloatBuffer params) {}
    @Override public void glMaterialx(int face, int pname, int param) {}
    @Override public void glMaterialxv(int face, int pname, int[] params, int offset) {}
    @Override public void glMaterialxv(int face, int pname, IntBuffer params) {}
    @Override public void glMultMatrixf(FloatBuffer m) {}
    @Override public void glMultMatrixx(int[] m, int offset) {}
    @Override public void glMultMatrixx(IntBuffer m) {}
    @Override public void glMultiTexCoord4f(int target, float s, float t, float r, float q) {}
    @Override public void glMultiTexCoord4x(int target, int s, int t, int r, int q) {}
    @Override public void glNormal3f(float nx, float ny, float nz) {}
    @Override public void glNormal3x(int nx, int ny, int nz) {}
    @Override public void glNormalPointer(int type, int stride, Buffer pointer) {}
    @Override public void glPointSize(float size) {}
    @Override public void glPointSizex(int size) {}
    @Override public void glPolygonOffset(float factor, float units) {}
    @Override public void glPolygonOffsetx(int factor, int units) {}
    /**
     * GL would copy the framebuffer into pixels, but here pixels stays untouched. getPixel and
     * getBitmap read the colour buffer instead.
     */
    @Override public void glReadPixels(int x, int y, int w, int h, int format, int type, Buffer pixels) {}
    @Override public void glSampleCoverage(float value, boolean invert) {}
    @Override public void glSampleCoveragex(int value, boolean invert) {}
    @Override public void glStencilFunc(int func, int ref, int mask) {}
    @Override public void glStencilMask(int mask) {}
    @Override public void glStencilOp(int fail, int zfail, int zpass) {}
    @Override public void glTexEnvfv(int target, int pname, float[] params, int offset) {}
    @Override public void glTexEnvfv(int target, int pname, FloatBuffer params) {}
    @Override public void glTexEnvxv(int target, int pname, int[] params, int offset) {}
    @Override public void glTexEnvxv(int target, int pname, IntBuffer params) {}
}
