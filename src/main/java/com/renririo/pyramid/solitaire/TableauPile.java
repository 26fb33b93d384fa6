/*
 * Keeps one pile's cards in a Vector, with index 0 at the bottom, and draws the pile in passes
 * chosen by renderMode, reading layout and drag, move, tap and undo state from the running game.
 * Card positions come from summing the per-card steps that game.pileScore returns, with x in the
 * high 32 bits and y in the low 32; the sums go through a_2.b and are shifted down 14 bits.
 * drawPass stores the AnimationState that addCards and moveCardsTo later use to reset gains above
 * the pile's height. A mode 4 pass stages pendingOffset, and the next mode 0 pass folds it into
 * scrollOffset.
 */
package com.renririo.pyramid.solitaire;

import android.support.v4.media.q_2;
import androidx.compose.foundation.gestures.a_2;
import java.util.Vector;

public final class TableauPile {

	/**
	 * Cards run from bottom (index 0) to top; addCards and moveCardsTo append at the top.
	 */
	public final Vector cards;

    /**
     * Stays null until the first drawPass, so addCards and moveCardsTo skip the gains reset before
     * then; each drawPass replaces it.
     */
    public AnimationState owner;
	/**
	 * Starts at -2. Any negative value hides the empty-slot placeholder unless owner.loops is set,
	 * and -1 also dims every card outside animState 3.
	 */
	public int sourceIndex;
	/**
	 * Held in 14-bit fixed point, so 16384 is 1.0; drawPass caps it at applet.maxSize and changes
	 * it only through pendingOffset.
	 */
	public int scrollOffset;
    /**
     * A change staged by the top card of a mode 4 pass; the next mode 0 pass adds it to
     * scrollOffset and then zeroes it.
     */
    public int pendingOffset;
    
    public TableauPile()
    {
    	cards = new Vector();
    	sourceIndex = -2;
    	scrollOffset = 16384;
    	pendingOffset = 0;
    	
		cards.removeAllElements();
		owner = null;
    }
    
	/**
	 * Resets gains first, from the current height up to slot 103, which covers the slots the new
	 * cards will fill. It then appends count new Card objects made from card's packed byte. A
	 * count of zero or less appends nothing but still resets.
	 */
	public final void addCards(int count, Card card)
	{
        for (int i = getCardCount(); i < 104; i++) 
        {
            if (owner != null)
                this.owner.gains[i] = 16384;
        }
        
        // Example: a face-up card with suit 2 and rank 5 packs to 128 | 1 << 4 | 5 = 149, which
        // the byte cast stores as -107.
        for (int i = 0; i < count; i++) {
            // packed form: face-up flag in bit 7, suit in bits 4-5, rank in the low bits
            Card clone = new Card((byte) ((card.faceUp ? 128 : 0) | (card.suit - 1 & 3) << 4 | card.rank));
            cards.addElement(clone);
        }
	}

    /**
     * Same lookup as peekCard: index 0 is the bottom card, and an index outside 0..size-1 makes
     * Vector throw ArrayIndexOutOfBoundsException.
     */
    public final Card getCard(int depth)
    {
        return (Card)cards.elementAt(depth);
    }
    
        
    public final Card peekCard(int index) {
        return (Card)this.cards.elementAt(index);
    }

    /**
     * Moves the run from startIndex to the top onto destPile and keeps its order. A startIndex at
     * or past the size moves nothing, yet destPile's gains are still reset.
     */
    public final void moveCardsTo(int startIndex, TableauPile destPile)
    {
        // Always removes at startIndex because Vector shifts later cards down; with 5 cards and
        // startIndex 3, cards 3 then 4 land on destPile and 3 cards remain.
        while(cards.size() > startIndex) {
            Card card = (Card)cards.elementAt(startIndex);
            cards.removeElementAt(startIndex);
            destPile.cards.addElement(card);
        }

        // Clears destPile's gains for every slot above its new height, up to slot 103.
        if(destPile.owner != null) {
            int i = destPile.getCardCount();
            while(i < 104) {
                destPile.owner.gains[i] = 16384;
                i++;
            }

        }
    }
    
    public final int getCardCount()
    {
        return this.cards.size();
    }

