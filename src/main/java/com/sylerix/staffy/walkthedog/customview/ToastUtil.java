/*
 * Shows text as a short-duration toast through one static call and keeps no state between calls.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时 Toast 提示。
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
