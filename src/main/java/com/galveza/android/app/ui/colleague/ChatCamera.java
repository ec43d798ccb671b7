/*
 * Shows a photo just taken and lets the user pick the size at which it is sent back to the caller.
 * The intent supplies the photo path and a send type, and only for the image type is the file
 * decoded to fit the screen and the size picker offered. Opening the picker measures four
 * candidates: the file as is, the decoded bitmap enlarged to four times its pixels, and the
 * decoded bitmap as JPEG at quality 100 and at 90. Choosing one either returns the original path
 * or overwrites the photo file with the chosen encoding and returns that path as the result before
 * finishing.
 */
package com.galveza.android.app.ui.colleague;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照后选择发送图片尺寸的页面
 *
 */
public class ChatCamera extends WelberenBaseActivity implements View.OnClickListener {
    private TextView return_button;
    private RelativeLayout buttonGroupLayout;
    private Button selectSizeButton;
    private Button imageSizeButton;
    private Button bigImageSizebButton;
    private Button midImageSizeButton;
    private Button smallImageSizeButton;
    /**
     * True while the size button group is shown; onKeyDown reads it so that back collapses the
     * group first.
     */
    private Boolean isShowSelect = false;
    private ImageView imageView;
    private Bitmap bitmap;
    private int screenWidth;
    private int screenHeight;
    /**
     * Intent extra key for the path of the captured photo; the same file is overwritten when a
     * scaled or re-encoded size is chosen.
     */
    public static final String CAMERAPHOTO_SAVE_PATH = "cameraphoto_save_path";
    /**
     * Intent extra key for the send type; a missing value is read as -1, which is IMAGE.
     */
    public static final String KEY_SEND_TYPE= "SEND_TYPE" ;
    private String savePhotoPath ;
    /**
     * Result extra key under which the chosen file path is handed back.
     */
    public static final String Key_PHOTO_PHATH = "key_photo_path";
    public static final int VIDEO = -2 ;
     public static final int IMAGE = -1 ;
    private int type ;
    
