/*
 * Variant of LiveDialog that inflates live_stu_dialog in place of live_info_dialog, keeping the
 * same buttons and click handling.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;

public class LiveStuDialog extends LiveDialog {

    public LiveStuDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs inside the LiveDialog constructor, before this class's own constructor body, and the
     * layout must hold the live_info_* ids that setListener uses.
     */
    @Override
    protected void initView() {
        convertView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.live_stu_dialog, null);
        textViewLeft   = (TextView) convertView.findViewById(R.id.live_info_left);
        textViewRight = (TextView) convertView.findViewById(R.id.live_info_right);
        textViewTitle = (TextView) convertView.findViewById(R.id.live_info_title);
    }



    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
    }
}
