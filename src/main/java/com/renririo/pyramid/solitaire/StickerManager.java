package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;

import java.io.BufferedInputStream;

/**
 * StickerManager — the sticker collection album screen.
 *
 * Draws the scrollable three-column sticker grid with progress bars and loads the
 * saved sticker state from "sticker_mgr.sav".
 */
public final class StickerManager extends Screen {

	public final short[] stickerIds = new short[1024];
	public final short[] cardLabelIndex = new short[1024];
	public final JsonNode[] achievements = new JsonNode[1024];
	public final int[] awarded = new int[32];
	public final int[] cardSuits = new int[32];
	public final int[] cardRanks = new int[32];
	public final int[] cardX = new int[32];
	public final int[] cardY = new int[32];
	public final int[] cardStates = new int[32];
	public final int[] bestTimes = new int[32];
	public final int[] activeBits = new int[32];
	public final boolean[] cleared = new boolean[17];
	public final int[] clearBits = new int[32];
	public final int[] levelScore = new int[17];
	public final short[] downloadedFlags = new short[1024];
	public final int[] bgIds = new int[10];
	public final int[] cbIds = new int[10];
	public final int[] bonusTable = new int[10];
	public final int[][] groupIds;
	public final int[] groupCounts;
	public final int[] groupStarts;
	public final int[] foundValueCounts;
	public final boolean[] groupFlags;
	public final ScrollState drawer;
	
	public int awardCount;
	public int stepCount;
	public boolean flagged;
	public boolean finished;
	public int baseX;
	public int availableHeight;
	public int areaHeight;
	public int animStep;
	public int animationStep;
	public boolean closing;
	public int scrollOffset;
	public int scale;
	public int innerHeight;
	public int boardHeight;
	public int counter;
	public int awardDailyDate;
	public int awardDelay;
	public boolean isPaused;
	public boolean dirty2;
	public int bottomInset;
	public byte mode;
	public int nextResetTime;
	public int bonusScore;
	public JsonNode currentScreen;
	public int colorIndex;
	public boolean showHint;
	public int columnCount;
	public TiledImage backgroundSprite;
	public int focusIndex;
	public TiledImage hintSprite;
	public boolean dirty;
	public int bgCount;
	public int cbCount;
	public int cfCount;
	public int cardCount;
	public boolean isDrawing;
	public boolean active;
	public int cooldown;
	public boolean dealPending;
	public TiledImage cellStroke;
	public TiledImage noNetIconImage;
	public TiledImage wallpaperPattern2;
	public TiledImage emptyBarImage;
	public TiledImage fillBarFill;
	public int activeSticker;
	public boolean compactMode;
	public int cachedWidth;
	public boolean isNoNetwork;
	public boolean isDealComplete;
	public int frameTime;
		
	/**
	 * Only stickers whose label index is 0 or 4 can be selected. A sticker with no achievement
	 * node counts as selectable.
	 */
	public final boolean isSelectable(int id) {
		int idx = cardLabelIndex[id];
		if (idx != 0 && idx != 4) {
			return false;
		}
		// Stickers whose node carries a "nobr" child are not selectable
		JsonNode node = achievements[id];
		return (node == null) || (!node.hasChild("nobr"));
	}

	/**
	 * Earned stickers are one bit each in awarded: 32 words of 32 bits cover ids 0 to 1023. For
	 * example, id 70 is word 2, bit 6. An id outside 0..1023 falls outside the array.
	 */
	public final boolean isEarned(int stickerId) {
		int idx = (int)stickerId / 32;
		int bits = awarded[idx];
		int mask = 1 << (int) (stickerId % 32);
		return (bits & mask) != 0;
	}

	/**
	 * Same bit layout as isEarned, but over cardSuits. Id 70 tests bit 6 of cardSuits[2].
	 */
	public final boolean isCompleted(int stickerId) {
		int idx = (int)stickerId / 32;
		int bits = cardSuits[idx];
		int mask = 1 << (int) (stickerId % 32);
		return (bits & mask) != 0;
	}

