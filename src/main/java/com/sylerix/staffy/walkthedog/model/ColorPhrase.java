/*
 * Turns a pattern with marked spans into styled text for display. from stores the pattern, and the
 * builder methods change the separators and colours in place. format walks the pattern once and
 * appends alternating outer and inner runs to a SpannableStringBuilder, each run with its own
 * ForegroundColorSpan. Each format call reads the current fields, so a setting changed between
 * calls shows in the next result.
 */
package com.sylerix.staffy.walkthedog.model;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a phrase in two colours. Text between an opening and a closing separator gets the inner
 * colour, all other text the outer colour, and the separators themselves are dropped:
 * from("{Bo} walked far").format() gives "Bo walked far" with "Bo" in the inner colour.
 * Separators do not nest. An opening separator without a closing one after it is kept as plain
 * text in the outer colour. The builder methods change this object and return it.
 */
public class ColorPhrase {

    private final CharSequence pattern;
    private char openSeparator = '{';
    private char closeSeparator = '}';
    private int innerColor = 0xFFFF0000;
    private int outerColor = 0xFF000000;

    private ColorPhrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    /**
     * Null is treated as an empty phrase.
     */
    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern == null ? "" : pattern);
    }

    /**
     * Takes exactly two characters, the opening then the closing separator, e.g. "{}". The
     * default is "{}".
     */
    public ColorPhrase withSeparator(String separator) {
        if (separator == null || separator.length() != 2) {
            throw new IllegalArgumentException("separator must be two characters: " + separator);
        }
        openSeparator = separator.charAt(0);
        closeSeparator = separator.charAt(1);
        return this;
    }

    /**
     * ARGB colour of the text between separators; red by default.
     */
    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    /**
     * ARGB colour of the text outside separators; black by default.
     */
    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    /**
     * Builds a new SpannableStringBuilder each call; the pattern itself is not changed.
     */
    public CharSequence format() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int length = pattern.length();
        int position = 0;
        // Each pass emits one outer run and one inner run, then moves past the closing separator.
        // For "a{b}c" it emits outer "a" from 0 to 1 and inner "b" from 2 to 3, then moves to
        // position 4; no opening separator follows, so "c" is emitted as outer.
        while (position < length) {
            int open = indexOf(openSeparator, position);
            // The close is searched only after the open, so a lone closing separator before it
            // stays outer text, and a second opening separator before the close becomes inner
            // text: "{a{b}" gives inner "a{b".
            int close = open < 0 ? -1 : indexOf(closeSeparator, open + 1);
            if (open < 0 || close < 0) {
                appendColored(builder, position, length, outerColor);
                break;
            }
            appendColored(builder, position, open, outerColor);
            appendColored(builder, open + 1, close, innerColor);
            position = close + 1;
        }
        return builder;
    }

    private int indexOf(char c, int from) {
        for (int i = from; i < pattern.length(); i++) {
            if (pattern.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    private void appendColored(SpannableStringBuilder builder, int start, int end, int color) {
        // Empty runs, as in "{}" or a pattern that starts with a separator, add no text and no
        // zero-width span.
        if (start >= end) {
            return;
        }
        // The span runs from the builder's length before the append to its length after, so it
        // covers only this run.
        int spanStart = builder.length();
        builder.append(pattern, start, end);
        builder.setSpan(new ForegroundColorSpan(color), spanStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
