package com.renririo.pyramid.solitaire;

import com.facebook.GraphRequestBatch;

/**
 * A Facebook GraphRequestBatch callback whose completion handler does nothing.
 */
public final class NoOpBatchCallbackTwo implements GraphRequestBatch.Callback {
    @Override
    public final void onBatchCompleted(GraphRequestBatch batch) {
    }
}
