/*
 * Shows one notice whose content, date and id come from intent extras, and reports it as read to
 * the server as soon as it is shown. The EXTRA_ constants are the keys a caller must put on the
 * intent. NoticeReadSubscriber receives the reply.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;

import app.network.ApiServiceHolder;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgDetailActivity extends BaseSwipeActivity {
    /**
     * Intent extra keys that a caller sets when opening this screen; afterViews reads the id,
     * content and date.
     */
    public final static String EXTRA_MSG_ID = "MSG_ID";
    public final static String EXTRA_MSG_CONTENT = "MSG_CONTENT";
    public final static String EXTRA_MSG_DATE = "MSG_DATE";
    /** Whether the notice was unread when opened; only then does the unread count fall. */
    public final static String EXTRA_MSG_UNREAD = "MSG_UNREAD";
    ImageView backButton;
    TextView contentText;
    TextView dateText;
    String content;
    String date;
    String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        backButton = (ImageView) findViewById(R.id.iv_back);
        contentText = (TextView) findViewById(R.id.tv_content);
        dateText = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(this);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Content and date are shown as sent; an absent extra appears as empty text.
        content = getIntent().getStringExtra(EXTRA_MSG_CONTENT);
        date = getIntent().getStringExtra(EXTRA_MSG_DATE);
        // An absent extra gives null. TextView shows null as empty, and markNoticeRead then sends a
        // null id.
        msgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        contentText.setText(content);
        dateText.setText(date);

        markNoticeRead();
    }

    private void markNoticeRead() {
        // The request runs on an io thread, and NoticeReadSubscriber gets the reply on the main
        // thread.
        addSubscription(ApiServiceHolder.getInstance()
                .markNoticeRead(msgId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NoticeReadSubscriber(this)));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this class then closes the screen for the back
        // icon.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
