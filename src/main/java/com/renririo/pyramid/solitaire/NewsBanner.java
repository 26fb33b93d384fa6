/*
 * Keeps the state and art for a news popup. buildNewsMessages fills the shared messages list with
 * three lines chosen by isNewUser, but only while messageCount is zero, which the constructor and
 * releaseResources restore. renderCardSwing draws winAnim frames 5, 12, 13 and 14 with 14-bit
 * fixed-point rotations. It carries swing timing between calls in swinging, firstSwing and
 * lastSwingTime, and caps the applet's animSpeed at 16 during a swing. releaseResources frees the
 * tiles of the five images and gives winAnim's effects back to the layout when ownsTexture is set.
 */
package com.renririo.pyramid.solitaire;

public final class NewsBanner {
	/**
	 * Cleared when the effects are handed back, so releaseResources releases them only once per
	 * set.
	 */
	public boolean ownsTexture;
	public Animation winAnim;
	public boolean closing;

	public TiledImage popupImage;
	public TiledImage starImage;
	public TiledImage ropeImage;
	public TiledImage newUserTitleImage;
	public TiledImage returningTitleImage;
	/**
	 * Scale as a 14-bit fixed-point factor, where 16384 is 1.0, matching the unit scale passed to
	 * transformAt.
	 */
	public int cardScale;
	public int baseX;
	public int slideOffset;
	public boolean isNewUser;
	public int spacing;
	public int panelWidth;
	public int panelHeight;
	/**
	 * swinging marks a swing in progress and firstSwing selects the opening swing's timing;
	 * lastSwingTime is set both when a swing starts and when one ends.
	 */
	public boolean swinging;
	public boolean firstSwing;
	public int lastSwingTime;
	public int state = 0;
	// uptime when the popup began to slide in (0 until its first drawn frame), and the frames it
	// has been open
	public int startTime;
	public int frameCount;

	public int panelY;

	public int panelX;

	public final void releaseResources() {
		if (popupImage != null) {
			popupImage.releaseTiles();
		}
		if (starImage != null) {
			starImage.releaseTiles();
		}
		if (ropeImage != null) {
			ropeImage.releaseTiles();
		}
		if (newUserTitleImage != null) {
			newUserTitleImage.releaseTiles();
		}
		if (returningTitleImage != null) {
			returningTitleImage.releaseTiles();
		}
		for (int i = 0; i < 4; i++) {

			messages[i] = null;
		}
		// As in the constructor, a zero count lets buildNewsMessages fill the list again.
		messageCount = 0;
		if (ownsTexture) {
			ownsTexture = false;
			GS60_Android_Main.applet.layout.releaseEffects(winAnim);
		}
	}

	public NewsBanner() {
		new ScrollState();
		for (int i = 0; i < 4; i++) {

			messages[i] = null;
		}

		messageCount = 0;
		ownsTexture = false;
	}

	/**
	 * Fills messages only while the list is empty, so repeated calls keep the first set: three
	 * lines for a new user and three others for a returning one.
	 */
	public final void buildNewsMessages() {
		if (messageCount == 0) {
			boolean isNewUser = this.isNewUser;
			int count = 0;
			if (isNewUser && messageCount < 4) {
				++messageCount;
				messages[count++] = "Free starter Themes!";
			}

			if (isNewUser && messageCount < 4) {
				++messageCount;
				messages[count++] = "New Animated Achievement Stickers! ";
			}

			if (isNewUser && messageCount < 4) {
				++messageCount;
				messages[count++] = "Exclusive Team and Solo Leaderboards!";
			}

			if (!isNewUser && messageCount < 4) {
				++messageCount;
				messages[count++] = "Klondike rule change: You can now pull cards down from the Foundation!";
			}

			if (!isNewUser && messageCount < 4) {
				++messageCount;
				messages[count++] = "NEW fast card speed option in Settings!";
			}

			if (!isNewUser && messageCount < 4) {
				++messageCount;
				messages[count++] = "Updated tutorials!";
			}

			// state returns to 0 when nothing was added, and also for a new user while the
			// applet's newsSuppressed is set.
			if (messageCount == 0 || count == 0) {
				state = 0;
			}

			if (isNewUser && GS60_Android_Main.applet.newsSuppressed) {
				state = 0;
			}

		}

		// promoCode is cleared on every call, even when the list was already filled.
		GS60_Android_Main.applet.promoCode = 0;
	}

