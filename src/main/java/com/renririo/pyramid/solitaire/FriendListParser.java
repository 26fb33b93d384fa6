package com.renririo.pyramid.solitaire;

public final class FriendListParser {

	public int matchedCount; // Number of matched friends
	public int[] matchedIndexes = null; // Index to fb names, of matched friends
	public int friendCount; // Number of entries we care about (fb friends).
	public int[] unmatchedIndexes = null; // Indexes of fb friends that were not matched
	public byte[] rawData = null; // Copy of the raw friend list
	public boolean enabled = true;

	/*
	 * Parses the friend list received from the server and sorts the local
	 * Facebook friends into matched and unmatched ones. Only mode 0 is handled.
	 */
	public final void parseFriends(final int mode, int rawDataSize, final byte[] data) {
		// b1 receives values and b2 builds keys.
		StringBuffer b1 = new StringBuffer(32767);
		StringBuffer b2 = new StringBuffer(1024);

		if (mode == 0) {
			this.rawData = null;
			this.rawData = new byte[rawDataSize];
			for (int i = 0; i < rawDataSize; i++) {
				// data must hold at least rawDataSize bytes.
				this.rawData[i] = data[i];
			}

			// Try to find each friend in list
			boolean[] isFriend;
			int i, i2;
			int totalNumberOfNames = 0;
			int numFBNames;

			// With no queue available the local count is 0, so no entry can match.
			if (AnimationQueue.isAvailable()) {
				final AnimationQueue queue = GS60_Android_Main.applet.animationQueue;
				synchronized (AnimationQueue.countLock) {
					numFBNames = queue.friendCount;
				}
			} else {
				numFBNames = 0;
			}

			totalNumberOfNames += numFBNames;

			this.friendCount = totalNumberOfNames;
			isFriend = new boolean[totalNumberOfNames > 0 ? totalNumberOfNames : 1];
			for (i = 0; i < this.friendCount; i++) {
				isFriend[i] = false;
			}

			b2.setLength(0);
			// If fd_count is absent, matchedCount and both index arrays keep their previous
			// values.
			if (GS60_Android_Main.applet.appendValue("fd_count", data, rawDataSize, b2)) {
				int n = GameApplet.parseIntOr(0, b2);
				this.matchedCount = 0;
				// With n of 0 or less, matchedIndexes keeps the array from an earlier call.
				if (n > 0)
					this.matchedIndexes = new int[n];
				for (i = 0; i < n; i++) {
					// Grab the name we care about.
					b2.setLength(0);
					b1.setLength(0);
					// Keys are numbered per entry: fd_net0, fd_id0, fd_net1 and so on.
					b2.append("fd_net");
					b2.append(i);
					GS60_Android_Main.applet.appendValue(b2.toString(), data, rawDataSize, b1);
					String network = b1.toString();
					b2.setLength(0);
					b1.setLength(0);
					b2.append("fd_id");
					b2.append(i);
					GS60_Android_Main.applet.appendValue(b2.toString(), data, rawDataSize, b1);
					String index = b1.toString();

					// Search for it in friend list
					if (network.compareTo("FB") == 0) {
						for (i2 = 0; i2 < numFBNames; i2++) {
							if (GS60_Android_Main.applet.animationQueue.getFriendId(i2).compareTo(index) == 0) {
								this.matchedIndexes[this.matchedCount] = i2;
								this.matchedCount++;
								isFriend[i2] = true;
								break;
							}
						}
					}
				}

				// unmatchedIndexes is rebuilt only when something remains unmatched; otherwise the
				// old array stays.
				if (this.friendCount - this.matchedCount > 0) {
					this.unmatchedIndexes = new int[this.friendCount - this.matchedCount];
					for (i2 = 0, i = 0; i < this.friendCount; i++) {
						if (!isFriend[i]) {
							this.unmatchedIndexes[i2] = i;
							i2++;
						}
					}
				}
			}
		}
	}
}
