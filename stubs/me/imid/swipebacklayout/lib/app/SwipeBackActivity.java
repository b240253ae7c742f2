// Stand-in for SwipeBackLayout's SwipeBackActivity: a touch that starts within 20dp of the left
// edge and moves right by more than a third of the window width finishes the activity; while it
// drags, the content follows the finger and touches below get cancelled.
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeBackActivity extends FragmentActivity {
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            tracking = ev.getX() <= 20 * getResources().getDisplayMetrics().density;
            dragging = false;
            downX = ev.getX();
            downY = ev.getY();
        } else if (tracking && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            float dx = ev.getX() - downX;
            if (!dragging && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                    && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (dragging) {
                View content = content();
                int width = content.getWidth() > 0 ? content.getWidth() : getResources().getDisplayMetrics().widthPixels;
                // Finishes mid-drag once past a third of the width; the library's layout waits for
                // the release and slides the page off before finishing.
                if (dx > width / 3f) {
                    if (!isFinishing()) {
                        finish();
                    }
                } else {
                    // A short drag snaps back at once here; the library animates it back.
                    content.setTranslationX(action == MotionEvent.ACTION_UP ? 0 : Math.max(0, dx));
                }
                if (action == MotionEvent.ACTION_UP) {
                    tracking = false;
                    dragging = false;
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                content().setTranslationX(0);
                dragging = false;
                tracking = false;
                return true;
            }
            tracking = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private View content() {
        View content = findViewById(android.R.id.content);
        return content != null ? content : getWindow().getDecorView();
    }
}
