/*
 * Builds and updates the goods-count badge on the shopping entry of a live room. createView
 * inflates the view and seeds the count from the room's recommended-goods count. setCount and
 * refresh only act after createView, since both need the text view it finds. refresh adds one to
 * the shown number and keeps "99+" once that is reached.
 */
package com.pririfen.seller.video.shopping;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.log.DVDLog;

public class ShoppingEnterView {

    private DVDVLiveCreateData liveRoomInfo;
    private Context context;
    private TextView countText;

    public ShoppingEnterView(Context context, DVDVLiveCreateData roomInfo) {
        this.context = context;
        liveRoomInfo = roomInfo;
    }

    /**
     * Returns 0 for empty or unparseable text.
     */
    private int parseCountSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int n = 0;
        try {
            n = Integer.parseInt(text);
        } catch (Exception e) {
            DVDLog.e(ShoppingEnterView.class, e + "");
        }
        return n;
    }

    /**
     * Works from the shown text, so 5 becomes 6 and 9 becomes 10 on the bead background. A hidden
     * zero still holds "0" and becomes 1.
     */
    private void increaseCount() {
        if (countText != null && !TextUtils.isEmpty(countText.getText())) {
            String text = countText.getText() + "";
            if ("99+".equals(text)) {
                // Already above 99; one more still shows the capped label.
                return;
            }
            int n = parseCountSafe(text) + 1;
            setCount(n);
        }
    }

    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.v6_shopping_enter_view, null);
        countText = view.findViewById(R.id.tv_v6_live_goods_count);
        if (liveRoomInfo != null) {
            int count = parseCountSafe(liveRoomInfo.getRecommendGoodsCount());
            setCount(count);
        }
        return view;
    }

    public void refresh() {
        increaseCount();
    }

    /**
     * 1 to 9 shows the circle, 10 to 99 the bead, and above 99 shows "99+"; 0 hides the badge. The
     * 0 case also writes "0", so a later refresh can count up from it.
     */
    public void setCount(int count) {
        if (countText == null) {
            return;
        }
        boolean visible = (count > 0) & (count < 10);
        if (visible) {
            countText.setVisibility(View.VISIBLE);
            countText.setBackgroundResource(R.drawable.circle_shape);
            countText.setText(String.valueOf(count));
        } else if (count == 0) {
            countText.setVisibility(View.GONE);
            countText.setText(String.valueOf(count));
        } else if (count > 9) {
            countText.setVisibility(View.VISIBLE);
            countText.setBackgroundResource(R.drawable.circle_bead_shape);
            if (count > 99) {
                countText.setText("99+");
            } else {
                countText.setText(String.valueOf(count));
            }
        } else {
            // Negative counts are hidden and leave the old text in place.
            countText.setVisibility(View.GONE);
        }
    }
}
