package com.renririo.pyramid.solitaire;

/** Button visual state: three textures and pressed/focused flags. */
public final class ButtonStates {
    public TiledImage normalImage;
    public TiledImage pressedImage;
    public TiledImage disabledImage;
    /**
     * Both flags start false, so a new button is neither pressed nor focused.
     */
    public boolean pressed = false;
    public boolean focused = false;
    public boolean shown;
    public boolean requested;

}
