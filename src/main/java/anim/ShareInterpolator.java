/*
 * Maps progress 0..1 along the cubic t²(3t+2)+1 with t = input − 1; it peaks near 1.13 at input
 * 0.56, then settles at 1.
 */
package anim;

import android.animation.TimeInterpolator;

/**
 * 分享按钮归位动画：先越过终点再回落（overshoot）。
 */
public class ShareInterpolator implements TimeInterpolator {

    private static final float TENSION = 2.0f;

    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0f;
        return t * t * ((TENSION + 1) * t + TENSION) + 1.0f;
    }
}
