/*
 * Exposes one View that the implementer offers as its title bar.
 */
package com.pririfen.seller.interfaces;

import android.view.View;

/**
 * desc: 判断各个子界面是否提供了TitleBar
 */
public interface IContentTitleBar {
    View getTitleBar();
}
