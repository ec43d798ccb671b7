/*
 * Keeps three parallel lists (DTO, local file, name), each indexed by page, which onCreate fills
 * from "imageList" or from the single given file. ImagePagerAdapter decodes each page from
 * localFiles. onPageSelected sets the title and, when the page's file is absent, asks the service
 * to download it, with at most one download at a time. That download is tracked by
 * downloadingIndex and taskId. onFinish and onFail clear it, refresh the pages and give the page
 * now shown its own chance to download. onDestroy reports a still-running task to the service.
 */
package com.galveza.android.app.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.business.moudle.ImageListDTO;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.JSON;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Image viewer: the image it is given, and the folder's other images (extra "imageList") to swipe
 * through. Extras (WelberenTools.openImage): "filePath" (a store path when "filedto" is given, else
 * a plain path; the web variants also set the data Uri), "fileName", "filedto" (JSON of the file),
 * "imageList" (ImageListDTO), "fileParentPath", "hideroutebar". An image of the list that is not
 * on the device yet is downloaded through the service when its page is shown.
 */
public class ViewPagerActivity extends WelberenBaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, FileDownloadListener {

	/** The images; a null file means "not on the device yet". */
	private final List<FileNewDTO> files = new ArrayList<FileNewDTO>();
	/**
	 * Parallel to files: a null or non-existent entry means the page shows the placeholder until a
	 * download lands.
	 */
	private final List<File> localFiles = new ArrayList<File>();
	private final List<String> names = new ArrayList<String>();

	private ViewPager viewPager;
	private ImagePagerAdapter adapter;
	private TextView titleText;

	/** The page whose image is being downloaded, or -1. */
	private int downloadingIndex = -1;
	/**
	 * Returned by downloadRawFile; onDestroy passes it back to the service for an unfinished
	 * download.
	 */
	private long taskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		findViewById(R.id.back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		TextView parentPathText = (TextView) findViewById(R.id.fileParentPath);

		Intent intent = getIntent();
		String fileName = intent.getStringExtra("fileName");
		String fileParentPath = intent.getStringExtra("fileParentPath");
		if (fileParentPath == null || intent.getBooleanExtra("hideroutebar", false)) {
			parentPathText.setVisibility(View.GONE);
		} else {
			parentPathText.setText(fileParentPath);
		}
		String json = intent.getStringExtra("filedto");
		// Without "filedto" this is null: the list extra is then ignored, and "filePath" is read
		// as a plain path.
		FileNewDTO fileDTO = json != null ? JSON.fromJsonAsObject(json, FileNewDTO.class) : null;
		File file = getGivenFile(intent, fileDTO != null);

		int current = 0;
		Serializable list = intent.getSerializableExtra("imageList");
		// The list is used only together with a file DTO and only when it is not empty; otherwise
		// a single page is made below.
		if (fileDTO != null && list instanceof ImageListDTO
				&& !((ImageListDTO) list).getImageList().isEmpty()) {
			for (FileNewDTO dto : ((ImageListDTO) list).getImageList()) {
				// Images are matched by file id. The opened image uses the file the caller gave,
				// and the others use their downloaded copy if any. current is taken before the
				// add, so it is that page's index; as the third image of the list it is 2.
				if (dto.getFileId() == fileDTO.getFileId()) {
					current = files.size();
					addPage(dto, file, dto.getFileName());
				} else {
					addPage(dto, getLocalFile(dto), dto.getFileName());
				}
			}
		}
		// This also covers a list that does not contain the opened image's id only when it was
		// empty. A single page with a null DTO never downloads.
		if (files.isEmpty()) {
			addPage(fileDTO, file, fileName);
		}

		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(current);
		// Called directly so the opening page gets its title and any download at once.
		onPageSelected(current);
	}

	private void addPage(FileNewDTO dto, File file, String name) {
		files.add(dto);
		localFiles.add(file);
		names.add(name);
	}

	/** The file the caller opened: a store path with a file DTO, else a plain path or the data Uri. */
	private File getGivenFile(Intent intent, boolean isStorePath) {
		String filePath = intent.getStringExtra("filePath");
		if (filePath != null && isStorePath) {
			// With a file DTO, the path is resolved through the app's file store rather than used
			// as is.
			return new QYFile(filePath).getNativeFile();
		}
		Uri uri = intent.getData();
		// The data Uri is used only when no "filePath" was given.
		if (filePath == null && uri != null) {
			filePath = uri.getPath();
		}
		return filePath != null ? new File(filePath) : null;
	}

