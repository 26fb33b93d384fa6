/*
 * Responds to a change of the logged-in Facebook access token by updating refresh state on a
 * shared AnimationQueue. A new token resets the queue's timestamp and counters and starts a
 * refresh. Whether a token arrives or is cleared, the queue ends up flagged as needing a refresh
 * and not refreshing.
 */
package com.renririo.pyramid.solitaire;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

/**
 * Handles change of logged in Facebook user.
 */
public final class AccessTokenChangeTracker extends AccessTokenTracker
{
	// /////////////////////////////////////////////////////////////////////////
	// Fields
	// /////////////////////////////////////////////////////////////////////////

	public final AnimationQueue manager;

	// /////////////////////////////////////////////////////////////////////////
	// Constructor
	// /////////////////////////////////////////////////////////////////////////

	public AccessTokenChangeTracker(final AnimationQueue manager)
	{
		super();
		this.manager = manager;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public final void onCurrentAccessTokenChanged(final AccessToken oldToken, final AccessToken newToken)
	{
		final AnimationQueue manager = this.manager;

		// A new token backdates the timestamp by 300 seconds and resets the counters.

		if (newToken != null)
			{
				// Seconds since the epoch, cast to int. For example, 5,000,000 ms gives 5000 s, so
				// the stored value is 4700.
				manager.tokenTimestamp = (int) (System.currentTimeMillis() / 1000L) - 300;
				manager.tokenAttempts = 0;
				manager.retryCount = 0;
				manager.triggerRefresh("access_token_tracker");
			}

		// Also reached when newToken is null, such as on logout, so the flags are reset even
		// though no refresh was triggered.
		manager.needsRefresh = true;
		manager.refreshing = false;
	}
}
