package com.renririo.pyramid.solitaire;

public final class ParticleStyle {
    public Pile parent;
    public int limitJ;
    public int limitK;
    public int limitL;
    public int limitM;
    public int limitN;
    public int minCost;
    public int limitO;
    public int minBranch;
    public int worstScore;
    public int depth;
    public int minDepth;
    public int maxBranch;
    public int bestScore;
    public int bestMove;
    public boolean visited;
    /**
     * Per-tick steps towards the next waypoint: sumA, sumB and sumC for r, g and b and countA for
     * alpha, all shifted by 14; countB for scale and countC for rpm, unshifted.
     */
    public int sumA;
    public int sumB;
    public int sumC;
    public int countA;
    public int countB;
    public int countC;

    /**
     * All best, worst, min and max fields start at Integer.MAX_VALUE, and the limit fields start
     * at 0. The node starts unvisited with no parent.
     */
    public ParticleStyle() {
        this.depth = 0;
        this.minCost = Integer.MAX_VALUE;
        this.minDepth = Integer.MAX_VALUE;
        this.bestScore = Integer.MAX_VALUE;
        this.bestMove = Integer.MAX_VALUE;
        this.worstScore = Integer.MAX_VALUE;
        this.minBranch = Integer.MAX_VALUE;
        this.maxBranch = Integer.MAX_VALUE;
        this.visited = false;
        this.parent = null;
    }
}
