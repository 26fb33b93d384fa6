// Stand-in for Amazon Publisher Services' DTBAdResponse: the bid, handed on to the mediation as a
// whole.
package com.amazon.device.ads;

import java.util.Arrays;

public final class DTBAdResponse {
    private final DTBAdSize[] sizes;

    DTBAdResponse(DTBAdSize[] sizes) {
        this.sizes = sizes;
    }

    @Override
    public String toString() {
        return "DTBAdResponse " + Arrays.toString(sizes);
    }
}
