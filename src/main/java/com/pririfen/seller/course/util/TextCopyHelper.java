/*
 * Asks whether to copy a piece of text. Confirming puts it on the system clipboard as plain text,
 * shows a toast and dismisses the dialog, and showCopyDialog returns the dialog it has already
 * shown.
 */
package com.pririfen.seller.course.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;

public class TextCopyHelper {
	/**
	 * 实现文本复制功能
	 * @param content
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void copyToClipboard(Context context, String content) {
		// Any clipboard error is swallowed, and the toast is then skipped, so a failed copy shows
		// nothing.
		try {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("simple text", content);
			cmb.setPrimaryClip(clipData);
			ToastUtils.showLong("文本已复制到剪切板");
		} catch (Exception e){

		}
	}

	public static ConfirmDialog showCopyDialog(final Context context, final String text) {
		ContentDialogParams contentDialogParams = new ContentDialogParams();
		contentDialogParams.setRightText("确定");
		contentDialogParams.setLeftText("取消");
		contentDialogParams.setContent("复制当前文本？");
		ConfirmDialog confirmDialog = new ConfirmDialog(context, contentDialogParams) {

			@Override
			public void cancelClickCallBack() {
				dismiss();
			}

			@Override
			public void okClickCallBack() {
				copyToClipboard(context, text);
				dismiss();
			}
		};
		// The cancel color is set before show so the dialog appears with it.
		confirmDialog.setCancelTextColor(R.color.colorPrimaryDark_v4);
		confirmDialog.show();
		return confirmDialog;
	}
}
