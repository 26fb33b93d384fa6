// Stand-in for Amazon Publisher Services' DTBAdNetworkInfo: the mediation network in use.
package com.amazon.device.ads;

public final class DTBAdNetworkInfo {
    private final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }

    public DTBAdNetwork getAdNetwork() {
        return adNetwork;
    }
}
