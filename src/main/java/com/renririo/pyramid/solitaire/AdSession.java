package com.renririo.pyramid.solitaire;

/**
 * The type of AdConfig.session, which nothing sets or reads; the class has no members.
 */
public final class AdSession {
}
