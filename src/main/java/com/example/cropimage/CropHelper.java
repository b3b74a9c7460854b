package com.example.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gets a head picture from the camera (request 2107) or the album (2106) and has it cropped
 * square; the crop comes back as request 2108 with the bitmap in the "data" extra.
 */
public class CropHelper {
	public static final int REQUEST_ALBUM = 2106;
	public static final int REQUEST_CAMERA = 2107;
	public static final int REQUEST_CROP = 2108;
	private static final int HEAD_SIZE = 200;

	private final Activity mActivity;
	/** Where a camera picture is kept before the crop. */
	private final String mCameraPath;

	public CropHelper(Activity activity, String cameraPath) {
		mActivity = activity;
		mCameraPath = cameraPath;
	}

	public void startCamera() {
		mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	public void startAlbum() {
		mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
				REQUEST_ALBUM);
	}

	/** The camera hands back a small picture; it is kept and cropped through the media store. */
	public void getDataFromCamera(Intent data) {
		if (data == null || data.getParcelableExtra("data") == null) {
			return;
		}
		savePhoto(data, mCameraPath);
		String uri = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
				(Bitmap) data.getParcelableExtra("data"), null, null);
		if (uri != null) {
			startCrop(Uri.parse(uri));
		}
	}

	public void getDataFromAlbum(Intent data) {
		if (data != null && data.getData() != null) {
			startCrop(data.getData());
		}
	}

	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEAD_SIZE);
		intent.putExtra("outputY", HEAD_SIZE);
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** Writes the bitmap of the "data" extra to path as PNG. */
	public void savePhoto(Intent data, String path) {
		Bitmap photo = (Bitmap) data.getParcelableExtra("data");
		try {
			FileOutputStream out = new FileOutputStream(path);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
