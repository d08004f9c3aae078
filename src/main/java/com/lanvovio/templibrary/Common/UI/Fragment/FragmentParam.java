/*
 * Holds a target class, an IRightHand and an arbitrary data object in public fields, which
 * FragmentWater carries as its param.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import com.pririfen.seller.ui.IRightHand;

public class FragmentParam {
    public Class<?> cls;
    public IRightHand rightHand;
    public Object data;
}
