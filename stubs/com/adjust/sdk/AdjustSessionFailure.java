// Stand-in for the Adjust SDK's AdjustSessionFailure: the type of a tracking listener's argument.
// Nothing is tracked remotely here, so none is ever made.
package com.adjust.sdk;

public final class AdjustSessionFailure {
    private AdjustSessionFailure() {
    }
}
