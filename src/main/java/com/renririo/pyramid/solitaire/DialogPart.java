package com.renririo.pyramid.solitaire;

/**
 * A part that DialogManager keeps beside its dialog elements H and I.
 */
public final class DialogPart {
}
