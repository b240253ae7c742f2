/*
 * Tests MsgActivity's paged notice list and MsgDetailActivity's read marking against the
 * TestServer. The test registers itself on EventBus to collect NoticeCountEvent texts into counts.
 * It counts v1/noticeread answers by reading log lines from ShadowLog. Rows are opened by
 * synthesizing a real touch tap on the RecyclerView. The detail activity is then built by hand
 * from the intent the list recorded, so the list and the detail never run through a real activity
 * start.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiService;
import app.network.ApiServiceHolder;
import app.utils.PrefsUtil;
import de.greenrobot.event.EventBus;
import events.NoticeCountEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The message list, page by page, and a message's detail lowering the unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Filled only by onEvent, which means only between the register and unregister calls in the
     * test.
     */
    private final List<String> counts = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.freshBus();
    }

    /**
     * Public and named onEvent, which is how this EventBus finds subscriber methods once the test
     * object is registered.
     */
    public void onEvent(NoticeCountEvent event) {
        counts.add(event.text);
    }

    /** v1/noticeread answers handled so far (NoticeReadSubscriber logs each). */
    private static long answers() {
        // Counts every logged success line under this tag, so the number grows by one with each
        // handled answer.
        return ShadowLog.getLogsForTag("walkthedog").stream().filter(l -> l.msg.equals("requestRed onSuccess")).count();
    }

    /**
     * The row must already be laid out (scrolled in and the looper idled), or findViewByPosition
     * returns null. Child left and top are relative to the RecyclerView, so x and y fall on the
     * row's centre. The down and up events 50 ms apart make a tap.
     */
    private static void tap(MsgActivity list, int row) {
        View child = list.msgList.getLayoutManager().findViewByPosition(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.msgList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.msgList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listLoadsPageByPageAndATappedUnreadMessageIsMarkedReadOnce() {
        TestServer.signIn("13900000040");
        ApiService api = ApiServiceHolder.getInstance();
        // Eleven places plus the welcome notice make 12 notices. Page 1 holds 10, page 2 the
        // remaining 2, and page 3 comes back empty, which sets noMorePages and leaves page at 3.
        for (int i = 0; i < 11; i++) {
            api.createPlace("25", "31.2", "121.4" + i, "1", "7", "08:00", "20:00", "公园" + i).toBlocking().first();
        }
        final MsgActivity list = Robolectric.buildActivity(MsgActivity.class).setup().get();
        TestServer.waitFor("page 1", () -> list.notices.size() == 10);
        // Scrolling to the last loaded row is what makes the list request the next page.
        list.msgList.scrollToPosition(9);
        TestServer.waitFor("page 2", () -> list.notices.size() == 12);
        list.msgList.scrollToPosition(11);
        TestServer.waitFor("the empty page 3", () -> list.noMorePages);
        assertEquals(3, list.page);
        assertEquals("欢迎加入！带上狗狗出门散步吧：进入遛狗点、偶遇其他狗狗都有机会领到红包。", list.notices.get(11).getContent());

        // The home screen stored the unread count from v1/init.
        PrefsUtil.putString(list, "notice_num", "12");
        // Registered only after paging, so counts records just the events caused by reading.
        EventBus.getDefault().register(this);
        list.msgList.scrollToPosition(0);
        // Idling the main looper lays out the rows scrolled into view before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View status = list.msgList.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_status);
        // An unread row shows iv_status. After the tap it becomes INVISIBLE, which keeps its space
        // in the row.
        assertEquals(View.VISIBLE, status.getVisibility());
        tap(list, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, list.msgList.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.iv_status).getVisibility());
        Intent opened = shadowOf(list).getNextStartedActivity();
        final MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, opened).setup().get();
        assertEquals(list.notices.get(0).getContent(), ((TextView) detail.findViewById(R.id.tv_content)).getText());
        assertEquals(list.notices.get(0).getFormat_created_at(),
                ((TextView) detail.findViewById(R.id.tv_date)).getText());
        // Reading the unread notice lowers the stored 12 to 11 and posts that value, so the wait
        // ends once "11" arrives in counts.
        TestServer.waitFor("v1/noticeread", () -> counts.contains("11"));
        assertEquals("11", PrefsUtil.getString(list, "notice_num"));
        // Checked on the server itself: the first notice's read_at no longer starts with "0".
        assertFalse(api.getNotices("1").toBlocking().first().getData().getNotices().get(0).getRead_at().startsWith("0"));

        // Opened again (a second later, not a double tap), now read: the count stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(list, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final MsgDetailActivity again =
                Robolectric.buildActivity(MsgDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(detail.msgId, again.msgId);
        // The second open still sends v1/noticeread, so answers reaches 2. Because the notice is
        // already read, the stored count stays at 11.
        TestServer.waitFor("v1/noticeread", () -> answers() == 2);
        assertEquals("11", PrefsUtil.getString(list, "notice_num"));
        EventBus.getDefault().unregister(this);
    }
}
