/*
 * Holds a set of layered settings: up to eight cards with per-card flags, masked flag bits,
 * optional limit values, a badge, a child list, and per-slot and per-row values. copyInto writes
 * these settings onto another Pile. Piles can be chained through next. copyInto walks that chain
 * to its end first, so the tail sizes the target's slot and row arrays, and each earlier Pile then
 * writes its values over the later ones. Values at Integer.MAX_VALUE, a null badge, or null arrays
 * leave the target's value as it was. Calling copyInto on a Pile whose state is not 0 sets the
 * target's state to 4 and copies nothing.
 */
package com.renririo.pyramid.solitaire;

import waypoint.CardSlot;
import affector.Affector;

public final class Pile {

	public Pile parent;
	public int state;
	public final String name;
	/**
	 * Fixed capacity of 8 cards. cardFlags holds the flags of the card at the same index, and only
	 * the first cardCount entries are in use.
	 */
	public final Affector cards[];
	public final int cardFlags[];
	public int cardCount;
	public CardSlot slots[];
	public ParticleStyle rows[];
	public int rowCount;
	public int slotCount;
	public Pile children[];
	public int childIndexes[];
	public int childCount;
	public int flags;
	public int flagMask;
	// Integer.MAX_VALUE marks a value that is not set and is not copied
	public int limitH;
	public int limitI;
	public int limitJ;
	public int limitK;
	public int limitL;
	public int limitM;
	public int limitN;
	public int limitO;
	public int limitP;
	public int limitQ;
	public int limitR;
	public int limitW;
	public int limitX;
	public int limitY;
	public TiledImage badge;
	public int badgeValue;
	/**
	 * Next Pile in the layering chain, which copyInto applies before this one.
	 */
	public Pile next;
	public boolean locked;

	/**
	 * A new Pile starts in state 2, so copyInto on it only sets the target's state to 4 until
	 * state is set to 0. Every limit starts unset.
	 */
	public Pile(String name) {
		this.cards = new Affector[8];
		this.cardFlags = new int[8];
		this.name = name;
		this.parent = null;
		this.state = 2;
		this.slots = null;
		this.rows = null;
		this.children = null;
		this.childIndexes = null;
		this.cardCount = 0;
		this.childCount = 0;
		this.rowCount = 0;
		this.slotCount = 0;
		if (this.children != null) this.children = null;
		if (this.childIndexes != null) this.childIndexes = null;
		this.flags = 0;
		this.flagMask = 0;
		this.limitH = Integer.MAX_VALUE;
		this.limitI = Integer.MAX_VALUE;
		this.limitJ = Integer.MAX_VALUE;
		this.limitK = Integer.MAX_VALUE;
		this.limitL = Integer.MAX_VALUE;
		this.limitM = Integer.MAX_VALUE;
		this.limitN = Integer.MAX_VALUE;
		this.limitO = Integer.MAX_VALUE;
		this.limitP = Integer.MAX_VALUE;
		this.limitQ = Integer.MAX_VALUE;
		this.limitR = Integer.MAX_VALUE;
		this.limitW = Integer.MAX_VALUE;
		this.limitX = Integer.MAX_VALUE;
		this.limitY = Integer.MAX_VALUE;
		this.badge = null;
		this.badgeValue = 0;
		this.next = null;
		this.locked = false;
    }

