/*
 * Maps user states and file extensions to drawables, opens viewer activities for PDF, image, HTML,
 * text, spreadsheet and media content, and queues background downloads and uploads as TransportDTO
 * rows through TransportProvider. The download entry points first check connectivity and the
 * Wi-Fi-only preference. They then look for a local copy through QYFileStore and read the transfer
 * table for pending, failed or finished records before adding a row and waking
 * BackgroundDownLoadService. Most helpers read the enterprise and user ids from UserPreferences,
 * so a session must be set before they run. Other helpers keep the cached link list, locally
 * stored folder and file rows and the root-folder DTOs in step after renames or link changes, and
 * supply path, share-link, role and unit conversions.
 */
package com.galveza.android.app.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.selrolin.welberen.dto.Json;
import com.selrolin.welberen.dto.client.FileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.FragmentConst;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.html.HtmlActivity;
import com.galveza.android.app.ui.image.ViewPagerActivity;
import com.galveza.android.app.ui.pdf.MuPDFActivity;
import com.galveza.android.app.ui.player.WELBERENPlayer;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.business.moudle.EnterpriseFileDTODB;
import com.galveza.android.business.moudle.EnterpriseFolderDTODB;
import com.galveza.android.business.moudle.PersonalFileDTODB;
import com.galveza.android.business.moudle.PersonalFolderDTODB;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.EntDiskProvider;
import com.galveza.android.business.provider.PersonDiskProvider;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.NameAlias;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.io.Serializable;
import java.lang.Character.UnicodeBlock;
import java.util.List;
import java.util.Locale;

/**
 * oatos工具类
 */
public final class WelberenTools {
    /**
     * Log tag used by every catch block in this class that logs through the app's Log wrapper.
     */
    private static final String TAG = "WelberenTools";

    /**
     * Holds 2, which is also the userType value isSuperMan compares against, though isSuperMan
     * uses the literal.
     */
    private static final int ADMINISTARTOR = 2;//管理员
    


    /**
     * 用户状态
     * @param mContext
     * @param state
     * @return 状态图标
     */
    public static final Drawable getUserState(Context mContext,String state){
        // Assigned on every branch of the try or in the catch, so the method never returns null.
        Drawable drawable;
        try {

                // Comparisons are case-insensitive, and a null state matches none of them because
                // equalsIgnoreCase(null) is false, so null falls to the default online icon.
                if("busy".equalsIgnoreCase(state))
                    drawable = mContext.getResources().getDrawable(R.drawable.busy24);
                else if("online".equalsIgnoreCase(state))
                    drawable = mContext.getResources().getDrawable(R.drawable.online24);
                else if("offline".equalsIgnoreCase(state) || "logout".equalsIgnoreCase(state) || "leave".equalsIgnoreCase(state) || "corbet".equalsIgnoreCase(state))
                    drawable = mContext.getResources().getDrawable(R.drawable.offline24);
                else//默认在线
                    drawable = mContext.getResources().getDrawable(R.drawable.online24);
            }catch(Exception e){
                // Any failure while loading the resource, such as a missing drawable, is only
                // logged; the caller still gets a usable drawable.
                Log.e( TAG,"" + e);
                // A transparent drawable keeps the layout the same size without showing a wrong
                // status icon.
                drawable = WelberenTools.getTransparentDrawable();
            }

        return drawable;
    }

    /**
     * Returns 40 for the same four inactive states that getUserState shows with the offline icon,
     * and 0 for everything else, including null and unknown states.
     */
    public static final int getUserHeadAlpha(String state){
        if("offline".equalsIgnoreCase(state) || "logout".equalsIgnoreCase(state) || "leave".equalsIgnoreCase(state)|| "corbet".equalsIgnoreCase(state)){
            return 40;
        }
        return 0;
    }



    /**
     * 文件类型
     * @param mContext
     * @return 文件类型图标
     */
    public static final Drawable getFileTypeIcon(Context mContext,String extension){
        // Like getUserState, the result is never null: either a resource drawable or the
        // transparent fallback.
        Drawable drawable;
        try {
            // Matching is against these literal keys only, so values such as "doc", "xlsx" or
            // "jpeg" fall through to the default icon; the caller must pass the key form, for
            // example "word" for word documents.
            if("pdf".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.pdf_icon48);
            else if("xls".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.excel_icon48);
            else if("txt".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.txt_icon48);
            else if("ppt".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.ppt_icon48);
            else if("zip".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.zip_icon48);
            else if("rar".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.rap_icon48);
            else if("mp3".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.mp3_icon48);
            else if("gif".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.gif_icon48);
            else if("png".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.png_icon48);
            else if("jpg".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.jpg_icon48);
            else if("word".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.word_icon48);
            else if("html".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.html_icon48);
            else if("mp4".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.mp4_icon48);
            else if("oatw".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.oatw_icon48);
            else
                drawable = mContext.getResources().getDrawable(R.drawable.default_icon48);//默认
        }catch(Exception e){
            // Resource loading errors are logged and replaced with a transparent drawable so list
            // rows still bind.
            Log.e( TAG,"" + e);
            drawable = WelberenTools.getTransparentDrawable();
        }
        return drawable;
    }

    /**
     * Builds a new ColorDrawable on each call, so callers may change bounds or alpha on it without
     * affecting other views.
     */
    public static final Drawable getTransparentDrawable(){
        Drawable mDrawable = new ColorDrawable(Color.TRANSPARENT);
        return mDrawable;
    }

    /**
     * 大文件类型
     * @param mContext
     * @return 文件类型图标
     */
    public static final Drawable getLargeFileTypeIcon(Context mContext,String extension){
        // Same key table as getFileTypeIcon but resolving to the 96-pixel set; keep the three
        // drawable lookups and the two id lookups in step when adding a type.
        Drawable drawable;
        try {
            if("pdf".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.pdf_icon96);
            else if("xls".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.excel_icon96);
            else if("txt".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.txt_icon96);
            else if("ppt".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.ppt_icon96);
            else if("zip".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.zip_icon96);
            else if("rar".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.rap_icon96);
            else if("mp3".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.mp3_icon96);
            else if("gif".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.gif_icon96);
            else if("png".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.png_icon96);
            else if("jpg".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.jpg_icon96);
            else if("word".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.word_icon96);
            else if("html".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.html_icon96);
            else if("mp4".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.mp4_icon96);
            else if("oatw".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.oatw_icon96);
            else
                drawable = mContext.getResources().getDrawable(R.drawable.default_icon96);//默认
        }catch(Exception e){
            // Falls back to the transparent drawable on any resource error.
            Log.e( TAG,"" + e);
            drawable = WelberenTools.getTransparentDrawable();
        }
        return drawable;
    }

    /**
     * 超大文件类型
     * @param mContext
     * @return 文件类型图标
     */
    public static final Drawable getExtraLargeFileTypeIcon(Context mContext,String extension){
        // Same key list as the smaller sizes, but in this set zip and rar share one icon, mp4 uses
        // a video icon, and oatw resolves to the same default icon as an unknown key.
        Drawable drawable;
        try {
            if("pdf".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.pdf_icon192);
            else if("xls".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.excel_icon192);
            else if("txt".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.txt_icon192);
            else if("ppt".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.ppt_icon192);
            else if("zip".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.rap_icon192);
            else if("rar".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.rap_icon192);
            else if("mp3".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.mp3_icon192);
            else if("gif".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.gif_icon192);
            else if("png".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.png_icon192);
            else if("jpg".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.jpg_icon192);
            else if("word".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.word_icon192);
            else if("html".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.html_icon192);
            else if("mp4".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.video_icon192);
            else if("oatw".equalsIgnoreCase(extension))
                drawable = mContext.getResources().getDrawable(R.drawable.welberen_default_icon192);
            else
                drawable = mContext.getResources().getDrawable(R.drawable.welberen_default_icon192);//默认
        }catch(Exception e){
            // Falls back to the transparent drawable on any resource error.
            Log.e( TAG,"" + e);
            drawable = WelberenTools.getTransparentDrawable();
        }
        return drawable;
    }

    /**
     * Returns the 48-pixel resource id rather than a loaded drawable, so callers such as
     * notification or adapter code can set it themselves; no resource access happens here, so
     * nothing can throw.
     */
    public static final int getFileTypeIconInt(Context mContext,String extension){
        if("pdf".equalsIgnoreCase(extension))
            return R.drawable.pdf_icon48;
        else if("xls".equalsIgnoreCase(extension))
            return R.drawable.excel_icon48;
        else if("txt".equalsIgnoreCase(extension))
            return R.drawable.txt_icon48;
        else if("ppt".equalsIgnoreCase(extension))
            return R.drawable.ppt_icon48;
        else if("zip".equalsIgnoreCase(extension))
            return R.drawable.zip_icon48;
        else if("rar".equalsIgnoreCase(extension))
            return R.drawable.rap_icon48;
        else if("mp3".equalsIgnoreCase(extension))
            return R.drawable.mp3_icon48;
        else if("gif".equalsIgnoreCase(extension))
            return R.drawable.gif_icon48;
        else if("png".equalsIgnoreCase(extension))
            return R.drawable.png_icon48;
        else if("jpg".equalsIgnoreCase(extension))
            return R.drawable.jpg_icon48;
        else if("word".equalsIgnoreCase(extension))
            return R.drawable.word_icon48;
        else if("html".equalsIgnoreCase(extension))
            return R.drawable.html_icon48;
        else if("mp4".equalsIgnoreCase(extension))
            return R.drawable.mp4_icon48;
        else if("oatw".equalsIgnoreCase(extension))
            return R.drawable.oatw_icon48;
        else
            return R.drawable.default_icon48;

    }

    /**
     * 96-pixel counterpart of getFileTypeIconInt, with the same key table and default.
     */
    public static final int getLargeFileTypeIconInt(Context mContext,String extension){
        if("pdf".equalsIgnoreCase(extension))
            return R.drawable.pdf_icon96;
        else if("xls".equalsIgnoreCase(extension))
            return R.drawable.excel_icon96;
        else if("txt".equalsIgnoreCase(extension))
            return R.drawable.txt_icon96;
        else if("ppt".equalsIgnoreCase(extension))
            return R.drawable.ppt_icon96;
        else if("zip".equalsIgnoreCase(extension))
            return R.drawable.zip_icon96;
        else if("rar".equalsIgnoreCase(extension))
            return R.drawable.rap_icon96;
        else if("mp3".equalsIgnoreCase(extension))
            return R.drawable.mp3_icon96;
        else if("gif".equalsIgnoreCase(extension))
            return R.drawable.gif_icon96;
        else if("png".equalsIgnoreCase(extension))
            return R.drawable.png_icon96;
        else if("jpg".equalsIgnoreCase(extension))
            return R.drawable.jpg_icon96;
        else if("word".equalsIgnoreCase(extension))
            return R.drawable.word_icon96;
        else if("html".equalsIgnoreCase(extension))
            return R.drawable.html_icon96;
        else if("mp4".equalsIgnoreCase(extension))
            return R.drawable.mp4_icon96;
        else if("oatw".equalsIgnoreCase(extension))
            return R.drawable.oatw_icon96;
        else
            return R.drawable.default_icon96;

    }

