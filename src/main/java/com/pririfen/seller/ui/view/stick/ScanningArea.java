/*
 * Tracks a scanner position against a vertical band from top to bottom and reports crossings
 * between successive positions. onScannerChanged must be called for each scroll step, because
 * every "just in" and "just out" query compares the previous position with the current one. Height
 * is stored separately and is not derived from top and bottom.
 */
package com.pririfen.seller.ui.view.stick;

/**
 * Area which scanning
 *
 */
public class ScanningArea {
    private int mTop;
    private int mBottom;
    private int mHeight;
    private int mScannedPos;
    private int mLastScannedPos;

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
    }

    public int getBottom() {
        return mBottom;
    }

    public void setBottom(int bottom) {
        mBottom = bottom;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getScannedPos() {
        return mScannedPos;
    }

    public int getLastScannedPos() {
        return mLastScannedPos;
    }

    public int getLastScannerPositionToTop() {
        return getLastScannedPos() - getTop();
    }

    /**
     * Zero or negative while the scanner is at or above the bottom edge.
     */
    public int getLastScannerPositionToBottom() {
        return getLastScannedPos() - getBottom();
    }

    public int getScannerPositionToTop() {
        return getScannedPos() - getTop();
    }

    public int getScannerPositionToBottom() {
        return getScannedPos() - getBottom();
    }

    /**
     * Edges are inclusive: a scanner exactly on top or bottom counts as inside.
     */
    public boolean hasScannerInArea() {
        return !hasScannerAboveArea() && !hasScannerBelowArea();
    }

    public boolean hasScannerAboveArea() {
        return getScannedPos() < getTop();
    }

    public boolean hasScannerBelowArea() {
        return getScannedPos() > getBottom();
    }

    /**
     * True only on the step the scanner enters; e.g. with top 100, a last position of 90 and a
     * current position of 110.
     */
    public boolean hasJustInAreaFromTop() {
        return mLastScannedPos < getTop() && hasScannerInArea();
    }

    public boolean hasJustInAreaFromBottom() {
        return mLastScannedPos > getBottom() && hasScannerInArea();
    }

    /**
     * The comparisons are inclusive, so a previous position lying exactly on an edge is
     * reported as a crossing.
     */
    public boolean hasJustOutOfAreaFromTop() {
        return mLastScannedPos >= getTop() && hasScannerAboveArea();
    }

    public boolean hasJustOutOfAreaFromBottom() {
        return mLastScannedPos <= getBottom() && hasScannerBelowArea();
    }

    /**
     * Remembers the last position and moves the scanner by the scrolled amount.
     * @param scrolledPosition scrolled distance
     */
    public void onScannerChanged(int scrolledPosition) {
        mLastScannedPos = mScannedPos;
        mScannedPos = mScannedPos - scrolledPosition;
    }
}
