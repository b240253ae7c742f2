/*
 * Animates a heart view up a random Bezier path inside a container. animate adds the view at the
 * configured size, builds a path from the container's height and the count of running hearts, and
 * starts a PathFollowAnimation on it. That animation moves the view along the path, turns it
 * toward a random angle, pops its scale at the start and fades it out. HeartAnimationListener
 * keeps runningCount current and removes the view through the main-thread handler once the
 * animation ends.
 */
package ui.heart;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class BezierHeartAnimation extends BaseHeartAnimation {

    /**
     * Shared with HeartAnimationListener, which raises it on start and lowers it on end.
     */
    final AtomicInteger runningCount = new AtomicInteger(0);


    /**
     * Main-looper handler that receives the view-removal task after an animation ends.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public BezierHeartAnimation(AnimConfig config) {
        super(config);
    }

    @Override
    public void animate(final View view, final ViewGroup group) {
        // The view must join the group before its animation starts; the path uses the group's
        // height because the heart travels through the group.
        group.addView(view, new ViewGroup.LayoutParams(config.width, config.height));

        // lengthFactor 2 doubles the base length before the per-running addend is applied.
        Path path = buildPath(runningCount, group, 2);

        PathFollowAnimation animation = new PathFollowAnimation(path, nextRotation(), group, view);

        animation.setDuration(config.duration);

        animation.setInterpolator(new LinearInterpolator());

        animation.setAnimationListener(new HeartAnimationListener(this, group, view));

        view.startAnimation(animation);


    }


    // linearly maps value from [low1, high1] onto [low2, high2]
    private static float mapRange(double value, double low1, double high1, double low2, double high2) {
        return (float) ((value - low1) / (high1 - low1) * (high2 - low2) + low2);
    }


    static class PathFollowAnimation extends Animation {
        private float pathLength;
        private PathMeasure pathMeasure;
        private float rotation;
        private View target;

        public PathFollowAnimation(Path path, float rotation, View container, View target) {
            this.pathMeasure = new PathMeasure(path, false);
            this.pathLength = pathMeasure.getLength();
            this.target = target;
            this.rotation = rotation;

            // Switches the container, not the target, to a hardware layer.
            container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            Matrix matrix = transformation.getMatrix();
            // Places the view at fraction interpolatedTime of the path length; only the position
            // is taken from the path, not its tangent.
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);

            target.setRotation(rotation * interpolatedTime);

            float scale;
            // Times are measured against 3000 ms regardless of setDuration: scale grows from 0.2
            // to 1.1 over the first 1/15 of the run, eases to 1 by 1/10, then holds; at 0.05 the
            // scale is 0.875.
            if (interpolatedTime * 3000 < 200) {
                scale = mapRange(interpolatedTime, 0f / 15, 1f / 15, 0.2f, 1.1f);
            } else if (interpolatedTime * 3000 < 300) {
                scale = mapRange(interpolatedTime, 1f / 15, 1f / 10, 1.1f, 1f);
            } else {
                scale = 1f;
            }

            target.setScaleX(scale);
            target.setScaleY(scale);

            // Alpha falls linearly from 1 to 0 over the run.
            transformation.setAlpha(1f - interpolatedTime);
        }
    }

}
