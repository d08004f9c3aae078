/*
 * Builds styled text by recording appended pieces as segments with running offsets, then joining
 * them once in build. Each segment may carry one span: a padded image span, a foreground color or
 * an underline. Offsets are worked out at append time from the lengths of earlier segments, so the
 * order of the append calls fixes where each span lands. With no span at all, build returns a
 * plain String.
 */
package com.pririfen.seller.util.text;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

public class SpannableBuilder {

    /**
     * One appended piece: its text, its half-open [start, end) range within the joined string, and
     * an optional span.
     */
    static class Segment {
        String text;
        int start;
        int end;
        Object span;
    }

    private List<Segment> segments = new ArrayList<>();

    /**
     * Sum of all segment lengths, which equals the end offset of the last segment and so the start
     * of the next one.
     */
    private int getTotalLength() {
        if (segments.isEmpty())
            return 0;
        int total = 0;
        for (Segment segment : segments) {
            total += (segment.end - segment.start);
        }
        return total;
    }

    public SpannableBuilder appendIcon(Drawable drawable, int padding) {
        return appendAlignedIcon(drawable, padding, 0);
    }

    // align: 1 基线对齐, 2 居中对齐, 其他 底部对齐
    public SpannableBuilder appendAlignedIcon(Drawable drawable, int padding, int align) {
        // Maps the caller's code to an ImageSpan alignment: 1 becomes ALIGN_BASELINE, 2 is kept as
        // 2 and read by the centered branch of PaddedImageSpan.draw, and anything else becomes
        // ALIGN_BOTTOM.
        switch (align) {
            case 1:
                align = ImageSpan.ALIGN_BASELINE;
                break;
            case 2:
                align = 2;
                break;
            default:
                align = ImageSpan.ALIGN_BOTTOM;
                break;
        }
        // Four placeholder characters reserve the range that the image span covers on screen; e.g.
        // after appendText("Hi") the icon covers [2, 6) and a following appendText("ok") covers
        // [6, 8).
        String text = "icon";
        Segment segment = new Segment();
        int start = getTotalLength();
        int end = start + text.length();
        segment.text = text;
        segment.start = start;
        segment.end = end;
        segment.span = PaddedImageSpan.create(drawable, padding, align);
        segments.add(segment);
        return this;
    }

    public SpannableBuilder appendText(String content) {
        // Null or empty text adds no segment, so it cannot shift later offsets.
        if (TextUtils.isEmpty(content))
            return this;
        Segment segment = new Segment();
        int start = getTotalLength();
        int end = start + content.length();
        segment.text = content;
        segment.start = start;
        segment.end = end;
        segments.add(segment);
        return this;
    }

    public SpannableBuilder appendColoredText(String content, int color) {
        if (TextUtils.isEmpty(content))
            return this;
        Segment segment = new Segment();
        int start = getTotalLength();
        int end = start + content.length();
        segment.text = content;
        segment.start = start;
        segment.end = end;
        segment.span = new ForegroundColorSpan(color);
        segments.add(segment);
        return this;
    }

    public SpannableBuilder appendUnderlinedText(String content) {
        if (TextUtils.isEmpty(content))
            return this;
        Segment segment = new Segment();
        int start = getTotalLength();
        int end = start + content.length();
        segment.text = content;
        segment.start = start;
        segment.end = end;
        segment.span = new UnderlineSpan();
        segments.add(segment);
        return this;
    }

    public CharSequence build() {
        if (segments.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Segment segment : segments) {
            builder.append(segment.text);
        }
        String text = builder.toString();
        boolean plain = true;
        for (Segment segment : segments) {
            if (segment.span != null) {
                plain = false;
                break;
            }
        }
        if (plain) {
            return text;
        }

        // Spans use SPAN_INCLUSIVE_EXCLUSIVE, so text later inserted at a segment's start takes
        // its style, while text inserted at its end does not.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        for (Segment segment : segments) {
            if (segment.span != null) {
                spannable.setSpan(segment.span, segment.start, segment.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
