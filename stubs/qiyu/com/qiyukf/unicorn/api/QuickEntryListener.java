// Stand-in for Qiyu customer service's QuickEntryListener: a shortcut button was clicked.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface QuickEntryListener {
    void onClick(Context context, String shopId, QuickEntry quickEntry);
}
