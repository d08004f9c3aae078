/*
 * Notified when a section is opened or closed in the grid.
 */
package com.pririfen.seller.widget.expandablelist;

public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
