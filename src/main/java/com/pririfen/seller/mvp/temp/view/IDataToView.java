/*
 * View contract receiving a result together with one of the State_ codes, plus the error and
 * unsearchable callbacks it inherits.
 */
package com.pririfen.seller.mvp.temp.view;

public interface IDataToView<T> extends IShowError,IUnsearchable{
    
    /*******
     *请求结果 画面的变化
     *成功变化参数
     */
    public static final int State_Success =0;
    /****查错变化参数*/
    public static final int State_Error =-1;
    /****刷新变化参数*/
    public static final int State_Refresh =2;
    public static final int State_Empty =1;
    public static final int State_Unsearchable=3;
    public void toView(T t, int state,String bean);
}
