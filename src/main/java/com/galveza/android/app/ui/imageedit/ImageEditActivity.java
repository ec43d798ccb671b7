/*
 * Lets the user rotate, crop and tune one scanned image, then saves it and reports the new path.
 * The screen moves through a state held in mState: showing, picking a crop range, a timed progress
 * display, and editing. Three menu bars share one click handler, and an item index means something
 * different in each state. All handlers share three bitmaps: editBitmap from the given path,
 * rawBitmap from the sibling file whose name lacks the first two characters, and tempBitmap, the
 * working copy that rotation, cropping, sliders and sharpening replace in turn. Crop and sharpen
 * run in AsyncTasks and write their result back to tempBitmap on the main thread.
 */
package com.galveza.android.app.ui.imageedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.welberen.scanner.utils.FileUtils;
import com.welberen.scanner.utils.ImageScanner;
import com.welberen.scanner.view.CropView;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ui.scan.ImageEditManager;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.util.FileUtil;
import com.galveza.util.ImageUtil;

import java.io.File;
import java.util.List;

public class ImageEditActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CropView.OnRangeDragListener, MenuBar.OnMenuClickListener {
    private static final String TAG = "ImageEditActivity";

    /**
     * Message code for the timed progress ticks; the state codes below say which panels are shown
     * and what a menu index means.
     */
    private static final int MSG_PROGRESS = 10;
    private static final int STATE_SHOWING = 0;
    private static final int STATE_RANGE = 1;
    private static final int STATE_PROGRESS = 2;
    private static final int STATE_EDIT = 3;

    /**
     * Starts in showing; onClick, onMenuClick and back move it, and handleImageCrop plus the
     * handler carry it through progress into edit.
     */
    private int mState = STATE_SHOWING;
    /**
     * Counter for the progress display, raised by 10 per handler tick up to 100; this is the
     * activity field, not the one in ShapAsyncTask.
     */
    private int progress = 0;
    /**
     * Set by either rotate action; when true, entering range selection keeps the rotated
     * tempBitmap rather than reloading rawBitmap.
     */
    private boolean isRotate = false;
    /**
     * Whether the range bar's first item is in auto mode; each press flips it and swaps that
     * item's icon and label.
     */
    private boolean isAuto = true;
    /**
     * Toggle flags for the adjust panel and the sharpen layout in edit state; opening one clears
     * the other.
     */
    private boolean isShowEditPanel = false;
    private boolean isShowShapPanel = false;

    private View mEditView;
    private View mRangeView;
    private View mProgressView;
    private View mRorateView;
    private View mEditPanel;
    private View mAutoRange;
    private View mDragRange;
    
    private View mShapLayout;
    private View mBrightLayout;
    private View mContrastLayout;
    private View mSaturationLayout;

    private ProgressBar mProgress;

    private StyleImageView mEditImage;
    private CropView mCropView;

    private TextView mTitle;
    //进度条
    private SeekBar mBrightnessBar;
    private SeekBar mContrastBar;
    private SeekBar mSaturationBar;
    private SeekBar mShapBar;
    
    //旋转、编辑条
    private MenuBar menuBar;
    //裁切范围条
    private MenuBar menuBar2;
    //去编辑条
    private MenuBar menuBar3;

    /**
     * Decoded from the sibling file without the two-character name prefix, or the same object as
     * editBitmap when that file is missing.
     */
    private Bitmap rawBitmap;
    /**
     * Working bitmap: whatever the user last changed, and the one written out on confirm.
     */
    private Bitmap tempBitmap;
    /**
     * Decoded from the intent's path at the view's size.
     */
    private Bitmap editBitmap;
    /** The last crop or sharpen task; its background work reads tempBitmap. */
    private AsyncTask<Void, Void, Bitmap> editTask;
    
