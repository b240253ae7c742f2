/*
 * Swipe-back counterpart of BaseActivity, with the same subscription, analytics, screen-scaling
 * and loading helpers. Its setContentView overloads run initViews, initLayoutParams, initData,
 * initListeners and afterViews in that order. This ordering lets subclasses adjust layout
 * parameters on views that were found just before. AddDogActivity builds on this class.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.sylerix.staffy.walkthedog.customview.LoadingDialog;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import app.utils.ScreenAdapter;

public abstract class BaseSwipeActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * 页面订阅对象整合管理类
     */
    private CompositeSubscription subscriptions;
    protected ScreenAdapter screenAdapter;
    /**
     * Lazily creates the composite that onDestroy cancels.
     */
    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }
    /**
     * Builds the ScreenAdapter from display metrics the first time any dp value is converted.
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
     * Requires screenAdapter to be built first by dpToPx or getScreenAdapter; otherwise it throws.
     */
    public int getScreenScale() {
        return (int)screenAdapter.getScreenHeight();
    }
    /**
     * 添加订阅对象
     */
    public void addSubscription(Subscription subscription){
        // Subscriptions added here live until onDestroy; ones added after that are unsubscribed at
        // once by the composite.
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
        super.setContentView(view);
        initViews();
        // Placed right after initViews so that initLayoutParams works on views that are already
        // found, and before data and listeners touch them.
        initLayoutParams();
        initData();
        initListeners();
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initLayoutParams();
        initData();
        initListeners();
        afterViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViews();
        initLayoutParams();
        initData();
        initListeners();
        afterViews();
    }
    protected void initViews() {

    }

    /**
     * 设置控件的布局参数，在initViews之后调用
     */
    protected void initLayoutParams() {
    }
    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void afterViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips activities that never created the composite.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause report pairs with the resume report below.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {

    }
    LoadingDialog loadingDialog;
    protected void showLoading(){
        // A new dialog is built on every call, so hideLoading can reach only the one created most
        // recently.
        loadingDialog=new LoadingDialog(this);
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    protected void hideLoading(){
        // Does nothing when showLoading was never called.
        if (loadingDialog!=null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
}
