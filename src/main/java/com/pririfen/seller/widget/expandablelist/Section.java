package com.pririfen.seller.widget.expandablelist;

/**
 * Header of one group in a SectionedExpandableGridAdapter; its children show while it is expanded.
 */
public class Section {

    private final String name;
    public boolean isExpanded;

    public Section(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
