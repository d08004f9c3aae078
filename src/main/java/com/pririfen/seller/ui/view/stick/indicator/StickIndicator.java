package com.pririfen.seller.ui.view.stick.indicator;

/**
 * Touch and offset state of a StickFrameLayout. The offset runs from -scrollRange (header scrolled
 * away, pinned part left) up to stackHeight (header pulled down); 0 is the start position.
 */
public class StickIndicator {

    private int pinnedHeight;
    private int stackHeight;
    private int scrollRange;
    private int headerHeight;
    private int currentOffset;
    private int lastOffset;
    private int pressedDownOffset;
    private boolean underTouch;
    private float lastMoveY;
    private float deltaY;
    /** Damping of moves and release speed while the header is pulled down past its start. */
    private float resistance = 0.5f;

    public void onPressDown(float x, float y) {
        underTouch = true;
        pressedDownOffset = currentOffset;
        lastMoveY = y;
        deltaY = 0;
    }

    public void onMove(float x, float y) {
        deltaY = y - lastMoveY;
        lastMoveY = y;
    }

    /** Applies the resistance to the last move while the offset is past the start position. */
    public void updateOffset() {
        if (currentOffset > 0) {
            deltaY *= resistance;
        }
    }

    public void onRelease() {
        underTouch = false;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public boolean hasMovedAfterPressedDown() {
        return currentOffset != pressedDownOffset;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public float getResistance() {
        return resistance;
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    /** The previous offset is kept as the last one. */
    public void setCurrentOffset(int offset) {
        lastOffset = currentOffset;
        currentOffset = offset;
    }

    public int getLastOffset() {
        return lastOffset;
    }

    public boolean isInStartPosition() {
        return currentOffset == 0;
    }

    public boolean hasJustLeftStartPosition() {
        return lastOffset == 0 && currentOffset != 0;
    }

    public boolean isAlreadyAt(int offset) {
        return currentOffset == offset;
    }

    public boolean isAtMaxOffset() {
        return currentOffset >= stackHeight;
    }

    public boolean isAtMinOffset() {
        return currentOffset <= -scrollRange;
    }

    public boolean isAboveMax(int offset) {
        return offset > stackHeight;
    }

    public boolean isBelowMin(int offset) {
        return offset < -scrollRange;
    }

    public int getPinnedHeight() {
        return pinnedHeight;
    }

    public void setPinnedHeight(int pinnedHeight) {
        this.pinnedHeight = pinnedHeight;
    }

    public int getStackHeight() {
        return stackHeight;
    }

    public void setStackHeight(int stackHeight) {
        this.stackHeight = stackHeight;
    }

    public int getScrollRange() {
        return scrollRange;
    }

    public void setScrollRange(int scrollRange) {
        this.scrollRange = scrollRange;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }
}
