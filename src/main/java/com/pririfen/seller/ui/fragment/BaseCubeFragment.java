package com.pririfen.seller.ui.fragment;

/**
 * 其他Fragment的基类
 *
 */
public abstract class BaseCubeFragment extends CubeFragment{

}