    /**
     * Size levels. ORIGINAL is passed straight to scaleBitmap as a pixel-count factor of 4 for the
     * big preview, while BIG, MID and SMALL are mapped to a factor and a JPEG quality in getImage.
     */
    private final int ORIGINAL = 4;
    private final int BIG = 3;
    private final int MID = 2;
    private final int SMALL = 1;
    /**
     * Assigned only when the size picker is opened; the size choices read it, and they become
     * visible only through that same click.
     */
    private File file ;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_camera);
        initUI();
    }
    
    private void initUI() {
        findUI();
        savePhotoPath = getIntent().getStringExtra(CAMERAPHOTO_SAVE_PATH);
        type = getIntent().getIntExtra(KEY_SEND_TYPE, -1);
        // The screen dimensions bound the decode size in decodeImage.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For any other type nothing is decoded, bitmap stays null and the select button keeps its
        // layout visibility.
        if(type==IMAGE){
             bitmap = decodeImage(savePhotoPath,screenWidth,screenHeight);
            imageView.setImageBitmap(bitmap);
            selectSizeButton.setVisibility(View.VISIBLE);
        }
        return_button.setOnClickListener(this);
        selectSizeButton.setOnClickListener(this);
        imageSizeButton.setOnClickListener(this);
        bigImageSizebButton.setOnClickListener(this);
        midImageSizeButton.setOnClickListener(this);
        smallImageSizeButton.setOnClickListener(this);
    }
    
    /**
     * 图片解码
     * @param path
     * @param screenWidth
     * @param screenHeight
     * @return
     */
    public Bitmap decodeImage(String path , final int screenWidth , final int screenHeight) {
        Bitmap resultBmp = null;
        // read only the bounds of the bitmap first
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        // The short side is the minimum side length and the screen area the pixel budget; a
        // 4000x3000 photo on a 1080x1920 screen gets sample size 4 and decodes to 1000x750.
        int min = Math.min(screenWidth, screenHeight);
        opts.inSampleSize = computeSampleSize(opts, min, screenWidth
                * screenHeight);
        // Bounds-only mode must be switched off here or the second pass would again return no
        // pixels.
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inDither = false;
        opts.inPurgeable = true;
        // 16 KB scratch buffer for the decoder.
        opts.inTempStorage = new byte[16 * 1024];

        FileInputStream fs = null;
        try {
            fs = new FileInputStream(path);
            // Decodes from the descriptor of the opened stream; the finally block closes the
            // stream whether decoding succeeds or not.
            resultBmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
                    opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultBmp;
    }
    
    private void findUI() {
            selectSizeButton =(Button) findViewById(R.id.selectUploadImageSize);
            imageSizeButton =(Button) findViewById(R.id.imageSize);
            bigImageSizebButton = (Button)findViewById(R.id.imageBigSize);
            midImageSizeButton =(Button) findViewById(R.id.imageMidSize);
            smallImageSizeButton = (Button)findViewById(R.id.imageSmallSize);
            buttonGroupLayout = (RelativeLayout) findViewById(R.id.sizeButtonGroup);
            imageView =(ImageView) findViewById(R.id.imageview);
            return_button = (TextView)findViewById(R.id.return_button) ;
    }
    
    /**
     * Computes a power-of-two (or multiple of 8) sample size so that the
     * decoded bitmap fits the given side length and pixel count.
     */
    public static int computeSampleSize(final BitmapFactory.Options options,
            final int minSideLength, final int maxNumOfPixels) {
        final int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels;
     * upperBound is the largest that keeps both sides at least minSideLength. A limit of -1 is
     * ignored, with upperBound then set to 128.
     */
    private static int computeInitialSampleSize(
            final BitmapFactory.Options options, final int minSideLength,
            final int maxNumOfPixels) {
        final double w = options.outWidth;
        final double h = options.outHeight;

        final int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        final int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // For 4000x3000 with minimum side 1080 and a budget of 2,073,600 pixels, lowerBound is
        // ceil(sqrt(5.79)) = 3 and upperBound is min(3, 2) = 2, so 3 is returned.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With only a pixel budget the smallest sufficient factor is used; whenever a side limit
        // is set, upperBound is returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    @Override
    public void onReceive(final Intent intent) {

    }

    @Override
    public void onClick(final View view) {
        switch(view.getId()){
            // Labels each choice with its byte size: the file length, then in-memory JPEG
            // encodings of the doubled-side bitmap and of the decoded bitmap at quality 100 and
            // 90. Without a decoded bitmap only the first label is filled.
            case R.id.selectUploadImageSize :
               showSelectImageSizeButtonGroup(true);
               file = new File(savePhotoPath);
               showImageSize(R.string.imageSize,file.length(),imageSizeButton);
               if(bitmap!=null){
               Bitmap tempBitmapbitmap=scaleBitmap(bitmap,ORIGINAL);
               showImageSize(R.string.bigImageSize,getImageSize(tempBitmapbitmap,false),bigImageSizebButton);
               showImageSize(R.string.midImageSize,getImageSize(bitmap,false),midImageSizeButton);
               showImageSize(R.string.smallImageSize,getImageSize(bitmap,true),smallImageSizeButton);
               }
                break ;
            case R.id.imageSize:
                // Returns the untouched original file.
                setBackResult(file.getAbsolutePath());
               break ;
            case R.id.imageBigSize : 
                getImage(BIG);
               break ;
            case R.id.imageMidSize : 
                getImage(MID);
               break ;
            case R.id.imageSmallSize:
               getImage(SMALL);
               break ;
            case R.id.return_button:
                finish();
            default:
                break ;
        }
    }
    
    /**
     * Shows either the select button or the size group, not both, and records which one is showing
     * for the back key.
     */
    private void showSelectImageSizeButtonGroup(Boolean isShow) {
        this.isShowSelect = isShow;
        if(isShow){
            selectSizeButton.setVisibility(View.INVISIBLE);
            buttonGroupLayout.setVisibility(View.VISIBLE);
            
        }else{
            selectSizeButton.setVisibility(View.VISIBLE);
            buttonGroupLayout.setVisibility(View.GONE);
        }
    }
    /**
     * The string resource holds a format placeholder that receives the byte count as formatted by
     * FileUtil.byteToMG.
     */
    private void showImageSize(int id,long size,Button button) {
        String data = getResources().getString(id);
        data = String.format(data, FileUtil.byteToMG(size, FileUtil.FileUnit.Bytes));
        button.setText(data);
    }
    /**
     * 对图像的进行缩放处理。
     * @param bmp 原始图片对象
     * @param scaleSize 缩放倍数
     * @return
     */
    public Bitmap scaleBitmap(Bitmap bmp, int scaleSize) {
        if (bmp == null) {
            return null;
        }
        double scale = Math.sqrt (scaleSize);
        return Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale),
                (int) (bmp.getHeight() * scale), true);
    }
    
    /**
     * Measures the JPEG size by encoding into memory only, at quality 90 when compress is set and
     * 100 otherwise, so nothing is written to disk.
     */
    public long getImageSize(Bitmap bitmap,boolean compress) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if(compress){
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        }else{
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }

        long length = baos.toByteArray().length;
        baos.reset();
        return length;
    }
    /**
     * Maps a size level to a pixel factor and JPEG quality: SMALL is the decoded bitmap at 90, MID
     * the decoded bitmap at 100 and BIG the doubled-side bitmap at 100, while any other value
     * behaves like MID.
     */
    public void getImage(int type) {
        Bitmap saveBitmap = null;
        int scaleSize = 1;
        boolean isCompress = false ;
        switch (type) {
            case SMALL:
                scaleSize = 1;
                isCompress = true ;
                break;
           case MID :
               scaleSize = 1;
               isCompress = false ;
                break;
           case BIG:
               scaleSize = 4;
               isCompress = false ;
                break;
            default:
                break;
        }
        if(scaleSize==1){
            saveBitmap = bitmap ;
            
        }else{
            saveBitmap = scaleBitmap(bitmap, scaleSize);
        }
        if(saveBitmap!=null){
            saveImage(saveBitmap, savePhotoPath, isCompress);
            setBackResult(savePhotoPath);
        }else{
            setBackResult(file.getAbsolutePath());
        }
        
    }
    /**
     * Hands the path back to the caller as an OK result and closes the page.
     */
    public void setBackResult(final String path) {
        Intent data = new Intent();
        data.putExtra(ChatCamera.Key_PHOTO_PHATH, path);
        setResult(RESULT_OK, data);
        finish();
    }
    
    /**
     * Writes the bitmap as JPEG in place of the file at the given path; errors are only printed,
     * so the caller still goes on to return the path.
     */
    public void saveImage(Bitmap bitmap,String savePhotoPath,boolean compress) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(savePhotoPath);
            if(compress){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }else{
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);    
            }
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    protected void onResume() {
        super.onResume();
       
    };

    protected void onDestroy() {
        super.onDestroy();
        // The page owns the decoded bitmap and releases it here; the isRecycled check keeps it
        // from being recycled twice.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean isDownKeyDown = false;
        // Back first collapses an open size group and stays on the page; other keys, and back with
        // the group hidden, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowSelect) {
                showSelectImageSizeButtonGroup(false);
            } else {
                isDownKeyDown =  super.onKeyDown(keyCode, event);
            }
        }else{
          isDownKeyDown = super.onKeyDown(keyCode, event);
        }
        return isDownKeyDown;
    }
}
