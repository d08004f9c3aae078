package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Text that shows at most maxLines lines, ending in "…", until it is opened; open, it shows the
 * whole text. The label outside it (attachViews) is shown only when the text is longer than
 * maxLines. Opening and closing can animate the height and are reported to the callback.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";
    private static final long ANIMATION_DURATION = 300;

    /** Whether the text is shown closed. */
    public boolean mClosed = true;

    private int maxLines = 2;
    private int initWidth;
    private boolean hasAnimation;
    private boolean closeInNewLine;
    private int openSuffixColor;
    private int closeSuffixColor;
    private CharSequence originalText;
    private SpannableStringBuilder mCloseSpannableStr;
    private OpenAndCloseCallback openAndCloseCallback;
    private TextScrollView scrollView;
    private TextView openView;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The width the text is laid out in, before the view is measured.
     */
    public void initWidth(int width) {
        this.initWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /**
     * When set, the closed text ends at the end of a line, so the label can sit on a new line.
     */
    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
    }

    public void setCloseSuffixColor(int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
    }

    public void setOpenAndCloseCallback(OpenAndCloseCallback callback) {
        this.openAndCloseCallback = callback;
    }

    /**
     * The scroll view around the text, the frame holding it and the open/close label; the
     * scroll view is reset to the top and the label shown only when the text can be opened.
     */
    public void attachViews(TextScrollView scrollView, FrameLayout textFrame, TextView openView) {
        this.scrollView = scrollView;
        this.openView = openView;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void setClosed(boolean closed) {
        this.mClosed = closed;
    }

    /**
     * The closed text; empty when the whole text fits in maxLines.
     */
    public CharSequence getmCloseSpannableStr() {
        return mCloseSpannableStr;
    }

    public void setOriginalText(CharSequence text) {
        this.originalText = text;
        this.mCloseSpannableStr = buildCloseText(text);
        refreshOpenState();
    }

    private SpannableStringBuilder buildCloseText(CharSequence text) {
        int width = initWidth - getPaddingLeft() - getPaddingRight();
        if (TextUtils.isEmpty(text) || width <= 0) {
            return null;
        }
        Layout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= maxLines) {
            return null;
        }
        int lastLine = maxLines - 1;
        int start = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        CharSequence lastLineText = text.subSequence(start, end);
        // leaves room on the last line for the ellipsis
        float available = width - getPaint().measureText(ELLIPSIS);
        int count = getPaint().breakText(lastLineText, 0, lastLineText.length(), true, available, null);
        lastLineText = lastLineText.subSequence(0, count);
        String trimmed = lastLineText.toString().replaceAll("\\s+$", "");
        SpannableStringBuilder closeText = new SpannableStringBuilder(text.subSequence(0, start));
        closeText.append(trimmed);
        int ellipsisStart = closeText.length();
        closeText.append(ELLIPSIS);
        if (closeSuffixColor != 0) {
            closeText.setSpan(new ForegroundColorSpan(closeSuffixColor), ellipsisStart, closeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return closeText;
    }

    /**
     * Shows the text and the label for the current state, without animation or callback.
     */
    public void refreshOpenState() {
        boolean closable = !TextUtils.isEmpty(mCloseSpannableStr);
        if (closable && mClosed) {
            super.setMaxLines(maxLines);
            setText(mCloseSpannableStr);
        } else {
            super.setMaxLines(Integer.MAX_VALUE);
            setText(originalText);
        }
        if (openView != null) {
            openView.setVisibility(closable ? View.VISIBLE : View.GONE);
            openView.setTextColor(mClosed ? closeSuffixColor : openSuffixColor);
        }
    }

    /**
     * Opens closed text or closes open text; nothing happens when the whole text fits.
     */
    public void switchOpenClose() {
        if (TextUtils.isEmpty(mCloseSpannableStr)) {
            return;
        }
        final int startHeight = getHeight();
        mClosed = !mClosed;
        refreshOpenState();
        if (hasAnimation && startHeight > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            animateHeight(startHeight, getMeasuredHeight());
        }
        if (openAndCloseCallback != null) {
            if (mClosed) {
                openAndCloseCallback.onClose();
            } else {
                openAndCloseCallback.onOpen();
            }
        }
    }

    private void animateHeight(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * The open/close label was tapped.
     */
    public void onOpenClick() {
        switchOpenClose();
    }

    /**
     * Back to the top of the text, with its height following the text again.
     */
    public void reset() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    public interface OpenAndCloseCallback {
        void onOpen();

        void onClose();
    }
}
