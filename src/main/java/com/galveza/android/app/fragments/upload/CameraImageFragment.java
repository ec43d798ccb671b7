/*
 * Previews one captured or recently picked file and queues it for upload. onActivityCreated wires
 * the three buttons, resolves the argument Uri into filePath, then showFile decodes a preview into
 * the bitmap field. onClick and upload both read filePath and the same arguments, so
 * getArguments() must be non-null. onDestroyView clears the preview and recycles that bitmap, so
 * the bitmap is owned here from showFile until the view goes away.
 */
package com.galveza.android.app.fragments.upload;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.PerDiskDisabledFragment;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照/录像后的预览上传页面。UploadFragment 把它放进 upload_fragment 容器，参数：
 * "key_file"（拍摄或最近图片的 Uri）、"key_upload_to"（0 企业 / 1 个人）或
 * "upload_to_from"=FROM_GROUP_FILE 加 "group_id"、"key_upload_type"（-1 图片，-2 视频）。
 * 上传与 LocalUploadActivity/UploadFragment 相同：加入后台上传表，再通知后台上传服务，然后返回上传页面。
 */
public class CameraImageFragment extends PerDiskDisabledFragment implements View.OnClickListener {

    /** key_upload_type 的值：图片（UploadFragment.PICTURE） */
    private static final int PICTURE = -1;

    /** key_upload_type 的值：视频（UploadFragment 录像时传 -2） */
    private static final int VIDEO = -2;

    private View returnButton;

    private ImageView cameraImage;

    private TextView fileNameText;

    private Button uploadButton;

    private Button cancelButton;

    /** 要上传的本地文件路径 */
    private String filePath;

    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camera_image, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findUI();
        returnButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // A missing Uri leaves filePath null: nothing is shown, and the upload button only goes
        // back.
        filePath = getFilePath((Uri) getArguments().getParcelable("key_file"));
        showFile();
    }

    private void findUI() {
        returnButton = findViewById(R.id.return_button);
        cameraImage = (ImageView) findViewById(R.id.camera_image);
        fileNameText = (TextView) findViewById(R.id.fileNameText);
        uploadButton = (Button) findViewById(R.id.upload_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
    }

    /**
     * 拍照给的是 file:// Uri，最近图片是 Uri.parse(路径)（无 scheme），低版本录像返回 content:// Uri。
     */
    private String getFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A content Uri is looked up through the MediaStore DATA column. If there is no cursor or
        // no row, the result is null. File Uris and scheme-less parsed paths both yield their path
        // from getPath().
        if ("content".equals(uri.getScheme())) {
            String path = null;
            Cursor cursor = getContentResolver().query(uri, new String[] {
                    MediaStore.MediaColumns.DATA
            }, null, null, null);
            if (cursor != null) {
                // Only the first row is read, and the cursor is closed whether or not a row was
                // found.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                }
                cursor.close();
            }
            return path;
        }
        return uri.getPath();
    }

    /**
     * 图片按屏幕大小缩小解码后显示；视频显示缩略图（取不到时显示视频图标）。
     */
    private void showFile() {
        if (filePath == null) {
            return;
        }
        fileNameText.setText(new File(filePath).getName());
        // A missing key defaults to PICTURE, and any value other than VIDEO is decoded as an
        // image.
        int uploadType = getArguments().getInt(UploadFragment.KEY_UPLOAD_TYPE, PICTURE);
        if (uploadType == VIDEO) {
            // A null thumbnail, for example from an unreadable video, falls back to the video icon
            // below.
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                cameraImage.setImageBitmap(bitmap);
            } else {
                cameraImage.setImageResource(R.drawable.mp4_icon96);
            }
        } else {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The screen size bounds the decode so that a full-resolution photo is not loaded into
            // memory.
            bitmap = decodeImage(filePath, metrics.widthPixels, metrics.heightPixels);
            if (bitmap != null) {
                cameraImage.setImageBitmap(bitmap);
            } else {
                cameraImage.setImageResource(R.drawable.jpg_icon96);
            }
        }
    }

    private Bitmap decodeImage(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the bounds into opts. The second pass decodes pixels at the
        // chosen sample size.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sampleSize = 1;
        // The sample size doubles while halving once more still leaves either side at least the
        // target size. For a 4000x3000 photo on a 1080x1920 screen: at 1, 4000/2=2000 is at least
        // 1080, so it becomes 2. At 2, 1000 and 750 are both below the targets, so it stays 2 and
        // decodes 2000x1500. Each decoded side ends below twice its target.
        while (opts.outWidth / (sampleSize * 2) >= width || opts.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_button:
            case R.id.cancel_button:
                backFragment();
                break;
            case R.id.upload_button:
                // The file is queued before the service is told of the change, so the service
                // finds the new entry.
                if (filePath != null) {
                    upload(filePath);
                    BackgroundUpoadService.backgroundUploadTaskChange(getContext());
                    Tools.toast(getContext(), R.string.file_uploading);
                }
                // The fragment goes back whether or not anything was queued.
                backFragment();
                break;
            default:
                break;
        }
    }

    /**
     * 与 UploadFragment.upload / LocalUploadActivity.upload 相同：磁盘上传取保存的路径中最后一个文件夹，
     * 群组上传用 group_id 作为 folderId。
     */
    private void upload(String file) {
        long folderId = 0;
        String type;
        if (!isFromGroupFile()) {
            ArrayList<RouteEntity> list = getCurrentPath();
            // 没有保存的路径时上传到根目录（folderId 0）
            if (list != null && !list.isEmpty()) {
                // The last route entry is the folder currently open on the upload screen, and its
                // data must be a FileNewDTO.
                FileNewDTO folderDTO = (FileNewDTO) list.get(list.size() - 1).data;
                folderId = folderDTO.getFileId();
            }
            if (isUploadToEnterprise()) {
                type = "sharedisk";
            } else {
                type = "onlinedisk";
            }
        } else {
            // For group uploads, the group id stands in the folderId slot, and the saved disk path
            // is not consulted.
            folderId = getArguments().getLong(UploadFragment.GROUP_ID);
            type = "groupfile";
        }
        WelberenTools.addBackgroundUp(getContext(), UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), file, folderId, type, null);
    }

    private boolean isFromGroupFile() {
        return getArguments().getInt(UploadFragment.UPLOAD_TO_FROM) == UploadFragment.FROM_GROUP_FILE;
    }

    private boolean isUploadToEnterprise() {
        return getArguments().getInt(UploadFragment.KEY_UPLOAD_TO) == UploadFragment.UPLOAD_TO_EN;
    }

    /**
     * UploadFragment 显示的路径就是按这个 key 保存的路径。
     */
    @SuppressWarnings("unchecked")
    private ArrayList<RouteEntity> getCurrentPath() {
        // The map key follows the enterprise or personal choice, so a personal upload never uses
        // the enterprise path.
        String key = isUploadToEnterprise() ? "enterprise_main_data_list" : "personal_main_data_list";
        return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(key);
    }

    @Override
    protected boolean onBackPressed() {
        backFragment();
        // Returning true consumes the back press after going back.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ImageView is cleared first so it never draws the bitmap after it has been recycled.
        cameraImage.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