	public final void copyInto(Pile other, int minCardSlots, int minRows) {
		if (this.state != 0) {
			other.state = 4;
			return;
		}
		// Slot and row sizes only grow along the chain, since each Pile raises them to its own
		// counts before passing them on. Example: A with 3 slots chained to B with 5, called with
		// 0, gives 3 at A and 5 at B, so B allocates 5.
		int maxSlots = minCardSlots;
		if (maxSlots < this.slotCount) maxSlots = this.slotCount;
		int maxRows = minRows;
		if (maxRows < this.rowCount) maxRows = this.rowCount;
		// The next Pile is applied first, so the values this Pile writes below take precedence
		// over it. Only the tail sizes the arrays.
		if (this.next != null) {
			this.next.copyInto(other, maxSlots, maxRows);
			if (this.state != 0) return;
		} else {
			// An existing slot array is kept only when the count stored in its first slot is at
			// least the needed size. A smaller one is dropped and replaced by fresh slots, losing
			// their values.
			if (other.slots != null) {
				int currentSlots = other.slots[0].count;
				if (currentSlots < maxSlots) other.slots = null;
			}
			if ((maxSlots > 0) && (other.slots == null)) {
				other.slots = new CardSlot[maxSlots];
				int i = 0;
				while (i < maxSlots) {
					other.slots[i] = new CardSlot();
					i++;
				}
				i = 0;
				while (i < maxSlots) {
					// Every slot stores the array length, which is what the reuse check above
					// reads from slots[0].
					other.slots[i].count = maxSlots;
					i++;
				}
			}
			other.slotCount = maxSlots;
			// Rows follow the same reuse rule, with depth holding the array length.
			if (other.rows != null) {
				int currentRows = other.rows[0].depth;
				if (currentRows < maxRows) other.rows = null;
			}
			if ((maxRows > 0) && (other.rows == null)) {
				other.rows = new ParticleStyle[maxRows];
				int i = 0;
				while (i < maxRows) {
					other.rows[i] = new ParticleStyle();
					i++;
				}
				i = 0;
				while (i < maxRows) {
					other.rows[i].depth = maxRows;
					i++;
				}
			}
			other.rowCount = maxRows;
		}
		// Cards are matched by reference. A card already in the target gets this Pile's flags, and
		// a new one is appended. Once the target holds 8 cards, further new cards are dropped
		// without notice.
		int i = 0;
		while (i < this.cardCount) {
			int j = 0;
			boolean match = false;
			while (j < other.cardCount) {
				if (this.cards[i] == other.cards[j]) {
					other.cardFlags[j] = this.cardFlags[i];
					match = true;
					break;
				}
				j++;
			}
			if ((!match) && (other.cardCount < 8)) {
				other.cards[other.cardCount] = this.cards[i];
				other.cardFlags[other.cardCount] = this.cardFlags[i];
				other.cardCount++;
			}
			i++;
		}
		// set the masked bits that are set here, clear the masked bits that are clear here
		other.flags |= this.flags & this.flagMask;
		// Example: flags 0b01 with mask 0b11 sets bit 0 and clears bit 1 in the target, while bits
		// outside the mask keep their value.
		other.flags &= ~((~this.flags) & this.flagMask);
		if (this.limitH != Integer.MAX_VALUE) other.limitH = this.limitH;
		if (this.limitI != Integer.MAX_VALUE) other.limitI = this.limitI;
		if (this.limitJ != Integer.MAX_VALUE) other.limitJ = this.limitJ;
		if (this.limitK != Integer.MAX_VALUE) other.limitK = this.limitK;
		if (this.limitL != Integer.MAX_VALUE) other.limitL = this.limitL;
		if (this.limitM != Integer.MAX_VALUE) other.limitM = this.limitM;
		if (this.limitN != Integer.MAX_VALUE) other.limitN = this.limitN;
		if (this.limitO != Integer.MAX_VALUE) other.limitO = this.limitO;
		if (this.limitP != Integer.MAX_VALUE) other.limitP = this.limitP;
		if (this.limitQ != Integer.MAX_VALUE) other.limitQ = this.limitQ;
		if (this.limitR != Integer.MAX_VALUE) other.limitR = this.limitR;
		if (this.limitW != Integer.MAX_VALUE) other.limitW = this.limitW;
		if (this.limitX != Integer.MAX_VALUE) other.limitX = this.limitX;
		if (this.limitY != Integer.MAX_VALUE) other.limitY = this.limitY;
		// The badge value is copied only together with a non-null badge, so a zero value still
		// travels with it.
		if (this.badge != null) other.badge = this.badge;
		if (this.badge != null) other.badgeValue = this.badgeValue;
		// Children replace the target's list outright rather than merging. The arrays are new, but
		// the child Piles are shared.
		if (this.children != null) {
			other.childCount = this.childCount;
			other.children = new Pile[this.childCount];
			other.childIndexes = new int[this.childCount];
			i = 0;
			while (i < this.childCount) {
				other.children[i] = this.children[i];
				other.childIndexes[i] = this.childIndexes[i];
				i++;
			}
		}
		// Indexing the target with this.slotCount stays in range because the target was sized to
		// at least the largest count along the chain. Each field is skipped while it holds
		// Integer.MAX_VALUE.
		if ((this.slots != null) && (other.slots != null)) {
			i = 0;
			while (i < this.slotCount) {
				if (this.slots[i].duration != Integer.MAX_VALUE) other.slots[i].duration = this.slots[i].duration;
				if (this.slots[i].spawnRate != Integer.MAX_VALUE) other.slots[i].spawnRate = this.slots[i].spawnRate;
				if (this.slots[i].burstChance != Integer.MAX_VALUE) other.slots[i].burstChance = this.slots[i].burstChance;
				if (this.slots[i].burstDurationMin != Integer.MAX_VALUE) other.slots[i].burstDurationMin = this.slots[i].burstDurationMin;
				if (this.slots[i].burstDurationInc != Integer.MAX_VALUE) other.slots[i].burstDurationInc = this.slots[i].burstDurationInc;
				i++;
			}
		}
		// Rows are overlaid field by field the same way, with a null parent also leaving the
		// target's parent as it was.
		if ((this.rows != null) && (other.rows != null)) {
			i = 0;
			while (i < this.rowCount) {
				if (this.rows[i].minCost != Integer.MAX_VALUE) other.rows[i].minCost = this.rows[i].minCost;
				if (this.rows[i].bestScore != Integer.MAX_VALUE) other.rows[i].bestScore = this.rows[i].bestScore;
				if (this.rows[i].worstScore != Integer.MAX_VALUE) other.rows[i].worstScore = this.rows[i].worstScore;
				if (this.rows[i].bestMove != Integer.MAX_VALUE) other.rows[i].bestMove = this.rows[i].bestMove;
				if (this.rows[i].minBranch != Integer.MAX_VALUE) other.rows[i].minBranch = this.rows[i].minBranch;
				if (this.rows[i].minDepth != Integer.MAX_VALUE) other.rows[i].minDepth = this.rows[i].minDepth;
				if (this.rows[i].maxBranch != Integer.MAX_VALUE) other.rows[i].maxBranch = this.rows[i].maxBranch;
				if (this.rows[i].parent != null) other.rows[i].parent = this.rows[i].parent;
				i++;
			}
		}
		// Set last, after this Pile and the rest of its chain have been applied.
		other.state = 0;
	}
}
