/*
 * Parcelable description of one previewable image: the source view's screen bounds and size,
 * candidate image URLs, a local path, and flags for the entry and exit animations. PreviewActivity
 * receives a list of these in its intent, and each PreViewFragment gets one through its arguments.
 */
package com.pririfen.seller.util.previewutil;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class ViewParameter implements Parcelable {

	/**
	 * The fragment animates toward the centre of these bounds and pivots on their top-left corner;
	 * null disables both animations.
	 */
	private Rect bounds;// 屏幕坐标系
	/**
	 * Together with width, this is divided by the displayed image size to get the exit scale.
	 */
	private float height;
	private float width;

	private String thumbnailUrl;
	private String middleImageUrl;
	private String largeImageUrl;
	private String imagePath;
	/**
	 * Enables the shrink-back exit animation; when false the preview simply finishes.
	 */
	private boolean animated; // 是否拥有拉伸动画
	/**
	 * Requests the grow-in entry animation, and the fragment clears it when starting it so it
	 * plays once.
	 */
	private boolean pendingAnimation;
	/**
	 * Matched against the activity's CURRENT_POSITION extra to choose the start page.
	 */
	private int position;// 当前图片的位置
	int sourceType;
	int sourceIndex;



	/**
	 * Takes width before height, the reverse of the field order.
	 */
	public ViewParameter(float width,float height,Rect bounds) {
		this.height = height;
		this.width = width;
		this.bounds = bounds;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public void setPendingAnimation(boolean pendingAnimation) {
		this.pendingAnimation = pendingAnimation;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setLargeImageUrl(String largeImageUrl) {
		this.largeImageUrl = largeImageUrl;
	}

	public void setMiddleImageUrl(String middleImageUrl) {
		this.middleImageUrl = middleImageUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public float getHeight() {
		return height;
	}

	public int getPosition() {
		return position;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public Rect getBounds() {
		return bounds;
	}

	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	public String getMiddleImageUrl() {
		return middleImageUrl;
	}

	public float getWidth() {
		return width;
	}

	public boolean isAnimated() {
		return animated;
	}

	public boolean isPendingAnimation() {
		return pendingAnimation;
	}

	public void setImagePath(String tiny) {
		this.imagePath = tiny;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the Parcel constructor exactly, so a new field has to be
		// written and read at the same position in both.
		dest.writeInt(this.sourceType);
		dest.writeInt(this.sourceIndex);
		// writeParcelable accepts a null Rect, so bounds may be null.
		dest.writeParcelable(this.bounds, flags);
		dest.writeFloat(this.height);
		dest.writeFloat(this.width);
		dest.writeInt(this.position);
		dest.writeString(this.thumbnailUrl);
		dest.writeString(this.middleImageUrl);
		dest.writeString(this.largeImageUrl);
		dest.writeString(this.imagePath);
		// Each boolean is stored as one byte, 1 for true, and reading treats any non-zero byte as
		// true.
		dest.writeByte(this.animated ? (byte) 1 : (byte) 0);
		dest.writeByte(this.pendingAnimation ? (byte) 1 : (byte) 0);
	}

	protected ViewParameter(Parcel in) {
		this.sourceType = in.readInt();
		this.sourceIndex = in.readInt();
		// Rect's class loader is needed to rebuild the nested Parcelable.
		this.bounds = in.readParcelable(Rect.class.getClassLoader());
		this.height = in.readFloat();
		this.width = in.readFloat();
		this.position = in.readInt();
		this.thumbnailUrl = in.readString();
		this.middleImageUrl = in.readString();
		this.largeImageUrl = in.readString();
		this.imagePath = in.readString();
		this.animated = in.readByte() != 0;
		this.pendingAnimation = in.readByte() != 0;
	}

	/**
	 * Required by Parcelable so that intents and bundles can recreate instances.
	 */
	public static final Creator<ViewParameter> CREATOR = new Creator<ViewParameter>() {
		@Override
		public ViewParameter createFromParcel(Parcel source) {
			return new ViewParameter(source);
		}

		@Override
		public ViewParameter[] newArray(int size) {
			return new ViewParameter[size];
		}
	};
}
