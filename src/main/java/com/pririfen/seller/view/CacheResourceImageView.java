package com.pririfen.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 缓存ImageView图片资源Id的ImageView
 */
public class CacheResourceImageView extends ImageView {

	protected int mResourceId;

	public CacheResourceImageView(Context context) {
		super(context, null);
	}

	public int getResourceId() {
		return mResourceId;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Stored after super so onResourceIdChanged sees the new id. Images set any other way leave
		// mResourceId unchanged.
		this.mResourceId = resId;
		onResourceIdChanged();
	}

	public CacheResourceImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CacheResourceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			// Reads the raw android:src resource id from the XML. It is 0 when src is absent or is
			// not a resource reference.
			mResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		}
	}

	/**
	 * can  be override
	 */
	protected void onResourceIdChanged() {

	}
}
