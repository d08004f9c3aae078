/*
 * Configures a platform SeekBar from XML attributes in its constructor and adapts its change
 * callbacks into the three-method listener below; the float argument is always the int progress
 * widened, e.g. 42 gives 42.0f.
 */
package com.pririfen.common.dvduikit.kseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.pririfen.common.dvduikit.R;

/**
 * Seek bar reading the bsb_* attributes (max, start progress, track, second track and thumb
 * colours) and reporting the progress the user moves it to as an int and a float.
 */
public class BubbleSeekBar extends SeekBar {

    /**
     * onProgressChanged gets only the user's own moves as they happen; when the finger lifts, the
     * other two both fire, action-up first, with the same value.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
            // Max is set before progress because setProgress clamps to the current max: with the
            // default max of 100, a bsb_progress of 150 would otherwise become 100.
            setMax(a.getInteger(R.styleable.BubbleSeekBar_bsb_max, 100));
            setProgress(a.getInteger(R.styleable.BubbleSeekBar_bsb_progress, a.getInteger(R.styleable.BubbleSeekBar_bsb_min, 0)));
            // The tint setters exist only from API 21, so older devices ignore the colour
            // attributes; each tint is applied only when its attribute is given, leaving the
            // theme's colour otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (a.hasValue(R.styleable.BubbleSeekBar_bsb_track_color)) {
                    setProgressBackgroundTintList(ColorStateList.valueOf(a.getColor(R.styleable.BubbleSeekBar_bsb_track_color, 0)));
                }
                if (a.hasValue(R.styleable.BubbleSeekBar_bsb_second_track_color)) {
                    setProgressTintList(ColorStateList.valueOf(a.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, 0)));
                }
                if (a.hasValue(R.styleable.BubbleSeekBar_bsb_thumb_color)) {
                    setThumbTintList(ColorStateList.valueOf(a.getColor(R.styleable.BubbleSeekBar_bsb_thumb_color, 0)));
                }
            }
            a.recycle();
        }
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        // The bar holds a single change listener, so this replaces one set through
        // setOnSeekBarChangeListener, and null removes it.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) { // the user's move only: the player's own updates of the bar seek nothing
                    listener.onProgressChanged(progress, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.getProgressOnActionUp(getProgress(), getProgress());
                listener.getProgressOnFinally(getProgress(), getProgress());
            }
        });
    }
}