    /**
     * 退出
     */
    public static final void systemUIExit(Context mContext) {
        // CLEAR_TOP makes the system finish any activities stacked above an existing MainActivity
        // in the task and deliver this intent to it, and the cmd extra of 1 is left for
        // MainActivity to act on.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("cmd", 1);
        mContext.startActivity(intent);
    }

    /***
     * 打开pdf文件
     */
    public static final void openPdf(BaseFragment fragment, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath) {
        // Shorthand that shows the bottom tools and marks the call as not coming from an
        // operation.
        openPdf(fragment, filepath, name, type,filedto,permissiondto, fileParentPath,false,false);
    }

    public static final void openPdf(Context context, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath) {
        // Context variant of the same shorthand.
        openPdf(context, filepath, name, type,filedto,permissiondto, fileParentPath,false,false);
    }

    /***
     * 打开pdf文件
     */
    public static final void openPdf(BaseFragment fragment, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath,boolean isHidBottomTools,boolean isFromOperation) {
        // The intent is built before the null check, but it is only started when the fragment is
        // attached; a detached fragment makes the call a silent no-op.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (fragment != null && fragment.getActivity() != null) {
            intent.setClassName(fragment.getActivity(), MuPDFActivity.class.getName());
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            // DTOs travel as JSON strings because intent extras need primitive, parcelable or
            // serializable values; the viewer must parse them back with the same JSON helper.
            intent.putExtra("filedto", JSON.toJson(filedto));
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            // QYFile translates the app's own file path into a native File, whose absolute path
            // becomes the file URI data with the PDF MIME type.
            QYFile qyFile = new QYFile(filepath);
            intent.setDataAndType(Uri.parse("file:///" + qyFile.getNativeFile().getAbsolutePath()), "application/pdf");
            fragment.startActivity(intent);
        }
    }

    /***
     * 打开pdf文件
     */
    public static final void openPdf(Context context, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath,boolean isHidBottomTools,boolean isFromOperation) {
        // Same extras as the fragment variant; the only guard is a non-null context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (context != null) {
            intent.setClassName(context, MuPDFActivity.class.getName());
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            intent.putExtra("filedto", JSON.toJson(filedto));
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            QYFile qyFile = new QYFile(filepath);
            intent.setDataAndType(Uri.parse("file:///" + qyFile.getNativeFile().getAbsolutePath()), "application/pdf");
            // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK on Android,
            // which is not set here, so callers are expected to pass an activity.
            context.startActivity(intent);
        }
    }

    /***
     * 打开pdf文件
     */
    public static final void openPdf(Activity activity, String name, String filepath) {
        // Lightweight variant for content that is not tied to a DTO: it marks the platform as
        // "web" and passes only the name and path, with no type, permission or parent path.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, MuPDFActivity.class.getName());
        intent.putExtra("fileName", name);
        intent.putExtra("filePath", filepath);
        intent.putExtra("platform", "web");
        activity.startActivity(intent);
    }

    /**
     * Returned by the service-based downLoadFile as the task id when media is opened directly in
     * the player instead of being downloaded; it is a mutable static, so any code can reassign it.
     */
    public static long PREVIEW_MEDIA = 10000l;
    /**
     * 打开音频web文件
     */
    public static final void openMedia(Context mContext, short type,Object fileDTO,PermissionDTO permissiondto,String netUrl) {
        // Shorthand that shows the bottom tools and marks the call as not coming from an
        // operation.
        openMedia(mContext, type, fileDTO, permissiondto,netUrl, false,false);
    }

    /***
     * 打开视频文件
     */
    public static final void openMedia(Activity activity, String name, String filepath) {
        // Web variant: opens WELBERENPlayer with only the name and path and the "web" platform
        // marker.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, WELBERENPlayer.class.getName());
        intent.putExtra("fileName", name);
        intent.putExtra("filePath", filepath);
        intent.putExtra("platform", "web");
        activity.startActivity(intent);
    }

    /*** 打开音频文件 */
    public static final void openMedia(Context mContext, short type, Object filedto, PermissionDTO permissiondto, String netUrl,
            boolean isHidBottomTools, boolean isFromOperation) {
        // The player receives no file path here, only the serialized DTOs and netUrl; either DTO
        // may be null, in which case its JSON form is whatever JSON.toJson produces for null.
        Intent it = new Intent(mContext, WELBERENPlayer.class);
        it.putExtra("type", type);
        it.putExtra("filedto", JSON.toJson(filedto));
        it.putExtra("permissiondto", JSON.toJson(permissiondto));
        it.putExtra("netUrl", netUrl);
        it.putExtra("isHidBottomTools", isHidBottomTools);
        it.putExtra("isFromOperation", isFromOperation);
        mContext.startActivity(it);
    }

    /*** 打开图片 */
    public static final void openImage(BaseFragment fragment, String filepath, String name, short type, Object filedto,
            PermissionDTO permissiondto,String fileParentPath,Serializable imageListDTOStr,boolean isShowGridView) {
        // Shorthand that shows the bottom tools and marks the call as not coming from an
        // operation.
        openImage(fragment, filepath, name, type, filedto, permissiondto,fileParentPath,imageListDTOStr,false,false,isShowGridView);
    }

    /*** 打开图片 */
    public static final void openImage(Context context, String filepath, String name, short type, Object filedto,
            PermissionDTO permissiondto,String fileParentPath,Serializable imageListDTOStr,boolean isShowGridView) {
        // Context variant of the same shorthand.
        openImage(context, filepath, name, type, filedto, permissiondto,fileParentPath,imageListDTOStr,false,false,isShowGridView);
    }

    /*** 打开图片 */
    public static final void openImage(BaseFragment fragment, String filepath, String name, short type, Object filedto,
            PermissionDTO permissiondto,String fileParentPath,Serializable imageListDTOStr,boolean isHidBottomTools,boolean isFromOperation,boolean isShowGridView) {
        // No-op when the fragment is not attached to an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (fragment != null && fragment.getActivity() != null) {
            intent.setClassName(fragment.getActivity(), ViewPagerActivity.class.getName());
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            intent.putExtra("filedto", JSON.toJson(filedto));
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            // The image list is passed as a Serializable rather than JSON, so every element of it
            // must itself be serializable or the launch fails when the intent is parcelled.
            intent.putExtra("imageList", imageListDTOStr);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            intent.putExtra("isShowGridView", isShowGridView);
            fragment.startActivity(intent);
        }
    }

    /*** 打开图片 */
    public static final void openImage(Context context, String filepath, String name, short type, Object filedto,
            PermissionDTO permissiondto,String fileParentPath,Serializable imageListDTOStr,boolean isHidBottomTools,boolean isFromOperation,boolean isShowGridView) {
        // Context variant; it only checks that the context is non-null.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (context != null) {
            intent.setClassName(context, ViewPagerActivity.class.getName());
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            intent.putExtra("filedto", JSON.toJson(filedto));
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("imageList", imageListDTOStr);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            intent.putExtra("isShowGridView", isShowGridView);
            context.startActivity(intent);
        }
    }

    /***
     * 打开图片文件
     */
    public static final void openImage(Activity activity, String name, String filepath) {
        // Web variant: the path is also set as intent data, parsed as a URI, so it should be a
        // valid URI string.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, ViewPagerActivity.class.getName());
        intent.putExtra("fileName", name);
        intent.putExtra("filePath", filepath);
        intent.putExtra("platform", "web");
        intent.setData(Uri.parse(filepath));
        activity.startActivity(intent);
    }

    /** 打开图片 */
    public static final void openImage(Activity activity, String name, String filepath, boolean isHideBar) {
        // Like the web variant but without the platform marker, passing hideroutebar so the viewer
        // can hide its route bar.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, ViewPagerActivity.class.getName());
        intent.putExtra("fileName", name);
        intent.putExtra("filePath", filepath);
        intent.putExtra("hideroutebar", isHideBar);
        intent.setData(Uri.parse(filepath));
        activity.startActivity(intent);
    }
    
    /**
     * 
     *  打开html文件
     * @param fragment
     * @param filepath
     * @param name
     * @param type
     */
    public static final void openHtml(BaseFragment fragment, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath) {
        // Shorthand that shows the bottom tools and marks the call as not coming from an
        // operation.
        openHtml(fragment, filepath, name, type, filedto, permissiondto, fileParentPath,false,false);
    }

    public static final void openHtml(Context context, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath) {
        // Context variant of the same shorthand.
        openHtml(context, filepath, name, type, filedto, permissiondto, fileParentPath,false,false);
    }

    /***
     * 打开html文件
     */
    public static final void openHtml(BaseFragment fragment, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath,boolean isHidBottomTools,boolean isFromOperation) {
        // No-op when the fragment is not attached to an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (fragment != null && fragment.getActivity() != null) {
            intent.setClassName(fragment.getActivity(), HtmlActivity.class.getName());
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            intent.putExtra("filedto", JSON.toJson(filedto));
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            fragment.startActivity(intent);
        }
    }

    /**
     * Opens a spreadsheet in HtmlActivity, passing the location under the "xlsurl" key instead of
     * "filePath", so HtmlActivity can tell a spreadsheet launch from an HTML one.
     */
    public static final void openXls(BaseFragment fragment, String filepath, String name, short type, Object filedto, PermissionDTO permissiondto, String fileParentPath,boolean isHidBottomTools,boolean isFromOperation) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (fragment != null && fragment.getActivity() != null) {
            intent.setClassName(fragment.getActivity(), HtmlActivity.class.getName());
            intent.putExtra("xlsurl", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            try {
                // Uses the Json class from the DTO library, whose toJson declares a checked
                // exception; if it fails the error is printed and the intent is sent without a
                // filedto extra.
                intent.putExtra("filedto", Json.toJson(filedto));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The permission DTO is serialized with the app's JSON helper, so the two DTOs in this
            // intent go through different serializers.
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            fragment.startActivity(intent);
        }
    }

    /**
     * Context variant of openXls with the same extras and the same fallback when DTO serialization
     * fails.
     */
    public static final void openXls(Context context, String filepath, String name, short type, Object filedto, PermissionDTO permissiondto, String fileParentPath,boolean isHidBottomTools,boolean isFromOperation) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (context != null && context != null) {
            intent.setClassName(context, HtmlActivity.class.getName());
            intent.putExtra("xlsurl", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            try {
                intent.putExtra("filedto", Json.toJson(filedto));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            context.startActivity(intent);
        }
    }
    
    /**
     * 
     *  打开html文件
     * @param context
     * @param filepath
     * @param name
     * @param type
     */
    public static final void openHtml(Context context, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath,boolean isHidBottomTools,boolean isFromOperation) {
        // Context counterpart of the fragment openHtml, with identical extras.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (context != null) {
            intent.setClassName(context, HtmlActivity.class.getName());
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            intent.putExtra("filedto", JSON.toJson(filedto));
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            context.startActivity(intent);
        }
    }


    /**
     * 
     *  打开html文件
     * @param activity
     * @param name
     * @param filepath
     */
    public static final void openHtml(Activity activity, String name, String filepath) {
        // Web variant: sets the path as intent data as well as an extra and marks the platform as
        // "web".
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, HtmlActivity.class.getName());
        intent.putExtra("fileName", name);
        intent.putExtra("filePath", filepath);
        intent.putExtra("platform", "web");
        intent.setData(Uri.parse(filepath));
        activity.startActivity(intent);
    }


    /*** 打开网络txt文件 */
    public static final void openTxt(BaseFragment fragment, String filepath, String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath) {
        // Shorthand that shows the bottom tools and marks the call as not coming from an
        // operation.
        openTxt(fragment, filepath, name, type, filedto, permissiondto, fileParentPath,false,false);
    }

    /*** 打开网络txt文件 */
    public static final void openTxt(Context context, String filepath,String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath) {
        // Context variant of the same shorthand.
        openTxt(context, filepath, name, type, filedto, permissiondto, fileParentPath,false,false);
    }

    /*** 打开网络txt文件 */
    public static final void openTxt(BaseFragment fragment, String filepath,String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath,boolean isHidBottomTools,boolean isFromOperation) {
        // The text viewer is started for a result with request code 100 through the fragment, so
        // the result comes back to that fragment's onActivityResult.
        if (fragment != null && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), ReadTxtActivity.class);
            intent.setData(Uri.parse(filepath));
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            intent.putExtra("filedto", JSON.toJson(filedto));
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            // Request code 100 must match whatever the calling fragment checks in
            // onActivityResult.
            fragment.startActivityForResult(intent, 100);

        }
    }

    /*** 打开网络txt文件 */
    public static final void openTxt(Context context, String filepath,String name, short type,Object filedto,PermissionDTO permissiondto,String fileParentPath,boolean isHidBottomTools,boolean isFromOperation) {
        // The context is cast to Activity below, so passing a non-activity context here throws
        // ClassCastException.
        if (context != null) {
            Intent intent = new Intent(context, ReadTxtActivity.class);
            intent.setData(Uri.parse(filepath));
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", name);
            intent.putExtra("type", type);
            intent.putExtra("filedto", JSON.toJson(filedto));
            intent.putExtra("permissiondto", JSON.toJson(permissiondto));
            intent.putExtra("fileParentPath", fileParentPath);
            intent.putExtra("isHidBottomTools", isHidBottomTools);
            intent.putExtra("isFromOperation", isFromOperation);
            ((Activity)context).startActivityForResult(intent, 100);
        }
    }

    /**
     * 打开网络txt文件
     * 
     * @param activity
     * @param name
     * @param filepath
     */
    public static final void openTxt(Activity activity, String name, String filepath) {
        // Web variant: started without expecting a result, unlike the two DTO-based variants.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, ReadTxtActivity.class.getName());
        intent.putExtra("fileName", name);
        intent.putExtra("filePath", filepath);
        intent.putExtra("platform", "web");
        intent.setData(Uri.parse(filepath));
        activity.startActivity(intent);
    }

    /**
     * 
     * 根据文件类型打开本地文件
     */
    public static final boolean openFile(Activity activity, String fileName, String filePath) {
        // FileSupport classifies by file name; per the case comments 1 is image, 2 pdf, 4
        // audio/video, 5 txt and 6 html.
        int type = FileSupport.getSupportFile(fileName);
        // Never changed, so openFile returns true for every file type, including ones handed to an
        // external app.
        boolean downFlag = true;

        switch (type) {
            case 1: // 图片
                openImage(activity, fileName, filePath);

                break;
            case 5: // txt
                openTxt(activity, fileName, filePath);
                break;
            case 2: // pdf
                openPdf(activity, fileName, filePath);
                break;
            case 4: // 音视频
                openMedia(activity, fileName, filePath);
                break;
            case 6: // html
                openHtml(activity, fileName, filePath);
                break;
            // Any other type, including doc (3) and xls (7), is handed to FileTools.openWay to be
            // opened some other way.
            default:
                FileTools.openWay(fileName, filePath, activity);
                break;
        }
        return downFlag;
    }
    
    /**
     * Entry point for FileNewDTO downloads; the network and Wi-Fi checks match downFile and differ
     * only in which private worker runs.
     */
    public static final void downNewFile(final Context context, final FileNewDTO fileDTO){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network at all: the user is told to check the connection and nothing is
        // queued.
        if (info == null) {
            Tools.toast(context, R.string.check_network_connect);
        } else {
            String typeName = info.getTypeName();
            // The confirmation is shown only when the active network is not Wi-Fi and the
            // Wi-Fi-only preference is on; on Wi-Fi, or with the preference off, the download
            // starts at once.
            if (!"wifi".equalsIgnoreCase(typeName) && UserPreferences.isWifiUpDownLoad()) {
                final AlertButtonDialog dialog = new AlertButtonDialog(context, context.getString(R.string.download), context.getString(R.string.is_download_to_local));
                dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        // Confirming turns the Wi-Fi-only preference off for good, so later
                        // downloads on mobile data skip this dialog; cancelling leaves it on and
                        // queues nothing.
                        UserPreferences.setWifiUpDownLoad(false);
                        downLoadNewFile(context, fileDTO);
                    }
                });
                dialog.show();
            } else {
                downLoadNewFile(context, fileDTO);
            }
        }
    }
    
    /**
     * Entry point for FileDTO downloads, with the same network gating as downNewFile; type is the
     * transfer file-type key stored with the row.
     */
    public static final void downFile(final Context context, final FileDTO fileDTO, final String type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Without an active network the toast is the only effect.
        if (info == null) {
            Tools.toast(context, R.string.check_network_connect);
        } else {
            String typeName = info.getTypeName();
            // A dialog appears only on a non-Wi-Fi connection while the Wi-Fi-only preference is
            // set.
            if (!"wifi".equalsIgnoreCase(typeName) && UserPreferences.isWifiUpDownLoad()) {
                final AlertButtonDialog dialog = new AlertButtonDialog(context, context.getString(R.string.download), context.getString(R.string.is_download_to_local));
                dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        // Accepting clears the Wi-Fi-only preference before downloading, so the
                        // choice applies to later downloads too.
                        UserPreferences.setWifiUpDownLoad(false);
                        downLoadFile(context, fileDTO, type);
                    }
                });
                dialog.show();
            } else {
                downLoadFile(context, fileDTO, type);
            }
        }
    }
    
    /**
     * Decides whether a FileDTO needs a new transfer row: no local copy and no pending or failed
     * row, or a local copy without a finished row, both lead to queueing.
     */
    private static void downLoadFile(Context context, FileDTO fileDTO, String type) {
        QYFile tempFile = null;
        if (fileDTO instanceof EnterpriseFileDTO) {
            // isRaw false lets a converted PDF of a document, or an image thumbnail, count as a
            // local copy.
            tempFile = isExistEntFile(fileDTO.getGuid(), false);
        } else if (fileDTO instanceof PersonalFileDTO) {
            // A FileDTO that is neither enterprise nor personal leaves tempFile null and is
            // treated as not present locally.
            tempFile =isExistPerFile(fileDTO.getGuid(), false);
        }
        if(tempFile == null){//本地没有该文件
            // Pending and failed rows both count as already listed, so a failed download is not
            // requeued from here.
            if(!isExistDownLoading(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),type, fileDTO.getGuid())){//不在下载列表中
                // 添加后台下载
                WelberenTools.addBackgroundDownload(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                        fileDTO.getFileId(), fileDTO.getGuid(), fileDTO.getName(), type ,fileDTO, null);
                // 触发后台下载
                BackgroundDownLoadService.backgroundDownloadTaskChange(context);
            }
        }else{
            // A local file with no finished row, for example a thumbnail or a preview copy, still
            // triggers a full download.
            if(!isExistDownLoaded(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),type, fileDTO.getGuid())){//原文件没有下载到本地
                // 添加后台下载
                WelberenTools.addBackgroundDownload(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                        fileDTO.getFileId(), fileDTO.getGuid(), fileDTO.getName(), type ,fileDTO, null);
                // 触发后台下载
                BackgroundDownLoadService.backgroundDownloadTaskChange(context);
            }
        }
        // Shown in every case, including when nothing new was queued because the file was already
        // listed or downloaded.
        Tools.toast(context, R.string.files_add_downloadlist);
    }
    
    /**
     * Queues an offline copy of a FileNewDTO, replacing a stale local copy when the stored version
     * no longer matches; the file type must be non-null because equals is called on it.
     */
    public static void downLoadOfflineFile(Context context, FileNewDTO fileDTO){
        String type = fileDTO.getFileType();
        QYFile tempFile = null;
        // "sharedisk" selects the enterprise offline store; every other type, including unknown
        // ones, uses the personal store.
        if(type.equals("sharedisk")){
            tempFile = isExistOfflineEntFile(fileDTO.getFileGuid());
        }else{
            tempFile = isExistOfflinePerFile(fileDTO.getFileGuid());
        }
        long fileVersion = 0l;
        // A null version is treated as 0, and the same 0 is then compared against stored finished
        // rows.
        if(fileDTO.getVersion() != null){
            fileVersion = fileDTO.getVersion();
        }
        if(tempFile == null){
            // 版本已变化，或不在下载列表中
            if(WelberenTools.isExistOfflineDownLoaded(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),type, fileVersion, fileDTO.getFileId()) == 2
                    || !WelberenTools.isExistOfflineDownLoading(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),type, fileDTO.getFileGuid())){
                // 添加后台下载
                WelberenTools.addBackgroundOfflineDownload(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                        fileDTO.getFileId(), fileDTO.getFileGuid(), fileDTO.getFileName(), type ,fileDTO, "downoffline");
                // 触发后台下载
                BackgroundDownLoadService.backgroundDownloadTaskChange(context);
                Tools.toast(context, R.string.files_add_offline_download);
            }
        }else{
            // Anything other than an exact version match, including no finished row at all, makes
            // the local copy stale, so it is deleted before the new download is queued.
            if(WelberenTools.isExistOfflineDownLoaded(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),type, fileVersion, fileDTO.getFileId()) != 1){//本地文件不是当前版本
                // Deletes the native file directly; the result of delete is ignored, so a failed
                // delete still queues a download.
                tempFile.getNativeFile().delete();
                // 添加后台下载
                WelberenTools.addBackgroundOfflineDownload(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                        fileDTO.getFileId(), fileDTO.getFileGuid(), fileDTO.getFileName(), type ,fileDTO, "downoffline");
                // 触发后台下载
                BackgroundDownLoadService.backgroundDownloadTaskChange(context);
                Tools.toast(context, R.string.files_add_offline_download);
            }
        }
    }
    
    /**
     * Worker for downNewFile; it tags rows with "downOper" and, unlike downLoadFile, queues
     * unconditionally when a download folder is configured.
     */
    private static void downLoadNewFile(Context context, FileNewDTO fileDTO) {
        String type = fileDTO.getFileType();
        QYFile tempFile = null;
        // As elsewhere, "sharedisk" means enterprise storage and every other type personal
        // storage.
        if(type.equals("sharedisk")){
            tempFile = isExistEntFile(fileDTO.getFileGuid(), false);
        }else{
            tempFile =isExistPerFile(fileDTO.getFileGuid(), false);
        }
        boolean isDownload = false;
        // getDownloadFilePath returns null only when no download folder preference is set; with a
        // folder set the local and table checks are skipped and a download is always requested.
        if(getDownloadFilePath(fileDTO.getFileGuid()) == null){
            if(tempFile == null){//本地没有该文件
                if(!isExistDownLoading(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),type, fileDTO.getFileGuid())){//不在下载列表中
                    isDownload = true;
                }
            }else{
                if(!isExistDownLoaded(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),type, fileDTO.getFileGuid())){//原文件没有下载到本地
                    isDownload = true;
                }
             }
        }else{
            isDownload = true;
        }
        // addBackgroundNewDownload still refuses to add a duplicate pending or failed row, so
        // isDownload true does not guarantee a new row.
        if(isDownload){
            // 添加后台下载
            WelberenTools.addBackgroundNewDownload(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                    fileDTO.getFileId(), fileDTO.getFileGuid(), fileDTO.getFileName(), type ,fileDTO, "downOper");
            // 触发后台下载
            BackgroundDownLoadService.backgroundDownloadTaskChange(context);
        }
        // The toast appears even when no row was added.
        Tools.toast(context, R.string.files_add_downloadlist);
    }
    
    /**
     * 企业文件
     * @param parentPath
     * @return 导航路径
     */
    public static String getOperateRouteParentPath(Context context, String parentPath){
        // Prefixes the localized enterprise-files label to the path, for example a path "/a/b"
        // gives "label>a>b".
        StringBuilder parentPath_sb = new StringBuilder(context.getString(R.string.enterprise_files));
        parentPath_sb.append(WelberenTools.replaceSeparator(parentPath));
       return parentPath_sb.toString();
    }
    /**
     * 个人文件
     * @param parentPath
     * @return 导航路径
     */
    public static String getPerRouteParentPath(Context context, String parentPath){
        // Same as getOperateRouteParentPath but with the personal-files label.
        StringBuilder parentPath_sb = new StringBuilder(context.getString(R.string.self_files));
        parentPath_sb.append(WelberenTools.replaceSeparator(parentPath));
        return parentPath_sb.toString();
    }

    /**
     * Turns a separator path into a route string, for example "/docs/2024" gives ">docs>2024";
     * empty segments from leading, trailing or doubled separators are dropped, and null gives "".
     */
    public static String replaceSeparator(String parentPath) {
        StringBuilder sb = new StringBuilder();
        if(parentPath!=null){
            // String.split treats File.separator as a regular expression; on Android the separator
            // is "/", which has no special meaning there.
            String[] splitArr = parentPath.split(File.separator);
            for(String str : splitArr){
                if(!str.equals("")){
                    sb.append(">").append(str);
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Cuts at the last separator, for example ("/a/b/c", "/") gives "/a/b"; the path must contain
     * the separator, since lastIndexOf returns -1 otherwise and substring(0, -1) throws.
     */
    public static String getParentPath(String path, String separator) {
        String parentPath = null;
        if(path!=null){
            parentPath = path.substring(0, path.lastIndexOf(separator));
        }
        return parentPath;
    }
    
    
    /**
     * Splits the path and, if the segment at position is one of the known root folder names,
     * replaces it with its localized label; the result is rejoined with ">" separators.
     */
    public static String replacePersonalFilePath(Context context, String path, String separator, int position) {
        String newPath = null;
        if(path!=null){
            String[] splitArr = path.split(separator);
            // Returns null when path is null or has too few segments for the position; split never
            // returns null, so that half of the test always passes.
            if(splitArr!=null && splitArr.length>position){
                //把文件根目录转换成当地语言
                String rootName = splitArr[position];
                // Every non-matching iteration also rebuilds newPath from the unchanged segments,
                // so with no match the result is the original segments joined by ">"; if the root
                // name list is empty, newPath stays null.
                for(int i=0; i<FragmentConst.rootFolderNameStrArr.length; i++){
                    String rootFolderName = FragmentConst.rootFolderNameStrArr[i];
                    if(rootName.equals(rootFolderName)){
                        splitArr[position] = context.getString(FragmentConst.rootFolderNameIntArr[i]);
                        newPath = FileUtil.josinPath(">", splitArr);
                        break;
                    }else{
                        newPath = FileUtil.josinPath(">", splitArr);
                    }
                }
            }
        }
        return newPath;
    }
    
    /**
     * Enterprise version of replacePersonalFilePath: only a root segment equal to "Share",
     * ignoring case, is localized, and the path is rejoined with ">" separators.
     */
    public static String replaceEntFilePath(Context context, String path, String separator, int position) {
        String newPath = null;
        if(path!=null){
            String[] splitArr = path.split(separator);
            // Null path or too few segments gives null; otherwise a joined string is always
            // returned.
            if(splitArr!=null && splitArr.length>position){
                //把文件根目录转换成当地语言
                String rootName = splitArr[position];
                String share_folder = "Share";
                if(rootName.equalsIgnoreCase(share_folder)){
                    splitArr[position] = context.getString(R.string.share_folder);
                    newPath = FileUtil.josinPath(">", splitArr);
                }else{
                    newPath = FileUtil.josinPath(">", splitArr);
                }
            }
        }
        return newPath;
    }
    
    /**
     * NameAlias.getAlias returns -1 for names without an alias, in which case the real name is
     * returned unchanged; it is looked up twice when an alias exists.
     */
    public static String getRootNameAlias(Context context, String realname) {
        String alias = realname;
        if(NameAlias.getAlias(realname) != -1){
            alias = context.getString(NameAlias.getAlias(realname));
        }
        return alias;
    }
    
    /**
     * Lazily creates the enterprise root folder DTO and caches it in the SaveRouteData singleton
     * map, so every caller shares and can mutate the same instance.
     */
    public static FileNewDTO getEntRootFolderDTO(Context context){
        FileNewDTO enterpriseFolderDTO = (FileNewDTO)SaveRouteData.getInstance().getMap().get("root_enterprise_folder_DTO");
        if(enterpriseFolderDTO == null){
            enterpriseFolderDTO = new FileNewDTO();
            // The label is read from resources only at creation, so a later language change is not
            // reflected until the map entry is removed.
            enterpriseFolderDTO.setFileName(context.getString(R.string.enterprise_files));
            enterpriseFolderDTO.setPath(context.getString(R.string.enterprise_files));
            // File id -1 marks the root, and an empty PermissionDTO is attached so callers can
            // read permissions without a null check.
            enterpriseFolderDTO.setFileId(-1l);

            enterpriseFolderDTO.setPermissionDTO(new PermissionDTO());
            SaveRouteData.getInstance().getMap().put("root_enterprise_folder_DTO", enterpriseFolderDTO);
        }
       return  enterpriseFolderDTO;
    }
    /**
     * Personal root DTO, cached under its own key; unlike the other roots it sets parentId rather
     * than fileId to -1 and attaches no PermissionDTO.
     */
    public static FileNewDTO getPrivateRootFolderDTO(Context context){
        FileNewDTO perFolderDTO = (FileNewDTO)SaveRouteData.getInstance().getMap().get("root_personal_folder_dto");
        if(perFolderDTO == null){
            perFolderDTO = new FileNewDTO();
            perFolderDTO.setFileName(context.getString(R.string.self_files));
            perFolderDTO.setPath(context.getString(R.string.self_files));
            perFolderDTO.setParentId(-1l);
            SaveRouteData.getInstance().getMap().put("root_personal_folder_dto", perFolderDTO);
        }
        return perFolderDTO;
    }
    
    /**
     * Root DTO for the shared-links list, built the same way as the enterprise root: id -1 and an
     * empty PermissionDTO, cached on first use.
     */
    public static FileNewDTO getLinksRootFolderDTO(Context context){
        FileNewDTO enterpriseFolderDTO = (FileNewDTO)SaveRouteData.getInstance().getMap().get("root_links_folder_dto");
        if(enterpriseFolderDTO == null){
            enterpriseFolderDTO = new FileNewDTO();
            enterpriseFolderDTO.setFileName(context.getString(R.string.myshare));
            enterpriseFolderDTO.setPath(context.getString(R.string.myshare));
            enterpriseFolderDTO.setFileId(-1l);

            enterpriseFolderDTO.setPermissionDTO(new PermissionDTO());
            SaveRouteData.getInstance().getMap().put("root_links_folder_dto", enterpriseFolderDTO);
        }
       return  enterpriseFolderDTO;
    }
    
    /**
     * Root DTO for the approval list, built and cached like the other roots under its own key.
     */
    public static FileNewDTO getApproveRootFolderDTO(Context context){
        FileNewDTO enterpriseFolderDTO = (FileNewDTO)SaveRouteData.getInstance().getMap().get("root_approve_folder_dto");
        if(enterpriseFolderDTO == null){
            enterpriseFolderDTO = new FileNewDTO();
            enterpriseFolderDTO.setFileName(context.getString(R.string.approve));
            enterpriseFolderDTO.setPath(context.getString(R.string.approve));
            enterpriseFolderDTO.setFileId(-1l);
            enterpriseFolderDTO.setPermissionDTO(new PermissionDTO());
            SaveRouteData.getInstance().getMap().put("root_approve_folder_dto", enterpriseFolderDTO);
        }
        return enterpriseFolderDTO;
    }

    /**
     * Builds a download row, status "unFinish" with type 1, embedding the FileDTO as JSON so the
     * background service can rebuild it; always returns true, whether or not a row was written.
     */
    public static boolean addBackgroundDownload(Context mContext,long entId,long userId,long fileId,String guid,String filename,String fileType,FileDTO fileDTO,String tag) {
        /**
         * 保存到数据库
         */
       TransportDTO  downLoadListDTO = new TransportDTO();
       downLoadListDTO.setEntId(entId);
       downLoadListDTO.setUserId(userId);
       downLoadListDTO.setFileId(fileId);
       downLoadListDTO.setGuid(guid);
       downLoadListDTO.setName(filename);
       downLoadListDTO.setStatus("unFinish");
       downLoadListDTO.setTaskStatus(2L);
       String dto = JSON.toJson(fileDTO);
       downLoadListDTO.setDto(dto);
       downLoadListDTO.setFileType(fileType);
        downLoadListDTO.setTag(tag);
        downLoadListDTO.setType(1L);
        // The duplicate check repeats the caller's, so a row is never added while a pending or
        // failed row with the same type and guid exists.
        if(!isExistDownLoading(mContext, entId, userId, fileType, guid)){//不在下载列表中
            TransportProvider transportProvider = new TransportProvider(mContext);
            transportProvider.addOrUpdateDownLoadList(downLoadListDTO);
        }
        return true;
         
    }
    
    /**
     * Same as addBackgroundDownload but embeds a FileNewDTO; the caller supplies the tag, for
     * example "downOper".
     */
    public static boolean addBackgroundNewDownload(Context mContext,long entId,long userId,long fileId,String guid,String filename,String fileType,FileNewDTO fileDTO, String tag) {
        TransportDTO  downLoadListDTO = new TransportDTO();
        downLoadListDTO.setEntId(entId);
        downLoadListDTO.setUserId(userId);
        downLoadListDTO.setFileId(fileId);
        downLoadListDTO.setGuid(guid);
        downLoadListDTO.setName(filename);
        downLoadListDTO.setStatus("unFinish");
        downLoadListDTO.setTaskStatus(2L);
        String dto = JSON.toJson(fileDTO);
        downLoadListDTO.setDto(dto);
        downLoadListDTO.setFileType(fileType);
        downLoadListDTO.setTag(tag);
        downLoadListDTO.setType(1L);
        if(!isExistDownLoading(mContext, entId, userId, fileType, guid)){//不在下载列表中
            TransportProvider transportProvider = new TransportProvider(mContext);
            transportProvider.addOrUpdateDownLoadList(downLoadListDTO);
        }
        return true;
        
    }
    
    
    /**
     * Offline download row: it adds kind 5 and, when known, the file version that
     * isExistOfflineDownLoaded later compares against.
     */
    public static boolean addBackgroundOfflineDownload(Context mContext,long entId,long userId,long fileId,String guid,String filename,String fileType,FileNewDTO fileDTO, String tag) {
        TransportDTO  downLoadListDTO = new TransportDTO();
        downLoadListDTO.setEntId(entId);
        downLoadListDTO.setUserId(userId);
        downLoadListDTO.setFileId(fileId);
        if(fileDTO.getVersion() != null){
            downLoadListDTO.setFileVersion(fileDTO.getVersion());
        }
        downLoadListDTO.setGuid(guid);
        downLoadListDTO.setName(filename);
        downLoadListDTO.setStatus("unFinish");
        downLoadListDTO.setTaskStatus(2L);
        String dto = JSON.toJson(fileDTO);
        downLoadListDTO.setDto(dto);
        downLoadListDTO.setFileType(fileType);
        downLoadListDTO.setKind(5L);
        downLoadListDTO.setTag(tag);
        downLoadListDTO.setType(1L);
        // The duplicate check uses the general download list, not the offline list with kind 1, so
        // a pending or failed ordinary download of the same guid also blocks this row.
        if(!isExistDownLoading(mContext, entId, userId, fileType, guid)){//不在下载列表中
            TransportProvider transportProvider = new TransportProvider(mContext);
            transportProvider.addOrUpdateDownLoadList(downLoadListDTO);
        }
        return true;
        
    }
    
    /** 是否在下载列表中 */
    public static boolean isExistOfflineDownLoading(Context mContext, long entId, long userId, String fileType, String guid) {
        TransportProvider transportProvider = new TransportProvider(mContext);
        List<TransportDTO> list = transportProvider.getOfflineDownloadList(entId, userId,fileType,1L,"unFinish");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {
                // getFileType and getGuid must be non-null on stored rows, since equals is called
                // on them.
                if (dto.getFileType().equals(fileType) && dto.getGuid().equals(guid) ) {
                    return true;
                }
            }
        }
        
        list = transportProvider.getOfflineDownloadList(entId, userId,fileType,1L,"error");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {
                if (dto.getFileType().equals(fileType) && dto.getGuid().equals(guid)) {
                    // Side effect: this check deletes the failed row, so calling it changes the
                    // transfer table.
                    transportProvider.deleteOfflineTransport(dto.getFileId());
                    return false;
                }
            }
            
        }
        return false;
    }
    
    /** 是否在下载列表中 */
    public static boolean isExistDownLoading(Context mContext, long entId, long userId, String fileType, String guid) {
        TransportProvider transportProvider = new TransportProvider(mContext);
        List<TransportDTO> list = transportProvider.getDownloadList(entId, userId,fileType,"unFinish");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {
                if (dto.getFileType().equals(fileType) && dto.getGuid().equals(guid) ) {
                    return true;
                }
            }
        }
        
        list = transportProvider.getDownloadList(entId, userId,fileType,"error");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {
                if (dto.getFileType().equals(fileType) && dto.getGuid().equals(guid)) {
                    return true;
                }
            }
            
        }
        return false;
    }
    
    /** 文件是否已离线下载完成：0-没有，1-版本一致，2-版本不同(已删除记录) */
    public static int isExistOfflineDownLoaded(Context mContext, long entId, long userId, String fileType,long version,long fileId) {
        TransportProvider transportProvider = new TransportProvider(mContext);
        List<TransportDTO> list = transportProvider.getOfflineDownloadList(entId, userId,fileType,1L,"finish");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {
                if (dto.getFileType().equals(fileType) && dto.getFileId() == fileId ) {
                    // The version is compared as a primitive long; a row saved without a version
                    // is compared with whatever default getFileVersion returns.
                    if(dto.getFileVersion() == version){
                        return 1;
                    }else{
                        transportProvider.deleteOfflineTransport(fileId);
                        return 2;
                    }
                }
            }
        }
        return 0;
    }
    
    /** 文件是否已下载完成 */
    public static boolean isExistDownLoaded(Context mContext, long entId, long userId, String fileType, String guid) {
        TransportProvider transportProvider = new TransportProvider(mContext);
        List<TransportDTO> list = transportProvider.getDownloadList(entId, userId,fileType,"finish");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {
                if (dto.getFileType().equals(fileType) && dto.getGuid().equals(guid) ) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /** 加入上传文件 */
    public static Uri addBackgroundUp(Context mContext, long entId,long userId,String file,long folderId,String fileType, String tag) {
        TransportDTO  downLoadListDTO = new TransportDTO();
        downLoadListDTO.setEntId(entId);
        downLoadListDTO.setUserId(userId);
        downLoadListDTO.setPath(file);
        downLoadListDTO.setFolderId(folderId);
        File localFile = new File(file);
        downLoadListDTO.setName(localFile.getName());
        downLoadListDTO.setStatus("unFinish");
        downLoadListDTO.setTaskStatus(2L);
        downLoadListDTO.setFileType(fileType);
        downLoadListDTO.setTag(tag);
        downLoadListDTO.setType(2L);
        TransportProvider transportProvider = new TransportProvider(mContext);
        return transportProvider.insert(downLoadListDTO);
    }
    
    /** 加入上传文件 */
    public static Uri addBackgroundUp(Context mContext, long entId,long userId,String file,long folderId,String fileType,long kind, String tag) {
        TransportDTO  downLoadListDTO = new TransportDTO();
        downLoadListDTO.setEntId(entId);
        downLoadListDTO.setUserId(userId);
        downLoadListDTO.setPath(file);
        downLoadListDTO.setFolderId(folderId);
        File localFile = new File(file);
        downLoadListDTO.setName(localFile.getName());
        downLoadListDTO.setStatus("unFinish");
        downLoadListDTO.setTaskStatus(2L);
        downLoadListDTO.setFileType(fileType);
        downLoadListDTO.setKind(kind);
        downLoadListDTO.setTag(tag);
        downLoadListDTO.setType(2L);
        TransportProvider transportProvider = new TransportProvider(mContext);
        return transportProvider.insert(downLoadListDTO);
    }
    
    
    /** 加入更新文件 */
    public static Uri addBackgroundUp(Context mContext, long entId,long userId,String file,long folderId,String fileType,long fileId, long fileVersion, String guid, String name, String tag) {
        TransportDTO  downLoadListDTO = new TransportDTO();
        downLoadListDTO.setEntId(entId);
        downLoadListDTO.setUserId(userId);
        downLoadListDTO.setPath(file);
        downLoadListDTO.setFolderId(folderId);
        downLoadListDTO.setName(name);
        downLoadListDTO.setStatus("unFinish");
        downLoadListDTO.setTaskStatus(2L);
        downLoadListDTO.setFileType(fileType);
        downLoadListDTO.setTag(tag);
        downLoadListDTO.setType(2L);
        downLoadListDTO.setKind(1L);
        downLoadListDTO.setFileId(fileId);
        downLoadListDTO.setFileVersion(fileVersion);
        downLoadListDTO.setGuid(guid);
        TransportProvider transportProvider = new TransportProvider(mContext);
        return transportProvider.insert(downLoadListDTO);
    }
    
    /**
     * Builds the public share URL for a link code; fileType must be non-null because equals is
     * called on it.
     */
    public static String getShareLinkUrl(String linkcode, boolean isHttps, String fileType) {
        StringBuilder sb = null;
        // Test servers and the two disk types use the configured service URL with the mobile share
        // page; personal disk codes get a "pc=" prefix and enterprise ones "lc=".
        if(isTest() || fileType.equals("onlinedisk") || fileType.equals("sharedisk")){
            sb = new StringBuilder(ServiceURL.getServiceURL() + "/m/share.html?");
            if (fileType.equals("onlinedisk")) {
                linkcode = "pc="+linkcode;
            }else if(fileType.equals("sharedisk")){
                linkcode = "lc="+linkcode;
            }
        }else{
            // Every other combination uses a fixed short-link base with the raw link code
            // appended.
            sb = new StringBuilder("http://s.filecloud.example/");
        }
            
        String result = sb.append(linkcode).toString();
        
        // The https form is derived by text replacement only when the URL starts with "http".
        if(isHttps && result.indexOf("http") == 0){
            result = result.replace("http", "https");
        }
        return result;
    }
    
    /**
     * Returns false only when the service URL is exactly one of the two fixed production
     * addresses; any other value, including another scheme or a trailing slash, counts as a test
     * server.
     */
    public static boolean isTest() {
        if(ServiceURL.getServiceURL().equals("http://app.filecloud.example") || ServiceURL.getServiceURL().equals("http://vip.filecloud.example")){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Finds a local copy for a guid and returns it, or null. With isRaw false a document guid
     * (type 3) is looked up under its converted PDF name, and an image (type 1) may fall back to
     * its thumbnail.
     */
    public static QYFile isExistEntFile(String guid, boolean isRaw){
        QYFile entFile = null;
        QYFile tempFile = null;
        if(!isRaw && FileSupport.getSupportFile(guid) == 3){//DOC_FILE转成了PDF_FILE查看
            tempFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(guid));
        }else{
            tempFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
        }
        // QYFileStore may return a QYFile that does not exist on disk, so existence is checked
        // before the file is returned.
        if(tempFile != null && tempFile.exists()){
            entFile = tempFile;
        }else{
            if(!isRaw && FileSupport.getSupportFile(guid) == 1){//图片使用缩略图
                tempFile = new QYFileStore().getEntSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
                if(tempFile != null && tempFile.exists()){
                    entFile = tempFile;
                }
            }
        }
        return  entFile;
    }
    
    /**
     * 查看文件是否存在
     * @param guid
     * @return true：存在，false：不存在
     */
    public static boolean isExistEnterFile(String guid, boolean isRaw){
        // Boolean version of isExistEntFile, using QYFileStore's boolean lookups with the same PDF
        // and thumbnail substitutions.
        boolean flag;
        if(!isRaw && FileSupport.getSupportFile(guid) == 3){//DOC_FILE转成了PDF_FILE查看
            flag = new QYFileStore().getEnterFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(guid));
        }else{
            flag = new QYFileStore().getEnterFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
        }
        // The thumbnail lookup only runs when the full file is missing and the guid is an image
        // and isRaw is false.
        if(!flag){
            if(!isRaw && FileSupport.getSupportFile(guid) == 1){
                flag = new QYFileStore().getEnterSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
            }
        }
        return  flag;
    }
    
  
    
    /**
     * Personal-disk counterpart of isExistEnterFile, with the same rules.
     */
    public static boolean isExistPersonFile(String guid, boolean isRaw){
        boolean flag;
        if(!isRaw && FileSupport.getSupportFile(guid) == 3){//DOC_FILE转成了PDF_FILE查看
            flag = new QYFileStore().getPersonFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(guid));
        }else{
            flag = new QYFileStore().getPersonFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
        }
        if(!flag){
            if(!isRaw && FileSupport.getSupportFile(guid) == 1){
                flag = new QYFileStore().getPersonSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
            }
        }
        return  flag;
    }
    
    /**
     * Personal-disk counterpart of isExistEntFile: returns the converted PDF, the full file or an
     * image thumbnail, or null.
     */
    public static QYFile isExistPerFile(String guid, boolean isRaw){
        QYFile perFile = null;
        QYFile tempFile = null;
        if(!isRaw && FileSupport.getSupportFile(guid) == 3){//DOC_FILE转成了PDF_FILE查看
            tempFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(guid));
        }else{
            tempFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
        }
        if(tempFile != null && tempFile.exists()){
            perFile = tempFile;
        }else{
            if(!isRaw && FileSupport.getSupportFile(guid) == 1){
                tempFile = new QYFileStore().getPerSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
                if(tempFile != null && tempFile.exists()){
                    perFile = tempFile;
                }
            }
        }
        return perFile;
    }
    
    
    /**
     * Offline copies are looked up by guid only, with no PDF or thumbnail substitution, and
     * returned only if they exist on disk.
     */
    public static QYFile isExistOfflinePerFile(String guid){
        QYFile perFile = null;
        QYFile tempFile = new QYFileStore().getOfflinePersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
        if(tempFile != null && tempFile.exists()){
            perFile = tempFile;
        }
        return perFile;
    }
    
    /**
     * Enterprise counterpart of isExistOfflinePerFile.
     */
    public static QYFile isExistOfflineEntFile(String guid){
        QYFile entFile = null;
        QYFile tempFile = new QYFileStore().getOfflineEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
        if(tempFile != null && tempFile.exists()){
            entFile = tempFile;
        }
        return entFile;
    }
    
    /**
     * Returns the copy in the user's download folder if one is configured and the file exists
     * there, otherwise null.
     */
    public static File isExistDownFile(String guid){
        File entFile = null;
        File tempFile = null;
        String downPath = getDownloadFilePath(guid);
        if(downPath != null){
            tempFile = new File(downPath);
        }
        if(tempFile != null && tempFile.exists()){
            entFile = tempFile;
        }
        return  entFile;
    }

    /**
     * Path is the configured download folder plus the file name derived from the guid; returns
     * null when no download folder is set, which downLoadNewFile relies on.
     */
    public static String getDownloadFilePath(String guid) {
        String filePath = UserPreferences.getDownloadPath();
        if(filePath != null){
            filePath += File.separator + FileUtil.getFileName(guid);
        }
        return filePath;
    }
    
    /**
     * obj must be a FileNewDTO, since it is cast without a check; returns the link DTO of the
     * first cached entry with the same file id.
     */
    public static LinkNewDTO getLocalLinkDTO(Object obj, String localLinkListJson){
        LinkNewDTO linkDTO = null;
        long id = ((FileNewDTO) obj).getFileId();
        FilesDTO filesDTO = JSON.fromJsonAsObject(localLinkListJson, FilesDTO.class);
        if(filesDTO != null){
            for(FileNewDTO fileNewDTO : filesDTO.getFiles()){
                // A file id of 0 never matches, so such objects always get null.
                if(id != 0){
                    if (id == fileNewDTO.getFileId()) {
                        linkDTO = fileNewDTO.getLinkDTO();
                        break;
                    }
                }
            }
        }
            
        return linkDTO;
    }
    
    /**
     * Appends the file, converted with its link, to the link list cached in UserPreferences;
     * nothing happens unless the link id is positive and a cached list already exists and parses.
     */
    public static void addLocalLinkFileDTO(FileNewDTO eFileDTO, LinkNewDTO linkDTO) {
        if(linkDTO.getLinkId() > 0){
            String localLinkListJson = UserPreferences.getLinkInfo();
            FilesDTO filesDTO = null;
            if(localLinkListJson != null){
                filesDTO = JSON.fromJsonAsObject(localLinkListJson, FilesDTO.class);
                if(filesDTO != null){
                    FileNewDTO fileNewDTO = new FileNewDTO();
                    Tools.convertEntFileToNewFile(eFileDTO, fileNewDTO, linkDTO);
                    filesDTO.getFiles().add(fileNewDTO);
                    UserPreferences.saveLinkInfo(JSON.toJson(filesDTO));
                }
            }
        }
        
    }
    
    /**
     * Removes the first cached entry with the given link id and saves the list; every entry's link
     * DTO must be non-null.
     */
    public static void delLocalLinkDTO(long linkId) {
        String localLinkListJson = UserPreferences.getLinkInfo();
        FilesDTO filesDTO = JSON.fromJsonAsObject(localLinkListJson, FilesDTO.class);
        if(filesDTO != null){
            for(FileNewDTO fileNewDTO : filesDTO.getFiles()){
                if(fileNewDTO.getLinkDTO().getLinkId() == linkId){
                    // Removing inside the for-each is only safe because the loop breaks right
                    // after; continuing would throw ConcurrentModificationException.
                    filesDTO.getFiles().remove(fileNewDTO);
                    UserPreferences.saveLinkInfo(JSON.toJson(filesDTO));
                    break;
                }
            }
        }
        
    }
    
    /**
     * Replaces the cached entry with the same link id with the given DTO, which moves that entry
     * to the end of the list; DTOs without a link are ignored.
     */
    public static void updateLocalLinkFileDTO(FileNewDTO eFolderDTO) {
        if(eFolderDTO.getLinkDTO() != null){
            String localLinkListJson = UserPreferences.getLinkInfo();
            FilesDTO filesDTO = JSON.fromJsonAsObject(localLinkListJson, FilesDTO.class);
            if(filesDTO != null){
                for(FileNewDTO fileNewDTO : filesDTO.getFiles()){
                    if(fileNewDTO.getLinkDTO().getLinkId() == eFolderDTO.getLinkDTO().getLinkId()){
                        filesDTO.getFiles().remove(fileNewDTO);
                        filesDTO.getFiles().add(eFolderDTO);
                        UserPreferences.saveLinkInfo(JSON.toJson(filesDTO));
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Folder counterpart of addLocalLinkFileDTO; unlike the file version it also proceeds when no
     * cached JSON exists, as long as parsing returns a list, and any exception is logged instead
     * of thrown.
     */
    public static void addLocalLinkFolderDTO(EnterpriseFolderDTO eFolderDTO, LinkNewDTO linkDTO) {
        try {
            if(linkDTO.getLinkId() > 0){
                String localLinkListJson = UserPreferences.getLinkInfo();
                FilesDTO filesDTO = JSON.fromJsonAsObject(localLinkListJson, FilesDTO.class);
                if(filesDTO != null){
                    FileNewDTO fileNewDTO = new FileNewDTO();
                    LinkNewDTO linkNewDTO = linkDTO;
                    Tools.convertEntFolderToNewFile(eFolderDTO, fileNewDTO, linkNewDTO);
                    filesDTO.getFiles().add(fileNewDTO);
                    UserPreferences.saveLinkInfo(JSON.toJson(filesDTO));
                }
            }
        } catch (Exception e) {
            Log.e(TAG,""+e);
        }
    }
    
    /**
     * Rewrites every stored enterprise folder row for this folder id from the network DTO, for the
     * current enterprise and user.
     */
    public static void updateLocalEnterpriseFolder(Context context,FileNewDTO eFolderDTO) {
        EntDiskProvider entDiskProvider = new EntDiskProvider(context);
        List<EnterpriseFolderDTODB> enterpriseFolderDTODBs = entDiskProvider.queryEnterpriseFolderDTOs(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), eFolderDTO.getFileId());
        for(int i =0; i<enterpriseFolderDTODBs.size(); i++){
            EnterpriseFolderDTODB tempFolderDTODB = new EnterpriseFolderDTODB();
            Tools.convertNetToDbEntFolder(eFolderDTO, tempFolderDTODB);
            // The row's id, page, sort, user and enterprise are copied from the stored row so the
            // update overwrites that row in place and keeps its position; only the folder data
            // comes from the DTO.
            tempFolderDTODB.setId(enterpriseFolderDTODBs.get(i).getId());
            tempFolderDTODB.setPage(enterpriseFolderDTODBs.get(i).getPage());
            tempFolderDTODB.setSort(enterpriseFolderDTODBs.get(i).getSort());
            tempFolderDTODB.setUserId(enterpriseFolderDTODBs.get(i).getUserId());
            tempFolderDTODB.setEntId(enterpriseFolderDTODBs.get(i).getEntId());
            entDiskProvider.updateEnterpriseFolderDTO(tempFolderDTODB);
        }
    }
    
    /**
     * Deletes every stored row for this folder id one by one by row id.
     */
    public static void deleteLocalEnterpriseFolder(Context context,EnterpriseFolderDTO eFolderDTO) {
        EntDiskProvider entDiskProvider = new EntDiskProvider(context);
        List<EnterpriseFolderDTODB> enterpriseFolderDTODBs = entDiskProvider.queryEnterpriseFolderDTOs(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), eFolderDTO.getFolderId());
        for(int i =0; i<enterpriseFolderDTODBs.size(); i++){
            entDiskProvider.deleteEnterpriseFolder(enterpriseFolderDTODBs.get(i).getId());
        }
    }
    
    /**
     * File counterpart of updateLocalEnterpriseFolder, keeping each row's id, page, sort and
     * owner.
     */
    public static void updateLocalEnterpriseFile(Context context,FileNewDTO eFileDTO) {
        EntDiskProvider entDiskProvider = new EntDiskProvider(context);
        List<EnterpriseFileDTODB> enterpriseFileDTODBs = entDiskProvider.queryEnterpriseFileDTOs(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), eFileDTO.getFileId());
        for(int i =0; i<enterpriseFileDTODBs.size(); i++){
            EnterpriseFileDTODB tempFileDTODB = new EnterpriseFileDTODB();
            Tools.convertNetToDbEntFile(eFileDTO, tempFileDTODB);
            tempFileDTODB.setId(enterpriseFileDTODBs.get(i).getId());
            tempFileDTODB.setPage(enterpriseFileDTODBs.get(i).getPage());
            tempFileDTODB.setSort(enterpriseFileDTODBs.get(i).getSort());
            tempFileDTODB.setUserId(enterpriseFileDTODBs.get(i).getUserId());
            tempFileDTODB.setEntId(enterpriseFileDTODBs.get(i).getEntId());
            entDiskProvider.updateEnterpriseFile(tempFileDTODB);
        }
    }
    
    /**
     * Deletes every stored enterprise file row with this file id.
     */
    public static void deleteLocalEnterpriseFile(Context context,EnterpriseFileDTO eFileDTO) {
        EntDiskProvider entDiskProvider = new EntDiskProvider(context);
        List<EnterpriseFileDTODB> enterpriseFileDTODBs = entDiskProvider.queryEnterpriseFileDTOs(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), eFileDTO.getFileId());
        for(int i =0; i<enterpriseFileDTODBs.size(); i++){
            entDiskProvider.deleteEnterpriseFile(enterpriseFileDTODBs.get(i).getId());
        }
    }
    
    /**
     * Personal-disk counterpart of updateLocalEnterpriseFolder.
     */
    public static void updateLocalPersonalFolder(Context context,FileNewDTO pFolderDTO) {
        PersonDiskProvider personDiskProvider = new PersonDiskProvider(context);
        List<PersonalFolderDTODB> personalFolderDTODBs = personDiskProvider.queryPersonalFolderDTOs(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), pFolderDTO.getFileId());
        for(int i =0; i<personalFolderDTODBs.size(); i++){
            PersonalFolderDTODB tempFolderDTODB = new PersonalFolderDTODB();
            Tools.convertNetToDbPerFolder(pFolderDTO, tempFolderDTODB);
            tempFolderDTODB.setPage(personalFolderDTODBs.get(i).getPage());
            tempFolderDTODB.setId(personalFolderDTODBs.get(i).getId());
            tempFolderDTODB.setSort(personalFolderDTODBs.get(i).getSort());
            tempFolderDTODB.setEntId(personalFolderDTODBs.get(i).getEntId());
            tempFolderDTODB.setUserId(personalFolderDTODBs.get(i).getUserId());
            personDiskProvider.updatePersonalFolderDTO(tempFolderDTODB);
        }
    }
    
    /**
     * Personal-disk counterpart of updateLocalEnterpriseFile.
     */
    public static void updateLocalPersonalFile(Context context,FileNewDTO pFileDTO) {
        PersonDiskProvider personDiskProvider = new PersonDiskProvider(context);
        List<PersonalFileDTODB> personalFileDTODBs = personDiskProvider.queryPersonalFileDTOs(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), pFileDTO.getFileId());
        for(int i =0; i<personalFileDTODBs.size(); i++){
            PersonalFileDTODB tempFileDTODB = new PersonalFileDTODB();
            Tools.convertNetToDbPerFile(pFileDTO, tempFileDTODB);
            tempFileDTODB.setPage(personalFileDTODBs.get(i).getPage());
            tempFileDTODB.setSort(personalFileDTODBs.get(i).getSort());
            tempFileDTODB.setId(personalFileDTODBs.get(i).getId());
            tempFileDTODB.setUserId(personalFileDTODBs.get(i).getUserId());
            tempFileDTODB.setEntId(personalFileDTODBs.get(i).getEntId());
            personDiskProvider.updatePersonalFileDTO(tempFileDTODB);
        }
    }
    
    /**
     * Deletes every stored personal file row with this file id.
     */
    public static void deleteLocalPersonalFile(Context context,PersonalFileDTO pFileDTO) {
        PersonDiskProvider personDiskProvider = new PersonDiskProvider(context);
        List<PersonalFileDTODB> personalFileDTODBs = personDiskProvider.queryPersonalFileDTOs(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), pFileDTO.getFileId());
        for(int i =0; i<personalFileDTODBs.size(); i++){
            personDiskProvider.deletePersonalFile(personalFileDTODBs.get(i).getId());
        }
    }
    
    /**
     * Writes a new link id into the DTO, creating a LinkNewDTO if needed, then refreshes the
     * stored enterprise rows; anything but a FileNewDTO is ignored.
     */
    public static void updateLocalLinkCache(Context context, Object serializable,Long linkId){
        if(serializable instanceof FileNewDTO){
            FileNewDTO eFileDTO = (FileNewDTO) serializable;
            if(eFileDTO.getLinkDTO() != null){
                eFileDTO.getLinkDTO().setLinkId(linkId);
            }else{
                LinkNewDTO linkNewDTO = new LinkNewDTO();
                linkNewDTO.setLinkId(linkId);
                eFileDTO.setLinkDTO(linkNewDTO);
            }
            
            // Always updates the enterprise tables, whatever the DTO's file type.
            if(eFileDTO.isFolder()){
                WelberenTools.updateLocalEnterpriseFolder(context,eFileDTO);
            }else{
                WelberenTools.updateLocalEnterpriseFile(context,eFileDTO);
            }
        }
    }
    
    /**
     * Renames the DTO in place and pushes the new name to the matching stores; anything but a
     * FileNewDTO is ignored.
     */
    public static void updateLocalRenameCache(Context context, Object serializable, String fileNameEdit) {
        if(serializable instanceof FileNewDTO){
            FileNewDTO eFileDTO = (FileNewDTO) serializable;
            eFileDTO.setFileName(fileNameEdit);
            // Enterprise ("sharedisk") items also update the cached link list, since they can
            // carry links; every other type updates only the personal tables.
            if("sharedisk".equals(eFileDTO.getFileType())){
                if(eFileDTO.isFolder()){
                    WelberenTools.updateLocalLinkFileDTO(eFileDTO);
                    WelberenTools.updateLocalEnterpriseFolder(context,eFileDTO);
                }else{
                    WelberenTools.updateLocalLinkFileDTO(eFileDTO);
                    WelberenTools.updateLocalEnterpriseFile(context,eFileDTO);
                }
            }else{
                if(eFileDTO.isFolder()){
                    WelberenTools.updateLocalPersonalFolder(context,eFileDTO);
                }else{
                    WelberenTools.updateLocalPersonalFile(context,eFileDTO);
                }
            }
        }
    }
    
    /**
     * Localizes a leading share folder segment, for example "/share/docs" with split "/" becomes
     * "/" plus the localized name plus "/docs"; a bare "/Share" in any case becomes just "/" plus
     * the localized name.
     */
    public static String convertSharePath(Context context, String path, String split) {
        String rp = "/" + "Share" + split;
        String lrp = "/" + "Share".toLowerCase(Locale.getDefault()) + split;
        // The lowercase form is tried first, then the capitalized one; other casings are only
        // handled in the bare-path branch.
        if (path.startsWith(lrp)) {
            // replaceFirst treats its first argument as a regular expression, so split must not
            // contain regex metacharacters.
            path = path.replaceFirst(lrp, "/" + context.getString(R.string.share_folder) + split);
        } else if (path.startsWith(rp)) {
            path = path.replaceFirst(rp, "/" + context.getString(R.string.share_folder) + split);
        } else if (path.equalsIgnoreCase("/" + "Share")) {
            path = "/" + context.getString(R.string.share_folder);
        }
        return path;
    }

    /**
     * Splits a listing into a folder list and a file list, keeping the original order within each.
     */
    public static NewFolderAndFileDTO getNewFolderAndFile(FilesDTO filesDTO){
        NewFolderAndFileDTO newFolderAndFileDTO = new NewFolderAndFileDTO();
        try {
            int size = filesDTO.getFiles().size();
            for (int i=0; i<size; i++) {
                if(filesDTO.getFiles().get(i).isFolder()){
                    // System folders get parentId -1, which changes the entry in the input list as
                    // well, since the same object is added to the result.
                    if(filesDTO.getFiles().get(i).isSysFolder())
                        filesDTO.getFiles().get(i).setParentId(-1l);
                    newFolderAndFileDTO.getForderList().add(filesDTO.getFiles().get(i));
                }else{
                    newFolderAndFileDTO.getFileList().add(filesDTO.getFiles().get(i));
                }
            }
        } catch (Exception e) {
            Log.e(TAG," "+e);
        }
        return newFolderAndFileDTO;
    }

    /**
     * True when the current user's stored type equals 2; false when no user DTO is stored.
     */
    public static boolean isSuperMan(){
        UserDTO userDTO = UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
        if(userDTO != null && userDTO.getUserType() == 2){
            return true;
        }
        return  false;
    }

    /**
     * Needs both the boss flag on the user and boss mode enabled in preferences.
     */
    public static boolean isBoss(){
        UserDTO userDTO = UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
        if(userDTO != null && userDTO.isBoss() && UserPreferences.isBossMode()){
            return true;
        }
        return  false;
    }

    public static boolean isPrivateCloud(){

        // Compares the "app" system property with the public app id; the property must be set,
        // since a missing value would make equalsIgnoreCase throw NullPointerException.
        if(!System.getProperty("app").equalsIgnoreCase("com.welberen.m.welberen"))
            return true;
        return  false;
    }

    public static boolean isPerLink(){
        // The preference is a Boolean that may be null; null is treated as false so it is never
        // unboxed.
        if(SysPreferences.getPerLink() == null)
            return false;
        else
            return SysPreferences.getPerLink();
    }

    public static boolean isPerDisc(){
        // Same null-as-false handling for the personal disk switch.
        if(SysPreferences.getPerFile() == null)
            return false;
        else
            return SysPreferences.getPerFile();
    }



    /**
     * Ids of -1 mean there is no current session, and the remember flag is only read when both ids
     * are set.
     */
    public static boolean isRember(){
        long entId = UserPreferences.getEnterpriseId();
        long userId = UserPreferences.getUserId();
        boolean isRember = false;
        if(-1 != entId && -1 != userId){
            isRember = SysPreferences.isRember(entId, userId);
        }
        return isRember;
    }

    /**
     * 保存最新的版本
     * @param context
     */
    public static void saveCurVersionCode(Context context){
        try {
            // Stores false under the current version name, so isGotoNav returns false for this
            // version from now on; a NameNotFoundException is swallowed and nothing is stored.
            SysPreferences.putBoolean(Tools.getCurrenVersionName(context), false);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 是否在跳转导航页面
     * @param context
     * @return
     */
    public static boolean isGotoNav(Context context){
        // The default is true, so the guide is shown once per version name until
        // saveCurVersionCode runs; if the version name cannot be read, the result is false.
        boolean isShow = false;
        try {
            isShow = SysPreferences.getBoolean(Tools.getCurrenVersionName(context), true);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isShow;
    }

    /**
     * 查看文件是否存在
     * @param guid
     * @return 文件
     */
    public static QYFile isExistGroupFile(String guid, boolean isRaw){
        // Group-file counterpart of isExistEntFile: converted PDF or full file first, image
        // thumbnail second, null when none exists on disk.
        QYFile perFile = null;
        QYFile tempFile = null;
        if(!isRaw && FileSupport.getSupportFile(guid) == 3){//DOC_FILE转成了PDF_FILE查看
            tempFile = new QYFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(guid));
        }else{
            tempFile = new QYFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
        }
        if(tempFile != null && tempFile.exists()){
            perFile = tempFile;
        }else{
            if(!isRaw && FileSupport.getSupportFile(guid) == 1){
                tempFile = new QYFileStore().getGroupSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
                if(tempFile != null && tempFile.exists()){
                    perFile = tempFile;
                }
            }
        }
        return perFile;
    }
    
    
    /**
     * 查看文件是否存在
     * @param guid
     * @return true：存在，false：不存在
     */
    public static boolean isGroupFileExist(String guid, boolean isRaw){
        // Unlike isExistGroupFile, this tests only whether QYFileStore returned a non-null object
        // and does not check that the file exists on disk.
        QYFile tempFile = null;
        if(!isRaw && FileSupport.getSupportFile(guid) == 3){//DOC_FILE转成了PDF_FILE查看
            tempFile = new QYFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(guid));
        }else{
            tempFile = new QYFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
        }
        if(tempFile == null){
            if(!isRaw && FileSupport.getSupportFile(guid) == 1){
                tempFile = new QYFileStore().getGroupSmallFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), guid);
            }
        }
        return  tempFile != null;
    }

    /**
     * Rounds by the first decimal digit of the value's string form, for example 2.5 gives "2" and
     * '5' so 3, and 2.49 gives "2" and '4' so 2.
     */
    public static int doule2Int(double val) {
        // Relies on String.valueOf giving plain notation with a dot; a value large or small enough
        // to print in exponent form, such as 1.0E7, yields an integer part that parseInt rejects.
        String text = String.valueOf(val);
        String intPart = text.substring(0, text.indexOf("."));
        char firstDecimal = text.charAt(text.indexOf(".") + 1);
        int result = Integer.parseInt(intPart);
        int decimalValue = Integer.parseInt(String.valueOf(firstDecimal));
        if (decimalValue >= 5) {
            result++;
        }
        return result;
    }

    public static boolean isChinese(char c) {
        // Counts general punctuation, CJK symbols and full-width forms as well as ideographs, so
        // marks such as an em dash or a full-width comma also weigh two in checkEditLength.
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * Enforces a weighted length limit on an EditText, counting characters from isChinese as 2 and
     * all others as 1.
     */
    public static void checkEditLength(final EditText editText, final int specificLength) {
        editText.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor range is read after the change, so the character just before the
                // cursor is the one the user last typed.
                editStart = editText.getSelectionStart();
                editEnd = editText.getSelectionEnd();
                int textLength = 0;
                String text = editText.getText().toString();
                // 中文字符按2个长度计算
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (isChinese(c)) {
                        textLength +=2;
                    }else{
                        textLength ++;
                    }
                }
                
                // For example, with a limit of 4, "ab" plus one CJK ideograph weighs 4 and is
                // kept, but typing "c" makes 5 and deletes it.
                if(textLength > specificLength){
                    // Deleting from the Editable calls this watcher again, so pasted text is
                    // trimmed one character at a time until the weighted length fits.
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd --;
                }
            }
        });
    }
    /**
     * Opens or fetches a file through the remote service and returns the service's task id,
     * PREVIEW_MEDIA for media opened directly, or -1 when nothing was started.
     */
    public static long downLoadFile(Context mContext, IWelberenService iWelberenService, FileNewDTO fileDTO,
            short from, FileDownloadListener listener) {
        long taskId = -1;
        try {
                String name = fileDTO.getFileName();
                // Unsupported names only get a toast, and the method returns -1.
                if (FileSupport.supportFile(name)) {
                    switch (FileSupport.getSupportFile((name))) {
                        case 4: // 音视频
                            boolean isHidBottomTools = false;
                            // When from is 8 or 9 the player is opened with its bottom tools
                            // hidden.
                            if(from == 8 || from == 9){
                                isHidBottomTools = true;
                            }
                            // Media is streamed by the player rather than downloaded, so this
                            // constant stands in for a task id.
                            taskId = PREVIEW_MEDIA;
                            short type = FileTools.getType(fileDTO);
                            openMedia(mContext, type,fileDTO, null,null, isHidBottomTools,false);
                            break;
                        case 7: // xls
                            try {
                                // Spreadsheets use a preview call that has its own RemoteException
                                // handler, leaving taskId at -1 on failure.
                                taskId = iWelberenService.privewXlsFile(fileDTO.getFileId(), fileDTO.getFileGuid(), fileDTO.getFileType(),
                                        true, new HandleComFileDownloadListener(listener));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // -1 means no link; when from is 8 and a link id exists, the link
                            // download calls below are used.
                            Long linkId = -1l;
                            if(fileDTO.getLinkDTO() != null){
                                linkId = fileDTO.getLinkDTO().getLinkId();
                            }
                            if (from == 8 && linkId != -1l) {
                                switch (FileSupport.getSupportFile((name))) {
                                    // Documents are fetched as their converted PDF, named by
                                    // converting the guid.
                                    case 3: // doc，转成pdf
                                        taskId = iWelberenService.downloadLinkPdfFile(fileDTO.getFileId(),
                                                Tools.convertToPDF(fileDTO.getFileGuid()), fileDTO.getFileType(), String.valueOf(linkId),
                                                new HandleComFileDownloadListener(listener));
                                        break;
                                    default:
                                        // The "downOper" tag is passed only when the file's
                                        // permissions allow downloading; otherwise null is sent.
                                        String isDown = null;
                                        if(fileDTO.getPermissionDTO() != null){
                                            if(fileDTO.getPermissionDTO().isDownload()){
                                                isDown = "downOper";
                                            }
                                        }
                                        taskId =  iWelberenService.downloadLinkRawFile(fileDTO.getFileId(), fileDTO.getFileGuid(), fileDTO.getFileType(),
                                                String.valueOf(linkId),
                                                true, fileDTO.getFileSize(),fileDTO.getParentId(), isDown, new HandleComFileDownloadListener(listener));
                                        break;
                                }
                            } else {
                                // Without a link, documents are fetched as their converted PDF and
                                // every other supported type as the raw file.
                                switch (FileSupport.getSupportFile((name))) {
                                    case 3: // doc，转成pdf
                                        taskId = iWelberenService.downloadPdfFile(fileDTO.getFileId(), Tools.convertToPDF(fileDTO.getFileGuid()),
                                                fileDTO.getFileType(), new HandleComFileDownloadListener(listener));
                                        break;
                                    default:
                                        taskId = iWelberenService.downloadRawFile(fileDTO.getFileId(), fileDTO.getFileGuid(),
                                                fileDTO.getFileType(), fileDTO.getFileSize(), true, new HandleComFileDownloadListener(listener));
                                        break;
                                }
                            }
                            break;
                    }
                } else {
                    Tools.toast(mContext, R.string.non_suport_file);
                }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return taskId;
    }

    /**
     * 审批通过overlay盖章
     */
    public static void addApproveMark(Activity activity, LinearLayout layoutRoot) {
        // 35dp converted to pixels for the current screen density.
        int topMargin = dip2px(activity, 35);

        ImageView imageView = new ImageView(activity);
        // These params are replaced by the weighted params passed to addView below, which take
        // effect.
        LayoutParams LP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(LP);
        imageView.setImageResource(R.drawable.approve_pass);

        // Weight 1 lets the stamp take the remaining space in the root LinearLayout, and left
        // gravity keeps it at the start edge.
        LP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        LP.topMargin = topMargin;
        LP.gravity = Gravity.LEFT;
        layoutRoot.addView(imageView, LP);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, for example 35dp at density 2.0
     * gives 70.5 and so 70.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding, for example 70px at density 2.0 gives 35.5 and so
     * 35.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
