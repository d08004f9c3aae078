/*
 * Holds the pull-up state of a PtlFrameLayout: the current and previous offsets in pixels, the
 * footer height and whether a finger is down. Package-private setters limit updates to this
 * package, while listeners read the state through the public getters.
 */
package com.pririfen.ptr.ptl;

/**
 * How far the content of a {@link PtlFrameLayout} is pulled up, in pixels.
 */
public class PtlIndicator {
    private int currentPos;
    private int lastPos;
    private int footerHeight;
    private boolean underTouch;

    /**
     * Each call first moves the old position into lastPos, so the pair gives the last step of the
     * pull; for example, 30 then 45 gives a step of 15.
     */
    void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    void setUnderTouch(boolean underTouch) {
        this.underTouch = underTouch;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    /**
     * This is true only when the footer height is known and the pull has reached it: height 120
     * with position 120 gives true, and height 0 always gives false.
     */
    public boolean isOverOffsetToLoad() {
        return footerHeight > 0 && currentPos >= footerHeight;
    }
}