	/**
	 * Reads sticker_mgr.sav field by field. The order of the reads below is the file format, so
	 * adding, removing or reordering a read shifts every later field. If any read throws, the
	 * error is logged and fields read before it keep their new values while later ones keep their
	 * old values.
	 */
	public final void loadSaveFile() {
        int[] groupCounts = this.groupCounts;
		String name = "sticker_mgr.sav";
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(name));
			// The leading byte must be 1. Otherwise the stream is closed and the reads below run
			// on a null stream.
			if (GS60_Android_Main.applet.readByte(bis) != 1) {
				bis.close();
				bis = null;
			}
		} catch (Exception exc) {
			bis = null;
		}
		try {
			GameApplet gameApp = GS60_Android_Main.applet;
			// This first int acts as a format value and is checked near the end: 0 forces dirty2,
			// and 1 or 2 drops sticker.bin.
			int value = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			cardCount = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			bgCount = gameApp.readInt32(bis);
			// bgIds, cbIds and bonusTable hold 10 entries each. A stored count above 10 throws
			// partway through and ends the load at that point.
			int idx = 0;
			while (idx < bgCount) {
				gameApp = GS60_Android_Main.applet;
				bgIds[idx] = gameApp.readInt32(bis);
				int nextVal = idx + 1;
				idx = nextVal;
			}
			gameApp = GS60_Android_Main.applet;
			cbCount = gameApp.readInt32(bis);
			idx = 0;
			while (idx < cbCount) {
				gameApp = GS60_Android_Main.applet;
				cbIds[idx] = gameApp.readInt32(bis);
				int nextVal = idx + 1;
				idx = nextVal;
			}
			gameApp = GS60_Android_Main.applet;
			cfCount = gameApp.readInt32(bis);
			idx = 0;
			while (idx < cfCount) {
				gameApp = GS60_Android_Main.applet;
				bonusTable[idx] = gameApp.readInt32(bis);
				int nextVal = idx + 1;
				idx = nextVal;
			}
			idx = 0;
			while (idx < 17) {
				gameApp = GS60_Android_Main.applet;
				groupCounts[idx] = gameApp.readInt32(bis);
				int inner = 0;
				// groupCounts[idx] must not exceed the length of groupIds[idx], or the load stops
				// here.
				while (inner < groupCounts[idx]) {
					gameApp = GS60_Android_Main.applet;
					groupIds[idx][inner] = gameApp.readInt32(bis);
					int nextVal = inner + 1;
					inner = nextVal;
				}
				gameApp = GS60_Android_Main.applet;
				groupStarts[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				foundValueCounts[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				groupFlags[idx] = gameApp.readBoolean(bis);
				idx = idx + 1;
			}
			idx = 0;
			while (idx < 32) {
				gameApp = GS60_Android_Main.applet;
				awarded[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				cardRanks[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				cardY[idx] = gameApp.readInt32(bis);
				idx = idx + 1;
			}
			gameApp = GS60_Android_Main.applet;
			this.awardDailyDate = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			this.mode = (byte) gameApp.readByte(bis);
			gameApp = GS60_Android_Main.applet;
			this.counter = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			// Read and discarded, only to keep the stream position for the fields that follow.
			gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			int downloadCount = gameApp.readInt32(bis);
			// Entries are stored from index 1 through downloadCount inclusive, so index 0 is never
			// loaded and downloadCount may be at most 1023.
			idx = 1;
			while (idx <= downloadCount) {
				gameApp = GS60_Android_Main.applet;
				downloadedFlags[idx] = (short) gameApp.readInt32(bis);
				idx = idx + 1;
			}
			gameApp = GS60_Android_Main.applet;
			this.isNoNetwork = gameApp.readBoolean(bis);
			gameApp = GS60_Android_Main.applet;
			this.nextResetTime = gameApp.readInt32(bis);
			gameApp = GS60_Android_Main.applet;
			this.awardDelay = gameApp.readInt32(bis);
			int timeNow = (int)(System.currentTimeMillis() / 1000L);
			// Zero means no reset time was stored. Example: timeNow 100000 gives 100000 / 86400 =
			// 1, so the reset becomes 2 * 86400 = 172800.
			if (this.nextResetTime == 0) {
				// next reset falls on the start of the following day
				this.nextResetTime = (timeNow / 86400 + 1) * 86400;
			}
			gameApp = GS60_Android_Main.applet;
			// Discarded read. isDealComplete is set to true whatever the file holds.
			gameApp.readBoolean(bis);
			this.isDealComplete = true;
			idx = 0;
			while (idx < 32) {
				gameApp = GS60_Android_Main.applet;
				activeBits[idx] = gameApp.readInt32(bis);
				gameApp = GS60_Android_Main.applet;
				cardX[idx] = gameApp.readInt32(bis);
				idx = idx + 1;
			}
			idx = 0;
			while (idx < 17) {
				gameApp = GS60_Android_Main.applet;
				this.cleared[idx] = gameApp.readBoolean(bis);
				gameApp = GS60_Android_Main.applet;
				levelScore[idx] = gameApp.readInt32(bis);
				idx = idx + 1;
			}
			gameApp = GS60_Android_Main.applet;
			this.dirty2 = gameApp.readBoolean(bis);
			// Discarded read that keeps the position for the final "finished" flag.
			GS60_Android_Main.applet.readInt32(bis);
			if (value == 0) {
				this.dirty2 = true;
			} else {
				// Format values 1 and 2 drop sticker.bin and reset cardCount. Values of 3 and
				// above keep both.
				if (value < 3) {
					try {
						GS60_Android_Main.gs60_android_main.deleteFile("sticker.bin");
					} catch (Exception delExc) {
					}
					cardCount = 0;
				}
			}
			gameApp = GS60_Android_Main.applet;
			// A set finished flag also drops sticker.bin and clears cardCount, whatever the format
			// value was.
			boolean done = gameApp.readBoolean(bis);
			finished = done;
			if (done) {
				try {
					GS60_Android_Main.gs60_android_main.deleteFile("sticker.bin");
				} catch (Exception delExc) {
				}
				cardCount = 0;
			}
		} catch (Exception exc) {
			GS60_Android_Application.Loge("GS60", new StringBuilder("Sticker: Save File Exception: ")
					.append(exc.getMessage()).toString());
			exc.printStackTrace();
		}
		// The stream stays open if the load throws, so it is closed here in every case.
		if (bis != null) {
			try {
				bis.close();
			} catch (Exception exc) {
			}
		}
	}

	/**
	 * Draws the three-column sticker grid, its scrollbar and frame. The first pass draws cell
	 * backgrounds, cards, progress bars, labels and hit areas, and the second pass redraws earned
	 * cards. It also marks each drawn sticker as seen in clearBits.
	 */
	public final void drawBoard() {
        StringBuffer sb = new StringBuffer(1024);

        // Each frame image is created on first use and reloaded while not ready, so the layout
        // below can read its size.
        TiledImage img2 = hintSprite;
        if (img2 == null || !img2.ready) {
            if (img2 == null) {
                hintSprite = new TiledImage();
            }
            hintSprite.loadImage("/m2_window_sticker_inner_frame.png");
        }

        TiledImage img3 = backgroundSprite;
        if (img3 == null || !img3.ready) {
            if (img3 == null) {
                backgroundSprite = new TiledImage();
            }
            backgroundSprite.loadImage("/m2_window_sticker_inner_frame_bottom_thin.png");
        }

        TiledImage img4 = cellStroke;
        if (img4 == null || !img4.ready) {
            if (img4 == null) {
                cellStroke = new TiledImage();
            }
            cellStroke.loadImage("/m2_sticker_cell_stroke.png");
        }

        TiledImage img5 = wallpaperPattern2;
        if (img5 == null || !img5.ready) {
            if (img5 == null) {
                wallpaperPattern2 = new TiledImage();
            }
            wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
        }

        TiledImage img6 = emptyBarImage;
        if (img6 == null || !img6.ready) {
            if (img6 == null) {
                emptyBarImage = new TiledImage();
            }
            emptyBarImage.loadImage("/m2_sticker_fillbar_small.png");
        }

        TiledImage img7 = fillBarFill;
        if (img7 == null || !img7.ready) {
            if (img7 == null) {
                fillBarFill = new TiledImage();
            }
            fillBarFill.loadImage("/m2_sticker_fillbar_small_fill.png");
        }

        // ── Layout calculations (paddings use 14-bit fixed point scaled by scale) ──

        int unit = animStep;
        // Layout is proportional to animStep as a 1147-unit design width. Example: animStep 1147
        // gives a frame 1098 wide with a bottom strip 36 high.
        int frameW = unit * 1098 / 1147;
        int frameX = android.support.v4.media.q_2.d(unit, frameW, 2, baseX);
        int frameY = androidx.concurrent.futures.a_2.a(unit, 12, 1147, bottomInset);
        int bottomH = unit * 36 / 1147;
        int frameH = areaHeight - (frameY - availableHeight) - bottomH;
        TiledImage frame = this.hintSprite;
        int frameImgW = frame.width;
        // Integer division happens before the shift. The 14-bit fixed-point size is multiplied by
        // scale (also 14-bit), then shifted twice back to pixels. Example: image width 90 at scale
        // 16384 gives 10 << 14, so leftPad = 10.
        long leftPadFixed = frameImgW * 10 / 90 << 14;
        long scaleFixed = scale;
        int leftPad = (int) (leftPadFixed * scaleFixed >> 14) >> 14;
        int rightPad = (int) ((frameImgW * 21 / 90 << 14) * scaleFixed >> 14) >> 14;
        int topPad = (int) ((frame.height * 10 / 90 << 14) * scaleFixed >> 14) >> 14;
        int bottomPad = (int) ((this.backgroundSprite.height * 10 / 18 << 14) * scaleFixed >> 14) >> 14;
        int gridX = frameX + leftPad;
        int gridY = frameY + topPad;
        int gridW = frameW - leftPad - rightPad;
        // Three columns. cardSize is 290/343 of a cell, so a 343-pixel cell holds a 290-pixel
        // card.
        int cellSize = gridW / 3;
        AdConfig adMgr = GS60_Android_Main.applet.adManager;
        int gridBottom = (adMgr.bannerVisible ? adMgr.getVisibleBannerHeight() : 0)
                + ((int) ((long) (this.backgroundSprite.height * 10 / 18 << 14) * scale >> 14) >> 14) + frameY
                + frameH + bottomH - bottomPad;
        int cardSize = cellSize * 290 / 343;
        GameApplet applet = GS60_Android_Main.applet;
        int screenW = applet.screenWidth;
        int viewH = screenW - gridY;
        // Rows are rounded up: (n - 1) / 3 + 1. For example, 7 stickers give 3 rows. An
        // animationStep of 0 still counts as one row, because -1 / 3 is 0 in Java.
        int contentBase = ((this.animationStep - 1) / 3 + 1) * cellSize + topPad;
        AdConfig adMgr2 = applet.adManager;
        boolean bannerVisible = adMgr2.bannerVisible;
        int contentH = contentBase + 0;
        // Negative when the content is taller than the view, and that amount is the scroll range.
        int overflow = -(contentH - viewH);
        // In landscape without a banner, the scrollbar track uses the full view height.
        if (applet.screenHeight < screenW) {
            if (!bannerVisible) {
                topPad = 0;
            }
        } else if (!bannerVisible) {
            topPad += 0;
        }
        int trackH = viewH - topPad;
        int clipBase = adMgr2.getVisibleBannerHeight() + screenW;
        int clipH = clipBase + 0;

        // ── Scrolling ──
        int thumbPos;
        int thumbH;
        if (overflow < 0) {
            // The thumb is as long as the visible fraction of the content. Example: viewH 600 and
            // content 1200 give overflow -600 and a 300-pixel thumb.
            thumbH = viewH * viewH / (viewH - overflow);
            boolean reset = dirty;
            ScrollState scroller = drawer;
            // dirty re-creates the scroller around the current offset. When closing is set, the
            // offset is first rebuilt from awardCount.
            if (reset) {
                // awardCount is the scroll fraction in 14-bit fixed point. Example: 8192 with a
                // 600-pixel range gives an offset of 300.
                if (closing) {
                    scrollOffset = (int) ((long) awardCount * (-overflow << 14) >> 14) >> 14;
                }
                dirty = false;
                scroller.start(8);
                scroller.setBounds(gridX, gridY, gridW, viewH);
                scroller.initAxis(1, contentH, -scrollOffset);
            }
            int[] dStart = scroller.startPos;
            dStart[0] = gridX;
            dStart[1] = gridY;
            scroller.update(frameTime);
            int position = -scroller.getPosition(1);
            scrollOffset = position;
            // The inverse of the restore above. Position 300 over a 600-pixel range stores 8192,
            // which is half of 16384.
            awardCount = (position << 14) / -overflow;
            thumbPos = gi.b(trackH, thumbH, position, overflow);
        } else {
            // When the content fits, it is pinned to the top and no scrollbar is drawn.
            scrollOffset = 0;
            thumbH = 0;
            thumbPos = 0;
        }

        GS60_Android_Main.applet.graphics.setScissor(gridX, gridY, gridW, clipH, 0);

        // Two passes over the grid: pass 0 draws cells, cards and bars, pass 1 redraws earned cards
        int pass = 0;
        // Results of 65535 or more mean the list has wrapped. The flag is then kept for every
        // later call in this draw.
        int wrapped = 0;
        while (pass < 2) {
            // findNextSticker returns values >= 65535 once the list has wrapped around
            int r = findNextSticker(-1, wrapped);
            if (r >= 65535) {
                r -= 65535;
                wrapped = 1;
            }
            int slot = 0;
            while (true) {
                int curRow = slot / 3;
                int curCol = slot % 3;
                int cellX = curCol * cellSize + gridX;
                int cellY = scrollOffset + (curRow * cellSize + gridY);

                // Cell is below the visible area: this pass is done
                if (cellY > gridBottom + cellSize) {
                    pass++;
                    break;
                }

                int cellBottom = cellY + cellSize;
                if (cellBottom < gridY - cellSize) {
                    // Cell is above the visible area: skip it
                    slot++;
                    r = findNextSticker(r, wrapped);
                    if (r >= 65535) {
                        r -= 65535;
                        wrapped = 1;
                    }
                } else {
                    short sticker;
                    // Slots past the last sticker still get a cell background but no card or hit
                    // area.
                    if (r < 1024) {
                        sticker = stickerIds[r];
                    } else {
                        sticker = -1;
                    }
                    if (pass == 0) {
                        GS60_Android_Main.applet.graphics.setScissor(cellX, gridY, cellSize, gridBottom - gridY, 0);
                        // Alternating cell colours form a checkerboard: a cell is shaded when its
                        // row and column parity differ.
                        drawCellBackground(cellX, cellY, cellSize, curRow % 2 != curCol % 2 ? 13757412 : 11851469);
                    }
                    GS60_Android_Main.applet.graphics.setScissor(gridX, gridY, gridW, clipH, 0);
                    if (sticker >= 0 && sticker < 1024) {
                        int topClipped;
                        if (cellY > gridY) {
                            topClipped = cellY;
                        } else {
                            topClipped = gridY;
                        }
                        int clippedH;
                        if (cellBottom < gridBottom) {
                            clippedH = cellBottom - topClipped;
                        } else {
                            clippedH = gridBottom - topClipped;
                        }
                        if (pass == 0) {
                            // The hit area is clipped to the visible part of the cell, so touches
                            // on scrolled-off parts are not registered.
                            GS60_Android_Main.applet.graphics.registerHitArea(cellX, topClipped, cellSize, clippedH,
                                    sticker + 55201, 24);

                            // ── Draw individual sticker card ──
                            int centerX = cellSize / 2 + cellX;
                            int cardTop = androidx.concurrent.futures.a_2.a(cellSize, 7, 290, cellY);
                            int halfCard = cardSize / 2;
                            int centerY = cardTop + halfCard;
                            // Sticker images load here only while cachedWidth is below cooldown.
                            // cooldown becomes 1 after the first full draw.
                            if (cachedWidth < cooldown) {
                                loadStickerImage(!isEarned(sticker), sticker, false);
                            }
                            isEarned(sticker);
                            int clipBottom = topClipped + clippedH;
                            drawCard(sticker, true, false, centerX, centerY, cardSize, 0, topClipped, clipBottom, 1,
                                    activeSticker >= 0);

                            if (!isEarned(sticker)) {
                                // Dim cards not earned yet by redrawing the cell over them
                                GraphicsContext zg = GS60_Android_Main.applet.graphics;
                                // The cell background is repainted at alpha 115 of 255 over the
                                // card to dim it. Alpha must go back to 255 afterwards, or every
                                // later draw is dimmed too.
                                zg.alpha = 115;
                                zg.setScissor(cellX, gridY, cellSize, gridBottom - gridY, 0);
                                drawCellBackground(cellX, cellY, cellSize,
                                        curRow % 2 != curCol % 2 ? 13757412 : 11851469);
                                GS60_Android_Main.applet.graphics.setScissor(gridX, gridY, gridW, clipH, 0);
                                GS60_Android_Main.applet.graphics.alpha = 255;
                            }

                            int tagSize = cardSize * 101 / 290;
                            int tagLeft = gi.w(cardSize, 58, 100, centerX);
                            drawNewTag(sticker, tagSize / 2 + tagLeft,
                                    androidx.concurrent.futures.a_2.a(tagSize, 19, 100, centerY - halfCard), cardSize,
                                    0, 0, 0, sticker % 4);

                            // ── Mark as seen ──
                            int wi = sticker / 32;
                            // Every sticker drawn in pass 0 is recorded as seen, including ones
                            // only partly on screen.
                            int[] cb = clearBits;
                            int ws = cb[wi];
                            int wi2 = sticker % 32;
                            cb[wi] = ws | 1 << wi2;

                            GameApplet gameApp3 = GS60_Android_Main.applet;
                            int noNetIcon;
                            // A pending sync bit, or a negative progress value below, switches the
                            // bar to the "SYNC NEEDED" style.
                            if ((gameApp3.settings.pendingSyncBits[wi] >> wi2 & 1) == 1) {
                                noNetIcon = 1;
                            } else {
                                noNetIcon = 0;
                            }

                            // ── Progress bar background ──
                            int barW = cellSize * 309 / 343;
                            int barH = barW * 29 / 309;
                            int barX = android.support.v4.media.q_2.d(cellSize, barW, 2, cellX);
                            int barY = androidx.concurrent.futures.a_2.a(cellSize, 310, 343, cellY);
                            TiledImage img13 = this.emptyBarImage;
                            int t95w = img13.width;
                            int t99h = img13.height;
                            gameApp3.drawImageScaled(img13, barX, barY, barW, barH, t95w, t99h, t95w / 3, t99h / 3, 9,
                                    noNetIcon != 0 ? 16777215 : isEarned(sticker) ? 16773765 : 7116174);

                            int progress = getTypeValue(sticker);
                            if (progress < 0) {
                                noNetIcon = 1;
                            }
                            int needed = getStickerCount(sticker);
                            int fillW;
                            if (noNetIcon != 0 || isEarned(sticker)) {
                                fillW = barW;
                            } else {
                                // Progress is clamped to the required count, so the bar never
                                // exceeds its width.
                                fillW = (progress > needed ? needed : progress) * barW / needed;
                            }
                            int shownW;
                            // Any non-zero progress shows at least 5% of the bar. Example: barW
                            // 309 and fillW 3 gives a shown width of 15.
                            if (fillW > 0) {
                                shownW = barW * 5 / 100;
                                if (fillW >= shownW) {
                                    shownW = fillW;
                                }
                            } else {
                                shownW = fillW;
                            }

                            // ── Progress bar fill, drawn as two clipped halves ──
                            TiledImage img9b = this.fillBarFill;
                            int wt9 = img9b.width;
                            int ht9 = img9b.height;
                            int fillColor = noNetIcon != 0 ? 13882323 : isEarned(sticker) ? 16114808 : 7860159;
                            GraphicsContext zg2 = GS60_Android_Main.applet.graphics;
                            // The fill is drawn twice. The left half is clipped to halfFill from a
                            // copy anchored at barX. The right half comes from a copy shifted left
                            // so its right end lands at shownW. This keeps both rounded ends of a
                            // partial fill. Example: barW 309 and shownW 100 place the second copy
                            // at barX - 209, clipped to barX + 50..barX + 100.
                            int halfFill = shownW / 2;
                            zg2.setScissor(barX, gridY, halfFill, clipH, 0);
                            GameApplet gameApp7 = GS60_Android_Main.applet;
                            TiledImage fillImg = this.fillBarFill;
                            int t72w = wt9 / 3;
                            int t76h = ht9 / 3;
                            gameApp7.drawImageScaled(fillImg, barX, barY, barW, barH, wt9, ht9, t72w, t76h, 9,
                                    fillColor);
                            GS60_Android_Main.applet.graphics.setScissor(barX + halfFill, gridY, halfFill, clipH, 0);
                            GS60_Android_Main.applet.drawImageScaled(this.fillBarFill, barX - barW + shownW, barY,
                                    barW, barH, wt9, ht9, t72w, t76h, 9, fillColor);
                            GS60_Android_Main.applet.graphics.setScissor(gridX, gridY, gridW, clipH, 0);

                            // ── Text string ──
                            sb.setLength(0);
                            if (noNetIcon != 0) {
                                sb.setLength(0);
                                sb.append("SYNC NEEDED");

                                TiledImage img12 = this.noNetIconImage;
                                if (img12 == null || !img12.ready) {
                                    if (img12 == null) {
                                        this.noNetIconImage = new TiledImage();
                                    }
                                    this.noNetIconImage.loadImage("/m2_sticker_small_nonet_icon.png");
                                }
                                TiledImage img12b = this.noNetIconImage;
                                int nw = img12b.width;
                                int nh = img12b.height;
                                int iconH = barH * 6 / 10;
                                int iconW = nw * iconH / nh;
                                int iconY = android.support.v4.media.q_2.d(barH, iconH, 2, barY);
                                GameApplet gameApp6 = GS60_Android_Main.applet;
                                String txt = sb.toString();
                                int freeW = barW - gameApp6.measureScaledText(barW, barH * 9 / 10, txt);
                                // The icon slot is 7/5 of the icon width, which leaves a gap
                                // before the text.
                                int iconSlot = iconW * 7 / 5;
                                int iconX = android.support.v4.media.q_2.d(freeW, iconSlot, 2, barX);
                                GraphicsContext zg4 = GS60_Android_Main.applet.graphics;
                                TiledImage noNetImg = noNetIconImage;
                                int left = iconX << 14;
                                int top = iconY << 14;
                                int right = iconW + iconX << 14;
                                int bottom = iconY + iconH << 14;
                                zg4.drawScaledImageRotated(noNetImg, left, top, right, top, left, bottom, right, bottom,
                                        0, 0, nw << 14, nh << 14, 16777215);
                                // Moving barX past the icon makes the label start after it.
                                barX = iconX + iconSlot;
                            } else if (isEarned(sticker)) {
                                int t136 = getRepeatCount(sticker);
                                // A repeat count of 0 means earned once. Higher counts are shown
                                // as "EARNED n TIME(S)", with the plural only above 1.
                                if (t136 == 0) {
                                    sb.append("COMPLETE!");
                                } else {
                                    sb.append("EARNED ");
                                    sb.append(t136);
                                    sb.append(" TIME");
                                    if (t136 > 1) {
                                        sb.append("S");
                                    }
                                }
                            } else {
                                sb.append(progress);
                                sb.append("/");
                                sb.append(needed);
                            }

                            GS60_Android_Main.applet.textFont.setColor(fillColor, 0);

                            GameApplet textApplet = GS60_Android_Main.applet;
                            String txt3 = sb.toString();
                            textApplet.drawText(barX, androidx.concurrent.futures.a_2.a(barH, 10, 100, barY), barW,
                                    barH * 9 / 10, txt3, noNetIcon ^ 1);
                        } else if (isEarned(sticker)) {
                            // ── Pass 1: draw acquired cards ──
                            int centerX2 = cellSize / 2 + cellX;
                            int cardTop2 = androidx.concurrent.futures.a_2.a(cellSize, 7, 290, cellY);
                            drawCard(sticker, false, false, centerX2, cardSize / 2 + cardTop2, cardSize, 0,
                                    topClipped, topClipped + clippedH, 2, activeSticker >= 0);
                        }
                    }
                    slot++;
                    r = findNextSticker(r, wrapped);
                    if (r >= 65535) {
                        r -= 65535;
                        wrapped = 1;
                    }
                }
            }
        }

        // ── Inner frame borders (drawn at end as overlay) ──
        cooldown = 1;
        // The frame is drawn after the scissor is cleared, so its borders cover cells that spill
        // past the grid edges.
        GS60_Android_Main.applet.graphics.clearScissor();

        TiledImage img2b = this.hintSprite;
        int wt = img2b.width;
        int ht = img2b.height;
        GameApplet gameApp8 = GS60_Android_Main.applet;
        AdConfig adMgr1 = gameApp8.adManager;
        int adH3 = adMgr1.bannerVisible ? adMgr1.getVisibleBannerHeight() : 0;
        long topOff = this.backgroundSprite.height * 10 / 18 << 14;
        int frameScale = scale;
        gameApp8.drawImageClipped(img2b, frameX, frameY, frameW,
                adH3 + ((int) (topOff * frameScale >> 14) >> 14) + frameH, wt, ht, wt / 3, ht / 3, 0, 1, 16777215,
                frameScale);

        TiledImage img3b = this.backgroundSprite;
        int wb = img3b.width;
        int hb = img3b.height;
        GameApplet gameApp9 = GS60_Android_Main.applet;
        int bottomY = frameY + frameH - 1;
        AdConfig adMgr4 = gameApp9.adManager;
        int adH4 = adMgr4.bannerVisible ? adMgr4.getVisibleBannerHeight() : 0;
        long botExtra = this.backgroundSprite.height * 10 / 18 << 14;
        int bottomScale = scale;
        gameApp9.drawImageClipped(img3b, frameX, adH4 + ((int) (botExtra * bottomScale >> 14) >> 14) + bottomY,
                frameW, bottomH, wb, hb, wb / 3, hb / 3, 0, 1, 16777215, bottomScale);

        // Scrollbar
        if (overflow < 0) {
            // The scrollbar width is 28/180 of the bottom image width, scaled the same way as the
            // paddings.
            int sbW = (int) ((long) (wb * 28 / 180 << 14) * scale >> 14) >> 14;
            int sbX = android.support.v4.media.q_2.d(rightPad, sbW, 2, gridX + gridW);
            GS60_Android_Main.applet.drawScrollbar(sbX, gridY, trackH, thumbH, thumbPos, sbW, 14704729, 16115065);
        }

        // Busy indicator in the middle of the grid
        if (this.compactMode || showHint || this.active) {
            int iconSize = cellSize * 3 / 10;
            TiledImage bgImg = GS60_Android_Main.applet.spinnerImage;
            int cx2 = gridW / 2 + gridX;
            int half = iconSize / 2;
            GameApplet.drawRotatingSprite(bgImg, cx2 - half, viewH / 2 + gridY - half, iconSize, iconSize, 16777215);
        }
	}
}
