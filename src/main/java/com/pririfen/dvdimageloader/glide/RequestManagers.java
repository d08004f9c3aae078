/*
 * Wraps Glide.with for each kind of owner and casts the result to GlideRequests, the manager type
 * this library uses. Each cast throws ClassCastException if Glide returns a plain RequestManager.
 */
package com.pririfen.dvdimageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public final class RequestManagers {
    public static GlideRequests withActivity(Activity activity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(activity);
    }

    public static GlideRequests withContext(Context context) {
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    public static GlideRequests withFragmentActivity(FragmentActivity fragmentActivity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragmentActivity);
    }

    public static GlideRequests withView(View view) {
        return (GlideRequests) com.bumptech.glide.Glide.with(view);
    }
}
