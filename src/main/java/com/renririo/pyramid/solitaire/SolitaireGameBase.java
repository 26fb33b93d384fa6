/*
 * Runs one round of a card solitaire on a board of TableauPile columns. A subclass supplies the
 * rules through the abstract hooks (move tests that return bit masks, canStack, pileCoords,
 * computeLayout, cardCount), and this class drives dealing, input, moves, scoring and animation
 * around them. startNewGame or load rebuilds the board with resetDeal; stepAutoFlip then counts
 * down, deals the deck out of skipPile and hands over to finishDeal, which builds the history.
 * Touches (handleTouch) and keys (handleKey) reach the rules through handleMove, tryMoveCard and
 * autoResolve, and applyResult turns the result bits into history records and game over. draw,
 * called once a frame, advances the sweep, the deal, the slide queue and the score floaters, then
 * renders the piles in passes. Timers, sounds and screen state live on the global
 * GS60_Android_Main.applet, and undoing stays set while dealt cards animate, so many steps wait
 * for it to clear.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;
import com.google.common.collect.hi;

import util.Easing;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.Vector;

import app.table.Position;

/**
 * Move results are bit masks. 0x40 means a move was made and 128 (0x80) that nothing was done.
 * 0x20 from tryFlipMove lets a tapped card go on to a stack move, and 0x100 with it stacks the
 * pressed card onto the tapped pile. 0x10 wins the round and 8 loses it. The bits 0x10000 to
 * 0x200000 rank a move for tryMoveCard's level.
 */
public abstract class SolitaireGameBase
{
	/**
	 * uptimeMillis when the current pick-up or sweep began; draw times the pickup lift and the
	 * sweep from it.
	 */
	public int animStartTime;
	public int extraScore;
	/**
	 * beginDrag stamps this time. For the next 200 ms draw sets tapBounce from easeSine, scaled by
	 * cardWidth/30.
	 */
	public int tapStartTime;
	public int animDuration;
	/**
	 * Time points. computeScore adds elapsedTime/10000 * timeRate / 100, so every whole 10 s of
	 * play adds a hundredth of timeRate. setupGame and setScoring set it to 0.
	 */
	public int timeRate;
	public int tapBounce;
	/**
	 * Rank of the card isNewSelection last recorded as a fresh selection; -1 after startNewGame.
	 */
	public int lastColor;
	public int usefulTapPoints;
	/**
	 * startPile as it was before a trial move or autoResolve. cancelPending and autoResolve put it
	 * back.
	 */
	public int savedStartPile;
	/**
	 * Suit of the card isNewSelection last recorded; -1 after startNewGame.
	 */
	public int lastSuit;
	/**
	 * Points per undo in computeScore; setScoring makes it -20.
	 */
	public int undoPoints;
	/**
	 * Set while a move is only tried. moveCard then skips scoring, sounds and bursts, playBurst
	 * does nothing, beginDrag plays no sound for the current game, and autoPlayFinish leaves
	 * usefulTaps alone.
	 */
	public boolean simulating;
	/**
	 * Pile the last autoResolve sent the card to. isNewSelection compares the next tapped pile
	 * with it, so tapping the moved card again continues the same cycle of targets.
	 */
	public int lastPile;
	public int uselessTapPoints;
	/**
	 * True while checkDragCard has left a trial move standing. cancelPending clears it, and
	 * meanwhile computeScore reuses cachedScore.
	 */
	public boolean pendingDrag;
	/**
	 * history.count at the last isNewSelection. A selection counts as the same one only when
	 * exactly one history step has followed it.
	 */
	public int lastStep;
	public int cardPoints;
	public int lastTurn;
	/**
	 * Points per cascade card. The card gained while tableau.moveCount is m adds m times this,
	 * through addCascadeScore.
	 */
	public int cascadePoints;
	/**
	 * Number of valid entries at the front of cardStack.
	 */
	public int runLength;
	public int timeBonusStart;
	public int timeBonusMid;
	/**
	 * Rule bits read here. 0x800 skips the drop test in checkDragCard, 0x4000 makes canStack
	 * non-strict, and 0x80000 keeps the cascade counter after a move until scoreSettled. 0x100000
	 * silences sounds and floaters during flushSlides and makes finishAll clear floaters.
	 */
	public int ruleFlags;
	/**
	 * Play times in ms at which the time bonus reaches its middle value and then zero. setupGame
	 * defaults them to 1000 and 2000; setScoring sets them from seconds.
	 */
	public int timeBonusMidTime;
	public boolean autoMove;
	public int timeBonusEndTime;
	/**
	 * Seed of the current deal. resetDeal rebuilds the board from it, draw re-deals from it in
	 * wideMode, and save writes it.
	 */
	public int dealSeed;
	public int auxScore;
	public int cardWidth;
	public int countedMoves;
	public int cardHeight;
	public int auxState;
	/**
	 * Count of leading widthSteps entries that the screen width reaches; heightStep is the same
	 * for heights. The saved copies keep what setupGame found.
	 */
	public int widthStep;
	public boolean auxFlag;
	public int heightStep;
	public int savedWidthStep;
	public int savedHeightStep;
	public boolean needsRefresh;
	/**
	 * Fan steps of the piles in 14-bit fractions of the card size, across (dragStartX) and down
	 * (dragStartY); BoardOffset sets them with the card size and the rules' pileCoords step by them.
	 */
	public int dragStartX;
	/**
	 * Pile that resetDeal stacks the whole deck on and that stepAutoFlip deals from;
	 * nextPlayablePile never picks it.
	 */
	public int skipPile;
	public int dragStartY;
	/**
	 * Next pile stepAutoFlip deals to. nextPlayablePile advances it round robin over the initial
	 * layout's columns.
	 */
	public int hintIndex2;
	public int viewOffsetX;
	/**
	 * ms that stepAutoFlip has added up, with each frame's share capped. resetDeal, dealToPile and
	 * draw reset it to 0 when no deal step runs.
	 */
	public int tickBudget;
	public int viewOffsetY;
	public int lastTickTime;
	/**
	 * Play time of the round in ms; the game screen advances it each frame.
	 */
	public int seedValue;
	/**
	 * Set once stepAutoFlip's countdown has run out; the next stepAutoFlip then calls finishDeal.
	 */
	public boolean firstMove2;
	public int layoutMode;
	/**
	 * Animation delay given to the next card dealToPile moves; it grows by the stagger with each
	 * card.
	 */
	public int dealDelay;
	/**
	 * Pile the keys point at while animState is 4; handleKey uses it instead of the selected
	 * column.
	 */
	public int selectedPile;
	/**
	 * Interaction state: 0 idle, 1 pressed and 2 dragging (both set by handleTouch). 3 and 4 are
	 * set by autoResolve and read by the key handling.
	 */
	public int animState;
	/**
	 * Index of the running entry in pileCodes, pileStarts and pileSpeeds. 0 means no slide queue,
	 * and advanceSlide ends the queue when the index wraps from 20 back to 0.
	 */
	public int autoPlayStep;
	/**
	 * Index in the selected column where the picked-up run starts. selectColumn and endDrag reset
	 * it to the top card.
	 */
	public int startPile;
	/**
	 * Set when the press itself made a move, so that moving the finger does not start a drag.
	 */
	public boolean pickupConsumed;
	public int dealCount;
	public int initialPile;
	/**
	 * Redraws still owed. draw pays one per 20 ms of applet.clock and tracks the time in
	 * tickClock.
	 */
	public int pendingTicks;
	/**
	 * dragCardCol, dragCol, dragCount, dragDepth and dragFlags hold the running slide entry as
	 * startSlide decodes it: source pile, destination pile, repeats, cards moved at once and
	 * flags. Flag bit 0 is the face at the end, and bit 1 reverses draw's fade.
	 */
	public int dragCardCol;
	public int tickClock;
	public boolean forwardFlag;
	public int dragCol;
	public int stallTimer;
	public int dragCount;
	public int auxCounter;
	public int cardFaceCount;
	public int dragDepth;
	public int savedValue;
	public int dragFlags;
	/**
	 * True when the slide turns the card over. The slide then lasts the entry's pileSpeeds time,
	 * and draw fades the card.
	 */
	public boolean slideActive;
	public byte gameType;
	/**
	 * Speed from pileStarts, in 14-bit pixels per ms.
	 */
	public int slideSpeed;
	public int lastMoveIndex;
	public int dragX;
	public int totalMoves;
	public int deckFlips;
	public int dragY;
	public int scaleX;
	public int moveTally;
	public int slideTargetX;
	public int scaleY;
	/**
	 * Moves made this round, shown as Moves; autoPlayFinish counts them.
	 */
	public int usefulTaps;
	public int slideTargetY;
	/**
	 * Undos this round; the history's undo counts them and each costs undoPoints.
	 */
	public int undoCount;
	/**
	 * Slide velocity in 14-bit pixels per ms, set by startSlide and applied by advanceSlide.
	 */
	public int slideDx;
	public int uselessTaps;
	public int slideDy;
	/**
	 * seedValue at the last counted action or ad break. The inactivity break is timed from it.
	 */
	public int pendingSlides;
	/**
	 * Slide phases left: 1 while moving or turning, 0 once snapped to the target. Below 0,
	 * advanceSlide goes on to the next repeat or entry.
	 */
	public int slideSteps;
	/**
	 * Current sweep position; draw eases it from startX/startY to endX/endY over animDuration.
	 */
	public int sweepX;
	public int cascadeScore;
	public int slideElapsed;
	public int sweepY;
	public int slideDuration;
	public int startX;
	public int slideStartTime;
	public int startY;
	/** The round's play time in ms: the HUD's clock, and the start-of-round bonus banner's. */
	public int elapsedTime;
	public int lastSlideId;
	public int endX;
	/**
	 * Last full score result. It is reused while pendingDrag so that a trial move does not change
	 * the score.
	 */
	public long cachedScore;
	public int endY;
	/**
	 * usefulTaps as draw last saw it; a rise means a move was made since the previous frame.
	 */
	public int lastUsefulTaps;
	public boolean tapPending;
	public boolean moveActive;
	public int baseScore;
	public int pressedCol;
	public boolean moveAnimating;
	public int bonusScore;
	public int pressedRow;
	/**
	 * Preallocated sparkle records, each tied to this game.
	 */
	public final Sparkle[] sparkles = new Sparkle[250];
	public final Position dragPos;
	public final Position tmpPos;
	public final Position targetPos;
	/**
	 * Piles autoResolve has already offered for the tapped card, oldest first, so repeated taps
	 * rotate through the targets.
	 */
	public final int[] cardStack;
	/**
	 * One flag per card index. tryMoveCard sets the indices from which a move worked, and
	 * autoResolve, selectPile and moveSelection read them.
	 */
	public final boolean[] poppedFlags;
	public final int[] pileStarts;
	public final int[] pileSpeeds;
	/**
	 * Slide queue entries: source pile in bits 24-31, destination in 16-23, repeat count in 8-15,
	 * flags in 6-7 and an id in bits 0-6. pileStarts holds the speed and pileSpeeds the turn time
	 * of the same entry.
	 */
	public final int[] pileCodes;
	public boolean gameOver;
	public hi history;
	/**
	 * Live board. resetDeal replaces it, and initialTableau keeps the layout that the deal fills
	 * it to.
	 */
	public GameBoard tableau;
	public com.unity3d.scar.adapter.v2300.scarads.c_2 layout;
	public GameBoard initialTableau;
	public byte[] cardFaces;
	public byte[] cardSuits;
	/**
	 * True while a deal or dealt moves are animating. resetDeal and dealToPile set it, and
	 * finishDeal clears it.
	 */
	public boolean undoing;
	/**
	 * Countdown stepAutoFlip runs before dealing. resetDeal sets 2 and the cards go out on the
	 * call that sees 0; -1 or less means no countdown.
	 */
	public int hintIndex;
	/**
	 * Cleared once stepAutoFlip runs, and set again by load and when the initial deal or a
	 * tutorial layout ends. computeScore uses it to decide on the full score.
	 */
	public boolean firstMove;
	public boolean tutorialMode;
	/**
	 * Live floaters in spawn order; freeFloaters keeps finished ones for reuse.
	 */
	public ScoreFloater scoreFloaters;
	public ScoreFloater freeFloaters;
	/**
	 * addCascadeScore sets scoreChanged for the current move, so draw keeps the cascade counter.
	 * scoreSettled lets draw reset the counter under rule 0x80000.
	 */
	public boolean scoreChanged;
	public boolean scoreSettled;
	/**
	 * Set while flushSlides plays queued slides at once; moveCard and dealToPile check it against
	 * rule 0x100000.
	 */
	public boolean autoMoving;
	/**
	 * Counts the game_action events sent for touches; the next one is numbered this plus 1.
	 */
	public int stockSwaps;
	/**
	 * Bit 0 is set when the round met its game's special sticker condition.
	 */
	public int bonusL;
	/**
	 * Set once the player has answered the offer to play this game's tutorial.
	 */
	public boolean checkedMove;
	public boolean ready;
	public boolean active;
	/**
	 * While a deal runs, cards whose value is at least this are not drawn yet.
	 */
	public int abValueCount;
	public boolean restoreActive;
	public boolean userInputLocked;
	/**
	 * The overlay and bonus banner state and the card shadow sizes that the board layout and its
	 * drawing helpers in BoardOffset use. A lost round shows the overlay, fading in over
	 * overlayFade ms, until an undo takes the last play back.
	 */
	public boolean overlayShown;
	public boolean overlayLocked;
	public int overlayFade;
	public int lastFrameTime;
	public int shadowSize;
	public int shadowSizeLarge;

	/**
	 * Preallocates the sparkles, positions and queue arrays; the 21 slots match the slide queue's
	 * wrap. The board and the history stay null until startNewGame or load.
	 */
	public SolitaireGameBase() {
		for (int i = 0; i < 250; i++) {
			sparkles[i] = new Sparkle(this);
		}
		dragPos = new Position();
		tmpPos = new Position();
		targetPos = new Position();
		cardStack = new int[32];
		poppedFlags = new boolean[104];
		pileStarts = new int[21];
		pileSpeeds = new int[21];
		pileCodes = new int[21];
		gameOver = false;
		history = null;
		tableau = null;
		layout = null;
		initialTableau = null;
		cardFaces = null;
		cardSuits = null;
		undoing = false;
		hintIndex = -1;
		firstMove = true;
		tutorialMode = false;
		// Empties the applet's message queue, setting messageChanged for each message removed.
		while (GS60_Android_Main.applet.eventQueue.size() != 0) {
			if (GS60_Android_Main.applet.eventQueue.size() != 0) {
				GameApplet applet = GS60_Android_Main.applet;
				applet.messageChanged = true;
				applet.eventQueue.firstElement();
				GS60_Android_Main.applet.eventQueue.removeElementAt(0);
			}
		}
		scoreFloaters = null;
		freeFloaters = null;
		scoreChanged = false;
		scoreSettled = false;
		autoMoving = false;
	}

	/**
	 * Suits 1 and 4 form one group and all other suits the other: suits 1 and 4 give true, suits 1
	 * and 2 give false.
	 */
	public static boolean sameColor(Card a, Card b) {
		int ra = (a.suit == 1 || a.suit == 4) ? 1 : 0;
		int rb = (b.suit == 1 || b.suit == 4) ? 1 : 0;
		return ra == rb;
	}

	public static boolean sameSuit(Card a, Card b) {
		return a.suit == b.suit;
	}

	/**
	 * Runs when a floater's time for its mode is up. A gain in mode 1 starts mode 2 from where
	 * mode 1 ended toward the x gi.w gives from the box width and baseX/2 + baseY. Mode 2 lasts
	 * 800 ms with fade-out and count-down (flags 6) and plays the score sound. Anything else ends
	 * the floater.
	 */
	public static void updateFloater(ScoreFloater f) {
		if (f.starting_score > 0) {
			if (f.mode == 1) {
				f.starting_x = f.target_x;
				f.starting_y = f.target_y;
				GameApplet applet = GS60_Android_Main.applet;
				int center = applet.baseX / 2 + applet.baseY;
				f.target_x = gi.w(applet.stats.boxWidth, 15, 100, center);
				f.ease_out = false;
				f.flags = 6;
				f.mode = 2;
				f.msec_upcount = 0;
				f.total_msec_for_mode = 800;
				applet.soundPlayer.play(applet.moveScoreSound, 50);
			} else {
				f.done = true;
			}
		} else {
			f.done = true;
		}
	}

	/**
	 * Only a real change asks for a frame, so repeated calls cost nothing.
	 */
	public static void unhighlightCard(Card c) {
		if (c.faceUp) {
			c.faceUp = false;
			GS60_Android_Main.applet.scheduleFrame(0);
		}
	}

	/**
	 * Same as unhighlightCard in the other direction: a frame is scheduled only when faceUp flips.
	 */
	public static void highlightCard(Card c) {
		if (!c.faceUp) {
			c.faceUp = true;
			GS60_Android_Main.applet.scheduleFrame(0);
		}
	}

