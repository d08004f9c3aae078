/*
 * Recording listener that gets a save path when ready, or an integer error status.
 */
package com.pririfen.seller.interfaces.live;

public interface IRecordStageListener {
    void wellPreparing(String savePath);
    void recordError(int status);
}
