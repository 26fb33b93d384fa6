package com.renririo.pyramid.solitaire;

/**
 * One element of a dialog that DialogManager lays out. DialogManager keeps a slot for each, next to
 * the value that goes with it.
 */
public final class DialogElement {
}
