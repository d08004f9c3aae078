package com.pririfen.seller.platform;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.view.AutoCircleTextView;
import com.pririfen.seller.ui.view.TipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's own badge views, laid out in a window as a screen lays them out. */
@RunWith(AppRunner.class)
public class BadgeViewsTest {

    /** Lays out the Activity's window as its next frame does. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A count wider than the circle's max width falls back to its XML text; once that is in place a new layout leaves it be. */
    @Test
    public void theCircleSetsItsXmlTextOnlyOnce() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AutoCircleTextView count = new AutoCircleTextView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.acv_maxWidth, "2dp").addAttribute(R.attr.acv_text, "99+").build());
        FrameLayout root = new FrameLayout(a);
        root.addView(count, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        a.setContentView(root);
        count.setText("123456");
        frame();
        assertEquals("99+", count.getText().toString());

        AtomicInteger sets = new AtomicInteger();
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sets.incrementAndGet();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        count.requestLayout();
        frame();
        assertEquals(0, sets.get());
        assertEquals("99+", count.getText().toString());
    }

    /** A badge reading "3", added to a 300 by 60 group and laid out. */
    private static TipView badgeInAGroup() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        FrameLayout group = new FrameLayout(a);
        root.addView(group, new FrameLayout.LayoutParams(300, 60));
        a.setContentView(root);
        frame();
        TipView tip = new TipView(a).setText("3").setVisibility(true);
        tip.setLayoutParams(new FrameLayout.LayoutParams(40, 40));
        tip.addTo(group);
        frame();
        return tip;
    }

    /** A badge added to a group sits at the group's right edge, centred, once laid out again. */
    @Test
    public void aBadgeAddedToAGroupSitsAtItsRightEdge() {
        TipView tip = badgeInAGroup();
        tip.setText("4").requestLayout();
        frame();
        assertEquals(40, tip.getWidth());
        assertEquals(260, tip.getLeft());
        assertEquals(10, tip.getTop());
    }

    /** A badge whose count is cleared is laid out again at its place, with no text to fit. */
    @Test
    public void aBadgeClearedOfItsTextIsLaidOutAgain() {
        TipView tip = badgeInAGroup();
        tip.setText(null).requestLayout();
        frame();
        assertEquals(260, tip.getLeft());
    }
}
