package com.renririo.pyramid.solitaire;

/**
 * The type of LeaderboardScreen's background quad fields, which nothing sets or reads; the class
 * has no members.
 */
public final class GL2DMesh {
}