    /**
     * Both come from the intent and default to -1 when absent.
     */
    private int imagePos;
    private int imageCount;
    private String editImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_image);

        mEditImage = (StyleImageView) findViewById(R.id.edit_iv_image1);
        mCropView = (CropView) findViewById(R.id.image_drag_cropview1);

        mRorateView = findViewById(R.id.image_rotate);
        mEditView = findViewById(R.id.image_edit);
        View backView = findViewById(R.id.image_back);

        mRangeView = findViewById(R.id.range_panel);
        mProgressView = findViewById(R.id.progress_panel);
        mEditPanel = findViewById(R.id.image_edit_panel);
        mAutoRange = findViewById(R.id.auto_range);
        mDragRange = findViewById(R.id.drag_range);
        
        mShapLayout = findViewById(R.id.shapness_layout);
        mBrightLayout = findViewById(R.id.brightness_layout);
        mContrastLayout = findViewById(R.id.contrast_layout);
        mSaturationLayout = findViewById(R.id.saturation_layout);
        mTitle = (TextView) findViewById(R.id.edit_title);
        
        mProgress = (ProgressBar) findViewById(R.id.image_change_progress);
        //锐化的值
        mShapBar = (SeekBar) findViewById(R.id.image_shap);
        mBrightnessBar = (SeekBar) findViewById(R.id.image_brightness);
        mContrastBar = (SeekBar) findViewById(R.id.image_contrast);
        mSaturationBar = (SeekBar) findViewById(R.id.image_saturation);
        mProgress.setMax(100);

        // Bars get their start values before listeners are attached, so these calls fire no change
        // callbacks. Brightness is offset by 255, so brightness 0 puts the bar at 255.
        mBrightnessBar.setProgress(mEditImage.getBrightness() + 255);
        mContrastBar.setProgress((int)(mEditImage.getContrast() * 100));
        mSaturationBar.setProgress((int)(mEditImage.getSaturation() * 100));

        mRorateView.setOnClickListener(this);
        mEditView.setOnClickListener(this);
        backView.setOnClickListener(this);
        mAutoRange.setOnClickListener(this);
        mDragRange.setOnClickListener(this);

        mBrightnessBar.setOnSeekBarChangeListener(this);
        mContrastBar.setOnSeekBarChangeListener(this);
        mSaturationBar.setOnSeekBarChangeListener(this);
        mShapBar.setOnSeekBarChangeListener(this);

        mCropView.setOnRangeDragListener(this);

        menuBar = (MenuBar) findViewById(R.id.bottom_toolsBar);
        menuBar2 = (MenuBar) findViewById(R.id.bottom_toolsBar2);
        menuBar3 = (MenuBar) findViewById(R.id.bottom_toolsBar3);
        
        // Menus are filled before any click can arrive; initData only queues the decode, which
        // waits for the first layout pass.
        loadMenuBar();
        
        initData();
    }

    /**
     * Item order sets the index passed to onMenuClick: on menuBar 0 is rotate and 1 is edit, on
     * menuBar2 0 is range mode and 1 is enter, on menuBar3 0 is clarity, 1 is adjust and 2 is
     * enter.
     */
    private void loadMenuBar() {
        menuBar.addView(new IconIndicator(this, R.layout.endis_indicator, R.drawable.image_rotate48,
                R.string.image_rotate).getView());

        menuBar.addView(new IconIndicator(this, R.layout.endis_indicator, R.drawable.image_edit48,
                R.string.edit).getView());

        menuBar2.addView(new IconIndicator(this, R.layout.endis_indicator, R.drawable.image_range48,
                R.string.drag_range).getView());

        menuBar2.addView(new IconIndicator(this, R.layout.endis_indicator, R.drawable.image_enter48,
                R.string.enter).getView());
        
        menuBar3.addView(new IconIndicator(this, R.layout.endis_indicator, R.drawable.image_brightness,
                R.string.clarity).getView());
        
        menuBar3.addView(new IconIndicator(this, R.layout.endis_indicator, R.drawable.image_contrast48,
                R.string.adjust).getView());
        
        menuBar3.addView(new IconIndicator(this, R.layout.endis_indicator, R.drawable.image_enter48,
                R.string.enter).getView());
        
        // One listener serves all three bars, so onMenuClick tells them apart by mState, not by
        // bar.
        menuBar.setOnMenuClickListener(this);
        menuBar2.setOnMenuClickListener(this);
        menuBar3.setOnMenuClickListener(this);
    }

    private void initData() {
        editImagePath = getIntent().getStringExtra("imagePath");
        imagePos = getIntent().getIntExtra("imagePosition", -1);
        imageCount = getIntent().getIntExtra("imageCount", -1);

        // Position is zero-based, so position 0 of 5 shows "1/5"; missing extras give "0/-1".
        mTitle.setText(String.valueOf(imagePos+1)+"/"+String.valueOf(imageCount));
        
        Log.d(TAG, "editImagePath = " + editImagePath);

        final String filePath = FileUtil.getFileName(editImagePath);

        final String parentPath = FileUtil.getFileParent(editImagePath);

        // Drops the first two characters of the file name, so "abIMG.jpg" becomes "IMG.jpg" in the
        // same folder. The name must be at least two characters long or substring throws.
        String scanFileName  = filePath.substring(2, filePath.length());

        final String rawFilePath = parentPath+"/"+scanFileName;

        Log.d(TAG, "文件的路径 = " +rawFilePath );

        // Decoding waits for the pre-draw pass because the view's width and height are zero before
        // layout, and they set the decode size.
        mEditImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            
            @Override
            public boolean onPreDraw() {

                editBitmap = ImageUtil.decodeBitmap(editImagePath, 
                                                    mEditImage.getWidth(), 
                                                    mEditImage.getHeight());
                if (editBitmap != null) {
                    // tempBitmap starts as the same object as editBitmap, so later edits begin
                    // from the shown image.
                    tempBitmap = editBitmap;
                    mEditImage.setImageBitmap(editBitmap);
                    Log.d(TAG, "图片的大小 = " + mEditImage.getWidth()+","+mEditImage.getHeight() + ", editBitmap " + editBitmap.getWidth() +", " + editBitmap.getHeight());
                }

                File imageFile = new File(rawFilePath);

                Log.d(TAG, "文件是否中存在 = " + imageFile.exists());

                // With no sibling file, rawBitmap and editBitmap are one object, so range
                // selection works on the edit image.
                if (imageFile.exists()) {
                    rawBitmap = ImageUtil.decodeBitmap(rawFilePath, 
                                                    mEditImage.getWidth(), 
                                                    mEditImage.getHeight());
                    
                } else {
                    rawBitmap = editBitmap;
                }
                // Removed on its first call so the bitmaps are decoded once; returning true lets
                // that frame draw.
                mEditImage.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Used by the crop task to make the cropped result the new working bitmap and show it.
     */
    private void saveShowImg(Bitmap bitmap) {
        tempBitmap = bitmap;
        mEditImage.setImageBitmap(bitmap);
    }

    /**
     * Crop points arrive in view coordinates; each is scaled in place by bitmap size over view
     * size, so the caller's list changes. With a 2000x1500 bitmap in a 1000x750 view both ratios
     * are 2, and point (300, 100) becomes (600, 200). The list needs at least four points.
     */
    private Bitmap getCroppedBitmap(Bitmap bitmap, List<PointF> points) {
        float ratio_x = ((float)bitmap.getWidth()) / mEditImage.getWidth();
        float ratio_y = ((float)bitmap.getHeight()) / mEditImage.getHeight();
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

    @Override
    public void onReceive(Intent intent) {

    }

    @Override
    public void onClick(View view) {
        // Handles the layout buttons; the menu bars go through onMenuClick, which repeats the
        // rotate and range-entry steps.
        switch (view.getId()) {
            case R.id.image_back:
                back();
                break;
            case R.id.image_rotate:
                isRotate = true;
                // Each press turns the current working bitmap by 90 more degrees, so four presses
                // return to the start orientation. Both views are updated so the crop view stays
                // in step.
                tempBitmap = ImageUtil.rotaingImageView(90, tempBitmap);
                mEditImage.setImageBitmap(tempBitmap);
                mCropView.setImageBitmap(tempBitmap);
                break;
            case R.id.image_edit:
                mCropView.setVisibility(View.VISIBLE);
                mRangeView.setVisibility(View.VISIBLE);
                mState = STATE_RANGE;
                // Without a rotation the range is picked on the raw image; after one, the rotated
                // working bitmap is kept.
                if (!isRotate) {
                    tempBitmap = rawBitmap;
                }
                mCropView.setImageBitmap(tempBitmap);
                mEditImage.setImageBitmap(tempBitmap);
                mCropView.getCropPoints();
                Log.d(TAG, "tempBitmap = " + tempBitmap.getWidth()+","+tempBitmap.getHeight() + ", " + mCropView.getWidth() + ", " + mCropView.getHeight());  
                break;
            case R.id.drag_range:
                handleImageCrop();
                break;
            case R.id.auto_range:
                handleImageCrop();
                break;
        }
    }

    
    /**
     * Steps back one state: edit goes to range, range goes to showing, and from showing or
     * progress the activity finishes.
     */
    private void back() {
        if (mState == STATE_EDIT) {
            mState = STATE_RANGE;
            mEditPanel.setVisibility(View.GONE);
            menuBar3.setVisibility(View.GONE);
            menuBar2.setVisibility(View.VISIBLE);
            mCropView.setVisibility(View.VISIBLE);
            mShapLayout.setVisibility(View.GONE);
            // Going back to range selection shows the raw bitmap, and tempBitmap goes back to the
            // bitmap the range is picked on, so a new crop starts from it and not from the result.
            tempBitmap = ((BitmapDrawable) mCropView.getDrawable()).getBitmap();
            mEditImage.setImageBitmap(rawBitmap);
        } else if (mState == STATE_RANGE) {
            // Leaving range selection restores the first menu bar and the image from the intent
            // path.
            menuBar2.setVisibility(View.GONE);
            menuBar.setVisibility(View.VISIBLE);
            mState = STATE_SHOWING;
            mCropView.setVisibility(View.GONE);
            mEditImage.setImageBitmap(editBitmap);
        } else {
            finish();
        }
    }
    
    //裁切图片
    private void handleImageCrop() {
        // Hides the range UI and shows the timed progress panel. The handler, not the crop task,
        // moves mState to edit after about one second, whether or not a crop ran.
        mRangeView.setVisibility(View.GONE);
        mCropView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mState = STATE_PROGRESS;
        if (rawBitmap != null) {
            List<PointF> points = mCropView.getCropPoints();
            // Invalid points start no task, so tempBitmap stays as it was and edit state still
            // follows.
            if (mCropView.isValidPoints(points)) {
                editTask = new CropAsyncTask(points).execute();
            }
           
        }
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Sharpen is not handled here; it runs in a background task once the touch ends, in
        // onStopTrackingTouch.
        switch (seekBar.getId()) {
            case R.id.image_brightness:
                // Bar value maps to brightness as 255 minus progress: progress 255 gives 0 and 355
                // gives -100.
                mEditImage.setBrightness(255 - progress).updateStyle();
                // After each style update the view's bitmap becomes the working bitmap, so saving
                // keeps the slider result.
                tempBitmap = mEditImage.getBitmap();
                break;
            case R.id.image_contrast:
                // Bar value is a percent: progress 150 gives contrast 1.5; saturation below uses
                // the same scale.
                mEditImage.setContrast(progress / 100f).updateStyle();
                tempBitmap = mEditImage.getBitmap();
                break;
            case R.id.image_saturation:
                mEditImage.setSaturation(progress / 100f).updateStyle();
                tempBitmap = mEditImage.getBitmap();
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.image_shap:
                // Only the sharpen bar acts here. Each release sharpens whatever tempBitmap holds
                // at that moment, so releases build on earlier sharpen results. The task is kept
                // in editTask for onDestroy.
                editTask = new ShapAsyncTask(seekBar.getProgress()).execute();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRotate = false;
        // A crop or sharpen still running reads the bitmaps, so they are not recycled under it.
        if (editTask != null && editTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // Each bitmap reference is recycled after super.onDestroy, and only once no task is
        // running.
        if (rawBitmap != null) {
            rawBitmap.recycle();
        }
        if (tempBitmap != null) {
            tempBitmap.recycle();
        }
        if (editBitmap != null) {
            editBitmap.recycle();
        }
    }

    @Override
    public void onRangeDrag() {
        mAutoRange.setVisibility(View.GONE);
        mDragRange.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the icon and label of one item, found by the icon and text ids inside the item's
     * view, as the IconIndicator layout provides them.
     */
    private void changeMenuBar(MenuBar menuBar,int menuIndex, int imgId ,int resId) {
        ImageView iconView = (ImageView) menuBar.getChildMenuViewAt(menuIndex).findViewById(R.id.icon);
        TextView textView = (TextView) menuBar.getChildMenuViewAt(menuIndex).findViewById(R.id.text);
        iconView.setImageResource(imgId);
        textView.setText(resId);
    }

    /**
     * Drives the progress bar with no link to the real work. Starting from 0 it adds 10 every 100
     * ms, so after ten ticks it reaches 100, and the next tick hides the panel and enters edit
     * state.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (progress >= 100) {
                handler.removeMessages(MSG_PROGRESS);
                mProgressView.setVisibility(View.GONE);
                mState = STATE_EDIT;
            } else {
                progress += 10;
                mProgress.setProgress(progress);
                handler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
            }
        }

    };

    @Override
    public void onMenuClick(int menuIndex, View parent) {
        // menuIndex is the item's position in whichever bar was tapped; mState tells which bar is
        // visible.
        switch (menuIndex) {
            case 0:
                if (mState == STATE_EDIT) {
                    // In edit state item 0 toggles the sharpen layout and always hides the adjust
                    // panel.
                    if (isShowShapPanel) {
                        mShapLayout.setVisibility(View.GONE);
                    } else {
                        mShapLayout.setVisibility(View.VISIBLE);
                    }
                    mEditPanel.setVisibility(View.GONE);
                    isShowShapPanel = !isShowShapPanel;
                    isShowEditPanel = false;
                } else if (mState == STATE_RANGE) {
                    if (menuBar2 != null) {
                        // Range mode toggle: switching to auto reruns detection, and switching to
                        // manual gives the crop view the whole image. The label then names the
                        // mode the next press will pick.
                        if (!isAuto) {
                            isAuto = true;
                            autoDrag();
                            changeMenuBar(menuBar2, menuIndex, R.drawable.image_range48, R.string.drag_range);
                        } else {
                            isAuto = false;
                            handleDrag();
                            changeMenuBar(menuBar2, menuIndex, R.drawable.image_auto48, R.string.auto_range);
                        }
                    }
                } else {
                    //旋转
                    isRotate = true;
                    // Same 90-degree turn as the rotate button, updating both views.
                    tempBitmap = ImageUtil.rotaingImageView(90, tempBitmap);
                    mEditImage.setImageBitmap(tempBitmap);
                    mCropView.setImageBitmap(tempBitmap);
                }
                break;
            case 1:
                if (mState == STATE_EDIT) {
                    // Item 1 in edit state toggles the adjust panel and closes the sharpen layout.
                    if (!isShowEditPanel) {
                        isShowEditPanel = true;
                        mEditPanel.setVisibility(View.VISIBLE);
                    } else {
                        isShowEditPanel = false;
                        mEditPanel.setVisibility(View.GONE);
                    }
                    isShowShapPanel = false;
                    mShapLayout.setVisibility(View.GONE);
                } else if (mState == STATE_RANGE) {
                    //锐化
                    menuBar3.setVisibility(View.VISIBLE);
                    menuBar2.setVisibility(View.GONE);
                    mShapLayout.setVisibility(View.VISIBLE);
                    handleImageCrop();               
                } else {//拖动裁切
                    mCropView.setVisibility(View.VISIBLE);
                    menuBar2.setVisibility(View.VISIBLE);
                    menuBar.setVisibility(View.GONE);
                    mState = STATE_RANGE;
                    // Without a rotation the range is picked on rawBitmap, as in onClick.
                    if (!isRotate) {
                        tempBitmap = rawBitmap;
                    }
                    autoDrag();//设置自动裁切
                    mEditImage.setImageBitmap(tempBitmap);
                    Log.d(TAG, "tempBitmap = " + tempBitmap.getWidth()+","+tempBitmap.getHeight() + ", " + mCropView.getWidth() + ", " + mCropView.getHeight());  
                }
                break;
            case 2:
                // Only edit state reacts to item 2; in any other state the press is ignored.
                if (mState == STATE_EDIT) {
                    // Saves the working bitmap at quality 100 to a path from FileUtil, passes the
                    // position and path to ImageEditManager, and closes.
                    String orignalPath = FileUtil.getScanMultiFilePath();
                    FileUtils.writeImage(tempBitmap, orignalPath, 100);
                    ImageEditManager.getInstance().notiyObserver(imagePos, orignalPath);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    //自动裁切
    private void autoDrag() {
        // The crop view gets tempBitmap first so the points read next belong to it.
        mCropView.setImageBitmap(tempBitmap);
        List<PointF> points = mCropView.getCropPoints();
        if (points != null) {
            // Detected points are kept when they are valid and point 1's x is not the raw width or
            // point 3's y is not the raw height. Otherwise, and when there are no points, the
            // half-image setup is used.
            if (mCropView.isValidPoints(points)
                    && (points.get(1) == null
                    || points.get(3) == null
                    || (int)points.get(1).x != rawBitmap.getWidth()
                    || (int)points.get(3).y != rawBitmap.getHeight())) {
                mCropView.setImageBitmap(tempBitmap);
            } else {
                mCropView.setHalfImageBitmap(rawBitmap);
            }
        } else {
            mCropView.setHalfImageBitmap(rawBitmap);
        }
        
    }

    private void handleDrag() {
        // Called when the range toggle switches to manual mode.
        mCropView.setAllImageBitmap(tempBitmap);
    }

    /**
     * System back uses the same one-step state walk as the back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Crops the working bitmap with the range points off the main thread and shows the result as
     * the new working bitmap.
     */
    private class CropAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Holds the list from getCropPoints; getCroppedBitmap rescales these points in place.
         */
        private List<PointF> mPoints;
        
        public CropAsyncTask(List<PointF> points){
            mPoints = points;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            // Runs off the main thread. It crops tempBitmap (the raw one, or as rotated), using the
            // view size read at that moment.
            return getCroppedBitmap(tempBitmap, mPoints);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null crop result leaves the display and tempBitmap as they were.
            if (bitmap != null) {
                saveShowImg(bitmap);
            }

        }
    }

    /**
     * Sharpens the working bitmap off the main thread with a strength taken from the sharpen bar.
     */
    private class ShapAsyncTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Shadows the activity's progress counter, so the timed progress display is untouched.
         */
        private int progress;
        public ShapAsyncTask(int progress) {
            this.progress = progress;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap result = null;
            // Returns null when no raw bitmap was loaded; the sharpen itself reads tempBitmap.
            if (rawBitmap != null) {
                // Bar progress maps linearly to a strength starting at 1: progress 0 gives 1.0, 50
                // gives 2.0, 100 gives 3.0.
                final float value = progress * 1.0f / 100f * 2 + 1;
                final float operator = -80.0f;
                result = ImageScanner.getSharpenBitmap(tempBitmap, value, operator);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // Unlike the crop task, this puts the result straight into tempBitmap and the
                // view; a null result changes nothing.
                tempBitmap = bitmap;
                mEditImage.setImageBitmap(bitmap);
            }
        }
    }
}
