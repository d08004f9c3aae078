/*
 * Length limiter whose limit-exceeded hook shows a short toast built from a formatted string
 * resource filled in with the configured maximum length.
 */
package com.pririfen.seller.util.text;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;

public class LengthInputFilter extends MaxLengthInputFilter {
    public LengthInputFilter(int maxLength) {
        super(maxLength);
    }

    @Override
    protected void onLimitExceeded() {
        ToastUtils.showShort(ResourceUtils.getFormattedString(R.string.default_input_filter_length, getMaxLength()));
    }
}
