// Stand-in for the Bugtags SDK entry point: start() does nothing.
package com.bugtags.library;

import android.app.Application;

public final class Bugtags {
    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
    }
}
