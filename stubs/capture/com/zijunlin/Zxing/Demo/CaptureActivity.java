package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dorbero.tfu.zs.TFApp;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

/**
 * Stand-in for the camera scanner library's CaptureActivity. In place of the camera it reads one
 * frame, the image file capture-frame.png in the app's files folder, decodes the QR or bar code
 * in it with zxing, puts the text into app.temBarCode, returns it as the result ("result") and
 * finishes. With no frame, or no code in it, it finishes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
	public static final String FRAME_FILE = "capture-frame.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = decode(new File(getFilesDir(), FRAME_FILE).getPath());
		if (code == null) {
			setResult(RESULT_CANCELED);
		} else {
			((TFApp) getApplication()).temBarCode = code;
			setResult(RESULT_OK, new Intent().putExtra("result", code));
		}
		finish();
	}

	private static String decode(String path) {
		Bitmap frame = BitmapFactory.decodeFile(path);
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