	/**
	 * Suit 3 maps to 0, 4 to 1 and 1 to 3; every other value, 2 included, maps to 2.
	 */
	public static int mapSuit(int s) {
		if (s == 3) return 0;
		if (s == 4) return 1;
		if (s == 1) return 3;
		return 2;
	}

	// Returns 16 when every pile up to the given one holds 13 cards.
	public final int kingRunBonus(int upTo) {
		// A negative upTo skips the loop and also returns 16; the first pile without exactly 13
		// cards stops the scan with 0.
		boolean allFull = true;
		for (int pile = 0; pile <= upTo; pile++) {
			if (pileSize(pile) != 13) {
				allFull = false;
				break;
			}
		}
		if (allFull) {
			return 16;
		}
		return 0;
	}

	/**
	 * Returns 0 unless target is in 0..lastColumn and index is the top of a non-empty pile whose
	 * top card is face up.
	 */
	public final int scoreForMove(int lastColumn, int baseRank, int pile, int index, int target) {
		if (target < 0) {
			return 0;
		}
		if (target > lastColumn) {
			return 0;
		}
		if (isPileEmpty(pile)) {
			return 0;
		}
		if (index != pileSize(pile) - 1) {
			return 0;
		}
		Card card = topCard(pile);
		if (!card.faceUp) {
			return 0;
		}
		boolean red = card.isRed();
		int rank = card.rank;
		// Ranks below baseRank wrap by 13, so play counts upward from baseRank: with baseRank 5,
		// rank 3 becomes 16.
		if (rank < baseRank) {
			rank += 13;
		}
		// A card that is neither baseRank nor the next rank scores 0x40000. It scores 0x200000
		// when exactly (lastColumn+1)/2 columns have an opposite-colour top card ranked at most
		// two below it, or any rank above it. With lastColumn 7 that takes exactly 4 such columns.
		if (rank != baseRank && rank != baseRank + 1) {
			int count = 0;
			for (int column = 0; column <= lastColumn; column++) {
				if (!isPileEmpty(column)) {
					Card other = topCard(column);
					boolean otherRed = other.isRed();
					int otherRank = other.rank;
					if (otherRank < baseRank) {
						otherRank += 13;
					}
					if (otherRed != red && rank - otherRank <= 2) {
						count++;
					}
				}
			}
			if (count == (lastColumn + 1) / 2) {
				return 2097152;
			}
			return 262144;
		}
		return 2097152;
	}

	public void onTick() {
	}

	/**
	 * True when the pile holds exactly rank + 1 cards.
	 */
	public final boolean isNextRank(int pile, int rank) {
		return tableau.columns[pile].getCardCount() == rank + 1;
	}

	/**
	 * Steps and renders one frame in a fixed order: timers and animations, then the deal step and
	 * the slide, the piles in passes, the selection, the sliding card, particles, floaters and the
	 * tutorial. Each running animation caps applet.animSpeed at 16 so that frames keep coming.
	 */
	public final void draw() {
		// At an elapsed time of 50 ms the bounce uses easeSine(8192). Past 200 ms, or with a
		// negative elapsed time, the bounce ends.
		if (tapPending) {
			int elapsed = (int) SystemClock.uptimeMillis() - tapStartTime;
			if (elapsed <= 200 && elapsed >= 0) {
				GameApplet applet = GS60_Android_Main.applet;
				if (16 < applet.animSpeed) {
					applet.animSpeed = 16;
				}
				int width = cardWidth;
				tapBounce = GameApplet.easeSine((elapsed << 14) / 100) * width / 30 >> 14;
			} else {
				tapPending = false;
			}
		}
		// Sweep of a committed move: a quarter sine from 0 to 1 over animDuration, rounded to
		// pixels. Halfway through, the card has covered sin(pi/4), about 71% of the way. Past the
		// end, endMove commits the move.
		if (moveActive && moveAnimating) {
			GameApplet applet = GS60_Android_Main.applet;
			if (16 < applet.animSpeed) {
				applet.animSpeed = 16;
			}
			int elapsed = (int) SystemClock.uptimeMillis() - animStartTime;
			if (elapsed < 0) {
				elapsed = 0;
			}
			int duration = animDuration;
			if (elapsed > duration) {
				endMove(false);
			} else {
				double sin = Math.sin(elapsed * 1.5707963267948966 / duration);
				int fromX = startX;
				sweepX = fromX + (int) ((endX - fromX) * sin + 0.5);
				int fromY = startY;
				sweepY = fromY + (int) ((endY - fromY) * sin + 0.5);
			}
		}
		// While wideMode is on and no deal runs, the board is dealt afresh from dealSeed each
		// frame.
		if (GS60_Android_Main.applet.wideMode && !undoing) {
			resetDeal(dealSeed);
		}
		// On an idle board every sourceIndex goes back to -2, so no target level from an earlier
		// try survives.
		if (animState == 0) {
			for (int i = tableau.columnCount - 1; i >= 0; i--) {
				tableau.columns[i].sourceIndex = -2;
			}
		}
		// The deal steps only while one runs and either needsRefresh is set or no message is
		// queued; otherwise tickBudget is cleared.
		boolean idle = !undoing;
		if (!idle && needsRefresh || !idle && GS60_Android_Main.applet.eventQueue.size() == 0) {
			stepAutoFlip();
		} else {
			tickBudget = 0;
		}
		advanceSlide();
		GameBoard board = tableau;
		com.unity3d.scar.adapter.v2300.scarads.c_2 layout = this.layout;
		int column = 0;
		int columnCount;
		TableauPile[] columns;
		// Every card of every column passes through pileCoords before the first draw pass.
		while (true) {
			columnCount = board.columnCount;
			columns = board.columns;
			if (column >= columnCount) {
				break;
			}
			for (int index = 0; index < columns[column].getCardCount(); index++) {
				columns[column].getCard(index);
				GS60_Android_Main.applet.currentGame.pileCoords(columns[column], column, index);
			}
			column++;
		}
		// Passes 0 to 3 draw left to right. Passes 5 and 4 run right to left after the selection
		// box, so they paint over it.
		for (int i = 0; i < columnCount; i++) {
			columns[i].drawPass(i, ((AnimationState[]) layout.c)[i], layout.c(i), layout.d(i), 0, false);
		}
		for (int i = 0; i < columnCount; i++) {
			columns[i].drawPass(i, ((AnimationState[]) layout.c)[i], layout.c(i), layout.d(i), 1, false);
		}
		for (int i = 0; i < columnCount; i++) {
			columns[i].drawPass(i, ((AnimationState[]) layout.c)[i], layout.c(i), layout.d(i), 2, false);
		}
		for (int i = 0; i < columnCount; i++) {
			columns[i].drawPass(i, ((AnimationState[]) layout.c)[i], layout.c(i), layout.d(i), 3, false);
		}
		// Pick-up lift. During a sweep it is cardHeight/4 scaled by easeSine of half the progress.
		// While dragging it grows linearly over 100 ms: with cardHeight 200 and 50 ms it is 50 *
		// 50 / 100 = 25. pickupShift is half of the lift.
		if (GS60_Android_Main.applet.currentGame.moveActive) {
			int now = (int) SystemClock.uptimeMillis();
			GameApplet applet = GS60_Android_Main.applet;
			SolitaireGameBase game = applet.currentGame;
			int elapsed = now - game.animStartTime;
			if (game.moveAnimating) {
				if (elapsed < 0) {
					elapsed = 0;
				}
				int duration = game.animDuration;
				int ease = GameApplet.easeSine(((elapsed > duration ? duration : elapsed) << 14) / duration / 2);
				GameApplet app = GS60_Android_Main.applet;
				app.pickupLift = (app.currentGame.cardHeight >> 2) * ease >> 14;
			} else {
				if (elapsed < 0) {
					elapsed = 0;
				}
				int clamped = elapsed > 100 ? 100 : elapsed;
				applet.pickupLift = (game.cardHeight >> 2) * clamped / 100;
			}
			GameApplet app = GS60_Android_Main.applet;
			app.pickupShift = app.pickupLift >> 1;
			// The selection box spans from the startPile card to the top card of the selected
			// column, shifted by the sweep's offset from startX/startY.
			int selected = board.selectedColumn;
			TableauPile pile = columns[selected];
			SolitaireGameBase current = app.currentGame;
			long first = pile.computeLocation(current, selected, ((AnimationState[]) layout.c)[selected], current.startPile);
			int selected2 = board.selectedColumn;
			TableauPile pile2 = columns[selected2];
			long last = pile2.computeLocation(GS60_Android_Main.applet.currentGame, selected2, ((AnimationState[]) layout.c)[selected2], pile2.getCardCount() - 1);
			int firstX = (int) (first >> 32);
			int firstY = (int) first;
			GameApplet app2 = GS60_Android_Main.applet;
			GameOverlayScreen stats = app2.stats;
			int left = stats.marginX + firstX;
			SolitaireGameBase game2 = app2.currentGame;
			app2.drawSelection(left + game2.sweepX - game2.startX + app2.pickupShift, stats.marginY + firstY + game2.sweepY - game2.startY, (int) (last >> 32) - firstX + game2.cardWidth,
					(int) last - firstY + game2.cardHeight);
		}
		// columnCount now holds the last index. The next loop reuses it and leaves it counted
		// down.
		columnCount--;
		for (int i = columnCount; i >= 0; i--) {
			columns[i].drawPass(i, ((AnimationState[]) layout.c)[i], layout.c(i), layout.d(i), 5, true);
		}
		for (; columnCount >= 0; columnCount--) {
			columns[columnCount].drawPass(columnCount, ((AnimationState[]) layout.c)[columnCount], layout.c(columnCount), layout.d(columnCount), 4, false);
		}
		// A move made since the last frame (usefulTaps rose) that added no cascade points resets
		// tableau.moveCount, unless rule 0x80000 is set and the score has not settled. A move that
		// did add points only clears scoreChanged.
		if (!undoing || needsRefresh) {
			int taps = GS60_Android_Main.applet.currentGame.usefulTaps;
			int lastTaps = this.lastUsefulTaps;
			if (lastTaps != taps && this.usefulTaps - lastTaps > 0) {
				if (scoreChanged) {
					scoreChanged = false;
				} else if ((ruleFlags & 0x80000) == 0 || scoreSettled) {
					tableau.moveCount = 0;
					scoreSettled = false;
				}
			}
			this.lastUsefulTaps = taps;
		}
		// Fade for the sliding card while a queue runs. When the card turns, the fade is
		// slideElapsed/(2*slideDuration) in 14-bit, capped at 8192 and reversed by dragFlags bit
		// 1; 100 of 200 ms gives 4096. When it does not turn, bit 0 picks 0 or 8192.
		if (this.autoPlayStep != 0) {
			int fade;
			if (slideActive) {
				fade = (slideElapsed << 14) / (slideDuration * 2);
				if ((dragFlags & 2) != 0) {
					fade = 8192 - fade;
					if (slideSteps == 0) {
						fade = 0;
					}
				} else if (slideSteps == 0) {
					fade = 8192;
				}
				if (fade < 0) {
					fade = 0;
				}
				if (fade > 8192) {
					fade = 8192;
				}
			} else if ((dragFlags & 1) == 0) {
				fade = 0;
			} else {
				fade = 8192;
			}
			// dragFlags bit 2 draws the whole run of dragDepth cards at their pile places;
			// otherwise one card is drawn at dragX/dragY.
			if ((dragFlags & 4) != 0) {
				int size = pileSize(dragCol);
				for (int index = size - dragDepth; index < size; index++) {
					GameBoard board2 = tableau;
					int col = dragCol;
					long loc = board2.columns[col].computeLocation(this, col, this.layout.b(col), index);
					GS60_Android_Main.applet.drawCard(cardAt(dragCol, index), (int) (loc >> 32), (int) loc, fade, true);
				}
			} else {
				// dragX and dragY are 14-bit; adding 8192 before the shift rounds to the nearest
				// pixel.
				GS60_Android_Main.applet.drawCard(topCard(dragCol), dragX + 8192 >> 14, dragY + 8192 >> 14, fade, true);
			}
		}
		GameApplet applet = GS60_Android_Main.applet;
		applet.particles.stepParticles(4, 4, applet.frameTime);
		GS60_Android_Main.applet.particles.renderParticles(4, 4, 0, 0);
		StringBuffer buffer = new StringBuffer(256);
		ScoreFloater floater = this.scoreFloaters;
		// The frame delta is clamped to 0..100 ms, so a stall does not skip a floater's animation.
		// msec_upcount starts at minus the delay, and a floater is drawn only once it reaches 0.
		if (floater != null) {
			GameApplet app = GS60_Android_Main.applet;
			int delta = app.frameDelta;
			if (delta > 100) {
				delta = 100;
			}
			if (delta < 0) {
				delta = 0;
			}
			int textHeight = app.stats.cardSpacingY * 50 / 100;
			for (; floater != null; floater = floater.next) {
				if (!floater.done) {
					int upcount = floater.msec_upcount + delta;
					floater.msec_upcount = upcount;
					if (upcount >= 0) {
						// Past the mode's time, updateFloater starts mode 2 or ends the floater;
						// an ended floater is not drawn.
						if (upcount > floater.total_msec_for_mode) {
							updateFloater(floater);
							if (floater.done) {
								continue;
							}
						}
						buffer.setLength(0);
						if (floater.starting_score > 0) {
							buffer.append('+');
						}
						buffer.append(floater.starting_score);
						// Progress runs 0..16384 over the mode, and ease_out feeds a quarter of it
						// to easeSine. Positions interpolate with rounding, and y is raised by
						// half the text height to centre the text.
						int progress = (floater.msec_upcount << 14) / floater.total_msec_for_mode;
						if (floater.ease_out) {
							progress = GameApplet.easeSine(progress / 4);
						}
						int startingX = floater.starting_x;
						int x = startingX + ((floater.target_x - startingX) * progress + 8192 >> 14);
						int startingY = floater.starting_y;
						int y = startingY + ((floater.target_y - startingY) * progress + 8192 >> 14) - textHeight / 2;
						GameApplet app2 = GS60_Android_Main.applet;
						int width = app2.screenWidth;
						// The text box is screenWidth wide and centred on x.
						int left = x - width / 2;
						app2.font.setColor(0, floater.color);
						int flags = floater.flags;
						boolean alphaSet;
						// Flag 2 fades out with alpha = (total - upcount)*255/(total - 400); in an
						// 800 ms mode that is 255 at 400 ms and 127 at 600 ms. Flag 1 fades in
						// over the first 300 ms. alpha goes back to 255 after the text is drawn.
						if ((flags & 2) != 0) {
							int total = floater.total_msec_for_mode;
							int alpha = (total - floater.msec_upcount) * 255 / (total - 400);
							if (alpha < 0) {
								alpha = 0;
							}
							if (alpha < 255) {
								GS60_Android_Main.applet.graphics.alpha = alpha;
								alphaSet = true;
							} else {
								alphaSet = false;
							}
						} else {
							alphaSet = false;
						}
						if ((flags & 1) != 0) {
							int alpha = floater.msec_upcount * 255 / 300;
							if (alpha < 255) {
								GS60_Android_Main.applet.graphics.alpha = alpha;
								alphaSet = true;
							}
						}
						// Flag 4 counts remaining_score down to 0 as progress reaches 16384;
						// totalScore adds it while the floater lives.
						if ((flags & 4) != 0) {
							floater.remaining_score = (16384 - progress) * floater.starting_score + 8192 >> 14;
						}
						GS60_Android_Main.applet.drawText(left, y, width, textHeight, buffer.toString(), 1);
						if (alphaSet) {
							GS60_Android_Main.applet.graphics.alpha = 255;
						}
						GameApplet app3 = GS60_Android_Main.applet;
						if (16 < app3.animSpeed) {
							app3.animSpeed = 16;
						}
					}
				}
			}
			// Only the head is recycled per frame. A finished floater behind a live one waits
			// until it reaches the head.
			ScoreFloater head = this.scoreFloaters;
			if (head.done) {
				this.scoreFloaters = head.next;
				head.next = freeFloaters;
				freeFloaters = head;
			}
		}
		// tickClock advances by exactly 20 per paid tick, so time lost between frames is paid off
		// over later frames, one tick each.
		int ticks = this.pendingTicks;
		if (ticks > 0) {
			GameApplet app = GS60_Android_Main.applet;
			if (16 < app.animSpeed) {
				app.animSpeed = 16;
			}
			int clock = app.clock;
			int last = this.tickClock;
			if (clock - last >= 20) {
				this.tickClock = last + 20;
				ticks--;
				this.pendingTicks = ticks;
				app.requestRedraw();
			}
		}
		if (tutorialMode) {
			GS60_Android_Main.applet.tutorial.draw();
		}
		// States 1 and 2 keep frames coming while a card is held.
		int state = this.animState;
		if (state == 1 || state == 2) {
			GameApplet app = GS60_Android_Main.applet;
			if (16 < app.animSpeed) {
				app.animSpeed = 16;
			}
		}
	}

