/*
 * Opens PreviewActivity on the given list of view parameters, starting at currentPosition. Nothing
 * happens unless v and context are both non-null and context is an Activity.
 */
package com.pririfen.seller.util.previewutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 大图预览启动器
 */
public class PreviewLauncher {
    public static void startPreview(View v, Context context, ArrayList<ViewParameter> vp, int currentPosition) {
        if (v == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Intent intent = new Intent(context, PreviewActivity.class);
            // The receiving activity gets the list and index under the keys "parameter" and
            // "current_position".
            intent.putExtra("parameter", vp);
            intent.putExtra("current_position", currentPosition);
            context.startActivity(intent);
        }
    }
}
