/*
 * Runs a camera capture screen that collects photographed pages and turns them into a PDF. The
 * camera opens once the preview surface exists and is shut in onPause; hasSurface records whether
 * surfaceCreated has already fired, so start knows whether to open it now. Each capture reaches
 * handleDecode, which records a new file path in pathArr, updates the thumbnail and count, then
 * scales and writes the image on a worker thread. Back on the UI thread, CropView finds crop
 * corners and a cropped or uncropped copy is written. The collected paths go to a grid or viewer
 * activity, and onActivityResult either replaces the list, builds and previews a PDF, or returns
 * the PDF path to the caller.
 */
package com.galveza.android.app.ui.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.view.ViewfinderView;
import com.welberen.m.welberen.R;
import com.welberen.scanner.utils.FileUtils;
import com.welberen.scanner.utils.ImageScanner;
import com.welberen.scanner.view.CropView;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.tool.PdfManager;
import com.galveza.android.app.ui.pdf.MuPDFActivity;
import com.galveza.android.tools.Tools;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Initial the camera
 * 
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		View.OnClickListener,ImageEditListener
{
	private static final String TAG = MipcaActivityCapture.class.getSimpleName();
	/**
	 * Request code for ImageCropActivity; onActivityResult reads "crop_path" from its result and
	 * turns that single image into a PDF.
	 */
	public static int REQUEST_CROP = 666;
	/**
	 * Request code shared by the grid and image viewer activities; their "code" extra selects the
	 * action: 0 builds a PDF from "imgPaths", 1 replaces the collected list, 3 hands "pdfpath"
	 * back to this activity's caller.
	 */
	public static int REQUEST_MULTI = 668;
	/**
	 * Request code for the PDF viewer; only a result "code" of 2 forwards "pdfpath" to the caller
	 * and finishes.
	 */
	public static final int REQUEST_PDF = 688;
	/**
	 * Created in initCamera after the driver opens and set to null in close; onClick ignores the
	 * shutter while it is null.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; start reads it to choose between opening
	 * the camera at once and waiting for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private Button single_button;
	private Button multi_button;
	private Button cancel_button;
	private Bitmap resizeBmp;
	private int screenWidth;
	private int screenHeight;
	private View preview_view;
	private ImageView mIvIcon;
	private RelativeLayout icon;
	private TextView image_count;
	private Button next_button;
	private Integer addIndex;
	private CropView mCropView;
	private String fileName;
	/**
	 * Page paths in capture order; it stays null until the first handleDecode, and the thumbnail
	 * and next button that read it only become visible after a capture.
	 */
	private List<String> pathArr;
	/**
	 * Starts true, but initUI calls changePhotoMode once, so after onCreate it is false and the
	 * two button labels are swapped.
	 */
	private boolean isSinglePhoto = true;
	private ImageEditManager editManager;
	
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState)
	{
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Sets up the CameraManager singleton that start, close and initCamera later fetch with
		// get().
		CameraManager.init(getApplicationContext());
		// screenWidth is zero on a fresh instance, so the display metrics are read once per
		// creation.
		if (screenWidth == 0)
		{
			DisplayMetrics metric = new DisplayMetrics();  
		    getWindowManager().getDefaultDisplay().getMetrics(metric);
		    screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
		    screenHeight = metric.widthPixels;
		}
		initUI();
		// The surface does not exist yet, so the start call in onResume will register the callback
		// instead of opening the camera.
		hasSurface = false;
		editManager = ImageEditManager.getInstance();
		// Registers for ImageEditManager callbacks, whose methods are empty at the end of this
		// class; onDestroy removes the registration.
		editManager.addObservier(this);
	}

	private void initUI()
	{
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		preview_view = findViewById(R.id.preview_view);
		icon = (RelativeLayout) findViewById(R.id.icon);
		mIvIcon = (ImageView) findViewById(R.id.image_icon);
		single_button = (Button) findViewById(R.id.single_button);
		multi_button = (Button) findViewById(R.id.multi_button);
		cancel_button = (Button) findViewById(R.id.cancel_button);
		next_button = (Button) findViewById(R.id.next_button);
		image_count = (TextView) findViewById(R.id.image_count);
		mCropView = (CropView) findViewById(R.id.polygonView);
		single_button.setOnClickListener(this);
		multi_button.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
		next_button.setOnClickListener(this);
		icon.setOnClickListener(this);
		findViewById(R.id.scan_photo).setOnClickListener(this);
		changePhotoMode();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each resume reopens the camera, pairing with close in onPause.
		start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		close();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		editManager.removeObserver(this);
	}

	private void start()
	{
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface)
		{
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		}
		else
		{
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// Older Android versions need this surface type for a camera preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

	}

	/**
	 * Drops the handler reference and stops the preview and driver; start must run afterwards
	 * before another photo can be taken.
	 */
	private void close()
	{
		if (handler != null)
		{
			handler = null;
		}
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
	}

	/**
	 * Handler scan result
	 * 
	 * @param result
	 */
	@SuppressLint("NewApi") public void handleDecode(Result result, final Bitmap mBitmap)
	{
		// Reopens the driver for the next shot; if the surface is still alive, start calls
		// initCamera directly, which builds a new handler because close cleared it.
		close();
		start();
		// Each capture gets a new path, and fileName keeps its name part, from which the path of
		// the cropped copy is derived.
		final String originalPath = FileUtil.getScanMultiFilePath();
		fileName = FileUtil.getFileName(originalPath);
		// Kept in a local because the worker finishes later, when a newer capture may already have
		// changed the fileName field.
		final String captureName = fileName;
		if (pathArr == null)
		{
			pathArr = new ArrayList<String>();
		}
		// The path is recorded before its file is written, so the count and thumbnail update at
		// once.
		pathArr.add(originalPath);
		image_count.setText("" + pathArr.size());
		icon.setVisibility(View.VISIBLE);
		if (mBitmap != null)
		{
			// A null bitmap leaves the previous thumbnail in place.
			mIvIcon.setImageBitmap(mBitmap);
		}
		// Switches to the multi-page controls: thumbnail and next button shown, cancel hidden,
		// single button disabled.
		showMultiImageUI(true);
		// Scaling and writing run off the UI thread. resizeBmp and fileName are assigned on the UI
		// thread right before handleImg, because CropAsyncTask copies both when it is created.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// Scales to the preview height for portrait images or to screenWidth otherwise,
				// then writes the result to the recorded path.
				final Bitmap scaled = compressionFiller(mBitmap, preview_view);
				FileUtils.writeImage(scaled, originalPath, 100);
				MipcaActivityCapture.this.runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						resizeBmp = scaled;
						fileName = captureName;
						handleImg(scaled);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Refreshes the count and decodes a thumbnail at the ImageView's measured size; used after a
	 * viewer returns an edited page list.
	 */
	private void showIConThumbnail(String originalPath)
	{
		image_count.setText("" + pathArr.size());
		Drawable drawable = new BitmapDrawable(Tools.getImageThumbnail(originalPath,
				mIvIcon.getMeasuredWidth(), mIvIcon.getMeasuredHeight()));
		mIvIcon.setImageDrawable(drawable);
	}

	/**
	 * CropView detects corner points in the loaded bitmap; with valid points CropAsyncTask writes
	 * a cropped copy, otherwise the uncropped bitmap goes to the same derived path, so each
	 * capture gets one file there.
	 */
	private void handleImg(Bitmap bitmap)
	{
		mCropView.setImageBitmap(bitmap);
		List<PointF> points = mCropView.getCropPoints();
		if (mCropView.isValidPoints(points))
		{
			new CropAsyncTask(points).execute();
		}
		else
		{
			saveShowImg(bitmap);
		}
	}
	
	/**
	 * Writes synchronously on the UI thread to the path derived from the current fileName field.
	 */
	private void saveShowImg(Bitmap bitmap)
	{
		String path = FileUtil.getScanAdvancedMultiFilePath(fileName);
		FileUtils.writeImage(bitmap, path, 100);
	}

	/**
	 * true after a capture; false restores the controls shown before any page was taken.
	 */
	private void showMultiImageUI(boolean flag)
	{
		if (flag)
		{
			icon.setVisibility(View.VISIBLE);
			next_button.setVisibility(View.VISIBLE);
			cancel_button.setVisibility(View.GONE);
			single_button.setEnabled(false);
		}
		else
		{
			icon.setVisibility(View.GONE);
			next_button.setVisibility(View.GONE);
			cancel_button.setVisibility(View.VISIBLE);
			single_button.setEnabled(true);
		}
	}

	/**
	 * Writes the bitmap to the single-scan path and opens ImageCropActivity; its result arrives
	 * under REQUEST_CROP.
	 */
	private void cropImage(Bitmap bitmap)
	{
		Intent intent = new Intent(this, ImageCropActivity.class);
		Bundle bundle = new Bundle();
		String path = FileUtil.getScanFilePath();
		FileUtils.writeImage(bitmap, path, 100);
		bundle.putString("imgpath", path);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CROP);
	}
	/**
	 * 把图片转换成pdf
	 */
	private void covImgToPdf(String headPath)
	{
		// Wraps one path in a list so the single-image and multi-image flows share covImgsToPdf.
		ArrayList<String> imageUrllist = new ArrayList<String>();
		imageUrllist.add(headPath);
		covImgsToPdf(imageUrllist);
	}
	/**
	 * 把多张图片转换成pdf
	 */
	private void covImgsToPdf(List<String> imageUrllist)
	{
		// A timestamp to the second names the PDF inside the scan folder.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String pdfUrl = FileUtil.getScanPath() + File.separator + "PDF_" + timeStamp
				+ ".pdf";
		// PdfManager builds the document from the images in list order; an IOException from
		// createNewFile is printed and the preview is skipped.
		File file = PdfManager.Pdf(imageUrllist, pdfUrl);
		try
		{
			file.createNewFile();
			previewPdf(file.getName(), pdfUrl);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 预览PDF文档
	 */
	private void previewPdf(String fileName, String filePath)
	{
		// The viewer gets the file name, its path and the "scan" platform tag; its result returns
		// under REQUEST_PDF.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(this, MuPDFActivity.class.getName());
		intent.putExtra("fileName", fileName);
		intent.putExtra("filePath", filePath);
		intent.putExtra("platform", "scan");
		startActivityForResult(intent, REQUEST_PDF);
	}

	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try
		{
			// If opening fails, the method returns without creating a handler, so the shutter does
			// nothing until a later start succeeds.
			CameraManager.get().openDriver(surfaceHolder);
		}
		catch (IOException ioe)
		{
			return;
		}
		catch (RuntimeException e)
		{
			return;
		}
		// The null check keeps a single handler while the camera is open.
		if (handler == null)
		{
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * Size changes need no action here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Guards against opening the camera twice if surfaceCreated repeats.
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The next start will wait for surfaceCreated again instead of opening the camera
		// directly.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView()
	{
		return viewfinderView;
	}

	public Handler getHandler()
	{
		return handler;
	}

	public void drawViewfinder()
	{
		// Redraws the scanning frame overlay.
		viewfinderView.drawViewfinder();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results are ignored, leaving the collected pages as they were.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == REQUEST_CROP)
			{
				String cropPath = data.getStringExtra("crop_path");
				covImgToPdf(cropPath);
			}
			else if (requestCode == REQUEST_MULTI)
			{
				// The code defaults to 0 when the extra is absent, which means building a PDF.
				int code = data.getIntExtra("code", 0);
				String[] imagePaths = data
						.getStringArrayExtra("imgPaths");
				if (code == 0)
				{
					covImgsToPdf(Arrays.asList(imagePaths));
				}
				else if (code == 1)
				{
					addIndex = data.getIntExtra("addIndex", 0);
					if (imagePaths != null)
					{
						// Replaces rather than merges: if one of three pages is deleted in the
						// viewer, two paths remain and the count shows 2.
						pathArr = new ArrayList<String>(
								Arrays.asList(imagePaths));
						if (pathArr.size() > 0)
						{
							// The newest page, the last in the list, becomes the thumbnail.
							showIConThumbnail(pathArr.get(pathArr.size() - 1));
						}
					}
					else
					{
						// A missing array means every page was removed, so the list is emptied and
						// the initial controls return.
						pathArr.clear();
						icon.setVisibility(View.GONE);
						next_button.setVisibility(View.GONE);
						cancel_button.setVisibility(View.VISIBLE);
					}
				}
				else if (code == 3)
				{
					String pdfUrl = data.getStringExtra("pdfpath");
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("pdfpath", pdfUrl);
					resultIntent.putExtras(bundle);
					this.setResult(RESULT_OK, resultIntent);
					finish();
				}
			}
			else if (requestCode == REQUEST_PDF)
			{
				int code = data.getIntExtra("code", 0);
				if (code == 2)
				{
					String pdfUrl = data.getStringExtra("pdfpath");
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("pdfpath", pdfUrl);
					resultIntent.putExtras(bundle);
					this.setResult(RESULT_OK, resultIntent);
					finish();
				}
			}
			
		}

	}

	/**
	 * Toggles the mode flag and swaps the labels of the two buttons; both buttons call it, so
	 * either one flips the mode.
	 */
	private void changePhotoMode()
	{
		if (isSinglePhoto == true)
		{
			isSinglePhoto = false;
			single_button.setText(getString(R.string.multipage));
			multi_button.setText(getString(R.string.singlepage));
		}
		else
		{
			isSinglePhoto = true;
			single_button.setText(getString(R.string.singlepage));
			multi_button.setText(getString(R.string.multipage));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.icon:
				openImage(0);
				break;
			case R.id.single_button:
				changePhotoMode();
				break;
			
			case R.id.multi_button:
				changePhotoMode();
				break;
			
			case R.id.scan_photo:
				// Without a handler the camera is not open, so the tap is ignored.
				if (handler == null)
				{
					break;
				}
				handler.takephoto();
				// After the first shot the next button reads as finish.
				next_button.setText(getString(R.string.finish));
				break;
			case R.id.cancel_button:
				finish();
				break;
			case R.id.next_button:
				dragGrid();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Copies pathArr into a String array extra "imageList" for the grid activity, whose result
	 * arrives under REQUEST_MULTI.
	 */
	private void dragGrid()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(this, DragGridActivity.class.getName());
		String[] tmp = new String[pathArr.size()];
		for (int i = 0; i < pathArr.size(); i++)
		{
			tmp[i] = pathArr.get(i);
		}
		intent.putExtra("imageList", tmp);
		startActivityForResult(intent, REQUEST_MULTI);
	}
	
	/**
	 * Like dragGrid, but opens the image viewer and passes a "code" extra; a tap on the thumbnail
	 * passes 0.
	 */
	private void openImage(int code)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(this, ImageViewActivity.class.getName());
		String[] tmp = new String[pathArr.size()];
		for (int i = 0; i < pathArr.size(); i++)
		{
			tmp[i] = pathArr.get(i);
		}
		intent.putExtra("code", code);
		intent.putExtra("imageList", tmp);
		startActivityForResult(intent, REQUEST_MULTI);
	}

	/**
	 * The field initialisers read resizeBmp and fileName when the task is built on the UI thread,
	 * so a newer capture cannot change the input of a task already running.
	 */
	private class CropAsyncTask extends AsyncTask<Void, Void, Void>
	{
		private List<PointF> mPoints;
		private final Bitmap mBitmap = resizeBmp;
		private final String mFileName = fileName;

		public CropAsyncTask(List<PointF> points)
		{
			mPoints = points;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				// Any exception while cropping or writing is swallowed, and no cropped file is
				// then written for that capture.
				Bitmap bitmap = getCroppedBitmap(mBitmap, mPoints);
				if (bitmap != null)
				{
					FileUtils.writeImage(bitmap,
							FileUtil.getScanAdvancedMultiFilePath(mFileName), 100);
				}
			}
			catch (Exception ignored)
			{
			}
			return null;
		}

	}
	
	/**
	 * CropView points are in preview coordinates and are scaled in place by the bitmap/view ratio,
	 * so the caller's list changes; for example, a 1080-wide bitmap in a 720-wide view gives ratio
	 * 1.5, and x 100 becomes 150. At least four points are needed.
	 */
	private Bitmap getCroppedBitmap(Bitmap bitmap, List<PointF> points)
	{
		float ratio_x = ((float) bitmap.getWidth()) / ((float) preview_view.getWidth());
		float ratio_y = ((float) bitmap.getHeight()) / ((float) preview_view.getHeight());
		points.get(0).x = points.get(0).x * ratio_x;
		points.get(1).x = points.get(1).x * ratio_x;
		points.get(2).x = points.get(2).x * ratio_x;
		points.get(3).x = points.get(3).x * ratio_x;
		points.get(0).y = points.get(0).y * ratio_y;
		points.get(1).y = points.get(1).y * ratio_y;
		points.get(2).y = points.get(2).y * ratio_y;
		points.get(3).y = points.get(3).y * ratio_y;
		return ImageScanner.getCroppedBitmap(bitmap, points);
	}

	/**
	 * 图片压缩填充功能
	 */
	public Bitmap compressionFiller(String filePath, View contentView)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
		int layoutHeight = contentView.getHeight();
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		float scale;
		
		// Portrait images fit the view height and others fit screenWidth; for example, 3000x4000
		// with a view height of 1600 gives scale 0.4, producing 1200x1600.
		if (bitmapHeight > bitmapWidth)
		{
			scale = layoutHeight / (bitmapHeight * 1.0f);
		} 
		else
		{
			scale = screenWidth / (bitmapWidth * 1.0f);
		}
		Bitmap resizeBmp;
		// Scale is 0 when the view height (portrait) or screenWidth (landscape) is 0, for instance
		// before layout; the bitmap is then returned unscaled.
		if (scale != 0)
		{
			// 获取这个图片的宽和高
			int bitmapheight = bitmap.getHeight();
			int bitmapwidth = bitmap.getWidth();
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapwidth, bitmapheight, matrix, true);
		}
		else
		{
			resizeBmp = bitmap;
		}
		return resizeBmp;
	}

	/**
	 * 图片压缩填充功能
	 */
	public Bitmap compressionFiller(Bitmap bitmap, View contentView)
	{
		int layoutHeight = contentView.getHeight();
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		float scale;
		
		if (bitmapHeight > bitmapWidth)
		{
			scale = layoutHeight / (bitmapHeight * 1.0f);
		} 
		else
		{
			scale = screenWidth / (bitmapWidth * 1.0f);
		}
		Bitmap resizeBmp;
		if (scale != 0)
		{
			// 获取这个图片的宽和高
			int bitmapheight = bitmap.getHeight();
			int bitmapwidth = bitmap.getWidth();
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapwidth, bitmapheight, matrix, true);
		}
		else
		{
			resizeBmp = bitmap;
		}
		return resizeBmp;
	}
	
	/**
	 * The ImageEditListener callbacks need no action on this screen.
	 */
	@Override
	public void onReceive(Intent intent)
	{
	}

	@Override
	public void scrollLeft()
	{
		
	}

	@Override
	public void onBackActivity()
	{
		
	}

	@Override
	public void imageChange(int position, String file)
	{
		
	}
}
