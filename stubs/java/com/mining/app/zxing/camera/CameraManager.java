/*
 * Stand-in for the camera part of the com.mining.app.zxing barcode-capture module (not served by
 * any registry). The camera is a device: this stand-in "opens" it against the preview surface and
 * takes its pictures from a file, whose path is set by the system property
 * "welberen.camera.picture" (or by setPictureFile from a test); without one it takes a plain
 * generated picture of a page (white sheet with text lines on a dark desk).
 */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

	public static final String PICTURE_PROPERTY = "welberen.camera.picture";

	private static CameraManager cameraManager;

	private final Context context;
	private SurfaceHolder holder;
	private boolean previewing;
	private String pictureFile;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** Opens the camera on the preview surface; fails like a real camera without a surface. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (holder == null) {
			throw new IOException("no preview surface");
		}
		this.holder = holder;
	}

	public void closeDriver() {
		holder = null;
		previewing = false;
	}

	public void startPreview() {
		if (holder != null) {
			previewing = true;
		}
	}

	public void stopPreview() {
		previewing = false;
	}

	/** A test's picture file; it wins over the system property. null returns to the default. */
	public void setPictureFile(String path) {
		pictureFile = path;
	}

	/**
	 * Takes a picture: the file set by setPictureFile or the system property, else a generated
	 * page. Returns null when the preview is not running.
	 */
	public Bitmap takePicture() {
		if (!previewing) {
			return null;
		}
		String path = pictureFile != null ? pictureFile : System.getProperty(PICTURE_PROPERTY);
		if (path != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				return bitmap;
			}
		}
		return pagePicture();
	}

	/** A 720x1280 picture: a white A4-shaped sheet with dark text lines on a grey desk. */
	private static Bitmap pagePicture() {
		int w = 720, h = 1280;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(60, 60, 60));
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		int left = 90, top = 200, right = 630, bottom = 200 + 764;
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setColor(Color.rgb(30, 30, 30));
		for (int y = top + 60; y < bottom - 60; y += 36) {
			canvas.drawRect(left + 50, y, right - 50 - (y % 5) * 30, y + 12, paint);
		}
		return bitmap;
	}
}
