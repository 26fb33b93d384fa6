// Stand-in for Amazon Publisher Services' DTBAdRequest: every bid request succeeds, reported on
// the main thread.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes.clone();
    }

    public void loadAd(DTBAdCallback callback) {
        DTBAdResponse response = new DTBAdResponse(sizes);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
    }
}
