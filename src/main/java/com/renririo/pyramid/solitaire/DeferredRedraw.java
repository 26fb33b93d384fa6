/*
 * Deferred callback bound to a LeaderboardScreen. Its get asks the applet to run the consent form
 * load for that screen's owner.
 */
package com.renririo.pyramid.solitaire;

public final class DeferredRedraw implements GS60_Android_SupplierVoid {
	public final int actionId;
	public final LeaderboardScreen target;

	public DeferredRedraw(final LeaderboardScreen delegate, final int actionId) {
		this.actionId = actionId;
		this.target = delegate;
	}

	@Override
	public final void get() {
		// Every branch makes the same call, so the action id has no effect. owner is read when get
		// runs, so a change made after construction is seen.
		switch (this.actionId) {
			case 0:
				GS60_Android_Main.applet.runLoadConsentForm(this.target.owner);
				return;
			case 1:
				GS60_Android_Main.applet.runLoadConsentForm(this.target.owner);
				return;
			case 2:
				GS60_Android_Main.applet.runLoadConsentForm(this.target.owner);
				return;
			case 3:
				GS60_Android_Main.applet.runLoadConsentForm(this.target.owner);
				return;
			case 4:
				GS60_Android_Main.applet.runLoadConsentForm(this.target.owner);
				return;
			default:
				GS60_Android_Main.applet.runLoadConsentForm(this.target.owner);
		}
	}
}
