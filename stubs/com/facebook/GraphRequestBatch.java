// Stand-in for the Facebook SDK's GraphRequestBatch: runs its requests, then tells its callbacks,
// all on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {

    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final List<GraphRequest> requests = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();

    public boolean add(GraphRequest request) {
        return requests.add(request);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void executeAsync() {
        for (GraphRequest request : requests) {
            request.executeAsync();
        }
        // Callbacks are posted once the requests start, not after their responses as in the SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Callback callback : callbacks) {
                callback.onBatchCompleted(this);
            }
        });
    }
}
