/*
 * Lets the user take a photo or pick one from the gallery, crop it, and return the saved file
 * name. onCreate starts the camera or album through SystemImageUtils from the "tag" extra.
 * onActivityResult loads the returned picture into the ClipImageLayout, and the crop button saves
 * a small thumbnail on a worker thread. The Handler, created on the UI thread, then sets result
 * 4097 or shows a failure toast.
 */
package com.pririfen.seller.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.view.ClipImageLayout;
import com.pririfen.seller.util.BitmapOptionUtils;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.seller.util.SaveBitmapUtils;
import com.pririfen.seller.util.SystemImageUtils;
import com.pririfen.seller.util.ToastUtils;

/**
 * 图片裁剪主Activity
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {
	private ClipImageLayout clipImageLayout;
	private Bitmap bitmap;// 裁剪后保存的图标
	/**
	 * Built from the session key, so each session saves under its own file name; the result
	 * carries this name, not the image.
	 */
	private String picName;// 截取后的图片存放的名字
	public static final int RESULT_CODE_TAKE = 1;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		String sessKey = LocalUtil.getSessKey(getApplicationContext());
		Intent i = getIntent();
		clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		clipImageLayout.setAlpha(1.0f);
		Button cancleBt = (Button) findViewById(R.id.id_cancle_bt);
		cancleBt.setOnClickListener(this);
		// 标记的拍照10 还是相册11
		int tag = i.getIntExtra("tag", 0);
		// Tags other than 10 and 11 open nothing and leave the crop view empty.
		selectPhoto(tag);
		picName = sessKey + "heard.png";
		Button cropBtn = (Button) findViewById(R.id.crop_button);
		cropBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new Thread() {
					@Override
					public void run() {
						// Runs off the UI thread, so the outcome goes back through handler instead
						// of touching views here.
						bitmap = clipImageLayout.clip();
						// The clip is shrunk to an 80 by 80 thumbnail before saving, and the
						// returned boolean picks message 1 or 2.
						if (SaveBitmapUtils.saveBitmapToFile(ThumbnailUtils.extractThumbnail(bitmap, 80, 80), picName)) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				}.start();
			}
		});
	}

	@NonNull
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			switch (msg.what) {
			case 1:
				Intent i = new Intent();
				i.putExtra("bitmap", picName);
				PhotoActivity.this.setResult(4097, i);
				finish();
				break;
			case 2:
				// On failure the screen stays open so the user can crop again.
				ToastUtils.showText(PhotoActivity.this, "操作失败");
				break;
			}
		}
	};

	@Override
	public void onClick(@NonNull View v) {
		switch (v.getId()) {
		case R.id.id_cancle_bt:
			// Cancel finishes without setResult, so the caller gets no file name.
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			@Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 20481:
			// 调用相机返回
			if (SystemImageUtils.imageFile != null
					&& SystemImageUtils.imageFile.length() > 0) {
				Bitmap thumb = BitmapFactory
						.decodeFile(SystemImageUtils.imageFile.getAbsolutePath());
				if (thumb != null) {
					thumb = SystemImageUtils.getThumbImage(this, thumb);
					if (thumb != null) {
						clipImageLayout.setBitmap(thumb);
					}
				}
				// The file is deleted after decoding whether or not a thumbnail was made.
				SystemImageUtils.imageFile.delete();
			} else {
				PhotoActivity.this.finish();
			}
			break;
		case 20482:
			// 调用相册返回
			if (data != null) {
				try {
					Uri selectedImage = data.getData();
					// The path is read from the MediaStore DATA column of the chosen item's row.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					String picturePath;
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
					Bitmap picture = BitmapFactory.decodeFile(picturePath);
					picture = BitmapOptionUtils.comp(picture);
					clipImageLayout.setBitmap(picture);
				} catch (Exception e) {
					Log.e("Exception", e.getMessage(), e);
				}
			} else {
				PhotoActivity.this.finish();
			}
			break;
		}
	}

	private void selectPhoto(int tag) {
		switch (tag) {
		case 10:
			// 拍照
			SystemImageUtils.openCameraImage(this);
			break;
		case 11:
			// 相册
			SystemImageUtils.openPhotoAlbum(this);
			break;
		}
	}
}
