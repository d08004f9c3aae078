/*
 * Tracks which entry of a list of positions sits at or above the top of a scrolled range, along
 * with the entries just before and after it. It also works out how far a sticky header should be
 * offset or pushed. setPositions supplies the positions and clears all state, and each update
 * re-scans them against the range top. The header and parent Rects are returned by reference so
 * callers can fill them in place, and the offset methods compare them.
 */
package com.pririfen.seller.view.sta;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickyTracker {
    private int currentPosition = -1;
    private int lastPosition = -1;
    private Rect headerRect = new Rect();
    private int nextPosition = -1;
    private Rect parentRect = new Rect();
    private List<Integer> positions = new ArrayList<>();
    private int previousPosition = -1;
    private int rangeBottom = -1;
    private int rangeAnchor = -1;
    private int rangeTop = -1;

    public StickyTracker() {
    }

    /**
     * Ready only after an update has set all three range bounds and found a position not greater
     * than the range top; setPositions makes it false again.
     */
    public boolean isReady() {
        return (this.rangeTop == -1 || this.rangeAnchor == -1 || this.rangeBottom == -1 || this.currentPosition == -1) ? false : true;
    }

    public boolean isFixed() {
        return false;
    }

    public Rect getHeaderRect() {
        return this.headerRect;
    }

    public Rect getParentRect() {
        return this.parentRect;
    }

    public int getHeaderHeight() {
        return this.headerRect.bottom - this.headerRect.top;
    }

    public boolean hasChanged() {
        return this.lastPosition != this.currentPosition;
    }

    /**
     * While pushing, the header height shrinks by how far the header bottom passes the parent top:
     * a header spanning 0..50 with parent top 30 gives 50 - (50 - 30) = 30.
     */
    public int getStickyOffset() {
        if (isFixed()) {
            return 0;
        }
        if (isPushing()) {
            return getHeaderHeight() - (this.headerRect.bottom - this.parentRect.top);
        }
        return getHeaderHeight();
    }

    public int getPushOffset() {
        if (isFixed() || !isPushing()) {
            return 0;
        }
        // Negative while pushing: the same example gives 30 - 50 = -20.
        return this.parentRect.top - this.headerRect.bottom;
    }

    public boolean isNextInRange() {
        return isReady() && this.nextPosition <= this.rangeBottom && this.nextPosition >= this.rangeTop;
    }

    public boolean isCurrentInRange() {
        return isReady() && this.currentPosition >= this.rangeTop && this.currentPosition <= this.rangeBottom;
    }

    public boolean isPushing() {
        return isReady() && isNextInRange() && this.headerRect.bottom > this.parentRect.top;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public int getPreviousPosition() {
        return this.previousPosition;
    }

    public int getNextPosition() {
        return this.nextPosition;
    }

    public int getLastPosition() {
        return this.lastPosition;
    }

    /**
     * Positions are scanned in list order: each one not greater than top becomes current, shifting
     * the old current to previous, and the first greater one becomes next and stops the scan. For
     * [0, 100, 250] and top 120 this gives current 100, previous 0 and next 250. lastPosition
     * keeps the current from before this update, for hasChanged.
     */
    public void update(int top, int anchor, int bottom, int scrollY) {
        this.rangeTop = top;
        this.rangeAnchor = anchor;
        this.rangeBottom = bottom;
        this.lastPosition = this.currentPosition;
        this.currentPosition = -1;
        this.nextPosition = -1;
        this.previousPosition = -1;
        Iterator<Integer> it = this.positions.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Integer viewOffset = it.next();
            if (viewOffset.intValue() > top) {
                this.nextPosition = viewOffset.intValue();
                break;
            } else {
                this.previousPosition = this.currentPosition;
                this.currentPosition = viewOffset.intValue();
            }
        }
    }

    public void setPositions(List<Integer> positions) {
        this.positions = positions;
        this.rangeTop = -1;
        this.rangeAnchor = -1;
        this.rangeBottom = -1;
        this.currentPosition = -1;
        this.previousPosition = -1;
        this.nextPosition = -1;
        this.lastPosition = -1;
    }

    public void reset() {
    }
}