	/** The downloaded copy of an image of the list, or null. */
	private File getLocalFile(FileNewDTO dto) {
		QYFile qyFile = FileTools.checkIsExistFile(dto);
		return qyFile != null ? qyFile.getNativeFile() : null;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// For the second of five images, position + 1 = 2 and files.size() = 5 are passed into the
		// image_page string.
		titleText.setText(names.get(position) + "  " + getString(R.string.image_page, position + 1, files.size()));
		File file = localFiles.get(position);
		// A page waits when another download is running; onFinish and onFail call this again for
		// the page shown then. A null DTO never downloads.
		if ((file == null || !file.exists()) && files.get(position) != null && downloadingIndex == -1) {
			downloadingIndex = position;
			if (getWelberenService() != null) {
				download();
			} else {
				// The download starts once the service is bound (onDownConnect).
				initDown();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDownConnect() {
		super.onDownConnect();
		if (downloadingIndex != -1) {
			download();
		}
	}

	private void download() {
		FileNewDTO dto = files.get(downloadingIndex);
		IWelberenService service = getWelberenService();
		try {
			// The disk kind is chosen per file: "onlinedisk" for a personal disk file, else
			// "sharedisk".
			taskId = service.downloadRawFile(dto.getFileId(), dto.getFileGuid(),
					FileTools.isPerDiscFile(dto) ? "onlinedisk" : "sharedisk", dto.getFileSize(), true,
					new HandleComFileDownloadListener(this));
		} catch (Exception e) {
			// Clearing the index lets the next page selection try again instead of waiting forever
			// for a download that never started.
			downloadingIndex = -1;
		}
	}

	@Override
	public void onProgress(long sum, long progess) {
	}

	@Override
	public void onFinish(String filePath) {
		// Cleared before the call below, so onPageSelected may start the next download.
		int index = downloadingIndex;
		downloadingIndex = -1;
		if (index != -1) {
			// The file is found again through the store rather than taken from filePath.
			localFiles.set(index, getLocalFile(files.get(index)));
			// With getItemPosition returning POSITION_NONE, every page is rebuilt and decodes its
			// file again.
			adapter.notifyDataSetChanged();
			// If the user swiped away during the download, the page now shown may need its own
			// download.
			if (viewPager.getCurrentItem() != index) {
				onPageSelected(viewPager.getCurrentItem());
			}
		}
	}

	@Override
	public void onFail(String error) {
		int index = downloadingIndex;
		downloadingIndex = -1;
		// The failed page keeps its placeholder; selecting it again tries once more.
		if (index != -1 && viewPager.getCurrentItem() != index) {
			onPageSelected(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		IWelberenService service = getWelberenService();
		if (service != null && downloadingIndex != -1) {
			try {
				// Status -1 is sent for the task still running when the screen closes.
				service.downloadFileStatus(taskId, -1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	private final class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ViewPagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			File file = localFiles.get(position);
			// Decoding runs on the main thread each time a page is made.
			Bitmap bitmap = file != null && file.exists() ? decodeSampledBitmap(ViewPagerActivity.this, file.getAbsolutePath()) : null;
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.jpg_icon192);
				// The placeholder icon is shown at its own size, centred, instead of stretched
				// like a photo.
				imageView.setScaleType(ImageView.ScaleType.CENTER);
			}
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** Pages are made again after a download, so its image shows. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * The image file scaled down to about the screen's size, or null when it cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmap(android.content.Context context, String path) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// At least 1, since a width or height of 0 would make the loop's test always true and the
		// loop would never end.
		int reqWidth = Math.max(metrics.widthPixels, 1);
		int reqHeight = Math.max(metrics.heightPixels, 1);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This reads only the size. For an undecodable file outWidth and outHeight are -1, the
		// loop does not run, and the decode below returns null.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// The loop keeps halving while either side is still at least twice the screen. A 4000 by
		// 3000 image on a 1080 by 1920 screen goes to 2, since 2000 >= 1080. At 4, 1000 and 750
		// are both too small, so it stops and decodes 2000 by 1500.
		while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		// New options, so the bounds-only flag from the first pass is not carried into the real
		// decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
