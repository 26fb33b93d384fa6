/*
 * Holds four text strings, an optional image, and a loaded flag with a use count; release frees
 * the image's tiles and clears the rest.
 */
package com.renririo.pyramid.solitaire;

public final class TextureSlot {

	public String title;
	public String subtitle;

	public String caption;
	public String hint;
	
	public TiledImage image;
    public boolean loaded = false;
    public int usageCount = 0;
    
    /**
     * Copies each string; a null argument throws NullPointerException.
     */
    public TextureSlot(String title, String subtitle, String caption, String hint)
    {
    	this.title = new String(title);
        this.subtitle = new String(subtitle);
        this.caption = new String(caption);
        this.hint = new String(hint);
        loaded = false;
        usageCount = 0;
    }
    
    /**
     * The image reference stays set after its tiles are freed.
     */
    public final void release()
    {
        if(image != null)
        {
        	image.releaseTiles();
        }
        title = null;
        subtitle = null;
        caption = null;
        hint = null;
        loaded = false;
        usageCount = 0;
    }
	
	
}
