/*
 * Declares one no-argument, no-result callback, timetodo, for its holder to invoke.
 */
package com.pririfen.seller.interfaces.live;

public interface ITimeToDo {
    public void timetodo();
}