	/**
	 * Moves cards from dragPos's pile to target.pile by the rules. Returns 64 when some try
	 * reached minLevel, else 128. The best level reached is left in the target column's
	 * sourceIndex, each index that reached it is marked in poppedFlags, and dragPos.index is
	 * restored at the end.
	 */
	public final int tryMoveCard(int flags, int minLevel, Position target) {
		Position dragPos = this.dragPos;
		int savedIndex = dragPos.index;
		GameBoard board = tableau;
		int pileIndex = dragPos.pile;
		TableauPile pile = board.columns[pileIndex];
		this.layout.b(pileIndex);
		int total = pile.getCardCount();
		int scanAll = flags & 2;
		boolean repeat;
		int step;
		// flags bit 2 tries every index from the top down (index starts at total, step -1);
		// otherwise a single index is tried. States 2 to 4 cut the scan to one try, and state 3
		// tries startPile.
		if (scanAll != 0) {
			dragPos.index = total;
			step = -1;
			repeat = true;
		} else {
			step = 0;
			repeat = false;
		}
		int state = this.animState;
		if (state != 2) {
			if (state != 3) {
				if (state == 4) {
					step = 0;
					repeat = false;
				}
			} else {
				dragPos.index = startPile;
				step = 0;
				repeat = false;
			}
		} else {
			step = 0;
			repeat = false;
		}
		int result = 128;
		int bestLevel = -1;
		do {
			int index = dragPos.index + step;
			dragPos.index = index;
			if (index < 0 || index >= total) {
				break;
			}
			// Only the top card, or a card whose scaled pileCoords offset is not zero, is tried,
			// and only if tryFlipMove sets 0x20 for it.
			long offset = pileScore(pile, dragPos.pile, index);
			int current = dragPos.index;
			int notTop = current == total - 1 ? 0 : 1;
			if ((int) (offset >> 32) != 0 || (int) offset != 0) {
				notTop = 0;
			}
			if (notTop == 0 && (tryFlipMove(dragPos.pile, current) & 0x20) != 0) {
				int moveResult = tryStackMove(dragPos.pile, dragPos.index, target.pile);
				int moved = moveResult & 0x40;
				if (moved != 0) {
					// Level comes from the first rank bit found: 0x200000 gives 6, 0x100000 5,
					// 0x80000 4, 0x40000 2, 0x20000 1, 0x10000 0, and none of them 3. A result of
					// 0x40 | 0x40000 is level 2, enough for minLevel 1.
					int level;
					if (moved == 0) {
						level = -1;
					} else if ((0x200000 & moveResult) != 0) {
						level = 6;
					} else if ((0x100000 & moveResult) != 0) {
						level = 5;
					} else if ((0x80000 & moveResult) != 0) {
						level = 4;
					} else if ((0x40000 & moveResult) != 0) {
						level = 2;
					} else if ((0x20000 & moveResult) != 0) {
						level = 1;
					} else if ((0x10000 & moveResult) != 0) {
						level = 0;
					} else {
						level = 3;
					}
					// Cascade bonus bits are added only for a real move made outside slides and
					// deals.
					boolean enough = level >= minLevel;
					if (this.autoPlayStep == 0 && !undoing && !simulating) {
						moveResult |= bonusForCascade();
					}
					int savedStart = startPile;
					int single = flags & 1;
					// A single try (flags bit 0), or a move below minLevel, has slides flushed, is
					// applied, and then goes to cancelPending, or to history.d(false) when no drag
					// test is pending, with startPile put back. Only a try without bit 0 that
					// reached the level skips that last step.
					if (single != 0 || !enough) {
						flushSlides(true);
					}
					applyResult(moveResult);
					if (enough) {
						if (level > bestLevel) {
							bestLevel = level;
						}
						// Marks the index that reached the level; autoResolve counts these.
						poppedFlags[dragPos.index] = true;
						result = 64;
					}
					if (single != 0 || !enough) {
						if (pendingDrag) {
							cancelPending();
						} else {
							history.d(false);
						}
						startPile = savedStart;
					}
					if (scanAll == 0) {
						break;
					}
				}
			}
		} while (repeat);
		dragPos.index = savedIndex;
		tableau.columns[target.pile].sourceIndex = bestLevel;
		return result;
	}

	/**
	 * pileCoords packs x in the high 32 bits and y in the low. When the pile's scrollOffset
	 * differs from defaultScale, both are scaled by scrollOffset/16384, so (0, 40) at 8192 becomes
	 * (0, 20).
	 */
	public final long pileScore(TableauPile pile, int column, int index) {
		long offset = pileCoords(pile, column, index);
		int scale = pile.scrollOffset;
		return scale != GS60_Android_Main.applet.defaultScale
				? ((long) (int) ((long) (int) (offset >> 32) * scale >> 14) << 32) + (int) ((long) (int) offset * scale >> 14) : offset;
	}

	/**
	 * Picks a destination for a tapped card. Every other column is tried in simulation, and the
	 * columns that can take the card decide between moving there, choosing among several, or
	 * treating the press as a plain tap.
	 */
	public final void autoResolve(boolean manual) {
		savedStartPile = startPile;
		GameBoard board = tableau;
		Position dragPos = this.dragPos;
		int pileIndex = dragPos.pile;
		TableauPile srcPile = board.columns[pileIndex];
		// Bit 0 keeps every try single; a non-manual call adds bit 2, so every depth of the source
		// pile is tried.
		int flags = (manual ? 0 : 2) | 1;
		int lastFlag = 103;
		boolean[] visited = poppedFlags;
		for (int i = 103; i >= 0; i--) {
			visited[i] = false;
		}
		int movable = 0;
		int bestTarget = -1;
		// movable counts the columns where a move reached level 1. bestTarget ends on the lowest
		// such column because the loop counts down.
		for (int column = tableau.columnCount - 1; column >= 0; column--) {
			if (column != dragPos.pile) {
				Position tmpPos = this.tmpPos;
				tmpPos.pile = column;
				tmpPos.index = tableau.columns[column].getCardCount() - 1;
				simulating = true;
				int result = tryMoveCard(flags, 1, tmpPos);
				simulating = false;
				if ((result & 0x40) != 0) {
					movable++;
					bestTarget = column;
				}
			}
		}
		// Owner flag 0x10000 on the source pile turns the press into a plain tap.
		if ((srcPile.owner.flags & 0x10000) != 0) {
			movable = 0;
		}
		pendingDrag = false;
		selectColumn(dragPos.pile);
		// visitedCount is how many depths of the source worked; with exactly one, startPile is set
		// to that depth further down.
		int visitedCount = 0;
		for (int i = 103; i >= 0; i--) {
			if (visited[i]) {
				visitedCount++;
			}
		}
		startPile = savedStartPile;
		int[] stack = cardStack;
		boolean moved;
		if (movable != 1) {
			if (movable < 1) {
				moved = false;
			} else {
				// With several targets, findStackTarget's pile gets level 1048576 so it wins. A
				// new selection restarts cardStack with the source. The highest level not yet
				// offered is chosen, so each repeated tap of the same card goes to a pile it has
				// not been offered yet.
				int target = findStackTarget(dragPos);
				if (target >= 0) {
					tableau.columns[target].sourceIndex = 1048576;
				}
				if (isNewSelection(dragPos, tableau.columns[dragPos.pile].peekCard(dragPos.index))) {
					stack[0] = dragPos.pile;
					runLength = 1;
				}
				bestTarget = -1;
				int bestLevel = -1;
				for (int column = 0; column < tableau.columnCount; column++) {
					int level = tableau.columns[column].sourceIndex;
					if (level >= 0) {
						boolean inStack = false;
						for (int j = 0; j < runLength; j++) {
							if (stack[j] == column) {
								inStack = true;
								break;
							}
						}
						if (!inStack && level > bestLevel) {
							bestTarget = column;
							bestLevel = level;
						}
					}
				}
				// Fall back to the oldest remembered pile that can still take the card.
				while (bestTarget < 0) {
					int oldest = stack[0];
					for (int j = 1; j < runLength; j++) {
						stack[j - 1] = stack[j];
					}
					runLength--;
					if (tableau.columns[oldest].sourceIndex >= 0) {
						bestTarget = oldest;
					}
				}
				// The chosen pile joins cardStack and becomes lastPile for the next
				// isNewSelection.
				stack[runLength++] = bestTarget;
				lastPile = bestTarget;
				moved = true;
			}
		} else {
			// With one target, the source and the target are each added to cardStack once.
			if (isNewSelection(dragPos, tableau.columns[dragPos.pile].peekCard(dragPos.index))) {
				stack[runLength++] = dragPos.pile;
			}
			lastPile = bestTarget;
			boolean hasOrig = false;
			boolean hasTarget = false;
			for (int i = 0; i < runLength; i++) {
				int entry = stack[i];
				if (entry == dragPos.pile) {
					hasOrig = true;
				}
				if (entry == bestTarget) {
					hasTarget = true;
				}
			}
			if (!hasOrig) {
				stack[runLength++] = dragPos.pile;
			}
			if (!hasTarget) {
				stack[runLength++] = bestTarget;
			}
			moved = true;
		}
		if (visitedCount == 1) {
			startPile = 0;
			while (startPile < 104 && !visited[startPile]) {
				startPile++;
			}
		}
		// A move sweeps the run with selectPile and then calls onMoveDone. With no target, the
		// press counts as a tap through beginDrag and any drag state ends.
		if (moved) {
			selectPile(bestTarget);
			onMoveDone(false, bestTarget, tableau.columns[bestTarget].getCardCount() - 1);
		} else if (movable == 0) {
			beginDrag(dragPos.pile, dragPos.index);
			endDrag();
		} else {
			if (visitedCount <= 1) {
				while (true) {
					if (lastFlag < 0) {
						lastFlag = -999;
						break;
					}
					if (visited[lastFlag]) {
						break;
					}
					lastFlag--;
				}
				dragPos.index = lastFlag;
				int target = findStackTarget(dragPos);
				if (target >= 0) {
					selectPile(target);
					return;
				}
				animState = 4;
				selectedPile = tableau.selectedColumn;
				savedStartPile = startPile;
				checkDragCard();
				return;
			}
			animState = 3;
			startPile = 0;
			if (!visited[0]) {
				moveSelection(tableau.selectedColumn, 0, 1);
			}
		}
	}

	/**
	 * Hit test with fallbacks for a dragged card's centre: the point itself, then half a card up,
	 * then a quarter card up and to either side, then half a card up and to the left. It stops at
	 * the first hit; with cardHeight 200 the second probe is 100 px higher.
	 */
	public final void findDropTarget(Position result, int x, int y, boolean includeOffsets) {
		tableau.findCardAt(this, result, x, y, layout);
		if (includeOffsets) {
			if (result.pile >= 0) return;
			tableau.findCardAt(this, result, x, y - (cardHeight >> 1), layout);
			if (result.pile >= 0) return;
			tableau.findCardAt(this, result, x - (cardWidth >> 2), y - (cardHeight >> 2), layout);
			if (result.pile >= 0) return;
			tableau.findCardAt(this, result, x + (cardWidth >> 2), y - (cardHeight >> 2), layout);
			if (result.pile >= 0) return;
			tableau.findCardAt(this, result, x - (cardWidth >> 1), y - (cardHeight >> 1), layout);
		}
	}

	/**
	 * Stream layout: an Integer.MAX_VALUE marker, the version, then the seed. A stream without the
	 * marker starts with the seed and is read as version 0. Version 1 adds autoMove and
	 * uselessTaps, and version 3 adds the three move counters. Any read failure is swallowed,
	 * leaving the fields read so far.
	 */
	public final void load(BufferedInputStream stream, boolean fresh) {
		dealSeed = 0;
		try {
			if (fresh) {
				for (int i = 0; i < cardFaceCount; i++) {
					cardSuits[i] = 0;
					cardFaces[i] = 0;
				}
				// The variant byte goes into both arrays before and after startNewGame, so it is
				// the value the round keeps.
				if (cardFaceCount > 0) {
					GameApplet applet = GS60_Android_Main.applet;
					cardFaces[0] = cardSuits[0] = (byte) applet.variantOptions[applet.variantIndex];
				}
				pendingSlides = seedValue;
				lastMoveIndex = 0;
				deckFlips = 0;
				moveTally = 0;
				usefulTaps = 0;
				lastUsefulTaps = 0;
				undoCount = 0;
				uselessTaps = 0;
				cascadeScore = 0;
				elapsedTime = 0;
				savedValue = 0;
				// Seed 0 makes startNewGame draw a seed from the clock.
				startNewGame(0, true);
				if (cardFaceCount > 0) {
					GameApplet applet = GS60_Android_Main.applet;
					cardFaces[0] = cardSuits[0] = (byte) applet.variantOptions[applet.variantIndex];
				}
			} else {
				int first = GameApplet.readInt(stream);
				int version;
				if (first == Integer.MAX_VALUE) {
					version = GameApplet.readInt(stream);
					dealSeed = GameApplet.readInt(stream);
				} else {
					dealSeed = first;
					version = 0;
				}
				if (version >= 1) {
					autoMove = GameApplet.readBoolean(stream);
				} else {
					autoMove = true;
				}
				for (int i = 0; i < cardFaceCount; i++) {
					cardSuits[i] = (byte) GameApplet.readByte(stream);
					cardFaces[i] = cardSuits[i];
				}
				if (version >= 3) {
					lastMoveIndex = GameApplet.readInt(stream);
					deckFlips = GameApplet.readInt(stream);
					moveTally = GameApplet.readInt(stream);
				} else {
					lastMoveIndex = 0;
				}
				usefulTaps = GameApplet.readInt(stream);
				undoCount = GameApplet.readInt(stream);
				if (version >= 1) {
					uselessTaps = GameApplet.readInt(stream);
				} else {
					uselessTaps = 1;
				}
				cascadeScore = GameApplet.readInt(stream);
				elapsedTime = GameApplet.readInt(stream);
				seedValue = GameApplet.readInt(stream);
				savedValue = GameApplet.readInt(stream);
				startNewGame(dealSeed, false);
				needsRefresh = true;
				undoing = false;
				hintIndex = -1;
				firstMove = true;
				// For gameType 1 saves of version 1, history.a gets reserveSize - 14 as offset,
				// which is 6 for a reserve of 20; all other saves pass 0.
				int offset = gameType == 1 && version != 0 && version < 2 ? initialTableau.reserveSize - 14 : 0;
				history.a(stream, tableau, offset);
				int slot = computeLayout(true);
				GS60_Android_Main.applet.selectSlot(gameType, slot);
				// Matching usefulTaps keeps draw from treating the loaded moves as a new move.
				lastUsefulTaps = usefulTaps;
			}
			scoreChanged = false;
			scoreSettled = false;
			selectColumn(tableau.selectedColumn);
		} catch (Exception e) {}
	}

	/**
	 * Moves cards from cardIndex of fromPile to toPile with moveCardsTo and scores the change
	 * unless simulating. animOpts bits 0x18 burst at the source, and bit 0x20 bursts at the
	 * destination.
	 */
	public final void moveCard(int fromPile, int cardIndex, int toPile, int animOpts) {
		Card card = tableau.columns[fromPile].peekCard(cardIndex);
		card.pileIndex = fromPile;
		if (!simulating && (animOpts & 0x18) != 0) {
			int x = card.posX;
			GameOverlayScreen stats = GS60_Android_Main.applet.stats;
			playBurst(x + stats.marginX, card.posY + stats.marginY);
		}
		int cardsBefore = cardCount();
		int foundationBefore;
		int tableauBefore;
		int tapBefore;
		// Three readings of computeScore are taken before and after the move: with cardWeight
		// alone, with no weights, and with the two tap weights. Their summed change is the move's
		// delta.
		if (!simulating) {
			foundationBefore = computeScore(0, 0, 0, 0, 16384, 0, 0, 0);
			tableauBefore = computeScore(0, 0, 0, 0, 0, 0, 0, 0);
			tapBefore = computeScore(0, 0, 0, 0, 0, 16384, 16384, 0);
		} else {
			tapBefore = 0;
			tableauBefore = 0;
			foundationBefore = 0;
		}
		TableauPile[] columns = tableau.columns;
		columns[fromPile].moveCardsTo(cardIndex, columns[toPile]);
		if (!simulating) {
			addCascadeScore(cardsBefore);
			// In gameType 3, piles 4 to 7 set bonusMask bits 0 to 3; pile 6 sets bit 2.
			if (gameType == 3 && toPile >= 4 && toPile <= 7) {
				GS60_Android_Main.applet.bonusMask |= 1 << toPile - 4;
			}
			int flags = layout.b(fromPile).flags;
			// Under rule 0x100000, moves made by flushSlides give no sound and no floater.
			if (!(autoMoving && (ruleFlags & 0x100000) != 0)) {
				int foundationAfter = computeScore(0, 0, 0, 0, 16384, 0, 0, 0);
				int tableauAfter = computeScore(0, 0, 0, 0, 0, 0, 0, 0);
				int delta = foundationAfter + tableauAfter + computeScore(0, 0, 0, 0, 0, 16384, 16384, 0) - foundationBefore - tableauBefore - tapBefore;
				// A loss plays the undo sound. Otherwise a rise in the card-weighted part plays
				// moveGood2Sound and vibrates when dialogShown, and a rise in the unweighted part
				// plays moveGood1Sound.
				if (delta < 0) {
					GameApplet applet = GS60_Android_Main.applet;
					applet.soundPlayer.play(applet.moveUndoSound, 50);
				} else if (foundationAfter - foundationBefore > 0) {
					GameApplet applet = GS60_Android_Main.applet;
					applet.soundPlayer.play(applet.moveGood2Sound, 50);
					if (GS60_Android_Main.applet.dialogShown) {
						GS60_Android_Main.gs60_android_main.Vibrate();
					}
				} else if (tableauAfter - tableauBefore > 0) {
					GameApplet applet = GS60_Android_Main.applet;
					applet.soundPlayer.play(applet.moveGood1Sound, 50);
				}
				// The floater starts at the centre of toPile's top card.
				if (delta != 0) {
					long loc = tableau.columns[toPile].computeLocation(this, toPile, layout.b(toPile), tableau.columns[toPile].getCardCount() - 1);
					GameOverlayScreen stats = GS60_Android_Main.applet.stats;
					int x = (int) (loc >> 32) + stats.marginX;
					int centerX = cardWidth / 2 + x;
					int y = (int) loc + stats.marginY;
					spawnScoreFloater(delta, centerX, cardHeight / 2 + y, 0);
				}
			}
		}
		if (!simulating && (animOpts & 0x20) != 0) {
			long loc = tableau.columns[toPile].computeLocation(this, toPile, layout.b(toPile), tableau.columns[toPile].getCardCount() - 1);
			GameOverlayScreen stats = GS60_Android_Main.applet.stats;
			playBurst((int) (loc >> 32) + stats.marginX, (int) loc + stats.marginY);
		}
		GS60_Android_Main.applet.scheduleFrame(0);
	}

