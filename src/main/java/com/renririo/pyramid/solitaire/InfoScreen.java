/*
 * Lays out count lines of text centred in a rectangle, under a fixed-point scale where 1<<14
 * stands for 1.0. When dry_run is false, scale is reset to 1.0 and lowered so the widest line
 * without flag 2 fits rect_width. When dry_run is true, those lines are drawn with the stored
 * scale. The return value is the total height after scaling.
 */
package com.renririo.pyramid.solitaire;

public final class InfoScreen {
    public int[] ids;
    public int[] flags;
    public String[] texts;
    public int count;
    public int scale;

    public final int layout(int rect_x, int rect_y, int rect_width, boolean dry_run) {
        if(!dry_run)
            scale = 1 << 14;

        GS60_Android_Main.applet.graphics.transformAt(scale, scale, (rect_x + rect_width/2) << 14, rect_y << 14, 0);

        int totalHeight = 0;

        for(int i = 0;i < count;++i) {
            GS60_Android_Main.applet.textStyle.findNearestPalette(0, ids[i]);

            // Flag 4 picks 8% of the width, flag 8 picks 10%, and any other line gets 9%; a width
            // of 500 gives 40, 50 or 45. For flag 2 lines, drawScaledText returns the size
            // actually used.
            int fontSize = (flags[i] & 4) != 0 ? rect_width * 8/100 : ((flags[i] & 8) != 0 ? rect_width * 10/100 : rect_width * 9/100);
            if((flags[i] & 2) != 0) {
                fontSize = GS60_Android_Main.applet.drawScaledText(dry_run, texts[i], rect_x + rect_width/2, rect_y, rect_width, GS60_Android_Main.applet.screenWidth, 0, 0, 1, fontSize);
            }
            else {
                if (dry_run)
                    GS60_Android_Main.applet.drawText(rect_x - GS60_Android_Main.applet.screenHeight, rect_y, rect_width + GS60_Android_Main.applet.screenHeight*2, fontSize, texts[i], 1);
                else {
                    int w = GS60_Android_Main.applet.measureScaledText(GS60_Android_Main.applet.screenHeight, fontSize, texts[i]);
                    if (w > rect_width) {
                        // A width of 500 and a line of 800 give 10240, which is 0.625.
                        int s = (rect_width<<14)/w;
                        if (s < scale)
                            scale = s;
                    }
                }
            }

            totalHeight += fontSize;
            // Flag 1 adds a gap of 2% of the width below the line. The gap counts toward the
            // height except after the last line.
            rect_y += fontSize + ((flags[i] & 1) != 0 ? rect_width*2/100 : 0);
            if(i < count - 1)
                totalHeight += (flags[i] & 1) != 0 ? rect_width*2/100 : 0;
        }

        GS60_Android_Main.applet.graphics.popMatrix();

        // The height is scaled by scale/2^14, so 200 at 10240 returns 125.
        return (int) ((long) (totalHeight << 14) * scale >> 14) >> 14;
    }
}
