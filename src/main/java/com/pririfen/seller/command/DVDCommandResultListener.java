/*
 * Callback contract passing a command's result data, method and callback name.
 */
package com.pririfen.seller.command;

public interface DVDCommandResultListener {
    public void onResult(Object data, DVDCommand command, String callMethod, String callback);
}
