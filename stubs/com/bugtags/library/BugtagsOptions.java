// Stand-in for the Bugtags SDK options: the builder accepts the settings and ignores them.
package com.bugtags.library;

public class BugtagsOptions {
    BugtagsOptions() {
    }

    public static class Builder {
        public Builder trackingLocation(boolean b) {
            return this;
        }

        public Builder trackingCrashLog(boolean b) {
            return this;
        }

        public Builder trackingConsoleLog(boolean b) {
            return this;
        }

        public Builder trackingUserSteps(boolean b) {
            return this;
        }

        public Builder crashWithScreenshot(boolean b) {
            return this;
        }

        public Builder versionName(String name) {
            return this;
        }

        public Builder versionCode(int code) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
