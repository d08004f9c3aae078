/*
 * Pairs a button name with its FeedItemCommandData; there are getters only, so a fresh instance
 * returns null for both.
 */
package com.pririfen.seller.httpV3.model.home;

public class FeedItemButtonData {
    private String name;
    private FeedItemCommandData command;

    public String getName() {
        return name;
    }

    public FeedItemCommandData getCommand() {
        return command;
    }
}
