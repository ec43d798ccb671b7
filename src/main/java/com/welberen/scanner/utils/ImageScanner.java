package com.welberen.scanner.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.List;

/**
 * Image operations of the document scanner: perspective crop of a quadrilateral and sharpening.
 */
public class ImageScanner {

	/**
	 * Cuts the quadrilateral given by four points in bitmap pixels (top-left, top-right,
	 * bottom-right, bottom-left) out of the bitmap and straightens it into a rectangle. The
	 * result is as wide as the longer of the top and bottom edges and as high as the longer of
	 * the left and right edges.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap, List<PointF> points) {
		PointF tl = points.get(0);
		PointF tr = points.get(1);
		PointF br = points.get(2);
		PointF bl = points.get(3);
		int width = Math.round(Math.max(distance(tl, tr), distance(bl, br)));
		int height = Math.round(Math.max(distance(tl, bl), distance(tr, br)));
		if (width <= 0 || height <= 0) {
			return null;
		}
		float[] src = new float[] { tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y };
		float[] dst = new float[] { 0, 0, width, 0, width, height, 0, height };
		Matrix matrix = new Matrix();
		if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	/**
	 * Filters with a 3x3 kernel that sums to 1, so the overall brightness stays. Each of the
	 * eight neighbours weighs operator / 100 * (value - 1) / 8 and the centre takes the rest:
	 * a negative operator subtracts the neighbours (sharpens), a positive one adds them (blurs),
	 * and value sets the strength (1 leaves the image as it is). E.g. value 3, operator -80:
	 * neighbours -0.2, centre 2.6.
	 */
	public static Bitmap getSharpenBitmap(Bitmap bitmap, float value, float operator) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		bitmap.getPixels(in, 0, w, 0, 0, w, h);
		float side = operator / 100f * (value - 1f) / 8f;
		float centre = 1f - 8f * side;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float r = 0, g = 0, b = 0;
				for (int dy = -1; dy <= 1; dy++) {
					int yy = Math.min(h - 1, Math.max(0, y + dy));
					for (int dx = -1; dx <= 1; dx++) {
						int xx = Math.min(w - 1, Math.max(0, x + dx));
						int p = in[yy * w + xx];
						float k = (dx == 0 && dy == 0) ? centre : side;
						r += ((p >> 16) & 0xff) * k;
						g += ((p >> 8) & 0xff) * k;
						b += (p & 0xff) * k;
					}
				}
				int a = in[y * w + x] & 0xff000000;
				out[y * w + x] = a | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
			}
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}

	private static int clamp(float v) {
		int i = Math.round(v);
		return i < 0 ? 0 : (i > 255 ? 255 : i);
	}

	private static float distance(PointF a, PointF b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}
}
