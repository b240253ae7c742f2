/*
 * Converts sizes from a 750-unit-wide design into pixels of the actual screen and keeps the given
 * height unscaled.
 */
package app.utils;

/**
 * 屏幕适配：设计稿宽 750 单位，按屏幕宽度等比缩放。
 */
public class ScreenAdapter {

    private static final float DESIGN_WIDTH = 750f;

    private final int screenWidth;
    private final int screenHeight;

    /**
     * density is not needed: sizes scale with the screen width only.
     */
    public ScreenAdapter(int widthPx, int heightPx, float density) {
        this.screenWidth = widthPx;
        this.screenHeight = heightPx;
    }

    /**
     * Design units to pixels, e.g. 750 gives the full screen width and 375 half of it.
     */
    public int scaleValue(int designUnits) {
        // The int product is divided as a float and rounded: 100 units on a 1080 px screen give
        // 108000 / 750 = 144 px.
        return Math.round(designUnits * screenWidth / DESIGN_WIDTH);
    }

    /**
     * 屏幕高度（像素）。
     */
    public int getScreenHeight() {
        return screenHeight;
    }
}
