/*
 * Wraps one of several small game-state updates as a supplier callback. The constructor's
 * caseIndex picks the update that get() applies to the target game.
 */
package com.renririo.pyramid.solitaire;

public final class GameStateAction implements GS60_Android_SupplierVoid
{
	// /////////////////////////////////////////////////////////////////////////
	// Fields
	// /////////////////////////////////////////////////////////////////////////

	/** Selects the action that {@link #get()} runs. */
	public final int caseIndex;
	public final PyramidSolitaire2 target;

	// /////////////////////////////////////////////////////////////////////////
	// Constructor
	// /////////////////////////////////////////////////////////////////////////

	public GameStateAction(final PyramidSolitaire2 target,
			final int caseIndex)
	{
		super();
		this.caseIndex = caseIndex;
		this.target = target;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public final void get()
	{
		final int caseIndex = this.caseIndex;
		final SolitaireGameBase target = this.target;

		// Cases 1, 4, 7 and 10 copy seedValue into pendingSlides. Every other index, including
		// negative values and values above 10, falls through to countMove(). For example, index 7
		// sets pendingSlides and index 12 counts a move.
		switch (caseIndex)
		{
			case 0:

				target.countMove();

				return;
			case 1:

				target.pendingSlides = target.seedValue;

				return;
			case 2:

				target.countMove();

				return;
			case 3:

				target.countMove();

				return;
			case 4:

				target.pendingSlides = target.seedValue;

				return;
			case 5:

				target.countMove();

				return;
			case 6:

				target.countMove();

				return;
			case 7:

				target.pendingSlides = target.seedValue;

				return;
			case 8:

				target.countMove();

				return;
			case 9:

				target.countMove();

				return;
			case 10:

				target.pendingSlides = target.seedValue;

				return;
			default:

				target.countMove();

				return;
		}
	}
}
