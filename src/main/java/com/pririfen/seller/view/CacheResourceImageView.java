package com.pririfen.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 缓存ImageView图片资源Id的ImageView
 */
public class CacheResourceImageView extends ImageView {

	protected int resourceId;

	public CacheResourceImageView(Context context) {
		super(context, null);
	}

	public int getResourceId() {
		return resourceId;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Stored after super so updateResource sees the new id. Images set any other way leave
		// resourceId unchanged.
		this.resourceId = resId;
		updateResource();
	}

	public CacheResourceImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CacheResourceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			// Reads the raw android:src resource id from the XML. It is 0 when src is absent or is
			// not a resource reference.
			resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		}
	}

	/**
	 * can  be override
	 */
	protected void updateResource() {

	}
}
