/*
 * Lists the device's external storage, lets the user browse folders and pick files, and queues the
 * picked files for background upload into a remote folder. It runs inside a parent activity, which
 * owns the return button, the result and the finish. Tapping a folder loads it through getFileList
 * and loadData and pushes a step on localBar; returnBack walks back up and finishes at the storage
 * root. Selection state lives in the adapter's selectedItemMap, and filePosition marks where file
 * rows begin. The upload destination comes from routeBar, rebuilt from SaveRouteData under a key
 * picked by the upload-to extra, or from the group_id extra in group mode.
 */
package com.galveza.android.app.ui.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地上传
 */
public class LocalUploadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LocalUploadAllActivity.OnTabActivityResultListener, AdapterView.OnItemLongClickListener {
    /**
     * 返回按钮
     */
    protected TextView returnButton;

    /**
     * 上传按钮
     */
    protected Button uploadButton;

    /**
     * 本地上传列表
     */
    protected ListView localUploadListView;

    /**
     * 当前选定文件夹
     */
    protected String mFilePath;

    /**
     * 是否根目录
     */
    protected boolean isRoot = false;

    /**
     * localBar follows the local directory being browsed; routeBar holds the remote destination
     * path that upload reads its folder id from.
     */
    protected RouteBar localBar, routeBar;

    protected View loading_view;

    /**
     * 当前所在目录列表
     */
    protected List<Map<String, Object>> dataList;

    /**
     * Created once in getLocalData; later directory changes swap its dataList through loadData
     * instead of building a new adapter.
     */
    private LocalUploadAdapter localUploadAdapter;

    protected TextView modify_path;

    protected Button select_all_button;
    /**
     * True when every file row, from filePosition to the end of the list, is selected;
     * setSelectAllText picks the button label from it.
     */
    protected boolean isSelectAll;
    /**
     * Index of the first non-folder row, set by hasFile. Folders sort ahead of files, so with 3
     * folders and 5 files filePosition is 3 and getCount() is 8, so all files are selected when 8
     * - 3 = 5 rows are selected. If a list has no file, the earlier value is kept.
     */
    public int filePosition;
    protected boolean isMultipleChoice; // 单选还是多选
    protected boolean isShowSelectAll; // 是否显示“全选”按钮

