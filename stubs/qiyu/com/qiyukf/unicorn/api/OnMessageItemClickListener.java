// Stand-in for Qiyu customer service's OnMessageItemClickListener: a link in a chat message was clicked.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
