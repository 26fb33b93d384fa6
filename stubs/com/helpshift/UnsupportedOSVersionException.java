// Stand-in for the Helpshift SDK's UnsupportedOSVersionException: Android too old for the SDK
// (never the case here).
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