	public final int layoutHeight() {
		return (androidx.compose.foundation.gestures.a_2.b(cardHeight, heightStep, scaleY, 8192) >> 14) - heightStep;
	}

	/**
	 * Moves the top card without scoring, sound or burst, recording on the card the pile it came
	 * from. fromPile must not be empty.
	 */
	public final void moveTopCard(int fromPile, int toPile) {
		((Card) tableau.columns[fromPile].cards.lastElement()).pileIndex = fromPile;
		GameBoard board = tableau;
		int index = pileSize(fromPile) - 1;
		TableauPile[] columns = board.columns;
		columns[fromPile].moveCardsTo(index, columns[toPile]);
		GS60_Android_Main.applet.scheduleFrame(0);
	}

	public final int layoutWidth() {
		return (androidx.compose.foundation.gestures.a_2.b(cardWidth, widthStep, scaleX, 8192) >> 14) - widthStep;
	}

	public final void cancelPending() {
		if (pendingDrag) {
			pendingDrag = false;
			history.d(false);
			startPile = savedStartPile;
		}
	}

	/**
	 * Fixes the game's layout and rules and zeroes scoring; every point value starts at 0 and the
	 * time bonus has no start or middle value.
	 */
	public final void setupGame(com.unity3d.scar.adapter.v2300.scarads.c_2 layout, GameBoard initialTableau, int totalMoves, int scaleXPermille, int scaleYPermille, int gameType,
			int cardFaceCount, int ruleFlags, int[] heightSteps, int[] widthSteps, int[] offsetSteps, int initialPile, int layoutMode) {
		this.initialPile = initialPile;
		this.layout = layout;
		this.initialTableau = initialTableau;
		this.totalMoves = totalMoves;
		// Permille to 14-bit: 1000 gives 16384 and 500 gives 8192.
		scaleX = (scaleXPermille << 14) / 1000;
		scaleY = (scaleYPermille << 14) / 1000;
		this.layoutMode = layoutMode;
		autoPlayStep = 0;
		this.gameType = (byte) gameType;
		this.cardFaceCount = cardFaceCount;
		if (cardFaceCount != 0) {
			cardFaces = new byte[cardFaceCount];
			cardSuits = new byte[cardFaceCount];
		}
		this.ruleFlags = ruleFlags;
		baseScore = 0;
		bonusScore = 0;
		extraScore = 0;
		timeRate = 0;
		usefulTapPoints = 0;
		undoPoints = 0;
		uselessTapPoints = 0;
		cardPoints = 0;
		cascadePoints = 0;
		timeBonusStart = 0;
		timeBonusMid = 0;
		timeBonusMidTime = 1000;
		timeBonusEndTime = 2000;
		countedMoves = 0;
		auxState = 0;
		// Each step table must end with a value above any screen size, because the scans stop only
		// at the first entry larger than the screen. With widthSteps {480, 800, 1200, 99999} and a
		// width of 900, widthStep is 2.
		int widthIndex = 0;
		while (GS60_Android_Main.applet.screenWidth >= widthSteps[widthIndex]) {
			widthIndex++;
		}
		widthStep = widthIndex;
		int heightIndex = 0;
		while (GS60_Android_Main.applet.screenHeight >= heightSteps[heightIndex]) {
			heightIndex++;
		}
		heightStep = heightIndex;
		// offsetY stays 1 when there are no offsetSteps.
		GS60_Android_Main.applet.stats.offsetY = 1;
		if (offsetSteps != null) {
			int offsetIndex = 0;
			while (GS60_Android_Main.applet.screenHeight >= offsetSteps[offsetIndex]) {
				offsetIndex++;
			}
			GS60_Android_Main.applet.stats.offsetY = offsetIndex;
		}
		savedWidthStep = widthStep;
		savedHeightStep = heightStep;
		simulating = false;
		pendingDrag = false;
	}

	/**
	 * Trial drop of the dragged card onto selectedPile's top card. tryMoveCard with flags 0 skips
	 * its cancelPending/history.d(false) step for a try that reaches level 1, and pendingDrag
	 * marks that case for cancelPending.
	 */
	public final void checkDragCard() {
		if ((ruleFlags & 0x800) != 0) return;
		if (selectedPile == dragPos.pile) return;
		tmpPos.pile = selectedPile;
		tmpPos.index = tableau.columns[selectedPile].getCardCount() - 1;
		simulating = true;
		int r = tryMoveCard(0, 1, tmpPos);
		simulating = false;
		if ((r & 0x40) != 0) {
			pendingDrag = true;
		}
	}

	/**
	 * Deals a new round from seed, or from a clock-derived seed when seed is 0, and starts a new
	 * history; with reset it also zeroes the counters and the play time.
	 */
	public final void startNewGame(int seed, boolean reset) {
		pendingTicks = 0;
		GameApplet applet = GS60_Android_Main.applet;
		boolean[] visited = applet.canvasVisible;
		byte type = this.gameType;
		// Outside the first run, canvasVisible[gameType - 1] is set for this game; stats.firstGame
		// follows firstRun.
		boolean wasVisited = visited[type - 1];
		if (applet.firstRun) {
			applet.stats.firstGame = true;
		} else {
			applet.stats.firstGame = false;
			visited[type - 1] = true;
		}
		// Derive a seed from the clock with an xorshift mix when none was given.
		int value;
		for (; seed == 0; seed = value % 1000000) {
			value = (int) SystemClock.uptimeMillis();
			long state = value;
			for (int i = 0; i < 20; i++) {
				long mixed = state ^ state >> 12;
				long mixed2 = mixed ^ mixed << 25;
				state = mixed2 ^ mixed2 >> 27;
				// value is masked non-negative, so the seed lands in 1..999999; a result of 0 runs
				// the loop again.
				value = (int) (2685821657736338717L * state) & 0x7fffffff;
			}
		}
		dealSeed = seed;
		resetDeal(seed);
		endDrag();
		selectColumn(initialPile);
		gameOver = false;
		int slot = computeLayout(false);
		GS60_Android_Main.applet.selectSlot(this.gameType, slot);
		// A new history over the fresh board; finishDeal builds another one once the initial deal
		// ends.
		history = null;
		history = new hi(tableau);
		if (reset) {
			pendingSlides = seedValue;
			lastMoveIndex = 0;
			deckFlips = 0;
			moveTally = 0;
			usefulTaps = 0;
			lastUsefulTaps = 0;
			undoCount = 0;
			uselessTaps = 0;
			savedValue = 0;
			cascadeScore = 0;
			elapsedTime = 0;
			auxScore = 0;
		}
		GameApplet app = GS60_Android_Main.applet;
		byte currentType = this.gameType;
		app.gameScores[currentType - 1] = 0;
		app.gameMoves[currentType - 1] = 0;
		if (reset) {
			seedValue = 0;
		}
		// Clearing the last selection makes the next isNewSelection report a fresh one.
		lastSuit = -1;
		lastColor = -1;
		runLength = 0;
	}

	public final int pileSize(int pile) {
		return tableau.columns[pile].getCardCount();
	}

	/**
	 * Starts the sweep that carries the picked run from dragPos's pile onto pile. The start is the
	 * first index poppedFlags marks (104 when none), and the end is pile's top card lowered by one
	 * fan step.
	 */
	public final void selectPile(int pile) {
		Position tmpPos = this.tmpPos;
		tmpPos.pile = pile;
		tmpPos.index = tableau.columns[pile].getCardCount() - 1;
		// endMove(true) first commits any sweep still running.
		endMove(true);
		int lift = 0;
		startPile = 0;
		while (startPile < 104 && !poppedFlags[startPile]) {
			startPile++;
		}
		int index = startPile;
		Position dragPos = this.dragPos;
		dragPos.index = index;
		targetPos.pile = dragPos.pile;
		targetPos.index = index;
		long from = tableau.columns[dragPos.pile].computeLocation(this, dragPos.pile, this.layout.b(dragPos.pile), dragPos.index);
		int fromX = (int) (from >> 32);
		int fromY = (int) from;
		sweepX = fromX;
		startX = fromX;
		sweepY = fromY;
		startY = fromY;
		TableauPile destPile = tableau.columns[tmpPos.pile];
		int destIndex = pileSize(tmpPos.pile) - 1;
		long to = destPile.computeLocation(this, tmpPos.pile, this.layout.b(tmpPos.pile), destIndex);
		int toX = (int) (to >> 32);
		int toY = (int) to;
		// An empty destination, or owner flag 0x8000, keeps the end on the top card's own place.
		if (destIndex >= 0 && (this.layout.b(tmpPos.pile).flags & 0x8000) == 0) {
			int spacing = (int) ((long) dragStartY * destPile.scrollOffset >> 14);
			lift = androidx.compose.foundation.gestures.a_2.b(cardHeight, heightStep, spacing, 8192) >> 14;
		}
		endX = toX;
		int targetY = endY = toY + lift;
		// dx and dy are measured in card widths (14-bit). The duration is 90 ms plus 60 ms per
		// card width, or 45 ms plus 30 ms when deadlockCheck is on outside the tutorial; two card
		// widths take 90 + 120 = 210 ms.
		int dx = (toX - startX << 14) / cardWidth;
		int dy = (targetY - startY << 14) / cardWidth;
		long ldx = dx;
		long ldy = dy;
		int dist = GameApplet.sqrtScaled((int) (ldx * ldx >> 14) + (int) (ldy * ldy >> 14));
		GameApplet applet = GS60_Android_Main.applet;
		boolean fast = applet.deadlockCheck;
		animDuration = (fast && !applet.currentGame.tutorialMode ? 150 : 300) * 300 / 1000
				+ ((!fast || applet.currentGame.tutorialMode ? 300 : 150) * 200 / 1000 * dist >> 14);
		moveActive = true;
		animStartTime = (int) SystemClock.uptimeMillis();
		moveAnimating = true;
		GS60_Android_Main.applet.startAnimating();
	}

	public void onStart() {
	}

