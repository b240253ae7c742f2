/*
 * Gives fragments a ScreenAdapter built on first use from the display metrics and makes them their
 * own click listeners. onClick and the three setup hooks are left to subclasses.
 */
package com.sylerix.staffy.walkthedog.fragment;

import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import app.utils.ScreenAdapter;

/**
 * Fragment 基类：子类在 onCreateView 中依次调用 initView、initConfig、initEvent
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private ScreenAdapter screenAdapter;

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 设置各View的布局参数
     */
    protected abstract void initConfig();

    /**
     * 初始化事件监听
     */
    protected abstract void initEvent();

    /**
     * 设计稿尺寸转为像素（宽 750 的设计稿按屏幕宽度缩放）
     */
    public int getZoom(int size) {
        // Built on first use because getResources needs the fragment attached to a context, so
        // getZoom must not run before onAttach.
        if (screenAdapter == null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenAdapter = new ScreenAdapter(dm.widthPixels, dm.heightPixels, dm.density);
        }
        return screenAdapter.scaleValue(size);
    }
}
