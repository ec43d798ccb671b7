package com.galveza.android.app.ui.imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap with a brightness (-255..255, 0 = unchanged, a higher value
 * darker: the edit screen passes 255 - its bar's progress), contrast and saturation (factors, 1 =
 * unchanged). The setters only store a value; updateStyle() redraws the
 * bitmap with all three, and getBitmap() returns what is shown.
 */
public class StyleImageView extends ImageView {

	private Bitmap mSource;
	private Bitmap mStyled;
	private int mBrightness = 0;
	private float mContrast = 1f;
	private float mSaturation = 1f;

	public StyleImageView(Context context) {
		super(context);
	}

	public StyleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The bitmap becomes the source of later style changes and is shown as it is. */
	@Override
	public void setImageBitmap(Bitmap bm) {
		mSource = bm;
		mStyled = bm;
		super.setImageBitmap(bm);
	}

	public int getBrightness() {
		return mBrightness;
	}

	public StyleImageView setBrightness(int brightness) {
		mBrightness = brightness;
		return this;
	}

	public float getContrast() {
		return mContrast;
	}

	public StyleImageView setContrast(float contrast) {
		mContrast = contrast;
		return this;
	}

	public float getSaturation() {
		return mSaturation;
	}

	public StyleImageView setSaturation(float saturation) {
		mSaturation = saturation;
		return this;
	}

	/** Redraws the source bitmap with the current brightness, contrast and saturation. */
	public void updateStyle() {
		if (mSource == null) {
			return;
		}
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(mSaturation);
		// Contrast scales each channel around the middle grey (128); brightness shifts it down.
		float offset = 128f * (1f - mContrast) - mBrightness;
		ColorMatrix contrast = new ColorMatrix(new float[] {
				mContrast, 0, 0, 0, offset,
				0, mContrast, 0, 0, offset,
				0, 0, mContrast, 0, offset,
				0, 0, 0, 1, 0 });
		matrix.postConcat(contrast);
		Bitmap styled = Bitmap.createBitmap(mSource.getWidth(), mSource.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(styled).drawBitmap(mSource, 0, 0, paint);
		mStyled = styled;
		super.setImageBitmap(styled);
	}

	/** The bitmap as shown: the styled one after updateStyle(), else the one last set. */
	public Bitmap getBitmap() {
		return mStyled;
	}
}
