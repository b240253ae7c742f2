/*
 * Shows notices in a vertical RecyclerView, loading them a page at a time through the API.
 * LoadMoreScrollListener watches scrolling, MsgItemClickListener handles taps, and
 * NoticeListSubscriber receives each page; all three are given this activity. The back button
 * closes the screen with a slide-out transition.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import adapter.NoticeAdapter;
import app.network.ApiServiceHolder;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.RecyclerItemClickListener;
import com.sylerix.staffy.walkthedog.model.BaseModel.Notice;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Paged notice list. The scroll and item listeners and NoticeListSubscriber receive the activity, so
 * they can read and update page, counts and loading.
 */
public class MsgActivity extends BaseSwipeActivity {
    /**
     * Package-visible state shared with the helper classes.
     */
    protected boolean loading = false;
    ImageView backButton;
    RecyclerView msgList;
    LinearLayoutManager layoutManager;
    NoticeAdapter msgAdapter;
    ArrayList<Notice> notices;
    /**
     * Page to request next; set to 1 in afterViews before the first load.
     */
    int page;
    int firstVisiblePosition;
    int visibleCount;
    int itemCount;
    boolean noMorePages = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        msgList = (RecyclerView) findViewById(R.id.rv_msg);
        // setHasFixedSize tells RecyclerView that item changes do not alter the list's own size,
        // so adapter updates skip a full relayout.
        msgList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        msgList.setLayoutManager(layoutManager);
        // The adapter is built on this list, which is shared with the code that adds each loaded
        // page.
        notices = new ArrayList<>();
        msgAdapter = new NoticeAdapter(this, notices);
        msgList.setAdapter(msgAdapter);
        msgList.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        msgList.addOnItemTouchListener(new RecyclerItemClickListener(this, new MsgItemClickListener(this)));
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Paging restarts at page 1 whenever afterViews runs.
        page = 1;

        loadNotices();
    }

    /**
     * Requests the notices for the current page, sent as a string, so page 2 becomes "2". The
     * reply reaches NoticeListSubscriber on the main thread.
     */
    final void loadNotices() {
        addSubscription(ApiServiceHolder.getInstance()
                .getNotices("" + page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NoticeListSubscriber(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                // Must follow finish so the closing transition slides this screen out to the
                // right.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
