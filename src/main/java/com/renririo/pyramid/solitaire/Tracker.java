package com.renririo.pyramid.solitaire;

/**
 * The type of LeaderboardScreen's tracker fields. The screen creates them but reads nothing from
 * them, so the class has no members.
 */
public final class Tracker {
}
