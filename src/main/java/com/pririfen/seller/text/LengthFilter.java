/*
 * Input filter that caps a field at a fixed number of chars. Edits that fit pass unchanged, and
 * overflowing input is cut or dropped, with each cut showing a toast that names the limit.
 */
package com.pririfen.seller.text;

import android.text.InputFilter;
import android.text.Spanned;

import com.pririfen.seller.R;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;

public class LengthFilter implements InputFilter {
    private final int mMax;

    public LengthFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // This is the room left once the replaced range is removed. For example, with max 10, an
        // 8-char dest and 5 chars inserted at the cursor, keep is 2, so only the first 2 source
        // chars survive.
        int keep = mMax - (dest.length() - (dend - dstart));
        CharSequence result;
        if (keep <= 0) {
            // 超出最大长度
            onKeepLength();
            result = "";
        } else if (keep >= end - start) {
            // Returning null tells the framework to accept the source text unchanged.
            result = null; // keep original
        } else {
            keep += start;
            // Backs off one char when the cut would split a surrogate pair. If that leaves
            // nothing, the whole insert is rejected.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    onKeepLength();
                    return "";
                }
            }
            // 超出有效长度
            onKeepLength();

            result = source.subSequence(start, keep);
        }
        return result;
    }


    protected void onKeepLength() {
        DVDToastUtil.toastShort(ResourcesUtil.getStringFromArgs(R.string.default_input_filter_length, getMax()));
    }

    public int getMax() {
        return mMax;
    }
}
