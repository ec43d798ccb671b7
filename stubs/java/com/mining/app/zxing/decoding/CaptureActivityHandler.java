/*
 * Stand-in for the capture handler of the com.mining.app.zxing barcode-capture module (not
 * served by any registry). Like the module's handler it starts the camera preview when created
 * and, on takephoto(), takes a picture with the CameraManager, decodes any barcode in it with
 * com.google.zxing:core (null when there is none) and hands both to the activity's
 * handleDecode(Result, Bitmap) on the main thread. The module's handler is written against its
 * capture activity; this stand-in reaches the activity's handleDecode(Result, Bitmap) and
 * drawViewfinder() by name, so it builds before and without the app's screens.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

	private static final int TAKE_PHOTO = 1;

	private final Activity activity;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		CameraManager.get().startPreview();
		call("drawViewfinder", new Class<?>[0]);
	}

	/** Takes a picture; the activity gets it through handleDecode. */
	public void takephoto() {
		sendEmptyMessage(TAKE_PHOTO);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == TAKE_PHOTO) {
			Bitmap bitmap = CameraManager.get().takePicture();
			if (bitmap != null) {
				call("handleDecode", new Class<?>[] { Result.class, Bitmap.class }, decode(bitmap), bitmap);
			}
		}
	}

	private void call(String name, Class<?>[] types, Object... args) {
		try {
			activity.getClass().getMethod(name, types).invoke(activity, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(activity.getClass().getName() + " has no public " + name, e);
		}
	}

	private Result decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints.isEmpty() ? null : hints);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
