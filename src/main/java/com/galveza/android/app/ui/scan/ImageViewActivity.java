/*
 * Keeps one list of page paths that the pager, the title and the returned result all read.
 * Deleting removes the shown path, makes the adapter rebuild its pages, and recomputes the title
 * and the button states. Both back and Make PDF pass through back(), which packs whatever is left
 * in the list into the result and finishes.
 */
package com.galveza.android.app.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ui.image.ViewPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scanned pages (extra "imageList", image paths) of the scan screen (MipcaActivityCapture), to look through and
 * delete. "Make PDF" returns them with the "code" given (0: make the PDF now); back returns them
 * with code 1, so the scan screen keeps them and goes on scanning. The result carries "code",
 * "imgPaths" (null when no page is left) and "addIndex" (the number of pages).
 */
public class ImageViewActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * The back view and the system back key both return this code.
	 */
	private static final int CODE_KEEP = 1;

	private final List<String> paths = new ArrayList<String>();
	private int code;
	private ViewPager viewPager;
	private TextView titleText;

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);
		code = getIntent().getIntExtra("code", 0);
		String[] imageList = getIntent().getStringArrayExtra("imageList");
		// Without the extra the list stays empty, so the title is blank and Make PDF and delete
		// are disabled.
		if (imageList != null) {
			paths.addAll(Arrays.asList(imageList));
		}
		titleText = (TextView) findViewById(R.id.titleText);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PathPagerAdapter());
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.delete_button).setOnClickListener(this);
		findViewById(R.id.ok_button).setOnClickListener(this);
		setTitlePage(0);
	}

	private void setTitlePage(int position) {
		// The page number is one-based: position 1 of 3 pages formats with 2 and 3.
		titleText.setText(paths.isEmpty() ? "" : getString(R.string.image_page, position + 1, paths.size()));
		findViewById(R.id.ok_button).setEnabled(!paths.isEmpty());
		findViewById(R.id.delete_button).setEnabled(!paths.isEmpty());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back(CODE_KEEP);
			break;
		case R.id.delete_button:
			if (!paths.isEmpty()) {
				int position = viewPager.getCurrentItem();
				paths.remove(position);
				// Because getItemPosition answers POSITION_NONE, every page is built again from
				// the shortened list.
				viewPager.getAdapter().notifyDataSetChanged();
				// The shown index stays where it was, clamped to the new last page. Deleting index
				// 2 of 3 paths leaves 2 paths and shows index 1, and deleting the only page gives
				// 0 with an empty title. The title is set here directly because the pager reports
				// no page change when the index stays the same.
				setTitlePage(Math.min(position, Math.max(paths.size() - 1, 0)));
			}
			break;
		case R.id.ok_button:
			back(code);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back(CODE_KEEP);
	}

	private void back(int resultCode) {
		Intent data = new Intent();
		data.putExtra("code", resultCode);
		// An empty list goes back as null rather than an empty array, while addIndex still says 0.
		data.putExtra("imgPaths", paths.isEmpty() ? null : paths.toArray(new String[paths.size()]));
		data.putExtra("addIndex", paths.size());
		// Both ways out use RESULT_OK, so only "code" tells keep-scanning apart from make-the-PDF.
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setTitlePage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private final class PathPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageViewActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A null bitmap leaves the page blank rather than failing.
			Bitmap bitmap = ViewPagerActivity.decodeSampledBitmap(ImageViewActivity.this, paths.get(position));
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			// The ImageView itself is the page's key object, matched by identity in
			// isViewFromObject.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** Pages are made again after a delete. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
