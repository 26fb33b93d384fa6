package com.renririo.pyramid.solitaire;

public class sCustomSolitaireGameBase$ScoreFloater {
	public int remaining_score;
	public int starting_score;
	public int starting_x;
	public int starting_y;
	public int target_x;
	public int target_y;
	public int color;
	public int mode;
	public int msec_upcount;
	public int total_msec_for_mode;
	public boolean done;
	public boolean ease_out;
	public int flags;
	/**
	 * Reference to another floater of the same type, so floaters can be chained one after another.
	 */
	public sCustomSolitaireGameBase$ScoreFloater next;
	final SolitaireGameBase this$0;
	
	public sCustomSolitaireGameBase$ScoreFloater(SolitaireGameBase this$0) {
		super();
		this.this$0 = this$0;
	}
}
