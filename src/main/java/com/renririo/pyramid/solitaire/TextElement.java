/*
 * Draws one text label on a nine-patch popup image and returns the label's height. A call with
 * measureMode false only sets elapsed, to a width of at least 1.4 times that height. A call with
 * true draws the frame and the text inside a scale transform.
 */
package com.renririo.pyramid.solitaire;

public final class TextElement extends TimedEffect {

	public final String text;
	public final BitmapFont paint;
	public final int magicID;
	public final int textColor;
	public final int marginX;
	public final int marginY;
	public final int lineHeight;

	public TextElement(String text, BitmapFont paint, int lineHeight, int marginX, int marginY, int textID) {
		super(0x0);
		this.timer = 3;
		this.magicID = 2;
		this.text = text;
		this.paint = paint;
		this.textColor = 0xFFFFFF;
		this.marginX = marginX;
		this.marginY = marginY;
		this.lineHeight = lineHeight;
	}

	@Override
	public final int apply(BannerLayout layout, boolean measureMode, int x, int y, int width, int flags) {
		paint.findNearestPalette(0, textColor);

		final TiledImage image = GS60_Android_Main.applet.animationQueue2.loadPopupImage(magicID);
		final int mh = image.height / 3;
		final int texW = image.width;

		// Both sizes scale with flags: with flags 45, the height is 45 * 1000 / 450 = 100, so the
		// minimum width is 140.
		final int sc = flags * duration / 1000;

		final int line = flags * 1000 / 450;

		int textW = GS60_Android_Main.applet.measureScaledText(99999, sc, text);
		if (!measureMode) {
			// minimum width is 1.4 times the line height
			if (textW < line * 140 / 100)
			{
				textW = line * 140 / 100;
			}
			this.elapsed = androidx.concurrent.futures.a_2.a(line, 3, 4, textW);
		}

		else {
			final GameApplet applet = GS60_Android_Main.applet;
			final int scale;
			// highlighted element is drawn slightly smaller
			if (applet.highlightIndex == lineHeight && applet.highlightEnabled) {
				// Coordinates are shifted left by 14 bits, so 16384 is a scale of 1 and 15442 is
				// about 0.94.
				scale = 15442;
			} else {
				scale = 16384;
			}
			applet.transform.transformAt(scale, scale, (x + (width / 2)) << 14, (y + line / 2) << 14, 0);

			if (!layout.skipGlow) {
				// lineHeight is used here as the value matched against highlightIndex and passed
				// to registerHitArea, not as a height.
				GS60_Android_Main.applet.transform.registerHitArea(x, y, width, line, this.lineHeight, 280);
			}

			GS60_Android_Main.applet.drawNinePatch(image, x, y, width, line, texW, mh, texW / 3, mh / 3, mh * 0, 1, 0xffffff, (line << 14) / mh);
			final int textY = android.support.v4.media.q_2.d(line, sc, 2, y);
			GS60_Android_Main.applet.drawText(x, textY, width, sc, text, 1 /* align */);
			GS60_Android_Main.applet.transform.popMatrix();
		}

		return line;
	}
}
