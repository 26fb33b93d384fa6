package com.renririo.pyramid.solitaire;

import com.amazon.aps.ads.c_2;
import com.google.common.collect.gi;

/**
 * Overlay shown when a round ends. It holds the coins awarded, the daily and friend bonus parts
 * and the message built from the matching pile.
 */
public final class GameOverlayScreen extends GameActivityMonitor
{

    public SpriteState drawSprite;
    public TiledImage bottomSprite;
    public TiledImage backSprite;
    public TiledImage backgroundImage2;
    public int animFrames;
    public String lastMessage = null;
    public boolean bonusRound = false;
    public int dailyBonus;
    public int friendBonus;
    /**
     * Once true, update2 skips all win handling.
     */
    public boolean adHandled;
    /**
     * Coins awarded for the round, including the daily and friend bonuses.
     */
    public int animStep;
    public int coinCount;
    public boolean overlayActive;
    

    // Runs once when a round is won: records sticker stats, awards XP and coins, then reports the result
    public final void update2()
    {
        SolitaireGameBase sg = GS60_Android_Main.applet.currentGame;
        if(GS60_Android_Main.applet.currentGame.gameOver && GS60_Android_Main.applet.currentGame.forwardFlag && !adHandled)
        {
            GS60_Android_Main.applet.gameScreen.stickersEarned = GS60_Android_Main.applet.getCardValue(6) > 0 && GS60_Android_Main.applet.settings.flagged && GS60_Android_Main.applet.settings.currentScreen != null;
        	if (GS60_Android_Main.applet.gameScreen.stickersEarned)
        	{
            	// Bit 0 of bonusL marks each game's special condition. The checks only ever set
            	// it, so a bit already set during the round stays set.
            	if(sg.gameType == 1 && GS60_Android_Main.applet.pendingClicks <= 2)
            	{
            		if (sg.cardFaces[0] == 0 || sg.cardFaces[0] == 1) sg.bonusL |= 0x01;
            	}
            	if(sg.gameType == 3 && GS60_Android_Main.applet.extraBonus != 15) sg.bonusL |= 0x01;
            	if(sg.gameType == 4 && !GS60_Android_Main.applet.currentGame.isPileEmpty(28)) GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 5 && GS60_Android_Main.applet.currentGame.pileSize(28) >= 5) GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 6 &&(GS60_Android_Main.applet.extraBonusOn)) GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	// Piles 8 to 11 are checked for cards before top cards are read. Ranks must match
            	// down each column: 0, 4, 8; 1, 5, 9; 2, 6, 10; 3, 7, 11.
            	if(sg.gameType == 7 && !GS60_Android_Main.applet.currentGame.isPileEmpty(8) && !GS60_Android_Main.applet.currentGame.isPileEmpty(9) && !GS60_Android_Main.applet.currentGame.isPileEmpty(10) && !GS60_Android_Main.applet.currentGame.isPileEmpty(11))
            	{
            		if (GS60_Android_Main.applet.currentGame.topCard(0).rank == GS60_Android_Main.applet.currentGame.topCard(4).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(4).rank == GS60_Android_Main.applet.currentGame.topCard(8).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(1).rank == GS60_Android_Main.applet.currentGame.topCard(5).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(5).rank == GS60_Android_Main.applet.currentGame.topCard(9).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(2).rank == GS60_Android_Main.applet.currentGame.topCard(6).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(6).rank == GS60_Android_Main.applet.currentGame.topCard(10).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(3).rank == GS60_Android_Main.applet.currentGame.topCard(7).rank && 
            				GS60_Android_Main.applet.currentGame.topCard(7).rank == GS60_Android_Main.applet.currentGame.topCard(11).rank)
            		{
            			GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            		}
            	}
            	if(sg.gameType == 8 && (GS60_Android_Main.applet.extraBonusOn))	GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 10 && (GS60_Android_Main.applet.currentGame.pileSize(7) >= 5))	GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 16 && (GS60_Android_Main.applet.specialBonusOn))	GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	if(sg.gameType == 2 && (sg.cardFaces[0] == 2)) GS60_Android_Main.applet.currentGame.bonusL |= 0x01;
            	final int count = 1024;
            	for (int i = 0; i < count; ++i)
            	{
            	    // Only entries with a label index and that are selectable get their attempt
            	    // count refreshed; all others keep their previous value.
            	    if (GS60_Android_Main.applet.settings.cardLabelIndex[i] >= 0 && GS60_Android_Main.applet.settings.isSelectable(i))
            	    {
            	    	GS60_Android_Main.applet.settings.attemptCounts[i] = GS60_Android_Main.applet.settings.getTypeValue(i);
            	    }
            	}
            	final StickerManager stickers = GS60_Android_Main.applet.settings;
            	// These values are read before applyRules runs, so the rules get the state the
            	// round ended with.
            	final byte gameType = GS60_Android_Main.applet.currentGame.gameType;
            	final byte variant = GS60_Android_Main.applet.currentDayStats.suitB;
            	// Integer division drops the remainder. Example: 12345 becomes 12.
            	final int seedValue = GS60_Android_Main.applet.currentGame.seedValue / 1000;
            	final int score = GS60_Android_Main.applet.score2;
            	final int lastDeckCount = GS60_Android_Main.applet.currentGame.lastDeckCount;
            	final int cascadeCount = GS60_Android_Main.applet.currentGame.cascadeCount;
            	final int middleSlotSaved = GS60_Android_Main.applet.middleSlotSaved;
            	final int leftSlotSaved = GS60_Android_Main.applet.leftSlotSaved;
            	final int rightSlotSaved = GS60_Android_Main.applet.rightSlotSaved;
            	final boolean autoMove = GS60_Android_Main.applet.currentGame.autoMove;
            	final int lastDeal = GS60_Android_Main.applet.lastDeal;
            	final int bonusL = GS60_Android_Main.applet.currentGame.bonusL;
            	{
                    // Seconds since the epoch, narrowed to int, used as the win timestamp.
                    final int now = (int)(System.currentTimeMillis() / 1000L);
                    // Remember each slot id once, up to 10 entries per list
                    int bgIndex = 0;
                    while (bgIndex < stickers.bgCount && stickers.bgIds[bgIndex] != rightSlotSaved) {
                        ++bgIndex;
                    }
                    if (bgIndex == stickers.bgCount && stickers.bgCount < 10) {
                        stickers.bgIds[stickers.bgCount++] = rightSlotSaved;
                    }
                    int cbIndex = 0;
                    while (cbIndex < stickers.cbCount && stickers.cbIds[cbIndex] != middleSlotSaved) {
                        ++cbIndex;
                    }
                    if (cbIndex == stickers.cbCount && stickers.cbCount < 10) {
                        stickers.cbIds[stickers.cbCount++] = middleSlotSaved;
                    }
                    int cfIndex = 0;
                    // The third list keeps its ids in bonusTable, counted by cfCount.
                    while (cfIndex < stickers.cfCount && stickers.bonusTable[cfIndex] != leftSlotSaved) {
                        ++cfIndex;
                    }
                    if (cfIndex == stickers.cfCount && stickers.cfCount < 10) {
                        stickers.bonusTable[stickers.cfCount++] = leftSlotSaved;
                    }
                    // Keep the last 25 win times; once full, the oldest entry is replaced
                    if (stickers.groupCounts[0] < 25) {
                        stickers.groupIds[0][stickers.groupCounts[0]] = now;
                        stickers.groupCounts[0]++;
                    }
                    else {
                        int oldest = 0;
                        for (int j = 1; j < 25; ++j) {
                            if (stickers.groupIds[0][oldest] > stickers.groupIds[0][j]) {
                                oldest = j;
                            }
                        }
                        stickers.groupIds[0][oldest] = now;
                    }
                    if (stickers.groupCounts[gameType] < 25) {
                        stickers.groupIds[gameType][stickers.groupCounts[gameType]] = now;
                        stickers.groupCounts[gameType]++;
                    }
                    else {
                        int oldest = 0;
                        for (int k = 1; k < 25; ++k) {
                            if (stickers.groupIds[gameType][oldest] > stickers.groupIds[gameType][k]) {
                                oldest = k;
                            }
                        }
                        stickers.groupIds[gameType][oldest] = now;
                    }
                    ++stickers.groupStarts[0];
                    ++stickers.groupStarts[gameType];
                    stickers.pendingCount = 0;
                    stickers.bucketSizes[0] = 0;
                    stickers.bucketSizes[1] = 0;
                    stickers.bucketSizes[2] = 0;
                    // Re-enables rows 1 to 16 before the rules run; row 0 is left as it was.
                    for (int row = 1; row < 17; ++row) {
                        stickers.rowDisabled[row] = false;
                    }
                    // Runs after the counters and buckets above are reset, so the rules see this
                    // win's fresh state.
                    stickers.applyRules(true, true, gameType, seedValue, score, lastDeckCount, cascadeCount, autoMove, lastDeal, bonusL, false);
                    stickers.groupFlags[0] = true;
                    stickers.groupFlags[gameType] = true;
                    stickers.mode = 1;
                    stickers.focusIndex = 0;
                    // Shift binds tighter than OR, so this sets bit 0 and bit gameType. Example:
                    // gameType 5 sets 0x21.
                    stickers.counter |= (1 << gameType | 1);
                }
            }
            // Set even when no stickers were earned, so the guard above lets the whole win
            // handling run only once until this flag is cleared.
            adHandled = true;
        
            final StringBuffer tempString = new StringBuffer(1024);
            for (int i = 0; i < GS60_Android_Main.applet.currentDayStats.suitA - 1; ++i)
            {
                final int value = GS60_Android_Main.applet.gameLevelCounts[i];
            }
            // When no faces exist, the style is treated as 0 rather than reading cardFaces.
            final byte value2 = GS60_Android_Main.applet.currentGame.faceCount > 0 ? GS60_Android_Main.applet.currentGame.cardFaces[0] : 0;
            if (GS60_Android_Main.applet.currentGame.forwardFlag)
            {
                int xp = 0;
                final byte gameType = GS60_Android_Main.applet.currentGame.gameType;

                GS60_Android_Main.applet.selectedGameType = gameType;
                {
                    // XP depends on the game type and, for some games, the style in value2. Types
                    // not listed leave xp at 0.
                    switch (gameType)
                    {
                    case 1: {
                        if (value2 == 0) {
                            xp = GS60_Android_Main.applet.klondikeXpStyle1;
                            break;
                        }
                        if (value2 == 1) {
                            xp = GS60_Android_Main.applet.klondikeXpStyle2;
                            break;
                        }
                        if (value2 == 2) {
                            xp = GS60_Android_Main.applet.klondikeXpStyle3;
                            break;
                        }
                        xp = GS60_Android_Main.applet.klondikeXpStyle4;
                        break;
                    }
                    case 2: {
                        if (value2 == 0) {
                            xp = GS60_Android_Main.applet.type2XpStyle1;
                            break;
                        }
                        if (value2 == 1) {
                            xp = GS60_Android_Main.applet.type2XpStyle2;
                            break;
                        }
                        xp = GS60_Android_Main.applet.type2XpStyle3;
                        break;
                    }
                    case 5: {
                        if (value2 == 0) {
                            xp = GS60_Android_Main.applet.type5XpStyle1;
                            break;
                        }
                        xp = GS60_Android_Main.applet.type5XpStyle2;
                        break;
                    }
                    case 10: {
                        if (value2 == 0) {
                            xp = GS60_Android_Main.applet.golfXpStyle1;
                            break;
                        }
                        xp = GS60_Android_Main.applet.golfXpStyle2;
                        break;
                    }
                    default:
                        switch (gameType) {
                        case 3: {
                            xp = GS60_Android_Main.applet.freecellXp;
                            break;
                        }
                        case 4: {
                            xp = GS60_Android_Main.applet.pyramidXp;
                            break;
                        }
                        case 6: {
                            xp = GS60_Android_Main.applet.chineseXp;
                            break;
                        }
                        case 7: {
                            xp = GS60_Android_Main.applet.kingsCornerXp;
                            break;
                        }
                        case 8: {
                            xp = GS60_Android_Main.applet.scorpionXp;
                            break;
                        }
                        case 9: {
                            xp = GS60_Android_Main.applet.type9Xp;
                            break;
                        }
                        case 11: {
                            xp = GS60_Android_Main.applet.canfieldXp;
                            break;
                        }
                        case 12: {
                            xp = GS60_Android_Main.applet.type12Xp;
                            break;
                        }
                        case 13: {
                            xp = GS60_Android_Main.applet.russianXp;
                            break;
                        }
                        case 14: {
                            xp = GS60_Android_Main.applet.harpXp;
                            break;
                        }
                        case 15: {
                            xp = GS60_Android_Main.applet.bestTime2;
                            break;
                        }
                        case 16: {
                            xp = GS60_Android_Main.applet.pokerXp;
                            break;
                        }
                        }
                        break;
                    }
                }
                GS60_Android_Main.applet.levelGain = 0;
                GS60_Android_Main.applet.roundXp = xp;
                GS60_Android_Main.applet.pendingXp = xp;
                // levelSpan is the XP width of the current level, taken from the cumulative
                // thresholds. Example: offsets {100, 250} at level 1 give 250 - 100 = 150.
                int levelIndex = GS60_Android_Main.applet.coinCount2;
                int levelSpan;
                if (levelIndex == 0){
                	levelSpan = GS60_Android_Main.applet.cumulativeOffsets[levelIndex];
                }
                else {
                	final int[] cumulativeOffsets = GS60_Android_Main.applet.cumulativeOffsets;
                	levelSpan = cumulativeOffsets[levelIndex] - cumulativeOffsets[levelIndex - 1];
                } 
                // Converts the total XP stat into XP earned inside the current level by
                // subtracting the previous threshold.
                int levelXp = (int)GS60_Android_Main.applet.achievements.getStat(6);
                final int level = GS60_Android_Main.applet.coinCount2;
                if (level != 0) {
                	levelXp -= GS60_Android_Main.applet.cumulativeOffsets[level - 1];
                } 
                // XP is accumulated in 18.14 fixed point, scaled by the per-level factor (per mille)
                if (level < GS60_Android_Main.applet.levelCount2) {
                    // Shift and multiplication bind tighter than the addition, and the addition
                    // tighter than the outer shift, so the stored fraction joins the scaled XP
                    // before truncating. Example: pendingXp 50, factor 1200, fraction 0 gives
                    // 819200 * 1200 / 1000 = 983040, and 983040 >> 14 = 60. The shift is done in
                    // int before widening, so it stays exact only while pendingXp is below 131072.
                    GS60_Android_Main.applet.pendingLevelXp = (GS60_Android_Main.applet.levelCount + (int)((long)(GS60_Android_Main.applet.pendingXp << 14) * GS60_Android_Main.applet.rankFactors[level] / 1000L) >> 14);
                }
                else {
                    GS60_Android_Main.applet.pendingLevelXp = 0;
                }
                // Progress is measured in 1500ths of the current level's span. Example: 30 XP into
                // the level, 60 pending and a span of 150 give 90 * 1500 / 150 = 900. A span of
                // zero throws ArithmeticException, so cumulativeOffsets must strictly increase.
                GS60_Android_Main.applet.levelProgress = (levelXp + GS60_Android_Main.applet.pendingLevelXp) * 1500 / levelSpan;
                if (xp != 0) {
                    if (level < GS60_Android_Main.applet.levelCount2) {
                        // Adds the scaled XP to the running accumulator and reports only the whole
                        // part to stat 6. The 0x3FFF mask then keeps the 14-bit fraction, so
                        // remainders carry into the next win instead of being lost.
                        GS60_Android_Main.applet.levelCount += (int)((long)(xp << 14) * GS60_Android_Main.applet.rankFactors[level] / 1000L);
                        GS60_Android_Main.applet.achievements.addStat(6, GS60_Android_Main.applet.levelCount >> 14);
                        final PlayerRecord player = GS60_Android_Main.applet;
                        player.levelCount &= 0x3FFF;
                    }
                    // Called whenever XP was earned, even at or past the last level where no XP
                    // was added.
                    GS60_Android_Main.applet.advanceLevel(true);
                }
                this.animStep = 0;
                if (GS60_Android_Main.applet.currentGame.forwardFlag) {
                    this.animStep = GS60_Android_Main.applet.coinWonPerGame;
                }
                dailyBonus = 0;
                friendBonus = 0;
                if (GS60_Android_Main.applet.dailyBonusDisabled) {
                    if (GS60_Android_Main.applet.dailyReturnPct > 0) {
                    	// Multiplies before dividing, so truncation happens once. Example:
                    	// boardWidth2 2, dailyReturnPct 10 and 100 coins give 3 * 1000 / 100 = 30
                    	// extra coins. Both bonuses are added only while dailyBonusDisabled is
                    	// set.
                    	this.animStep += (dailyBonus = (GS60_Android_Main.applet.boardWidth2 + 1) * (GS60_Android_Main.applet.dailyReturnPct * this.animStep) / 100);
                    }
                    // Without BufferPool the friend count is cleared, so no friend bonus is paid.
                    if (!BufferPool.isEnabled())
                    {
                    	GS60_Android_Main.applet.collectedCoins = 0;
                    } 
                    if (GS60_Android_Main.applet.collectedCoins > 0) {
                    	this.animStep += (friendBonus = GS60_Android_Main.applet.collectedCoins * GS60_Android_Main.applet.coinsPerFriend);
                    }
                }
                animFrames = 1;
                coinCount = 0;
                // Uses the first pile matching this game and variant. Setting the index past the
                // bound ends the loop. With no match, lastMessage keeps its earlier value.
                for (int pileIndex = 0; pileIndex < 23; ++pileIndex)
                {
                    if (GS60_Android_Main.applet.piles[pileIndex].suitA == GS60_Android_Main.applet.currentGame.gameType && GS60_Android_Main.applet.piles[pileIndex].suitB == GS60_Android_Main.applet.currentDayStats.suitB)
                    {
                        tempString.setLength(0);
                        final int undoCount = GS60_Android_Main.applet.piles[pileIndex].undoCount;
                        GS60_Android_Main.applet.inputBuffer.appendText(tempString, undoCount);
                        if (GS60_Android_Main.applet.piles[pileIndex].stockIndex >= 0)
                        {
                        	tempString.append(" - ");
                            final int stockIndex = GS60_Android_Main.applet.piles[pileIndex].stockIndex;
                            GS60_Android_Main.applet.inputBuffer.appendText(tempString, stockIndex);
                        }
                        lastMessage = tempString.toString();
                        pileIndex = 24;
                    }
                }
                GS60_Android_Main.applet.settings.pileEmpty[2] = false;
                GS60_Android_Main.applet.settings.pileEmpty[1] = false;
                GS60_Android_Main.applet.settings.pileEmpty[0] = false;
                final int animStep = this.animStep;
                GS60_Android_Main.applet.achievements.addStat(0, animStep);
                // Positive coin totals go to pairA, zero or negative ones to lossCounts. gameMode
                // must be at least 1 for either index.
                if (animStep > 0)
                {
                	GS60_Android_Main.applet.pairA[GS60_Android_Main.applet.gameMode - 1] += animStep;
                } 
                else {
                	GS60_Android_Main.applet.lossCounts[GS60_Android_Main.applet.gameMode - 1] += animStep;
                }
                if (animStep != 0)
                {
                    // Builds a body such as {"coins":130} for the reward event.
                    final StringBuffer tempString2 = new StringBuffer(1024).append("{\"coins\":").append(animStep).append("}");
                    final c_2 analyticsEvent = gi.e(GS60_Android_Main.applet.analytics, "reward:collected", "feature", "round_completed");
                    analyticsEvent.h(0L, "is_for_ads");
                    analyticsEvent.i("reward_reason", "");
                    analyticsEvent.i("reward", tempString2.toString());
                    analyticsEvent.c();
                }
                // When the sticker screen is shown, the score is not submitted here. Otherwise a
                // new nonce is generated before each submission.
                if (GS60_Android_Main.applet.getCardValue(6) > 0) {
                    if (GS60_Android_Main.applet.settings.flagged && GS60_Android_Main.applet.settings.currentScreen != null) {
                    	GS60_Android_Main.applet.gameScreen.stickerAnimating = true;
                    	GS60_Android_Main.applet.gameScreen.stickerBounceStart = 0;
                    	GS60_Android_Main.applet.gameScreen.stickerRevealIndex = 0;
                    	GS60_Android_Main.applet.gameScreen.stickerStartTime = 0;
                    	GS60_Android_Main.applet.settings.highlighted = false;
                    	GS60_Android_Main.applet.gameScreen.stickerRequested = false;
                    }
                    else {
                    	GS60_Android_Main.applet.nonceString = GS60_Android_Main.gs60_android_main.GenerateNonceString();
                    	GS60_Android_Main.applet.submitScore(false);
                    }
                }
                else {
                	GS60_Android_Main.applet.nonceString = GS60_Android_Main.gs60_android_main.GenerateNonceString();
                	GS60_Android_Main.applet.submitScore(false);
                }
            }
            GS60_Android_Main.applet.saveGame();
            final int year = GS60_Android_Main.applet.pairA[GS60_Android_Main.applet.gameMode - 1];
            final int month = GS60_Android_Main.applet.lossCounts[GS60_Android_Main.applet.gameMode - 1];
            final int julianDay = GS60_Android_Main.applet.currentGame.gameType;
            final byte suitB = GS60_Android_Main.applet.currentDayStats.suitB;
            final int dealSeed = GS60_Android_Main.applet.currentGame.dealSeed;
            final int finalScore = GS60_Android_Main.applet.score2;
            // The report is sent only when the network status is non-zero.
            if (NetworkStatus.getStatus() != 0)
            {
                final StringBuffer tempString3 = new StringBuffer(32767);
                tempString3.append(GS60_Android_Main.applet.getConfigString("PROJ_REPORT_WINNABLE_URL", ""));
                tempString3.append("?ortGEiE39FajF=PkFglkgfD2943");
                // s holds only the base address and fixed query and is the request target. The
                // body s2 repeats it with the game, variant, seed and score appended.
                final String s = tempString3.toString();
                tempString3.append("&game=").append(julianDay);
                tempString3.append("&variant=").append(suitB);
                tempString3.append("&seed=").append(dealSeed);
                tempString3.append("&score=").append(finalScore);
                final String s2 = tempString3.toString();
                final HttpRequest httpRequest = new HttpRequest();
                httpRequest.open(2, s);
                httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httpRequest.setHeader("Content-Language", "en-US");
                httpRequest.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                httpRequest.setHeader("Connection", "close");
                httpRequest.setBody(s2);
                httpRequest.send(22, 0, null);
            }
        }
}
    
}
