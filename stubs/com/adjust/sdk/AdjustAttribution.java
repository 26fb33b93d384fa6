// Stand-in for the Adjust SDK's AdjustAttribution: the type of a tracking listener's argument.
// Nothing is tracked remotely here, so none is ever made.
package com.adjust.sdk;

public final class AdjustAttribution {
    private AdjustAttribution() {
    }
}
