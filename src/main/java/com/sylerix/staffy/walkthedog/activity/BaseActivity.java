/*
 * Base class for activities without swipe-back. After a layout is set, every setContentView
 * overload runs the hooks initViews, initData, initListeners and afterViews in that order. The
 * class also gathers Rx subscriptions so they are all cancelled in onDestroy, reports resume and
 * pause to the Umeng analytics agent, converts dp values through a lazily built ScreenAdapter, and
 * keeps one reusable loading dialog.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sylerix.staffy.walkthedog.customview.LoadingDialog;

import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import app.utils.ScreenAdapter;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 页面订阅对象整合管理类
     */
    private CompositeSubscription subscriptions;
    protected ScreenAdapter screenAdapter;
    /**
     * Created lazily on first use, so an activity that never subscribes never allocates a
     * CompositeSubscription.
     */
    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }



    /**
     * Builds the ScreenAdapter from the default display's width, height and density on first use,
     * then reuses it for every later conversion.
     */
    public int dpToPx(int dp) {

        if (screenAdapter == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenAdapter = new ScreenAdapter(dm.widthPixels, dm.heightPixels, dm.density);
        }

        return screenAdapter.scaleValue(dp);
    }

    public ScreenAdapter getScreenAdapter() {
        if (screenAdapter == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenAdapter = new ScreenAdapter(dm.widthPixels, dm.heightPixels, dm.density);
        }

        return screenAdapter;
    }

    /**
     * Reads screenAdapter directly, so it throws if neither dpToPx nor getScreenAdapter has run
     * before it.
     */
    public int getScreenScale() {
        return (int)screenAdapter.getScreenHeight();
    }


    /**
     * 添加订阅对象
     */
    public void addSubscription(Subscription subscription){
        // After onDestroy has unsubscribed the composite, RxJava 1 unsubscribes anything added
        // later at once.
        getSubscriptions().add(subscription);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置布局后依次调用各初始化方法
     */
    @Override
    public void setContentView(View view) {
        // Runs the hooks immediately after the layout is attached, so findViewById calls in
        // initViews can see the views.
        super.setContentView(view);
        initViews();
        initData();
        initListeners();
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
        initListeners();
        afterViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
        initData();
        initListeners();
        afterViews();
    }

    /**
     * 初始化View
     */
    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 初始化事件监听
     */
    protected void initListeners() {
    }

    /**
     * 最后要做的操作
     */
    protected void afterViews() {
    }

    /**
     * Activity销毁时取消绑定
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers activities that never added a subscription, since the getter was
        // never called for them.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so that the analytics agent sees each visible session
        // of the page.
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * No-op default so that subclasses implementing the listener only override it when they have
     * clickable views.
     */
    @Override
    public void onClick(View v) {

    }
    LoadingDialog loadingDialog;
    /**
     * A single dialog is created once and reused; a second call while it is already showing does
     * nothing.
     */
    protected void showLoading(){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    /**
     * Safe to call before showLoading has ever run, because a null dialog is skipped.
     */
    protected void hideLoading(){
        if (loadingDialog!=null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
}