	/**
	 * Commits a running sweep with tryMoveCard(0, 0, tmpPos) and reports it as one
	 * game_action:completed event built by gi.e; finish also ends the deal step. It does nothing
	 * unless a sweep is under way.
	 */
	public final void endMove(boolean finish) {
		if (moveActive && moveAnimating) {
			int actionTime = 0;
			moveAnimating = false;
			SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
			// Score and counters are read before the commit. The event type is the first of these
			// that changed: cards counted (move_card), deckFlips, usefulTaps, uselessTaps. If none
			// changed, no event is sent.
			int startBase = game.baseScoreValue2();
			int startTotal = game.totalScore() + startBase;
			SolitaireGameBase current = GS60_Android_Main.applet.currentGame;
			int lastAction = current.pendingSlides;
			int flips = current.deckFlips;
			int moves = current.moveTally;
			int useful = current.usefulTaps;
			int useless = current.uselessTaps;
			int cardsBefore = current.cardCount();
			tryMoveCard(0, 0, tmpPos);
			int cardsAfter = GS60_Android_Main.applet.currentGame.cardCount();
			SolitaireGameBase after = GS60_Android_Main.applet.currentGame;
			int actionNum = after.lastMoveIndex + 1;
			// action_time is whole seconds of play since the last counted action: seedValue 95000
			// and pendingSlides 80000 give 15. A zero stamp gives 0.
			if (lastAction != 0) {
				actionTime = (after.seedValue - lastAction) / 1000;
			}
			int endBase = after.baseScoreValue2();
			int actionScore = after.totalScore() + endBase - startTotal;
			int cardDelta = cardsAfter - cardsBefore;
			// moveTally grows by the change in cardCount, which may be negative.
			if (cardDelta != 0) {
				GS60_Android_Main.applet.currentGame.moveTally += cardDelta;
			}
			GameApplet applet = GS60_Android_Main.applet;
			SolitaireGameBase latest = applet.currentGame;
			if (latest.moveTally - moves != 0) {
				com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "game_action:completed", "action_type", "move_card");
				event.h(actionNum, "action_num");
				event.h(actionTime, "action_time");
				event.h(actionScore, "action_score");
				event.c();
				GS60_Android_Main.applet.currentGame.lastMoveIndex++;
			} else if (latest.deckFlips - flips != 0) {
				com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "game_action:completed", "action_type", "flip_card_deck");
				event.h(actionNum, "action_num");
				event.h(actionTime, "action_time");
				event.h(actionScore, "action_score");
				event.c();
				GS60_Android_Main.applet.currentGame.lastMoveIndex++;
			} else if (latest.usefulTaps - useful != 0) {
				com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "game_action:completed", "action_type", "tap_card_useful");
				event.h(actionNum, "action_num");
				event.h(actionTime, "action_time");
				event.h(actionScore, "action_score");
				event.c();
				GS60_Android_Main.applet.currentGame.lastMoveIndex++;
			} else if (latest.uselessTaps - useless != 0) {
				com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "game_action:completed", "action_type", "tap_card_useless");
				event.h(actionNum, "action_num");
				event.h(actionTime, "action_time");
				event.h(actionScore, "action_score");
				event.c();
				GS60_Android_Main.applet.currentGame.lastMoveIndex++;
			}
			if (finish) {
				needsRefresh = true;
				finishDeal();
			}
			endDrag();
			GS60_Android_Main.applet.requestRedraw();
		}
	}

	public boolean onAllowMove(int fromCol, int toCol, boolean actuallyMove) {
		return false;
	}

	/**
	 * The selection counts as the same only when the card's rank, suit and pile match the last
	 * one, exactly one history step has followed, and undoCount has not changed. Otherwise the
	 * rank, suit and undo count are recorded and cardStack is emptied. lastStep is updated either
	 * way.
	 */
	public final boolean isNewSelection(Position pos, Card card) {
		boolean changed = true;
		int historyIndex = history.count;
		boolean newSelection = lastStep + 1 != historyIndex;
		byte rank = card.rank;
		if (lastColor != rank) {
			newSelection = true;
		}
		byte suit = card.suit;
		if (lastSuit != suit) {
			newSelection = true;
		}
		if (lastPile != pos.pile) {
			newSelection = true;
		}
		int undos = this.undoCount;
		if (lastTurn == undos) {
			changed = newSelection;
		}
		if (changed) {
			lastColor = rank;
			lastSuit = suit;
			lastTurn = undos;
			runLength = 0;
		}
		lastStep = historyIndex;
		return changed;
	}

	public void onMoveDone(boolean dropped, int pile, int index) {
	}

	public final boolean isPileEmpty(int pile) {
		return tableau.columns[pile].cards.size() == 0;
	}

	/**
	 * Ignored once the round is over. 0x10 wins and deletes the save slot gameType - 1, 8 loses,
	 * and 0x40 outside a slide queue records the move. A finished round sets stallTimer to 500.
	 */
	public final void applyResult(int result) {
		if (!gameOver) {
			if ((result & 0x10) != 0) {
				forwardFlag = true;
				gameOver = true;
				GS60_Android_Main.applet.deleteGameSave(gameType - 1);
				onGameOver();
			}
			if ((result & 8) != 0) {
				forwardFlag = false;
				gameOver = true;
				onGameOver();
			}
			if ((result & 0x40) != 0 && autoPlayStep == 0) {
				autoPlayFinish();
			}
			if (gameOver) {
				stallTimer = 500;
			}
		}
	}

	public final void clearCardFlag(int pile) {
		layout.b(pile);
	}

	public final void setCardChar(char ch, int pile) {
		layout.b(pile).fillChar = ch;
	}

	public final void setPileByte(int pile, int val) {
		tableau.reserve[pile] = (byte) val;
	}

	/**
	 * Moves count top cards one at a time from fromPile to toPile, or turns them in place when the
	 * piles match. Each card animates after the previous one by the stagger gi.c gives, and each
	 * change is scored. Returns true if any card changed; while simulating it does nothing and
	 * returns false.
	 */
	public final boolean dealToPile(int fromPile, int toPile, int count, int animOpts) {
		if (gameType == 3 && toPile >= 4 && toPile <= 7) {
			GS60_Android_Main.applet.bonusMask |= 1 << toPile - 4;
		}
		GameApplet applet = GS60_Android_Main.applet;
		int duration = (applet.deadlockCheck && !applet.currentGame.tutorialMode ? 150 : 300) * 800 / 1000;
		boolean anyAnimating;
		if (!simulating) {
			needsRefresh = true;
			// The first call outside a deal starts one with dealDelay 1 and no countdown
			// (hintIndex -1), so stepAutoFlip hands over to finishDeal instead of dealing the
			// deck.
			if (!undoing) {
				dealDelay = 1;
				undoing = true;
				firstMove2 = false;
				hintIndex = -1;
				tickBudget = 0;
				lastTickTime = (int) SystemClock.uptimeMillis();
			}
			GameApplet app = GS60_Android_Main.applet;
			int stagger = gi.c(app.deadlockCheck && !app.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 400, 1000);
			anyAnimating = false;
			for (int n = 0; n < count; n++) {
				// Each card's current place is its animation start; the score is read before the
				// card moves.
				int top = tableau.columns[fromPile].getCardCount() - 1;
				Card card = tableau.columns[fromPile].peekCard(top);
				card.posX = pileX(fromPile, top);
				card.posY = pileY(fromPile, top);
				int foundationBefore = computeScore(0, 0, 0, 0, 16384, 0, 0, 0);
				int tableauBefore = computeScore(0, 0, 0, 0, 0, 0, 0, 0);
				int tapBefore = computeScore(0, 0, 0, 0, 0, 16384, 16384, 0);
				int cardsBefore = cardCount();
				long origin = tableau.columns[fromPile].computeLocation(this, fromPile, layout.b(fromPile), tableau.columns[fromPile].getCardCount() - 1);
				if (fromPile != toPile) {
					moveTopCard(fromPile, toPile);
				}
				TableauPile dest = tableau.columns[toPile];
				Card moved = dest.peekCard(dest.getCardCount() - 1);
				if ((animOpts & 8) != 0) {
					int x = moved.posX;
					GameOverlayScreen stats = GS60_Android_Main.applet.stats;
					playBurst(x + stats.marginX, moved.posY + stats.marginY);
				}
				boolean wasFaceUp = moved.wasHighlighted = moved.faceUp;
				// animOpts bits 1 or 4 deal the card face up, bit 8 bursts at the source, and
				// bits 0x10 and 0x20 carry into animFlags.
				boolean faceUp = (animOpts & 5) != 0;
				// A card that neither changed pile nor face is left as it is.
				if (fromPile != toPile || faceUp != wasFaceUp) {
					if (faceUp) {
						highlightCard(moved);
					} else {
						unhighlightCard(moved);
						onMoveRejected();
					}
					moved.startX = moved.posX;
					moved.startY = moved.posY;
					moved.animDelay = dealDelay;
					moved.animating = true;
					// Cards that change pile get an open-ended duration. A lone card turned in
					// place gets 240 ms, or 120 ms with deadlockCheck outside the tutorial.
					moved.animDuration = 1073741823;
					if (fromPile == toPile && count == 1) {
						GameApplet speedApplet = GS60_Android_Main.applet;
						moved.animDuration = (speedApplet.deadlockCheck && !speedApplet.currentGame.tutorialMode ? 150 : 300) * 800 / 1000;
					}
					addCascadeScore(cardsBefore);
					int foundationAfter = computeScore(0, 0, 0, 0, 16384, 0, 0, 0);
					int tableauAfter = computeScore(0, 0, 0, 0, 0, 0, 0, 0);
					int delta = foundationAfter + tableauAfter + computeScore(0, 0, 0, 0, 0, 16384, 16384, 0) - foundationBefore - tableauBefore - tapBefore;
					if (delta != 0) {
						int flags = layout.b(fromPile).flags;
						if (!(autoMoving && (ruleFlags & 0x100000) != 0)) {
							// Owner flag 0x400000 shows the floater at the source right away,
							// delayed by dealDelay. Otherwise the delta and its sound wait on the
							// card, and totalScore counts the delta from there.
							if ((flags & 0x400000) != 0) {
								GameOverlayScreen stats = GS60_Android_Main.applet.stats;
								int x = (int) (origin >> 32) + stats.marginX;
								int centerX = cardWidth / 2 + x;
								int y = (int) origin + stats.marginY;
								spawnScoreFloater(delta, centerX, cardHeight / 2 + y, dealDelay);
							} else {
								moved.pendingScore = delta;
								if (delta < 0) {
									GameApplet soundApplet = GS60_Android_Main.applet;
									soundApplet.soundPlayer.play(soundApplet.moveUndoSound, 50);
								} else if (foundationAfter - foundationBefore > 0) {
									GameApplet soundApplet = GS60_Android_Main.applet;
									moved.sound = soundApplet.moveGood2Sound;
									if (soundApplet.dialogShown) {
										GS60_Android_Main.gs60_android_main.Vibrate();
									}
								} else if (tableauAfter - tableauBefore > 0) {
									moved.sound = GS60_Android_Main.applet.moveGood1Sound;
								}
							}
						}
					}
					moved.animFlags = animOpts & 0x30;
					dealDelay += stagger;
					anyAnimating = true;
				}
			}
			GS60_Android_Main.applet.movePending = false;
		} else {
			anyAnimating = false;
		}
		return anyAnimating;
	}

	/**
	 * Writes the format load reads, at version 3. Without withBoard the seed is written as 0 and
	 * no history follows.
	 */
	public final void save(BufferedOutputStream stream, boolean withBoard) {
		try {
			GameApplet.writeInt(stream, Integer.MAX_VALUE);
			GameApplet.writeInt(stream, 3);
			GameApplet.writeInt(stream, withBoard ? dealSeed : 0);
			GameApplet.writeBoolean(stream, autoMove);
			for (int i = 0; i < cardFaceCount; i++) {
				GameApplet.writeByte(stream, cardFaces[i]);
			}
			GameApplet.writeInt(stream, lastMoveIndex);
			GameApplet.writeInt(stream, deckFlips);
			GameApplet.writeInt(stream, moveTally);
			GameApplet.writeInt(stream, usefulTaps);
			GameApplet.writeInt(stream, undoCount);
			GameApplet.writeInt(stream, uselessTaps);
			GameApplet.writeInt(stream, cascadeScore);
			GameApplet.writeInt(stream, elapsedTime);
			GameApplet.writeInt(stream, seedValue);
			GameApplet.writeInt(stream, savedValue);
			if (withBoard) {
				SolitaireGameBase game = GS60_Android_Main.applet.currentGame;
				// A drag under way is ended first, so no trial move is left pending when history.b
				// writes.
				if (game.animState != 0) {
					game.endDrag();
				}
				history.b(stream, tableau);
			}
		} catch (Exception e) {}
	}

	/**
	 * Queues a floating score at the tail of scoreFloaters, reusing a finished floater when one is
	 * free. A running tutorial that does not allow floaters gets none.
	 */
	public final void spawnScoreFloater(int amount, int startingX, int startingY, int delay) {
		HintPanel tutorial = GS60_Android_Main.applet.tutorial;
		if (tutorial.active && !tutorial.floatersAllowed) {
			return;
		}

		ScoreFloater floater = freeFloaters;
		if (floater != null) {
			freeFloaters = floater.next;
		} else {
			floater = new ScoreFloater(this);
		}
		floater.next = null;

		floater.remaining_score = amount;
		floater.starting_score = amount;
		// A negative upcount holds the floater back for delay ms.
		floater.msec_upcount = -delay;
		floater.done = false;

		// Gains fly from the start point toward the x gi.w gives, at row dealCount, for 900 ms
		// (2700 in the tutorial), easing out. A start of (0, 0) skips straight to mode 2. In the
		// tutorial they rise straight up above the top instead.
		if (amount > 0) {
			floater.mode = 1;
			GameApplet applet = GS60_Android_Main.applet;
			floater.total_msec_for_mode = applet.tutorial.active ? 2700 : 900;
			int center = applet.baseX / 2 + applet.baseY;
			floater.target_x = gi.w(applet.stats.boxWidth, 60, 100, center);
			floater.target_y = dealCount;
			floater.starting_x = startingX;
			floater.starting_y = startingY;
			floater.ease_out = true;
			floater.color = 9551352;
			floater.flags = 0;
			if (startingX == 0 && startingY == 0) {
				updateFloater(floater);
			}
			GameApplet app = GS60_Android_Main.applet;
			if (app.tutorial.active) {
				floater.target_y = -(app.stats.cardSpacingY * 50 / 100);
				floater.target_x = floater.starting_x;
			}
		} else {
			// Losses slide along row dealCount for 800 ms, fading out and counting down (flags 6).
			floater.mode = 1;
			floater.total_msec_for_mode = 800;
			GameApplet applet = GS60_Android_Main.applet;
			int center = applet.baseX / 2 + applet.baseY;
			int width = applet.stats.boxWidth;
			floater.starting_x = androidx.concurrent.futures.a_2.a(width, 15, 100, center);
			floater.target_y = floater.starting_y = dealCount;
			floater.target_x = androidx.concurrent.futures.a_2.a(width, 60, 100, center);
			floater.ease_out = false;
			floater.color = 15347265;
			floater.flags = 6;
		}

		// Every floater fades in.
		floater.flags |= 1;

		if (scoreFloaters == null) {
			scoreFloaters = floater;
		} else {
			ScoreFloater last = scoreFloaters;
			while (last.next != null) {
				last = last.next;
			}
			last.next = floater;
		}
	}

	/**
	 * Sum of the points still on their way: live floaters' remaining_score plus every card's
	 * pendingScore. Outside a deal it also shows an icon for each card holding a positive
	 * pendingScore, 500 ms apart. computeScore subtracts this sum, so the score rises as the
	 * points arrive.
	 */
	public final int totalScore() {
		ScoreFloater f = scoreFloaters;
		int delay = 0;
		int result = 0;

		while (f != null) {
			if (!f.done) {
				result += f.remaining_score;
			}
			f = f.next;
		}

		for (int i = tableau.columnCount - 1; i >= 0; i--) {
			for (int j = pileSize(i) - 1; j >= 0; j--) {
				Card card = cardAt(i, j);

				if (card.pendingScore > 0 && !undoing) {
					GS60_Android_Main.applet.drawItemIcon(card, card.posX, card.posY, delay);
					delay += 500;
				}

				result += card.pendingScore;
			}
		}
		return result;
	}

	/**
	 * Ends a deal. After dealt moves (needsRefresh), card delays are cleared and the cascade
	 * result is applied. After the initial deal, startPile and the layout are set, onStart runs
	 * and a fresh history is built from the dealt board.
	 */
	public final void finishDeal() {
		undoing = false;
		GS60_Android_Main.applet.wideMode = false;
		if (needsRefresh) {
			for (int c = tableau.columnCount - 1; c >= 0; c--) {
				for (int top = tableau.columns[c].getCardCount() - 1; top >= 0; top--) {
					Card cp = tableau.columns[c].peekCard(top);
					if (cp.animDelay != 0) {
						cp.animDelay = 0;
					}
				}
			}
			int result = bonusForCascade();
			if (!undoing) {
				applyResult(result);
				int sel = tableau.selectedColumn;
				if (sel != -1) {
					selectColumn(sel);
				}
			}
		} else {
			startPile = tableau.columns[initialPile].getCardCount() - 1;
			computeLayout(false);
			history = null;
			firstMove = true;
			onStart();
			history = new hi(tableau);
			GameApplet applet = GS60_Android_Main.applet;
			if (!applet.fadeOut) {
				applet.updateRateTimer();
			}
		}
	}

	/**
	 * Moves every floater to the free list and zeroes every pendingScore, so totalScore drops to 0
	 * and the full score shows at once.
	 */
	public final void clearScoreFloaters() {
		while (true) {
			ScoreFloater floater = this.scoreFloaters;
			if (floater == null) {
				break;
			}
			this.scoreFloaters = floater.next;
			floater.next = freeFloaters;
			freeFloaters = floater;
		}
		for (int i = tableau.columnCount - 1; i >= 0; i--) {
			for (int j = pileSize(i) - 1; j >= 0; j--) {
				cardAt(i, j).pendingScore = 0;
			}
		}
	}

	/**
	 * Rebuilds the board in initialTableau's shape, stacks every card of a deck built from
	 * totalMoves and seed on skipPile, copies the reserve bytes and starts the deal countdown.
	 */
	public final void resetDeal(int seed) {
		undoing = true;
		needsRefresh = false;
		tableau = null;
		GameBoard initial = this.initialTableau;
		tableau = new GameBoard(initial.columnCount, initial.reserveSize, totalMoves);
		com.amazon.aps.ads.c_2 deck = new com.amazon.aps.ads.c_2(totalMoves, seed);
		while (((Vector) deck.c).size() != 0) {
			GameBoard board = tableau;
			int stock = skipPile;
			Card card = (Card) ((Vector) deck.c).elementAt(0);
			((Vector) deck.c).removeElementAt(0);
			TableauPile pile = board.columns[stock];
			Vector cards = pile.cards;
			cards.addElement(card);
			AnimationState channel = pile.owner;
			// Each stacked card gets gain 16384 in the pile's owner, indexed by its place in the
			// pile.
			if (channel != null) {
				channel.gains[cards.size() - 1] = 16384;
			}
		}
		for (int i = 0; i < initialTableau.reserveSize; i++) {
			tableau.reserve[i] = initialTableau.reserve[i];
		}
		firstMove2 = false;
		// Countdown 2, with pile 0 dealt to first; needsRefresh false makes finishDeal treat this
		// as the initial deal.
		hintIndex = 2;
		hintIndex2 = 0;
		tickBudget = 0;
		onReset();
		lastTickTime = (int) SystemClock.uptimeMillis();
	}

	/**
	 * Each card gained adds cascadePoints times the chain length so far: with 10 points, moveCount
	 * 0 and 3 cards, that is 0 + 10 + 20 = 30, and moveCount ends at 3. scoreChanged keeps draw
	 * from resetting the chain for this move.
	 */
	public final void addCascadeScore(int cardsBefore) {
		int gained = cardCount() - cardsBefore;
		if (gained > 0) {
			for (int i = 0; i < gained; i++) {
				int score = cascadeScore;
				int points = cascadePoints;
				GameBoard board = tableau;
				int moves = board.moveCount;
				cascadeScore = points * moves + score;
				board.moveCount = moves + 1;
				scoreChanged = true;
				scoreSettled = false;
			}
		}
	}

	public void onReset() {
	}

	/**
	 * Every weight at 1.0.
	 */
	public final int baseScoreValue2() {
		return computeScore(16384, 16384, 16384, 16384, 16384, 16384, 16384, 16384);
	}

	public final int baseScoreValue() {
		return baseScoreValue2();
	}

	/**
	 * The score with every weight at 1.0, as baseScoreValue2 gives it.
	 */
	public final int computeScore() {
		return baseScoreValue2();
	}

	public final int blend(int baseWeight, int bonusWeight, int extraWeight, int timeWeight, int cardWeight, int usefulWeight, int uselessWeight, int undoWeight) {
		return computeScore(baseWeight, bonusWeight, extraWeight, timeWeight, cardWeight, usefulWeight, uselessWeight, undoWeight);
	}

	/**
	 * Same as computeScore with the eight weights.
	 */
	public final int resetTint(int baseWeight, int bonusWeight, int extraWeight, int timeWeight, int cardWeight, int usefulWeight, int uselessWeight, int undoWeight) {
		return computeScore(baseWeight, bonusWeight, extraWeight, timeWeight, cardWeight, usefulWeight, uselessWeight, undoWeight);
	}

	/**
	 * True when no deal or dealt move is animating.
	 */
	public final boolean isIdle() {
		return !undoing;
	}

	// Weights are fixed-point values with 16384 meaning 1.0.
	public final int computeScore(int baseWeight, int bonusWeight, int extraWeight, int timeWeight, int cardWeight, int usefulWeight, int uselessWeight, int undoWeight) {
		GameApplet applet = GS60_Android_Main.applet;
		boolean scored = applet.tutorialDeclined[gameType];
		long zero = 0L;
		long cached;
		int bonus;
		long score;
		// The full weighted sum is computed only when this game's tutorial was declined or seen and
		// firstMove or needsRefresh is set, or while the tutorial runs. Otherwise the score is
		// baseScore plus bonusPoints. While a pending drag is tested, the last full result is
		// reused so simulated moves do not change it.
		if (scored && (firstMove || needsRefresh) || applet.tutorial.active) {
			if (!pendingDrag) {
				score = baseScore * baseWeight / 16384 + 0L + bonusScore * bonusWeight / 16384 + extraScore * extraWeight / 16384
						+ Easing.mulDiv(usefulTaps, usefulTapPoints, usefulWeight, 16384)
						+ Easing.mulDiv(undoCount, undoPoints, undoWeight, 16384)
						+ Easing.mulDiv(uselessTaps, uselessTapPoints, uselessWeight, 16384)
						+ cascadeScore * cardWeight / 16384
						+ Easing.mulDiv(cardCount(), cardPoints, cardWeight, 16384)
						+ bonusPoints() * cardWeight / 16384 - totalScore() * cardWeight / 16384;
				this.cachedScore = score;
			} else {
				cached = this.cachedScore;
				bonus = bonusPoints();
				score = cached + bonus;
			}
		} else {
			cached = baseScore + 0L;
			bonus = bonusPoints();
			score = cached + bonus;
		}
		// Time points: elapsedTime 65000 with timeRate 1000 gives 6 * 1000 * 10000 / 10^6 = 60.
		long total = elapsedTime / 10000L * timeRate * 10000L / 1000L / 1000L + score;
		// A won round adds the time bonus scaled by timeWeight.
		if (timeWeight > 0 && gameOver && forwardFlag) {
			total += (long) (floaterScore() * timeWeight / 16384);
		}
		// Negative totals come out as 0.
		return (int) (total >= 0L ? total : zero);
	}

	/**
	 * Round robin from hintIndex2. Returns the size of the first pile, skipPile excepted, that
	 * holds fewer cards than in initialTableau, which is the index its next card takes, and leaves
	 * hintIndex2 on that pile. After a full lap it returns -1.
	 */
	public int nextPlayablePile() {
		int tried = 0;
		do {
			if (hintIndex2 >= this.initialTableau.columnCount) {
				hintIndex2 = 0;
			}
			int size = pileSize(hintIndex2);
			if (size < this.initialTableau.columns[hintIndex2].getCardCount() && hintIndex2 != skipPile) {
				return size;
			}
			hintIndex2++;
			tried++;
		} while (tried < this.initialTableau.columnCount);
		return -1;
	}

	// Time bonus: falls linearly from the start value to the middle value, then to zero.
	public final int floaterScore() {
		// With setScoring's 2000 and 500 and times of 120 s and 300 s: at 60 s the bonus is 2000 -
		// 1500*60000/120000 = 1250, and at 210 s it is 500 - 90000*500/180000 = 250.
		int timeElapsed = elapsedTime;
		int endTime = timeBonusEndTime;
		int score;
		if (timeElapsed < endTime) {
			int midTime = timeBonusMidTime;
			if (timeElapsed < midTime) {
				int start = timeBonusStart;
				score = start - (start - timeBonusMid) * timeElapsed / midTime;
			} else {
				int mid = timeBonusMid;
				score = mid - (timeElapsed - midTime) * mid / (endTime - midTime);
			}
		} else {
			score = 0;
		}
		return score;
	}

	/**
	 * Runs the deal countdown and the deal to their end within this call.
	 */
	public final void finishAll() {
		while (hintIndex >= 0) {
			stepAutoFlip();
		}
		while (undoing) {
			finishDeal();
		}
		if ((ruleFlags & 0x100000) != 0 || gameOver && forwardFlag) {
			clearScoreFloaters();
		}
	}

	/**
	 * Selects pile with its top card as the start. Outside slides, deals and the tutorial, the
	 * board is serialized into the newest GameSnapshot in the Vector history.d, so that step holds
	 * the current selection.
	 */
	public final void selectColumn(int pile) {
		startPile = tableau.columns[pile].getCardCount() - 1;
		tableau.selectedColumn = pile;
		if (!hasSlideQueue() && !undoing && !tutorialMode) {
			hi history = this.history;
			if (history != null) {
				GameBoard board = tableau;
				Object snapshots = history.d;
				int last = ((Vector) snapshots).size() - 1;
				if (last >= 0) {
					GameSnapshot snap = (GameSnapshot) ((Vector) snapshots).elementAt(last);
					board.serialize(snap.data);
					snap.checkBytes();
				}
			}
		}
	}

	/**
	 * One deal step per frame while undoing. It adds the frame time to tickBudget (capped by the
	 * gi.c value, and nothing while paused), counts hintIndex down, and on the call that sees 0
	 * deals the deck from skipPile; the next call ends the deal with finishDeal.
	 */
	public final void stepAutoFlip() {
		if (undoing) {
			GameApplet applet = GS60_Android_Main.applet;
			if (16 < applet.animSpeed) {
				applet.animSpeed = 16;
			}
			firstMove = false;
			int now = (int) SystemClock.uptimeMillis();
			int elapsed = now - lastTickTime;
			lastTickTime = now;
			if (elapsed < 0) {
				elapsed = 0;
			}
			GameApplet app = GS60_Android_Main.applet;
			boolean fast = app.deadlockCheck;
			int step = elapsed > gi.c(fast && !app.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 200, 1000)
					? gi.c(fast && !app.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 200, 1000) : elapsed;
			int budget = app.paused ? 0 : step;
			tickBudget += budget;
			if (firstMove2) {
				finishDeal();
				return;
			}
			// Starting from resetDeal's 2, the cards go out on the third call and finishDeal runs
			// on the fourth.
			int countdown = hintIndex;
			if (countdown <= 0) {
				firstMove2 = true;
			}
			hintIndex = countdown - 1;
			if (countdown == 0) {
				int previous = -1;
				int delay = 500;
				while (true) {
					int index = nextPlayablePile();
					if (index < 0) {
						return;
					}
					moveTopCard(skipPile, hintIndex2);
					// Each dealt card copies its face from the same slot of the initial
					// layout.
					Card source = initialTableau.columns[hintIndex2].peekCard(index);
					Card dealt = tableau.columns[hintIndex2].peekCard(index);
					if (source.faceUp) {
						highlightCard(dealt);
					} else {
						unhighlightCard(dealt);
					}
					int current = hintIndex2;
					int gap;
					if (current == previous) {
						GameApplet gapApplet = GS60_Android_Main.applet;
						gap = gi.c(gapApplet.deadlockCheck && !gapApplet.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 100, 1000);
					} else if (current < previous) {
						GameApplet gapApplet = GS60_Android_Main.applet;
						gap = gi.c(gapApplet.deadlockCheck && !gapApplet.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 100, 1000);
					} else {
						GameApplet gapApplet = GS60_Android_Main.applet;
						gap = gi.c(gapApplet.deadlockCheck && !gapApplet.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 100, 1000);
					}
					// Each card waits 500 ms plus one gap per card dealt so far, so the cards fly
					// out one after another.
					delay += gap;
					dealt.startX = dealt.posX;
					dealt.startY = dealt.posY;
					dealt.animDelay = delay;
					dealt.animating = true;
					GameApplet durationApplet = GS60_Android_Main.applet;
					dealt.animDuration = gi.c(durationApplet.deadlockCheck && !durationApplet.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 800, 1000);
					dealt.animFlags = 0;
					dealt.wasHighlighted = false;
					hintIndex2 = current + 1;
					previous = current;
				}
			}
		}
	}

	/**
	 * Treats a press as a tap: counts it useless where the flags allow, starts the tap bounce, and
	 * plays the tap sound unless the current game is only trying moves.
	 */
	public final void beginDrag(int pile, int index) {
		registerUselessTap(pile, index, -1, -1, false);
		pressedCol = pile;
		pressedRow = index;
		tapPending = true;
		tapStartTime = (int) SystemClock.uptimeMillis();

		GameApplet applet = GS60_Android_Main.applet;
		SolitaireGameBase game = applet.currentGame;
		if (game == null || !game.simulating) {
			applet.soundPlayer.play(applet.tapSound, 40);
		}
	}

	/**
	 * Queues a message box; while simulating, only flag 4 lets it through. The box image loads on
	 * first need.
	 */
	public final void showTutorialBox(int flags, String text) {
		int forced = (flags & 4) != 0 ? 1 : 0;
		if (simulating && forced == 0) {
			return;
		}
		GameApplet applet = GS60_Android_Main.applet;
		TiledImage box = applet.tutorialBox;
		if (box == null || !box.ready) {
			if (box == null) {
				applet.tutorialBox = new TiledImage();
			}
			GS60_Android_Main.applet.tutorialBox.loadImage("/m2_tutorial_box.png");
		}
		GameApplet app = GS60_Android_Main.applet;
		int width = app.screenWidth;
		int height = app.screenHeight;
		// The scale is the shorter screen side * 120 / box width / 768, in 14-bit, capped at 1.0.
		// A portrait screen 1080 wide with a 600 px box gives 216 * 16384 / 768 = 4608.
		int scale = (width > height ? height * 120 / app.tutorialBox.width << 14 : width * 120 / app.tutorialBox.width << 14) / 768;
		int clamped = scale > 16384 ? 16384 : scale;
		app.eventQueue.addElement(new MessageBox(text, clamped));
		GS60_Android_Main.applet.messageChanged = true;
	}

	public final boolean hasSlideQueue() {
		return autoPlayStep != 0;
	}

	/**
	 * Starts the current slide entry, decoding pileCodes[autoPlayStep] when reload is set. The
	 * start and end places are clamped to 16 px beyond the screen. The card moves to dragCol at
	 * once, and only its drawing travels, at slideSpeed.
	 */
	public final void startSlide(boolean reload) {
		if (reload) {
			int step = autoPlayStep;
			int entry = pileCodes[step];
			dragCardCol = entry >> 24 & 0xff;
			dragCol = entry >> 16 & 0xff;
			int count = dragCount = entry >> 8 & 0xff;
			int flags = dragFlags = entry >> 6 & 3;
			lastSlideId = entry & 0x7f;
			slideSpeed = pileStarts[step];
			dragDepth = 1;
			if ((flags & 4) != 0) {
				dragDepth = count;
				dragCount = 1;
			}
		}
		TableauPile cp = tableau.columns[dragCardCol];
		long position = cp.computeLocation(this, dragCardCol, layout.b(dragCardCol), cp.getCardCount() - 1);
		int fromX = dragX = (int) (position >> 32);
		int fromY = dragY = (int) position;
		GameApplet applet = GS60_Android_Main.applet;
		GameOverlayScreen stats = applet.stats;
		int offsetX = stats.marginX;
		int maxX = applet.screenWidth + 16 + offsetX;
		if (fromX > maxX) {
			dragX = maxX;
		}
		int minX = -cardWidth - 16 - offsetX;
		if (dragX < minX) {
			dragX = minX;
		}
		int offsetY = stats.marginY;
		int maxY = applet.screenHeight + 16 + offsetY;
		if (fromY > maxY) {
			dragY = maxY;
		}
		int minY = -cardHeight - 16 - offsetY;
		if (dragY < minY) {
			dragY = minY;
		}
		dragX <<= 14;
		dragY <<= 14;
		Card top = topCard(dragCardCol);
		slideActive = false;
		// dragFlags bit 0 is the face at the end; a card whose face must change turns during the
		// slide (slideActive).
		if (top.faceUp) {
			if ((dragFlags & 1) == 0) {
				slideActive = true;
				for (int cc = pileSize(dragCardCol) - dragDepth; cc < pileSize(dragCardCol); cc++) {
					unhighlightCard(cardAt(dragCardCol, cc));
				}
			}
		} else if ((dragFlags & 1) != 0) {
			slideActive = true;
			for (int cc = pileSize(dragCardCol) - dragDepth; cc < pileSize(dragCardCol); cc++) {
				highlightCard(cardAt(dragCardCol, cc));
			}
		}
		if (dragCardCol != dragCol) {
			moveTopCard(dragCardCol, dragCol);
		}
		TableauPile cp2 = tableau.columns[dragCol];
		position = cp2.computeLocation(this, dragCol, layout.b(dragCol), cp2.getCardCount() - 1);
		int tx = (int) (position >> 32);
		int toy = (int) position;
		GameApplet app = GS60_Android_Main.applet;
		GameOverlayScreen stats2 = app.stats;
		int offsetX2 = stats2.marginX;
		int maxX2 = app.screenWidth + 16 + offsetX2;
		if (tx > maxX2) {
			tx = maxX2;
		}
		int minX2 = -cardWidth - 16 - offsetX2;
		if (tx < minX2) {
			tx = minX2;
		}
		int offsetY2 = stats2.marginY;
		int maxY2 = app.screenHeight + 16 + offsetY2;
		if (toy > maxY2) {
			toy = maxY2;
		}
		int minY2 = -cardHeight - 16 - offsetY2;
		if (toy < minY2) {
			toy = minY2;
		}
		int targetX = slideTargetX = tx << 14;
		int targetY = slideTargetY = toy << 14;
		int dx = targetX - dragX;
		int dy = targetY - dragY;
		// Approximate the distance with shifts instead of a square root.
		int absDx = dx < 0 ? -dx : dx;
		int absDy = dy < 0 ? -dy : dy;
		int major;
		int minor;
		if (absDx > absDy) {
			major = absDx;
			minor = absDy;
		} else {
			major = absDy;
			minor = absDx;
		}
		// Distance estimate: about 0.961 of the larger leg plus 0.398 of the smaller. Legs 4 and 3
		// give about 3.84 + 1.19 = 5.04 against the exact 5.
		int majorPart = major - (major >> 5) - (major >> 7);
		int minorPart = minor + (minor >> 1) >> 2;
		int dist = minorPart + (minor + (minor >> 1) >> 6) + majorPart;
		// Velocity is the unit direction times slideSpeed. A zero leg gives no speed on that axis,
		// and a nonzero leg implies a nonzero distance.
		slideDx = dx == 0 ? 0 : (int) ((long) (int) (((long) dx << 14) / dist) * slideSpeed >> 14);
		slideDy = dy == 0 ? 0 : (int) ((long) (int) (((long) dy << 14) / dist) * slideSpeed >> 14);
		slideSteps = dist != 0 ? 1 : 0;
		boolean active = slideActive;
		if (active) {
			slideSteps = 1;
		}
		// A turning slide lasts the entry's pileSpeeds time. A plain slide lasts distance /
		// slideSpeed ms: 200 px at 2 px/ms is 100 ms.
		slideDuration = active ? pileSpeeds[autoPlayStep] : (int) (((long) dist << 14) / slideSpeed) >> 14;
		slideStartTime = (int) SystemClock.uptimeMillis();
		slideElapsed = 0;
	}

	/**
	 * Records the move in the history. If the selected column can no longer take a stack, the
	 * selection steps in its channel's direction. A move that is only tried (simulating) is
	 * dropped again; the others count in usefulTaps, the round's moves.
	 */
	public final void autoPlayFinish() {
		if (!simulating) {
			usefulTaps++;
		}
		history.c(gameOver);
		// The dragged pile is excluded from the test while a selection is in progress, and rule
		// 0x4000 makes the test non-strict.
		if (!canStack(tableau.selectedColumn, (animState != 0) ? dragPos.pile : -1, (ruleFlags & 0x4000) == 0)) {
			AnimationState cp = layout.b(tableau.selectedColumn);
			if (cp.rotatable) {
				moveSelection(tableau.selectedColumn, cp.direction, 0);
			}
		}
		selectColumn(tableau.selectedColumn);
	}

	/**
	 * Plays slide entries to their end at once. Each pass backdates slideStartTime by 10 s so that
	 * advanceSlide finishes a phase, since it caps a step at 250 ms. Without force, only the
	 * entries sharing the current id run.
	 */
	public final void flushSlides(boolean force) {
		int staleQueue = lastSlideId;
		while (autoPlayStep != 0 && (staleQueue == lastSlideId || force)) {
			slideStartTime -= 10000;
			advanceSlide();
			autoMoving = true;
		}
		// Afterwards totalScore runs, which also shows the pending-score icons, and a won round
		// drops its floaters.
		if (autoMoving) {
			totalScore();
			autoMoving = false;
			if (gameOver && forwardFlag) {
				clearScoreFloaters();
			}
		}
	}

	/**
	 * Counts a tap as useless unless the channel flags exempt it: 0x20000 always, 0x40000 on an
	 * empty pile, 0x80000 on a face-down card, 0x100000 below the top card, and
	 * 0x200000 on the drop pile. onAllowMove can also exempt it.
	 */
	public final void registerUselessTap(int col, int idx, int toCol, int toIdx, boolean dropped) {
		int flags = layout.b(col).flags;
		if ((0x20000 & flags) != 0) {
			return;
		}
		if ((0x40000 & flags) != 0 && isPileEmpty(col)) {
			return;
		}
		if ((0x80000 & flags) != 0 && idx >= 0 && !cardAt(col, idx).faceUp) {
			return;
		}
		if ((flags & 0x100000) != 0 && idx != pileSize(col) - 1) {
			return;
		}
		if (dropped && (layout.b(toCol).flags & 0x200000) != 0) {
			return;
		}
		if (onAllowMove(col, toCol, dropped)) {
			return;
		}
		uselessTaps++;
	}

	/**
	 * Moves the sliding card by its velocity times the frame time, capped to 0..250 ms. When
	 * slideElapsed passes slideDuration, the first time the card snaps to its target. On the next
	 * pass the entry repeats while dragCount lasts, then the next entry loads, and when the index
	 * wraps to 0 the queue ends.
	 */
	public final void advanceSlide() {
		if (autoPlayStep != 0) {
			GameApplet applet = GS60_Android_Main.applet;
			if (16 < applet.animSpeed) {
				applet.animSpeed = 16;
			}
			applet.idleFrame = false;
			int now = (int) SystemClock.uptimeMillis();
			int elapsed = now - slideStartTime;
			slideStartTime = now;
			if (elapsed < 0) {
				elapsed = 0;
			}
			if (elapsed > 250) {
				elapsed = 250;
			}
			int total = slideElapsed += elapsed;
			long step = elapsed << 14;
			int moveX = (int) (slideDx * step >> 14);
			int moveY = (int) (step * slideDy >> 14);
			dragX += moveX;
			dragY += moveY;
			if (total > slideDuration) {
				int remaining = slideSteps - 1;
				slideSteps = remaining;
				if (remaining > 0) {
					slideElapsed = 0;
				}
				if (remaining <= 0) {
					if (remaining == 0) {
						dragX = slideTargetX;
						dragY = slideTargetY;
					} else if (--dragCount > 0) {
						startSlide(false);
					} else if ((autoPlayStep = (autoPlayStep + 1) % 21) != 0) {
						startSlide(true);
					} else {
						// The queue's end applies the cascade result and records the move, only
						// outside a deal.
						boolean idle = !undoing;
						if (idle) {
							int bonus = bonusForCascade();
							if (autoPlayStep == 0) {
								applyResult(bonus);
								autoPlayFinish();
							}
						} else if (idle) {
							finishDeal();
						}
					}
				}
			}
		}
	}

	/**
	 * Keys 0 to 3 move the selection left, right, up and down. Key 4 acts on the selected pile,
	 * and key 5 cancels a held card or, in the tutorial, leaves it. Returns the move's result bits
	 * for key 4, else 128.
	 */
	public final int handleKey(int key) {
		endMove(true);
		SystemClock.uptimeMillis();
		if (tutorialMode) {
			if (key == 5) {
				finishTutorial();
			}
		} else {
			int state = animState;
			int sel;
			if (state == 4) {
				sel = selectedPile;
			} else {
				sel = tableau.selectedColumn;
			}
			if (key == 0) {
				moveSelection(sel, -1, 0);
			} else if (key == 1) {
				moveSelection(sel, 1, 0);
			} else if (key == 2) {
				moveSelection(sel, 0, -1);
			} else if (key == 3) {
				moveSelection(sel, 0, 1);
			} else if (key == 4) {
				cancelPending();
				Position tp = tmpPos;
				tp.pile = sel;
				tp.index = tableau.columns[sel].getCardCount() - 1;
				cardCount();
				int current = animState;
				int result;
				// With nothing held, the pile's top card is tried; when it can be taken (0x20),
				// autoResolve looks for a destination over every depth.
				if (current == 0) {
					result = handleMove(0, tp);
					if ((result & 0x20) != 0) {
						endDrag();
						autoResolve(false);
					}
					return result;
				}
				// With a card held in any state but 3, it is dropped on the selected pile;
				// dropping on its own pile returns 129.
				if (current != 3) {
					if (tp.pile != dragPos.pile) {
						result = tryMoveCard(0, 1, tp);
					} else {
						result = 129;
					}
					endDrag();
					selectColumn(tableau.selectedColumn);
					return result;
				}
				// In state 3, the chosen depth goes through autoResolve.
				autoResolve(true);
			} else if (key == 5 && state != 0) {
				cancelPending();
				handleMove(1, null);
			}
		}
		return 128;
	}

	/**
	 * Starts the foundation burst particle at the centre of the card at (px, py); not while
	 * simulating or while the tutorial shows.
	 */
	public final void playBurst(int px, int py) {
		if (!simulating) {
			GameApplet applet = GS60_Android_Main.applet;
			if (!applet.tutorial.showing) {
				int x = cardWidth / 2 + px;
				int y = cardHeight / 2 + py;
				int effect = applet.particles.spawnParticle(4, "pe_type__foundation_pile_burst.json");
				if (effect != 0) {
					GS60_Android_Main.applet.particles.get(effect).spawn(x, y);
				}
			}
		}
	}

	/**
	 * Routes an interaction to the rules: 0 tests the card at target, 1 moves from dragPos to
	 * target's pile, and 2 uses tryPileMove. Other values and a null target give 128. Except for
	 * interaction 1, dragPos takes target's place first.
	 */
	public final int handleMove(int interaction, Position target) {
		if (target == null) {
			return 128;
		}
		Position dragPos = this.dragPos;
		if (interaction != 1) {
			dragPos.pile = target.pile;
			dragPos.index = target.index;
		}
		int ret;
		switch (interaction) {
			case 0:
				ret = tryFlipMove(target.pile, target.index);
				break;
			case 1:
				ret = tryStackMove(dragPos.pile, dragPos.index, target.pile);
				break;
			case 2:
				ret = tryPileMove(target.pile, target.index);
				break;
			default:
				ret = 128;
				break;
		}
		if (ret == 128) {
			GameApplet applet = GS60_Android_Main.applet;
			int height = applet.screenHeight;
			int width = applet.screenWidth;
			if ((height > width ? (height << 14) / width : (width << 14) / height) > 22937) {
				GS60_Android_Main.gs60_android_main.CanVibrate();
			}
		}
		// A real move outside slides and deals gets the cascade bonus before the result is
		// applied.
		if ((ret & 0x40) != 0 && autoPlayStep == 0 && !undoing) {
			ret |= bonusForCascade();
		}
		applyResult(ret);
		return ret;
	}

	/**
	 * Phase 0 is a press, 1 a move and 2 a release, read at applet.touchX/Y. A touch while
	 * messages are queued dismisses them all and does nothing else.
	 */
	public final void handleTouch(int phase) {
		endMove(true);
		if (GS60_Android_Main.applet.eventQueue.size() != 0) {
			while (GS60_Android_Main.applet.eventQueue.size() != 0) {
				if (GS60_Android_Main.applet.eventQueue.size() != 0) {
					GameApplet applet = GS60_Android_Main.applet;
					applet.messageChanged = true;
					applet.eventQueue.firstElement();
					GS60_Android_Main.applet.eventQueue.removeElementAt(0);
				}
			}
			return;
		}
		cardCount();
		Position dragPos = this.dragPos;
		if (phase == 0) {
			if (animState == 0) {
				pickupConsumed = false;
				GameApplet applet = GS60_Android_Main.applet;
				findDropTarget(dragPos, applet.touchX, applet.touchY, false);
				int column = dragPos.pile;
				if (column >= 0) {
					GameOverlayScreen stats = GS60_Android_Main.applet.stats;
					boolean open = stats.menuOpen;
					// A press on a card after the menu has been still for 300 ms locks the menu.
					if (open && stats.menuTimer > 300 || !open && stats.menuTimer > 300) {
						stats.menuLocked = true;
						stats.menuSliding = false;
					}
					layout.b(column);
					// On a pile that can stack, the press selects the pile and tries the card in
					// simulation. A move (0x40) marks the press consumed; nothing (0x80) restores
					// the selection and counts a tap. Otherwise the press arms a drag from the
					// touch point.
					if (canStack(dragPos.pile, -1, true)) {
						int previous = tableau.selectedColumn;
						selectColumn(dragPos.pile);
						startPile = dragPos.index;
						simulating = true;
						int result = handleMove(0, dragPos);
						simulating = false;
						if ((result & 0x40) != 0) {
							history.d(false);
							pickupConsumed = true;
						} else if ((result & 0x80) != 0) {
							selectColumn(previous);
							beginDrag(dragPos.pile, dragPos.index);
							return;
						}
						GameApplet app = GS60_Android_Main.applet;
						sweepX = startX = app.touchX;
						sweepY = startY = app.touchY;
						animState = 1;
					} else {
						beginDrag(dragPos.pile, dragPos.index);
					}
				}
			}
		} else if (phase == 1) {
			GameApplet applet = GS60_Android_Main.applet;
			sweepX = applet.touchX;
			sweepY = applet.touchY;
			// The first move after an unconsumed press starts the drag (state 2).
			if (animState == 1 && !pickupConsumed && dragPos.index >= 0) {
				animState = 2;
				animStartTime = (int) SystemClock.uptimeMillis();
				moveActive = true;
				GS60_Android_Main.applet.startAnimating();
				moveAnimating = false;
				int column = dragPos.pile;
				Position targetPos = this.targetPos;
				targetPos.pile = column;
				targetPos.index = dragPos.index;
			}
		} else if (phase == 2) {
			int state = animState;
			if (state != 0) {
				Position tmpPos = this.tmpPos;
				if (state != 1) {
					if (state != 2) {
						// In state 4, the card is dropped on the pile under the finger when that
						// differs from its own.
						if (state == 4) {
							GameApplet applet = GS60_Android_Main.applet;
							findDropTarget(tmpPos, applet.touchX, applet.touchY, false);
							int column = tmpPos.pile;
							if (column >= 0 && column != dragPos.pile) {
								tryMoveCard(0, 1, tmpPos);
							}
							endDrag();
							selectColumn(tableau.selectedColumn);
						}
					} else {
						// While dragging, the drop point is the centre of the held card, or the
						// finger when the card has no place (posX 99999), tested with the fallback
						// probes.
						if (startPile >= 0) {
							int selected = tableau.selectedColumn;
							int size = tableau.columns[selected].getCardCount();
							int index = startPile;
							if (size > index) {
								Card card = tableau.columns[tableau.selectedColumn].peekCard(index);
								int posX = card.posX;
								int x;
								int y;
								if (posX == 99999) {
									GameApplet applet = GS60_Android_Main.applet;
									x = applet.touchX;
									y = applet.touchY;
								} else {
									GameOverlayScreen stats = GS60_Android_Main.applet.stats;
									x = posX + stats.marginX + (cardWidth >> 1);
									y = card.posY + stats.marginY + (cardHeight >> 1);
								}
								findDropTarget(tmpPos, x, y, true);
								int dropColumn = tmpPos.pile;
								int fromColumn = dragPos.pile;
								// A card dropped on itself replays a pending move as a tap
								// release; otherwise the drag ends.
								if (dropColumn == fromColumn && tmpPos.index == dragPos.index) {
									if (GS60_Android_Main.applet.movePending) {
										animState = 1;
										handleTouch(2);
										return;
									}
									endDrag();
									return;
								}
								if (dropColumn < 0) {
									endDrag();
									return;
								}
								// A drop elsewhere is tried. Failure counts a useless drop and
								// plays the tap sound; success calls onMoveDone.
								if (((dropColumn != fromColumn ? tryMoveCard(0, 0, tmpPos) : 1) & 0x80) != 0) {
									registerUselessTap(dragPos.pile, dragPos.index, tmpPos.pile, tmpPos.index, true);
									GameApplet applet = GS60_Android_Main.applet;
									SolitaireGameBase game = applet.currentGame;
									if (game == null || !game.simulating) {
										applet.soundPlayer.play(applet.tapSound, 40);
									}
								} else {
									onMoveDone(true, tmpPos.pile, tmpPos.index);
								}
								endDrag();
								selectColumn(tableau.selectedColumn);
								return;
							}
						}
						endDrag();
					}
				} else {
					// A release in state 1 is a tap and the tapped card is tried. 0x20 with 0x100
					// stacks the pressed card onto the tapped pile, and 0x20 alone asks
					// autoResolve.
					int column = dragPos.pile;
					int index = dragPos.index;
					GameApplet applet = GS60_Android_Main.applet;
					findDropTarget(tmpPos, applet.touchX, applet.touchY, false);
					if (tmpPos.pile >= 0) {
						int result = handleMove(0, tmpPos);
						if ((result & 0x40) != 0) {
							endDrag();
						}
						if ((result & 0x20) != 0) {
							if ((result & 0x100) != 0) {
								dragPos.pile = column;
								dragPos.index = index;
								handleMove(1, tmpPos);
								endDrag();
							} else {
								endDrag();
								autoResolve(true);
							}
						}
					} else {
						endDrag();
					}
				}
			} else {
				// A release with nothing held toggles the menu after 300 ms of stillness, unless
				// the menu is sliding, locked or busy.
				GameOverlayScreen stats = GS60_Android_Main.applet.stats;
				boolean open = stats.menuOpen;
				if ((open && stats.menuTimer > 300 || !open && stats.menuTimer > 300) && !stats.menuSliding && !stats.menuLocked && !stats.menuBusy) {
					stats.menuOpen = !open;
					stats.menuTimer = 0;
				}
			}
		}
	}

	/**
	 * Returns to idle: any pending trial is cancelled, a shown drag asks for a redraw, and
	 * startPile goes to the selected pile's top. moveActive is cleared too, so a later endMove
	 * does nothing.
	 */
	public final void endDrag() {
		cancelPending();
		animState = 0;
		if (moveActive && !moveAnimating) {
			GS60_Android_Main.applet.requestRedraw();
		}
		moveActive = false;
		GameBoard board = tableau;
		int selected = board.selectedColumn;
		if (selected >= 0) {
			startPile = board.columns[selected].getCardCount() - 1;
		}
	}

	/**
	 * Loads the tutorial for this game and variant and shows its first page; dl_tutorial_v2.json
	 * is used over tutorial_v2.json when it exists.
	 */
	public final void startTutorial() {
		boolean portrait = true;
		tutorialMode = true;
		GameApplet applet = GS60_Android_Main.applet;
		HintPanel tutorial = applet.tutorial;
		int game = gameType - 1;
		byte[] faces = this.cardFaces;
		byte variant = faces == null ? (byte) 0 : faces[0];
		tutorial.gameIndex = game;
		tutorial.variant = variant;
		tutorial.active = true;
		tutorial.showing = true;
		applet.tutorialMask = 1 << game + 1 | applet.tutorialMask;
		JsonParser parser = new JsonParser();
		if (ResourceLoader.exists("/dl_tutorial_v2.json")) {
			tutorial.root = parser.parseString("/dl_tutorial_v2.json");
		} else {
			tutorial.root = parser.parseString("/tutorial_v2.json");
		}
		// The game node is chosen by gameType - 1 and the variant node by cardFaces[0] (0 without
		// faces). Sizing comes from the game node when it has its own.
		tutorial.variantNode = (tutorial.gameNode = tutorial.root.findChild("games").getChildAt(tutorial.gameIndex)).findChild("variants").getChildAt(tutorial.variant);
		tutorial.currentPage = null;
		if (tutorial.gameNode.hasChild("sizing")) {
			tutorial.zoneTable = tutorial.gameNode.findChild("sizing");
		} else {
			tutorial.zoneTable = tutorial.root.findChild("sizing");
		}
		JsonNode colors = tutorial.root.findChild("colors");
		tutorial.palette = new int[tutorial.colorCount = (int) colors.longValue];
		for (int i = 0; i < tutorial.colorCount; i++) {
			int rgb = (int) colors.getChildAt(i).longValue;
			// Colours are masked to 24 bits.
			tutorial.palette[i] = ((rgb >> 16 & 0xff) << 16) + ((rgb >> 8 & 0xff) << 8) + (rgb & 0xff);
		}
		tutorial.titleColor = (int) tutorial.root.findChild("title_color").longValue;
		tutorial.titleSize = (int) tutorial.root.findChild("title_size").longValue;
		tutorial.bodyColor = (int) tutorial.root.findChild("body_color").longValue;
		tutorial.bodySize = (int) tutorial.root.findChild("body_size").longValue;
		tutorial.separatorSize = (int) tutorial.root.findChild("separator_size").longValue;
		// Game-level title, body and separator settings override the root ones.
		if (tutorial.gameNode.hasChild("title_color")) {
			tutorial.titleColor = (int) tutorial.gameNode.findChild("title_color").longValue;
		}
		if (tutorial.gameNode.hasChild("title_size")) {
			tutorial.titleSize = (int) tutorial.gameNode.findChild("title_size").longValue;
		}
		if (tutorial.gameNode.hasChild("body_color")) {
			tutorial.bodyColor = (int) tutorial.gameNode.findChild("body_color").longValue;
		}
		if (tutorial.gameNode.hasChild("body_size")) {
			tutorial.bodySize = (int) tutorial.gameNode.findChild("body_size").longValue;
		}
		if (tutorial.gameNode.hasChild("separator_size")) {
			tutorial.separatorSize = (int) tutorial.gameNode.findChild("separator_size").longValue;
		}
		tutorial.finished = false;
		tutorial.pageIndex = 0;
		tutorial.selectedItem = -1;
		tutorial.pageCount = (int) tutorial.variantNode.findChild("page_list").longValue;
		GameApplet app = GS60_Android_Main.applet;
		// The portrait layout is used only when the screen is taller than it is wide.
		tutorial.portraitMode = app.screenHeight <= app.screenWidth ? false : portrait;
		tutorial.layoutPages();
		GS60_Android_Main.applet.updateRateTimer();
		// Clearing undoing stops the deal step while the tutorial runs.
		GS60_Android_Main.applet.currentGame.undoing = false;
		tutorial.showPage(0);
	}

	/**
	 * Shows the result. A win waits 1000 ms, shows the win screen and calls onGameWon. A loss
	 * shows the overlay, drops the oldest message and plays the lose sound.
	 */
	public final void onGameOver() {
		GameApplet applet = GS60_Android_Main.applet;
		GameOverlayScreen stats = applet.stats;
		stats.resultShown = false;
		if (forwardFlag) {
			stats.resultDelay = 1000;
			stats.showWin = true;
			if (cardFaceCount > 0) {
				byte variant = cardFaces[0];
			}
			if (this.gameType == 4) {
				isPileEmpty(28);
			}
			if (this.gameType == 5) {
				pileSize(28);
			}
			byte type = this.gameType;
			if (type == 6) {
				boolean mode = GS60_Android_Main.applet.extraMode;
			}
			if (type == 7 && !isPileEmpty(8) && !isPileEmpty(9) && !isPileEmpty(10)) {
				isPileEmpty(11);
			}
			byte type2 = this.gameType;
			if (type2 == 8) {
				boolean mode = GS60_Android_Main.applet.extraMode;
			}
			if (type2 == 10) {
				pileSize(7);
			}
			GameApplet app = GS60_Android_Main.applet;
			int level = app.progress.level;
			app.onGameWon();
		} else {
			stats.showLose = true;
			overlayShown = true;
			overlayFade = 500;
			stats.loseTimer = 0;
			if (applet.eventQueue.size() != 0 && GS60_Android_Main.applet.eventQueue.size() != 0) {
				GameApplet app = GS60_Android_Main.applet;
				app.messageChanged = true;
				app.eventQueue.firstElement();
				GS60_Android_Main.applet.eventQueue.removeElementAt(0);
			}
			GameApplet app = GS60_Android_Main.applet;
			app.soundPlayer.play(app.loseSound, 50);
		}
		if (this.gameType == 10) {
			computeScore(16384, 0, 0, 0, 16384, 16384, 16384, 16384);
		}
	}

	/**
	 * On first run, leaving the tutorial ends this game as lost and returns to the main menu.
	 * tutorialDeclined (the offer's No, or a tutorial seen) is indexed by gameType, as computeScore
	 * reads it.
	 */
	public final void finishTutorial() {
		if (tutorialMode) {
			GameApplet applet = GS60_Android_Main.applet;
			if (applet.firstRun) {
				applet.tutorialDone = true;
				gameOver = true;
				forwardFlag = false;
				undoing = false;
				applet.firstRun = false;
				MainMenuScreen menu = applet.mainMenu;
				GS60_Android_Main.applet.transition(5, 300, 1);
				GS60_Android_Main.applet.showScreen(menu);
			}
			// A tutorial started from a screen (Settings' Tutorial tab, the pre-game panel's How to
			// Play) ends its round in the same way and returns to that screen; the game has a round
			// to resume only if one is saved (the finish then loads it back).
			if (applet.pendingScreen != null) {
				gameOver = true;
				applet.hasSavedGame[gameType - 1] = GS60_Android_Main.gs60_android_main.getFileStreamPath(GameApplet.gameFile(gameType - 1)).exists();
				applet.transition(5, 300, 1);
				applet.showScreen(applet.pendingScreen);
				applet.pendingScreen = null;
			}
			GameApplet app = GS60_Android_Main.applet;
			boolean[] seen = app.tutorialDeclined;
			byte type = this.gameType;
			seen[type] = true;
			app.tutorialMask |= 1 << type;
			app.saveSettings();
			GameApplet app2 = GS60_Android_Main.applet;
			if (app2.tutorialFromMenu) {
				app2.tutorialFromMenu = false;
				app2.stats.showMenu = true;
				app2.menu.visible = false;
			}
		}
	}

	/**
	 * Counts a move and stamps the current play time, from which endMove measures the next
	 * action_time.
	 */
	public final void countMove() {
		countedMoves++;
		pendingSlides = seedValue;
	}

	/**
	 * Each undo costs 20 points, and the time bonus runs from 2000 at the start to 500 at
	 * midSeconds and 0 at endSeconds.
	 */
	public final void setScoring(int baseScore, int bonusScore, int usefulTapPoints, int cardPoints, int cascadePoints, int midSeconds, int endSeconds) {
		this.baseScore = baseScore;
		this.bonusScore = bonusScore;
		extraScore = 0;
		timeRate = 0;
		this.usefulTapPoints = usefulTapPoints;
		undoPoints = -20;
		uselessTapPoints = 0;
		this.cardPoints = cardPoints;
		this.cascadePoints = cascadePoints;
		timeBonusStart = 2000;
		timeBonusMid = 500;
		timeBonusMidTime = midSeconds * 1000;
		timeBonusEndTime = endSeconds * 1000;
	}

	public int bonusPoints() {
		return 0;
	}

	public final Card cardAt(int col, int row) {
		return tableau.columns[col].getCard(row);
	}

	/**
	 * pileX and pileY split computeLocation's packed place: x from the high 32 bits, y from the
	 * low.
	 */
	public final int pileX(int col, int idx) {
		return (int) (tableau.columns[col].computeLocation(this, col, layout.b(col), idx) >> 32);
	}

	public final int pileY(int col, int idx) {
		return (int) tableau.columns[col].computeLocation(this, col, layout.b(col), idx);
	}

	public final int getRemovedCount() {
		return cardCount();
	}

	public final int cardX(int col, int idx) {
		return pileX(col, idx);
	}

	public final int cardY(int col, int idx) {
		return pileY(col, idx);
	}

	/**
	 * Reads back the reserve byte that setPileByte stored, sign-extended to int.
	 */
	public final int pileFlags(int idx) {
		return tableau.reserve[idx];
	}

	/**
	 * Moves the keyboard selection. In state 3, dy steps startPile to the next index poppedFlags
	 * marks and stays put past either end. Otherwise findBestTarget picks the pile, and in state 4
	 * a new trial drop is made there unless rule 0x800 is set.
	 */
	public final void moveSelection(int column, int dx, int dy) {
		search: {
			if (animState == 3) {
				if (dy != 0) {
					int selected = tableau.selectedColumn;
					int index = startPile;
					do {
						index += dy;
						if (index < 0 || index > tableau.columns[selected].getCardCount() - 1) {
							break search;
						}
					} while (!poppedFlags[index]);
					startPile = index;
				}
			} else if ((ruleFlags & 0x800) != 0) {
				int target = findBestTarget(column, dx, dy);
				if (animState == 4) {
					selectedPile = target;
				}
				selectColumn(target);
			} else {
				int target = findBestTarget(column, dx, dy);
				if (animState == 4) {
					cancelPending();
					selectedPile = target;
					checkDragCard();
				} else {
					selectColumn(target);
				}
			}
		}
		// In state 4, every owner's gains are reset to 16384 for all 104 slots.
		if (animState == 4) {
			com.unity3d.scar.adapter.v2300.scarads.c_2 layout = this.layout;
			for (int i = 0; i < layout.b; i++) {
				AnimationState channel = ((AnimationState[]) layout.c)[i];
				for (int j = 0; j < 104; j++) {
					channel.gains[j] = 16384;
				}
			}
		}
	}

	/**
	 * An empty pile makes Vector.lastElement throw NoSuchElementException.
	 */
	public final Card topCard(int pile) {
		return (Card) tableau.columns[pile].cards.lastElement();
	}

	/**
	 * Picks the pile the selection moves to. Among the other piles that canStack (in state 4 only
	 * those tryMoveCard left a level on), the lowest nonzero scoreCandidate wins; if none
	 * qualifies, fromCol stays.
	 */
	public final int findBestTarget(int fromCol, int direction, int steps) {
		int best = Integer.MAX_VALUE;
		int result = fromCol;
		int idx = 0;
		while (true) {
			GameBoard board = tableau;
			if (idx >= board.columnCount) {
				return result;
			}
			if (idx != fromCol) {
				int state = animState;
				int check = -1;
				if (state != 4 || board.columns[idx].sourceIndex > -1) {
					if (state == 4) {
						check = dragPos.pile;
					}
					if (canStack(idx, check, (ruleFlags & 0x4000) == 0)) {
						// For gameType 15, it first walks from fromCol in direction, skipping
						// empty piles and wrapping, and takes idx at once when the walk lands on
						// it. With 8 piles, fromCol 2, direction 1 and pile 3 empty, pile 4 is
						// taken if it can stack.
						if (gameType == 15) {
							int pile = fromCol;
							int scan = 0;
							while (true) {
								int numCols = tableau.columnCount;
								if (scan < numCols - 1) {
									pile = (pile + direction + numCols) % numCols;
									if (isPileEmpty(pile)) {
										scan++;
										continue;
									}
								}
								if (pile == idx) {
									return idx;
								}
								break;
							}
						}
						int value = scoreCandidate(fromCol, idx, direction, steps);
						if (value != 0 && value < best) {
							result = idx;
							best = value;
						}
					}
				}
			}
			idx++;
		}
	}

	/**
	 * Scores a step from fromCol to toCol for a key direction; lower is better. Piles stackedA and
	 * stackedB are measured at their top card, other piles at card 0.
	 */
	public final int compareMoves(int stackedA, int stackedB, int fromCol, int toCol, int dx, int dy) {
		int toIndex;
		if (toCol != stackedA && toCol != stackedB) {
			toIndex = 0;
		} else {
			toIndex = pileSize(toCol) - 1;
		}
		int fromIndex;
		if (fromCol != stackedA && fromCol != stackedB) {
			fromIndex = 0;
		} else {
			fromIndex = pileSize(fromCol) - 1;
		}
		int distX = pileX(toCol, toIndex) - pileX(fromCol, fromIndex);
		int distY = pileY(toCol, toIndex) - pileY(fromCol, fromIndex);
		// Sideways, distX counts in the key's direction, a step the wrong way costs 10000 more,
		// and vertical offset weighs 10000 per pixel. A pile straight above or below gives
		// 2147483646. Moving right, distX 120 with distY 0 gives 120, and distX -120 gives 9880.
		if (dx != 0) {
			if (dx < 0) {
				distX = -distX;
			}
			if (distX < 0) {
				distX += 10000;
			}
			if (distY < 0) {
				distY = -distY;
			}
			if (distY != 0 && distX == 0) {
				return 2147483646;
			}
			return distY * 10000 + distX;
		}
		// Up or down, a pile on the same row gives 0, which findBestTarget skips.
		if (dy < 0) {
			distY = -distY;
		}
		if (distY == 0) {
			return 0;
		}
		return androidx.compose.foundation.gestures.a_2.D(distX < 0 ? -distX : distX, 10000, distY < 0 ? distY + 10000 : distY, 1);
	}

	/**
	 * Cards in piles 0 through upToCol; an upToCol of -1 gives 0.
	 */
	public final int cardsBefore(int upToCol) {
		int total = 0;
		for (int i = 0; i <= upToCol; i++) {
			total += pileSize(i);
		}
		return total;
	}

	/** Unreached: HintPanel.enterPage calls it while restoreActive, which nothing sets true. */
	public final void abortMove() {
		throw new UnsupportedOperationException();
	}

	/** True while cards are still being dealt or slide on their own; the tutorial waits meanwhile. */
	public final boolean hasMove() {
		return undoing || hasSlideQueue();
	}

	/** Ends the move under way at once, as a new tutorial page starts from a settled board. */
	public final void onMoveComplete(boolean finish) {
		endMove(finish);
	}

	/**
	 * The tutorial laid its cards out on the piles (HintPanel): play starts from them as at the
	 * end of a deal, the undo history with this board.
	 */
	public final void onCardsDealt() {
		startPile = tableau.columns[initialPile].getCardCount() - 1;
		history = new hi(tableau);
		firstMove = true;
	}

	/** computeLayout under the name the tutorial uses once it has changed the board or the play style. */
	public final void updateLayout(boolean restore) {
		computeLayout(restore);
	}

	/** Unreached: tutorial commands 11 and 12 call it, and no page of tutorial_v2.json uses them. */
	public final void refreshState() {
		throw new UnsupportedOperationException();
	}

	/** Unreached: tutorial command 12 calls it, and no page of tutorial_v2.json uses it. */
	public final void refreshMoves() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The game screen's call once a frame: draw steps the move, deal and slide animations and
	 * draws the board.
	 */
	public final void updateAnimations() {
		draw();
	}

	/**
	 * Once a frame while the lost round's overlay is up: while it fades in, frames come at least
	 * every 16 ms, as during the bonus banner (BoardOffset.computeBlend).
	 */
	public final void updateOverlay() {
		if (overlayFade > 0 && 16 < GS60_Android_Main.applet.frameInterval) {
			GS60_Android_Main.applet.frameInterval = 16;
		}
	}

	/** Unreached: BoardOffset.restoreLayout calls it, and nothing calls that. */
	public final void invalidate() {
		throw new UnsupportedOperationException();
	}

	/**
	 * After an undo restored the board: the round goes on, whatever result the undone move had
	 * given it, no drag is left under way, and what the rules keep beside the cards (Poker's
	 * scored hands, Kings in the Corner's phase) follows the board back, as after a load.
	 */
	public final void refreshBoard() {
		gameOver = false;
		forwardFlag = false;
		endDrag();
		onReset();
	}

	/** After an undo to history step step: the pile selected before stays selected. */
	public final void restoreSelection(int step) {
		selectColumn(tableau.selectedColumn);
	}

	/** Unreached: BoardOffset.completeLevel calls it, and nothing calls that. */
	public final void setState(int state) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Compared before and after each move: a rise adds cascade points, any change adds to
	 * moveTally, and computeScore pays cardPoints per card.
	 */
	public abstract int cardCount();

	/**
	 * Cost of moving the selection from fromCol to toCol; 0 rules the pile out, and the lowest
	 * other value wins.
	 */
	public abstract int scoreCandidate(int fromCol, int toCol, int direction, int steps);

	/**
	 * Pile that autoResolve should prefer for the card at position, or negative for none.
	 */
	public abstract int findStackTarget(Position position);

	public abstract void onMoveRejected();

	public abstract void onRefresh();

	/**
	 * Extra result bits ORed into a real move's result and passed to applyResult.
	 */
	public abstract int bonusForCascade();

	/**
	 * Whether column can take the selection; exclude is the dragged pile or -1.
	 */
	public abstract boolean canStack(int column, int exclude, boolean strict);

	public abstract int tryPileMove(int column, int index);

	/**
	 * Tests the card at column/index for a first tap; 0x20 lets tryMoveCard and handleTouch go on
	 * with it.
	 */
	public abstract int tryFlipMove(int column, int index);

	/**
	 * Moves from index of fromCol onto toCol; 0x40 means the move was made, and the bits 0x10000
	 * to 0x200000 set tryMoveCard's level.
	 */
	public abstract int tryStackMove(int fromCol, int index, int toCol);

	/**
	 * Card offset with x packed in the high 32 bits and y in the low; pileScore scales it.
	 */
	public abstract long pileCoords(TableauPile pile, int column, int index);

	/**
	 * Lays the board out; startNewGame and load pass the returned slot to applet.selectSlot.
	 */
	public abstract int computeLayout(boolean restore);

	/**
	 * Floating score text, linked through next in scoreFloaters or freeFloaters. Mode 1 runs for
	 * total_msec_for_mode; then updateFloater starts mode 2 for a gain or ends the floater.
	 */
	public static class ScoreFloater {
		public int remaining_score;
		public int starting_score;
		public int starting_x;
		public int starting_y;
		public int target_x;
		public int target_y;
		public int color;
		public int mode;
		/**
		 * Negative while the floater waits out its delay.
		 */
		public int msec_upcount;
		public int total_msec_for_mode;
		public boolean done;
		public boolean ease_out;
		/**
		 * Bit 0 fades in, bit 1 fades out, and bit 2 counts remaining_score down.
		 */
		public int flags;
		public ScoreFloater next;
		final SolitaireGameBase this$0;
		
		public ScoreFloater(SolitaireGameBase this$0) {
			super();
			this.this$0 = this$0;
		}
	}

	/**
	 * Position, velocity and remaining time of one sparkle; the constructor creates 250 of them.
	 */
	public static class Sparkle {
		public int x;
		public int y;
		public int vx;
		public int vy;
		public int remaining_time;
		public boolean uncommitted;
		final SolitaireGameBase this$0;
		
		public Sparkle(SolitaireGameBase this$0) {
			super();
			this.this$0 = this$0;
		}
	}
}
