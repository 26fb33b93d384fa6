/*
 * Deferred callback bound to a Screen. Running get calls resetIdleState on that screen, and
 * because every switch branch makes the same call, the action id never changes the outcome.
 */
package com.renririo.pyramid.solitaire;

public final class DeferredAction2 implements GS60_Android_SupplierVoid {
	public final int actionId;
	public final Screen target;

	public DeferredAction2(final Screen delegate, final int actionId) {
		this.actionId = actionId;
		this.target = delegate;
	}

	@Override
	public final void get() {
		switch (this.actionId) {
		case 0:
			this.target.resetIdleState();
			return;
		case 1:
			this.target.resetIdleState();
			return;
		case 3:
			this.target.resetIdleState();
			return;
		default:
			this.target.resetIdleState();
		}
	}
}
