package com.renririo.pyramid.solitaire;

/**
 * The type of LeaderboardScreen.activeSession, which is only ever cleared; the class has no
 * members.
 */
public final class Session {
}
