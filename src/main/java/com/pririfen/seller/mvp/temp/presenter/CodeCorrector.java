/*
 * Classifies a response by its result code: only data that implements IContentResulCode and
 * reports code 0 counts as success; everything else counts as failure.
 */
package com.pririfen.seller.mvp.temp.presenter;

import com.pririfen.seller.interfaces.IContentResulCode;

public class CodeCorrector<T> implements ICorrector<T> {
    protected int getCode(T data) {
        // -1 marks data with no code, so it can never equal 0 and falls through to failure.
        int errorCode = -1;
        if (data instanceof IContentResulCode) {
            IContentResulCode content = (IContentResulCode) data;
            errorCode = content.getCode();
        }
        return errorCode;
    }

    @Override
    public int onCorrect(T data) {
        int correct = CORRECT_FAILURE;
        int errorCode = getCode(data);
        if (errorCode == 0) {
            correct = CORRECT_SUCCESS;
        }
        return correct;
    }
}
