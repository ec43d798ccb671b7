package com.galveza.android.app.ui.pdf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.tools.Tools;

import java.io.File;
import java.io.IOException;

/**
 * PDF viewer: the pages of the PDF it is given, one under another. Office documents reach it as
 * their PDF rendition. Extras (WelberenTools.openPdf, the scan screens): "fileName"; "filePath" (a
 * store path when "filedto" is given, else a plain path) and the data Uri file:///&lt;absolute
 * path&gt;; "platform" ("web", or "scan" for a PDF just made from scanned pages, which the user can
 * take: the result is "code" 2 with "pdfpath").
 */
public class MuPDFActivity extends BaseActivity implements View.OnClickListener {

	private static final int CODE_USE_PDF = 2;

	private String filePath;
	private ParcelFileDescriptor descriptor;
	private PdfRenderer renderer;

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mupdf);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.titleText)).setText(intent.getStringExtra("fileName"));
		findViewById(R.id.back).setOnClickListener(this);
		filePath = intent.getStringExtra("filePath");
		if ("scan".equals(intent.getStringExtra("platform"))) {
			View okButton = findViewById(R.id.ok_button);
			okButton.setVisibility(View.VISIBLE);
			okButton.setOnClickListener(this);
		}
		File file = getFile(intent);
		try {
			descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(descriptor);
			((ListView) findViewById(R.id.pdf_pages)).setAdapter(new PageAdapter());
		} catch (Exception e) {
			Tools.toast(this, R.string.viewer_open_fail);
		}
	}

	/** The data Uri's file, else "filePath" (a store path when a file DTO came with it). */
	private File getFile(Intent intent) {
		Uri uri = intent.getData();
		if (uri != null && uri.getPath() != null) {
			return new File(uri.getPath());
		}
		if (intent.getStringExtra("filedto") != null) {
			return new QYFile(filePath).getNativeFile();
		}
		return new File(filePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_button:
			Intent data = new Intent();
			data.putExtra("code", CODE_USE_PDF);
			data.putExtra("pdfpath", filePath);
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (renderer != null) {
				renderer.close();
			}
			if (descriptor != null) {
				descriptor.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/** Each page drawn at the list's width when it is shown. */
	private final class PageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return renderer.getPageCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(MuPDFActivity.this);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
			PdfRenderer.Page page = renderer.openPage(position);
			try {
				int height = Math.max(1, width * page.getHeight() / Math.max(page.getWidth(), 1));
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				imageView.setImageBitmap(bitmap);
			} finally {
				page.close();
			}
			return imageView;
		}
	}
}
