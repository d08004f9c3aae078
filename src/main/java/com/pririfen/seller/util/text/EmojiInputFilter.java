/*
 * Input filter that turns down a whole insertion when it holds any character from the emoji
 * character class and shows a short toast instead; otherwise the edit passes through unchanged.
 */
package com.pririfen.seller.util.text;

import android.text.InputFilter;
import android.text.Spanned;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;

import java.util.regex.Pattern;

public class EmojiInputFilter implements InputFilter {
    /**
     * 正则表达式判断字符串中是否包含表情
     */

    // 用于限制表情输入
    private static final String emoji = "([\\u20a0-\\u2fff\\u3030\\u303d\\u3200-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])";


    /**
     * Compiles the pattern on each call and reports whether a match occurs anywhere in the
     * sequence.
     */
    private boolean containsEmoji(CharSequence charSequence) {
        return Pattern.compile(emoji).matcher(charSequence).find();
    }

    private void showEmojiError() {
        ToastUtils.showShortResource(R.string.default_input_filter_emoji);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //若校验到表情,将添加的字符全部替换
        if (source != null && source.length() > 0 && containsEmoji(source)) {
            showEmojiError();
            // Returning an empty string drops every inserted character, while returning null below
            // keeps the source as typed.
            return "";
        }
        return null;
    }

}
