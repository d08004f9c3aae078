/*
 * Event listener for UpdateContent: canDo filters each event, dosome handles accepted ones.
 */
package com.pririfen.seller.ui.content;

public interface IUpdateListener {
    boolean canDo(String updateTo, Object data);

    void dosome(String updateTo, Object data);
}
