// Stand-in for the Datadog SDK's Configuration: client token, environment, variant and whether
// crashes are reported.
package com.datadog.android.core.configuration;

public final class Configuration {
    private final String env;
    private final String variant;
    private final boolean crashReportsEnabled;

    private Configuration(String env, String variant, boolean crashReportsEnabled) {
        this.env = env;
        this.variant = variant;
        this.crashReportsEnabled = crashReportsEnabled;
    }

    @Override
    public String toString() {
        return "env " + env + ", variant " + variant + ", crash reports " + crashReportsEnabled;
    }

    public static final class Builder {
        private final String env;
        private final String variant;
        private boolean crashReportsEnabled = true;

        /** The client token identifies the app to Datadog; nothing is sent, so it is not kept. */
        public Builder(String clientToken, String env, String variant) {
            this.env = env;
            this.variant = variant;
        }

        public Builder setCrashReportsEnabled(boolean crashReportsEnabled) {
            this.crashReportsEnabled = crashReportsEnabled;
            return this;
        }

        public Configuration build() {
            return new Configuration(env, variant, crashReportsEnabled);
        }
    }
}
