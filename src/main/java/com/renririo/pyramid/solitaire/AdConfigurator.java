/*
 * Configures a PyramidSolitaire2 game in its constructor. Twelve AnimationState entries go to
 * v_builder under indices 0 to 11, and setupGame receives them together with buildLayout() and
 * three int arrays. Then clearCardFlag runs for 0 to 10, setCardChar pairs $, %, ^ and & with 0 to
 * 3, and madeProgress and skipPile are set; onRefresh does nothing.
 */
package com.renririo.pyramid.solitaire;

import com.unity3d.scar.adapter.v2300.scarads.c_2;

public final class AdConfigurator extends PyramidSolitaire2
{

    public AdConfigurator() {
        int[] v_board = {0, 140, 999999};
        int[] v_mask = {66, 131, 150, 999999};
        int[] v_bmap = {0, 99999999};

        // Entries 0 to 3 share one first argument, with second values 1500 to 4500 in steps of
        // 1000. Entries 4 to 10 share another, with 0 to 6000, and entry 11 stands apart.
        c_2 v_builder = new c_2(12);
        v_builder.e(0, new AnimationState(163841, 1500, 0));
        v_builder.e(1, new AnimationState(163841, 2500, 0));
        v_builder.e(2, new AnimationState(163841, 3500, 0));
        v_builder.e(3, new AnimationState(163841, 4500, 0));
        v_builder.e(4, new AnimationState(786498, 0, 1100));
        v_builder.e(5, new AnimationState(786498, 1000, 1100));
        v_builder.e(6, new AnimationState(786498, 2000, 1100));
        v_builder.e(7, new AnimationState(786498, 3000, 1100));
        v_builder.e(8, new AnimationState(786498, 4000, 1100));
        v_builder.e(9, new AnimationState(786498, 5000, 1100));
        v_builder.e(10, new AnimationState(786498, 6000, 1100));
        v_builder.e(11, new AnimationState(2228300, 3500, 732805821));

        this.setupGame(
                v_builder,
                buildLayout(),
                1, 7000, 3700,
                13,
                0,
                164114,
                v_board, v_bmap, v_mask,
                4,
                90);
        for (int i = 0; i <= 3; i++)
        {
            clearCardFlag(i);
        }
        for (int i = 4; i <= 10; i++)
        {
            clearCardFlag(i);
        }
        setCardChar('$', 0);
        setCardChar('%', 1);
        setCardChar('^', 2);
        setCardChar('&', 3);

        madeProgress = false;
        skipPile = 11;
    }

    @Override
    public void onRefresh()
    {
    }
}
