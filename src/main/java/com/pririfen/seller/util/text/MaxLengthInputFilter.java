/*
 * Abstract input filter that caps the field at a fixed character count. It cuts short or turns
 * down inserted text, and calls the subclass hook each time input is cut.
 */
package com.pririfen.seller.util.text;

import android.text.InputFilter;
import android.text.Spanned;

public abstract class MaxLengthInputFilter implements InputFilter {

    private final int maxLength;

    public MaxLengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int diff = dend - dstart;
        int length = dest.length();
        // Room left once the replaced range is taken out: with maxLength 10, a dest of 8 chars,
        // dstart 2 and dend 4, keep is 10 - (8 - 2) = 4, so a 6-char insertion is cut to its first
        // 4 chars.
        int keep = maxLength - (length - diff);
        if (keep <= 0) {
            onLimitExceeded();
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            keep += start;
            // Keeps a surrogate pair whole: if the last kept char is a high surrogate it is
            // dropped too, and when that leaves nothing the whole insertion is turned down.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    onLimitExceeded();
                    return "";
                }
            }
            onLimitExceeded();
            return source.subSequence(start, keep);
        }
    }

    protected abstract void onLimitExceeded();
}
