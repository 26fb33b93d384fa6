// Stand-in for Amazon Publisher Services' DTBAdNetwork.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
