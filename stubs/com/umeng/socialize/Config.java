// Stand-in for the Umeng share SDK's global config: holds the dialog the app hands over; the
// stand-in never shows it.
package com.umeng.socialize;

import android.app.Dialog;

public final class Config {
    public static Dialog dialog;

    private Config() {
    }
}
