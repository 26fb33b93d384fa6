/*
 * Draws a panel with a two-series line graph of positions over up to five weeks, three horizontal
 * fill bars showing finish counts for one selected week, and an info button. Every coordinate
 * comes from the layout held in animM0 and is drawn under a fixed-point transform that scales the
 * layout to the requested width. Textures are created and loaded lazily on each call until they
 * report ready. Before drawing, the caller must fill positions, prevPositions, axisLabels and
 * finishCounts, and set loadedWeeks, columnIndex and the clip rectangle.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;
import math.Easing;

public final class Alerts extends Screen {

	////////////
	// FIELDS //
	////////////

	public Texture pointSeries1Image;

	public Texture lineSeries0Image;

	public Texture lineSeries1Image;

	public Texture fillbarFillImage;

	public Texture fillbarStrokeImage;

	/**
	 * How many of the newest weeks are drawn: nodes need node >= 5 - loadedWeeks, and segments
	 * need both ends loaded, so a value of 1 draws one node and no line, and 5 or more draws
	 * everything.
	 */
	public int loadedWeeks;

	public int cachedArea;

	public int animStartTime2;

	public Texture actionButtonImage;

	public Animation animM0;

	/**
	 * clipLeft..clipBottom are the scissor restored after a short bar's temporary clip; clipTop
	 * and clipBottom also bound that temporary clip.
	 */
	public int clipLeft;

	public int clipTop;

	public int clipRight;

	public int clipBottom;

	public Texture infoIconImage;

	public Texture highlightImage;

	public final int[] columnX;

	public final long[][] bitBoards;

	public final int[][] cellOffsets;

	/**
	 * Indexed [place][week], with place 0..2 and week taken as columnIndex - 1.
	 */
	public final int[][] finishCounts;

	/**
	 * Indexed like positions; a null entry skips that node's axis label.
	 */
	public final String[] axisLabels;

	/**
	 * Index 0 is the newest week and is drawn at the rightmost node, and index 4 at the leftmost;
	 * values above 52 are clamped when drawn.
	 */
	public final int[] prevPositions;

	public final int[] positions;

	public final int[] fillPercents;

	public final int[][] cellRotations;

	public final int[] baseScores;

	public boolean loaded;

	/**
	 * One-based week whose finish counts feed the bars, so it must be at least 1.
	 */
	public int columnIndex;

	/////////////
	// METHODS //
	/////////////

	public final void drawTeamDetails(int x, int y, int width) {
		// One buffer is reused for every count label so no new buffer is made per bar.
		StringBuffer text = new StringBuffer(1024);
		int layoutWidth = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Width", 0);
		int graphLeft = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_X_Limits", 0);
		int graphRight = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_X_Limits", 1);
		int markLow = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_Y_Marks", 0);
		int markMid = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_Y_Marks", 1);
		int markHigh = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_Y_Marks", 2);
		// Positions below 9 go through the helper with lowSpan and markLow, and the rest map
		// linearly over highSpan, 40 positions per span. For example, position 29 with highSpan
		// 200 lands 100 below markMid.
		int lowSpan = (markMid - markLow);
		int highSpan = (markHigh - markMid);
		// Four gaps between five nodes; graph limits 20..420 give a step of 100.
		int columnStep = ((graphRight - graphLeft) / 4);

		// A texture that exists but isn't ready has loadImage called again on every draw until it
		// becomes ready.
		if ((this.highlightImage == null) || (!this.highlightImage.ready)) {
			if (this.highlightImage == null) {
				this.highlightImage = new Texture();
			}

			this.highlightImage.loadImage("/m2_graph_point_series_0.png");
		}

		if ((this.pointSeries1Image == null) || (!this.pointSeries1Image.ready)) {
			if (this.pointSeries1Image == null) {
				this.pointSeries1Image = new Texture();
			}

			this.pointSeries1Image.loadImage("/m2_graph_point_series_1.png");
		}

		if ((this.lineSeries0Image == null) || (!this.lineSeries0Image.ready)) {
			if (this.lineSeries0Image == null) {
				this.lineSeries0Image = new Texture();
			}

			this.lineSeries0Image.loadImage("/m2_graph_line_series_0.png");
		}

		if ((this.lineSeries1Image == null) || (!this.lineSeries1Image.ready)) {
			if (this.lineSeries1Image == null) {
				this.lineSeries1Image = new Texture();
			}

			this.lineSeries1Image.loadImage("/m2_graph_line_series_1.png");
		}

		// Coordinates passed to the renderer are 14-bit fixed point
		int fixedWidth = (width << 14);
		// Width scaled against layoutWidth in 14-bit fixed point; width 540 over layout 360 gives
		// 24576, which is 1.5.
		int scale = (fixedWidth / layoutWidth);
		int halfWidth = (width / 2);
		int centerX = (x + halfWidth);
		// Scaling is anchored at the panel's top centre, so the layout offsets below are added to
		// centerX and y.
		GS60_Android_Main.applet.graphics.transformAt(scale, scale, (centerX << 14), (y << 14), 0);
		GS60_Android_Main.applet.layout.draw(this.animM0, centerX, y, 3);
		int nodeSize = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_Node_Image_W-h", 0);
		// The line band is 8/22 of the node size, so a node size of 22 gives a thickness of 8.
		int lineThickness = ((nodeSize * 8) / 22);
		int[] prev = this.prevPositions;
		int[] current = this.positions;
		int column = 0;

		// Line segments between consecutive weeks; positions are clamped to 52 and
		// mapped onto the two vertical scales split at position 9
		while (column < 4) {
			// Segment column joins node column to node column+1 and is skipped unless both nodes
			// are among the loaded weeks.
			if (column > 4 - this.loadedWeeks) {
				int originX = (centerX + graphLeft);
				int startX = ((column * columnStep) + originX);
				int endX = (((column + 1) * columnStep) + originX);
				// Nodes run from oldest on the left to newest on the right, so segment 0 joins
				// index 4 to index 3.
				int startIndex = (4 - column);
				int endIndex = (4 - (column + 1));
				int startPos = (current[startIndex] > 52 ? 52 : current[startIndex]);
				int startY = ((startPos < 9 ? androidx.concurrent.futures.a_2.a(startPos, lowSpan, 9, markLow) : (((startPos - 9) * highSpan) / 40) + markMid) + y);
				int endPos = (current[endIndex] > 52 ? 52 : current[endIndex]);
				int endY = ((endPos < 9 ? androidx.concurrent.futures.a_2.a(endPos, lowSpan, 9, markLow) : (((endPos - 9) * highSpan) / 40) + markMid) + y);

				int dx = (startX - endX);
				int dxSquared = (dx * dx);
				int dy = (startY - endY);
				int lengthSquared = ((dy * dy) + dxSquared);
				int reduced = lengthSquared;
				int factor = 1;

				// Scale the squared length down to keep the fixed-point square root in range
				for (; reduced > 10000; reduced = lengthSquared / (factor * factor)) {
					factor *= 10;
				}

				// dx is always negative because endX lies one step to the right, so the result's
				// sign is discarded below.
				int thickness = Easing.scaledRatio((GameApplet.sqrt(reduced << 14) >> 14), factor, lineThickness, dx);

				if (thickness < 0) {
					thickness = (-thickness);
				}

				Texture lineImage = this.lineSeries0Image;
				int fixedStartX = (startX << 14);
				int halfThickness = (thickness / 2);
				int fixedEndX = (endX << 14);
				// Corners go top-left, top-right, bottom-left, bottom-right. The band is centred
				// on the line by half the thickness at each end, which gives a slanted quad.
				GS60_Android_Main.applet.graphics.drawQuad(lineImage, fixedStartX, (startY - halfThickness) << 14, fixedEndX, (endY - halfThickness) << 14, fixedStartX, (startY + halfThickness) << 14, fixedEndX, (endY + halfThickness) << 14, 0, 0, lineImage.width << 14, lineImage.height << 14, 0xFFFFFF);

				// The previous-week series shares the x coordinates and dxSquared; only its y
				// values and thickness are recomputed.
				int prevStartPos = (prev[startIndex] > 52 ? 52 : prev[startIndex]);
				int prevStartY = ((prevStartPos < 9 ? androidx.concurrent.futures.a_2.a(prevStartPos, lowSpan, 9, markLow) : (((prevStartPos - 9) * highSpan) / 40) + markMid) + y);
				int prevEndPos = (prev[endIndex] > 52 ? 52 : prev[endIndex]);
				int prevEndY = ((prevEndPos < 9 ? androidx.concurrent.futures.a_2.a(prevEndPos, lowSpan, 9, markLow) : (((prevEndPos - 9) * highSpan) / 40) + markMid) + y);

				int prevDy = (prevStartY - prevEndY);
				int prevLengthSquared = ((prevDy * prevDy) + dxSquared);
				int prevFactor = 1;
				int prevReduced;

				for (prevReduced = prevLengthSquared; prevReduced > 10000; prevReduced = prevLengthSquared / (prevFactor * prevFactor)) {
					prevFactor *= 10;
				}

				int prevThickness = Easing.scaledRatio((GameApplet.sqrt(prevReduced << 14) >> 14), prevFactor, lineThickness, dx);

				if (prevThickness < 0) {
					prevThickness = (-prevThickness);
				}

				Texture prevLineImage = this.lineSeries1Image;
				int prevHalfThickness = (prevThickness / 2);
				GS60_Android_Main.applet.graphics.drawQuad(prevLineImage, fixedStartX, (prevStartY - prevHalfThickness) << 14, fixedEndX, (prevEndY - prevHalfThickness) << 14, fixedStartX, (prevStartY + prevHalfThickness) << 14, fixedEndX, (prevEndY + prevHalfThickness) << 14, 0, 0, prevLineImage.width << 14, prevLineImage.height << 14, 0xFFFFFF);
			}

			++column;
		}

		int node = 0;

		while (node < 5) {
			if (node >= 5 - this.loadedWeeks) {
				int halfNode = (nodeSize / 2);
				// Subtracting halfNode centres the node image on the column position.
				int nodeX = ((columnStep * node) + (centerX + graphLeft) - halfNode);
				int index = (4 - node);
				int pos = (current[index] > 52 ? 52 : current[index]);
				int nodeY = ((pos < 9 ? androidx.concurrent.futures.a_2.a(pos, lowSpan, 9, markLow) : (((pos - 9) * highSpan) / 40) + markMid) + y - halfNode);

				Texture pointImage = this.highlightImage;
				int left = (nodeX << 14);
				int top = (nodeY << 14);
				int right = ((nodeX + nodeSize) << 14);
				int bottom = ((nodeY + nodeSize) << 14);
				GS60_Android_Main.applet.graphics.drawQuad(pointImage, left, top, right, top, left, bottom, right, bottom, 0, 0, (pointImage.width << 14), (pointImage.height << 14), 16777215);

				int prevPos = (prev[index] > 52 ? 52 : prev[index]);
				int prevNodeY = ((prevPos < 9 ? androidx.concurrent.futures.a_2.a(prevPos, lowSpan, 9, markLow) : (((prevPos - 9) * highSpan) / 40) + markMid) + y - halfNode);

				Texture prevPointImage = this.pointSeries1Image;
				int prevTop = (prevNodeY << 14);
				int prevBottom = ((prevNodeY + nodeSize) << 14);
				GS60_Android_Main.applet.graphics.drawQuad(prevPointImage, left, prevTop, right, prevTop, left, prevBottom, right, prevBottom, 0, 0, prevPointImage.width << 14, prevPointImage.height << 14, 0xFFFFFF);

				String[] labels = this.axisLabels;

				if (labels[index] != null) {
					int labelHeight = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_X_Axis_Textboxes", 3);
					int labelY = (GS60_Android_Main.applet.layout.getCoord(this.animM0, "Graph_X_Axis_Textboxes", 1) + y);

					GS60_Android_Main.applet.palette.findNearestPalette(0, 11490060);
					// The text box is the full panel width, starting halfWidth left of the node
					// centre, so its middle sits over the node.
					GS60_Android_Main.applet.drawText(nodeX + halfNode - halfWidth, labelY, width, labelHeight, labels[index], 1);
				}
			}

			++node;
		}

		if ((this.fillbarFillImage == null) || (!this.fillbarFillImage.ready)) {
			if (this.fillbarFillImage == null) {
				this.fillbarFillImage = new Texture();
			}

			this.fillbarFillImage.loadImage("/m2_team_details_fillbar_fill.png");
		}

		if ((this.fillbarStrokeImage == null) || (!this.fillbarStrokeImage.ready)) {
			if (this.fillbarStrokeImage == null) {
				this.fillbarStrokeImage = new Texture();
			}

			this.fillbarStrokeImage.loadImage("/m2_team_details_fillbar_stroke.png");
		}

		// The same colour serves the count labels drawn after each bar.
		GS60_Android_Main.applet.palette.findNearestPalette(0, 11490060);

		// The largest of the three counts for the selected week is what every bar is scaled
		// against. If all counts are zero, gi.x is never called and each bar keeps its base width.
		int maxCount = 0;
		int week = (this.columnIndex - 1);
		int[][] counts = this.finishCounts;

		for (int place = 0; place < 3; ++place) {
			int count = counts[place][week];

			if (count > maxCount) {
				maxCount = count;
			}
		}

		int place = 0;

		while (place < 3) {
			// Each layout rectangle takes four values (x, y, width, height), so place 2 reads
			// entries 8 to 11.
			int base = (place * 4);
			int barX = (GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Fillbars", base) + centerX);
			int barY = (GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Fillbars", base + 1) + y);
			int barMaxWidth = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Fillbars", base + 2);
			int barHeight = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Fillbars", base + 3);
			Texture fill = this.fillbarFillImage;
			int fillWidth = fill.width;
			int fillHeight = fill.height;
			// The base width is two thirds of the bar height; for example, a height of 24 gives
			// 16.
			int barWidth = (barHeight * 8 / 12);
			int count = counts[place][week];

			if (count > 0) {
				// Nonzero counts pass the layout's maximum width, the base width, the count and
				// maxCount to gi.x.
				barWidth = gi.x(barMaxWidth, barWidth, count, maxCount, barWidth);
			}

			int color;

			// Each place gets its own fill colour, and the stroke is always drawn with 0xFFFFFF.
			if (place == 2) {
				color = 0xAF530C;
			} else if (place == 1) {
				color = 0xF68E56;
			} else {
				color = 0xFBAF5D;
			}

			// Short bars are drawn shifted left under a scissor so the rounded cap stays clipped
			if (barWidth <= (barHeight * 16 / 12)) {
				// The sum is shifted as a whole, since << binds looser than + and -. barX - x -
				// halfWidth is the bar's layout x relative to centerX, plus a small inset from the
				// texture's aspect. With a 48x48 fill and height 24, that inset is 1 unit.
				long clipOffset = fillWidth * 4 * barHeight / (fillHeight * 64) + barX - x - halfWidth << 14;
				long fixedScale = scale;

				GS60_Android_Main.applet.graphics.clearScissor();
				GS60_Android_Main.applet.graphics.setScissor(centerX + ((int) (clipOffset * fixedScale >> 14) >> 14), clipTop, (int) (fixedWidth * fixedScale >> 14) >> 14, clipBottom, 0);
				// The sprite starts fillWidth left of the bar and is widened to match, so its left
				// end falls outside the scissor and the visible length stays barWidth.
				GS60_Android_Main.applet.drawSpriteRotated(this.fillbarFillImage, (barX - fillWidth), barY, (barWidth + fillWidth), barHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 2, 9, color);
				Texture stroke = this.fillbarStrokeImage;
				int strokeWidth = stroke.width;
				int strokeHeight = stroke.height;

				GS60_Android_Main.applet.drawSpriteRotated(stroke, (barX - strokeWidth), barY, (barWidth + strokeWidth), barHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 2, 9, 16777215);
				GS60_Android_Main.applet.graphics.clearScissor();
				// Restores the panel's own scissor for the next bar and for everything drawn
				// afterwards.
				GS60_Android_Main.applet.graphics.setScissor(clipLeft, clipTop, clipRight, clipBottom, 0);
			} else {
				GS60_Android_Main.applet.drawSpriteRotated(fill, barX, barY, barWidth, barHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 2, 9, color);
				Texture stroke = this.fillbarStrokeImage;
				int strokeWidth = stroke.width;
				int strokeHeight = stroke.height;

				GS60_Android_Main.applet.drawSpriteRotated(stroke, barX, barY, barWidth, barHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 2, 9, 16777215);
			}

			int textWidth = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Textboxes", base + 2);
			int textHeight = GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Textboxes", base + 3);
			int textY = (GS60_Android_Main.applet.layout.getCoord(this.animM0, "Top_Finishes_Textboxes", base + 1) + y);

			text.setLength(0);

			StringBuffer countText = text.append(counts[place][week]);

			// Each count is drawn 4 units to the right of its bar's end, in the same fixed-colour
			// text as the axis labels.
			GS60_Android_Main.applet.drawText((barX + barWidth + 4), textY, textWidth, textHeight, countText.toString(), 0);
			++place;
		}

		// This ends the scaled layout drawing, so the info button below is positioned in screen
		// units through LayoutMath using width and layoutWidth.
		GS60_Android_Main.applet.graphics.popMatrix();

		int infoButtonX = LayoutMath.scaledCoord(GS60_Android_Main.applet.layout, this.animM0, "Top_Contributors_Info_Button_Image", 0, width, layoutWidth, centerX);
		int infoButtonY = LayoutMath.scaledCoord(GS60_Android_Main.applet.layout, this.animM0, "Top_Contributors_Info_Button_Image", 1, width, layoutWidth, y);
		int infoButtonW = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, this.animM0, "Top_Contributors_Info_Button_Image", 2, width, layoutWidth);
		int infoButtonH = LayoutMath.scaledSize(GS60_Android_Main.applet.layout, this.animM0, "Top_Contributors_Info_Button_Image", 3, width, layoutWidth);

		GS60_Android_Main.applet.drawCardSprite(infoButtonX, infoButtonY, infoButtonW, infoButtonH, infoButtonX, infoButtonY, infoButtonW, infoButtonH, 74005, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 792);

		if ((this.infoIconImage == null) || (!this.infoIconImage.ready)) {
			if (this.infoIconImage == null) {
				this.infoIconImage = new Texture();
			}

			// The icon is loaded lazily like the other textures and stretched over the button
			// rectangle drawn just before it.
			this.infoIconImage.loadImage("/info_icon_button.png");
		}

		GS60_Android_Main.applet.graphics.drawQuad(this.infoIconImage, infoButtonX << 14, (infoButtonY << 14), ((infoButtonX + infoButtonW) << 14), (infoButtonY << 14), infoButtonX << 14, ((infoButtonY + infoButtonH) << 14), ((infoButtonX + infoButtonW) << 14), ((infoButtonY + infoButtonH) << 14), 0, 0, (this.infoIconImage.width << 14), (this.infoIconImage.height << 14), 16777215);
		GS60_Android_Main.applet.graphics.popMatrix();
	}
}
