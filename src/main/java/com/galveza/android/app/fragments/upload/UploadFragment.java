/*
 * A screen for starting uploads into a personal disk, an enterprise shared disk or a group's
 * files. The target is chosen from the fragment arguments (KEY_UPLOAD_TO, UPLOAD_TO_FROM,
 * GROUP_ID). The screen can take a photo or video with the system camera, pick local files, upload
 * the newest DCIM picture, create a folder, or open the upload list. Camera and picker results
 * come back through onActivityResult and turn into queued background uploads or a
 * CameraImageFragment. Upload progress reaches the counter text by two routes: a content observer
 * that re-queries TransportProvider through mHandler, and a service listener that is registered in
 * onResume and removed in onPause.
 */
package com.galveza.android.app.fragments.upload;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.fragments.FragmentConst;
import com.galveza.android.app.fragments.PerDiskDisabledFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.upload.LocalUploadAllActivity;
import com.galveza.android.app.ui.upload.LocalUploadCategoryAct;
import com.galveza.android.app.upload.HandlerAppFileUploadServiceListener;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.status.constant.Operation;
import com.galveza.upload.listener.FileUploadServiceListener;
import com.galveza.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * 上传页面fragment
 */
@SuppressLint("HandlerLeak")
public class UploadFragment extends PerDiskDisabledFragment implements View.OnClickListener, AsyncTaskListener {

    /**
     * Bundle key for the upload-type value passed to CameraImageFragment: PICTURE for photos and
     * the recent picture, -2 for recorded videos.
     */
    public static final String KEY_UPLOAD_TYPE = "key_upload_type";
    /**
     * Negative type codes, so they cannot clash with MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO. They
     * are passed as KEY_UPLOAD_TYPE or as the picker's selectType extra.
     */
    private static final int PICTURE = -1;

    private static final int MUSIC = -2;

    private static final int VIDEO = -3;

    /**
     * Watches TransportPad.Transport.CONTENT_URI while the fragment is resumed. It is created in
     * onCreateView and set to null in onDestroyView.
     */
    private TransferObserver transferObserver;

    // 底部导航栏

    private View bottom;
    // 返回键

    private View back;
    // 根路径导航

    private RouteBar routeBar;
    // 拍照

    private LinearLayout taking_pictures_layout;
    // 录像

    private LinearLayout taking_videos_layout;
    // 选择本地

    private LinearLayout select_file_layout;
    // 新建文件夹

    private LinearLayout add_folder_layout;
    // 上传进度布局容器

    private RelativeLayout enter_uploadlist_layout;
    // 上传进度

    private TextView upload_num_text;
    // 传输错误图标

    private ImageView upload_error_image;
    //传输错误为止

    private TextView upload_error_message_text;

    // 上传音乐

    private LinearLayout upload_musics_layout;

    // 上传视频

    private LinearLayout upload_videos_layout;

    // 最近图片容器

    private LinearLayout recent_pictures_layout;

    // 最近图片

    private ImageView recent_pictures;

    /**
     * Request codes passed to the host activity's startActivityForResult. The same values are
     * matched in onActivityResult to pick the follow-up action.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;

    private static final int LOCAL_FILE_ACTIVITY_REQUEST_CODE = 300;

    /**
     * Argument key whose value FROM_GROUP_FILE switches every target choice in this class to
     * group-file mode.
     */
    public static final String UPLOAD_TO_FROM = "upload_to_from";

    public static final String GROUP_ID = "group_id";

    public static final String KEY_UPLOAD_TO = "key_upload_to";

    /**
     * Values of KEY_UPLOAD_TO. A missing key reads as 0 from the Bundle, so it falls back to
     * enterprise.
     */
    public static final int UPLOAD_TO_EN = 0;

    public static final int UPLOAD_TO_USER = 1;

    /**
     * Used for the local picker launched from the select-file, music and video entries. A
     * successful result only sets isBack, and onResume then leaves the screen.
     */
    private static final int LOCAL_ACTIVITY_REQUEST_CODE = 400;

    public static final int FROM_GROUP_FILE = 2;

    // 本地文件的文件mUri

    private Uri fileUri;

    /**
     * Type codes for getOutputMediaFile, which returns null for any other value.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    public static final int MEDIA_TYPE_VIDEO = 2;

    // 新建文件夹弹出框的编辑框名字

    private String fileNameEdit;

    /**
     * Counts tasks finished and failed as reported by FileUploadListenr. They are shown against
     * totalFileNum, which mHandler refreshes from the database totals.
     */
    private long finishFileNums;
    private long errorFileNum;

