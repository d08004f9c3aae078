/*
 * Replaces the URL spans of a TextView with clickable spans that open the link in a PopWindowWeb
 * popup instead of the default link handling. When that popup closes, the activity window's alpha
 * is set back to 1.
 */
package com.pririfen.seller.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.ui.view.PopWindowWeb;

/**
 * description : 帖子中的链接点击返回后结束动画
 */
public class AutoLinkSolveUtils {
	/**
	 * Sets the window's alpha and always adds FLAG_DIM_BEHIND, even when called with 1f after a
	 * popup closes.
	 */
	public static void backgroundAlpha(@NonNull Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


	/**
	 * 对帖子中的链接进行处理
	 */
	public static void solveTextLink(@NonNull TextView textView, Activity mActivity) {
		CharSequence text = textView.getText();
		// Only Spannable text can carry URL spans; any other text is left unchanged.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// clearSpans removes every span copied from the original text, including non-link
			// styling, so only the new clickable spans remain.
			style.clearSpans();//should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), mActivity);
				// Each clickable span covers exactly the range of the URL span it replaces.
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
	}

	private static class MyURLSpan extends ClickableSpan {

		private String mUrl;
		private Activity mActivity;

		MyURLSpan(String url, Activity activity) {
			mUrl = url;
			mActivity = activity;
		}

		@Override
		public void onClick(@NonNull View widget) {
			if (mUrl != null) {
				// A URL containing a dot is passed to PopWindowWeb with false as the second
				// argument, and any other URL with true.
				if (mUrl.contains(".")) {
					PopWindowWeb web = new PopWindowWeb(widget.getContext(), false, mUrl, mActivity);
					web.setOutsideTouchable(true);
					web.showPopupWindow(widget);
					// The dismiss listener resets the window alpha to 1.
					web.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							backgroundAlpha(mActivity, 1f);
						}
					});
				} else {
					PopWindowWeb web = new PopWindowWeb(widget.getContext(), true, mUrl, mActivity);
					web.setOutsideTouchable(true);
					web.showPopupWindow(widget);
					web.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							backgroundAlpha(mActivity, 1f);
						}
					});
				}
			}
		}
	}
}
