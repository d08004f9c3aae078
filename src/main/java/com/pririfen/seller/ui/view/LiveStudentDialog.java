/*
 * Same two-button dialog as LiveInfoDialog, inflated from a different layout; the parent handles
 * the clicks.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;

public class LiveStudentDialog extends LiveInfoDialog {
    public LiveStudentDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This layout must reuse the live_info_left and live_info_right ids, because the parent's
        // onClick switches on them.
        contentView = inflater.inflate(R.layout.live_stu_dialog, null);
        leftButton = contentView.findViewById(R.id.live_info_left);
        rightButton = contentView.findViewById(R.id.live_info_right);
        TextView titleText = contentView.findViewById(R.id.live_info_title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
