package com.renririo.pyramid.solitaire;

/** Leaderboard posting state; a server response carrying lb_repost sets repostPending. */
public final class LeaderboardSync {
    public boolean repostPending;
}
