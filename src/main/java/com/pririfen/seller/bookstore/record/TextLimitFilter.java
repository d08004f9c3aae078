/*
 * Input filter that caps an editable text at maxLength chars and cuts an oversized insertion down
 * to what still fits, never splitting a surrogate pair. On every edit it writes the remaining
 * count into counterView, colours the count when it is at or below warnThreshold, and toasts when
 * nothing is left.
 */
package com.pririfen.seller.bookstore.record;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;

/**
 * 插入长度限制Filter
 */
class TextLimitFilter implements InputFilter {

    private final int maxLength; //最大长度限制
    private final int warnThreshold; //不高于此数字时显示数字颜色改变
    private final TextView counterView; //显示剩余可输入字数的TextView

    TextLimitFilter(int maxLength, int warnThreshold, TextView counterView) {
        this.maxLength = maxLength;
        this.warnThreshold = warnThreshold;
        this.counterView = counterView;
        // Shows the full allowance at construction, which assumes the field starts out empty.
        updateCount(maxLength);
    }

    @SuppressWarnings("deprecation")
    private void updateCount(int count) {
        if (count <= warnThreshold) {
            counterView.setTextColor(ResourceUtils.getColor(R.color.theme));
        } else {
            counterView.setTextColor(ResourceUtils.getColor(R.color.text_color_in_page_gray));
        }
        counterView.setText(String.valueOf(count));
        // Fires on every edit that leaves zero room, including keystrokes rejected at the limit.
        if (count == 0) {
            ToastUtils.showShort("最多可输入" + maxLength + "字哦");
        }
    }

    /**
     * Example: maxLength 10, dest of 8 chars with 2 selected gives remain = 10-(8-2) = 4. Typing 3
     * chars is accepted as is (null) and shows 1. Pasting 6 chars keeps the first 4.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        //计算除选中部分外还剩余多少可输入字符
        int remainLength = maxLength - (dest.length() - (dend - dstart));
        if (remainLength <= 0) { //如果剩余长度小于等于0，表示已达到最大长度，不可输入
            updateCount(0);
            return "";
        } else if (remainLength >= end - start) {
            //如果剩余长度不小于新输入字符的长度，则全部接受
            int length = remainLength - (end - start);
            updateCount(length);
            return null;
        } else {
            //剩余长度大于0但小于新输入字符的长度，则接受部分新输入字符
            int replaceLength = remainLength + start;
            // Example: 1 char left and the source is a 2-char emoji. The cut would end on the high
            // surrogate, next == start, and nothing is inserted.
            if (Character.isHighSurrogate(source.charAt(replaceLength - 1))) {
                //如果最后一位是高代替项(high surrogate)，则舍弃这一位
                int next = replaceLength - 1;
                if (next == start) { //无法操作的情况直接返回空字符串
                    updateCount(0);
                    return "";
                }
                replaceLength = next;
            }
            updateCount(0);
            return source.subSequence(start, replaceLength);
        }
    }
}
