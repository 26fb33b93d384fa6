/*
 * A Screen that ranks player ids across two score tables and resolves numeric label strings into
 * short codes through the applet's animationQueue. Labels that the queue cannot resolve are
 * collected in a bounded pool. It also builds query-string fragments for the friend list and team
 * version, routes key input between the popup, the game and several scroll helpers, and switches
 * the layout animations and menu music. Nearly every method works through the global
 * GS60_Android_Main.applet. moveOwnEntryUp depends on the row that findSortIndex records.
 * scaleDelay depends on pendingRankSlotIndex, which applyLayoutSelection sets to 1 and
 * onMessage(1) resets to 0.
 */
package com.renririo.pyramid.solitaire;
import android.os.SystemClock;

public final class Alerts extends Screen {

  public int hintCount;
  public int authState;
  /**
   * Low 32 bits of SystemClock.uptimeMillis() captured by applyLayoutSelection; the cast wraps, so
   * only differences between such snapshots are meaningful.
   */
  public int offsetX;
  /**
   * Multiplier that scaleDelay applies to its mid-range offset: onMessage(1) sets it to 0, so
   * scaleDelay returns normal throughout the range, and applyLayoutSelection sets it to 1.
   */
  public int pendingRankSlotIndex;
  public int cursorRow;
  public int modeSeed;
  public int flagCount;
  public boolean changed;
  public int contribScore;
  public int initialButtonState;
  public int pendingTab;
  public int lastDragIndex;
  public int lastDragType;
  public int cursor2;
  public TiledImage badgeImage;
  public TiledImage backgroundImage;
  public int cursor3;
  public Animation animStart;
  public int animationFrame;
  public Animation allTimeBestAnim;
  public Animation auxAnimE;
  public boolean firstGameEver;
  public int cellHeight;
  public TiledImage iconImage;
  public int cellSize;
  public boolean quickPlayEnabled;
  public boolean isDragging;
  public boolean isReleased;
  /**
   * Receives key input first in onKeyPressed when animationFrame is 0, aboutScreen.direction is 0
   * and columnIndex is positive; a nonzero state afterwards consumes the key.
   */
  public final ScrollState helper = new ScrollState();
  /**
   * Ranks recorded by findSortIndex for the id equal to columnIndex: index 0 comes from the
   * playerScores2 table and index 1 from the bitBoards table.
   */
  public final int[] ranks = new int[2];
  /**
   * Scores paired with ranks, with the same index meaning: 0 for playerScores2 and 1 for
   * bitBoards.
   */
  public final long[] scores = new long[2];
  /**
   * Per mode and slot value used as the denominator in estimateSuccess; that method can raise it
   * permanently when the trailing run of entryValues is larger.
   */
  public final int[][] bestClearingCode;
  public final int[][] cellCounts;
  public final long[][] bitBoards;
  public final int[][] cellGrid;
  public final int[] rowSizes;
  public final int[] sortIndexA;
  public final long[] packedStates;
  public final int[][] bestScores2;
  public final short[][] shortTable;
  public final int[][] altRowRanks;
  public final int[][] codeCountsA;
  public final int[][][] entryValues;
  public final String[][][] cardLabelsA;
  public final short[][][] cardCodesA;
  public final int[][] altLabelCounts;
  public final String[][][] altLabels;
  public final short[][][] altFlags;
  public final String[][] bonusLabelsA;
  public final short[][] bonusCodesA;
  public final String[][] altTextCodes;
  public final short[][] altTextIds;
  public final long[][] playerScores2;
  public final int[] kbIndexes;
  public final int[] rowHeights;
  public final long[] sortLastKeyB;
  public final int[][] kbIndexes2;
  public final int[][][] cardGrid3d;
  public final String[][][] cachedNames;
  public final short[][][] cardCodesB;
  public final short[][] altCodes;
  public final int[][] cachedIndices;
  public final int[][] canvas;
  public final String[][][] cardLabelsD;
  public final short[][][] cardCodesD;
  /**
   * Labels whose lookupCode result was negative, held without duplicates in slots
   * 0..pendingCount-1; resolveLabelCodes stops adding at 511 entries.
   */
  public final String[] labelPool;
  public final int[][] paletteTable;
  public final ScrollState extraNav;
  public final ScrollState normalNav;
  public final ScrollState mainPos;
  public boolean dirty;
  public boolean dirty2;
  public boolean dirty3;
  public boolean flagA;
  public boolean flagM;
  public boolean active2;
  /**
   * One-shot request consumed by appendFriendList, which appends the friend_sync parameter once
   * and then clears it.
   */
  public boolean visible;
  public int boardIndex;
  public int levelSeed;
  public int selectedTab;
  public boolean loaded;
  public int partyChatLength;
  /**
   * Fill count of labelPool; it only grows in the shown code and never exceeds 511.
   */
  public int pendingCount;
  public int scrollTimer;
  public Animation auxAnimC;
  public Animation auxAnimD;
  public boolean mainLoaded;
  public int layoutY;
  /**
   * Screen that was showing when showAlerts first switched away from it; it is only set while
   * null, so later calls keep the first one recorded.
   */
  public Screen owner;
  public boolean isLoaded;
  /**
   * Wall-clock time in whole seconds, offset by -420 + 240, i.e. 180 seconds in the past.
   */
  public int lastSeconds;
  public int entryCount;
  public int cursorX;
  public int columnIndex;
  public int scrollY;

