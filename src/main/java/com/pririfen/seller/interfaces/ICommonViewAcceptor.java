/*
 * Both getters are marked NonNull, so an implementer must have its TitleBar and FragmentTabHost
 * ready before any caller asks for them.
 */
package com.pririfen.seller.interfaces;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;

import com.pririfen.seller.ui.part.TitleBar;

/**
 * 为公共的BaseBackFragment提供了其所需的TitleBar和BottomTab
 */
public interface ICommonViewAcceptor {

    @NonNull
    TitleBar getTitleBar();

    @NonNull
    FragmentTabHost getmTabHost();

}