    /**
     * Draws nothing unless owner.autoHide is set or the game is undoing. Mode 0 applies the staged
     * scroll change and draws only the empty-slot placeholder. Mode 1 draws only a backdrop sized
     * to the covered cards. Other modes pass each card with its successor to renderPointer, and
     * drawBackPass walks from the top card down.
     */
    public final void drawPass(int pileIndex, AnimationState owner, int baseX, int baseY, int renderMode, boolean drawBackPass)
    {
        int drawYOffset;
        int drawXOffset;
        int bounceOffsetX = 0;
        // Stored so that later addCards and moveCardsTo calls reset this owner's gains.
        this.owner = owner;
        if(owner.autoHide || GS60_Android_Main.applet.currentGame.undoing)
        {
            if(renderMode == 0)
            {
            	// Only mode 0 folds in the staged change, and zeroing it stops a second mode 0
            	// pass from adding it twice.
            	if(pendingOffset != 0)
            	{
            		scrollOffset += pendingOffset;
            		pendingOffset = 0;
            	}
            }
            
            // The clamp runs in every mode, so neither a large staged change nor the start value
            // leaves scrollOffset above maxSize.
            if(scrollOffset > GS60_Android_Main.applet.maxSize)
                scrollOffset = GS60_Android_Main.applet.maxSize;
            
            // Bottom-card offsets come from a_2.b with zero accumulated steps, shifted out of
            // 14-bit fixed point; each loop step carries them on to the next card.
            drawXOffset = a_2.b(GS60_Android_Main.applet.currentGame.cardWidth, 
            						GS60_Android_Main.applet.currentGame.widthStep, 0, 0x2000) >> 14;
            
            drawYOffset = a_2.b(GS60_Android_Main.applet.currentGame.cardHeight, 
            							GS60_Android_Main.applet.currentGame.heightStep, 0, 0x2000) >> 14;
            
            boolean dragPreviewActive = GS60_Android_Main.applet.currentGame.hasSlideQueue(
            	) && GS60_Android_Main.applet.currentGame.dragCol == pileIndex;
            // A drag preview of more than one card on this pile leaves the pile undrawn in every
            // mode.
            if(dragPreviewActive && GS60_Android_Main.applet.currentGame.dragDepth > 1)
                return;

            // the empty slot shows when nothing visible covers it
            boolean showEmptySlot = this.cards.size() == 0 || dragPreviewActive && this.cards.size() == 1
                || GS60_Android_Main.applet.currentGame.moveActive
                    && GS60_Android_Main.applet.currentGame.moveAnimating
                    && GS60_Android_Main.applet.currentGame.dragPos.pile == pileIndex
                    && GS60_Android_Main.applet.currentGame.dragPos.index == 0
                || GS60_Android_Main.applet.currentGame.undoing
                    && (getCard(0).isRemoved(GS60_Android_Main.applet.currentGame)
                        || getCard(0).value != 0 && getCard(0).value >= GS60_Android_Main.applet.currentGame.abValueCount)
                || GS60_Android_Main.applet.currentGame.animState == 4 && GS60_Android_Main.applet.currentGame.tableau.selectedColumn == pileIndex
                || GS60_Android_Main.applet.currentGame.animState == 2 && GS60_Android_Main.applet.currentGame.tableau.selectedColumn == pileIndex;

            // The size check before getCard(0) short-circuits, so getCard(0) is reached only on a
            // non-empty pile. Without owner.loops, the placeholder also needs a sourceIndex of
            // zero or more, and the pile must not be the selected column in animState 4.
            if(showEmptySlot && !owner.loops && (sourceIndex < 0 
                	|| GS60_Android_Main.applet.currentGame.animState == 4 && 
                	GS60_Android_Main.applet.currentGame.tableau.selectedColumn == pileIndex))
                showEmptySlot = false;

            if(showEmptySlot && renderMode == 0)
            {
                // A pending tap on this column shifts the placeholder sideways by tapBounce.
                if(GS60_Android_Main.applet.currentGame.tapPending && GS60_Android_Main.applet.currentGame.pressedCol == pileIndex)
                {
                    bounceOffsetX = GS60_Android_Main.applet.currentGame.tapBounce;
                }
                boolean showPileNumber = GS60_Android_Main.applet.currentGame.animState == 3 
                || GS60_Android_Main.applet.currentGame.animState == 4 && sourceIndex == -1;
                int suitChar = owner.fillChar;
                int drawX = baseX + drawXOffset + bounceOffsetX + GS60_Android_Main.applet.stats.marginX;
                int drawY = baseY + drawYOffset + GS60_Android_Main.applet.stats.marginY;
                // Half opacity normally and a quarter with the pile-number look; it is reset to
                // 255 after the quad so that later draws are not faded.
                GS60_Android_Main.applet.graphics.alpha = !showPileNumber ? 127 : 63;
                // Corners are given in 14-bit fixed point as top-left, top-right, bottom-left and
                // bottom-right, followed by the whole source image and a white tint; + binds
                // tighter than <<, so cardWidth + drawX is shifted as a sum.
                GS60_Android_Main.applet.graphics.drawQuad(GS60_Android_Main.applet.emptyPileImage, drawX << 14,
                		drawY << 14, GS60_Android_Main.applet.currentGame.cardWidth + drawX << 14,
                		drawY << 14, 
                		drawX << 14, GS60_Android_Main.applet.currentGame.cardHeight + drawY << 14,
                		GS60_Android_Main.applet.currentGame.cardWidth + drawX << 14, GS60_Android_Main.applet.currentGame.cardHeight + drawY << 14, 0, 0, GS60_Android_Main.applet.emptyPileImage.width << 14,
                        GS60_Android_Main.applet.emptyPileImage.height << 14, 0xffffff);
                GS60_Android_Main.applet.graphics.alpha = 255;
                // Each glyph image is created on first need, and loading is retried on every draw
                // until the image reports ready.
                if(GS60_Android_Main.applet.pileNumbersImage == null || !GS60_Android_Main.applet.pileNumbersImage.ready)
                {
                    if(GS60_Android_Main.applet.pileNumbersImage == null)
                        GS60_Android_Main.applet.pileNumbersImage = new TiledImage();
                    GS60_Android_Main.applet.pileNumbersImage.loadImage("/g2_pile_numbers.png");
                }
                if(GS60_Android_Main.applet.heartImage == null || !GS60_Android_Main.applet.heartImage.ready)
                {
                    if(GS60_Android_Main.applet.heartImage == null)
                        GS60_Android_Main.applet.heartImage = new TiledImage();
                    GS60_Android_Main.applet.heartImage.loadImage("/g2_suit_small_heart.png");
                }
                if(GS60_Android_Main.applet.spadeImage == null || !GS60_Android_Main.applet.spadeImage.ready)
                {
                    if(GS60_Android_Main.applet.spadeImage == null)
                        GS60_Android_Main.applet.spadeImage = new TiledImage();
                    GS60_Android_Main.applet.spadeImage.loadImage("/g2_suit_small_spade.png");
                }
                if(GS60_Android_Main.applet.diamondImage == null || !GS60_Android_Main.applet.diamondImage.ready)
                {
                    if(GS60_Android_Main.applet.diamondImage == null)
                        GS60_Android_Main.applet.diamondImage = new TiledImage();
                    GS60_Android_Main.applet.diamondImage.loadImage("/g2_suit_small_diamond.png");
                }
                if(GS60_Android_Main.applet.clubImage == null || !GS60_Android_Main.applet.clubImage.ready)
                {
                    if(GS60_Android_Main.applet.clubImage == null)
                        GS60_Android_Main.applet.clubImage = new TiledImage();
                    GS60_Android_Main.applet.clubImage.loadImage("/g2_suit_small_club.png");
                }
                // Card centre; with cardWidth 71 and cardHeight 96 it is drawX + 35 and drawY +
                // 48.
                int spriteCenterX = drawX + (GS60_Android_Main.applet.currentGame.cardWidth - 1 >> 1);
                int spriteCenterY = drawY + (GS60_Android_Main.applet.currentGame.cardHeight >> 1);
                TiledImage pileSprite = null;
                int spriteSrcX = 0;
                int spriteSrcY = 0;
                int spriteW = 0;
                int spriteH = 0;
                // fillChar holds a character code: '~' 126, '$' 36, '%' 37, '^' 94 and '&' 38 pick
                // whole-image sprites, and anything else picks a glyph from the numbers sheet.
                if(suitChar == 126)
                    pileSprite = GS60_Android_Main.applet.tildeImage;
                else if(suitChar == 36)
                    pileSprite = GS60_Android_Main.applet.heartImage;
                else if(suitChar == 37)
                    pileSprite = GS60_Android_Main.applet.spadeImage;
                else if(suitChar == 94)
                    pileSprite = GS60_Android_Main.applet.diamondImage;
                else if(suitChar == 38)
                {
                    pileSprite = GS60_Android_Main.applet.clubImage;
                } else
                {
                    int pileChar;
                    switch(suitChar)
                    {
                    case 65: // 'A'
                        pileChar = 14;
                        break;

                    case 75: // 'K'
                        pileChar = 13;
                        break;

                    case 81: // 'Q'
                        pileChar = 12;
                        break;

                    case 74: // 'J'
                        pileChar = 11;
                        break;

                    case 84: // 'T'
                        pileChar = 10;
                        break;

                    // Digits map through their code, so '7' (55) gives 7.
                    default:
                        pileChar = suitChar - 48;
                        break;
                    }
                    // the numbers sheet is a 4x4 grid of glyphs
                    pileSprite = GS60_Android_Main.applet.pileNumbersImage;
                    // Example: 'K' gives 13, so column 13 % 4 = 1 and row 13 / 4 = 3; on a sheet
                    // 256 wide, spriteW is 64 and spriteSrcX is 64.
                    spriteW = pileSprite.width / 4;
                    spriteH = pileSprite.height / 4;
                    spriteSrcX = pileChar % 4 * spriteW;
                    spriteSrcY = pileChar / 4 * spriteH;
                }
                // pileSprite is null when the chosen image field is null, and then no glyph is
                // drawn.
                if(pileSprite != null)
                {
                    // A zero size means a whole-image sprite from the suit branches, so the full
                    // image size becomes the source rect.
                    if(spriteW == 0)
                        spriteW = pileSprite.width;
                    if(spriteH == 0)
                        spriteH = pileSprite.height;
                    // The half width is 45% of the card in fixed point, so the glyph spans 90% of
                    // it. cardWidth 70 gives 516096, which is 31.5 units, and the product stays
                    // within int while cardWidth is below 2913.
                    int glyphHalfW = (GS60_Android_Main.applet.currentGame.cardWidth << 14) * 45 / 100;
                    // The height follows the sprite's aspect ratio, so a 64 by 64 glyph gets equal
                    // halves.
                    int glyphHalfH = glyphHalfW * spriteH / spriteW;
                    // Dark grey tint for the pile-number look, white otherwise.
                    int pileColor = showPileNumber ? 0x404040 : 0xffffff;
                    GS60_Android_Main.applet.graphics.drawQuad(pileSprite, (spriteCenterX << 14) - glyphHalfW,
                    		(spriteCenterY << 14) - glyphHalfH, (spriteCenterX << 14) + glyphHalfW,
                    		(spriteCenterY << 14) - glyphHalfH, (spriteCenterX << 14) - glyphHalfW, 
                    		(spriteCenterY << 14) + glyphHalfH, 
                    		(spriteCenterX << 14) + glyphHalfW, (spriteCenterY << 14) + glyphHalfH, spriteSrcX << 14, spriteSrcY << 14,
                    		spriteW << 14, spriteH << 14, pileColor);
                }
            }

            int cardCount = this.cards.size();
            if(cardCount != 0)
            {
                // Mode 0 ends once the placeholder step has run; with an empty pile, every mode
                // ends before this point.
                if(renderMode == 0)
                	return;
                // splitIndex marks a card left undrawn. With dragDepth at most 1 here, a drag
                // whose dragCardCol equals dragCol skips the top card; otherwise the top dragDepth
                // cards are dropped from the count.
                int splitIndex = -1;
                if(dragPreviewActive)
                {
                    if(GS60_Android_Main.applet.currentGame.dragCardCol == GS60_Android_Main.applet.currentGame.dragCol)
                        splitIndex = cardCount - 1;
                    else
                        cardCount -= GS60_Android_Main.applet.currentGame.dragDepth;
                }
                
                if(renderMode == 1)
                {
                    // This is the number of cards under the top visible card. During a move it is
                    // the cards under startPile.
                    int coveredCount = (splitIndex >= 0 ? splitIndex : cardCount) - 1;
                    if(GS60_Android_Main.applet.currentGame.moveActive && pileIndex == GS60_Android_Main.applet.currentGame.targetPos.pile)
                        coveredCount = GS60_Android_Main.applet.currentGame.startPile - 1;
                    // While undoing, a bottom card with a nonzero value skips the backdrop.
                    if(coveredCount >= 0 && (!GS60_Android_Main.applet.currentGame.undoing || this.peekCard(0).value == 0))
                    {
                        int totalOffsetX = 0;
                        int totalOffsetY = 0;
                        // Example: 3 cards and no split give coveredCount 2, which sums the steps
                        // from card 0 to card 1 and from card 1 to card 2.
                        for(int i = 0; i < coveredCount; i++)
                        {
                            Card nextCard = this.peekCard(i + 1);
                            // cards hidden while undoing add no offset
                            if(GS60_Android_Main.applet.currentGame.undoing 
                                && (nextCard.value != 0 && nextCard.value >= GS60_Android_Main.applet.currentGame.abValueCount
                                || nextCard.isRemoved(GS60_Android_Main.applet.currentGame)))
                                continue;
                            // pileScore packs the x step in the high 32 bits and the y step in the
                            // low 32; the plain int cast keeps the low word.
                            totalOffsetX += (int)(GS60_Android_Main.applet.currentGame.pileScore
                            		(this, pileIndex, i) >> 32);
                            totalOffsetY += (int)GS60_Android_Main.applet.currentGame.pileScore
                            (this, pileIndex, i);
                        }

                        // The backdrop spans from the pile origin to the far edge of the top
                        // visible card, one card size beyond the summed offset.
                        int backdropOffsetX = a_2.b(GS60_Android_Main.applet.currentGame.widthStep,
                        		GS60_Android_Main.applet.currentGame.cardWidth, totalOffsetX, 0x2000) >> 14;
                        int backdropOffsetY = a_2.b(GS60_Android_Main.applet.currentGame.heightStep,
                        		GS60_Android_Main.applet.currentGame.cardHeight, totalOffsetY, 0x2000) >> 14;
                        GS60_Android_Main.applet.drawHomeBackdrop(baseX + GS60_Android_Main.applet.stats.marginX,
                        		baseY + GS60_Android_Main.applet.stats.marginY, 
                        		backdropOffsetX + GS60_Android_Main.applet.currentGame.cardWidth,
                        		backdropOffsetY + GS60_Android_Main.applet.currentGame.cardHeight);
                    }
                    // Mode 1 draws no cards.
                    return;
                }
                int cardIndex;
                int maxRenderIndex;
                // The back pass visits the top card first and stops after index 0, while the front
                // pass goes up from 0; offsets accumulate in visiting order.
                if(drawBackPass)
                {
                    cardIndex = cardCount - 1;
                    maxRenderIndex = -1;
                } else
                {
                    cardIndex = 0;
                    maxRenderIndex = cardCount;
                }
                int totalOffsetX = 0;
                int totalOffsetY = 0;
                while(cardIndex != maxRenderIndex) 
                {
                    Card card1 = this.peekCard(cardIndex);
                    int lastIndex = cardCount - 1;
                    Card card2;
                    int nextXOffset;
                    int nextYOffset;
                    // Every card except the top one takes its successor as card2 and adds its own
                    // pileScore step to get the successor's offset.
                    if(cardIndex != lastIndex)
                    {
                        card2 = this.peekCard(cardIndex + 1);
                        long pileScore = GS60_Android_Main.applet.currentGame.pileScore
                        					(this, pileIndex, cardIndex);
                        totalOffsetX += (int)(pileScore >> 32);
                        totalOffsetY += (int)pileScore;
                        nextXOffset = a_2.b(
                        		GS60_Android_Main.applet.currentGame.cardWidth, 
                        		GS60_Android_Main.applet.currentGame.widthStep, totalOffsetX, 0x2000) >> 14;
                        
                        nextYOffset = a_2.b(
                        		GS60_Android_Main.applet.currentGame.cardHeight,
                        		GS60_Android_Main.applet.currentGame.heightStep, totalOffsetY, 0x2000) >> 14;
                    } else
                    {
                        // The lowest y at which a whole card still fits in the view.
                        int bottomLimit = GS60_Android_Main.applet.lastScore2 + 
                        					GS60_Android_Main.applet.viewHeight - GS60_Android_Main.applet.currentGame.cardHeight;
                        // The top card has no successor, so the x passed for its partner is 1000
                        // past its own.
                        nextXOffset = drawXOffset + 1000;
                        int lastCardY = (a_2.b(GS60_Android_Main.applet.currentGame.cardHeight,
                        		  GS60_Android_Main.applet.currentGame.heightStep, totalOffsetY, 0x2000) >> 14)
                        		+ baseY + GS60_Android_Main.applet.stats.marginY;
                        // squeeze or relax the pile so its last card stays on screen
                        if(renderMode == 4 && lastCardY != bottomLimit
                        					&& lastCardY != baseY)
                        {
                            // Excluding lastCardY equal to baseY keeps fadeSpan1 nonzero for the
                            // divisions below. Example with baseY 100, bottomLimit 500, lastCardY
                            // 600 and scrollOffset 16384: the ratio 400/500 is 13107 in fixed
                            // point, so the shrink is limited to 3277. A bestMoves of 5000 then
                            // stages -3277, and one of 1000 stages -1000.
                            if(lastCardY > bottomLimit)
                            {
                            	this.pendingOffset = -GS60_Android_Main.applet.bestMoves;
                                int fadeSpan2 = bottomLimit - baseY << 14;
                                int fadeSpan1 = lastCardY - baseY << 14;
                                // Long arithmetic keeps fadeSpan2 << 14 and the product with
                                // scrollOffset from overflowing int.
                                int bounceScale3 = (int)(((long)fadeSpan2 << 14) / fadeSpan1);
                                int bounceScale2 = (int)((long)bounceScale3 * this.scrollOffset >> 14);
                                if(this.pendingOffset + this.scrollOffset < bounceScale2)
                                    this.pendingOffset = bounceScale2 - this.scrollOffset;
                            } else
                            if(this.scrollOffset != GS60_Android_Main.applet.maxSize)
                            {
                            	// Here the last card sits above bottomLimit, so below maxSize the
                            	// pile grows by bestMoves, capped at scrollOffset times
                            	// (bottomLimit - baseY) / (lastCardY - baseY).
                            	this.pendingOffset = GS60_Android_Main.applet.bestMoves;
                                int fadeSpan2 = bottomLimit - baseY << 14;
                                int fadeSpan1 = lastCardY - baseY << 14;
                                int bounceScale3 = (int)(((long)fadeSpan2 << 14) / fadeSpan1);
                                int bounceScale2 = (int)((long)bounceScale3 * this.scrollOffset >> 14);
                                if(this.pendingOffset + this.scrollOffset > bounceScale2)
                                    this.pendingOffset = bounceScale2 - this.scrollOffset;
                            }
                        }
                        // There is no partner card, and the y passed for it equals the top card's
                        // own.
                        card2 = null;
                        nextYOffset = drawYOffset;
                    }
                    int dragShiftX = 0;
                    int dragShiftY = 0;
                    int nextShiftX = 0;
                    int nextShiftY = 0;
                    boolean hiddenByMove = false;
                    int cardMode = renderMode;
                    // During a move onto this pile, each card's visibility depends on where its
                    // index falls relative to startPile.
                    if(GS60_Android_Main.applet.currentGame.moveActive && pileIndex == GS60_Android_Main.applet.currentGame.targetPos.pile)
                    {
                        // Cards from startPile up follow the pointer and are drawn only outside
                        // modes 1 and 2. Mode 4 draws them as mode 2. The cards below are hidden
                        // in modes 3 to 5.
                        if(cardIndex >= GS60_Android_Main.applet.currentGame.startPile)
                        {
                            // moving cards follow the pointer
                            dragShiftX = GS60_Android_Main.applet.currentGame.sweepX - GS60_Android_Main.applet.currentGame.startX;
                            // The y shift also subtracts viewOffsetY.
                            dragShiftY = GS60_Android_Main.applet.currentGame.sweepY - GS60_Android_Main.applet.currentGame.startY
                            		- GS60_Android_Main.applet.viewOffsetY;
                            // Mode 1 has already returned, so here only mode 2 hides the moving
                            // cards.
                            hiddenByMove = renderMode == 1 || renderMode == 2;
                            cardMode = renderMode == 4 ? 2 : renderMode;
                            // Shifting the partner position too keeps both positions of a moving
                            // card in step.
                            nextShiftX = dragShiftX;
                            nextShiftY = dragShiftY;
                        } else
                        {
                            hiddenByMove = renderMode == 3 || renderMode == 4 || renderMode == 5;
                            // The card just under startPile has its partner's y pushed down by
                            // 1000.
                            if(cardIndex == GS60_Android_Main.applet.currentGame.startPile - 1)
                                nextShiftY = 1000;
                        }
                    }
                    // Cards whose summed x step is -1000 or less are not drawn; only the x offset
                    // advances.
                    if(totalOffsetX > -1000)
                    {
                        // The card under the split card gets a partner x that is 1000 past its
                        // own.
                        int nextDrawXOffset = cardIndex == splitIndex - 1 ? drawXOffset + 1000 : nextXOffset;
                        int nextExtraX = 0;
                        // While undoing, a partner with a positive value at or above abValueCount
                        // adds 1000 to the partner x.
                        if(GS60_Android_Main.applet.currentGame.undoing && cardIndex < lastIndex && 
                        		this.peekCard(cardIndex + 1).value > 0 &&
                        				this.peekCard(cardIndex + 1).value >= GS60_Android_Main.applet.currentGame.abValueCount)
                            nextExtraX = 1000;
                        // A tap in this column shifts the pressed card, and each card above it, by
                        // tapBounce.
                        if(GS60_Android_Main.applet.currentGame.tapPending 
                        		&& GS60_Android_Main.applet.currentGame.pressedCol == pileIndex
                            && GS60_Android_Main.applet.currentGame.pressedRow <= cardIndex)
                            bounceOffsetX = GS60_Android_Main.applet.currentGame.tapBounce;
                        boolean facedown = false;
                        // With owner.showFaces set, a face-down card is turned up only for this
                        // render and turned back afterwards, so its stored state stays face down.
                        if(!card1.faceUp && owner.showFaces)
                        {
                            facedown = true;
                            card1.faceUp = true;
                        }
                        // owner.fixedPosition lets face-down cards draw too; the split card and
                        // cards hidden by a move are skipped.
                        if((owner.fixedPosition || card1.faceUp)
                            && cardIndex != splitIndex && !hiddenByMove)
                        {
                            // In animState 3, every card that is not flagged in poppedFlags within
                            // the selected column is dimmed; in other states, all cards dim when
                            // sourceIndex is -1.
                            boolean dimmed = GS60_Android_Main.applet.currentGame.animState == 3
                            		? pileIndex != GS60_Android_Main.applet.currentGame.tableau.selectedColumn
                            				|| !GS60_Android_Main.applet.currentGame.poppedFlags[cardIndex]
                            		: sourceIndex == -1;
                            // The x values come from q_2.C over the base, offset, move shift and
                            // extra; each y is base plus offset plus shift.
                            GS60_Android_Main.applet.renderPointer
                                (owner, card1, q_2.C(baseX, drawXOffset, dragShiftX, bounceOffsetX), 
                                	baseY + drawYOffset + dragShiftY, card2, 
                                	q_2.C(baseX, nextDrawXOffset, nextShiftX, nextExtraX),
                                	baseY + nextYOffset + nextShiftY, dimmed, cardMode);
                        }
                        if(facedown)
                            card1.faceUp = false;
                        // The successor's offsets become the next card's own, so positions chain
                        // through the pile.
                        drawXOffset = nextDrawXOffset;
                    } else
                    {
                        drawXOffset = nextXOffset;
                    }
                    if(drawBackPass)
                    	cardIndex--;
                    else
                        cardIndex++;
                    drawYOffset = nextYOffset;
                }
            }
        }
    }
    
    /**
     * Returns the same value as computeLocation.
     */
    public final long getXY(SolitaireGameBase game, int seed, AnimationState channel, int depth)
    {
        return computeLocation(game, seed, channel, depth);
    }

    /**
     * Sums the steps of the first depth cards, so depth 0 gives the channel's width and height
     * plus a_2.b of zero offsets. x goes into the high word, and y is added into the low word.
     */
    public final long computeLocation(SolitaireGameBase game, int seed, AnimationState channel, int depth)
    {
        int offsetX = 0;
        int offsetY = 0;
        // seed is passed to pileScore in the pile-index position.
        for(int i = 0; i < depth; i++)
        {
            long score = game.pileScore(this, seed, i);
            offsetX += (int)(score >> 32);
            offsetY += (int)score;
        }

        // x in the high word, y in the low word
        return
        ((long)(channel.width + (a_2.b(game.cardWidth, game.widthStep, offsetX, 0x2000) >> 14)) 
        						<< 32) + (channel.height + (
                a_2.b(game.cardHeight, game.heightStep, offsetY, 0x2000) >> 14));
    }

	
}