  /**
   * Commits the row under the cursor as the settings screen's layout and copies the pending
   * selections (levelSeed, modeSeed, flagCount) into selectedTab, boardIndex and pendingTab. The
   * animations are restarted only when the layout actually changed.
   */
  public final void applyLayoutSelection()
  {
    PyramidPlayScreen screen = GS60_Android_Main.applet.settingsScreen;
    // Must be compared before the next line overwrites layout; otherwise the change would never be
    // detected and the animations below would never restart.
    boolean bl = screen.layout != (this.cursorRow) ? true : false;
    screen.layout = this.cursorRow;
    this.setPage(this.cursorRow, false);
    this.selectedTab = this.levelSeed;
    boardIndex = modeSeed;
    pendingTab = flagCount;
    changed = true;
    // Turns on the offset term in scaleDelay; the timestamp on the next line records when the
    // selection happened.
    pendingRankSlotIndex = 1;
    this.offsetX = (int)SystemClock.uptimeMillis();
    if (bl) {
      int anim;

      // Re-reads the value just written, so anim equals cursorRow: layout 1 plays the C animation
      // and clears headerTimer, layout 2 plays the D animation and clears footerTimer, and any
      // other layout idles both.
      if ((anim = GS60_Android_Main.applet.settingsScreen.layout) == 1) {
        GS60_Android_Main.applet.layout.setAnimation(auxAnimC, "start_play_forever");
        GS60_Android_Main.applet.layout.setAnimation(auxAnimD, "idle");
        GS60_Android_Main.applet.alerts.headerTimer = -1;
      }
      else if (anim == 2) {
        GS60_Android_Main.applet.layout.setAnimation(auxAnimD, "start_play_forever");
        GS60_Android_Main.applet.layout.setAnimation(auxAnimC, "idle");
        GS60_Android_Main.applet.alerts.footerTimer = -1;
      }
      else {
        GS60_Android_Main.applet.layout.setAnimation(auxAnimD, "idle");
        GS60_Android_Main.applet.layout.setAnimation(auxAnimC, "idle");
      }
    }
  }

  /**
   * Records the current time, remembers which screen to return to, and switches the applet to its
   * alerts screen unless that screen is already showing.
   */
  public final void showAlerts()
  {
    GS60_Android_Main.applet.reset(4, 300, 0);
    // Example: if the clock reads 1,000,000 seconds, lastSeconds becomes 1,000,000 - 420 + 240 =
    // 999,820.
    this.lastSeconds = ((int)(System.currentTimeMillis() / 1000L)) - 420 + 240;
    final GameApplet applet = GS60_Android_Main.applet;
    Screen screen = applet.currentScreen2;
    Alerts alerts = applet.alerts;
    if (screen != alerts)
    {
      if (screen != applet.settingsScreen) {
        // The settings screen is never recorded as owner, and the about screen is recorded only
        // while its direction is nonzero.
        if (((screen != applet.aboutScreen) || (applet.aboutScreen.direction != 0)) && (screen != alerts) && (this.owner == null)) {
          this.owner = screen;
        }
      }
      applet.setScreen(alerts);
    }
  }

