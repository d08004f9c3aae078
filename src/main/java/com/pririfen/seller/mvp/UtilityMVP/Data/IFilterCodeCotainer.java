/*
 * Adds read access to the plain Bean copy that FilterCodeCotainer keeps next to its parsed result.
 */
package com.pririfen.seller.mvp.UtilityMVP.Data;

import com.lanvovio.templibrary.c.a.g;
import com.pririfen.seller.bean.Bean;

public interface IFilterCodeCotainer<T extends Bean> extends g<T> {
    Bean getBaseBean();
}
