// Stand-in for the Adjust SDK's AdjustSessionSuccess: the type of a tracking listener's argument.
// Nothing is tracked remotely here, so none is ever made.
package com.adjust.sdk;

public final class AdjustSessionSuccess {
    private AdjustSessionSuccess() {
    }
}
