/*
 * Read-only holder of a single command string, null until filled.
 */
package com.pririfen.seller.httpV3.model.home;

public class ShareButton {
    private String command;

    public String getCommand() {
        return command;
    }
}
