/*
 * Reads the link from the starting intent and shows it as text. It then draws the link as a QR
 * code with ZXing's QRCodeWriter into a 480-pixel square bitmap for the image view. When the extra
 * is missing or encoding fails, the image view is left as it is and a toast is shown instead.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.tools.Tools;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows a share link (extra "qrcode_link") as a QR code, for another phone to scan.
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener {

	private static final String QRCODE_LINK = "qrcode_link";

	private static final int QRCODE_SIZE = 480;

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		findViewById(R.id.back).setOnClickListener(this);
		// The link is null when the extra is missing; the text view is then empty and no encoding
		// is tried.
		String link = getIntent().getStringExtra(QRCODE_LINK);
		((TextView) findViewById(R.id.qrcode_link_text)).setText(link);
		Bitmap bitmap = link != null ? createQRCode(link, QRCODE_SIZE) : null;
		if (bitmap != null) {
			((ImageView) findViewById(R.id.qrcode_image)).setImageBitmap(bitmap);
		} else {
			Tools.toast(this, R.string.qrcode_fail);
		}
	}

	/**
	 * The QR code of the text as a black-on-white bitmap of size x size pixels, or null when the
	 * text cannot be encoded.
	 */
	private Bitmap createQRCode(String text, int size) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			// UTF-8 lets characters outside Latin-1 in the link be encoded, and a margin of 1
			// keeps the white border one module wide.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			// The matrix's own width and height are read back rather than assuming size.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixels are row-major. With width 480, the module at x 3 and y 2 lands at
					// index 2 * 480 + 3 = 963.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			// A null here makes onCreate show the failure toast.
			return null;
		}
	}

	/** Only the back view has this listener. */
	@Override
	public void onClick(View v) {
		finish();
	}
}