    private long totalFileNum;
    /**
     * Path of the newest DCIM row that getRecentPicturesId examined. It is both the input to
     * isPicture and the file uploaded when the recent-picture tile is clicked.
     */
    private String recentFilePath;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both from and groupId must be read before initUI, because findUI already checks
        // isFromGroupFile to hide the new-folder entry.
        super.onActivityCreated(savedInstanceState);
        from = getArguments().getInt(UPLOAD_TO_FROM);
        groupId = getArguments().getLong(GROUP_ID);
        initUI();
        // Personal and enterprise modes rebuild the saved folder path. Group mode only appends the
        // group-files label to the root text and keeps no folder stack.
        if (!isFromGroupFile()) {
            loadRouteBar();
        } else {
            routeBar.setRoot(routeBar.getRoot().toString() + getString(R.string.group_file));
        }
        // Runs after initUI because it writes into the recent_pictures views that findUI looks up.
        showRecentPictures();
    }

    private boolean isFromGroupFile() {
        return from == FROM_GROUP_FILE;
    }

    /**
     * Tries three sources in order: the MediaStore micro thumbnail for the row id, then an 80x80
     * thumbnail decoded from recentFilePath, then a fixed camera drawable. With no picture id the
     * whole tile is hidden.
     */
    private void showRecentPictures() {
        String pathId = getRecentPicturesId();
        if (pathId != null) {
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
                    Long.parseLong(pathId), MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
            if (bitmap != null) {
                recent_pictures.setImageBitmap(bitmap);
            } else {
                Bitmap bitmap2 = BitmapFactory.decodeFile(recentFilePath);
                bitmap2 = ThumbnailUtils.extractThumbnail(bitmap2, 80, 80);
                if (bitmap2 != null) {
                    recent_pictures.setImageBitmap(bitmap2);
                } else {
                    recent_pictures.setImageResource(R.drawable.taking_pictures);
                }
            }
        } else {
            recent_pictures_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the MediaStore _ID of the most recently added picture under a DCIM folder, or returns
     * null. Rows come newest first by DATE_ADDED and are walked until isPicture accepts one. When
     * no picture is found, id stays null but recentFilePath keeps the last path examined.
     */
    @SuppressLint("InlinedApi")
    @TargetApi(11)
    private String getRecentPicturesId() {
        String id = null;
        // MediaStore.Files only exists from API 11. On older versions the recent-picture tile is
        // hidden here and null is returned.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // Matches any path that contains a /DCIM/ segment, such as
            // /storage/x/DCIM/Camera/a.jpg.
            String selection = MediaStore.Files.FileColumns.DATA + " LIKE '%/DCIM/%' ";
            Uri queryUri = MediaStore.Files.getContentUri("external");
            Cursor cursor = getContentResolver().query(queryUri, new String[] {
                    MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA
            }, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                recentFilePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Files.FileColumns.DATA));
                // The first row is checked on its own. Only if it is not a picture does the loop
                // move on through later rows, and it stops at the first picture.
                if (!isPicture(recentFilePath)) {
                    while (cursor.moveToNext()) {
                        recentFilePath = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        if (isPicture(recentFilePath)) {
                            id = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Files.FileColumns._ID));
                            break;
                        }
                    }
                } else {
                    id = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns._ID));
                }
            }
            // The cursor is closed whether or not a picture was found. When the query returns
            // null, nothing is closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } else {
            recent_pictures_layout.setVisibility(View.GONE);
        }
        return id;
    }

    /**
     * Returns true when FileSupport.getSupportFile reports type 1 for recentFilePath.
     * getRecentPicturesId sets that field just before each call, so the answer follows the current
     * cursor row.
     */
    private boolean isPicture(String path) {
        boolean result = false;
        int type = FileSupport.getSupportFile(recentFilePath);
        if (type == 1) {
            result = true;
        }
        return result;
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // The views must be found before any listener is attached. The activity menu is turned off
        // here and turned back on in onDestroyView.
        findUI();
        enableActivityMenu(false);
        back.setOnClickListener(this);
        taking_pictures_layout.setOnClickListener(this);
        taking_videos_layout.setOnClickListener(this);
        select_file_layout.setOnClickListener(this);
        add_folder_layout.setOnClickListener(this);
        enter_uploadlist_layout.setOnClickListener(this);
        upload_musics_layout.setOnClickListener(this);
        upload_videos_layout.setOnClickListener(this);
    }

    /**
     * 搜索UI
     */
    private void findUI() {
        // The provider created here is the one TransferRunnable later queries for upload counts.
        transferProvider = new TransportProvider(getContext());
        back = findViewById(R.id.back);
        routeBar = (RouteBar) findViewById(R.id.routeBar);
        taking_pictures_layout = (LinearLayout) findViewById(R.id.taking_pictures_layout);
        taking_videos_layout = (LinearLayout) findViewById(R.id.taking_videos_layout);
        select_file_layout = (LinearLayout) findViewById(R.id.select_file_layout);
        add_folder_layout = (LinearLayout) findViewById(R.id.add_folder_layout);
        enter_uploadlist_layout = (RelativeLayout) findViewById(R.id.enter_uploadlist_layout);
        upload_num_text = (TextView) findViewById(R.id.upload_num_text);
        upload_error_image = (ImageView) findViewById(R.id.upload_error_image);

        upload_musics_layout = (LinearLayout) findViewById(R.id.upload_musics_layout);
        upload_videos_layout = (LinearLayout) findViewById(R.id.upload_videos_layout);

        recent_pictures_layout = (LinearLayout) findViewById(R.id.recent_pictures_layout);

        recent_pictures = (ImageView) findViewById(R.id.recent_pictures);
        // New folders are not offered in group mode, because group uploads go to groupId rather
        // than to a folder on the route bar.
        if (isFromGroupFile()) {
            add_folder_layout.setVisibility(View.GONE);
        } else {
            add_folder_layout.setVisibility(View.VISIBLE);
        }
        // Clears the route bar's click listener, so the bar only shows the path on this screen.
        routeBar.setOnClickListener(null);
        recent_pictures_layout.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before the view exists so onResume can register it. Its change callbacks use the
        // handler from getHandler().
        transferObserver = new TransferObserver(getHandler()); // 创建内容观察者对象
        return inflater.inflate(R.layout.upload, null);
    }

    private class FileUploadListenr implements FileUploadServiceListener {

        /**
         * Only per-task finish and failure callbacks are handled. The other callbacks leave the
         * counter to the database-driven refresh.
         */
        @Override
        public void onProgress(long sum, long progess) {
        }

        @Override
        public void onProgressTask(long taskId, long sumTask, long progessTask) {

        }

        @Override
        public void onFinish(List<String> jsonObjects) {

        }

        @Override
        public void onFinishTask(long taskId, final String jsonObject) {
            // Counters are updated even when the fragment is not resumed, but the views are
            // touched only while it is. Later text therefore includes tasks that finished while
            // paused.
            finishFileNums++;
            if (isResumed()) {
                finishEveryTask(finishFileNums, totalFileNum, errorFileNum);
            }
        }

        @Override
        public void onFailTask(long taskId, final String error) {
            errorFileNum++;
            if (isResumed()) {
                finishEveryTask(finishFileNums, totalFileNum, errorFileNum);
            }
        }

        @Override
        public void onListener(long sumTask, long finish, long fail) {

        }

        @Override
        public void onTaskChange(long taskId, long taskStatus) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBack is set by a successful LOCAL_ACTIVITY_REQUEST_CODE result. In that case the
        // screen pops itself instead of registering observers.
        if (isBack) {
            isBack = false;
            backFragment();
        } else {
            // The observer is registered on every resume and removed in onPause, so database
            // changes only trigger refreshes while the screen is visible.
            getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI, true, transferObserver);
            try {
                // The listener key is sharedisk, onlinedisk or groupfile, chosen the same way as
                // in TransferRunnable and upload. onPause must unregister the same key, or the
                // listener stays attached.
                if (!isFromGroupFile()) {
                    if (isUploadToEnterprise()) {
                        if (getWelberenService() != null) {
                            getWelberenService().registerFileUploadServiceListener(new HandlerAppFileUploadServiceListener(new FileUploadListenr()),
                                    "sharedisk");
                        }
                    } else {
                        if (getWelberenService() != null) {
                            getWelberenService().registerFileUploadServiceListener(new HandlerAppFileUploadServiceListener(new FileUploadListenr()),
                                    "onlinedisk");
                        }
                    }
                } else {
                    if (getWelberenService() != null) {
                        getWelberenService().registerFileUploadServiceListener(new HandlerAppFileUploadServiceListener(new FileUploadListenr()),
                                "groupfile");
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Posts an immediate refresh so the counter is right on return, without waiting for a
            // database change.
            mHandler.post(new TransferRunnable()); // 发送消息，通知UI组件更新
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the observer and the listener under the same type key are removed. A
        // RemoteException is only printed.
        getContentResolver().unregisterContentObserver(transferObserver);
        try {
            if (!isFromGroupFile()) {
                if (isUploadToEnterprise()) {
                    if (getWelberenService() != null) {
                        getWelberenService().unRegisterFileUploadServiceListener("sharedisk");
                    }
                } else {
                    if (getWelberenService() != null) {
                        getWelberenService().unRegisterFileUploadServiceListener("onlinedisk");
                    }
                }
            } else {
                if (getWelberenService() != null) {
                    getWelberenService().unRegisterFileUploadServiceListener("groupfile");
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the observer here pairs with creating it in onCreateView.
        // enableActivityMenu(true) undoes the call made in initUI.
        transferObserver = null;
        enableActivityMenu(true);
    }

    /**
     * 根据保存的路径加载路径导航
     */
    private void loadRouteBar() {
        // Rebuilds the route bar from the list saved under getListRouteKey. Each saved entry's
        // data is treated as a FileNewDTO and pushed again through pushFolderNameOnRoutBar, so
        // display names are localized the same way as when first entered.
        routeBar.setRoot(routeBar.getRoot().toString());
        ArrayList<RouteEntity> routeEntities = getCurrentPath();
        if (routeEntities != null) {
            for (RouteEntity routeEntity : routeEntities) {
                FileNewDTO folder = (FileNewDTO) routeEntity.data;
                pushFolderNameOnRoutBar(folder);
            }
        }
    }

    /**
     * Display names differ only for first-level folders, that is while the route holds just the
     * root. In enterprise mode a folder named Share, matched without regard to case, shows the
     * localized share label. In personal mode a name that is a key in SaveRouteData's map shows
     * the mapped value.
     */
    private void pushFolderNameOnRoutBar(FileNewDTO folderDTO) {
        String enterFolderName = folderDTO.getFileName();
        if (isUploadToEnterprise()) {
            // 一级目录下的共享文件夹显示本地化名称
            if ("Share".equalsIgnoreCase(enterFolderName) && routeBar.getAbsRoute().size() == 1) {
                routeBar.push(new RouteEntity(getString(R.string.share_folder), folderDTO));
            } else {
                routeBar.push(new RouteEntity(enterFolderName, folderDTO));
            }
        } else if (SaveRouteData.getInstance().getMap().containsKey(enterFolderName)
                && routeBar.getAbsRoute().size() == 1) {
            routeBar.push(new RouteEntity(String.valueOf(SaveRouteData.getInstance().getMap().get(enterFolderName)),
                    folderDTO));
        } else {
            routeBar.push(new RouteEntity(enterFolderName, folderDTO));
        }
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<RouteEntity> getCurrentPath() {
        // Returns null when nothing has been saved for this mode. loadRouteBar and addFolderFn
        // both handle that case.
        return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
    }

    protected void saveCurrentPath() {
        // Saves the route bar's current absolute route, so the next screen opened in the same mode
        // starts in the folder just created.
        SaveRouteData.getInstance().getMap().put(getListRouteKey(), routeBar.getAbsRoute());
    }

    private String getListRouteKey() {
        // Enterprise and personal paths are kept under separate keys in the same map that also
        // holds folder display-name lookups.
        return getArguments().getInt(KEY_UPLOAD_TO) == UPLOAD_TO_EN ? "enterprise_main_data_list"
                : "personal_main_data_list";
    }

    /**
     * 拼接显示用的上传路径
     */
    private String getUploadPath() {
        // Builds the display string sent to the local picker as uploadPath. For an enterprise
        // route [root, Share, Docs] whose root name is null, the result is upload_to text + "/" +
        // localized share label + "/Docs/". Entries with a null name add nothing.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getResources().getString(R.string.upload_to));
        if (isUploadToEnterprise()) {
            stringBuffer.append("/");
        } else {
            stringBuffer.append("/");
        }
        ArrayList<RouteEntity> list = routeBar.getAbsRoute();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                FileNewDTO folderDTO = (FileNewDTO) list.get(i).data;
                String folderName = folderDTO.getFileName();
                if (isUploadToEnterprise()) {
                    // Index 1 is the first folder below the root, the same level
                    // pushFolderNameOnRoutBar localizes when the route size is 1.
                    if (i == 1 && "Share".equalsIgnoreCase(folderName)) {
                        folderName = getString(R.string.share_folder);
                    }
                } else if (i == 1 && SaveRouteData.getInstance().getMap().containsKey(folderName)) {
                    folderName = String.valueOf(SaveRouteData.getInstance().getMap().get(folderName));
                }
                if (folderName != null) {
                    stringBuffer.append(folderName).append("/");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Turns any change under the transport content URI into a delayed refresh of the upload
     * counter.
     */
    private class TransferObserver extends ContentObserver {

        private boolean flag = true;

        public TransferObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (flag) {
                // Each change posts a new TransferRunnable one second later. A burst of changes
                // therefore queues several refreshes, and each re-reads the current totals.
                mHandler.postDelayed(new TransferRunnable(), 1 * 1000);
            }
        }
    }

    /**
     * 异步
     */
    private class TransferRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on mHandler's looper. It reads the totals for the current user, enterprise and
            // target type from TransportProvider and sends them back to mHandler.
            Message msg = new Message();
            String uploadType;
            if (!isFromGroupFile()) {
                if (isUploadToEnterprise()) {
                    uploadType = "sharedisk";
                } else {
                    uploadType = "onlinedisk";
                }
            } else {
                uploadType = "groupfile";
            }
            int imageCount = transferProvider.getUploadCount(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), uploadType);
            int imageFinish = transferProvider.getUploadFinish(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), uploadType);
            int imageError = transferProvider.getUploadError(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), uploadType);
            // The counts are packed into one Message: arg1 holds the finished count, arg2 the
            // total, and what the error count. handleMessage reads them back in this layout.
            msg.arg1 = imageFinish;
            msg.arg2 = imageCount;
            msg.what = imageError;
            mHandler.sendMessage(msg); // 给UI进行消息更新
        }
    }

    // 获取数据后的点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键的点击事件
            case R.id.back:
                backFragment();
                break;
            // 启动系统相机拍照activity
            case R.id.taking_pictures_layout:
                // fileUri is kept in a field because the camera's result intent does not carry it.
                // onActivityResult needs it to find the captured photo.
                Intent intentImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // create a file to save the image
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

                // set the image file name
                intentImage.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                // start the image capture Intent
                getActivity().startActivityForResult(intentImage, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                break;

            // 启动系统录视频的activity
            case R.id.taking_videos_layout:
                // fileUri is reset first, so a stale photo URI cannot be mistaken for the video
                // file. Before API 18 no output file is given, and the URI returned in the result
                // data is used instead.
                Intent intentVid = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                fileUri = null;
                // sdk版本不低于18时，指定系统录视频生成的文件路径
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // create a file to save the video
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
                    // set the image file name
                    intentVid.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                }
                // start the Video Capture Intent
                getActivity().startActivityForResult(intentVid, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);

                // 选择本地文件按钮的点击事件，跳转到选择文件的activity
                break;
            case R.id.select_file_layout:
                // The display path and the target are forwarded to the picker. In group mode it
                // gets the group flag and groupId instead of KEY_UPLOAD_TO.
                Intent intent = new Intent(getContext(), LocalUploadAllActivity.class);
                intent.putExtra("uploadPath", getUploadPath());
                intent.putExtra("fileName", getString(R.string.local_upload));
                if (!isFromGroupFile()) {
                    intent.putExtra(KEY_UPLOAD_TO, getArguments().getInt(KEY_UPLOAD_TO));
                } else {
                    intent.putExtra(UPLOAD_TO_FROM, FROM_GROUP_FILE);
                    intent.putExtra(GROUP_ID, groupId);
                }

                getActivity().startActivityForResult(intent, LOCAL_ACTIVITY_REQUEST_CODE);
                break;

            // Uploads the newest DCIM picture through the same CameraImageFragment path as a fresh
            // photo. recentFilePath is wrapped directly as a Uri.
            case R.id.recent_pictures_layout:
                if (recentFilePath != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("key_file", Uri.parse(recentFilePath));
                    if (!isFromGroupFile()) {
                        bundle.putInt(KEY_UPLOAD_TO, getArguments().getInt(KEY_UPLOAD_TO));
                    } else {
                        bundle.putInt(UPLOAD_TO_FROM, FROM_GROUP_FILE);
                        bundle.putLong(GROUP_ID, groupId);
                    }
                    bundle.putInt(KEY_UPLOAD_TYPE, PICTURE);
                    loadFragment(CameraImageFragment.class, bundle);
                }
                break;
            // 跳转到选择音乐activity
            case R.id.upload_musics_layout:
                selectLocalFile(MUSIC);
                break;
            case R.id.upload_videos_layout:
                selectLocalFile(VIDEO);
                break;
            // 新建文件夹按钮，弹出输入框
            case R.id.add_folder_layout:
                // The permission check uses the DTO of the current route entry. When the DTO has
                // no PermissionDTO, the dialog opens without a check.
                FileNewDTO curFolderDTO = (FileNewDTO) routeBar.getCurrentRoute().data;
                PermissionDTO permissionDTO = curFolderDTO.getPermissionDTO();
                if (permissionDTO != null) {
                    if (FileDTOPermissionCenter.getInstance().showNoNewFolderPermissionToast(getContext(), permissionDTO))
                        break;
                }
                showDialog();
                break;

            // 跳转到查看进度的activity
            case R.id.enter_uploadlist_layout:
                // The upload list gets either an enterprise/personal flag or the group marker, not
                // both.
                Bundle bundle2 = new Bundle();
                if (!isFromGroupFile()) {
                    bundle2.putBoolean("isUploadToEnterprise",
                            isUploadToEnterprise());
                } else {
                    bundle2.putInt(UPLOAD_TO_FROM, FROM_GROUP_FILE);
                }
                loadFragment(UploadListNewFragment.class, bundle2);
                break;

            default:
                break;
        }
    }

    /**
     * Unlike the select-file entry, this copies all of this fragment's arguments into the intent.
     * The picker therefore sees the same target keys, plus selectType (MUSIC or VIDEO).
     */
    private void selectLocalFile(int selectType) {
        Intent intent = new Intent(getContext(), LocalUploadAllActivity.class);
        intent.putExtras(getArguments());
        intent.putExtra("fileName", getString(R.string.local_upload));
        intent.putExtra("selectType", selectType);
        getActivity().startActivityForResult(intent, LOCAL_ACTIVITY_REQUEST_CODE);
    }

    /**
     * 创建dialog
     */
    private void showDialog() {
        // The dialog cannot be dismissed by tapping outside it. Only the enter and cancel buttons
        // close it, and both dismiss it before anything else runs.
        final AlertButtonDialog dialog = new AlertButtonDialog(getContext(),
                getResources().getString(R.string.newfloder_dialogtitle), true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

            @Override
            public void onClick() {
                dialog.dismiss();
                EditText edit = (EditText) dialog.findViewById(R.id.dialog_edit);
                fileNameEdit = edit.getText().toString();
                // 判断输入的文件名是否为空或是空字符
                if (fileNameEdit.equals("") || fileNameEdit.trim().equals("")) {
                    Tools.toast(getContext(), R.string.name_not_null);
                    hideSearchSoftInput();
                } else {
                    addFolderFn(fileNameEdit);
                }
            }
        });
        dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

            @Override
            public void onClick() {
                dialog.dismiss();
                hideSearchSoftInput();
            }
        });
        dialog.show();
    }

    /**
     * 本地添加文件夹操作
     * 
     * @param nameString 要添加的文件夹的名字
     */
    protected void addFolderFn(String nameString) {
        // curIdLong stays null when there is no current route or the current folder id is -1L. The
        // create-folder request then carries a null parent id.
        Long curIdLong = null;
        if (routeBar.getCurrentRoute() != null) {
            FileNewDTO curFolderDTO = (FileNewDTO) routeBar.getCurrentRoute().data;
            if (curFolderDTO.getFileId() != -1L) {
                curIdLong = curFolderDTO.getFileId();
            }
        }
        if (!isUploadToEnterprise()) {
            // 在个人下添加文件夹
            int rootFolderNames[] = FragmentConst.rootFolderNameIntArr;
            // At the top level (no saved path, or a saved path holding only the root), a name
            // equal to any localized root folder name is refused. For example, the text of any
            // string in FragmentConst.rootFolderNameIntArr. Deeper folders may reuse these names.
            for (int i = 0; i < rootFolderNames.length; i++) {
                if (getString(rootFolderNames[i]).equals(nameString)
                        && (getCurrentPath() == null || getCurrentPath().size() == 1)) {
                    Tools.toast(getContext(), R.string.same_folder);
                    return;
                }
            }
            // The request runs through EntDiskAsyncTask with this fragment as listener. The reply
            // arrives in onFinsh or onError with Operation.NewFolder.
            new EntDiskAsyncTask(this, Operation.NewFolder)
                    .execute(ParamTool.getCreateFolderParam(curIdLong, nameString,
                            "onlinedisk"));
        } else {
            // 在企业下添加文件夹
            // 一级目录下不能与共享文件夹同名
            if (getString(R.string.share_folder).equals(nameString)
                    && (getCurrentPath() == null || getCurrentPath().size() == 1)) {
                Tools.toast(getContext(), R.string.same_folder);
            } else {
                new EntDiskAsyncTask(this, Operation.NewFolder)
                        .execute(ParamTool.getCreateFolderParam(curIdLong, nameString,
                                "sharedisk"));
            }
        }
    }

    private void clearSFMessages() {
        // Only runs in enterprise mode when the service is bound. A RemoteException is logged and
        // otherwise ignored.
        if (isUploadToEnterprise() && getWelberenService() != null) {
            try {
                getWelberenService().clearSFMessages();
            } catch (RemoteException e) {
                Log.e("UploadFragment", "", e);
            }
        }
    }

    protected void refreshdDisk() {
        if (isUploadToEnterprise()) {
        }
        clearSFMessages();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The base class handles the notification first, then selfUpdate runs. selfUpdate is
        // protected, so subclasses can replace it.
        super.update(observable, data);
        selfUpdate(observable, data);
    }

    protected void selfUpdate(Observable observable, Object data) {
        if (isUploadToEnterprise()) {
            if (data != null) {
                long msgNum = 0;
                @SuppressWarnings("unchecked")
                List<ChatEntry> entries = (List<ChatEntry>) data;
                for (ChatEntry entry : entries) {
                    msgNum += entry.getVisibleMsgCount("SFNew");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK change nothing here, but are still passed to super.
        if (resultCode == Activity.RESULT_OK) {
            // The photo is written to fileUri by the camera app. The bundle passes that URI, the
            // upload target and the PICTURE type to CameraImageFragment.
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_file", fileUri);
                if (!isFromGroupFile()) {
                    bundle.putInt(KEY_UPLOAD_TO, getArguments().getInt(KEY_UPLOAD_TO));
                } else {
                    bundle.putInt(UPLOAD_TO_FROM, FROM_GROUP_FILE);
                    bundle.putLong(GROUP_ID, groupId);
                }
                bundle.putInt(KEY_UPLOAD_TYPE, PICTURE);
                loadFragment(CameraImageFragment.class, bundle);
            } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
                Bundle videoBundle = new Bundle();
                // fileUri is null below API 18 (see the video click branch), so the URI from the
                // result intent is used there.
                videoBundle.putParcelable("key_file",
                        fileUri == null ? data.getData() : fileUri);
                if (!isFromGroupFile()) {
                    videoBundle.putInt(KEY_UPLOAD_TO, getArguments().getInt(KEY_UPLOAD_TO));
                } else {
                    videoBundle.putInt(UPLOAD_TO_FROM, FROM_GROUP_FILE);
                    videoBundle.putLong(GROUP_ID, groupId);
                }
                videoBundle.putInt(KEY_UPLOAD_TYPE, -2);
                loadFragment(CameraImageFragment.class, videoBundle);
            } else if (requestCode == LOCAL_FILE_ACTIVITY_REQUEST_CODE) {
                // Sets a JVM-wide system property before queuing each selected path for upload.
                System.setProperty("force_close_down_up_bar", "false");
                uploadLocalFile(data);
            } else if (requestCode == LOCAL_ACTIVITY_REQUEST_CODE) {
                // The fragment is not resumed yet while this runs. The flag makes the next
                // onResume call backFragment.
                isBack = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps getOutputMediaFile in a file URI that is handed to the camera as EXTRA_OUTPUT.
     */
    private static Uri getOutputMediaFileUri(int type) {

        return Uri.fromFile(getOutputMediaFile(type));
    }

    // create a File object for saving an image or video

    @SuppressLint("SimpleDateFormat")
    private static File getOutputMediaFile(int type) {
        // Uses the public Pictures directory when FileUtil.sdDir() is non-null, creating it if it
        // is missing; if that creation fails, null is returned. Otherwise it falls back to
        // FileUtil.getTempDir(). The name comes from the current time, e.g.
        // IMG_<yyyyMMdd>_<HHmmss>.jpg or MOV_<yyyyMMdd>_<HHmmss>.mp4, so two captures in the same
        // second get the same name.
        File mediaStorageDir = null;
        // To be safe, you should check that the SDCard is mounted

        // using Environment.getExternalStorageState() before doing this.
        if (type == MEDIA_TYPE_IMAGE || type == MEDIA_TYPE_VIDEO) {
            if (FileUtil.sdDir() != null) {
                mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath());
            }
        }
        if (mediaStorageDir != null) {
            // This location works best if you want the created images to be

            // shared between applications and persist after your app has been

            // uninstalled.

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("UploadFragment", "failed to create directory");
                    return null;
                }
            }
        } else {
            mediaStorageDir = FileUtil.getTempDir();
        }

        // Create a media file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp
                    + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "MOV_" + timeStamp
                    + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * The picker returns its selection in the LocalFileSelectList extra. Each path is queued, and
     * then the background service is told once that the task list changed.
     */
    private void uploadLocalFile(Intent data) {
        ArrayList<String> fileList = data
                .getStringArrayListExtra("LocalFileSelectList");
        for (String file : fileList) {
            upload(file);
        }
        BackgroundUpoadService.backgroundUploadTaskChange(getContext());
        Tools.toast(getContext(), R.string.file_uploading);
    }

    /**
     * The target folder is the last entry of the route bar, which must hold at least the root. In
     * group mode groupId is the folder id. The type string follows the same three-way choice as
     * the listener keys.
     */
    private void upload(String file) {
        long folderId = 0;
        if (!isFromGroupFile()) {
            ArrayList<RouteEntity> list = routeBar.getAbsRoute();
            FileNewDTO folderDTO = (FileNewDTO) list.get(list.size() - 1).data;
            folderId = folderDTO.getFileId();
        } else {
            folderId = groupId;
        }
        String type = "onlinedisk";
        if (!isFromGroupFile()) {
            if (isUploadToEnterprise()) {
                type = "sharedisk";
            } else {
                type = "onlinedisk";
            }
        } else {
            type = "groupfile";
        }
        WelberenTools.addBackgroundUp(getContext(), UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), file, folderId, type, null);

    }

    /**
     * 判断是企业（true）还是个人（false）
     */
    private boolean isUploadToEnterprise() {
        // Enterprise means KEY_UPLOAD_TO equals UPLOAD_TO_EN (0). A Bundle without that key also
        // returns 0, so group-mode arguments read as enterprise here.
        return getArguments().getInt(KEY_UPLOAD_TO) == UPLOAD_TO_EN;
    }

    private TransportProvider transferProvider;

    /**
     * Receives the counts from TransferRunnable. totalFileNum is stored even when paused, so later
     * listener callbacks use the latest total. Views change only while resumed, and the error icon
     * shows when the error count (what) is positive.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            totalFileNum = msg.arg2;
            if (isResumed()) {
                upload_num_text.setText(Tools.getUploadNumText(getString(R.string.uploaded), msg.arg1,
                        msg.arg2));
                if (msg.what > 0) {
                    upload_error_image.setVisibility(View.VISIBLE);
                } else {
                    upload_error_image.setVisibility(View.GONE);
                }
            }
        };
    };

    /**
     * Set by onActivityResult and consumed, then reset, by the next onResume.
     */
    private boolean isBack = false;

    private long groupId;
    /**
     * -1 means no group origin. onActivityCreated overwrites it with the UPLOAD_TO_FROM argument,
     * which reads as 0 when that key is absent.
     */
    private int from = -1;

    /**
     * Uses the listener's running finish and error counts against the stored total. For example, 3
     * finished of 5 with 1 failure shows the uploaded text for 3/5 and the error icon.
     */
    private void finishEveryTask(long finishFileNums, long totalFileNum, long errorFileNum) {
        upload_num_text.setText(Tools.getUploadNumText(getString(R.string.uploaded), finishFileNums,
                totalFileNum));
        if (errorFileNum > 0) {
            upload_error_image.setVisibility(View.VISIBLE);
        } else {
            upload_error_image.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        if (operation == Operation.NewFolder) {
            // fileNameEdit still holds the name typed in the dialog. The returned DTO becomes the
            // data of the new route entry, and saving the path makes the new folder current for
            // this mode.
            routeBar.push(new RouteEntity(fileNameEdit, baseDTO));
            // 进入该最新的文件夹
            saveCurrentPath();
            hideSearchSoftInput();
        }
    }

    protected void hideSearchSoftInput() {
        // 隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the return_button view to close the keyboard.
        inputManager.hideSoftInputFromWindow(findViewById(R.id.return_button).getWindowToken(), 0);
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        // Only folder-creation failures are shown, as a toast mapped from the DTO's error.
        if (operation == Operation.NewFolder) {
            Tools
                    .toast(getContext(),
                            ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
        }
    }

    @Override
    protected boolean onBackPressed() {
        backFragment();
        return true;
    }

    /**
     * Puts the target fragment into R.id.upload_fragment and adds it to the back stack so back
     * returns here. State loss is allowed because this can run from onActivityResult. A null class
     * returns false and does nothing.
     */
    @Override
    public boolean loadFragment(Class<?> clz, Bundle args) {
        boolean result = false;
        if (clz != null) {
            // 在堆栈中的容器Id是不可变
            Fragment fragment = Fragment.instantiate(getContext(), clz.getName());
            fragment.setArguments(args);
            getFragmentManager().beginTransaction()
                    .replace(R.id.upload_fragment, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            result = true;
        }
        return result;
    }

    /**
     * Same as loadFragment, but replaces the R.id.main_view container instead.
     */
    public boolean loadDiskFragment(Class<?> clz, Bundle args) {
        boolean result = false;
        if (clz != null) {
            Fragment fragment = Fragment.instantiate(getContext(), clz.getName());
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.main_view, fragment)
                    .addToBackStack(null).commitAllowingStateLoss();
            result = true;
        }
        return result;
    }
}
