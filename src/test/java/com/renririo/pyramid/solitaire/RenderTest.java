/*
 * Checks the game's drawing helpers by drawing onto a pixel-backed GL surface and reading the
 * pixels back. The first @Before call starts the program through GameHost and keeps its surface,
 * applet and size in static fields that every test shares. Every call then repaints the whole
 * surface with BACKGROUND, so each test starts from a known canvas. Tests compare single pixels
 * with near and assertColor, or use inkedColumns to count columns that differ from BACKGROUND,
 * which shows where drawing landed.
 */
package com.renririo.pyramid.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import host.BitmapGL10;
import host.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Draws through the game's own draw helpers onto the GL stand-in and reads the pixels back. The
 * program is started once, the launcher's way (GameHost); each test clears the surface and draws
 * directly, without running frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class RenderTest {
    /**
     * Plain RGB with no alpha byte, so inkedColumns masks each pixel to 24 bits before comparing
     * it with this.
     */
    static final int BACKGROUND = 0x203040;
    static BitmapGL10 gl;
    static GameApplet applet;
    static int W, H;

    @Before
    public void start() {
        // The applet is null only before the first test, so later tests reuse the same host and
        // surface instead of starting the program again.
        if (applet == null) {
            GameHost host = GameHost.start();
            gl = host.gl;
            applet = host.applet();
            W = gl.width;
            H = gl.height;
        }
        // Resets the shared state that tests change, such as colorTint, and then covers the full W
        // x H surface with the background.
        applet.graphics.alpha = 255;
        applet.colorTint = BACKGROUND;
        applet.fillRect(0, 0, W, H);
    }

    /** Red, green and blue of two ARGB colours differ by at most 3 each. */
    static boolean near(int expected, int actual) {
        // Shifts 0, 8 and 16 check blue, green and red, and the alpha byte is ignored. For
        // example, 0x336699 against 0x34679A differs by 1 in each channel, so the colours count as
        // near.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((expected >> shift & 255) - (actual >> shift & 255)) > 3) {
                return false;
            }
        }
        return true;
    }

    static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected %06x, got %06x", expected & 0xFFFFFF, actual & 0xFFFFFF), near(expected, actual));
    }

    /** Columns in x0..x1 (exclusive) of rows y0..y1 whose pixel differs from the background. */
    int inkedColumns(int x0, int x1, int y0, int y1) {
        int count = 0;
        for (int x = x0; x < x1; x++) {
            // The break stops at the first differing pixel, so a column counts once however many
            // of its rows are inked, and the result lies in 0..x1-x0.
            for (int y = y0; y < y1; y++) {
                if ((gl.getPixel(x, y) & 0xFFFFFF) != BACKGROUND) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void fillRectFillsTheRectangleWithColorTint() {
        applet.colorTint = 0x336699;
        // The arguments are x, y, width and height, so the fill covers x 10..59 and y 20..49; the
        // last two asserts check one pixel past each edge.
        applet.fillRect(10, 20, 50, 30);
        assertColor(0x336699, gl.getPixel(10, 20));
        assertColor(0x336699, gl.getPixel(59, 49));
        assertColor(BACKGROUND, gl.getPixel(60, 49));
        assertColor(BACKGROUND, gl.getPixel(59, 50));
    }

    @Test
    public void imageFromAnAssetIsDrawnWithItsPixels() throws Exception {
        TiledImage image = new TiledImage();
        image.loadImage("/m2_home_new_tag.png");
        assertTrue(image.ready);
        // Decodes the same asset directly, without the leading slash, so the drawn pixels can be
        // compared with the source pixels offset by the draw origin (100, 200).
        Bitmap asset = BitmapFactory.decodeStream(main().getAssets().open("m2_home_new_tag.png"));
        assertEquals(asset.getWidth(), image.width);
        GameApplet.drawScaledImage(image, 100, 200, image.width, image.height, 16777215);
        for (int[] p : new int[][] {{32, 16}, {6, 16}, {32, 3}}) {
            assertColor(asset.getPixel(p[0], p[1]), gl.getPixel(100 + p[0], 200 + p[1]));
        }
    }

    @Test
    public void anImageOneTileAndTwoPixelsWideIsCutIntoTiles() {
        TiledImage image = new TiledImage();
        // A width of tileSize + 2 forces a second tile only two pixels wide, the edge case of the
        // split.
        image.splitBitmap(Bitmap.createBitmap(TiledImage.tileSize + 2, 4, Bitmap.Config.ARGB_8888));
        assertTrue(image.ready);
    }

    @Test
    public void ninePatchKeepsItsCornersAndStretchesTheRest() {
        TiledImage fill = new TiledImage();
        fill.loadImage("/m2_action_btn_fill.png");
        // 60 x 60 white with rounded corners, in a 300 x 60 box: the corners keep scale 1.0.
        int scale = applet.drawNinePatch(fill, 100, 100, 300, 60, 60, 60, 20, 20, 1, 0x00FF00);
        assertEquals(16384, scale);
        // The box's outer corners fall in the transparent rounded corners and stay background,
        // while the middle and the points just inside the top and left edges take the tint.
        assertColor(BACKGROUND, gl.getPixel(100, 100));
        assertColor(BACKGROUND, gl.getPixel(399, 159));
        assertColor(0x00FF00, gl.getPixel(250, 130));
        assertColor(0x00FF00, gl.getPixel(250, 101));
        assertColor(0x00FF00, gl.getPixel(101, 130));
    }

    @Test
    public void textIsDrawnInTheFontColourWithinTheWidthItMeasures() {
        applet.font.setColor(0, 0xFFFF00);
        int width = applet.measureScaledText(600, 40, "Hello");
        // Alignment 0 draws from the box's left edge and returns the same width that measuring
        // gives.
        assertEquals(width, applet.drawText(50, 300, 600, 40, "Hello", 0));
        assertTrue(width > 40);
        // Ink from the left edge of the box to the measured width, none beyond it.
        assertTrue(inkedColumns(50, 50 + width, 300, 340) > width * 2 / 3);
        assertEquals(0, inkedColumns(0, 50, 280, 360) + inkedColumns(52 + width, W, 280, 360));
        int yellow = 0;
        for (int x = 50; x < 50 + width; x++) {
            for (int y = 300; y < 340; y++) {
                yellow += near(0xFFFF00, gl.getPixel(x, y)) ? 1 : 0;
            }
        }
        assertTrue(yellow > 0);
        // Right-aligned, the same text ends at the box's right edge.
        applet.drawText(50, 400, 600, 40, "Hello", 2);
        // The box spans x 50..650, so right-aligned text fills 650 - width..650, with 2 columns of
        // slack on each side.
        assertEquals(0, inkedColumns(0, 648 - width, 380, 460) + inkedColumns(652, W, 380, 460));
        assertTrue(inkedColumns(650 - width, 650, 400, 440) > width * 2 / 3);
    }

    @Test
    public void wrappedTextReturnsTheHeightOfItsLines() {
        applet.font.setColor(0, 0xFFFFFF);
        String text = "one two three four five six seven eight";
        int oneLine = applet.drawScaledText(false, text, 0, 0, W, 9999, 0, 0, 0, 30);
        assertEquals(30, oneLine);
        // At most "one two three" fits on a line, so the eight words need at least three lines,
        // which is at least 90 at 30 per line.
        int narrow = applet.measureScaledText(0, 30, "one two three") + 5;
        int height = applet.drawScaledText(false, text, 0, 0, narrow, 9999, 0, 0, 0, 30);
        assertTrue(height >= 90 && height % 30 == 0);
        assertTrue(applet.lastTextWidth <= narrow);
        // With false as the first argument, text is only measured, so nothing is drawn anywhere.
        assertEquals(0, inkedColumns(0, W, 0, H));
        // Drawn centred on x = 360, every line stays within narrow / 2 of it.
        assertEquals(height, applet.drawScaledText(true, text, 360, 500, narrow, 9999, 0, 0, 1, 30));
        assertEquals(0, inkedColumns(0, 358 - narrow / 2, 500, 500 + height) + inkedColumns(362 + narrow / 2, W, 500, 500 + height));
        assertTrue(inkedColumns(360 - narrow / 2, 360 + narrow / 2, 500, 500 + height) > 0);
    }

    @Test
    public void actionButtonDrawsItsLabelAndRegistersItsCommand() {
        // Zeroing the count first shows that the button registers exactly one entry, at index 0 of
        // the parallel arrays.
        applet.cardGapX = 0;
        applet.font.setColors(0, 0x502302);
        applet.drawActionButton("Play", 17101, 50, 200, 600, 320, 90, 280, 0, 0, true, 0xF5E479);
        assertEquals(1, applet.cardGapX);
        assertEquals(17101, applet.cardDepths[0]);
        assertEquals(200 + applet.offsetX, applet.cachedX[0]);
        assertEquals(320, applet.cardIndexes[0]);
        // This point lies inside the button's fill, and row 645 is also the row scanned for the
        // label colour.
        assertColor(0xF5E479, gl.getPixel(220, 645));
        assertEquals(0, inkedColumns(0, 200, 590, 700) + inkedColumns(520, W, 590, 700));
        int label = 0;
        for (int x = 200; x < 520; x++) {
            label += near(0x502302, gl.getPixel(x, 645)) ? 1 : 0;
        }
        assertTrue(label > 0);
    }

    @Test
    public void spinnerSheetDrawsAroundItsPosition() {
        applet.layout.loadSheet(16, "/loading_spinner.anm");
        Animation spinner = applet.layout.createObject("loading_spinner");
        applet.layout.setAnimationByName(spinner, "lead_in");
        applet.layout.update(spinner, 0);
        applet.layout.draw(spinner, 360, 900, 3);
        // The 64 x 64 parts are centred on the draw point.
        assertTrue(inkedColumns(328, 392, 868, 932) > 32);
        assertEquals(0, inkedColumns(0, 326, 860, 940) + inkedColumns(394, W, 860, 940));
    }

    GS60_Android_Main main() {
        return GS60_Android_Main.gs60_android_main;
    }
}