  // Resolves the numeric label strings to codes; labels that cannot be resolved are collected in labelPool.
  public final void resolveLabelCodes(final boolean bl)
  {
    // Nothing is resolved while AnimationQueue is disabled, so every code array keeps its previous
    // contents. For each of the 2 x 17 slots, bl selects which set of label tables is processed.
    if (AnimationQueue.isEnabled()) {
      for (int i = 0; i < 2; ++i) {
        for (int j = 0; j < 17; ++j) {
          if (bl) {
            for (int k = 0; k < this.cachedIndices[i][j]; ++k) {
              // A label qualifies only if it is non-null, has at least two characters and starts
              // with a digit. Anything else, including "7" or "x12", gets code -1 without a
              // lookup.
              if (this.cachedNames[i][j][k] != null && this.cachedNames[i][j][k].length() > 1 && this.cachedNames[i][j][k].charAt(0) >= '0' && this.cachedNames[i][j][k].charAt(0) <= '9') {
                this.cardCodesB[i][j][k] = (short) GS60_Android_Main.applet.animationQueue.lookupCode(this.cachedNames[i][j][k]);
                // A negative code means the queue could not resolve the label. The linear search
                // below keeps labelPool free of duplicates, and the append is skipped once the
                // pool holds 511 entries, so further unresolved labels are silently dropped.
                if (this.cardCodesB[i][j][k] < 0) {
                  int found;

                  for (found = 0; found < this.pendingCount; ++found) {
                    try {
                      if (this.labelPool[found] != null && this.cachedNames[i][j][k] != null && this.labelPool[found].compareTo(this.cachedNames[i][j][k]) == 0)
                        break;
                    }
                    catch (Exception e) {}
                  }

                  if (found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.cachedNames[i][j][k];
                  }
                }
              } else {
                this.cardCodesB[i][j][k] = -1;
              }
            }
            // Same qualify, lookup and pool steps as above, applied to the cardLabelsD entries,
            // with canvas giving the per-slot count.
            for (int k = 0; k < this.canvas[i][j]; ++k) {
              if ((this.cardLabelsD[i][j][k] != null) && (this.cardLabelsD[i][j][k].length() > 1) && ((this.cardLabelsD[i][j][k].charAt(0)) >= '0') && ((this.cardLabelsD[i][j][k].charAt(0)) <= '9')) {
                this.cardCodesD[i][j][k] = (short) GS60_Android_Main.applet.animationQueue.lookupCode(this.cardLabelsD[i][j][k]);
                if (this.cardCodesD[i][j][k] < 0) {
                  int count = this.pendingCount;
                  int found = 0;

                  for(found = 0; found < count; ++found) {
                    try {
                      if(this.labelPool[found] != null && this.cardLabelsD[i][j][k] != null) {
                        if(this.labelPool[found].compareTo(this.cardLabelsD[i][j][k]) == 0)
                          break;
                      }
                    }
                    catch(Exception e){}
                  }

                  if(found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.cardLabelsD[i][j][k];
                  }
                }
              } else {
                this.cardCodesD[i][j][k] = -1;
              }
            }

            // This row loop sits inside the i/j loops, so it runs once per slot, 34 times in all.
            // The pool search stops the repeats from adding the same label twice.
            for(int row = 0; row < this.entryCount; ++row) {
              for(int col = 0; col < 5; ++col) {
                if(this.altTextCodes[row][col] != null && this.altTextCodes[row][col].length() > 1 && this.altTextCodes[row][col].charAt(0) >= 48 && this.altTextCodes[row][col].charAt(0) <= 57) {
                  this.altTextIds[row][col] = (short)GS60_Android_Main.applet.animationQueue.lookupCode(this.altTextCodes[row][col]);
                  // Unlike the other blocks, this one searches and appends to the pool without
                  // first checking whether the lookup returned a negative code, so resolved labels
                  // are pooled too.
                  int count = this.pendingCount;
                  int found = 0;


                  for(found = 0; found < count; ++found) {
                    try {
                      if(this.labelPool[found] != null && this.altTextCodes[row][col] != null && this.labelPool[found].compareTo(this.altTextCodes[row][col]) == 0)
                        break;
                    }
                    catch(Exception e){}
                  }

                  if(found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.altTextCodes[row][col];
                  }
                } else {
                  this.altTextIds[row][col] = -1;
                }
              }
            }
          } else {
            // The bl == false path handles the cardLabelsA, altLabels and bonusLabelsA tables with
            // the same qualify, lookup and pool steps.
            final int[][] counts = this.codeCountsA;
            for (int k = 0; k < counts[i][j]; ++k) {
              if(this.cardLabelsA[i][j][k] != null && this.cardLabelsA[i][j][k].length() > 1 && this.cardLabelsA[i][j][k].charAt(0) >= 48 && this.cardLabelsA[i][j][k].charAt(0) <= 57) {
                this.cardCodesA[i][j][k] = (short)GS60_Android_Main.applet.animationQueue.lookupCode(this.cardLabelsA[i][j][k]);
                if(this.cardCodesA[i][j][k] < 0) {
                  int count = this.pendingCount;
                  int found = 0;


                  for(found = 0; found < count; ++found) {
                    try {
                      if(this.labelPool[found] != null && this.cardLabelsA[i][j][k] != null) {
                        if(this.labelPool[found].compareTo(this.cardLabelsA[i][j][k]) == 0)
                          break;
                      }
                    }
                    catch(Exception e){}
                  }

                  if(found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.cardLabelsA[i][j][k];
                  }
                }
              } else {
                this.cardCodesA[i][j][k] = -1;
              }
            }

            for(int k = 0; k < this.altLabelCounts[i][j]; ++k) {
              if(this.altLabels[i][j][k] != null && this.altLabels[i][j][k].length() > 1 && this.altLabels[i][j][k].charAt(0) >= 48 && this.altLabels[i][j][k].charAt(0) <= 57) {
                this.altFlags[i][j][k] = (short)GS60_Android_Main.applet.animationQueue.lookupCode(this.altLabels[i][j][k]);
                if(this.altFlags[i][j][k] < 0) {
                  int count = this.pendingCount;
                  int found = 0;

                  for(found = 0; found < count; ++found) {
                    try {
                      if(this.labelPool[found] != null && this.altLabels[i][j][k] != null)
                        if(this.labelPool[found].compareTo(this.altLabels[i][j][k]) == 0)
                          break;
                    }
                    catch(Exception e) {}
                  }

                  if(found >= this.pendingCount && this.pendingCount < 511) {
                    found = this.pendingCount;
                    this.pendingCount++;
                    this.labelPool[found] = this.altLabels[i][j][k];
                  }
                }
              } else {
                this.altFlags[i][j][k] = -1;
              }
            }

            // Like the row loop in the other branch, this runs once per slot; the duplicate check
            // keeps the pool from growing on repeats.
            for(int row = 0; row < this.entryCount; ++row) {
              for(int col = 0; col < 5; ++col) {
                if(this.bonusLabelsA[row][col] != null && this.bonusLabelsA[row][col].length() > 1 && this.bonusLabelsA[row][col].charAt(0) >= 48 && this.bonusLabelsA[row][col].charAt(0) <= 57) {
                  this.bonusCodesA[row][col] = (short)GS60_Android_Main.applet.animationQueue.lookupCode(this.bonusLabelsA[row][col]);
                  if(this.bonusCodesA[row][col] < 0) {
                    int count = this.pendingCount;
                    int found = 0;

                    for(found = 0; found < count; ++found) {
                      try {
                        if(this.labelPool[found] != null && this.bonusLabelsA[row][col] != null)
                          if(this.labelPool[found].compareTo(this.bonusLabelsA[row][col]) == 0)
                            break;
                      }
                      catch(Exception e) {}
                    }

                    if(found >= this.pendingCount && this.pendingCount < 511) {
                      found = this.pendingCount;
                      this.pendingCount++;
                      this.labelPool[found] = this.bonusLabelsA[row][col];
                    }
                  }
                } else {
                  this.bonusCodesA[row][col] = -1;
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final void onMessage(int message) {
    markActive();
    if(message == 1) {
      this.lastDragType = -1;
      this.lastDragIndex = -1;
      this.quickPlayEnabled = false;
      this.isDragging = false;
      this.isReleased = false;
      this.loadLeaderboardAnims();
      GS60_Android_Main.applet.layout.setAnimation(this.auxAnimC, "idle");
      GS60_Android_Main.applet.layout.setAnimation(this.auxAnimD, "idle");
      this.initialButtonState = 0;
      this.pendingRankSlotIndex = 0;
      this.scrollTimer = !this.firstGameEver ? 6 : -1;
      this.authState = 0;
      GS60_Android_Main.applet.screenChanged = true;
      this.contribScore = -2;
    }

    // campaignType is set before play, so later messages see 1 and leave the menu music running
    // instead of restarting it.
    if(GS60_Android_Main.applet.campaignType != 1) {
      GS60_Android_Main.applet.soundPlayer.stop();
      GS60_Android_Main.applet.campaignType = 1;
      GS60_Android_Main.applet.soundPlayer.play("/menu_music");
    }
  }

  /**
   * Adds the comma-separated friend list to a request only while the queue's state is 1. An empty
   * list still appends the bare "&friend_list=" key. Example: friends a and b produce
   * "&friend_list=a,b".
   */
  public final void appendFriendList(final StringBuffer stringBuffer) {
    if (GS60_Android_Main.applet.animationQueue.getState() == 1) {
      stringBuffer.append("&friend_list=");
      for (int i = 0; ; i++) {
        final AnimationQueue queue = GS60_Android_Main.applet.animationQueue;
        int friendsCount;
        // friendCount is read under AnimationQueue.LOCK and re-read on every pass, so the loop
        // bound follows changes to the count. The getFriend call itself runs outside the lock.
        synchronized (AnimationQueue.LOCK) {
          friendsCount = queue.friendCount;
        }
        if (i >= friendsCount) {
          break;
        }
        if (i > 0) {
          stringBuffer.append(",");
        }
        stringBuffer.append(GS60_Android_Main.applet.animationQueue.getFriend(i));
      }
      if ((visible)) {
        visible = false;
        stringBuffer.append("&friend_sync=1");
      }
    }
  }

  @Override
  public final void onKeyPressed(final int keyCode) {
    if (GS60_Android_Main.applet.popup.isShowing()) {
      GS60_Android_Main.applet.popup.handleKey(keyCode);
      return;
    }
    if (GS60_Android_Main.applet.game.frameCount != 0) {
      GS60_Android_Main.applet.game.handlePointerEvent(keyCode);
      return;
    }
    if (this.animationFrame == 0 && (GS60_Android_Main.applet.aboutScreen.direction == 0) && 0 < this.columnIndex) {
      this.helper.onTouch(keyCode);
      if (this.helper.state != 0) {
        return;
      }
    }
    // This test is the complement of the helper condition above. A key that reached the helper and
    // left its state at 0 is therefore dropped, not passed on.
    if (this.animationFrame != 0 || (GS60_Android_Main.applet.aboutScreen.direction != 0) || 0 >= this.columnIndex) {
      // While partyChatLength is nonzero, only mainPos receives the key. Otherwise both extraNav
      // and normalNav receive it.
      if (this.partyChatLength != 0) {
        this.mainPos.onTouch(keyCode);
        return;
      }
      this.extraNav.onTouch(keyCode);
      this.normalNav.onTouch(keyCode);
    }
  }

  /**
   * At or below 0 the result is normal, and at 300 or more it is landscape. In between, landscape
   * is not used: the result is normal minus pendingRankSlotIndex times the gap between screenWidth
   * and a sine-table value scaled by screenWidth and shifted right 14 bits.
   */
  public final int scaleDelay(int accum, int normal, int landscape) {
    if (accum <= 0) {
      return normal;
    }
    if (accum >= 300) {
      return landscape;
    }
    // Maps accum from 1..299 onto table indices from 4096 upward. Example: accum 150 gives (150 <<
    // 12) / 300 = 2048, plus 4096, which is 6144.
    int fraction = (accum << 12) / 300 + 4096;
    int sine = GameApplet.sineTable(fraction) * GS60_Android_Main.applet.screenWidth >> 14;
    return (normal - pendingRankSlotIndex * (GS60_Android_Main.applet.screenWidth - sine));
  }

  /**
   * Appends hintCount as the team_ver request parameter.
   */
  public final void appendTeamVersion(final StringBuffer stringBuffer) {
    stringBuffer.append("&team_ver=");
    stringBuffer.append(hintCount);
  }

  /**
   * Scans the first entryCount rows of table 1 for id n and stops at the first match; if n is
   * absent, nothing is written. b selects the playerScores2/kbIndexes2 pair and otherwise the
   * bitBoards/cellGrid pair. matchPos is a shared rank: it only advances to i+1 when a score
   * differs from the previous row. Example: scores 900, 900, 800 give ranks 1, 1, 3.
   */
  public final void findSortIndex(final int n, final boolean b) {
    // Starting at -1 gives the first row rank 1, unless that row's score is itself -1, in which
    // case matchPos stays 0.
    long last = -1;
    int matchPos = 0;
    for (int i = 0; i < this.entryCount; ++i) {
      long value;
      if (b) {
        value = this.playerScores2[1][i];
        if (last != value) {
          matchPos = i + 1;
        }
        if (this.kbIndexes2[1][i] == n) {
          // When n is the player's own buildNumber, its rank, score and row are cached.
          // moveOwnEntryUp relies on the cached row.
          if (n == GS60_Android_Main.applet.buildNumber) {
            this.kbIndexes[1] = matchPos;
            this.sortLastKeyB[1] = value;
            this.rowHeights[1] = i;
          }
          // When n equals columnIndex, its score and rank go into slot 0 for playerScores2 or slot
          // 1 for bitBoards.
          if (n == this.columnIndex) {
            this.scores[0] = this.playerScores2[1][i];
            this.ranks[0] = matchPos;
          }
          return;
        }
      } else {
        value = this.bitBoards[1][i];
        if (last != value) {
          matchPos = i + 1;
        }
        if (this.cellGrid[1][i] == n) {
          if (n == GS60_Android_Main.applet.buildNumber) {
            this.rowSizes[1] = matchPos;
            this.packedStates[1] = value;
            this.sortIndexA[1] = i;
          }
          if (n == this.columnIndex) {
            this.scores[1] = this.bitBoards[1][i];
            this.ranks[1] = matchPos;
          }
          return;
        }
      }
      last = value;
    }
  }

  // Moves the player's own entry ahead of the entries that share its score.
  public final void moveOwnEntryUp(final boolean b) {
    // Must run first so that rowHeights[1] or sortIndexA[1] points at the player's row. If the id
    // is not found, the row left by an earlier call is used instead.
    this.findSortIndex(GS60_Android_Main.applet.buildNumber, b);
    if (b) {
      int i;
      // Only the ids are swapped, because the scores in a tie run are identical. The rank cached
      // by findSortIndex stays correct, since every entry in the run shares the rank of its first
      // row. Example: scores 500, 500, 500 with the player at row 2 end with the player at row 0.
      for (i = this.rowHeights[1]; i > 0 && this.playerScores2[1][i - 1] == this.playerScores2[1][i]; --i) {
        final int n3 = this.kbIndexes2[1][i];
        this.kbIndexes2[1][i] = this.kbIndexes2[1][i - 1];
        this.kbIndexes2[1][i - 1] = n3;
      }
      rowHeights[1] = i;
    } else {
      int i;
      for (i = this.sortIndexA[1]; i > 0 && this.bitBoards[1][i - 1] == this.bitBoards[1][i]; --i) {
        final int n5 = this.cellGrid[1][i];
        this.cellGrid[1][i] = this.cellGrid[1][i - 1];
        this.cellGrid[1][i - 1] = n5;
      }
      sortIndexA[1] = i;
    }
  }

  /**
   * Fills three rows of paletteTable with fixed constants. Rows 0 and 2 set indices 0 through 43,
   * while row 1 stops at 38, so its indices 39 to 43 keep whatever they held before. The table
   * must therefore have at least three rows of 44 entries.
   */
  public final void initPalette() {
    this.paletteTable[0][0] = 16777215;
    this.paletteTable[0][1] = 7293470;
    this.paletteTable[0][2] = 5912077;
    this.paletteTable[0][3] = 16505708;
    this.paletteTable[0][4] = 11561486;
    this.paletteTable[0][5] = 10836224;
    this.paletteTable[0][6] = 16708282;
    this.paletteTable[0][7] = 12614454;
    this.paletteTable[0][8] = 14716959;
    this.paletteTable[0][9] = 15840608;
    this.paletteTable[0][10] = 10248744;
    this.paletteTable[0][11] = 15854520;
    this.paletteTable[0][12] = 15710770;
    this.paletteTable[0][13] = 16037915;
    this.paletteTable[0][14] = 6437128;
    this.paletteTable[0][15] = 16505708;
    this.paletteTable[0][16] = 9785345;
    this.paletteTable[0][17] = 14262801;
    this.paletteTable[0][18] = 15449411;
    this.paletteTable[0][19] = 9777665;
    this.paletteTable[0][20] = 15122269;
    this.paletteTable[0][21] = 9649152;
    this.paletteTable[0][22] = 7676694;
    this.paletteTable[0][23] = 12614454;
    this.paletteTable[0][24] = 12614454;
    this.paletteTable[0][25] = 16691524;
    this.paletteTable[0][26] = 13795857;
    this.paletteTable[0][27] = 16747326;
    this.paletteTable[0][28] = 12415001;
    this.paletteTable[0][29] = 13953510;
    this.paletteTable[0][30] = 9353118;
    this.paletteTable[0][31] = 4875359;
    this.paletteTable[0][32] = 10270129;
    this.paletteTable[0][33] = 16577767;
    this.paletteTable[0][34] = 15382580;
    this.paletteTable[0][35] = 9785345;
    this.paletteTable[0][36] = 16505708;
    this.paletteTable[0][37] = 12614454;
    this.paletteTable[0][38] = 4530437;
    this.paletteTable[0][39] = 12281641;
    this.paletteTable[0][40] = 4593933;
    this.paletteTable[0][41] = 5911080;
    this.paletteTable[0][42] = 11698432;
    this.paletteTable[0][43] = 0;
    this.paletteTable[1][0] = 16777215;
    this.paletteTable[1][1] = 6370593;
    this.paletteTable[1][2] = 4268050;
    this.paletteTable[1][3] = 16626064;
    this.paletteTable[1][4] = 11481359;
    this.paletteTable[1][5] = 10957610;
    this.paletteTable[1][6] = 16765371;
    this.paletteTable[1][7] = 13714462;
    this.paletteTable[1][8] = 14837054;
    this.paletteTable[1][9] = 15638149;
    this.paletteTable[1][10] = 11882805;
    this.paletteTable[1][11] = 16770246;
    this.paletteTable[1][12] = 16752517;
    this.paletteTable[1][13] = 16758937;
    this.paletteTable[1][14] = 6437128;
    this.paletteTable[1][15] = 0;
    this.paletteTable[1][16] = 15418391;
    this.paletteTable[1][17] = 16747346;
    this.paletteTable[1][18] = 0;
    this.paletteTable[1][19] = 0;
    this.paletteTable[1][20] = 16759688;
    this.paletteTable[1][21] = 9441551;
    this.paletteTable[1][22] = 4797747;
    this.paletteTable[1][23] = 15365976;
    this.paletteTable[1][24] = 10953728;
    this.paletteTable[1][25] = 0;
    this.paletteTable[1][26] = 0;
    this.paletteTable[1][27] = 0;
    this.paletteTable[1][28] = 0;
    this.paletteTable[1][29] = 13953510;
    this.paletteTable[1][30] = 9353118;
    this.paletteTable[1][31] = 4875359;
    this.paletteTable[1][32] = 10270129;
    this.paletteTable[1][33] = 16577767;
    this.paletteTable[1][34] = 16339212;
    this.paletteTable[1][35] = 8785670;
    this.paletteTable[1][36] = 16758937;
    this.paletteTable[1][37] = 16673615;
    this.paletteTable[1][38] = 4530437;
    this.paletteTable[2][0] = 16777215;
    this.paletteTable[2][1] = 5837583;
    this.paletteTable[2][2] = 3538944;
    this.paletteTable[2][3] = 16358549;
    this.paletteTable[2][4] = 12796218;
    this.paletteTable[2][5] = 7677988;
    this.paletteTable[2][6] = 16765639;
    this.paletteTable[2][7] = 11287349;
    this.paletteTable[2][8] = 14635594;
    this.paletteTable[2][9] = 15566207;
    this.paletteTable[2][10] = 9775909;
    this.paletteTable[2][11] = 16773099;
    this.paletteTable[2][12] = 14773093;
    this.paletteTable[2][13] = 16226451;
    this.paletteTable[2][14] = 6433288;
    this.paletteTable[2][15] = 0;
    this.paletteTable[2][16] = 11541267;
    this.paletteTable[2][17] = 12796218;
    this.paletteTable[2][18] = 0;
    this.paletteTable[2][19] = 0;
    this.paletteTable[2][20] = 15823724;
    this.paletteTable[2][21] = 9177094;
    this.paletteTable[2][22] = 7676694;
    this.paletteTable[2][23] = 12936030;
    this.paletteTable[2][24] = 9775909;
    this.paletteTable[2][25] = 0;
    this.paletteTable[2][26] = 0;
    this.paletteTable[2][27] = 0;
    this.paletteTable[2][28] = 0;
    this.paletteTable[2][29] = 13953510;
    this.paletteTable[2][30] = 9353118;
    this.paletteTable[2][31] = 4875359;
    this.paletteTable[2][32] = 10270129;
    this.paletteTable[2][33] = 16577767;
    this.paletteTable[2][34] = 15472650;
    this.paletteTable[2][35] = 7995392;
    this.paletteTable[2][36] = 16695988;
    this.paletteTable[2][37] = 12796218;
    this.paletteTable[2][38] = 0;
    this.paletteTable[2][39] = 0;
    this.paletteTable[2][40] = 0;
    this.paletteTable[2][41] = 0;
    this.paletteTable[2][42] = 0;
    this.paletteTable[2][43] = 2625794;
  }

  // Returns a percentage rounded up to a multiple of 5 and capped at 95, or falls back to computeRank.
  public final int estimateSuccess(int mode, int codeIdx) {
    // The precomputed rank from computeRank is used whenever the queue is disabled, either stored
    // value is not positive, or the slot has no entries.
    int dominantCode = this.bestClearingCode[mode][codeIdx];
    if (AnimationQueue.isEnabled()) {
      if ((dominantCode > 0) && (this.bestScores2[mode][codeIdx] > 0)) {
        int total = this.codeCountsA[mode][codeIdx];
        if (total > 0) {
          int i = total - 1;
          // j starts at the last entry's value, not at 1, and grows by one for each directly
          // preceding entry that is positive and equal to it. Example: entries 3, 5, 5, 5 give 5 +
          // 2 = 7.
          int j = this.entryValues[mode][codeIdx][i];
          for (int k = i - 1; k >= 0; k--) {
            int value = this.entryValues[mode][codeIdx][k];
            if (value <= 0 || value != this.entryValues[mode][codeIdx][i]) {
              break;
            }
            ++j;
          }
          // The larger value is written back, so later calls start from it.
          if (dominantCode < j) {
            this.bestClearingCode[mode][codeIdx] = j;
            dominantCode = j;
          }
          if (dominantCode == 1) {
            return 1;
          }
          if (dominantCode > 0) {
            int success = this.bestScores2[mode][codeIdx];
            if (success == 1) {
              return 1;
            }
            // Example: dominantCode 7 and bestScores2 3 give 100 - (4 * 100 / 7) = 100 - 57 = 43,
            // which rounds up to 45. Results of 5 or less are returned unrounded. Results above
            // 95, including any case where bestScores2 exceeds dominantCode, fall through to
            // return 95.
            success = 100 - ((dominantCode - success) * 100 / dominantCode);
            if (success <= 95) {
              if (success > 5) {
                int nearest5 = (success - 1) / 5;
                success = (nearest5 + 1) * 5;
              }
              return success;
            }
          }
          return 95;
        }
      }
    }
    return computeRank(mode, codeIdx, this.cellCounts[mode][codeIdx]);
  }
}
