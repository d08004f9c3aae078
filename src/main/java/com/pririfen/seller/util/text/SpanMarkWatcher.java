/*
 * Text watcher that keeps two prefix spans on the characters at index 3 and index 7 of the edited
 * text. As a result a mark appears before the fourth and eighth characters while the stored text
 * stays unchanged. Each change places the spans again, or removes one when the text is too short
 * to reach its index.
 */
package com.pririfen.seller.util.text;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

public class SpanMarkWatcher implements TextWatcher {

    private final PrefixReplacementSpan firstMark;
    private final PrefixReplacementSpan secondMark;
    private int firstMarkIndex = 3;

    private int secondMarkIndex = 7;

    public SpanMarkWatcher(String mark) {
        // Two span instances are needed because one span object can be attached to only one range
        // of a Spannable.
        firstMark = new PrefixReplacementSpan(mark);
        secondMark = new PrefixReplacementSpan(mark);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!(s instanceof SpannableStringBuilder)) {
            return;
        }
        try {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) s;
            // Setting an already attached span moves it, so repeated edits keep one mark per
            // index; e.g. 5 chars keep only the first mark and 8 chars keep both.
            if (spannableStringBuilder.length() > firstMarkIndex) {
                spannableStringBuilder.setSpan(this.firstMark, firstMarkIndex, firstMarkIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.removeSpan(firstMark);
            }
            if (spannableStringBuilder.length() > secondMarkIndex) {
                spannableStringBuilder.setSpan(this.secondMark, secondMarkIndex, secondMarkIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.removeSpan(secondMark);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
