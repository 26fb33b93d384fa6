package com.renririo.pyramid.solitaire;

public class sCustomSolitaireGameBase$Sparkle {
	public int x;
	public int y;
	public int vx;
	public int vy;
	public int remaining_time;
	public boolean uncommitted;
	final SolitaireGameBase this$0;
	
	/**
	 * Each sparkle keeps the SolitaireGameBase passed in here as its enclosing game.
	 */
	public sCustomSolitaireGameBase$Sparkle(SolitaireGameBase this$0) {
		super();
		this.this$0 = this$0;
	}
}
