/*
 * Holds a package-visible Dialog field and the callback type through which an option's position is
 * passed back.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.app.Dialog;

/**
 * 选项对话框，每个选项行点击后通过OptionCallback回传所在位置并关闭对话框
 */
public class OptionDialog {
    Dialog dialog;

    /**
     * 选项选中回调
     */
    public interface OptionCallback {
        void onOptionSelected(int position);
    }
}
