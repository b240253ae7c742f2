/*
 * Playback is driven by redraws: onDraw sets the Movie's time from the uptime clock and then calls
 * invalidate, so the view keeps drawing frames while it is shown. setMovieResource swaps in a new
 * Movie and resets movieStart to 0. The next draw replaces that 0 with the current time, so the
 * animation always begins at its first frame. Until a movie is set, the view measures and draws
 * like a plain View.
 */
package com.sylerix.staffy.walkthedog.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF from res/raw in a loop with android.graphics.Movie, scaled to the view's size.
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Loads the GIF and starts it from its first frame.
     */
    public void setMovieResource(int rawId) {
        movie = Movie.decodeStream(getResources().openRawResource(rawId));
        movieStart = 0;
        // A layout pass is needed because the wanted size comes from the new movie's width and
        // height.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize asks for the GIF's own pixel size but follows an exact or at-most size from
        // the parent.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF without timing counts as one second long.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // The modulo makes it loop: 2500 ms after start, a 1000 ms GIF is at frame time 500.
        movie.setTime((int) ((now - movieStart) % duration));
        canvas.save();
        // Each axis is scaled separately, so a 100 by 50 GIF in a 300 by 300 view is stretched 3
        // times wide and 6 times tall; the aspect ratio is not kept.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Schedules the next frame.
        invalidate();
    }
}
