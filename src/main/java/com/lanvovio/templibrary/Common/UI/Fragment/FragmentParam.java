package com.lanvovio.templibrary.Common.UI.Fragment;

import com.lanvovio.templibrary.Common.UI.a_2;

/**
 * A plain holder whose fields start null and are filled by the caller.
 */
public class FragmentParam {
    public Class<?> cls;
    public a_2 rightHand;
    public Object data;
}
