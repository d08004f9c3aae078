package com.pririfen.seller.bookstore.record;

/**
 * Plain value holder. Setters store any value unchecked, and type defaults to 0.
 */
public class BookStoreRecordEvent {
    /**
     * Does nothing with its argument.
     */
    public void reset(String s) {
    }
    private int type;
    private String value;
    private String name;
    private String extra;

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
