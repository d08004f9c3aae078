/*
 * Adds an emptiness test to the code check: a code-0 response that carries a list reports
 * CORRECT_EMPTY when the data, its list, or the list's elements are missing.
 */
package com.pririfen.seller.mvp.temp.presenter;

import com.pririfen.seller.interfaces.IContentListObject;

public class DefaultCorrector<T> extends CodeCorrector<T> {
    @Override
    public int onCorrect(T data) {
        int errorCode = getCode(data);
        int correct;
        if (errorCode == 0) {
            correct = CORRECT_SUCCESS;
            // Data that does not implement IContentListObject stays CORRECT_SUCCESS on code 0,
            // whatever it contains.
            if (data instanceof IContentListObject) {
                IContentListObject.IContentList errorData = ((IContentListObject) data).getData();
                if (null == errorData || null == errorData.getList() || errorData.getList().size() <= 0) {
                    correct = CORRECT_EMPTY;
                }
            }
        } else {
            correct = CORRECT_FAILURE;
        }
        return correct;
    }
}
