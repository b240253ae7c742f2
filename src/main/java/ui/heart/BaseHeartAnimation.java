/*
 * Holds the tuning values and the random source for hearts that rise up a view, and builds each
 * heart's curved path and rotation. A subclass implements animate by calling buildPath and
 * nextRotation, passing a counter of running animations; a higher count makes each new path
 * longer. AnimConfig is filled from a styled attribute array, and any attribute that is absent
 * falls back to a resource or a fixed default.
 */
package ui.heart;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.sylerix.staffy.walkthedog.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseHeartAnimation {

    /**
     * Pixel and timing settings read from an attribute array by index; a missing attribute takes
     * its dimension resource, or 6 segments and 3000 ms.
     */
    public static class AnimConfig {
        public int initX;
        public int initY;
        public int bezierXRand;
        public int xPointFactor;
        public int lengthRand;
        public int length;
        public int segments;
        public int width;
        public int height;
        public int duration;

        /**
         * Indices 0 to 9 must match the order of the styleable attributes passed in; attrs is left
         * for the caller to recycle.
         */
        public static AnimConfig fromAttributes(TypedArray attrs) {
            AnimConfig config = new AnimConfig();

            Resources res = attrs.getResources();

            config.initX = (int) attrs.getDimension(0,
                    res.getDimensionPixelOffset(R.dimen.heart_anim_init_x));

            config.initY = (int) attrs.getDimension(1,
                    res.getDimensionPixelOffset(R.dimen.heart_anim_init_y));

            config.bezierXRand = (int) attrs.getDimension(2,
                    res.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));

            config.length = (int) attrs.getDimension(5,
                    res.getDimensionPixelOffset(R.dimen.heart_anim_length));

            config.lengthRand = (int) attrs.getDimension(3,
                    res.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));

            config.segments = attrs.getInteger(8, 6);

            config.xPointFactor = (int) attrs.getDimension(4,
                    res.getDimensionPixelOffset(R.dimen.heart_anim_x_point_factor));

            config.width = (int) attrs.getDimension(6,
                    res.getDimensionPixelOffset(R.dimen.heart_size_width));

            config.height = (int) attrs.getDimension(7,
                    res.getDimensionPixelOffset(R.dimen.heart_size_height));

            config.duration = attrs.getInteger(9, 3000);

            return config;
        }

    }

    protected final AnimConfig config;

    private final Random random;

    public BaseHeartAnimation(AnimConfig config) {
        this.config = config;
        this.random = new Random();
    }

    /**
     * Uniform in [-14.3, 14.3) degrees, since nextFloat lies in [0, 1).
     */
    public float nextRotation() {
        return random.nextFloat() * 28.6f - 14.3f;
    }

    /**
     * Builds two cubic segments that rise from (initX, view height - initY): the first ends at mid
     * height and the second at the top, each shifted right by its own random amount plus
     * xPointFactor.
     */
    public Path buildPath(AtomicInteger runningCount, View view, int lengthFactor) {
        Random random = this.random;
        // bezierXRand and lengthRand must be positive, or nextInt throws IllegalArgumentException.
        int xend1 = random.nextInt(config.bezierXRand);
        int xend2 = random.nextInt(config.bezierXRand);
        int end = view.getHeight() - config.initY;
        // Each running animation adds 15 px. Example: length 100, lengthFactor 2 and 3 running give
        // max 245, plus up to lengthRand - 1.
        final int runningAddend = runningCount.intValue() * 15;
        int max = config.length * lengthFactor + runningAddend;
        int length = max + random.nextInt(config.lengthRand);
        // segments must be non-zero; with length 250 and 6 segments, integer division gives an
        // offset of 41, which bends the control points.
        int offset = length / config.segments;

        int xstart = config.initX;
        int xend1expand = xend1 + config.xPointFactor;
        int xend2expand = xend2 + config.xPointFactor;
        int ystart = end;
        // Screen y grows downward, so subtracting length moves the end point up the view.
        int yend = end - length;
        int yhalf = end - length / 2;

        Path path = new Path();
        path.moveTo(xstart, ystart);
        path.cubicTo(xstart, ystart - offset, xend1expand, yhalf + offset, xend1expand, yhalf);
        path.moveTo(xend1expand, yhalf);
        path.cubicTo(xend1expand, yhalf - offset, xend2expand, yend + offset, xend2expand, yend);

        return path;
    }

    public abstract void animate(View view, ViewGroup group);

}
