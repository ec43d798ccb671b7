/*
 * Opens a local file in another installed app and tracks whether that app changes it. openFile
 * stores the file's path, name and JSON payload in static fields, looks up a MIME type by suffix
 * and builds a VIEW intent. validate keeps the intent only if some activity can handle it, then
 * records the file's modification time and saves the upload details. SDCardFileObserver reads the
 * same statics and reports a newer modification time to the single static listener.
 */
package com.galveza.android.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.FileObserver;

import com.galveza.android.business.moudle.MineTypeDTO;
import com.galveza.android.business.provider.MineTypeProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.util.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 调用手机中存在的程序打开本地文件，并监听文件是否修改.
 */
public class AndroidOpenWay
{
    /**
     * isAccess and fileLastTime are shared with SDCardFileObserver; both must be set, true and
     * non-zero, before a change is reported.
     */
    private static boolean isAccess = false;
    
    private static long fileLastTime = 0;
    
    private static String filePath;
    
    private static String fileName;
    
    private static String jsonDTO;
    
    private static OpenWayListener listener;
    
    /**
     * 通过本地打开方式打开文件.
     * 
     * @param mContext 上下文.
     * @param uri 文件地址.
     */
    @SuppressLint("DefaultLocale")
    public static Intent openFile(Context mContext, Uri uri, String name, String jsonDto)
    {
        if (mContext == null || uri == null)
        {
            return null;
        }
        
        String path = uri.getPath();
        // The statics are overwritten before any check, so even a call that returns null replaces
        // the details later used by validate and the observer.
        filePath = path;
        fileName = name;
        jsonDTO = jsonDto;
        if (path != null)
        {
            MineTypeProvider provider = new MineTypeProvider(mContext);
            
            // Takes the text after the last dot: "/sdcard/doc/Plan.PDF" gives "PDF", queried as
            // "pdf"; a path without a dot yields the whole path, which is then looked up as it is.
            String type = path.substring(path.lastIndexOf(".") + 1, path.length());
            MineTypeDTO dto = provider.queryBySuffix(type.toLowerCase());
            
            if (dto != null)
            {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, dto.getMineType());
                return validate(mContext, intent);
            }
            
        }
        
        return null;
    }
    
    /**
     * 检测是否有程序能打开该文件，没有则返回null.
     */
    public static Intent validate(Context mContext, Intent intent)
    {
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent,
            PackageManager.GET_RESOLVED_FILTER);
        // No matching activity means the caller gets null and no modification baseline is
        // recorded.
        if (appList == null || appList.isEmpty())
        {
            intent = null;
        }
        else
        {
            String path = FileUtil.getFileParent(filePath);
            startFileObserver(path);
        }
        
        return intent;
    }
    
    /**
     * 停止文件监听.
     */
    public static void stopFileObserver()
    {
        // Clearing both means the next OPEN event takes a fresh baseline before any change can be
        // reported.
        isAccess = false;
        fileLastTime = 0;
    }
    
    /**
     * 记录文件修改时间并保存待上传的本地文件信息.
     */
    public static void startFileObserver(String path)
    {
        File file = new File(filePath);
        // File.lastModified returns 0 for a missing file, and with a zero baseline isFileModify
        // reports nothing.
        fileLastTime = file.lastModified();
        
        UserPreferences.saveLocalFileUpload(jsonDTO, String.valueOf(fileLastTime), filePath, fileName);
    }
    
    /**
     * 设置监听者.
     */
    public static void setListener(OpenWayListener openListener)
    {
        listener = openListener;
    }
    
    /**
     * 监听SD卡文件状态.
     */
    static class SDCardFileObserver extends FileObserver
    {
        public SDCardFileObserver(String path)
        {
            super(path);
        }
        
        public SDCardFileObserver(String path, int mask)
        {
            super(path, mask);
        }
        
        /**
         * 重载onEvent方法.
         */
        @Override
        public void onEvent(int event, String path)
        {
            // Masks off flag bits outside ALL_EVENTS so the switch matches on the event type
            // alone.
            int e = event & FileObserver.ALL_EVENTS;
            
            switch (e)
            {
                case FileObserver.ACCESS:
                    System.out.println("event: 文件或目录被访问, path: " + path);
                    break;
                case FileObserver.MODIFY:
                    System.out.println("event: 文件或目录被修改, path: " + path);
                    break;
                case FileObserver.OPEN:
                    // Only the first OPEN after a reset records the baseline; later opens keep it,
                    // so a save made between them is still detected.
                    if (!isAccess)
                    {
                        isAccess = true;
                        File file = new File(filePath);
                        fileLastTime = file.lastModified();
                    }
                    System.out.println("event: 文件或目录被打开, path: " + path);
                    break;
                case FileObserver.DELETE:
                    System.out.println("event: 文件或目录被删除, path: " + path);
                    break;
                case FileObserver.ALL_EVENTS:
                    System.out.println("path:" + path);
                    break;
                default:
                    // just ignore
                    break;
            }
            
            // Runs after every event and reads filePath rather than the event's path, so activity
            // on any file in the watched directory can trigger the check.
            if (isFileModify())
            {
                notifyUI();
            }
        }
        
        private boolean isFileModify()
        {
            boolean flg = false;
            if (isAccess && fileLastTime > 0)
            {
                File f1 = new File(filePath);
                long time = f1.lastModified();
                // Advancing the baseline reports each save once: baseline 1000 and a new time of
                // 5000 return true and store 5000, so a later event still at 5000 returns false.
                if (time > fileLastTime)
                {
                    fileLastTime = time;
                    flg = true;
                }
            }
            return flg;
        }
        
        /**
         * 文件变更通知.
         */
        private void notifyUI()
        {
            if (listener != null)
            {
                listener.openFileModify(filePath, fileName,jsonDTO);
            }
        }
    }
    
    public interface OpenWayListener {
        /**
         * 
         * @param path 文件地址.
         */
        void openFileModify(String path, String name,String jsonDTO);
    }
}
