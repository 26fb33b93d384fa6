/*
 * Plain record of one board's state with no behaviour: four 4-entry slot arrays, 20 card indices,
 * counters, five scores, three byte suits and six win counts, all public and mutable apart from
 * the array references.
 */
package com.renririo.pyramid.solitaire;

public final class BoardState {
    public final int[] slotsC;
    public final int[] slotsB;
    public int wasteCount;
    public final int[] slotsA;
    public int undoCount;
    public int scoreA;
    public int stockIndex;
    public final int[] cardIndices;
    public int moveCount;
    public int scoreC;
    public int wasteTop;
    public byte suitA;
    public byte suitB;
    public final int[] slotsD;
    public int scoreE;
    public byte suitC;
    public int scoreD;
    public int scoreB;
    /**
     * The six win_count values the server sync sends and receives for this record.
     */
    public int firstWinCount;
    public int secondWinCount;
    public int thirdWinCount;
    public int fourthWinCount;
    public int fifthWinCount;
    public int sixthWinCount;

    public BoardState() {
        this.slotsA = new int[4];
        this.slotsB = new int[4];
        this.slotsC = new int[4];
        this.slotsD = new int[4];
        // The arrays are sized once here; their references are final and their contents start at
        // zero.
        this.cardIndices = new int[20];
    }
}
