/*
 * Lays out the linked list of child TimedEffects that starts at firstChild, either one per row or
 * wrapped into centred rows, and returns the total height. A call with measureMode false first
 * sizes the children and stores their widths in elapsed. A call with true reuses those widths.
 * When bit 0x4 of kind is clear, every child gets the width of the widest one.
 */
package com.renririo.pyramid.solitaire;

public final class ContainerElement extends TimedEffect {

	public TimedEffect firstChild;
	
	public ContainerElement(int flags) {
		super(flags);
		this.timer = 4;
		this.firstChild = null;
	}

	@Override
	public final int apply(BannerLayout layout, boolean measureMode, int x, int y, int width, int flags) {
		TimedEffect e = firstChild;
		int h;

		if (e == null)
			h = 0;
		else {
			int childWidth;
			int rowW, onRow, xx, yy, dy2, dh;
			TimedEffect ce, e2;
			final int cf = this.kind;

			// measure children and remember the widest one
			childWidth = 0;
			if (!measureMode) {
					for (e2=e; e2!=null; e2=e2.next)
					{
						ce = e2;
						ce.apply(layout, false, x, y, width, flags);

						h = ce.elapsed;
						if (h > childWidth) {
							childWidth = h;
						}
					}

					if ((cf & 0x4) == 0) {
						for (e2 = e; e2 != null; e2 = e2.next) {
							e2.elapsed = childWidth;
						}
					}
			}
			
			// Get x / y spacings from the smaller screen side.
			h = GS60_Android_Main.applet.screenHeight;
			int w = GS60_Android_Main.applet.screenWidth;
			if (h < w)
				w = h;
			// Gaps scale with the shorter screen side, 3% across and 2% down: 720x1280 gives 21
			// and 14 pixels.
			h = 30 * w / 1000;
			w = 20 * w / 1000;

			if ((cf & 0x2) != 0) {
				// one child per row
				yy = y;
				for (ce = e; ce != null; ce = ce.next) {
					final int cw = ce.elapsed;
					yy += ce.apply(layout, measureMode, android.support.v4.media.q_2.d(width, cw, 2, x), yy, cw, flags) + w;
				}

				yy = yy - w - y;
				if (!measureMode) {
					this.elapsed = childWidth;
				}
			} else {

				e2 = e;
				this.elapsed = 0;

				rowW = 0;
				yy = y;
				ce = e;

				while (ce != null) {
					onRow = 0;
					xx = 0;

					// collect as many children as fit into one row
					while (e2 != null && (onRow == 0 || xx + e2.elapsed <= width)) {
						onRow++;
						xx += e2.elapsed + h;
						e2 = e2.next;
					}

					xx -= h;
					// The row is centred: in that example its content is 221 wide, so it starts at
					// x + 39.
					xx = ((width - xx) / 2) + x;

					dy2 = 0;
					dh = 0;

					for (int i = 0; i < onRow; i++) {
						int ch = ce.apply(layout, measureMode, xx, yy, ce.elapsed, flags);
						if (ch > dy2) {
							dy2 = ch;
						}
						xx += h + ce.elapsed;
						dh += h + ce.elapsed;
						ce = ce.next;
					}

					dh = dh - h;
					// The row height is taken from the tallest child placed in the row.
					yy += dy2 + w;
					if (rowW < dh) {
						rowW = dh;
					}
				}
				yy = yy - w - y;
				if (!measureMode) {
					this.elapsed = rowW;
				}
			}

			if (!measureMode) {
					// Children laid out with measureMode false may reset their own elapsed, so the
					// shared width is applied again.
					if ((cf & 0x4) == 0) {
						for (e2 = e; e2 != null; e2 = e2.next) {
							e2.elapsed = childWidth;
						}
					}
			}

			h = yy;
		}

		return h;
	}
}
