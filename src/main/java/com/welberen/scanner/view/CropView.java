package com.welberen.scanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap stretched over the whole view with a crop quadrilateral on top whose four
 * corners (top-left, top-right, bottom-right, bottom-left) the user drags. setImageBitmap places
 * the corners automatically around the page found in the picture; setHalfImageBitmap and
 * setAllImageBitmap place them around the middle half or the whole picture. getCropPoints gives
 * the corners in view pixels (in bitmap pixels while the view has no size yet).
 */
public class CropView extends ImageView {

	/** Told when the user starts dragging a corner. */
	public interface OnRangeDragListener {
		public void onRangeDrag();
	}

	/** A page differs from the picture's border by at least this much luminance (0-255). */
	private static final int PAGE_CONTRAST = 48;

	private Bitmap mBitmap;
	/** The corners in bitmap pixels. */
	private final PointF[] mPoints = new PointF[4];
	private int mDragIndex = -1;
	private OnRangeDragListener mListener;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mTouchRadius;

	public CropView(Context context) {
		this(context, null);
	}

	public CropView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.FIT_XY);
		float density = context.getResources().getDisplayMetrics().density;
		mTouchRadius = 32 * density;
		mLinePaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(2 * density);
		mPointPaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
		mPointPaint.setStyle(Paint.Style.FILL);
	}

	public void setOnRangeDragListener(OnRangeDragListener listener) {
		mListener = listener;
	}

	/** Shows the bitmap with the corners around the page found in it (the whole picture if none). */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		show(bitmap);
		if (bitmap != null) {
			detectPage(bitmap);
		}
		invalidate();
	}

	/** Shows the bitmap with the corners around its middle half. */
	public void setHalfImageBitmap(Bitmap bitmap) {
		show(bitmap);
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			setRect(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f);
		}
		invalidate();
	}

	/** Shows the bitmap with the corners on its own corners. */
	public void setAllImageBitmap(Bitmap bitmap) {
		show(bitmap);
		if (bitmap != null) {
			setRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		invalidate();
	}

	private void show(Bitmap bitmap) {
		mBitmap = bitmap;
		super.setImageBitmap(bitmap);
	}

	private void setRect(float left, float top, float right, float bottom) {
		mPoints[0] = new PointF(left, top);
		mPoints[1] = new PointF(right, top);
		mPoints[2] = new PointF(right, bottom);
		mPoints[3] = new PointF(left, bottom);
	}

	/**
	 * Finds the page as the bounding box of the samples whose luminance differs clearly from the
	 * mean of the picture's border; without such samples the whole picture is taken.
	 */
	private void detectPage(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int step = Math.max(1, Math.max(w, h) / 200);
		long borderSum = 0;
		int borderCount = 0;
		for (int x = 0; x < w; x += step) {
			borderSum += luminance(bitmap.getPixel(x, 0)) + luminance(bitmap.getPixel(x, h - 1));
			borderCount += 2;
		}
		for (int y = 0; y < h; y += step) {
			borderSum += luminance(bitmap.getPixel(0, y)) + luminance(bitmap.getPixel(w - 1, y));
			borderCount += 2;
		}
		int border = (int) (borderSum / borderCount);
		int left = w, top = h, right = -1, bottom = -1;
		for (int y = 0; y < h; y += step) {
			for (int x = 0; x < w; x += step) {
				if (Math.abs(luminance(bitmap.getPixel(x, y)) - border) >= PAGE_CONTRAST) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right - left < step || bottom - top < step) {
			setRect(0, 0, w, h);
		} else {
			setRect(left, top, Math.min(w, right + step), Math.min(h, bottom + step));
		}
	}

	private static int luminance(int color) {
		return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
	}

	private float scaleX() {
		return getWidth() > 0 && mBitmap != null ? (float) getWidth() / mBitmap.getWidth() : 1f;
	}

	private float scaleY() {
		return getHeight() > 0 && mBitmap != null ? (float) getHeight() / mBitmap.getHeight() : 1f;
	}

	/**
	 * The four corners in view pixels, as new points the caller may change; null before a
	 * bitmap is set.
	 */
	public List<PointF> getCropPoints() {
		if (mBitmap == null || mPoints[0] == null) {
			return null;
		}
		float sx = scaleX();
		float sy = scaleY();
		List<PointF> points = new ArrayList<PointF>(4);
		for (PointF p : mPoints) {
			points.add(new PointF(p.x * sx, p.y * sy));
		}
		return points;
	}

	/**
	 * True for four points that form a convex quadrilateral with an area, taken in order.
	 */
	public boolean isValidPoints(List<PointF> points) {
		if (points == null || points.size() != 4) {
			return false;
		}
		int sign = 0;
		for (int i = 0; i < 4; i++) {
			PointF a = points.get(i);
			PointF b = points.get((i + 1) % 4);
			PointF c = points.get((i + 2) % 4);
			if (a == null || b == null || c == null) {
				return false;
			}
			float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
			int s = cross > 0 ? 1 : (cross < 0 ? -1 : 0);
			if (s == 0 || (sign != 0 && s != sign)) {
				return false;
			}
			sign = s;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null || mPoints[0] == null) {
			return;
		}
		float sx = scaleX();
		float sy = scaleY();
		Path path = new Path();
		path.moveTo(mPoints[0].x * sx, mPoints[0].y * sy);
		for (int i = 1; i < 4; i++) {
			path.lineTo(mPoints[i].x * sx, mPoints[i].y * sy);
		}
		path.close();
		canvas.drawPath(path, mLinePaint);
		for (PointF p : mPoints) {
			canvas.drawCircle(p.x * sx, p.y * sy, mTouchRadius / 3, mPointPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || mPoints[0] == null) {
			return super.onTouchEvent(event);
		}
		float sx = scaleX();
		float sy = scaleY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDragIndex = -1;
				float best = mTouchRadius;
				for (int i = 0; i < 4; i++) {
					float d = (float) Math.hypot(mPoints[i].x * sx - event.getX(), mPoints[i].y * sy - event.getY());
					if (d <= best) {
						best = d;
						mDragIndex = i;
					}
				}
				if (mDragIndex >= 0 && mListener != null) {
					mListener.onRangeDrag();
				}
				return mDragIndex >= 0;
			case MotionEvent.ACTION_MOVE:
				if (mDragIndex >= 0) {
					float x = Math.max(0, Math.min(mBitmap.getWidth(), event.getX() / sx));
					float y = Math.max(0, Math.min(mBitmap.getHeight(), event.getY() / sy));
					mPoints[mDragIndex] = new PointF(x, y);
					invalidate();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragIndex >= 0) {
					mDragIndex = -1;
					return true;
				}
				break;
		}
		return super.onTouchEvent(event);
	}
}