	public final String[] messages = new String[5];

	public int messageCount;

	// Angles and scales are 14-bit fixed point values.
	public final void renderCardSwing(final int time) {
		final GameApplet GS60_Android_Main_applet = GS60_Android_Main.applet;
		GS60_Android_Main_applet.layout.setFrame(winAnim, 5);
		GS60_Android_Main_applet.layout.getBounds(winAnim);
		GS60_Android_Main_applet.layout.getBounds(winAnim);
		GS60_Android_Main_applet.layout.getBounds(winAnim);
		// spacing is the low 16 bits of winAnim's bounds for frame 5, read as a signed short.
		final int spacing = (short) (GS60_Android_Main_applet.layout.getBounds(winAnim) >> 0);
		final int margin = GS60_Android_Main_applet.screenWidth >> 3;
		// offset scales spacing by cardScale and then by 700/938; e.g. spacing 100 at scale 16384
		// gives 100 * 700 / 938 = 74 pixels between repeated copies.
		final int offset = ((int) ((long) (spacing << 14) * this.cardScale >> 14) >> 14) * 700 / 938;
		int card1X = androidx.concurrent.futures.a_2.a(this.panelWidth, 88, 100, this.panelX);
		int card1Y = LayoutMath.scaledPosition(this.panelHeight, 237, 1121, this.panelY, margin);
		int cardYNeg = -margin;
		int rotY = 0;
		int rotX = 0;
		boolean wobble = false;
		if (!closing) {
			if (swinging) {
				final int timeDiff = this.lastSwingTime;
				if (16 < GS60_Android_Main_applet.animSpeed) {
					GS60_Android_Main_applet.animSpeed = 16;
				}

				int offsetTime;
				int animDuration;
				// The opening swing measures time from 500 and lasts 5500 ms; later swings measure
				// from lastSwingTime and last 6000 ms.
				if (this.firstSwing) {
					offsetTime = time - 500;
					if (offsetTime >= 0) {
						final int fadeIn = GameApplet.envelope(682, offsetTime, 550, 1650, 5500);
						// The angle argument grows by 8192 every 600 ms; e.g. offsetTime 300 gives
						// 300 * 16384 / 600 = 8192, then 8192 * 8192 >> 14 = 4096.
						rotX = (int) ((long) GS60_Android_Main_applet.sineTable((int) ((offsetTime << 14) / 600 * 8192L >> 14) + 4096) * fadeIn >> 14);
						if (offsetTime < 2200) {
							final int fadeOut = GameApplet.envelope(682, offsetTime, 220, 440, 2200);
							rotY = (int) ((long) GS60_Android_Main_applet.sineTable((int) ((offsetTime << 14) / 150 * 8192L >> 14)) * fadeOut >> 14);
							wobble = true;
						}
					}

					animDuration = 5500;
				} else {
					offsetTime = time - timeDiff;
					final int fadeIn = GameApplet.envelope(318, offsetTime, 600, 1800, 6000);
					rotX = (int) ((long) GS60_Android_Main_applet.sineTable(8192 - (int) ((offsetTime << 14) / 600 * 8192L >> 14)) * fadeIn >> 14);
					if (offsetTime < 2400) {
						final int fadeOut = GameApplet.envelope(682, offsetTime, 240, 480, 2400);
						rotY = (int) ((long) GS60_Android_Main_applet.sineTable((int) ((offsetTime << 14) / 150 * 8192L >> 14)) * fadeOut >> 14);
						wobble = true;
					}

					animDuration = 6000;
				}

				// Once a swing outlasts its duration it stops and lastSwingTime marks the end, so
				// the next swing starts more than 3000 ms later.
				if (offsetTime > animDuration) {
					this.lastSwingTime = time;
					swinging = false;
				}
			} else if (time - this.lastSwingTime > 3000) {
				this.lastSwingTime = time;
				swinging = true;
				firstSwing = false;
			}
		}

		final int phase = time - 1000 << 14;
		if (wobble) {
			if (16 < GS60_Android_Main_applet.animSpeed) {
				GS60_Android_Main_applet.animSpeed = 16;
			}

			rotY = (int) (GS60_Android_Main_applet.sineTable((int) ((long) (phase / 200) * 8192L >> 14)) * 682L >> 14);
		}

		// This outer transform rotates by -rotX about (card1X, 0) and stays pushed until the final
		// popMatrix, so every later draw turns with it.
		GS60_Android_Main_applet.graphics.transformAt(16384, 16384, card1X << 14, 0, -rotX + 0);
		GS60_Android_Main_applet.graphics.transformAt(this.cardScale, this.cardScale, card1X << 14, card1Y << 14, rotY + 0);
		GS60_Android_Main_applet.layout.setFrame(winAnim, 12);
		GS60_Android_Main_applet.layout.draw(winAnim, card1X, card1Y, 3);
		GS60_Android_Main_applet.graphics.popMatrix();
		// The clip limit is card1Y scaled by sineTable(rotX + 4096) plus slideOffset, clamped at
		// 0, and it bounds the repeated frame-5 copies drawn next.
		final int spacingOffset = ((int) ((long) (card1Y << 14) * GS60_Android_Main_applet.sineTable(rotX + 4096) >> 14) >> 14) + this.slideOffset;
		final int scissorY = spacingOffset < 0 ? 0 : spacingOffset;
		GS60_Android_Main_applet.graphics.setScissor(0, 0, GS60_Android_Main_applet.screenHeight, scissorY, 0);
		GS60_Android_Main_applet.layout.setFrame(winAnim, 5);
		GS60_Android_Main_applet.layout.getBounds(winAnim);
		GS60_Android_Main_applet.layout.getBounds(winAnim);
		GS60_Android_Main_applet.layout.getBounds(winAnim);
		final int height = (short) (GS60_Android_Main_applet.layout.getBounds(winAnim) >> 0);

		// Copies of frame 5 are drawn from -margin toward card1Y every offset pixels; e.g. margin
		// 60, card1Y 200 and offset 74 draw at -60, 14, 88 and 162.
		for (; cardYNeg < card1Y; cardYNeg += offset) {
			GS60_Android_Main_applet.graphics.transformAt(this.cardScale, this.cardScale, card1X << 14, cardYNeg << 14, 0 + 0);
			GS60_Android_Main_applet.layout.draw(winAnim, card1X, cardYNeg + height, 3);
			GS60_Android_Main_applet.graphics.popMatrix();
		}

		GS60_Android_Main_applet.graphics.clearScissor();
		// Frame 13 is drawn without the rotY turn and frame 14 with -rotY, both still inside the
		// outer rotX rotation.
		GS60_Android_Main_applet.graphics.transformAt(this.cardScale, this.cardScale, card1X << 14, card1Y << 14, 0 + 0);
		GS60_Android_Main_applet.layout.setFrame(winAnim, 13);
		GS60_Android_Main_applet.layout.draw(winAnim, card1X, card1Y, 3);
		GS60_Android_Main_applet.graphics.popMatrix();
		GS60_Android_Main_applet.graphics.transformAt(this.cardScale, this.cardScale, card1X << 14, card1Y << 14, -rotY);
		GS60_Android_Main_applet.layout.setFrame(winAnim, 14);
		GS60_Android_Main_applet.layout.draw(winAnim, card1X, card1Y, 3);
		GS60_Android_Main_applet.graphics.popMatrix();
		GS60_Android_Main_applet.graphics.popMatrix();
	}
}
