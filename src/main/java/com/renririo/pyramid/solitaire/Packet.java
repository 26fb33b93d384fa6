package com.renririo.pyramid.solitaire;

/**
 * The type of LeaderboardScreen's packet fields. The screen creates and clears them but keeps
 * nothing in them, so the class has no members.
 */
public final class Packet {
}
