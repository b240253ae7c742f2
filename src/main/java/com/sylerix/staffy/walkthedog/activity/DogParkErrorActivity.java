/*
 * Lets the user move channel items between two grids: a tap in the user grid appends that channel
 * to the other grid's adapter, and a tap in the other grid appends it to the user grid's adapter.
 * Each tap snapshots the tapped cell into an ImageView and records where its text sits in the
 * window. It then updates the target adapter and posts a helper task 50 ms later.
 * startMoveAnimation puts a view on a full-window layer over the decor view, slides it between two
 * window points and hands the end to AnimationEndHandler. The correction texts are loaded once in
 * afterViews and delivered to ErrorTextsSubscriber.
 */
package com.sylerix.staffy.walkthedog.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.ChannelAdapter;
import adapter.UserChannelAdapter;
import app.network.ApiServiceHolder;
import com.sylerix.staffy.walkthedog.R;
import com.sylerix.staffy.walkthedog.customview.DragGrid;
import com.sylerix.staffy.walkthedog.customview.OtherGridView;
import com.sylerix.staffy.walkthedog.model.LocalData.ChannelItem;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DogParkErrorActivity extends BaseSwipeActivity implements AdapterView.OnItemClickListener {
    /**
     * Channels listed in the lower grid; afterViews hands this list to ChannelAdapter, and later
     * changes go through otherAdapter.addChannel.
     */
    ArrayList<ChannelItem> otherChannels = new ArrayList<>();
    ArrayList<ChannelItem> userChannels = new ArrayList<>();
    /**
     * Only read in this class. While it is true, onItemClick returns at once, so a second tap
     * cannot start another move; it is package-visible, so the helpers given this activity can
     * reach it.
     */
    boolean animating = false;
    DragGrid userGrid;
    OtherGridView otherGrid;
    LinearLayout backButton;
    RelativeLayout finishButton;
    UserChannelAdapter userAdapter;
    ChannelAdapter otherAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_park_error);
    }

    @Override
    protected void initViews() {
        userGrid = (DragGrid) findViewById(R.id.userGridView);
        otherGrid = (OtherGridView) findViewById(R.id.otherGridView);
        backButton = (LinearLayout) findViewById(R.id.dog_park_error_back);
        finishButton = (RelativeLayout) findViewById(R.id.dog_park_error_finish);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    protected void afterViews() {
        // The request runs on an io thread and its result reaches ErrorTextsSubscriber on the main
        // thread. The subscription is registered through the base class's addSubscription.
        addSubscription(ApiServiceHolder.getInstance()
                .getPlaceCorrectionTexts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorTextsSubscriber(this)));
        // This activity is the click listener of both grids; onItemClick tells them apart by
        // parent.getId().
        userAdapter = new UserChannelAdapter(this, userChannels);
        userGrid.setAdapter(userAdapter);
        otherAdapter = new ChannelAdapter(this, otherChannels);
        otherGrid.setAdapter(otherAdapter);
        otherGrid.setOnItemClickListener(this);
        userGrid.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (animating) {
            return;
        }
        // Each branch takes the snapshot and the text's window position before touching any
        // adapter, so both describe the cell as it was tapped.
        switch (parent.getId()) {
            case R.id.userGridView: {
                ImageView dragImage = createDragImage(view);
                if (dragImage != null) {
                    TextView itemText = (TextView) view.findViewById(R.id.text_item_with_close);
                    int[] startLocation = new int[2];
                    itemText.getLocationInWindow(startLocation);
                    // The channel is read from the tapped grid's own adapter at the clicked
                    // position.
                    ChannelItem channel = ((UserChannelAdapter) parent.getAdapter()).getChannel(position);
                    // setLastVisible(false) is called before addChannel, so the flag is already
                    // set when the channel becomes the target adapter's newest item.
                    otherAdapter.setLastVisible(false);
                    otherAdapter.addChannel(channel);
                    // A Handler created here binds to the main looper, so the task runs on the UI
                    // thread about 50 ms after this callback returns rather than inside it.
                    Handler handler = new Handler();
                    Runnable runnable = new ItemAnimationTask(this, dragImage, startLocation, channel, position);
                    handler.postDelayed(runnable, 50);
                }

            }
            break;
            // Mirror of the user-grid branch: it reads the cell's text from R.id.text_item,
            // appends to userAdapter and posts ScrollAnimationTask instead.
            case R.id.otherGridView: {
                ImageView dragImage = createDragImage(view);
                if (dragImage != null) {
                    TextView itemText = (TextView) view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    itemText.getLocationInWindow(startLocation);
                    ChannelItem channel = ((ChannelAdapter) parent.getAdapter()).getChannel(position);
                    userAdapter.setLastVisible(false);
                    userAdapter.addChannel(channel);
                    Handler handler = new Handler();
                    Runnable runnable = new ScrollAnimationTask(this, dragImage, startLocation, channel, position);
                    handler.postDelayed(runnable, 50);
                }

            }
            break;
            default:
                break;
        }

    }

    /**
     * Moves a copy of a view across the window. It reads the view's window position, puts the view
     * on a new top-level layer at that spot, and translates it from startLocation to endLocation
     * over 300 ms. The layer, the view and the grid that was tapped go to AnimationEndHandler.
     */
    final void startMoveAnimation(final View view, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        view.getLocationInWindow(initLocation);

        final ViewGroup moveViewGroup = createAnimLayer();
        View mMoveView = addViewToLayer(moveViewGroup, view, initLocation);

        // TranslateAnimation values are offsets from the view's laid-out position. With the view
        // placed at (0, 0), startLocation (120, 400) and endLocation (120, 900), the copy starts
        // at (120, 400) and ends 500 px lower.
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // With fill-after off, the view returns to its laid-out spot after the last frame unless
        // the end handler removes it first.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        // The listener is set after startAnimation in the same main-thread pass, which is still
        // before the first frame where the animation begins.
        moveAnimationSet.setAnimationListener(new AnimationEndHandler(this, moveViewGroup, mMoveView, clickGridView));
    }

    /**
     * Adds the view to the layer and pins its top-left corner with margins. The layer fills the
     * decor view, whose origin is the window's, so a location such as (40, 300) from
     * getLocationInWindow puts the view 40 px from the left and 300 px from the top.
     */
    private View addViewToLayer(ViewGroup parent, final View view,
                                int[] location) {
        int x = location[0];
        int y = location[1];
        parent.addView(view);
        android.widget.LinearLayout.LayoutParams mLayoutParams = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayer() {
        // The decor view is the window's root, so a layer added to it is drawn above the activity
        // content and a copy on it can pass from one grid to the other without being clipped by
        // either.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayer = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayer.setLayoutParams(lp);
        rootView.addView(animLayer);
        return animLayer;
    }

    private ImageView createDragImage(View dragViewItem) {
        // Clearing any earlier cache first means the snapshot shows the cell as it looks now.
        dragViewItem.destroyDrawingCache();
        dragViewItem.setDrawingCacheEnabled(true);
        // Copying the cache bitmap keeps the image valid after caching is switched off on the next
        // line.
        Bitmap dragBitmap = Bitmap.createBitmap(dragViewItem.getDrawingCache());
        dragViewItem.setDrawingCacheEnabled(false);
        ImageView dragImage = new ImageView(this);
        dragImage.setImageBitmap(dragBitmap);
        return dragImage;
    }

    private void resetDragState() {

    }

    @Override
    public void onBackPressed() {
        // Runs the reset hook before the default back behaviour closes the activity.
        resetDragState();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Both header buttons run the reset hook and then close the screen.
        switch (v.getId()) {
            case R.id.dog_park_error_back:
                resetDragState();
                finish();
                break;
            case R.id.dog_park_error_finish:
                resetDragState();
                finish();
            default:
                break;
        }
    }
}
