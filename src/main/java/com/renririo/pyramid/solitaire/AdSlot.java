/*
 * Holds the state of one ad slot, built from a JSON config node, and passes slot events on to the
 * global ad manager. The constructor reads the play duration and the 0x10 forced flag from the
 * config. setState, requestRefresh and onVisibilityChanged then change the slot's state and mode,
 * and set shared fields on GS60_Android_Main.applet.adManager. Slots can be chained through next.
 */
package com.renririo.pyramid.solitaire;

import app.table.StringTable;

public abstract class AdSlot {

	// common
	public int state;
	public int mode;
	public String adId;
	public String adType;
	public int subId; // from i3id_sub, 0 if missing
	public int count;
	public int retries = 0;
	public long startTime;
	public int durationMs;
	public int lastShowTime; // uptimeMillis()
	public int lastCheckTime; // uptimeMillis()
	public boolean forced; // when set, the duration is fixed at 5 seconds
	public int savedState;
	public boolean active;
	public boolean pending;
	public AdSlot next = null;

	public final int cooldownMs;

	public AdSlot(final JsonNode config) {
		// provider, zone and wave level are read but not kept
		long provider = config.findChild("provider").longValue;

		this.state = 0;
		this.mode = 0;

		long zone = config.findChild("i3id_zone").longValue;
		long waveLevel = config.findChild("i3id_wlvl").longValue;

		this.subId = 0;
		if (config.hasChild("i3id_sub")) {
			this.subId = (int) config.findChild("i3id_sub").longValue;
		}

		int adPlayTiming = (int) config.findChild("flags").longValue;

		// The config gives the duration in seconds, so 15 becomes 15000 ms; bit 0x10 of flags
		// overrides it below.
		this.durationMs = ((int) config.findChild("duration").longValue) * 1000;
		this.forced = false;
		if ((adPlayTiming & 0x10) != 0) {
			this.forced = true;
			this.durationMs = 5000; // 5 seconds for forced ad
		}

		this.cooldownMs = 3000;

		// Both timestamps start a minute before now, so the slot reads as last shown and last
		// checked 60000 ms ago; the uptime is narrowed to int.
		this.lastShowTime = this.lastCheckTime = (int) android.os.SystemClock.uptimeMillis() - 60000;

		this.active = true;
		this.pending = false;
		this.savedState = 0;
		this.count = 0;
		this.startTime = 0;
		this.adId = null;
		this.adType = null;

		System.currentTimeMillis();
	}

	public final void onVisibilityChanged(boolean visible) {
		// Only a slot in mode 1 reacts: becoming visible marks the banner header busy, and hiding
		// hands the slot to onBannerClosed.
		if (this.mode == 1) {
			if (visible) {
				StringTable bh = GS60_Android_Main.applet.adManager.bannerManager;
				if (bh != null)
					((AdConfig) bh.header).bannerBusy = true;
			} else {
				GS60_Android_Main.applet.adManager.onBannerClosed(this);
			}
		}
	}

	/**
	 * gameOverFlag takes precedence over isActive. Every branch sets the banner manager's fileSize
	 * (its refresh delay) to 500 when one exists, and only the active branch pauses the ad manager.
	 */
	public final void setState(boolean isActive, boolean gameOverFlag) {
		if (isActive) {
			this.state = 2;
		} else {
			this.state = 0;
		}

		android.os.SystemClock.uptimeMillis();

		if (gameOverFlag) {
			this.active = false;
			this.state = 0;
			if (GS60_Android_Main.applet.adManager.bannerManager != null)
				GS60_Android_Main.applet.adManager.bannerManager.fileSize = 500;

		} else if (isActive) {
			this.active = true;
			this.state = 2;
			if (GS60_Android_Main.applet.adManager.bannerManager != null)
				GS60_Android_Main.applet.adManager.bannerManager.fileSize = 500;
			GS60_Android_Main.applet.adManager.paused2 = true;
		} else {
			active = false;
			this.state = 0;
			if (GS60_Android_Main.applet.adManager.bannerManager != null)
				GS60_Android_Main.applet.adManager.bannerManager.fileSize = 500;
		}
	}

	public final void requestRefresh(boolean forcePriority) {
		// The current count is kept in savedState, and mode returns to 0, before the refresh is
		// posted.
		savedState = this.count;
		this.mode = 0;
		if (forcePriority) {
			pending = true;
			this.state = 2;
		} else {
			this.pending = false;
			// Without priority, only state 3 is reset to 0; any other state is left as it is.
			if (this.state == 3) {
				this.state = 0;
			}
		}
		// The refresh runs on the UI thread as BannerAction code 2; the cast throws
		// ClassCastException unless this slot is a BannerAdController.
		GS60_Android_Main.gs60_android_main
						.runOnUiThread(new BannerAction((BannerAdController) this, 2));
	}
}
