package com.renririo.pyramid.solitaire;

/**
 * The panel held in applet.analytics2. GameRenderer has it release its images when the GL context
 * is lost; they are loaded again when it next draws.
 */
public final class HudPanel {

    public final void releaseImages() {
        throw new UnsupportedOperationException();
    }
}
