/*
 * Builds the settings for one named ad: two empty maps, a start time of 0, and its own c_2 request
 * filled from the entries of the applet's analytics base event.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class AdSettings {
	public final HashMap loadedValues = new HashMap();
	public final HashMap pendingValues = new HashMap();
	public final String name;
	public long startTime;
	public final com.amazon.aps.ads.c_2 adRequest;

	public AdSettings(final String adName) {
		this.name = adName;
		SystemClock.uptimeMillis();
		startTime = 0L;
		final com.amazon.aps.ads.c_2 source = (com.amazon.aps.ads.c_2) GS60_Android_Main.applet.analytics.baseEvent;
		final com.amazon.aps.ads.c_2 copy = new com.amazon.aps.ads.c_2(18);
		// Each value in the base event's map is cast to CountryCodeHolder, copied, and passed with
		// its key to the new c_2's g.
		final Iterator it = ((HashMap) source.c).entrySet().iterator();

		while (it.hasNext()) {
			final Entry entry = (Entry) it.next();
			copy.g((String) entry.getKey(), ((CountryCodeHolder) entry.getValue()).copy());
		}

		this.adRequest = copy;
	}
}
