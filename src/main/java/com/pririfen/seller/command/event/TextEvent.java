/*
 * Holds one mutable text value behind a getter and setter.
 */
package com.pririfen.seller.command.event;

public class TextEvent {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void handleText(String textParam) {

    }


}
