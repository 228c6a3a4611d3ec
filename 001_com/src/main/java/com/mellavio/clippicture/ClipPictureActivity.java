/*
 * Lets the user confirm a picture and get back its centre square as a saved JPEG. A caller starts
 * it with startActivity and a request code. onCreate decodes the file at reduced size into
 * mBitmap, and clip later crops, scales and writes that bitmap, so clip only runs after a
 * successful decode. A failure at either step ends the activity with RESULT_CANCELED.
 */
package com.mellavio.clippicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops a picture to a square: shows the picture, and OK saves its centre square (at most
 * MAX_SIDE pixels a side) as a JPEG in the cache folder and returns RESULT_OK with the String
 * extra "crop_image" holding the path. Cancel returns RESULT_CANCELED.
 */
public class ClipPictureActivity extends Activity {
	private static final String TAG = "ClipPictureActivity";
	private static final String EXTRA_PATH = "image_path";
	private static final int MAX_SIDE = 720;
	private Bitmap mBitmap;

	/**
	 * The result returns to the caller's onActivityResult under requestCode. A null path makes the
	 * activity cancel at once with a toast.
	 */
	public static void startActivity(Activity activity, String imagePath, int requestCode) {
		Intent intent = new Intent(activity, ClipPictureActivity.class);
		intent.putExtra(EXTRA_PATH, imagePath);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBitmap = decode(getIntent().getStringExtra(EXTRA_PATH));
		// A null path and an unreadable file both give a null bitmap here, and the activity ends
		// before any view is built.
		if (mBitmap == null) {
			Toast.makeText(this, "picture can't be read", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageBitmap(mBitmap);
		image.setAdjustViewBounds(true);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(v -> clip());
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(v -> {
			setResult(RESULT_CANCELED);
			finish();
		});
		// Height 0 with weight 1 gives the picture the space left after the two buttons.
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(ok);
		root.addView(cancel);
		setContentView(root);
	}

	private void clip() {
		// Example: a 1000×750 bitmap gives side 750 and a crop from x 125, y 0. Since 750 is over
		// MAX_SIDE, the crop is then scaled to 720×720.
		int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
		if (side > MAX_SIDE) {
			square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
		}
		// Falls back to the internal cache when there is no external cache folder. The millisecond
		// time in the name gives each save its own file.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File out = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (Exception e) {
			Log.e(TAG, "save failed: " + e.getMessage());
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("crop_image", out.getAbsolutePath()));
		finish();
	}

	/** Decodes the file, halving its size until both sides are below 2 × MAX_SIDE. */
	private static Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This first pass reads only the size, without allocating pixels, so the sample factor is
		// known before the real decode.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int sample = 1;
		// Example: 4000×3000 tries 1, then 2 (2000 is still ≥ 1440), then 4, and decodes at about
		// 1000×750.
		while (o.outWidth / sample >= 2 * MAX_SIDE || o.outHeight / sample >= 2 * MAX_SIDE) {
			sample *= 2;
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, o);
	}
}
