/*
 * Plain holder for one navigation target: fragment class, argument object and message host.
 */
package com.pririfen.seller.ui.fragment;

import com.pririfen.seller.support.MessageCallback;

public class FragmentRecord {
    public Class<?> fragmentClass;
    public Object argument;
    public MessageCallback host;
}
