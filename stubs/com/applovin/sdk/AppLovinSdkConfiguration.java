// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: what initialisation hands back (the
// game reads nothing of it).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
