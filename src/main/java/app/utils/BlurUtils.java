/*
 * Blurs a bitmap one colour channel at a time. stackBlur unpacks each 8-bit channel of the ARGB
 * pixels into an int array and runs four sliding-window box passes over it with boxPass. It then
 * packs the result back before moving to the next channel, so the channel and temp buffers are
 * reused for all four. clamp supplies the repeated border pixels that boxPass reads past the
 * edges.
 */
package app.utils;

import android.graphics.Bitmap;

/**
 * 位图模糊。
 */
public class BlurUtils {

    /**
     * Stack blur: each pixel becomes the average of its neighbours within radius, weighted
     * radius + 1 - distance, along x and then y. The triangle weights come from two box passes of
     * radius + 1 pixels, one reaching forward and one back; past the edges the border pixel is
     * repeated, so within radius of an edge the border weighs a little more.
     * With reuse the source is blurred in place when it is mutable; otherwise a copy is.
     * A radius below 1 returns the bitmap unblurred.
     */
    public static Bitmap stackBlur(Bitmap source, int radius, boolean reuse) {
        Bitmap bitmap;
        if (reuse && source.isMutable()) {
            bitmap = source;
        } else {
            // getConfig is null for bitmaps whose format has no public config, and the copy then
            // falls back to ARGB_8888.
            Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = source.copy(config, true);
        }
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] channel = new int[w * h];
        int[] temp = new int[w * h];
        // Shifts 0, 8, 16 and 24 pick blue, green, red and alpha, so alpha is blurred too.
        for (int shift = 0; shift < 32; shift += 8) {
            for (int i = 0; i < pixels.length; i++) {
                channel[i] = (pixels[i] >>> shift) & 0xff;
            }
            boxPass(channel, temp, w, h, 0, radius, true);
            // A forward window 0..r followed by a backward window −r..0 weights offset d by
            // r+1−|d|. For radius 1, two windows of [1,1] give weights 1,2,1. Each pass rounds to
            // an integer.
            boxPass(temp, channel, w, h, -radius, 0, true);
            boxPass(channel, temp, w, h, 0, radius, false);
            // The second pair repeats the same two windows down the columns.
            boxPass(temp, channel, w, h, -radius, 0, false);
            int mask = ~(0xff << shift);
            for (int i = 0; i < pixels.length; i++) {
                // Each rounded mean stays within 0..255, so the shifted value fits the cleared 8
                // bits and leaves the other channels untouched.
                pixels[i] = (pixels[i] & mask) | (channel[i] << shift);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * dst[i] = rounded mean of src over offsets lo..hi from i along each row (horizontal) or
     * column, indices clamped to the line.
     */
    private static void boxPass(int[] src, int[] dst, int w, int h, int lo, int hi, boolean horizontal) {
        // The window holds n = hi − lo + 1 samples; for example, 0..3 gives 4.
        int n = hi - lo + 1;
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int sum = 0;
            for (int k = lo; k <= hi; k++) {
                // Builds the running sum for position 0. Negative offsets clamp to the first
                // pixel, which is how the border gets counted more than once.
                sum += src[base + clamp(k, len) * step];
            }
            for (int i = 0; i < len; i++) {
                // Adding n/2 before the integer division rounds half up: a sum of 3 over 2 samples
                // gives 2.
                dst[base + i * step] = (sum + n / 2) / n;
                // Slides the window one step: the sample at i+hi+1 enters and the one at i+lo
                // leaves, so each line costs O(len) whatever the radius.
                sum += src[base + clamp(i + hi + 1, len) * step] - src[base + clamp(i + lo, len) * step];
            }
        }
    }

    private static int clamp(int index, int len) {
        return index < 0 ? 0 : (index >= len ? len - 1 : index);
    }
}
