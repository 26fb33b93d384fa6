/*
 * Starts a refresh on the shared AnimationQueue whenever the Facebook profile changes.
 */
package com.renririo.pyramid.solitaire;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * Handles change of Facebook name or picture.
 */
 public final class ProfileChangeTracker extends ProfileTracker
 {
 	// /////////////////////////////////////////////////////////////////////////
 	// Fields
 	// /////////////////////////////////////////////////////////////////////////

 	public final AnimationQueue manager;

 	// /////////////////////////////////////////////////////////////////////////
 	// Constructor
 	// /////////////////////////////////////////////////////////////////////////

 	public ProfileChangeTracker(final AnimationQueue manager)
 	{
 		super();
 		this.manager = manager;
 	}

 	// /////////////////////////////////////////////////////////////////////////
 	// Methods
 	// /////////////////////////////////////////////////////////////////////////

 	@Override
 	public final void onCurrentProfileChanged(final Profile ignoredOldProfile, final Profile ignoredNewProfile)
 	{
 		// Both profiles are ignored. Unlike the access-token tracker, this leaves the queue's
 		// counters and flags untouched.
 		manager.triggerRefresh("profile_tracker");
 	}
 }