    protected TextView uploadPathTextView;
    protected TextView fileNameText;
    protected boolean isActive;
    /**
     * Each KEY_ constant and its unprefixed twin share one string, so either name reads the same
     * extra.
     */
    public static final int LOCALUPLOADACTIVITY_REQUESTCODE = 1;
    public static final String KEY_MULTIPLECHOICE = "MultipleChoice";
    public static final String KEY_SHOWSELECTALL = "ShowSelectAll";
    public static final String KEY_BUTTONTEXT = "ButtonText";
    public static final String KEY_TITLE = "fileName";
    public static final String KEY_UPLOADPATH = "uploadPath";
    public static final String KEY_LOCALFILESELECTLIST = "LocalFileSelectList";
    public static final String LOCALFILESELECTLIST = "LocalFileSelectList";
    public static final String TITLE = "fileName";
    public static final String UPLOADPATH = "uploadPath";
    public static final String SELECTTYPE = "selectType";
    public static final String SELECTE_PATH = "selecte_path";
    protected LinearLayout upload_button_layout;
    public static final String KEY_UPLOAD_TO = "key_upload_to";
    public static final String KEY_UPLOAD_TYPE = "key_upload_type";
    public static final String LAST_BROADCAST_TIME = "last_broadcast_time";
    /**
     * Only UPLOAD_TO_EN is tested by isUploadToEnterprise; any other value, this one included,
     * counts as a personal upload.
     */
    public static final int UPLOAD_TO_NET = 0xfffc; // 从网盘中选择文件并移动或上传到文件
    public static final int UPLOAD_TO_EN = 0; // 上传到企业
    public static final int UPLOAD_TO_USER = 1; // 上传到用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before loadRouteBar, because findUI is what assigns routeBar.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.local_upload);
        initUI();
        loadRouteBar();
    }

    /**
     * find UI
     */
    protected void initUI() {
        findUI();
        // The first listing is the storage root, so back from here finishes the activity.
        isRoot = true;
        returnButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        select_all_button.setOnClickListener(this);
        modify_path.setOnClickListener(this);

        // A system property lasts for the whole process, so the one-minute throttle is shared by
        // every instance of this screen. Example: a value stamped 30000 ms ago gives 30000 <=
        // 60000, so no scan is sent.
        String lastBroadcastTimeStr = System.getProperty(LAST_BROADCAST_TIME);
        boolean isBroadcast = true;
        if (lastBroadcastTimeStr != null) {
            long lastBroadcastTime = Long.parseLong(lastBroadcastTimeStr);
            // 一分钟之内发送过广播，不再发送，不需要频繁发送
            if (System.currentTimeMillis() - lastBroadcastTime <= 1000 * 60) {
                isBroadcast = false;
            }
        }

        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (isBroadcast) {
            // This scans the external storage root, and each completed path is rebroadcast as
            // ACTION_MEDIA_MOUNTED with the URI the scanner reported, where the platform allows it.
            MediaScannerConnection.scanFile(LocalUploadActivity.this, new String[]{sdCardPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
                    try {
                        LocalUploadActivity.this.sendBroadcast(intent);
                    } catch (SecurityException e) {
                        // 系统不允许应用发送该广播，扫描结果已由媒体库记录
                    }
                }
            });
            // The time is stamped when the scan is requested, not when it completes.
            System.setProperty(LAST_BROADCAST_TIME, String.valueOf(System.currentTimeMillis()));
        }

        // The path view is hidden only when the extra is exactly the empty string; if the extra is
        // missing, the view stays visible.
        initUploadPathTextView();

        // Hidden until showUploadButton finds at least one selection.
        upload_button_layout.setVisibility(View.GONE);
        // 文件名
        String fileName = getIntent().getStringExtra(KEY_TITLE);
        fileNameText.setText(fileName);

        // button text
        String buttonText = getIntent().getStringExtra(KEY_BUTTONTEXT);
        setUploadText(buttonText);

        // 本地文件列表
        getLocalData();
    }

    protected void isShowSelectUI() {
        // Both flags default to true when the caller does not pass them.
        isMultipleChoice = getIntent().getBooleanExtra(KEY_MULTIPLECHOICE, true);
        isShowSelectAll = getIntent().getBooleanExtra(KEY_SHOWSELECTALL, true);
        // Needs dataList already loaded, since hasFile, reached through showSelectAllBtn, scans it
        // to set filePosition.
        showSelectAllBtn(dataList, isShowSelectAll);
        setSelectAllText();
    }

    protected void setUploadText(String buttonText) {
        // A null caption falls back to the upload string resource.
        if (buttonText == null) {
            uploadButton.setText(R.string.upload);
        } else {
            uploadButton.setText(buttonText);
        }
    }

    protected void initUploadPathTextView() {
        String uploadPath = getIntent().getStringExtra(KEY_UPLOADPATH);

        if ("".equals(uploadPath)) {
            uploadPathTextView.setVisibility(View.GONE);
        } else {
            uploadPathTextView.setText(uploadPath);
        }
    }
    /**
     * load local data
     */
    protected void getLocalData() {
        // default path:SD card
        File sdcardFile = Environment.getExternalStorageDirectory();
        // getFileList returns null only when the storage root is not a directory; then the adapter
        // and click listener are never set and the loading view stays up.
        dataList = getFileList(sdcardFile);
        isShowSelectUI();
        if (dataList != null) {
            stopLoading();
            // The listener given here handles checkbox toggles on each row, while onItemClick
            // handles taps on the row itself.
            localUploadAdapter = new LocalUploadAdapter(LocalUploadActivity.this, dataList, new ItemCheckedChangeListener());
            localUploadListView.setAdapter(localUploadAdapter);
            localUploadListView.setOnItemClickListener(this);
        }
    }

    protected void findUI() {
        // The return button is looked up in the parent's layout, not in this activity's own
        // content.
        returnButton = (TextView) getParent().findViewById(R.id.return_button);
        uploadButton = (Button) findViewById(R.id.upload_button);
        localUploadListView = (ListView) findViewById(R.id.local_upload_list);
        localBar = (RouteBar) findViewById(R.id.routeBar);
        routeBar = (RouteBar) findViewById(R.id.rootbar);
        uploadPathTextView = (TextView) findViewById(R.id.upload_path_text);
        fileNameText = (TextView) findViewById(R.id.fileNameText);
        loading_view = findViewById(R.id.loading_view);
        select_all_button = (Button) findViewById(R.id.select_all_button);
        modify_path = (TextView) findViewById(R.id.modify_path);
        upload_button_layout = (LinearLayout) findViewById(R.id.upload_button_layout);
        localUploadListView.setOnItemLongClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        // isActive is true only between onStart and onStop.
        isActive = true;
        super.onStart();
    }

    protected void onStop() {
        isActive = false;
        super.onStop();
    }

    protected LocalUploadAdapter getAdapter() {
        return localUploadAdapter;
    }

    /**
     * 获取视频缩略图
     *
     */
    public Bitmap getVideoTh(long origId) {

        // Returns a micro-size thumbnail for the media store row whose id is origId.
        return MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), origId, MediaStore.Images.Thumbnails.MICRO_KIND, null);

    }

    /**
     * 获取图片缩略图
     *
     */
    public Bitmap getImageTh(long origId) {

        return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), origId, MediaStore.Images.Thumbnails.MICRO_KIND, null);

    }

    /**
     * Builds one map per entry with fileName, filePath, fileDate, fileSize and fileImage. Returns
     * null when topDir is not a directory, which callers treat as a tapped file. Returns an empty
     * list when listFiles yields null.
     */
    protected List<Map<String, Object>> getFileList(File topDir) {
        List<Map<String, Object>> returnListData = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> returnFileListData = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> returnFolderListData = new ArrayList<Map<String, Object>>();
        if (!topDir.isDirectory()) {
            return null;
        } else {
            if (!topDir.exists()) {
                topDir.mkdir();
            }
            File[] files = topDir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    // Hidden entries, whose names start with a dot, are left out.
                    return !filename.startsWith(".");
                }
            });
            if (files != null) {
                for (File f : files) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("fileName", f.getName());
                    map.put("filePath", f.getAbsolutePath());
                    map.put("fileDate", f.lastModified());
                    Drawable fileImg;
                    if (f.isDirectory()) {
                        fileImg = getResources().getDrawable(R.drawable.folder_icon48);
                        // A size of -1 marks a folder; hasFile relies on this marker to find the
                        // first file.
                        map.put("fileSize", -1L);
                        map.put("fileImage", fileImg);
                        returnFolderListData.add(map);
                    } else {
                        fileImg = WelberenTools.getFileTypeIcon(getBaseContext(), Tools.fileType(f.getName()));
                        map.put("fileSize", f.length());
                        map.put("fileImage", fileImg);
                        returnFileListData.add(map);
                    }
                }
                // Each group is sorted by name and the folders are added first, which keeps the
                // rule that file rows start at filePosition.
                Collections.sort(returnFolderListData, fileNameComparator);
                Collections.sort(returnFileListData, fileNameComparator);
                returnListData.addAll(returnFolderListData);
                returnListData.addAll(returnFileListData);
            }
        }

        return returnListData;
    }

    public Comparator<Map<String, Object>> fileNameComparator = new Comparator<Map<String, Object>>() {
        public int compare(Map<String, Object> object1, Map<String, Object> object2) {
            // Plain String.compareTo, so ordering is case-sensitive: "Zoo" sorts before "apple"
            // because uppercase letters have lower code points.
            return String.valueOf(object1.get("fileName")).compareTo(String.valueOf(object2.get("fileName")));
        }
    };
    /**
     * Each row checkbox carries its row position as its tag, and that tag is used as the key in
     * selectedItemMap.
     */
    public final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isMultipleChoice) {
                // In multiple mode the checkbox state is recorded, and select-all is set when the
                // selected count equals the number of file rows.
                getAdapter().selectedItemMap.put((Integer) buttonView.getTag(), isChecked);
                if (getAdapter().selectedItemMap.getSize() == (getAdapter().getCount() - filePosition)) {
                    isSelectAll = true;
                } else {
                    isSelectAll = false;
                }
                getAdapter().selectedItemMap.isSeleteAll = isSelectAll;
                setSelectAllText();
            } else {
                // Single mode clears first, so at most one entry remains after the put.
                getAdapter().selectedItemMap.clear();
                getAdapter().selectedItemMap.put((Integer) buttonView.getTag(), isChecked);
            }
            // The upload bar and the list are refreshed after every toggle in either mode.
            showUploadButton();
            getAdapter().notifyDataSetChanged();
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.return_button: {
            returnBack();
            break;
        }
        case R.id.select_all_button: {
            // Toggles between clearing every selection and selecting the file range from
            // filePosition to the last row.
            if (isSelectAll) {
                getAdapter().selectedItemMap.unSeleteAll();
                isSelectAll = false;
            } else {
                getAdapter().selectedItemMap.seleteAll(filePosition, getAdapter().getCount());
                isSelectAll = true;
            }
            getAdapter().notifyDataSetChanged();
            setSelectAllText();
            break;
        }
        case R.id.upload_button: {
            uploadSelect();
            break;
        }
        case R.id.modify_path: {
            jumpToLocation();
            break;
        }
        default:
            break;
        }
    }

    @SuppressWarnings("unchecked")
    public void uploadSelect() {
        // Selected positions are turned into absolute paths through the adapter's rows.
        List<Integer> selectList = getAdapter().selectedItemMap.getSeleted();
        if (selectList.isEmpty()) {
            Tools.toast(LocalUploadActivity.this, R.string.file_not_select);
        } else {
            ArrayList<String> filePathList = new ArrayList<String>();
            for (Integer position : selectList) {
                filePathList.add((String) ((Map<String, Object>) getAdapter().getItem(position.intValue())).get("filePath"));
            }
            Intent data = new Intent();
            // The parent gets RESULT_OK with an empty intent before the uploads are queued, and is
            // finished after them.
            getParent().setResult(Activity.RESULT_OK, data);
            uploadLocalFile(filePathList);
            getParent().finish();
        }
    }

    /**
     * 跳转到关联位置
     */
    protected void jumpToLocation() {
        // Opens MainActivity in a new task on the disc tab that matches the upload target, using
        // request code 800 through the parent; getStringId supplies the tab_select_from value and
        // can be overridden.
        Intent it = new Intent(LocalUploadActivity.this, MainActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("Menu_Action", 0);
        if (isUploadToEnterprise()) {
            // 企业
            it.putExtra("show_disc_tab", "tab_select_from_disc");
        } else {
            // 个人网盘
            it.putExtra("show_disc_tab", "tab_select_from_per");
        }
        it.putExtra("tab_select_from", this.getStringId());
        getParent().startActivityForResult(it, 800);
    }

    protected String getStringId() {
        return "LocalUploadActivity";
    }

    /**
     * The remote route is rebuilt from the saved path before the batch, so every file goes to the
     * most recently saved folder. The background service is notified once after all files are
     * queued.
     */
    private void uploadLocalFile(final ArrayList<String> filePathList) {
        loadRouteBar();
        for (String filePath : filePathList) {
            upload(filePath);
        }
        BackgroundUpoadService.backgroundUploadTaskChange(this);
        Tools.toast(this, R.string.file_uploading);

    }

    private void upload(String file) {
        // Outside group mode, the destination is the file id of the FileNewDTO held by the last
        // route entry.
        ArrayList<RouteEntity> list = routeBar.getAbsRoute();
        long folderId;
        if (isFromGroupFile()) {
            // Group mode takes the folder from the group_id extra, which is 0 if missing.
            folderId = getIntent().getLongExtra("group_id", 0L);
        } else {
            FileNewDTO fdto = (FileNewDTO) list.get(list.size() - 1).data;
            folderId = fdto.getFileId();
        }
        String type;
        // The type string sent with each file is groupfile, sharedisk or onlinedisk, in that order
        // of precedence.
        if (isFromGroupFile()) {
            type = "groupfile";
        } else {
            if (isUploadToEnterprise()) {
                type = "sharedisk";
            } else {
                type = "onlinedisk";
            }
        }
        WelberenTools.addBackgroundUp(this, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), file, folderId, type, null);
    }

    private boolean isFromGroupFile() {
        // A value of 2 selects group mode; a missing extra reads as 0.
        return getIntent().getIntExtra("upload_to_from", 0) == 2;
    }

    private boolean isUploadToEnterprise() {
        // A missing extra defaults to UPLOAD_TO_EN, so uploads count as enterprise unless the
        // caller says otherwise.
        return getIntent().getIntExtra(KEY_UPLOAD_TO, UPLOAD_TO_EN) == UPLOAD_TO_EN;
    }

    private void loadRouteBar() {
        // The bar is reset to its own root label, then each saved folder is pushed in order; with
        // nothing saved, only the root remains.
        routeBar.setRoot(routeBar.getRoot().toString());
        ArrayList<RouteEntity> curPathList = getCurrentPath();
        if (curPathList != null) {
            for (RouteEntity entity : curPathList) {
                FileNewDTO folder = (FileNewDTO) entity.data;
                pushFolderNameOnRoutBar(folder);
            }
        }
    }

    private void pushFolderNameOnRoutBar(FileNewDTO folderDTO) {
        String enterFolderName = folderDTO.getFileName();
        if (isUploadToEnterprise()) {
            // When the route holds one entry, a folder named Share in any case is shown with the
            // localized share-folder label.
            if ("Share".equalsIgnoreCase(enterFolderName) && routeBar.getAbsRoute().size() == 1) {
                routeBar.push(new RouteEntity(getString(R.string.share_folder), folderDTO));
            } else {
                routeBar.push(new RouteEntity(enterFolderName, folderDTO));
            }
        } else {
            // For personal uploads the same SaveRouteData map doubles as a lookup from a folder
            // name to its display name at the first level.
            if (SaveRouteData.getInstance().getMap().containsKey(enterFolderName) && routeBar.getAbsRoute().size() == 1) {
                routeBar.push(new RouteEntity(String.valueOf(SaveRouteData.getInstance().getMap().get(enterFolderName)), folderDTO));
            } else {
                routeBar.push(new RouteEntity(enterFolderName, folderDTO));
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<RouteEntity> getCurrentPath() {
        // Returns whatever list saveCurrentPath stored under the same key, or null when nothing
        // was saved.
        return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
    }

    protected void saveCurrentPath() {
        SaveRouteData.getInstance().getMap().put(getListRouteKey(), routeBar.getAbsRoute());
    }

    /**
     * 获取当前列表的路径对应的key
     */
    private String getListRouteKey() {
        // Separate keys keep the enterprise and personal routes apart.
        return isUploadToEnterprise() ? "enterprise_main_data_list" : "personal_main_data_list";
    }

    protected void setSelectAllText() {
        if (isSelectAll) {
            select_all_button.setText(R.string.unselect_all);
        } else {
            select_all_button.setText(R.string.select_all);
        }
    }

    protected boolean hasFile(List<Map<String, Object>> dataList) {
        boolean isExcitFile = false;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                Map<String, Object> itemMap = dataList.get(i);
                // The value goes through a string before parsing; comparing with the primitive -1L
                // unboxes it, so this is a numeric test. Example: sizes [-1, -1, 2048] stop at i =
                // 2.
                if (Long.valueOf(itemMap.get("fileSize") + "") != -1L) {
                    isExcitFile = true;
                    filePosition = i;
                    break;
                }
            }
        }
        return isExcitFile;
    }

    protected void showSelectAllBtn(List<Map<String, Object>> listData, boolean isShowSelectAll) {
        // The button shows only if the caller allows it and the list holds at least one file.
        if (isShowSelectAll && hasFile(listData)) {
            select_all_button.setVisibility(View.VISIBLE);
        } else {
            select_all_button.setVisibility(View.GONE);
        }
    }

    protected void returnBack() {
        if (!isRoot) { // 枚举并显示上层目录
            File curFile = new File(mFilePath);
            List<Map<String, Object>> list = null;
            // mFilePath is a file after a file row was tapped, because onItemClick sets it before
            // testing. Example: while /sdcard/DCIM is shown and /sdcard/DCIM/a.jpg was tapped, the
            // else branch lists /sdcard, its grandparent.
            if (curFile.isDirectory() || (!curFile.exists() && !isListed(mFilePath))) {
                list = getFileList(curFile.getParentFile());
                mFilePath = curFile.getParent();
            } else {
                list = getFileList((curFile.getParentFile()).getParentFile());
                mFilePath = (curFile.getParentFile()).getParent();
            }
            if (list != null) {
                loadData(list);
                // Steps localBar back so it matches the directory just loaded.
                localBar.previousToColleague();
                // Reaching the storage root, matched without regard to case, arms the next back
                // press to finish.
                if (mFilePath.equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    isRoot = true;
                }
            }
        } else {
            // At the root, back leaves the screen.
            finish();
        }
    }

    private boolean isListed(String path) {
        // Checks only the rows the adapter shows now, matching the exact path string.
        for (Map<String, Object> map : getAdapter().dataList) {
            if (path.equals(map.get("filePath"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the return button.
        returnBack();
    }

    protected void loadData(List<Map<String, Object>> dataList) {
        // Swapping the list resets the selection and select-all state; hasFile, through
        // showSelectAllBtn, recomputes filePosition for the new rows.
        getAdapter().dataList = dataList;
        getAdapter().notifyDataSetChanged();
        getAdapter().selectedItemMap.reset();
        isSelectAll = false;
        setSelectAllText();
        showSelectAllBtn(dataList, isShowSelectAll);
    }

    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> curMap = (Map<String, Object>) getAdapter().getItem(position);
        mFilePath = (String) curMap.get("filePath");
        // A null list means the tapped row is not a directory, so the tap toggles selection
        // instead of navigating.
        List<Map<String, Object>> list = getFileList(new File(mFilePath));
        if (list != null) {
            loadData(list);
            // Local route steps carry 0L as data, since they only label the path.
            localBar.push(new RouteEntity(curMap.get("fileName").toString(), 0L));
            isRoot = false;
        } else {
            if (isMultipleChoice) {
                // Flips the stored state of this position, then recomputes select-all the same way
                // the checkbox listener does.
                getAdapter().selectedItemMap.put(position, !getAdapter().selectedItemMap.getSeleted(position));
                if (getAdapter().selectedItemMap.getSize() == (getAdapter().getCount() - filePosition)) {
                    isSelectAll = true;
                } else {
                    isSelectAll = false;
                }
                getAdapter().selectedItemMap.isSeleteAll = isSelectAll;
                setSelectAllText();
            } else {
                // The old state is read before clearing, so tapping the one selected file
                // deselects it.
                boolean wasSeleted = getAdapter().selectedItemMap.getSeleted(position);
                getAdapter().selectedItemMap.clear();
                getAdapter().selectedItemMap.put(position, !wasSeleted);
            }
            showUploadButton();
            getAdapter().notifyDataSetChanged();
        }
    }

    public void onReceive(Intent intent) {
    }

    protected void onDestroy() {
        // Stops the adapter's loader, if it was created, before the activity is torn down.
        if (getAdapter() != null && getAdapter().getLoader() != null) {
            getAdapter().getLoader().exit();
        }
        super.onDestroy();
    }

    protected void startLoading() {
        loading_view.setVisibility(View.VISIBLE);
        localUploadListView.setVisibility(View.GONE);
    }

    protected void stopLoading() {
        loading_view.setVisibility(View.GONE);
        localUploadListView.setVisibility(View.VISIBLE);
    }

    protected void showUploadButton() {
        // The upload bar shows while selectedItemMap holds any entry.
        if (getAdapter().selectedItemMap.getSize() > 0) {
            upload_button_layout.setVisibility(View.VISIBLE);
        } else {
            upload_button_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabActivityResult() {
        // The parent tab forwards its action here, so it behaves like pressing the upload button.
        uploadSelect();
    }

    @SuppressWarnings("unchecked")
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> itemMap = (Map<String, Object>) getAdapter().getItem(position);
        String path = itemMap.get("filePath").toString();
        String title = itemMap.get("fileName").toString();
        // 图片文件长按时打开预览
        if (FileSupport.getSupportFile(title) == 1) {
            WelberenTools.openImage(this, title, path, true);
        }
        return false;
    }
}
