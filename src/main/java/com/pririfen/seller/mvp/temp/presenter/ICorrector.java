/*
 * Maps a response to one of three status codes that presenters turn into view states; IContainer
 * lets a holder expose a replaceable corrector.
 */
package com.pririfen.seller.mvp.temp.presenter;

public interface ICorrector<T> {
    int CORRECT_SUCCESS = 0;
    int CORRECT_EMPTY = 2;
    int CORRECT_FAILURE = 3;

    /**
     * 数据矫正给View
     *
     * @param data 数据
     * @return 状态
     */
    int onCorrect(T data);

    interface IContainer<I> {
        ICorrector<I> getICorrector();

        void setICorrector(ICorrector<I> iCorrector);
    }
}
